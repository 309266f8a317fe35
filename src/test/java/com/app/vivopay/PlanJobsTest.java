package com.app.vivopay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.vivo.StartApp;
import com.app.vivo.CustomView.PhoneEditView;
import com.app.vivopay.Main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


/** Jobs 26-28: buy a plan, buy an add-on, Bee combos and IDD rates. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlanJobsTest {

    /** Logs in, launches, and taps the Main tile of the given string; returns the screen it opens. */
    private Activity tile(String login, String password, int tile) throws Exception {
        StartApp.loggedIn(login, password);
        MainActivity main = (MainActivity) StartApp.launch();
        GridView grid = main.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((int[]) grid.getAdapter().getItem(i))[0] == tile) {
                idle();
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        return next(main);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static Activity next(Activity from) throws Exception {
        return StartApp.follow(shadowOf(from).getNextStartedActivity());
    }

    /** Types a number digit by digit into a PhoneEditView, as a user does. */
    private static void type(PhoneEditView edit, String digits) {
        for (char c : digits.toCharArray()) edit.editText.append(String.valueOf(c));
    }

    private static void click(Activity a, int id) {
        idle();
        a.findViewById(id).performClick();
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    @Test
    public void buyAPlan() throws Exception {
        Activity entry = tile("alice01", "Passw0rd1", R.string.STR_BUY_A_PLAN);
        type(entry.findViewById(R.id.phoneEdit), "91110001");
        System.out.println("typed: " + ((PhoneEditView) entry.findViewById(R.id.phoneEdit)).getMobileNumber());
        click(entry, R.id.btnUpload);
        StartApp.waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
        Activity plan = next(entry);
        StartApp.waitFor(() -> ((AdapterView<?>) plan.findViewById(android.R.id.list)).getAdapter() != null);
        ListView list = plan.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(1), 1, 1);
        click(plan, R.id.btnNext);
        StartApp.waitFor(() -> shadowOf(plan).peekNextStartedActivity() != null);
        Activity checkout = next(plan);
        System.out.println(texts(checkout.getWindow().getDecorView()));
        StartApp.screenshot(checkout, "target/checkout.png");
        click(checkout, R.id.btnConfirm);
        StartApp.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        Activity summary = next(checkout);
        System.out.println(texts(summary.getWindow().getDecorView()));
        StartApp.screenshot(summary, "target/plansummary.png");
    }

    @Test
    public void buyAnAddOn() throws Exception {
        Activity entry = tile("alice01", "Passw0rd1", R.string.STR_BUY_A_VAS);
        type(entry.findViewById(R.id.phoneEdit), "91110001");
        click(entry, R.id.btnUpload);
        StartApp.waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
        Activity types = next(entry);
        GridView grid = types.findViewById(R.id.gridView);
        StartApp.waitFor(() -> grid.getAdapter() != null);
        System.out.println(texts(types.getWindow().getDecorView()));
        StartApp.screenshot(types, "target/vastypes.png");
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity list = next(types);
        GridView gv = list.findViewById(android.R.id.list);
        StartApp.waitFor(() -> gv.getAdapter() != null);
        System.out.println(texts(list.getWindow().getDecorView()));
        StartApp.screenshot(list, "target/vaslist.png");
        gv.performItemClick(gv.getChildAt(1), 1, 1);
        Activity checkout = next(list);
        idle();
        StartApp.waitFor(() -> ((TextView) checkout.findViewById(R.id.tvExpire)).getText().length() > 0);
        System.out.println(texts(checkout.getWindow().getDecorView()));
        StartApp.screenshot(checkout, "target/vascheckout.png");
        click(checkout, R.id.btnConfirm);
        StartApp.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        Activity summary = next(checkout);
        System.out.println(texts(summary.getWindow().getDecorView()));
        StartApp.screenshot(summary, "target/vassummary.png");
    }

    @Test
    public void beeCombo() throws Exception {
        Activity entry = tile("alice01", "Passw0rd1", R.string.STR_BUY_A_VAS);
        type(entry.findViewById(R.id.phoneEdit), "91110001");
        click(entry, R.id.btnUpload);
        StartApp.waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
        Activity types = next(entry);
        GridView grid = types.findViewById(R.id.gridView);
        StartApp.waitFor(() -> grid.getAdapter() != null);
        idle();
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        Activity combos = next(types);
        android.support.v7.widget.RecyclerView rv = combos.findViewById(R.id.comboRecyclerView);
        StartApp.waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        idle();
        System.out.println(texts(combos.getWindow().getDecorView()));
        StartApp.screenshot(combos, "target/combos.png");
        rv.getChildAt(0).findViewById(R.id.llParent).performClick();
        Activity details = next(combos);
        android.support.v7.widget.RecyclerView drv = details.findViewById(R.id.comboDetailsRv);
        idle();
        StartApp.waitFor(() -> drv.getChildCount() > 0);
        System.out.println(texts(details.getWindow().getDecorView()));
        StartApp.screenshot(details, "target/combodetails.png");
        drv.getChildAt(1).findViewById(R.id.viewCountryRatesTv).performClick();
        Activity rates = next(details);
        idle();
        System.out.println(texts(rates.getWindow().getDecorView()));
        StartApp.screenshot(rates, "target/iddrates.png");
        drv.getChildAt(0).findViewById(R.id.llParent).performClick();
        Activity checkout = next(details);
        StartApp.waitFor(() -> ((TextView) checkout.findViewById(R.id.tvValid)).getText().length() > 0);
        System.out.println(texts(checkout.getWindow().getDecorView()));
        StartApp.screenshot(checkout, "target/combocheckout.png");
        click(checkout, R.id.btnConfirm);
        StartApp.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        Activity summary = next(checkout);
        System.out.println(texts(summary.getWindow().getDecorView()));
        StartApp.screenshot(summary, "target/combosummary.png");
    }
}
