/*
 * Drives the app's credit transfer, transaction history, emailed report, notification and order
 * screens under Robolectric as a user would, and checks the texts, balances and dialogs they show.
 * Each test logs a user in through StartApp, launches Main, taps a home tile, then follows each
 * started screen with next and hands finished screens' results back with returnTo. Dialog steps
 * wait for a PPDialog showing given words and press its OK button. Waits go through
 * StartApp.waitFor so the app's replies can arrive. Some steps save screenshots under target/, and
 * settle runs after every test.
 */
package com.app.vivopay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivo.CustomView.AmountEditView;
import com.app.vivo.CustomView.EditBar;
import com.app.vivo.Error.NGTError;
import com.app.vivo.Error.TransferError;
import com.app.vivo.StartApp;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Main.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import pp.library.CustomView.PickerView;
import pp.library.Dialog.PPDialog;
import pp.library.Dialog.ScanQrDialog;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Jobs 15-19: credit transfer, transaction history, report by email, notifications, place order. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoneyJobsTest {

    /**
     * Runs StartApp.settle after each test, pass or fail, so work a test set going is dealt with
     * before the next test starts.
     */
    @After
    public void settleReplies() throws Exception {
        StartApp.settle();
    }

    /** Logs in, runs the launcher and returns Main once it shows the credits. */
    private static Activity main(String id, String password) throws Exception {
        // The wait on the S$ text ensures the credits have loaded before a test taps a tile or
        // reads the balance.
        StartApp.loggedIn(id, password);
        Activity main = StartApp.launch();
        assertTrue(main instanceof MainActivity);
        StartApp.waitFor(() -> text(main, R.id.tvCredits).contains("S$"));
        return main;
    }

    /** Taps Main's tile with the given label; returns the screen it opens. */
    private static Activity tile(Activity main, int label) throws Exception {
        // Grid items are int arrays whose first element is the label's string id. Every matching
        // item is clicked, and next then follows the next screen Main started.
        StartApp.allowTap();
        GridView grid = main.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getCount(); i++)
            if (((int[]) grid.getAdapter().getItem(i))[0] == label) grid.performItemClick(null, i, i);
        return next(main);
    }

    private static Activity next(Activity from) throws Exception {
        // Robolectric records a started intent instead of opening its screen; this takes the next
        // recorded intent and hands it to StartApp.follow, whose returned activity the tests
        // drive.
        return StartApp.follow(shadowOf(from).getNextStartedActivity());
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs whatever falls due, so delayed posts
        // such as layout get their turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** All the texts under a view, each followed by a space. */
    private static String texts(View v) {
        // Depth first: a TextView's own text comes before its children's, and a ViewGroup that is
        // not a TextView adds only its children. So a row whose TextViews read "Credit Transfer"
        // and "+6582345678" gives "Credit Transfer +6582345678 ", trailing space included.
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + " " : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private static void type(Activity a, int id, String text) {
        View v = a.findViewById(id);
        // Some ids name an EditBar that wraps its field, so its editText is used; any other
        // non-EditText view fails the cast.
        EditText e = v instanceof EditText ? (EditText) v : ((EditBar) v).editText;
        e.requestFocus();
        e.setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idles the main looper so handlers posted by the click run before the next step checks
        // anything.
        ShadowLooper.idleMainLooper();
    }

    private static String dialogText() {
        PPDialog d = ShadowDialog.getLatestDialog() instanceof PPDialog ? (PPDialog) ShadowDialog.getLatestDialog() : null;
        // Empty when the latest dialog is not a PPDialog or is no longer showing, so a closed
        // dialog's words never satisfy a wait.
        return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
    }

    /** Waits for a dialog showing the words, returns it. */
    private static PPDialog dialog(String words) throws Exception {
        StartApp.waitFor(() -> dialogText().contains(words));
        // Returns the latest dialog, the same one whose text the wait just matched.
        return (PPDialog) ShadowDialog.getLatestDialog();
    }

    private static void ok(String words) throws Exception {
        // Idling after OK lets the dialog's follow-up, such as the next dialog or a finished
        // screen, be queued before the next wait.
        dialog(words).getBtnOk().performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Keys a PIN into the PIN screen's six boxes and taps Continue. */
    private static void pin(Activity pin, String digits) {
        // digits needs at least six characters, one per box. The button with id btnResend is the
        // one the tests press to continue.
        int[] boxes = {R.id.editTextone, R.id.editTexttwo, R.id.editTextthree, R.id.editTextfour, R.id.editTextfive, R.id.editTextSix};
        for (int i = 0; i < 6; i++) ((EditText) pin.findViewById(boxes[i])).setText(digits.substring(i, i + 1));
        click(pin, R.id.btnResend);
    }

    /** A wrong PIN keeps the PIN screen with its message; the right one closes it with its result for the caller. */
    private static void wrongThenRightPin(Activity caller, String wrong, String right) throws Exception {
        // The PIN screen is the caller's next started screen. After the right PIN the test waits
        // for it to finish and then delivers its result by hand, because Robolectric does not pass
        // results back on its own.
        Activity pin = next(caller);
        pin(pin, wrong);
        StartApp.waitFor(() -> text(pin, R.id.tvDecryption).equals(pin.getString(R.string.STR_EXISTING_PIN_NOT_CORRECT)));
        pin(pin, right);
        StartApp.waitFor(pin::isFinishing);
        returnTo(caller, pin);
    }

    private static void returnTo(Activity caller, Activity finished) {
        // Passes the finished screen's start intent, result code and result intent to the caller
        // as onActivityResult would receive them, then idles so the caller's handling runs.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Saves target/name.png of a window (an activity's or a dialog's) once laid out. */
    private static void shot(Window window, String name) throws Exception {
        // Idles 100 ms first so the window is laid out; with a width or height of zero
        // createBitmap would throw. The file is written under target/, relative to the working
        // directory, which must already hold that folder.
        idle(100);
        View view = window.getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void creditTransferShowsTheSummaryAndTheNewBalanceOnMainAndInHistory() throws Exception {
        Activity main = main("alice01", "Passw0rd1");
        Activity transfer = tile(main, R.string.STR_CREDIT_TRANSFER);
        StartApp.waitFor(() -> transfer.findViewById(R.id.llAmountBar).getVisibility() == View.VISIBLE);
        assertEquals("S$500.00", text(transfer, R.id.tvBalance));
        type(transfer, R.id.llNumber, "82345678");
        click(transfer, R.id.tvAmount2); // the S$20.00 preset
        click(transfer, R.id.btnTransfer);
        ok("Transfer to +65 82345678"); // both a wallet and a mobile account: the wallet
        ok("Transfer S$20.00 to +6582345678 (Wallet)");
        ok("Transfer Successful"); // View summary
        String summary = texts(transfer.findViewById(R.id.vResult));
        assertTrue(summary, summary.contains("Transfer Amount S$20.00 To Account +6582345678 (Wallet) Status: Success"));
        // The balance drops by the amount sent: 500.00 - 20.00 = 480.00.
        assertEquals("S$480.00", text(transfer, R.id.tvBalance));
        shot(transfer.getWindow(), "job15-transfer");
        click(transfer, R.id.btnBackToHome);
        assertTrue(transfer.isFinishing());
        assertEquals("Credits: S$480.00", text(main, R.id.tvCredits));
        Activity history = tile(main, R.string.STR_TRANSACTION_HISTORY);
        // The new transfer is the history's newest row, its amount shown with four decimals and a
        // minus sign.
        StartApp.waitFor(() -> rows(history).getCount() > 0);
        assertEquals("Credit Transfer +6582345678 (Wallet) -S$ 20.0000 ", row(history, 0));
    }

    @Test
    public void transferToAPartnerAsksForThePinAndAScanFillsTheNumber() throws Exception {
        Activity transfer = tile(main("alice01", "Passw0rd1"), R.string.STR_CREDIT_TRANSFER);
        click(transfer, R.id.ivPartners);
        Activity partners = next(transfer);
        ListView list = ((StickyListHeadersListView) partners.findViewById(R.id.list)).getWrappedList();
        StartApp.waitFor(() -> list.getCount() > 0);
        list.performItemClick(null, 0, 0); // Dave
        // The partners screen finished with Dave as its result; delivering it fills the transfer's
        // number.
        returnTo(transfer, partners);
        type(transfer, R.id.llAmount, "100");
        click(transfer, R.id.btnTransfer);
        ok("Transfer S$100.00 to +6584567890");
        // A partner transfer asks for a PIN: 000000 is refused with the wrong-PIN message before
        // 123456 passes.
        wrongThenRightPin(transfer, "000000", "123456");
        ok("Transfer Successful");
        assertTrue(texts(transfer.findViewById(R.id.vResult)).contains("S$100.00 To Account +6584567890"));
        // 500.00 less the 100.00 just sent leaves 400.00 in the repository's user.
        assertEquals(400.0, AppRepository.getUser().getCredits(), 0.001);

        click(transfer, R.id.btnAgain);
        // Grants the camera permission the scanner needs before the scan icon is tapped.
        shadowOf(transfer.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        StartApp.allowTap();
        click(transfer, R.id.ivScan);
        Field callback = ScanQrDialog.class.getDeclaredField("callback"); // the camera decodes a QR code
        callback.setAccessible(true);
        // The payload is a JSON object with MobileNo, Base64 encoded without line breaks.
        String code = Base64.encodeToString("{\"MobileNo\":\"+6591110001\"}".getBytes(), Base64.NO_WRAP);
        ((BarcodeCallback) callback.get(ShadowDialog.getLatestDialog())).barcodeResult(
                new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
        // The number field keeps only the local part: +6591110001 shows as 91110001.
        assertEquals("91110001", ((EditBar) transfer.findViewById(R.id.llNumber)).getEditString());
    }

    @Test
    public void transferErrorsUnknownNumberLimitAndTooLittleCredit() throws Exception {
        Activity main = main("bob02", "Secret22x");
        Activity transfer = tile(main, R.string.STR_CREDIT_TRANSFER);
        type(transfer, R.id.llAmount, "12.5");
        // An AmountEditView given 12.5 reads back 12 from getIntValue.
        assertEquals(12, ((AmountEditView) transfer.findViewById(R.id.llAmount)).getIntValue());
        type(transfer, R.id.llNumber, "81111111");
        type(transfer, R.id.llAmount, "10");
        click(transfer, R.id.btnTransfer);
        ok("This mobile number is not registered");
        type(transfer, R.id.llNumber, "91110001"); // a mobile account, checked against the app's limits
        type(transfer, R.id.llAmount, "1000");
        click(transfer, R.id.btnTransfer);
        ok("The maximum transfer amount is S$999.00");
        type(transfer, R.id.llAmount, "1500"); // more than Bob's credits: an order, placed from Main
        click(transfer, R.id.btnTransfer);
        ok("place an order");
        assertTrue(transfer.isFinishing());
        // The transfer screen closes and Main, not the transfer screen, is the one that started
        // OrderFormActivity.
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("OrderFormActivity"));
    }

    @Test
    public void errorsCountedInTheLastThreeDays() throws Exception {
        StartApp.loggedIn("alice01", "Passw0rd1");
        // Starts from no stored transfer errors, so errors from earlier runs don't add to the
        // count.
        NGTError.clearError(NGTError.NGT_ERROR_TYPE.NGT_ERROR_TYPE_TRANSFER);
        NGTError.newError(NGTError.NGT_ERROR_TYPE.NGT_ERROR_TYPE_TRANSFER, "1011", "not registered");
        // One error of code 1011 made now, and four of code 1002 aged 1 h, 71 h, 73 h and 30 days.
        // Within three days (72 h) the new one, the 1 h and the 71 h errors fall, hence the count
        // of 3.
        long hour = 3600 * 1000L;
        for (long age : new long[]{hour, 71 * hour, 73 * hour, 30 * 24 * hour}) {
            TransferError error = new TransferError("1002", "Insufficient credit");
            Field time = TransferError.class.getDeclaredField("time");
            time.setAccessible(true);
            // The private time field is read and moved back by age, so the error is saved as that
            // much older.
            time.setLong(error, time.getLong(error) - age);
            error.save();
        }
        assertEquals(3, NGTError.getErrorCount(NGTError.NGT_ERROR_TYPE.NGT_ERROR_TYPE_TRANSFER));
    }

    private static ListView rows(Activity history) {
        // The view with id listView wraps the ListView with android.R.id.list; rows reads that
        // inner list.
        return history.findViewById(R.id.listView).findViewById(android.R.id.list);
    }

    /** Drags the history list from one height to another: down at its top, up at its end. */
    private static void pull(Activity history, int from, int to) {
        View pull = history.findViewById(R.id.listView);
        // All three events share time 0 and x 100; only y changes, so 300 to 50 drags up 250
        // pixels and 50 to 300 drags down.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, to}, {MotionEvent.ACTION_UP, to}})
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
    }

    /** A history row's type, number and amount. */
    private static String row(Activity history, int position) {
        // Builds the row's view afresh from the adapter instead of reading a laid-out child, so
        // rows off screen can be read; each part ends with a space, e.g. "Credit Transfer
        // +6582345678 (Wallet) -S$ 20.0000 ".
        View v = rows(history).getAdapter().getView(position, null, rows(history));
        return texts(v.findViewById(R.id.tvType)) + texts(v.findViewById(R.id.tvNumber)) + texts(v.findViewById(R.id.tvAmount));
    }

    @Test
    public void transactionHistoryPagesAndShowsDetails() throws Exception {
        Activity history = tile(main("alice01", "Passw0rd1"), R.string.STR_TRANSACTION_HISTORY);
        StartApp.waitFor(() -> rows(history).getCount() > 0);
        assertEquals(19, rows(history).getCount()); // the newest 20, less one of no value
        assertEquals("Credit Transfer +6584567890 (Wallet) -S$ 150.0000 ", row(history, 0));
        // Selecting position 18, the last of 19 rows, puts the list at its end, where an upward
        // pull loads the next page.
        rows(history).setSelection(18);
        idle(100);
        pull(history, 300, 50); // pulled up at the end: the next page
        // The next page brings the list from 19 rows to 21.
        StartApp.waitFor(() -> rows(history).getCount() == 21);
        assertEquals("Credit Received +6582345678 (Wallet) S$ 50.0000 ", row(history, 20));
        shot(history.getWindow(), "job16-history");
        rows(history).performItemClick(null, 1, 1);
        Activity details = next(history);
        StartApp.waitFor(() -> details.findViewById(R.id.vResult).getVisibility() == View.VISIBLE);
        String shown = texts(details.findViewById(R.id.vResult));
        assertTrue(shown, shown.contains("TX21") && shown.contains("S$ 9.0000 From Account +6582345678 (Wallet) Name Bob Lim"));
        shot(details.getWindow(), "job16-details");
    }

    @Test
    public void historySearchAndFilters() throws Exception {
        Activity history = tile(main("alice01", "Passw0rd1"), R.string.STR_TRANSACTION_HISTORY);
        StartApp.waitFor(() -> rows(history).getCount() > 0);
        EditText keyword = history.findViewById(R.id.searchBar).findViewById(R.id.editText);
        click(history, R.id.searchBar);
        // Tapping the search bar hides the list (vList gone) while the search is edited.
        assertEquals(View.GONE, history.findViewById(R.id.vList).getVisibility());
        keyword.setText("TX1");
        click(history, R.id.btnSubmit);
        StartApp.waitFor(() -> rows(history).getCount() == 11); // TX1, TX10 to TX19
        click(history, R.id.searchBar);
        keyword.setText("");
        click(history, R.id.typeSelectBar);
        ((PickerView) ShadowDialog.getLatestDialog().findViewById(R.id.pickerDate)).setSelected(1);
        click(history, R.id.amountSelectBar);
        ((PickerView) ShadowDialog.getLatestDialog().findViewById(R.id.picker1)).setSelected(3);
        ((PickerView) ShadowDialog.getLatestDialog().findViewById(R.id.picker2)).setSelected(1);
        click(history, R.id.btnSubmit);
        StartApp.waitFor(() -> rows(history).getCount() == 6); // 15, 18, 20, 25, 50 and 100 received
        // The submitted filters are written into the keyword field as "type, from - to".
        assertEquals("Credit Received, S$15 - S$100", keyword.getText().toString());
        for (int i = 0; i < 6; i++) assertTrue(row(history, i).startsWith("Credit Received"));
        history.findViewById(R.id.searchBar).findViewById(R.id.ivClear).performClick(); // search cancelled
        StartApp.waitFor(() -> rows(history).getCount() == 19);
        pull(history, 50, 300); // refreshed: still the whole list
        StartApp.settle();
        assertEquals(19, rows(history).getCount());
    }

    @Test
    public void aPageOfZeroValueTransactionsIsPagedPast() throws Exception {
        // Rewrites the seeded JSON so every transaction with IndexID above 2 has a value of S$
        // 0.0000; only those with IndexID 1 or 2 keep theirs.
        StartApp.seed(s -> {
            JsonObject data = new Gson().fromJson(s, JsonObject.class);
            for (JsonElement t : data.getAsJsonArray("Transactions"))
                if (t.getAsJsonObject().get("IndexID").getAsInt() > 2) t.getAsJsonObject().addProperty("Value", "S$ 0.0000");
            return data.toString();
        });
        try {
            Activity history = tile(main("alice01", "Passw0rd1"), R.string.STR_TRANSACTION_HISTORY);
            StartApp.settle(); // the newest 20 are all of no value: none shown
            assertEquals(0, rows(history).getCount());
            // Pulling up at the end loads further pages until the two rows with a value show.
            pull(history, 300, 50);
            StartApp.waitFor(() -> rows(history).getCount() == 2);
        } finally {
            // The finally clears the system property even when a wait or an assertion above
            // throws.
            System.clearProperty("standin.data");
        }
    }

    @Test
    public void transactionReportIsMailedAfterThePin() throws Exception {
        Activity history = tile(main("alice01", "Passw0rd1"), R.string.STR_TRANSACTION_HISTORY);
        ((BasicActivity) history).getRightButton().performClick();
        Activity report = next(history);
        // Waits for the user's email to load before sending.
        StartApp.waitFor(() -> text(report, R.id.tvEmail).equals("alice@example.com"));
        click(report, R.id.btnSendReport);
        wrongThenRightPin(report, "654321", "123456");
        // The success dialog names the address the report went to.
        shot(dialog("The report has been sent to alice@example.com").getWindow(), "job17-report");
    }

    private static String badge(Activity main) {
        // Builds the notification tile's view to read its badge: the count when shown, empty when
        // hidden, and null when no tile has that label.
        GridView grid = main.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getCount(); i++)
            if (((int[]) grid.getAdapter().getItem(i))[0] == R.string.STR_NOTIFICATION) {
                TextView badge = grid.getAdapter().getView(i, null, grid).findViewById(R.id.messages);
                return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
            }
        return null;
    }

    @Test
    public void notificationsReadDeleteAndUnreadCountBackToMain() throws Exception {
        Activity main = main("alice01", "Passw0rd1");
        // Two unread notifications show as 2 on the tile.
        StartApp.waitFor(() -> "2".equals(badge(main)));
        Activity list = tile(main, R.string.STR_NOTIFICATION);
        ListView rows = list.findViewById(R.id.listView);
        list.onWindowFocusChanged(true); // the window's focus, which Robolectric does not send
        // Waits for the adapter to be set as well, since the count is read through it.
        StartApp.waitFor(() -> rows.getAdapter() != null && rows.getCount() == 3);
        shot(list.getWindow(), "job18-notifications");
        rows.performItemClick(null, 0, 0); // the newest, unread
        Activity details = next(list);
        StartApp.waitFor(() -> text(details, R.id.tvContent).contains("10% off"));
        assertEquals("Year-end offer", text(details, R.id.tvNotificationTitle));
        shot(details.getWindow(), "job18-details");
        ((ViewGroup) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).getChildAt(0).performClick(); // its swipe button
        ok(list.getString(R.string.STR_ASK_DELETE_NOTIFICATION));
        StartApp.waitFor(() -> rows.getCount() == 2);
        // After one delete the result intent already carries Unread = 1.
        assertEquals(1, shadowOf(list).getResultIntent().getIntExtra("Unread", -1));
        idle(100);
        ((ViewGroup) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).getChildAt(0).performClick(); // the unread Welcome's
        ok(list.getString(R.string.STR_ASK_DELETE_NOTIFICATION));
        StartApp.waitFor(() -> rows.getCount() == 1);
        list.onBackPressed();
        returnTo(main, list);
        // With no unread notification left the badge is hidden, so badge returns empty.
        assertEquals("", badge(main));
    }

    /** alice01's order form once it has its products, with the currency written in the amount. */
    private static Activity orderForm() throws Exception {
        Activity order = tile(main("alice01", "Passw0rd1"), R.string.STR_PLACE_ORDER);
        // The submit button shows only once the products are in.
        StartApp.waitFor(() -> order.findViewById(R.id.btnSubmit).getVisibility() == View.VISIBLE);
        order.findViewById(R.id.etAmount).requestFocus(); // writes the currency
        return order;
    }

    @Test
    public void placeOrderIsVerifiedConfirmedAndShownAsANotification() throws Exception {
        Activity order = orderForm();
        EditText amount = order.findViewById(R.id.etAmount);
        amount.append("0");
        // An amount of 0 alone is nothing to order, so submit stays disabled.
        assertFalse(order.findViewById(R.id.btnSubmit).isEnabled()); // nothing to order
        amount.append("30");
        type(order, R.id.etQuantity, "2"); // normal SIM cards
        click(order, R.id.btnSubmit);
        // 30 of e-Load plus 2 SIM cards totals S$34.00, so each card adds S$2.00.
        ok("e-Load: 30.0\nNormal SIM card: 2.0\nTotal: S$34.00");
        ok("Your order has been sent to +65 82345678.");
        StartApp.waitFor(order::isFinishing); // once the order's notification has arrived
        Activity details = next(order);
        StartApp.waitFor(() -> text(details, R.id.tvContent).contains("was sent to +6582345678"));
        shot(details.getWindow(), "job19-order");
    }

    @Test
    public void aLonePointIsNoELoadAmount() throws Exception {
        Activity order = orderForm();
        ((EditText) order.findViewById(R.id.etAmount)).append(".");
        assertFalse(order.findViewById(R.id.btnSubmit).isEnabled());
        type(order, R.id.etQuantity, "2");
        click(order, R.id.btnSubmit);
        dialog("Normal SIM card: 2.0\nTotal: S$4.00");
    }
}
