/*
 * Drives the main screen and the screens it opens under Robolectric, logging seeded users in
 * through StartApp and then waiting on view or repository state. Helpers tap grid tiles, read the
 * notification badge, feed codes straight into the QR scanner's callback, run the gallery-and-crop
 * flow and open the partner screen's contact picker, returning the Intent started or the Activity
 * it leads to. The tests assert what those screens show or start: tiles and their targets per user
 * level, the update prompt, profile data and own QR code, the FAQ page, push notifications and
 * picked contacts. Contacts is a content provider under the contacts authority whose static rows
 * list is shared across tests, and only the test that fills it clears it.
 */
package com.app.vivopay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.vivo.CustomView.PhoneEditView;
import com.app.vivo.FCM.FCMService;
import com.app.vivo.StartApp;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.User;
import com.app.vivopay.Main.ChannelsGridViewAdapter;
import com.app.vivopay.Main.MainActivity;
import com.app.vivopay.Network.Network;
import com.google.firebase.messaging.RemoteMessage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import pp.library.Dialog.MenuDialog;
import pp.library.Dialog.PPDialog;
import pp.library.Dialog.ScanQrDialog;
import pp.library.Networks.NormalCallback;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Jobs 10-14: main screen, update check, account settings, FAQ and feedback, contact picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainJobsTest {

    @After
    public void settleReplies() throws Exception {
        StartApp.settle();
    }

    /** Logs a seeded user in and runs the launcher to the main screen. */
    private static Activity main(String loginId, String password) throws Exception {
        StartApp.loggedIn(loginId, password);
        return launchMain();
    }

    private static Activity launchMain() throws Exception {
        // Fails unless the launcher lands on MainActivity, then waits until tvName has text, which
        // the test takes as the user having reached the screen.
        Activity main = StartApp.launch();
        assertTrue(main instanceof MainActivity);
        StartApp.waitFor(() -> text(main, R.id.tvName).length() > 0);
        return main;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Each adapter item is an int array whose first element is the tile's label string id, so a
     * tile is found by that id; -1 means the user's level leaves the tile out.
     */
    private static int tileIndex(Activity main, int stringId) {
        GridView grid = main.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((int[]) grid.getAdapter().getItem(i))[0] == stringId) return i;
        return -1;
    }

    /**
     * Clicks the grid item at a position and returns the Intent the main activity started, or null
     * if none; getChildAt counts only laid-out children, so the index must be of a tile currently
     * on screen.
     */
    private static Intent clickTile(Activity main, int index) throws Exception {
        StartApp.allowTap();
        GridView grid = main.findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(index), index, index);
        return shadowOf(main).getNextStartedActivity();
    }

    private static String badge(Activity main) {
        ShadowLooper.idleMainLooper(); // lets the grid lay out again
        // An empty string stands for a hidden badge, so callers can compare against "" when there
        // are no unread messages.
        View badge = ((GridView) main.findViewById(R.id.gridView)).getChildAt(tileIndex(main, R.string.STR_NOTIFICATION)).findViewById(R.id.messages);
        return badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText().toString() : "";
    }

    /** Taps the scan button and hands the scanner's BarcodeCallback the code the camera decoded. */
    private static void scan(Activity main, String code) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        StartApp.allowTap();
        main.findViewById(R.id.ivQrcode).performClick();
        // The private callback field is read by reflection from the latest dialog and given a
        // BarcodeResult with QR_CODE format and no raw bytes or points, so no camera frame is
        // involved.
        Field callback = ScanQrDialog.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(ShadowDialog.getLatestDialog()))
                .barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
    }

    private static String base64(String text) {
        // NO_WRAP keeps the result on one line; the tests wrap a JSON body this way to build the
        // wallet codes the scanner reads and the account screen's own QR code holds.
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void mainScreenShowsUserRefreshedBalanceTilesAndBadge() throws Exception {
        StartApp.loggedIn("alice01", "Passw0rd1");
        // The stored user is saved back with credits of 1 before launch, so a credits text of
        // S$500.00 can only come from what the screen loads after starting.
        User stale = AppRepository.getUser();
        stale.setCredits(1); // a balance stored earlier, refreshed by the main screen
        AppRepository.setUser(stale);
        Activity main = launchMain();
        // Both conditions are polled in one lambda, so the wait ends only once each holds,
        // whatever order they are reached in.
        StartApp.waitFor(() -> text(main, R.id.tvCredits).equals("Credits: S$500.00") && badge(main).equals("2"));
        assertEquals("Alice Tan", text(main, R.id.tvName));
        assertNull(ShadowDialog.getLatestDialog()); // the service's version is the app's own: no update offered
        StartApp.screenshot(main, "target/main.png");

        // Walks each laid-out tile in order, collecting its label and the simple name of the
        // Activity its click starts; the regex drops everything up to the last dot, so
        // a.b.TransferActivity becomes TransferActivity.
        GridView grid = main.findViewById(R.id.gridView);
        String labels = "", screens = "";
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels += ((TextView) grid.getChildAt(i).findViewById(R.id.itemText)).getText() + ", ";
            screens += clickTile(main, i).getComponent().getClassName().replaceAll(".*\\.", "") + " ";
        }
        // Twelve labels and twelve targets are compared as single strings, paired by position, so
        // tile order matters and each trailing separator is part of the expected text.
        assertEquals("CREDIT TRANSFER, SIM CARD REGISTRATION, BUY A PLAN, BUY A VAS, SIM REPLACEMENT, APP SERVICES, "
                + "PLACE ORDER, MY PARTNERS, TRANSACTION HISTORY, FAQ, NOTIFICATIONS, FEEDBACK, ", labels);
        assertEquals("TransferActivity SIMCardActivity SimReplaceEntryActivity VasAndPlanEntryActivity SimReplaceEntryActivity "
                + "AppServicesActivity OrderFormActivity PartnersActivity TransactionsActivity FAQActivity "
                + "NotificationsActivity FeedbackActivity ", screens);
    }

    @Test
    public void scannedQrCodeOpensTransferToItsNumber() throws Exception {
        Activity main = main("alice01", "Passw0rd1");
        // The code is the base64 of a JSON object with MobileNo; the transfer screen it opens must
        // hold that number whole in its PhoneEditView.
        scan(main, base64("{\"MobileNo\":\"+6582345678\"}"));
        Activity transfer = StartApp.follow(shadowOf(main).getNextStartedActivity());
        assertEquals("+6582345678", ((PhoneEditView) transfer.findViewById(R.id.llNumber)).getWholeNumber());
        StartApp.screenshot(transfer, "target/scan-transfer.png");
    }

    @Test
    public void job10PushMessageRefreshesBadgeAndItsTapOpensTheScreen() throws Exception {
        Activity main = main("alice01", "Passw0rd1");
        // The badge must show 2 first, so a later drop to 1 is seen as a change and not as the
        // starting value.
        StartApp.waitFor(() -> badge(main).equals("2"));
        boolean[] read = {false};
        // Marks notification 1 read directly through Network, outside the app's screens, so only
        // the service's unread count changes.
        Network.getInstance().requestNotificationDetails(main, 1, new NormalCallback() {
            @Override
            public void onSuccess(Object data) {
                read[0] = true;
            }

            @Override
            public void onError(String errCode, String errMsg) {
            }
        });
        StartApp.waitFor(() -> read[0]); // read on another phone: one unread left on the service
        // Robolectric creates FCMService so onMessageReceived can be called directly with a
        // RemoteMessage built from a Bundle.
        FCMService service = Robolectric.setupService(FCMService.class);
        // Each case pairs a push body with the simple name of the Activity that tapping its
        // notification should start: a credits transfer body leads to TransactionsActivity, an
        // order body to NotificationsActivity, and other text, marked null, to none.
        String[][] cases = {{"S$12.00 credits transferred to you by Bob Lim", "TransactionsActivity"},
                {"Your order OD1001 has been received", "NotificationsActivity"}, {"Welcome aboard", null}};
        for (String[] c : cases) {
            Bundle data = new Bundle();
            data.putString("body", c[0]);
            service.onMessageReceived(new RemoteMessage(data));
            // The posted notification is found by matching EXTRA_TEXT to the body; if none
            // matches, posted stays null and the next line fails with a NullPointerException.
            Notification posted = null;
            for (Notification n : shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
                if (c[0].equals(n.extras.getString(Notification.EXTRA_TEXT))) posted = n;
            // Follows the content PendingIntent's saved Intent into its Activity, then reads the
            // Activity that one starts in turn.
            Intent next = shadowOf(StartApp.follow(shadowOf(posted.contentIntent).getSavedIntent())).getNextStartedActivity();
            assertEquals(c[1], next == null ? null : next.getComponent().getClassName().replaceAll(".*\\.", ""));
        }
        // After the three pushes the badge must settle at 1, the single unread left on the
        // service.
        StartApp.waitFor(() -> badge(main).equals("1"));
        StartApp.screenshot(main, "target/job10-push.png");
    }

    @Test
    public void updateCheckOffersStorePageForHigherVersion() throws Exception {
        // The seeded data is edited so the service reports version code 89 instead of 88; with 88
        // the main screen offers no update, as the first test asserts.
        StartApp.seed(s -> s.replace("\"VersionCode\": \"88\"", "\"VersionCode\": \"89\""));
        try {
            Activity main = main("dave04", "Dave4444x");
            StartApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            PPDialog dialog = (PPDialog) ShadowDialog.getLatestDialog();
            assertEquals(main.getString(R.string.STR_NEW_APP_TEXT), ((TextView) dialog.findViewById(R.id.tvUpdateText)).getText().toString());
            // Tapping OK must start an ACTION_VIEW on the market URI for the app's package and
            // finish the main screen.
            dialog.getBtnOk().performClick();
            Intent store = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://play.google.com/store/apps/details?id=com.app.vivopay", store.getDataString());
            assertTrue(main.isFinishing());
        } finally {
            // Runs in finally so the property is cleared whether the assertions above pass or
            // fail.
            System.clearProperty("standin.data");
        }
    }

    private static Activity accountSettings(Activity main) throws Exception {
        // Tapping the avatar on main opens account settings; a filled tvMobile is taken as the
        // profile having loaded.
        main.findViewById(R.id.ivAvatar).performClick();
        Activity settings = StartApp.follow(shadowOf(main).getNextStartedActivity());
        StartApp.waitFor(() -> text(settings, R.id.tvMobile).length() > 0);
        return settings;
    }

    /** Picks a file in the gallery (the device hands it back as the result), then runs the crop screen. */
    private static Activity pickAndCrop(Activity settings, File image) throws Exception {
        // READ_EXTERNAL_STORAGE is granted before the avatar tap so the menu's first entry can
        // start the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        settings.findViewById(R.id.ivAvatar).performClick();
        ((MenuDialog) ShadowDialog.getLatestDialog()).getContentView().getChildAt(0).performClick(); // Gallery
        Intent pick = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the ACTION_PICK with RESULT_OK and a file Uri for the image, after which
        // settings is expected to start the crop screen.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        Intent crop = shadowOf(settings).getNextStartedActivity();
        // When the crop screen has already finished on its own, as it does for the text file in
        // the wrong-input test, the Done tap is skipped; otherwise Done is the first child of the
        // content view's first child.
        Activity cropper = StartApp.follow(crop);
        if (!cropper.isFinishing()) // Done
            ((ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        // Robolectric does not carry a result between activities, so the cropper's code and Intent
        // are handed back to settings here; the cropper is returned so callers can check that
        // code.
        shadowOf(settings).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        return cropper;
    }

    @Test
    public void accountSettingsShowProfileUploadCroppedPictureAndOwnQrCode() throws Exception {
        Activity settings = accountSettings(main("alice01", "Passw0rd1"));
        assertEquals("Alice Tan", text(settings, R.id.tvName));
        assertEquals("+65 XXXX4567", text(settings, R.id.tvMobile));
        assertEquals("VivoBee credits: S$500.00", text(settings, R.id.tvCredit));
        assertEquals("Retail referral code: ALICE01", text(settings, R.id.tvReferral));

        // Tapping imageView2 shows the user's own QR code; its bitmap is copied into an int array
        // pixel by pixel and decoded with ZXing, which must give back the same base64 wallet code
        // the scanner reads.
        settings.findViewById(R.id.imageView2).performClick();
        Bitmap qr = ((BitmapDrawable) ((ImageView) ShadowDialog.getLatestDialog().findViewById(pp.library.R.id.imageView)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(base64("{\"MobileNo\":\"+6581234567\"}"), code);
        ShadowDialog.getLatestDialog().dismiss();

        // Writes a 300 by 200 opaque blue PNG into the cache directory as the picture to pick.
        File image = new File(settings.getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF0000FF);
        try (FileOutputStream out = new FileOutputStream(image)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickAndCrop(settings, image);
        // Waits until the stored user has a profile picture URL, then downloads it; cropping 300
        // by 200 to a square keeps the shorter side, giving 200 by 200.
        StartApp.waitFor(() -> AppRepository.getUser().getProfilePicture() != null);
        Bitmap uploaded = BitmapFactory.decodeStream(new URL(AppRepository.getUser().getProfilePicture()).openStream());
        assertEquals(200, uploaded.getWidth()); // cropped to a square
        assertEquals(200, uploaded.getHeight());
        StartApp.waitFor(() -> ((ImageView) settings.findViewById(R.id.ivAvatar)).getDrawable() != null);
        StartApp.screenshot(settings, "target/account-settings.png");
    }

    @Test
    public void faqShowsTheServicePageAndFeedbackTheContactNumber() throws Exception {
        Activity main = main("bob02", "Secret22x");
        Activity faq = StartApp.follow(clickTile(main, tileIndex(main, R.string.STR_FAQ)));
        // The WebView's last loaded URL is fetched again with plain URL I/O, and the \A delimiter
        // makes Scanner return the whole page as one token.
        String url = shadowOf((WebView) faq.findViewById(R.id.webView)).getLastLoadedUrl();
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("How do I transfer credits?"));
        }
        Activity feedback = StartApp.follow(clickTile(main, tileIndex(main, R.string.STR_FEEDBACK)));
        assertEquals("Contact number: +65 6000 0001", text(feedback, R.id.tvTips2));
        StartApp.screenshot(feedback, "target/feedback.png");
    }

    /** The phone's contacts: a provider under the contacts authority, filled through ContentResolver. */
    public static class Contacts extends ContentProvider {
        /**
         * Static, so every instance and every test shares these rows; query returns one row per
         * stored ContentValues with only the asked columns, null where a row lacks one, ignoring
         * uri, selection and sort order.
         */
        static final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (ContentValues row : rows) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
                cursor.addRow(values);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Insert only appends and returns the same uri, while delete and update change nothing and
         * report 0 rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { rows.add(values); return uri; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /** Opens Register a partner from My partners and taps its number field's contact icon. */
    private static Activity registerPartner(Activity main, Intent[] picker) throws Exception {
        Activity partners = StartApp.follow(clickTile(main, tileIndex(main, R.string.STR_MY_PARTNERS)));
        // The button on My partners starts the register screen, which is followed into a live
        // Activity.
        partners.findViewById(R.id.button).performClick();
        Activity register = StartApp.follow(shadowOf(partners).getNextStartedActivity());
        ((PhoneEditView) register.findViewById(R.id.phoneEdit)).ivDetails.performClick();
        picker[0] = shadowOf(register).getNextStartedActivity();
        assertEquals("+65", picker[0].getStringExtra("CountryCode"));
        return register;
    }

    @Test
    public void contactPickerFillsTheNumberField() throws Exception {
        // Cleared first because rows is static and would otherwise keep entries from an earlier
        // test in the same JVM.
        Contacts.rows.clear();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        String[][] phoneBook = {{"Bob Lim", "+65 8234 5678"}, {"Mei Wong", "9123-4567"}, {"Ali Rahman", "+60123456789"}};
        for (String[] c : phoneBook) {
            ContentValues row = new ContentValues();
            row.put(Phone.DISPLAY_NAME, c[0]);
            row.put(Phone.NUMBER, c[1]);
            // CONTACT_ID is the 1-based position, read before the insert appends the row, so Bob
            // Lim gets 1, Mei Wong 2 and Ali Rahman 3.
            row.put(Phone.CONTACT_ID, Contacts.rows.size() + 1);
            RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, row);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Intent[] picker = new Intent[1];
        Activity register = registerPartner(main("alice01", "Passw0rd1"), picker);
        Activity contacts = StartApp.follow(picker[0]);
        StickyListHeadersListView list = contacts.findViewById(R.id.list);
        StartApp.waitFor(() -> list.getAdapter().getCount() == 2); // the Malaysian number is left out
        StartApp.screenshot(contacts, "target/contacts.png");
        ListView rows = list.getWrappedList();
        rows.performItemClick(rows.getChildAt(0), 0, 0); // Bob Lim, first by name
        // Hands the contact screen's result back to the register screen, which is expected to fill
        // its number field from it.
        shadowOf(register).receiveResult(picker[0], shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        PhoneEditView number = register.findViewById(R.id.phoneEdit);
        // Bob's "+65 8234 5678" must come back as mobile number 82345678 and whole number
        // +6582345678, with spaces dropped and the country code split off.
        assertEquals("82345678", number.getMobileNumber());
        assertEquals("+6582345678", number.getWholeNumber());
        StartApp.screenshot(register, "target/contact-picked.png");
    }

    @Test
    public void tilesFollowTheLevelAndTheBadgeTheNotificationsScreen() throws Exception {
        Activity main = main("bob02", "Secret22x");
        // unreadCount is read by reflection because bob's badge is hidden both before and after
        // his count arrives, so the badge alone cannot show that the count is in.
        Field unread = MainActivity.class.getDeclaredField("unreadCount");
        unread.setAccessible(true);
        StartApp.waitFor(() -> unread.getInt(main) == 0); // bob's count has arrived: none
        // Bob's level gives 11 tiles, with Refer a SIM reseller second and no SIM replacement
        // tile.
        assertEquals(11, ((GridView) main.findViewById(R.id.gridView)).getAdapter().getCount());
        assertEquals(1, tileIndex(main, R.string.STR_REFER_A_SIM_RESELLER));
        assertEquals(-1, tileIndex(main, R.string.STR_SIM_REPLACEMENT));
        assertEquals("", badge(main));
        Intent notifications = clickTile(main, tileIndex(main, R.string.STR_NOTIFICATION));
        // A RESULT_OK carrying Unread 3 from the notifications screen must set the badge to 3 at
        // once, with no waiting.
        shadowOf(main).receiveResult(notifications, Activity.RESULT_OK, new Intent().putExtra("Unread", 3));
        assertEquals("3", badge(main));

        // Dave, logged in later in the same test, also gets 11 tiles, but Be a SIM reseller is
        // second and Place order sixth.
        Activity dave = main("dave04", "Dave4444x");
        assertEquals(11, ((GridView) dave.findViewById(R.id.gridView)).getAdapter().getCount());
        assertEquals(1, tileIndex(dave, R.string.STR_BE_A_SIM_RESELLER));
        assertEquals(5, tileIndex(dave, R.string.STR_PLACE_ORDER));
    }

    @Test
    public void tilesForALevelAfter4CAndWithNoUserStored() throws Exception {
        StartApp.loggedIn("alice01", "Passw0rd1");
        Context app = RuntimeEnvironment.getApplication();
        User user = AppRepository.getUser();
        user.setLevel("4C2"); // SIM replacement and place order too
        AppRepository.setUser(user);
        // The adapter is built straight from the application Context: with level 4C2 it has 12
        // tiles, and with no stored user it still builds and has 10.
        assertEquals(12, new ChannelsGridViewAdapter(new GridView(app), app).getCount());
        AppRepository.setUser(null);
        assertEquals(10, new ChannelsGridViewAdapter(new GridView(app), app).getCount());
    }

    @Test
    public void wrongScansFilesAndRefusedContactsChangeNothing() throws Exception {
        Activity main = main("alice01", "Passw0rd1");
        // Neither a plain URL nor a base64 JSON without MobileNo may start any Activity.
        scan(main, "https://example.com/not-a-wallet-code");
        assertNull(shadowOf(main).getNextStartedActivity());
        scan(main, base64("{\"Name\":\"Bob\"}"));
        assertNull(shadowOf(main).getNextStartedActivity());

        Activity settings = accountSettings(main);
        File notImage = new File(settings.getCacheDir(), "notes.txt");
        Files.write(notImage.toPath(), "not an image".getBytes());
        // A text file picked as the picture must make the crop screen end with UCrop.RESULT_ERROR.
        assertEquals(UCrop.RESULT_ERROR, shadowOf(pickAndCrop(settings, notImage)).getResultCode());
        // The fixed 300 ms pause gives any upload started anyway time to land before the check
        // that no picture URL was stored.
        Thread.sleep(300);
        assertNull(AppRepository.getUser().getProfilePicture());

        Intent[] picker = new Intent[1];
        registerPartner(main, picker);
        Activity contacts = StartApp.follow(picker[0]);
        // Delivers a denied READ_CONTACTS result straight to the contact screen's handler, with
        // the request code as it stands; the list must then stay empty.
        contacts.onRequestPermissionsResult(0x7E51, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, ((StickyListHeadersListView) contacts.findViewById(R.id.list)).getAdapter().getCount());
    }
}
