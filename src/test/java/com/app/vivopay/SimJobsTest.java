/*
 * Drives the SIM registration and SIM replacement screens end to end under Robolectric, reusing
 * the login, click and wait helpers of PlanJobsTest. A registration runs inside one SimCardReg
 * whose ViewPager is stepped through numbered pages. start covers the ID type, both card photos
 * and the pass number. address or searchWithUnit fill the address page. finish walks plan, number,
 * SIM barcode, parental control and confirmation, then returns the summary activity. Every step
 * waits for the pager's position before touching views, because page() reads whichever fragment is
 * current. FileProvider's static cache is cleared before each test and StartApp.settle runs after
 * each one.
 */
package com.app.vivopay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.app.vivopay.PlanJobsTest.await;
import static com.app.vivopay.PlanJobsTest.click;
import static com.app.vivopay.PlanJobsTest.idle;
import static com.app.vivopay.PlanJobsTest.next;
import static com.app.vivopay.PlanJobsTest.screen;
import static com.app.vivopay.PlanJobsTest.waitDialog;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.app.vivo.StartApp;
import com.app.vivopay.SIMCard.SimCardReg;
import com.app.vivopay.SIMCard.SimCardRegStep5;
import com.github.ksoichiro.android.observablescrollview.CacheFragmentStatePagerAdapter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;

import server.StandInServer;

/** Jobs 29-30: SIM registration for each ID type, and SIM replacement, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {SimJobsTest.RealTabHost.class, SimJobsTest.RealTabSpec.class})
public class SimJobsTest {

    // JUnit runs this after every test, failed ones included, so StartApp.settle always gets its
    // turn before the next test's setup.
    @After
    public void settleReplies() throws Exception {
        StartApp.settle();
    }

    /** Robolectric's TabHost shadow puts the tab indicators beside the tabs; these let the real TabHost run. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // Paired with RealTabHost in @Config; it declares no methods, so no TabSpec call is replaced
    // by shadow code.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** FileProvider keeps its roots in a static cache, made with the first test's data folder; each test has its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is private and static, so reflection is the only way to reach it; once the map is
        // emptied, the next lookup builds its roots again from this test's folders.
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** alice01 (4C) logs in and taps the Main tile; the camera permission is granted as a user grants it. */
    private static Activity tile(int tile) throws Exception {
        // The camera grant comes after the tile's screen is open but before any photo or scan
        // step; it is given on the application's shadow, so every activity the test reaches sees
        // it.
        Activity first = PlanJobsTest.tile("alice01", "Passw0rd1", tile);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return first;
    }

    private static ViewPager pager(SimCardReg reg) {
        return reg.findViewById(R.id.pager);
    }

    /** The registration step shown now. */
    private static View page(SimCardReg reg) {
        // Reads the fragment the adapter has cached for the current position, so it is only valid
        // once the pager has settled on that page, which onPage waits for.
        return ((CacheFragmentStatePagerAdapter) pager(reg).getAdapter()).getItemAt(pager(reg).getCurrentItem()).getView();
    }

    private static void onPage(SimCardReg reg, int page) throws Exception {
        // Polls until the pager reaches the index, then idles the main looper so the new page's
        // views exist before callers look them up.
        StartApp.waitFor(() -> pager(reg).getCurrentItem() == page);
        idle();
    }

    /** Step 1: the camera (a device) hands back a photo of the card as the activity result. */
    private static void photo(SimCardReg reg, int side, String name) throws Exception {
        // side is the id of one included card layout, so llTake and imagvIcon are looked up inside
        // it; this keeps the front and back controls apart.
        page(reg).findViewById(side).findViewById(R.id.llTake).performClick();
        LinearLayout menu = ShadowDialog.getLatestDialog().findViewById(pp.library.R.id.contentView);
        menu.getChildAt(1).performClick(); // Camera
        Intent capture = shadowOf(reg).getNextStartedActivityForResult().intent;
        // 856 by 540 pixels is ten pixels per millimetre of an ID-1 card (85.6 by 54 mm); the
        // solid colour just gives the JPEG some content.
        Bitmap card = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
        card.eraseColor(0xFF3366CC);
        // The file is written before receiveResult, so the named photo is already on disk in the
        // cache folder when the result arrives.
        try (FileOutputStream out = new FileOutputStream(new File(reg.getCacheDir(), name))) {
            card.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the exact intent that the camera choice started, with RESULT_OK and a null data
        // intent.
        shadowOf(reg).receiveResult(capture, Activity.RESULT_OK, null);
        ImageView shown = page(reg).findViewById(side).findViewById(R.id.imagvIcon);
        // Rather than asserting at once, the test polls until the preview shows a drawable, so the
        // photo step counts as done only once the image is displayed.
        StartApp.waitFor(() -> shown.getDrawable() != null);
    }

    /** The ID-type list, the type at the given row, both photos, then the pass number and Continue. */
    private static SimCardReg start(Activity ids, int idType, String pass) throws Exception {
        // Rows are chosen by position; the tests use 0 for NRIC, 1 for a work permit and 2 for an
        // S Pass.
        RecyclerView rv = ids.findViewById(R.id.idRecyclerView);
        StartApp.waitFor(() -> rv.getChildCount() > 0);
        rv.getChildAt(idType).findViewById(R.id.buttonID).performClick();
        SimCardReg reg = (SimCardReg) next(ids);
        idle();
        photo(reg, R.id.inFront, "front.jpg");
        photo(reg, R.id.inBack, "back.jpg");
        // Upload moves from page 0 (photos) to page 1 (pass number); the refusal test shows it
        // staying on page 0 when no photos were given.
        page(reg).findViewById(R.id.btnUpload).performClick();
        onPage(reg, 1);
        ((EditText) page(reg).findViewById(R.id.etKey)).setText(pass);
        // Returns right after Next without waiting, so each caller decides what to expect next:
        // page 2, or a refusal dialog as in the expired-pass and full-pass cases.
        page(reg).findViewById(R.id.btnNext).performClick();
        return reg;
    }

    /** Types into the address search and picks its first suggestion, or types the fields by hand when none. */
    private static void address(SimCardReg reg, String search, String... byHand) throws Exception {
        AutoCompleteTextView box = page(reg).findViewById(R.id.ed_search_location_map);
        box.setText(search);
        idle();
        // The two paths wait on different signals: with hand-typed values the address fields
        // layout must become visible; otherwise the suggestion list must hold at least one entry.
        StartApp.waitFor(() -> byHand.length > 0 ? page(reg).findViewById(R.id.addressFieldsLayout).getVisibility() == View.VISIBLE
                : box.getAdapter().getCount() > 0);
        if (byHand.length == 0) box.getOnItemClickListener().onItemClick(null, null, 0, 0); // as a tap on the first suggestion
        // Hand-typed values are matched by position, first postal code, then house, then street,
        // so at most three may be given.
        int[] fields = {R.id.postalCodeEdt, R.id.houseEdt, R.id.streetEdt};
        for (int i = 0; i < byHand.length; i++) ((EditText) page(reg).findViewById(fields[i])).setText(byHand[i]);
        page(reg).findViewById(R.id.btnNext).performClick();
    }

    /** A search is sent whole: with its unit after "#" it matches no seeded address, so the fields open for typing. */
    private static void searchWithUnit(SimCardReg reg) throws Exception {
        ((AutoCompleteTextView) page(reg).findViewById(R.id.ed_search_location_map)).setText("10 Anson Road #05-01");
        idle();
        // isShown is true only when the field and all its parents are visible, so this waits for
        // the hand-entry fields to actually open.
        StartApp.waitFor(() -> page(reg).findViewById(R.id.postalCodeEdt).isShown());
    }

    /** The screen goes to the background and comes back: its camera preview starts again. */
    private static void leaveAndReturn(Activity screen) {
        // performPause and performResume are not public Activity methods, so reflection runs the
        // pause and resume steps without rebuilding the activity or its fragments.
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performPause");
        // The boolean and String arguments give the parameter list that performResume is looked up
        // by; a different list would match no method.
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "return"));
        // The barcode view must hold a camera instance again after resume; the scan steps that
        // follow rely on this.
        assertTrue(((DecoratedBarcodeView) screen.findViewById(R.id.barcode)).getBarcodeView().getCameraInstance() != null);
    }

    /** From the plan step on: plan row, number tab, SIM barcode scanned or typed, parental control; returns the summary. */
    private static Activity finish(SimCardReg reg, int plan, int tab, String barcode, boolean scan, boolean parental) throws Exception {
        // Pages used here: 4 plan, 5 number, 6 SIM barcode, 7 parental control, 8 confirmation.
        onPage(reg, 4);
        AdapterView<?> plans = page(reg).findViewById(android.R.id.list);
        StartApp.waitFor(() -> plans.getChildCount() > 0);
        // The same index serves as view, position and id, so the list's click listener sees a
        // normal tap on that row.
        plans.performItemClick(plans.getChildAt(plan), plan, plan);
        page(reg).findViewById(R.id.btnNext).performClick();
        onPage(reg, 5);
        TabHost tabs = page(reg).findViewById(R.id.tabHost);
        // Tab 0 holds the normal numbers (lvNormal) and any other tab the golden ones (lvGolden);
        // the grid is then looked up under the matching layout.
        tabs.getTabWidget().getChildTabViewAt(tab).performClick();
        GridView numbers = page(reg).findViewById(tab == 0 ? R.id.lvNormal : R.id.lvGolden).findViewById(android.R.id.list);
        StartApp.waitFor(() -> numbers.getChildCount() > 0);
        // Always the first number in the grid; the phone numbers asserted in the summaries depend
        // on this choice.
        numbers.performItemClick(numbers.getChildAt(0), 0, 0);
        page(reg).findViewById(R.id.btnNext).performClick();
        onPage(reg, 6);
        if (scan) {
            leaveAndReturn(reg);
            // The scan path skips the camera: the fragment at adapter index 6 is the barcode
            // receiver, and a CODE_128 result is handed to it directly after the pause and resume
            // cycle.
            BarcodeCallback scanner = (SimCardRegStep5) ((CacheFragmentStatePagerAdapter) pager(reg).getAdapter()).getItemAt(6);
            scanner.barcodeResult(new BarcodeResult(new Result(barcode, null, null, BarcodeFormat.CODE_128), null));
        } else {
            ((EditText) page(reg).findViewById(R.id.etCode)).setText(barcode);
            page(reg).findViewById(R.id.btnNext).performClick();
        }
        onPage(reg, 7);
        page(reg).findViewById(parental ? R.id.btnYes : R.id.btnNO).performClick();
        onPage(reg, 8);
        // The screenshot is taken on the confirmation page, before Confirm closes SimCardReg.
        StartApp.screenshot(reg, "target/sim-confirm.png");
        page(reg).findViewById(R.id.btnConfirm).performClick();
        // Confirm finishes SimCardReg; next(reg) then returns the activity it started, the
        // summary.
        StartApp.waitFor(reg::isFinishing);
        return next(reg);
    }

    @Test
    public void registerWithNric() throws Exception {
        // Row 0 with an NRIC-form number.
        SimCardReg reg = start(tile(R.string.STR_SIMCARD_REGISTRATION), 0, "S7654321D");
        onPage(reg, 2);
        // With no hand-typed values, the first address suggestion is taken.
        address(reg, "anson");
        // Honey Unlimited, held by this pass's line, is greyed: tapped, it leaves no plan to continue with.
        onPage(reg, 4);
        AdapterView<?> plans = page(reg).findViewById(android.R.id.list);
        StartApp.waitFor(() -> plans.getChildCount() > 2);
        // Row 2 is picked on purpose; Next must then refuse with the select-plan toast and stay on
        // the plan page.
        plans.performItemClick(plans.getChildAt(2), 2, 2);
        page(reg).findViewById(R.id.btnNext).performClick();
        assertEquals(reg.getString(R.string.STR_SELECT_SIM_PLAN), ShadowToast.getTextOfLatestToast());
        // Plan row 1, normal-number tab, scanned barcode, parental control on.
        Activity summary = finish(reg, 1, 0, "8965010000000000101", true, true);
        StartApp.screenshot(summary, "target/sim-reg-nric.png");
        String shown = screen(summary);
        assertTrue(shown, shown.contains("S$488.50") && shown.contains(
                "Honey Gold Plan\nPhone Number\n+6588810001\nBarcode\n8965010000000000101\nTotal\nS$11.50\nStatus\nSuccessful"));
        // Registered, the number is no longer held in reserve, so closing SimCardReg leaves it alone.
        assertFalse(reg.getSimInfo().isReserve());
    }

    @Test
    public void registerWithWorkPermitFromDormitoryListThenPassIsFull() throws Exception {
        Activity ids = tile(R.string.STR_SIMCARD_REGISTRATION);
        // Row 1 with a work-permit number; the later part of the test registers again with the
        // same number.
        SimCardReg reg = start(ids, 1, "G1234567N");
        onPage(reg, 2);
        ((EditText) page(reg).findViewById(R.id.pinNumberEdt)).setText("G1234567N");
        page(reg).findViewById(R.id.othersCheckBox).performClick(); // an address of one's own is searched on the next step
        page(reg).findViewById(R.id.btnNext).performClick();
        onPage(reg, 3);
        // On page 3 the own-address search is tried, then onClickLeftButton steps back to page 2
        // so the dormitory option can be chosen instead.
        searchWithUnit(reg);
        reg.onClickLeftButton(null);
        onPage(reg, 2);
        page(reg).findViewById(R.id.dormCheckBox).performClick();
        page(reg).findViewById(R.id.btnNext).performClick();
        onPage(reg, 3);
        RecyclerView dorms = page(reg).findViewById(R.id.addressRecyclerView);
        // Waits for more than one dormitory row, so the filter below has more than one row to
        // narrow down.
        StartApp.waitFor(() -> dorms.getChildCount() > 1);
        ((EditText) page(reg).findViewById(R.id.dormAddresSearchEdt)).setText("tuas");
        idle();
        // Typing "tuas" must leave exactly one dormitory in the adapter; its row is then tapped,
        // which moves on to the plan step.
        assertEquals(1, dorms.getAdapter().getItemCount());
        dorms.getChildAt(0).performClick();
        // Plan row 0, golden-number tab, barcode typed, parental control off.
        Activity summary = finish(reg, 0, 1, "8965010000000000102", false, false);
        StartApp.screenshot(summary, "target/sim-reg-wp.png");
        String shown = screen(summary);
        assertTrue(shown, shown.contains("Honey Silver Plan\nPhone Number\n+6588888888\nBarcode\n8965010000000000102\nTotal\nS$44.50"));
        // The pass now has its third line, the most the service allows: the next registration is refused.
        click(summary.getWindow().getDecorView(), summary.getString(R.string.lb_register_again));
        // A new ID-type screen opens from the summary, and the same row and pass go through start
        // again; this time Next on the pass page must bring up the maximum-registration dialog.
        start(next(summary), 1, "G1234567N");
        waitDialog(summary.getString(R.string.STR_MAX_REGISTER_TIPS));
    }

    @Test
    public void registerWithSPassAddressByHand() throws Exception {
        // Row 2 with the same pass number as the work-permit test.
        SimCardReg reg = start(tile(R.string.STR_SIMCARD_REGISTRATION), 2, "G1234567N");
        onPage(reg, 2);
        ((EditText) page(reg).findViewById(R.id.pinNumberEdt)).setText("G1234567N");
        // The search with a unit opens the hand-entry fields first; address then overwrites the
        // search text and types postal code, house and street.
        searchWithUnit(reg);
        address(reg, "5 Nowhere Lane", "123456", "5", "Nowhere Lane");
        onPage(reg, 4);
        AdapterView<?> plans = page(reg).findViewById(android.R.id.list);
        StartApp.waitFor(() -> plans.getChildCount() > 2);
        assertFalse(screen(reg).contains(reg.getString(R.string.lb_already_subscribed))); // no line of G1234567N holds Honey Unlimited
        // Plan row 0, normal-number tab, barcode typed, parental control on.
        Activity summary = finish(reg, 0, 0, "8965010000000000103", false, true);
        String shown = screen(summary);
        assertTrue(shown, shown.contains("Honey Silver Plan\nPhone Number\n+6588810001\nBarcode\n8965010000000000103\nTotal\nS$9.50"));
    }

    @Test
    public void registrationRefusesMissingPhotosAnExpiredPassAndAnEmptyAddress() throws Exception {
        Activity ids = tile(R.string.STR_SIMCARD_REGISTRATION);
        RecyclerView rv = ids.findViewById(R.id.idRecyclerView);
        StartApp.waitFor(() -> rv.getChildCount() > 0);
        // Opens a registration by hand instead of through start, so Upload can be pressed with no
        // photos at all.
        rv.getChildAt(0).findViewById(R.id.buttonID).performClick();
        SimCardReg first = (SimCardReg) next(ids);
        idle();
        page(first).findViewById(R.id.btnUpload).performClick();
        assertEquals(first.getString(R.string.STR_INPUT_PICTURE), ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager(first).getCurrentItem());

        // A second registration opened from the same ID list; this pass number must bring up the
        // invalid-work-pass dialog and leave the pager on page 1.
        SimCardReg reg = start(ids, 0, "G7777777X");
        waitDialog(reg.getString(R.string.STR_INVALID_WORK_PASS));
        assertEquals(1, pager(reg).getCurrentItem());

        // The dialog is dismissed first, so the retyped pass is entered on the page and not behind
        // the dialog.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) page(reg).findViewById(R.id.etKey)).setText("S7654321D");
        page(reg).findViewById(R.id.btnNext).performClick();
        onPage(reg, 2);
        // Next with an empty address puts the error on the search box itself; the pager stays on
        // page 2.
        page(reg).findViewById(R.id.btnNext).performClick();
        assertEquals("Please enter Address to continue registration",
                ((EditText) page(reg).findViewById(R.id.ed_search_location_map)).getError().toString());
        assertEquals(2, pager(reg).getCurrentItem());

        searchWithUnit(reg);
        // Each hand-entry field gets "10", enough to get past the address check.
        for (int id : new int[]{R.id.postalCodeEdt, R.id.houseEdt, R.id.streetEdt}) ((EditText) page(reg).findViewById(id)).setText("10");
        StandInServer.stop(); // the plan list then fails to load: Next asks for a plan
        page(reg).findViewById(R.id.btnNext).performClick();
        onPage(reg, 4);
        // Lets the failed plan request finish before Next, so the toast comes from the empty plan
        // list.
        StartApp.settle();
        page(reg).findViewById(R.id.btnNext).performClick();
        assertEquals(reg.getString(R.string.STR_SELECT_SIM_PLAN), ShadowToast.getTextOfLatestToast());
    }

    /** SIM replacement: a work-pass number lists its lines; the member, the admin fee, the new SIM, check-out, summary. */
    @Test
    public void replaceSim() throws Exception {
        // The replacement entry screen takes a pass number or a phone number in the same field.
        Activity entry = tile(R.string.STR_SIM_REPLACEMENT);
        ((EditText) entry.findViewById(R.id.phoneEdit).findViewById(R.id.etEdit)).setText("G1234567N");
        entry.findViewById(R.id.btnUpload).performClick();
        Activity members = await(entry);
        RecyclerView rv = members.findViewById(R.id.usersRecyclerView);
        // Waits for at least two member rows: row 0 is the one to pick and row 1 the disabled one.
        StartApp.waitFor(() -> rv.getChildCount() > 1);
        idle();
        assertFalse(rv.getChildAt(1).findViewById(R.id.parentLayout).isEnabled()); // its plan has expired
        rv.getChildAt(0).findViewById(R.id.parentLayout).performClick();
        click(members.getWindow().getDecorView(), members.getString(R.string.STR_CONTINUE));
        Activity member = next(members);
        // The member screen is ready once it shows the S$5 admin fee label; Continue is pressed
        // only after that.
        StartApp.waitFor(() -> screen(member).contains("S$5 " + member.getString(R.string.ADMIN_FEE_MODEL_CHANGE_SIM)));
        click(member.getWindow().getDecorView(), member.getString(R.string.STR_CONTINUE));
        Activity scan = next(member);
        // The scan activity itself is the BarcodeCallback, so after the pause and resume check the
        // SIM number is delivered to it directly.
        leaveAndReturn(scan);
        ((BarcodeCallback) scan).barcodeResult(new BarcodeResult(new Result("8965010000000000104", null, null, BarcodeFormat.CODE_128), null));
        Activity checkout = await(scan);
        // The checkout total equals the admin fee, S$5.00.
        assertTrue(screen(checkout).contains("S$5.00"));
        click(checkout.getWindow().getDecorView(), checkout.getString(R.string.lb_confirm));
        Activity summary = await(checkout);
        StartApp.screenshot(summary, "target/sim-replace.png");
        String shown = screen(summary);
        assertTrue(shown, shown.contains("S$495.00") && shown.contains("+6591110001") && shown.contains("8965010000000000104") && shown.contains("S$5.00"));
    }

    @Test
    public void replacementRefusesAnUnknownNumberAndAnInvalidSim() throws Exception {
        Activity entry = tile(R.string.STR_SIM_REPLACEMENT);
        ((EditText) entry.findViewById(R.id.phoneEdit).findViewById(R.id.etEdit)).setText("6599990000");
        entry.findViewById(R.id.btnUpload).performClick();
        waitDialog(entry.getString(R.string.STR_NUMBER_INVALID));

        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) entry.findViewById(R.id.phoneEdit).findViewById(R.id.etEdit)).setText("6591110001");
        // The entry field is reused after the dialog is dismissed, and Continue is found by its
        // label text.
        click(entry.getWindow().getDecorView(), entry.getString(R.string.STR_CONTINUE));
        Activity member = await(entry); // a single line: straight to the member
        StartApp.waitFor(() -> screen(member).contains("S$5 "));
        click(member.getWindow().getDecorView(), member.getString(R.string.STR_CONTINUE));
        Activity scan = next(member);
        ((EditText) scan.findViewById(R.id.etCode)).setText("8965010000000000011"); // the line's own SIM, in use
        scan.findViewById(R.id.btnNext).performClick();
        // A SIM that is already in use is refused with the invalid-SIM dialog on the scan screen.
        waitDialog(scan.getString(R.string.STR_SIM_CARD_INVALID));
    }
}
