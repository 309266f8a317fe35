/*
 * Drives the partner screens under Robolectric: a user's partner list with search, details and
 * nickname editing, registering a new partner, referring a SIM reseller and applying to be one.
 * tile logs in, launches and taps a home tile; next follows the screen just started; back delivers
 * a finished child's result to its parent; dialogAfter waits for the app dialog that follows a
 * given one. Taps that open screens wait 1.3 s first because the app ignores quick repeated taps.
 * The last test checks that partner nicknames are stored apart for each logged-in user.
 */
package com.app.vivopay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.vivo.Activity.SearchListActivity;
import com.app.vivo.CustomView.EditBar;
import com.app.vivo.CustomView.PhoneEditView;
import com.app.vivo.StartApp;
import com.app.vivopay.Data.PartnerRemark;
import com.app.vivopay.Partner.PartnersActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pp.library.CustomView.sortlistview.BaseStichyListHeadersAdapter;
import pp.library.Crypt.Base64Utils;
import pp.library.Dialog.PPDialog;
import pp.library.Dialog.ScanQrDialog;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Jobs 20-22: my partners, registering a partner, referring and being a SIM reseller. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartnerJobsTest {

    @After
    public void settleReplies() throws Exception {
        // Runs StartApp.settle after each test so work it set going is dealt with before the next
        // one.
        StartApp.settle();
    }

    /** Logs the user in, runs the launcher and taps the home tile named by its label. */
    static Activity tile(String login, String password, int label) throws Exception {
        StartApp.loggedIn(login, password);
        Activity main = StartApp.launch();
        GridView grid = main.findViewById(R.id.gridView);
        // Returns the screen of the first tile with the label, and fails naming the label when
        // none has it.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((int[]) grid.getAdapter().getItem(i))[0] == label) {
                Thread.sleep(1300); // the app ignores a tap within 1.2 s of the last one
                grid.performItemClick(null, i, i);
                return next(main);
            }
        }
        throw new AssertionError("no tile " + main.getString(label));
    }

    static Activity next(Activity from) throws Exception {
        return StartApp.follow(shadowOf(from).getNextStartedActivity());
    }

    /** Hands the finished child's result back to the screen that started it. */
    static void back(Activity parent, Activity child) {
        // Asserts the child has finished first, since only then are its result code and intent
        // final.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the view that shows the given content description (icons without an id). */
    static void tapIcon(Activity a, int description) throws Exception {
        // Icons are found by content description; the first match is clicked, and an empty list
        // throws IndexOutOfBoundsException. The 1.3 s sleep keeps the tap from being ignored.
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(description), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        Thread.sleep(1300);
        found.get(0).performClick();
    }

    static void type(Activity a, int id, String s) {
        View v = a.findViewById(id);
        (v instanceof EditBar ? ((EditBar) v).editText : (EditText) v).setText(s);
        // Idles so work the text change posted, such as a search filter, runs before the caller
        // checks.
        ShadowLooper.idleMainLooper();
    }

    static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return (v instanceof EditBar ? ((EditBar) v).editText : (TextView) v).getText().toString();
    }

    static void tap(Activity a, int id) {
        // Asserts the view is enabled, so a disabled button fails the test instead of the click
        // doing nothing.
        assertTrue(a.findViewById(id).isEnabled());
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for a new dialog of the app (not the loading one) shown after the given one. */
    static PPDialog dialogAfter(Dialog before) throws Exception {
        // Comparing by reference to before keeps the still-showing earlier dialog from counting;
        // the instanceof check skips dialogs that are not PPDialogs.
        StartApp.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof PPDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (PPDialog) ShadowDialog.getLatestDialog();
    }

    /** A dialog's title and text, e.g. "Registration Successful|Your partner has been ...". */
    static String said(PPDialog d) {
        // Joins the title and the text with "|" so one assertion checks both.
        return ((TextView) d.findViewById(pp.library.R.id.tvPopUpTitle)).getText() + "|" + d.getTvPopopText().getText();
    }

    /** Saves a dialog's window as PNG (a dialog is a window of its own, not in the screen's). */
    static void shot(Dialog d, String file) throws Exception {
        // The dialog must already be laid out; a width or height of zero makes createBitmap throw.
        View view = d.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static BaseStichyListHeadersAdapter listed(Activity list, int count) throws Exception {
        // Reads the SearchListActivity's adapter and waits until it holds exactly count rows.
        BaseStichyListHeadersAdapter adapter = ((SearchListActivity) list).listAdapter;
        StartApp.waitFor(() -> adapter.getCount() == count);
        return adapter;
    }

    private static void pick(Activity list, int position) {
        ((StickyListHeadersListView) list.findViewById(R.id.list)).getWrappedList().performItemClick(null, position, position);
    }

    private static Activity partnerForm(String login, String password) throws Exception {
        Activity list = tile(login, password, R.string.STR_MY_PARTNERS);
        // The list's button with id button opens the registration form.
        tap(list, R.id.button);
        return next(list);
    }

    private static void fill(Activity form, String name, String loginId, String mobile) {
        type(form, R.id.nameEdit, name);
        type(form, R.id.userIdEdit, loginId);
        type(form, R.id.phoneEdit, mobile);
    }

    @Test
    public void myPartnersAreListedAndTheirNicknameAndRemarkKept() throws Exception {
        Activity list = tile("bob02", "Secret22x", R.string.STR_MY_PARTNERS);
        BaseStichyListHeadersAdapter adapter = listed(list, 2);
        assertEquals("Your referral code: BOB02", text(list, R.id.tvTips));
        // Headers are first letters: Alice under A, Carol under C.
        assertEquals("A", adapter.getHeaderString(0));
        assertEquals("C", adapter.getHeaderString(1));
        // Search matches part of a name regardless of case: "car" finds Carol.
        type(list, R.id.editText, "car");
        assertEquals(1, adapter.getCount());
        type(list, R.id.editText, "Shop"); // alice01's company, Tan Mobile Shop
        assertEquals(1, adapter.getCount());
        StartApp.screenshot(list, "target/partners-search.png");
        type(list, R.id.editText, "");

        pick(list, 0);
        Activity details = next(list);
        StartApp.waitFor(() -> text(details, R.id.tvLoginID).equals("Log-in ID: alice01"));
        assertEquals("Status: Active", text(details, R.id.tvStatus));
        tap(details, R.id.ivEdit);
        Activity edit = next(details);
        // An empty nickname disables Save.
        type(edit, R.id.etName, "");
        assertFalse(edit.findViewById(R.id.btnSave).isEnabled());
        // Spaces around the nickname are trimmed: " Zara " is shown as "Zara".
        type(edit, R.id.etName, " Zara ");
        type(edit, R.id.etRemark, "Meets on Fridays");
        tap(edit, R.id.btnSave);
        back(details, edit);
        assertEquals("Zara", text(details, R.id.tvName));
        assertEquals("Meets on Fridays", text(details, R.id.tvRemark));
        StartApp.screenshot(details, "target/partner-details.png");

        // Finishing the details screen and delivering its result, as a back press would, lets the
        // list take in the new nickname.
        details.finish();
        back(list, details);
        // Sorted and indexed by the nickname now: Carol first, then Zara under Z.
        assertEquals("C", adapter.getHeaderString(0));
        assertEquals("Z", adapter.getHeaderString(1));
        // The Z section starts at position 1, after Carol.
        assertEquals(1, adapter.getPositionByHeaderId('Z'));
        // The remark is stored under the partner's login ID in PartnerRemark.
        assertEquals("Meets on Fridays", PartnerRemark.getPartnerRemark("alice01").getRemark());
        StartApp.screenshot(list, "target/partners.png");
    }

    @Test
    public void registerAPartner() throws Exception {
        Activity form = partnerForm("bob02", "Secret22x");
        // A level 2 user may register any type, distributors too.
        assertEquals(View.VISIBLE, form.findViewById(R.id.rbDistributor).getVisibility());
        fill(form, "Eve Ong", "eve05", "91112222");
        // With no partnership type chosen, submit stays disabled.
        assertFalse(form.findViewById(R.id.btnSubmit).isEnabled());
        ((RadioButton) form.findViewById(R.id.rbSubDistributor)).setChecked(true);
        type(form, R.id.edCompany, "Ong Telco");
        tap(form, R.id.btnSubmit);
        PPDialog confirm = (PPDialog) ShadowDialog.getLatestDialog();
        // The confirm dialog writes 91112222 as +65 9111 2222.
        assertEquals("+65 9111 2222", ((TextView) confirm.findViewById(R.id.tvMobile)).getText().toString());
        confirm.getBtnOk().performClick();
        PPDialog result = dialogAfter(confirm);
        assertEquals("Registration Successful|Your partner has been registered successfully.", said(result));
        shot(result, "target/register.png");
        result.getBtnOk().performClick();
        assertTrue(form.isFinishing());

        Activity list = StartApp.follow(new Intent(form, PartnersActivity.class));
        // A fresh partners list holds 3: the new partner and Bob's 2.
        listed(list, 3);
    }

    @Test
    public void registrationOffersTheLevelsOfTheUserAndRefusesWrongInput() throws Exception {
        // Level 4: no type to choose, the partner is registered as 5B.
        Activity form = partnerForm("alice01", "Passw0rd1");
        assertEquals(View.GONE, form.findViewById(R.id.vPartnershipType).getVisibility());
        // 12345 is refused as a phone number by a toast before any dialog shows.
        fill(form, "Fay Goh", "fay06", "12345");
        tap(form, R.id.btnSubmit);
        assertEquals("Invalid phone number", ShadowToast.getTextOfLatestToast());

        type(form, R.id.phoneEdit, "84567890"); // dave04's number
        tap(form, R.id.btnSubmit);
        PPDialog confirm = (PPDialog) ShadowDialog.getLatestDialog();
        confirm.getBtnOk().performClick();
        PPDialog result = dialogAfter(confirm);
        assertTrue(said(result), said(result).startsWith("Registration Failed|This mobile number is already registered."));
        result.getBtnOk().performClick();
        // A failed registration leaves the form open for a correction.
        assertFalse(form.isFinishing());
    }

    @Test
    public void referASimResellerPickedFromPartners() throws Exception {
        Activity refer = tile("bob02", "Secret22x", R.string.STR_REFER_A_SIM_RESELLER);
        tapIcon(refer, R.string.STR_MY_PARTNERS);
        Activity partners = next(refer);
        listed(partners, 2);
        type(partners, R.id.editText, "Shop"); // alice01's company, Tan Mobile Shop
        listed(partners, 1);
        type(partners, R.id.editText, "");
        // Position 1, with the search cleared, is Carol.
        pick(partners, 1);
        back(refer, partners);
        assertEquals("+6583456789", ((PhoneEditView) refer.findViewById(R.id.phoneEdit)).getWholeNumber());
        assertEquals("Carol Ng", text(refer, R.id.nameEdit));
        // The details are looked up 2 s after the number changes; that enables the submit button.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        StartApp.waitFor(() -> refer.findViewById(R.id.btnContact).isEnabled());
        type(refer, R.id.etRemark, "Runs a kiosk");
        StartApp.screenshot(refer, "target/refer-form.png");
        // Remembers the latest dialog so dialogAfter waits for a newer one.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(refer, R.id.btnContact);
        PPDialog done = dialogAfter(before);
        assertEquals("Application Submitted|Thank you. We have received your application and will contact you soon.", said(done));
        shot(done, "target/refer.png");

        // Carol is referred now, so the list to pick from leaves her out.
        tapIcon(refer, R.string.STR_MY_PARTNERS);
        listed(next(refer), 1);
    }

    @Test
    public void aReferralNumberIsTypedOrScannedAndMustBeKnown() throws Exception {
        Activity refer = tile("bob02", "Secret22x", R.string.STR_REFER_A_SIM_RESELLER);
        type(refer, R.id.phoneEdit, "91234567");
        // Idling 2 s runs the delayed lookup of the typed number.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        StartApp.waitFor(() -> "This mobile number is not registered.".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown number leaves submit disabled.
        assertFalse(refer.findViewById(R.id.btnContact).isEnabled());

        type(refer, R.id.phoneEdit, "81234567");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        StartApp.waitFor(() -> text(refer, R.id.nameEdit).equals("Alice Tan"));
        assertEquals("Tan Mobile Shop", text(refer, R.id.companyEdit));
        type(refer, R.id.phoneEdit, "");
        tap(refer, R.id.btnContact);
        // An empty number is refused by a toast when contacting.
        assertEquals("Please enter a phone number", ShadowToast.getTextOfLatestToast());

        // A scanned QR code carries the number as Base64 of {"MobileNo": ...}; its lookup is at once.
        shadowOf(refer.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tapIcon(refer, R.string.STR_SCAN_QR);
        Dialog scanner = ShadowDialog.getLatestDialog();
        // Calls the scanner dialog's private callback by reflection, as if the camera had read the
        // code.
        Field callback = ScanQrDialog.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(scanner)).barcodeResult(new BarcodeResult(
                new Result(Base64Utils.encode("{\"MobileNo\":\"+6583456789\"}".getBytes()), null, null, BarcodeFormat.QR_CODE), null));
        StartApp.waitFor(() -> text(refer, R.id.nameEdit).equals("Carol Ng"));
        // Carol's name fills in without the 2 s idle, since a scanned number is looked up at once.
        assertEquals("+6583456789", ((PhoneEditView) refer.findViewById(R.id.phoneEdit)).getWholeNumber());
    }

    @Test
    public void beASimReseller() throws Exception {
        Activity apply = tile("dave04", "Dave4444x", R.string.STR_BE_A_SIM_RESELLER);
        StartApp.waitFor(() -> apply.findViewById(R.id.btnContact).isEnabled());
        // Before applying, no tips line shows.
        assertEquals(View.GONE, apply.findViewById(R.id.tvTips).getVisibility());
        type(apply, R.id.etRemark, "I sell phones at Jurong");
        tap(apply, R.id.btnContact);
        StartApp.waitFor(() -> apply.findViewById(R.id.tvTips).getVisibility() == View.VISIBLE);
        // The expected date is today's, formatted day, short month, year in the US locale,
        // matching the tips line written on submit.
        String today = new java.text.SimpleDateFormat("d MMM yyyy", java.util.Locale.US).format(new java.util.Date());
        assertEquals("Your application was submitted on " + today + ". We will contact you soon.", text(apply, R.id.tvTips));
        // After applying, the button stays disabled so the user cannot apply twice.
        assertFalse(apply.findViewById(R.id.btnContact).isEnabled());
        StartApp.screenshot(apply, "target/reseller.png");

        // Opened again, the screen shows the status the service keeps.
        Activity again = StartApp.follow(new Intent(apply, apply.getClass()));
        StartApp.waitFor(() -> again.findViewById(R.id.tvTips).getVisibility() == View.VISIBLE);
        assertEquals(text(apply, R.id.tvTips), text(again, R.id.tvTips));
        assertFalse(again.findViewById(R.id.btnContact).isEnabled());
    }

    @Test
    public void nicknamesAreKeptInTheDatabaseOfEachUser() throws Exception {
        StartApp.loggedIn("bob02", "Secret22x");
        PartnerRemark remark = new PartnerRemark();
        // Saved while Bob is logged in, the nickname is absent under Alice's login and back under
        // Bob's, so each user's remarks are kept apart.
        remark.setLoginID("alice01");
        remark.setName("Zara");
        assertTrue(remark.save());
        StartApp.loggedIn("alice01", "Passw0rd1");
        assertNull(PartnerRemark.getPartnerRemark("alice01"));
        StartApp.loggedIn("bob02", "Secret22x");
        assertEquals("Zara", PartnerRemark.getPartnerRemark("alice01").getName());
    }
}
