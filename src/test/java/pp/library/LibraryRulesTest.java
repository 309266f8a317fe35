/*
 * Checks library behaviour as it runs inside the app, so strings, defaults and settings come from
 * the app's configuration. Network replies are tested by wrapping a JSON body in a canned 200
 * response and passing it through JsonCallback's conversion, then reading the code and message it
 * keeps. Encryption tests make a fresh RSA pair for each round trip; one swaps it into
 * EncryptHelper's static key arrays and restores them in finally. Contact lookups run against
 * Rows, one provider class registered under two authorities. Rows answers from a shared static row
 * and keeps its last cursor, so the test can check that each lookup closed it.
 */
package pp.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.TextView;

import com.app.vivopay.Login.BeforeLoginActivity;
import com.app.vivopay.Login.ChallengeHelper;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import pp.library.Contact.Contact;
import pp.library.Contact.CostomContact;
import pp.library.Crypt.Base64Utils;
import pp.library.Crypt.EncryptHelper;
import pp.library.Crypt.RSAUtils;
import pp.library.CustomView.LoadingImageView;
import pp.library.CustomView.PickerView;
import pp.library.DateTime.DateTime;
import pp.library.Dialog.BirthdayDialog;
import pp.library.Dialog.MenuDialog;
import pp.library.Dialog.PickerDialog;
import pp.library.Dialog.ScanQrDialog;
import pp.library.Networks.JsonCallback;
import pp.library.Utils.Password;

/** The library rules that every job rests on, with the settings that MyApplication gives them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {

    /**
     * The empty anonymous subclass is enough here; the response has status 200 and a JSON media
     * type, so only the body changes the outcome.
     */
    private static JsonCallback convert(String body) throws Exception {
        JsonCallback callback = new JsonCallback() {};
        Response response = new Response.Builder().request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
        callback.convertSuccess(response);
        return callback;
    }

    @Test
    public void jsonCallbackReadsTheEnvelope() throws Exception {
        // ControlCode 0 maps to CALLBACK_SUCCESS, and the message is taken from ControlMessage.
        JsonCallback ok = convert("{\"ControlCode\":0,\"ControlStatus\":\"OK\",\"ControlMessage\":\"Done\"}");
        assertEquals(JsonCallback.CALLBACK_SUCCESS, ok.code);
        assertEquals("Done", ok.message);

        // Code 1018 is kept as it is, but the message is replaced by a fixed text instead of the
        // body's "x".
        JsonCallback offline = convert("{\"ControlCode\":1018,\"ControlStatus\":\"F\",\"ControlMessage\":\"x\"}");
        assertEquals(1018, offline.code);
        assertTrue(offline.message.startsWith("Your request cannot reach our server"));

        // A body that is not JSON keeps the default code that MyApplication sets (the time-out).
        JsonCallback broken = convert("<html>busy</html>");
        // When the body does not parse, the code stays at the preset 404500 and the message stays
        // null.
        assertEquals(404500, broken.code);
        assertNull(broken.message);
    }

    @Test
    public void invalidTokenReturnsToTheFirstScreen() throws Exception {
        // The conversion result is not needed; the main looper is idled first, so a start posted
        // there is counted before the started activity is read.
        convert("{\"ControlCode\":1000,\"ControlStatus\":\"F\",\"ControlMessage\":\"Token expired\"}");
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BeforeLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void challengeDataDecryptsToTheFieldsGiven() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String hex = ChallengeHelper.getEncryptedData(pair.getPublic(), "c1", "user01", "", "secret");
        // Two hex digits per byte: "0a" becomes 10 and "ff" becomes -1 after the byte cast; data
        // is half the hex length.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // The regex "\\\\" matches one literal backslash, the field separator.
        String[] fields = new String(RSAUtils.decryptData(data, pair.getPrivate())).split("\\\\");
        // Four fields in order: the first argument as plain text, then the user, the secret and
        // the device IP address, each in Base64.
        assertEquals(4, fields.length);
        assertEquals("c1", fields[0]);
        assertEquals("user01", new String(Base64Utils.decode(fields[1])));
        assertEquals("secret", new String(Base64Utils.decode(fields[2])));
        assertEquals(ChallengeHelper.getIpAddress(), new String(Base64Utils.decode(fields[3])));
    }

    @Test
    public void passwordRulesAsTheAppSetsThem() {
        // An empty password gives the input-password prompt, not the length message.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.STR_INPUT_PASSWORD), Password.getError(""));
        // Lengths 6 and 15 are accepted, so both bounds are inclusive.
        assertTrue(Password.isValid("abc123"));
        assertTrue(Password.isValid("abcdefghij12345"));
        // "abc12" is 5 characters and "abcdefghij123456" is 16; both get the same message, which
        // names the two bounds.
        String tooShort = Password.getError("abc12");
        assertTrue(tooShort.contains("6") && tooShort.contains("15"));
        assertEquals(tooShort, Password.getError("abcdefghij123456"));
        assertTrue(Password.match("abc123", "abc123"));
        assertTrue(!Password.match("abc123", "abc124"));
    }

    @Test
    public void gapDaysCountWholeDaysAcrossDaylightSaving() {
        TimeZone zone = TimeZone.getDefault();
        // Clocks go forward between these two days in this zone, so the span is 47 hours, not 48;
        // the count must still be 2 whole days.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York")); // 10 March 2024 had 23 hours there
        try {
            assertEquals(2, DateTime.getGapDaysCount(DateTime.dateFromYMD("2024", "3", "9"), DateTime.dateFromYMD("2024", "3", "11")));
        } finally {
            // The default zone is JVM-wide, so it is restored even when the assert fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void decryptKeepsCharactersSplitAcrossBlocks() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // The key arrays are private and static; index 0 is swapped for the test's pair and put
        // back in finally, so other tests see the original keys.
        Field pub = EncryptHelper.class.getDeclaredField("publicKeys"), pri = EncryptHelper.class.getDeclaredField("privateKeys");
        pub.setAccessible(true);
        pri.setAccessible(true);
        String[] pubs = (String[]) pub.get(null), pris = (String[]) pri.get(null);
        String pub0 = pubs[0], pri0 = pris[0];
        pubs[0] = Base64Utils.encode(pair.getPublic().getEncoded());
        pris[0] = Base64Utils.encode(pair.getPrivate().getEncoded());
        try {
            // Each é is two bytes in UTF-8, so 60 of them make 120 bytes; the round trip matches
            // only if decrypt joins the blocks' bytes before decoding them as text.
            String text = new String(new char[60]).replace('\0', '\u00e9'); // 120 bytes: a character spans the first block's end
            assertEquals(text, EncryptHelper.decrypt(EncryptHelper.encrypt(text)));
        } finally {
            pubs[0] = pub0;
            pris[0] = pri0;
        }
    }

    @Test
    public void dialogsShowTheirTitleAndTheDayStaysInTheMonth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("Menu", ((TextView) new MenuDialog(activity, "Menu").findViewById(R.id.tvPickerTitle)).getText().toString());
        assertEquals("Pick", ((TextView) new PickerDialog(activity, "Pick").findViewById(R.id.tvPickerTitle)).getText().toString());

        BirthdayDialog birthday = new BirthdayDialog(activity);
        Date[] picked = new Date[1];
        // The listener fires on each change, so picked[0] holds the date from the last selection.
        birthday.setOnSelectListener((date, text, tag) -> picked[0] = date, null);
        ((PickerView) birthday.findViewById(R.id.pickerMonth)).setSelected(0);
        ((PickerView) birthday.findViewById(R.id.pickerDay)).setSelected(30); // 31 January
        ((PickerView) birthday.findViewById(R.id.pickerMonth)).setSelected(1); // then February
        Calendar day = Calendar.getInstance();
        day.setTime(picked[0]);
        assertEquals(Calendar.FEBRUARY, day.get(Calendar.MONTH));
        // getActualMaximum is read from the picked date, so the check holds in both leap and
        // common years: the day must be clamped to February's last day.
        assertEquals(day.getActualMaximum(Calendar.DAY_OF_MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void scannerShownAgainDecodesAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanQrDialog scanner = new ScanQrDialog(activity);
        List<String> scanned = new ArrayList<>();
        scanner.setOnScanListener(scanned::add);
        DecoratedBarcodeView view = scanner.findViewById(R.id.zxing_barcode_scanner);
        // The field is private, so reflection reaches the handler callback; a message is then
        // posted to it the way the decoder would send one.
        Field field = BarcodeView.class.getDeclaredField("resultCallback"); // where the camera's decoder reports
        field.setAccessible(true);
        Handler.Callback decoder = (Handler.Callback) field.get(view.getBarcodeView());
        BarcodeResult code = new BarcodeResult(new Result("A1", null, null, BarcodeFormat.QR_CODE), null);
        // Showing the dialog twice proves that decoding starts again after a dismiss; the list
        // must end up with one "A1" per showing.
        for (int shown = 0; shown < 2; shown++) {
            scanner.show();
            assertEquals(View.VISIBLE, view.getVisibility());
            decoder.handleMessage(Message.obtain(null, R.id.zxing_decode_succeeded, code));
            // Idling one second of main-looper time lets any delayed dismiss run before isShowing
            // is checked.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertFalse(scanner.isShowing());
        }
        assertEquals(Arrays.asList("A1", "A1"), scanned);
    }

    @Test
    public void loadingImageDrawsADrawableThatIsNoBitmap() {
        LoadingImageView view = new LoadingImageView(RuntimeEnvironment.getApplication());
        view.setImageDrawable(new ColorDrawable(Color.RED));
        // The test has no assertion: it passes when drawing a ColorDrawable does not throw.
        view.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }

    /** Answers every query with the columns asked for, from one row (none when row is null). */
    public static class Rows extends ContentProvider {
        /**
         * Shared static state, written by the test and read by every query; last is the cursor
         * from the newest query, so the test can check that it was closed.
         */
        static Map<String, Object> row;
        static MatrixCursor last;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns come from projection, so each query must name its columns; a
            // column missing from row is filled with null.
            last = new MatrixCursor(projection);
            if (row != null) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < values.length; i++) values[i] = row.get(projection[i]);
                last.addRow(values);
            }
            return last;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void contactLookupsCloseTheirCursorsAndSimContactsKeepTheirId() {
        Context app = RuntimeEnvironment.getApplication();
        // The same class answers both authorities, so phone-contact and SIM-contact lookups read
        // the same single row.
        Robolectric.setupContentProvider(Rows.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(Rows.class, "icc");
        Rows.row = new HashMap<>();
        Rows.row.put(Phone.DISPLAY_NAME, "Ann");
        Rows.row.put(Phone.NUMBER, "91234567");
        Rows.row.put(Phone.CONTACT_ID, 7L);
        assertEquals("Ann", CostomContact.queryContactByNum("91234567", app).getName());
        assertTrue(Rows.last.isClosed());
        assertEquals("91234567", new CostomContact(app).getPhoneContact(Phone.CONTENT_URI));
        assertTrue(Rows.last.isClosed());
        ArrayList<Contact> sim = new ArrayList<>();
        new CostomContact(app).getPhoneContacts(sim, true);
        // Gson reads the contact's id field straight from the object; a value of 7 shows the SIM
        // path copied CONTACT_ID.
        assertEquals(7, new Gson().toJsonTree(sim.get(0)).getAsJsonObject().get("id").getAsLong());

        // With no row, every query returns an empty cursor; both lookups must return null and
        // still close it.
        Rows.row = null;
        assertNull(CostomContact.queryContactByNum("91234567", app));
        assertTrue(Rows.last.isClosed());
        assertNull(new CostomContact(app).getPhoneContact(Phone.CONTENT_URI));
        assertTrue(Rows.last.isClosed());
    }
}
