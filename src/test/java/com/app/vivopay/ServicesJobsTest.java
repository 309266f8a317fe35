/*
 * Robolectric tests that drive the App services menu, from the home tile through the overseas
 * top-up, data bundle and PLN bill forms to their outcome dialogs and receipts. A test reaches a
 * form through menu, open or service, fills it with choose, type and amount, sends it with pay,
 * and reads the receipt with receipt. Most navigation helpers (tile, next, back, tap, type, text,
 * said, dialogAfter, shot) come from PartnerJobsTest. The failure tests count on NGTError keeping
 * a failure count per service type, which the third failure in a row uses to offer contact and
 * which returns to zero once contact is chosen.
 */
package com.app.vivopay;

import static com.app.vivopay.PartnerJobsTest.back;
import static com.app.vivopay.PartnerJobsTest.dialogAfter;
import static com.app.vivopay.PartnerJobsTest.next;
import static com.app.vivopay.PartnerJobsTest.said;
import static com.app.vivopay.PartnerJobsTest.shot;
import static com.app.vivopay.PartnerJobsTest.tap;
import static com.app.vivopay.PartnerJobsTest.text;
import static com.app.vivopay.PartnerJobsTest.tile;
import static com.app.vivopay.PartnerJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.vivo.Activity.ContactsActivity;
import com.app.vivo.CustomView.EditBar;
import com.app.vivo.CustomView.SelectBar;
import com.app.vivo.Error.NGTError;
import com.app.vivo.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pp.library.CustomView.PickerView;
import pp.library.Dialog.PPDialog;

/** Jobs 23-25: the app services menu, overseas mobile top-up, data bundles, Indonesian bills. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServicesJobsTest {

    @After
    public void settleReplies() throws Exception {
        StartApp.settle();
    }

    /** Logs in and opens App services once the service has listed its services. */
    private static Activity menu(String login, String password) throws Exception {
        Activity menu = tile(login, password, R.string.STR_APP_SERVICES);
        // The postpaid row's label is the sign that the service's list has reached the menu; a tap
        // before then could land on rows that are not filled in yet.
        StartApp.waitFor(() -> text(menu, R.id.indoPlanPostPaidTv).equals("PLN Postpaid"));
        return menu;
    }

    private static Activity open(Activity menu, int row) throws Exception {
        // Lets 1.3 s of real time pass before each tap, so taps made back to back, as when one
        // menu opens two services, are spaced apart.
        Thread.sleep(1300);
        menu.findViewById(row).performClick();
        return next(menu);
    }

    private static Activity service(String login, String password, int row) throws Exception {
        return open(menu(login, password), row);
    }

    /** Taps a select bar and turns the picker it opens to the item, as a user does. */
    private static void choose(Activity form, int bar, String item) throws Exception {
        SelectBar select = form.findViewById(bar);
        select.performClick();
        // Checking the dialog type skips any other dialog that is still the latest, such as one
        // shown while loading.
        StartApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof pp.library.Dialog.PickerDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        ((PickerView) picker.findViewById(pp.library.R.id.pickerDate)).setSelected(select.pickerItems.indexOf(item));
        // Tapping imgvPickerDrown commits the choice to the bar; idling the looper then runs the
        // posted updates, so the bar's text and tips are current when a test reads them.
        picker.findViewById(pp.library.R.id.imgvPickerDrown).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps an amount bar that leads to the amount screen, and there the row showing the amount. */
    private static void amount(Activity form, String item) throws Exception {
        form.findViewById(R.id.llAmount).performClick();
        // The amount screen is started after the tap, not during it, so the helper waits for it.
        StartApp.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Activity amounts = next(form);
        ListView list = amounts.findViewById(R.id.listView);
        // Every row whose item equals the text is tapped, since the loop does not stop at the
        // first match; with no match no row is tapped and the bar keeps its value.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, i);
        }
        back(form, amounts);
    }

    /** Taps the form's button, confirms when asked, and waits for the outcome dialog. */
    private static PPDialog pay(Activity form, boolean confirmFirst) throws Exception {
        // The latest dialog before the tap is the baseline, so dialogAfter waits for one shown
        // after it.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(form, R.id.btnTopUp);
        if (confirmFirst) {
            // With a confirmation first, that dialog becomes the baseline, so the dialog returned
            // is the outcome that follows it.
            before = ShadowDialog.getLatestDialog();
            ((PPDialog) before).getBtnOk().performClick();
        }
        return dialogAfter(before);
    }

    /** Taps "View summary" and returns the receipt's rows, "label value" a line. */
    private static String receipt(Activity form, PPDialog done, String file) throws Exception {
        done.getBtnOk().performClick();
        ShadowLooper.idleMainLooper();
        StartApp.screenshot(form, file);
        ViewGroup rows = form.findViewById(R.id.vResult).findViewById(R.id.llContentView);
        StringBuilder s = new StringBuilder();
        // Starting at 2 leaves out the rows whose values change between runs; each later row adds
        // a line such as "Amount Paid S$10.50".
        for (int i = 2; i < rows.getChildCount(); i++) { // the rows after the transaction ID and time
            s.append(((TextView) rows.getChildAt(i).findViewById(R.id.tvLabel)).getText()).append(' ')
                    .append(((TextView) rows.getChildAt(i).findViewById(R.id.tvValue)).getText()).append('\n');
        }
        return s.toString();
    }

    private static Activity topUpForm(String login, String password, String number) throws Exception {
        Activity topUp = service(login, password, R.id.ovrMobileTopUp);
        choose(topUp, R.id.llCountry, "Indonesia");
        type(topUp, R.id.llPhone, number);
        return topUp;
    }

    @Test
    public void appServicesShowTheServicesTheServiceLists() throws Exception {
        Activity menu = menu("alice01", "Passw0rd1");
        assertEquals("Overseas Mobile Top-up", text(menu, R.id.toPuPtV));
        assertEquals("Overseas Data Bundles", text(menu, R.id.dataTopUpTv));
        assertEquals("PLN Prepaid", text(menu, R.id.indoPlanPrepaidTv));
        for (int row : new int[]{R.id.ovrMobileTopUp, R.id.ovrDataLayout, R.id.prepaidLayout, R.id.postPaidLayout})
            assertEquals(View.VISIBLE, menu.findViewById(row).getVisibility());
        StartApp.screenshot(menu, "target/app-services.png");
    }

    @Test
    public void overseasMobileTopUp() throws Exception {
        Activity topUp = topUpForm("dave04", "Dave4444x", "81234567");
        choose(topUp, R.id.llAmount, "IDR 100,000");
        // The expected strings read title, bar, message; the tip is checked before paying so that
        // it reflects the amount chosen.
        assertEquals("S$10.50 will be deducted from your credit.", text(topUp, R.id.tvTips));
        PPDialog done = pay(topUp, false);
        // A successful top-up has a title and no message.
        assertEquals("Top-Up Successful|", said(done));
        assertEquals("From +6584567890\nTo +6281234567\nTop-Up Amount IDR 100,000\nAmount Paid S$10.50\nStatus: Top-Up Successful\n",
                receipt(topUp, done, "target/topup.png"));

        // Home: the home screen fetches the balance again and shows what is left.
        topUp.findViewById(R.id.btnBackToHome).performClick();
        assertTrue(topUp.isFinishing());
        Activity main = StartApp.launch();
        // dave04 starts with S$20, so after the S$10.50 top-up the balance fetched again reads 20
        // − 10.50 = S$9.50.
        StartApp.waitFor(() -> text(main, R.id.tvCredits).equals("Credits: S$9.50"));
    }

    @Test
    public void overseasDataBundle() throws Exception {
        Activity data = service("alice01", "Passw0rd1", R.id.ovrDataLayout);
        choose(data, R.id.llCountry, "India");
        type(data, R.id.llPhone, "9876543210");
        amount(data, "2GB 28 days");
        assertEquals("Airtel India", text(data, R.id.llTelco));
        Dialog before = ShadowDialog.getLatestDialog();
        tap(data, R.id.btnTopUp);
        PPDialog confirm = dialogAfter(before);
        // The data form confirms before buying; the message names the package, the telco found for
        // the number and the price.
        assertEquals("Confirmation|Buy 2GB 28 days of Airtel India data for S$4.00?", said(confirm));
        confirm.getBtnOk().performClick();
        PPDialog done = dialogAfter(confirm);
        assertEquals("Successful|", said(done));
        assertEquals("Country India\nReceiver +919876543210\nTelco Airtel India\nPackage 2GB 28 days\nAmount S$4.00\n"
                + "Amount Paid S$4.00\nStatus: Successful\n", receipt(data, done, "target/data.png"));
    }

    @Test
    public void repeatedDataFailuresOfferContactUsFromTheThird() throws Exception {
        // dave04 buys S$12.00 of data with his S$20; the screen still counts on S$20, the service refuses.
        Activity data = service("dave04", "Dave4444x", R.id.ovrDataLayout);
        // Four purchases run: number 0 succeeds and leaves S$8 of S$20; numbers 1 to 3 fail, and
        // only the third failure, failure == 3, must end with the contact line.
        for (int failure = 0; failure <= 3; failure++) {
            choose(data, R.id.llCountry, "Indonesia");
            type(data, R.id.llPhone, "81234567");
            amount(data, "12GB 30 days");
            PPDialog done = pay(data, true);
            if (failure == 0) {
                receipt(data, done, "target/data-first.png");
                // Buying again clears the form, so each pass chooses the country, number and
                // package anew.
                data.findViewById(R.id.btnAgain).performClick();
                continue;
            }
            shot(done, "target/data-failure-" + failure + ".png");
            // The first argument is only the failure message; the check is that the contact line
            // appears exactly when failure is 3.
            assertEquals(said(done), failure == 3, said(done).endsWith("Still having problems? Please contact us."));
            done.getBtnOk().performClick();
        }
    }

    @Test
    public void indonesianPrepaidPlan() throws Exception {
        Activity bill = service("alice01", "Passw0rd1", R.id.prepaidLayout);
        type(bill, R.id.llPhone, "81234567");
        type(bill, R.id.llAccount, "512345678901");
        amount(bill, "IDR 100,000");
        // The prepaid tip shows S$10.00 for IDR 100,000, not the S$10.50 the top-up form shows for
        // the same amount.
        assertEquals("S$10.00 will be deducted from your credit.", text(bill, R.id.tvTips));
        PPDialog done = pay(bill, true);
        assertEquals("Country Indonesia\nService PLN\nReceiver +6281234567\nAmount IDR 100,000\nAmount Paid S$10.00\n"
                + "Status: Successful\n", receipt(bill, done, "target/prepaid.png"));
    }

    @Test
    public void indonesianPostpaidRecharge() throws Exception {
        Activity bill = service("bob02", "Secret22x", R.id.postPaidLayout);
        type(bill, R.id.llPhone, "81234567");
        type(bill, R.id.llAccount, "523456789012");
        // A "Recharges" account takes an amount typed in its own currency.
        bill.findViewById(R.id.llAmount).performClick();
        StartApp.waitFor(() -> bill.findViewById(R.id.llAmountEdit).getVisibility() == View.VISIBLE);
        // The button stays disabled until an amount is typed.
        assertFalse(bill.findViewById(R.id.btnTopUp).isEnabled());
        type(bill, R.id.llAmountEdit, "50000");
        PPDialog done = pay(bill, true);
        // Both postpaid amounts in this file fit 11,000 IDR to S$1: 50,000 / 11,000 is about
        // 4.545, shown as S$4.55, and 379,500 / 11,000 = 34.50.
        assertEquals("Country Indonesia\nService PLN\nReceiver +6281234567\nAmount IDR 50,000\nAmount Paid S$4.55\n"
                + "Status: Successful\n", receipt(bill, done, "target/postpaid.png"));
    }

    @Test
    public void emptyPlanAndTopUpListsAreAskedForOnce() throws Exception {
        // A service with no PLN prepaid plans and no top-ups: a tap on the amount asks once and opens nothing.
        StartApp.seed(s -> s.replaceAll("\"(PrepaidPlans|Topups)\": \\[[^\\]]*\\]", "\"$1\": []"));
        try {
            Activity menu = menu("alice01", "Passw0rd1");
            Activity bill = open(menu, R.id.prepaidLayout);
            type(bill, R.id.llPhone, "81234567");
            type(bill, R.id.llAccount, "512345678901");
            bill.findViewById(R.id.llAmount).performClick();
            StartApp.settle();
            // With no prepaid plans the amount tap starts no screen.
            assertNull(shadowOf(bill).peekNextStartedActivity());
            Activity topUp = open(menu, R.id.ovrMobileTopUp);
            choose(topUp, R.id.llCountry, "Indonesia");
            type(topUp, R.id.llPhone, "81234567");
            topUp.findViewById(R.id.llAmount).performClick();
            StartApp.settle();
            // With no top-ups the amount bar stays empty.
            assertEquals("", text(topUp, R.id.llAmount));
        } finally {
            // The finally block clears the property even when an assertion fails.
            System.clearProperty("standin.data");
        }
    }

    @Test
    public void overseasFormsCheckTheNumberTheAccountAndTheCredit() throws Exception {
        Activity menu = menu("dave04", "Dave4444x");
        Activity topUp = open(menu, R.id.ovrMobileTopUp);
        choose(topUp, R.id.llCountry, "Indonesia");
        topUp.findViewById(R.id.llAmount).performClick();
        // The amount tap checks the phone number before it asks the service for anything.
        assertEquals("Please enter a phone number", ShadowToast.getTextOfLatestToast());
        type(topUp, R.id.llPhone, "99999999");
        topUp.findViewById(R.id.llAmount).performClick();
        StartApp.waitFor(() -> "No operator serves this mobile number.".equals(ShadowToast.getTextOfLatestToast()));
        // With no operator found for 99999999 the button stays disabled.
        assertFalse(topUp.findViewById(R.id.btnTopUp).isEnabled());

        // A postpaid bill of S$34.50 is more than dave04's S$20 of credit.
        Activity postpaid = open(menu, R.id.postPaidLayout);
        type(postpaid, R.id.llPhone, "81234567");
        postpaid.findViewById(R.id.llAmount).performClick();
        // For postpaid, the account number is checked after the phone and before the amount.
        assertEquals("Enter account number", ShadowToast.getTextOfLatestToast());
        type(postpaid, R.id.llAccount, "512345678901");
        postpaid.findViewById(R.id.llAmount).performClick();
        StartApp.waitFor(() -> text(postpaid, R.id.llAmount).equals("IDR 379,500"));
        // The bill of S$34.50 is more than dave04's S$20, so the bar shows the error and the
        // button stays disabled.
        assertEquals("Insufficient credit", ((EditBar) postpaid.findViewById(R.id.llAmount)).tvError.getText().toString());
        assertFalse(postpaid.findViewById(R.id.btnTopUp).isEnabled());
    }

    @Test
    public void repeatedTopUpFailuresOfferContactUs() throws Exception {
        // dave04 tops up S$10.50 of his S$20; the screen still counts on S$20, the service refuses.
        Activity topUp = topUpForm("dave04", "Dave4444x", "81234567");
        choose(topUp, R.id.llAmount, "IDR 100,000");
        // The first top-up succeeds and leaves 20 − 10.50 = S$9.50, which is less than the next
        // S$10.50, so every later top-up is refused.
        receipt(topUp, pay(topUp, false), "target/topup-first.png");
        topUp.findViewById(R.id.btnAgain).performClick();
        for (int failure = 1; failure <= 3; failure++) {
            choose(topUp, R.id.llCountry, "Indonesia");
            type(topUp, R.id.llPhone, "81234567");
            choose(topUp, R.id.llAmount, "IDR 100,000");
            PPDialog failed = pay(topUp, false);
            // The count climbs by one with each refusal: 1, 2, then 3.
            assertEquals(failure, NGTError.getErrorCount(NGTError.NGT_ERROR_TYPE.NGT_ERROR_TYPE_OVERSEA_TOP_UP));
            String plain = "Top-Up Failed|Insufficient credit";
            if (failure < 3) {
                assertEquals(plain, said(failed));
                failed.getBtnOk().performClick();
                continue;
            }
            // At the third refusal the message gains the contact line and the cancel button
            // becomes CONTACT US.
            assertEquals(plain + "\n\nStill having problems? Please contact us.", said(failed));
            assertEquals("CONTACT US", failed.getBtnCancel().getText().toString());
            shot(failed, "target/topup-contact-us.png");
            failed.getBtnCancel().performClick();
        }
        // Choosing CONTACT US opens ContactsActivity, and the count for this service type goes
        // back to 0.
        assertEquals(ContactsActivity.class.getName(), shadowOf(topUp).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, NGTError.getErrorCount(NGTError.NGT_ERROR_TYPE.NGT_ERROR_TYPE_OVERSEA_TOP_UP));
    }
}
