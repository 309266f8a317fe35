package com.app.vivopay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.vivo.StartApp;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.ComboModel;
import com.app.vivopay.Data.MemberAcountInfo;
import com.app.vivopay.Data.VasTypeInfo;
import com.app.vivopay.Main.MainActivity;
import com.app.vivopay.Network.Network;
import com.app.vivopay.VasAndPlan.AddOnComboDetailsActivity;
import com.app.vivopay.VasAndPlan.AddOnVasListActivity;
import com.app.vivopay.VasAndPlan.ComboCheckOutActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import pp.library.Networks.NormalCallback;

/** Jobs 26-28: buy a plan, buy an add-on, Bee combos and IDD rates, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlanJobsTest {

    @After
    public void settleReplies() throws Exception {
        StartApp.settle();
    }

    // Helpers shared with SimJobsTest.

    /** A seeded user logs in and taps the Main tile; returns the screen it opens. */
    static Activity tile(String login, String password, int tile) throws Exception {
        StartApp.loggedIn(login, password);
        // The double-tap guard keeps the last tap's time statically; each test's clock starts anew.
        java.lang.reflect.Field last = pp.library.Utils.OnClick.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        MainActivity main = (MainActivity) StartApp.launch();
        GridView grid = main.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((int[]) grid.getAdapter().getItem(i))[0] == tile) grid.performItemClick(null, i, i);
        return next(main);
    }

    /** Types the number into the entry screen's phone field (the screen adds 65) and taps Continue. */
    private static Activity number(Activity entry, String digits) throws Exception {
        EditText edit = entry.findViewById(R.id.phoneEdit).findViewById(R.id.etEdit);
        edit.setText("");
        for (char c : digits.toCharArray()) edit.append(String.valueOf(c));
        entry.findViewById(R.id.btnUpload).performClick();
        StartApp.waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog().isShowing() && dialog().contains(entry.getString(R.string.STR_INVALID_NUMBER_TIPS)));
        return shadowOf(entry).peekNextStartedActivity() != null ? next(entry) : null;
    }

    static void idle() {
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
    }

    /** The next screen the activity started (a camera's capture intent names none of the app's). */
    static Activity next(Activity from) throws Exception {
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()).getComponent() == null) ;
        return StartApp.follow(i);
    }

    static Activity await(Activity from) throws Exception {
        StartApp.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static String dialog() {
        return ShadowDialog.getLatestDialog() == null ? "" : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    static void waitDialog(String text) throws Exception {
        StartApp.waitFor(() -> dialog().contains(text));
    }

    /** Taps the last view showing the text (a button, a dialog button, a link). */
    static void click(View root, String text) {
        idle();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
    }

    private static void tap(AdapterView<?> list, int row) throws Exception {
        StartApp.waitFor(() -> list.getChildCount() > row);
        idle();
        list.performItemClick(list.getChildAt(row), row, row);
    }

    /** Drags the pull-to-refresh view past its end. */
    private static void pullUp(View pull) {
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 50, 0));
    }

    /** Opens a screen for +6591110001 as the screen before it does. */
    private static Intent forLine(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("planNumber", "6591110001");
    }

    /** The add-on screens from the VAS tile: number, then the VAS type at the given cell. */
    private static Activity vasType(String login, String password, String digits, int cell) throws Exception {
        Activity types = number(tile(login, password, R.string.STR_BUY_A_VAS), digits);
        tap(types.findViewById(R.id.gridView), cell);
        return next(types);
    }

    /** The Bee Combo cell, the country's combos, and the combo at the given card. */
    private static Activity combo(Activity combos, int card) throws Exception {
        RecyclerView countries = combos.findViewById(R.id.comboRecyclerView);
        StartApp.waitFor(() -> countries.getChildCount() > 0);
        Object before = MemberAcountInfo.getInstance();
        countries.getChildAt(0).findViewById(R.id.llParent).performClick();
        Activity details = next(combos);
        RecyclerView cards = details.findViewById(R.id.comboDetailsRv);
        // The member's information (expired or not) arrives as a new MemberAcountInfo.
        StartApp.waitFor(() -> cards.getChildCount() > card && MemberAcountInfo.getInstance() != before);
        idle();
        cards.getChildAt(card).findViewById(R.id.llParent).performClick();
        return details;
    }

    @Test
    public void buyAPlan() throws Exception {
        Activity plan = number(tile("alice01", "Passw0rd1", R.string.STR_BUY_A_PLAN), "91110001");
        StartApp.waitFor(() -> screen(plan).contains("S$2.00 admin fee"));
        tap(plan.findViewById(android.R.id.list), 1); // Honey Gold Plan
        plan.findViewById(R.id.btnNext).performClick();
        Activity checkout = await(plan);
        assertTrue(screen(checkout).contains("Admin fee\nS$2.00"));
        checkout.findViewById(R.id.btnConfirm).performClick();
        Activity summary = await(checkout);
        StartApp.screenshot(summary, "target/plan-summary.png");
        String shown = screen(summary);
        assertTrue(shown, shown.contains("+6591110001\nPlan\nHoney Gold Plan\nTotal\nS$10.50\nStatus\nSuccessful"));
        assertEquals(489.5, AppRepository.getUser().getCredits(), 0.001);
    }

    @Test
    public void buyAnAddOn() throws Exception {
        Activity list = vasType("alice01", "Passw0rd1", "91110001", 0); // Data
        tap(list.findViewById(android.R.id.list), 1); // 3GB Data
        Activity checkout = next(list);
        StartApp.waitFor(() -> screen(checkout).contains("Your main plan is active until 31 Dec 2030."));
        checkout.findViewById(R.id.btnConfirm).performClick();
        Activity summary = await(checkout);
        StartApp.screenshot(summary, "target/addon-summary.png");
        String shown = screen(summary);
        assertTrue(shown, shown.contains("+6591110001\nVAS\nData\nPackage\n3GB Data\nTotal\nS$8.00\nStatus\nSuccessful"));
        assertEquals(492, AppRepository.getUser().getCredits(), 0.001);
    }

    @Test
    public void beeComboAndIddRates() throws Exception {
        Activity combos = vasType("alice01", "Passw0rd1", "91110001", 5); // Bee Combo
        Activity details = combo(combos, 0); // India Combo 15
        Activity checkout = next(details);
        StartApp.waitFor(() -> screen(checkout).contains("Valid from"));
        checkout.findViewById(R.id.btnConfirm).performClick();
        Activity summary = await(checkout);
        StartApp.screenshot(summary, "target/combo-summary.png");
        String shown = screen(summary);
        assertTrue(shown, shown.contains("+6591110001\nCombo Package\nIndia Combo 15\nTotal\nS$15.00\nStatus\nSuccessful"));

        // The international combo links to the IDD 1539 rates of its country, read from assets/iddRate.json.
        ((RecyclerView) details.findViewById(R.id.comboDetailsRv)).getChildAt(1).findViewById(R.id.viewCountryRatesTv).performClick();
        Activity rates = next(details);
        assertTrue(screen(rates).contains("India\n+91"));
        idle();
        rates.findViewById(R.id.vClickHere).performClick();
        idle();
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(popup.getWidth(), popup.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        popup.draw(new android.graphics.Canvas(bitmap));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/idd-rate-dialog.png")) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(dialog(), dialog().contains("India\n+91\nMobile\nS$0.02/min\nFixed Line\nS$0.02/min"));
    }

    @Test
    public void planRulesUnknownNumberSamePlanAndReactivation() throws Exception {
        Activity entry = tile("alice01", "Passw0rd1", R.string.STR_BUY_A_PLAN);
        assertNull(number(entry, "99990000"));
        waitDialog(entry.getString(R.string.STR_INVALID_NUMBER_TIPS));
        ShadowDialog.getLatestDialog().dismiss();

        // The line's own, active plan asks before it is bought again.
        Activity plan = number(entry, "91110001");
        tap(plan.findViewById(android.R.id.list), 0);
        plan.findViewById(R.id.btnNext).performClick();
        waitDialog(plan.getString(R.string.STR_CHANGE_PLAN_CONFIRM_MESSAGE));
        ShadowDialog.getLatestDialog().dismiss();

        // An expired line pays the reactivation fee instead of the change fee.
        idle();
        Activity expired = number(entry, "91110002");
        StartApp.waitFor(() -> screen(expired).contains("S$4.00 admin fee"));
    }

    @Test
    public void aSubscribedPlanIsNotBought() throws Exception {
        // +6582345678 holds Honey Unlimited: greyed, the plan stays unpicked and Continue asks for a plan.
        Activity plan = number(tile("alice01", "Passw0rd1", R.string.STR_BUY_A_PLAN), "82345678");
        ListView list = plan.findViewById(android.R.id.list);
        StartApp.waitFor(() -> list.getCount() > 2);
        list.setSelection(2); // scrolled down to Honey Unlimited
        idle();
        list.performItemClick(null, 2, 2);
        idle();
        StartApp.screenshot(plan, "target/plan-subscribed.png");
        assertTrue(screen(plan).contains(plan.getString(R.string.lb_already_subscribed)));
        plan.findViewById(R.id.btnNext).performClick();
        assertEquals(plan.getString(R.string.STR_SELECT_SIM_PLAN), ShadowToast.getTextOfLatestToast());

        // With no plan list at all (the service gone), Continue asks for a plan as well.
        server.StandInServer.stop();
        Activity offline = StartApp.follow(plan.getIntent());
        StartApp.settle();
        offline.findViewById(R.id.btnNext).performClick();
        assertEquals(plan.getString(R.string.STR_SELECT_SIM_PLAN), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyAddOnListPullsFromTheStartAndRefusedCombosAreReported() throws Exception {
        // A VAS type with no packages yet: pulling up asks for the first page again and ends the pull.
        StartApp.loggedIn("alice01", "Passw0rd1");
        Activity list = StartApp.follow(forLine(AddOnVasListActivity.class)
                .putExtra("vasType", new Gson().fromJson("{\"ID\":7,\"VASType\":\"Video\"}", VasTypeInfo.class)));
        StartApp.settle();
        PullToRefreshBase<?> pull = list.findViewById(R.id.gvVas);
        pullUp(pull);
        StartApp.settle();
        assertEquals(View.GONE, pull.getLoadingLayoutProxy().getVisibility());

        // Without a session the service refuses the combo list and title; each request says so.
        StartApp.service();
        ArrayList<String> codes = new ArrayList<>();
        NormalCallback said = new NormalCallback() {
            public void onSuccess(Object result) { codes.add("ok"); }
            public void onError(String code, String message) { codes.add(code); }
        };
        Network.getInstance().requestComboInfo(said);
        Network.getInstance().requestComboTitle(said);
        StartApp.waitFor(() -> codes.size() == 2);
        assertEquals("[1000, 1000]", codes.toString());
    }

    @Test
    public void combosWithoutSomeValuesAndRecycledCards() throws Exception {
        // Combos that leave out data, calls, SMS, IDD minutes or IDD calls show without those lines,
        // on the cards and at checkout; the last of each four has an IDD count and an extra offering.
        StartApp.loggedIn("alice01", "Passw0rd1");
        String none = "\"Title\":\"T\",\"ProductOffers\":[],\"StandardOffers\":[]}";
        String four = "{\"ComboType\":0,\"Country\":\"Bangladesh\"," + none + ",{\"ComboType\":0,\"Country\":\"India\"," + none
                + ",{\"ComboType\":1,\"Country\":\"India\"," + none
                + ",{\"ComboType\":1,\"Country\":\"India\",\"IDDCalls\":\"120\","
                + "\"ProductOffers\":[],\"StandardOffers\":[{\"Type\":\"Data\",\"Quantity\":\"1GB\"}]}";
        ComboModel combos = new Gson().fromJson("{\"Country\":\"India\",\"ComboDetails\":["
                + String.join(",", Collections.nCopies(4, four)) + "]}", ComboModel.class);
        RecyclerView cards = StartApp.follow(forLine(AddOnComboDetailsActivity.class)
                .putExtra(AddOnComboDetailsActivity.EXTRA_ADD_ONS, combos)).findViewById(R.id.comboDetailsRv);
        // Scrolled down, each card bound anew shows its own offerings and links only.
        for (int i = 0; i < 12; i++) cards.scrollBy(0, 150);
        idle();
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            boolean last = cards.getChildAdapterPosition(card) % 4 == 3;
            assertEquals(View.GONE, card.findViewById(R.id.dataTv).getVisibility());
            assertEquals(last ? View.VISIBLE : View.GONE, card.findViewById(R.id.viewCountryRatesTv).getVisibility());
            assertEquals(last ? 1 : 0, ((ViewGroup) card.findViewById(R.id.extraOfferingsLayout)).getChildCount());
        }
        for (int i = 0; i < 3; i++) {
            Activity checkout = StartApp.follow(forLine(ComboCheckOutActivity.class)
                    .putExtra(ComboCheckOutActivity.EXTRA_ADDONS, combos.getComboDetailsList().get(i)));
            assertEquals(View.GONE, checkout.findViewById(R.id.iddTv).getVisibility());
        }
    }

    @Test
    public void addOnRulesSocialBundleStillActiveAndPaging() throws Exception {
        Activity list = vasType("alice01", "Passw0rd1", "91110001", 4); // Social Bundles
        GridView grid = list.findViewById(android.R.id.list);
        tap(grid, 0);
        Activity checkout = next(list);
        StartApp.waitFor(() -> screen(checkout).contains("Your main plan is active until"));
        checkout.findViewById(R.id.btnConfirm).performClick();
        Activity summary = await(checkout);

        // Pulling past the end asks for the packages after the last one shown: none are added twice.
        pullUp(list.findViewById(R.id.gvVas));
        idle();
        StartApp.waitFor(() -> grid.getAdapter().getCount() == 1);

        // A Social Bundle with balance left blocks buying another: Buy a VAS Again, the same number and type.
        click(summary.getWindow().getDecorView(), summary.getString(R.string.STR_BUY_A_VAS_AGAIN));
        Activity types = number(next(summary), "91110001");
        tap(types.findViewById(R.id.gridView), 4);
        Activity again = next(types);
        GridView packages = again.findViewById(android.R.id.list);
        // The usages reply (which sets the block) hides the loading dialog the two requests share.
        StartApp.waitFor(() -> packages.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
        tap(packages, 0);
        waitDialog("existing Social Bundle Add-On still active");
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void comboRulesExpiredMemberAndTooLittleCredit() throws Exception {
        Activity combos = vasType("alice01", "Passw0rd1", "91110002", 5);
        Activity details = combo(combos, 0);
        waitDialog("Membership of +6591110002 subscriber is Expired");
        assertNull(shadowOf(details).getNextStartedActivity());

        Activity poor = vasType("dave04", "Dave4444x", "91110001", 5); // 20 credits
        Activity checkout = next(combo(poor, 1)); // India IDD Combo 25
        StartApp.waitFor(() -> screen(checkout).contains("Valid from"));
        checkout.findViewById(R.id.btnConfirm).performClick();
        waitDialog(checkout.getString(R.string.STR_INSUFFICENT_VP_TIPS));
    }
}
