/*
 * Robolectric tests of the app's start path and of every activity in the manifest, drawn with
 * native graphics so that views really render. The first test launches the app and follows both
 * BeforeLoginActivity buttons into LoginActivity, reading the first-login checkbox each one
 * produces. The second stores a user, grants every requested permission and builds an intent table
 * with callers(). It then creates, settles and draws each manifest activity once per intent and
 * reports all failures in one assertion. Extras come from in(), built from Gson beans or
 * single-quoted JSON through q() and bean(). Both @After methods run after each test: one waits
 * for pending replies and the other clears the stored user.
 */
package com.app.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.CheckBox;

import com.app.vivopay.Data.*;
import com.app.vivopay.Login.BeforeLoginActivity;
import com.app.vivopay.Login.LoginActivity;
import com.app.vivopay.R;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The start job, and every activity of the manifest created with the extras its callers pass. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    /**
     * Waits for requests still in flight so that a late reply does not run during the next test's
     * setup.
     */
    @After
    public void settleReplies() throws Exception {
        StartApp.settle();
    }
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by callers() and emptied by everyScreenCreates as each manifest activity takes its
     * entry; a key left over names no manifest activity.
     */
    private final Map<String, Intent[]> callers = new HashMap<>();

    /**
     * Clears the user that everyScreenCreates stored, so the next test starts logged out.
     */
    @After
    public void logOut() {
        AppRepository.setUser(null);
    }

    @Test
    public void startGoesThroughBeforeLoginToLogin() throws Exception {
        // The first launch lands on BeforeLoginActivity; once its buttons have been tapped, the
        // second launch goes straight to LoginActivity.
        Activity before = StartApp.launch();
        assertEquals(BeforeLoginActivity.class, before.getClass());
        // The new-user button must open a login with the checkbox ticked, and the existing-user
        // button one with it cleared.
        assertTrue(firstLoginTicked(before, R.id.btnNewUser));
        assertFalse(firstLoginTicked(before, R.id.btnExistingUser));
        assertEquals(LoginActivity.class, StartApp.launch().getClass());
    }

    /**
     * getNextStartedActivity consumes the started intent, so each call builds only the screen that
     * its own tap opened.
     */
    private static boolean firstLoginTicked(Activity before, int button) throws Exception {
        before.findViewById(button).performClick();
        Activity login = StartApp.follow(shadowOf(before).getNextStartedActivity());
        assertEquals(LoginActivity.class, login.getClass());
        return ((CheckBox) login.findViewById(R.id.checkBox)).isChecked();
    }

    @Test
    public void everyScreenCreates() throws Exception {
        // Stored as LoginHelper stores the service's answer.
        AppRepository.setUser(bean(User.class, "{'Name':'Alice Tan','Credits':500.0,'CurrencySymbol':'S$','Country':'SG',"
                + "'Level':'4C','Token':{'LoginID':'alice01','TokenID':'t0k3n'}}"));
        // GET_ACTIVITIES lists the manifest's activities to walk through, and GET_PERMISSIONS
        // fills requestedPermissions so that all of them can be granted up front.
        PackageInfo pkg = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_ACTIVITIES | PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(pkg.requestedPermissions);
        callers();
        List<String> failures = new ArrayList<>();
        // A screen with entries in callers is created once per intent; a screen with none is
        // created once with an empty intent.
        for (ActivityInfo info : pkg.activities) {
            Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
            // remove() takes the entry out of the map, so anything left at the end belongs to no
            // manifest activity.
            Intent[] intents = callers.remove(cls.getSimpleName());
            for (Intent intent : intents != null ? intents : new Intent[]{new Intent()}) {
                try {
                    // The count is taken before creation so that the check after drawing can tell
                    // whether this screen showed a toast.
                    int toasts = ShadowToast.shownToastCount();
                    // setClass keeps the extras and points the intent at this screen; setup() runs
                    // the activity through create, start, post-create, resume and visible.
                    Activity activity = Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get();
                    settle();
                    View screen = activity.getWindow().getDecorView();
                    // Drawing the decor view into a bitmap of its own size runs each view's
                    // drawing code, so rendering errors are caught here as well.
                    screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
                    // A screen may close after showing that its request failed (no service here).
                    if (activity.isFinishing() && ShadowToast.shownToastCount() == toasts)
                        failures.add(info.name + " closed itself " + intent.getExtras());
                } catch (Throwable t) {
                    // Any Throwable, errors included, is recorded with the screen name and extras
                    // so that the remaining screens are still tried.
                    t.printStackTrace();
                    failures.add(info.name + " " + intent.getExtras() + ": " + t);
                }
            }
        }
        // Each key that callers() put must have matched a manifest activity's simple name; a
        // misspelt key stays in the map and fails here.
        assertEquals("callers of no manifest activity", "{}", callers.toString());
        // Joining gives "" only when the list is empty; otherwise the message shows one failure
        // per line.
        assertEquals("", String.join("\n", failures));
    }

    /** Runs the main looper until the screen's requests (which fail here: no service) have answered. */
    private static void settle() throws InterruptedException {
        // Runs at most 250 rounds with a 20 ms sleep in each, about 5 s in all, and then returns
        // without failing even if work remains.
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            // Stops once OkGo's client has no running call and the main looper has nothing left to
            // run; queued calls are not counted.
            if (OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle()) return;
            Thread.sleep(20);
        }
    }

    /** The extras that each screen's callers put, keyed by the screen's simple name. */
    private void callers() throws Exception {
        // These beans are shared by several screens below, parsed from JSON the same way the app's
        // data classes are filled.
        UserInfo member = bean(UserInfo.class, "{'MobileNo':'+6591110001','SimSerialNo':'8965010000000000011','IsExpired':false,"
                + "'SIMPlanID':1,'PlanName':'Honey Silver Plan','ExpiryDate':'2030-12-31T00:00:00','IsWorkPermit':false,'IsVivoBeeUser':true}");
        SimPlanInfo plan = bean(SimPlanInfo.class, "{'PlanID':1,'PlanName':'Honey Silver Plan','Description':'4GB Data, 200 mins talktime',"
                + "'Price':'6.50','Flag':'Hot','MonthValidity':1}");
        VasTypeInfo vasType = bean(VasTypeInfo.class, "{'ID':1,'VASType':'Data'}");
        VasInfo vas = bean(VasInfo.class, "{'ID':101,'SequenceID':1,'VASPlan':'1GB Data','descrip':'1GB local data, 30 days','Price':3.0}");
        // Kept as text because it is used twice: inside the ComboModel's ComboDetails list and on
        // its own as a ComboDetails bean.
        String combo = "{'ID':9001,'Title':'India Combo 15','Data':'5GB','LocalCalls':'100','LocalSMS':'100','IDDCalls':'','IDDMinutes':'60',"
                + "'Amount':15.0,'ExpiryDays':'30','Country':'India','CountryFlag':'','ComboType':0,'TagType':0,'ProductOffers':[],"
                + "'StandardOffers':[{'AddOnId':'A1','Quantity':'1GB','Type':'Data'}],'BeeComboTagType':0}";
        // tx is a JSON fragment that ends in a comma and is spliced in right after the opening
        // brace of each summary bean.
        String number = "91110001", tx = "'TransactionID':'T1001','TransactionDate':'2026-12-01T10:00:00',";
        on("LoginActivity", in("FirstTime", true), in("FirstTime", false));
        // Each LoginParam variant is its own intent, so the screen is created once for every Type
        // listed.
        on("VerifyActivity", in("LoginParam", q("{'Type':10,'UserID':'carol03','Number':'+6583456789'}")),
                in("LoginParam", q("{'Type':13,'UserID':'carol03','Number':'+6583456789','Country':'SG'}")),
                in("LoginParam", q("{'Type':17,'Number':'+6598765432'}")));
        on("SetPasswordActivity", in("LoginParam", q("{'Type':10,'UserID':'carol03','Number':'+6583456789'}"), "OTP", "123456"),
                in("LoginParam", q("{'Type':13,'UserID':'carol03','Number':'+6583456789'}"), "OTP", "123456"),
                in("LoginParam", q("{'Type':15}")));
        on("PinActivity", in("LoginParam", q("{'Type':10,'UserID':'carol03','Number':'+6583456789','Password':'Passw0rd1'}")),
                in("LoginParam", q("{'Type':16}")), in("LoginParam", q("{'Type':17}")),
                in("LoginParam", q("{'Type':18,'Email':'alice@example.net'}")), in("LoginParam", q("{'Type':19,'UserID':'+6582345678'}")),
                in("LoginParam", q("{'Type':20,'Email':'alice@example.com'}")));
        on("UpdateMobileActivity", in("LoginParam", q("{'Type':17}")));
        on("UpdateEmailActivity", in("LoginParam", q("{'Type':18}")));
        on("ContactsActivity", in("CountryCode", "+65"));
        on("TransferActivity", in(), in("MobileNo", "+6582345678"));
        on("PartnersActivity", in(), in("GetNumber", true));
        on("PartnerDetailsActivity", in("PartnerLite", q("{'Name':'Bob Lim','MobileNo':'+6582345678','Company':'Lim Distribution','LoginID':'bob02','Type':'VP'}")));
        on("PartnerDetailsEditActivity", in("Partner", q("{'Name':'Bob Lim','CompanyName':'Lim Distribution','MobileNo':'+6582345678',"
                + "'LoginID':'bob02','RegisterDate':'2024-11-15T09:00:00','Status':'Active'}")));
        on("TransactionDetailsActivity", in("Transaction", q("{'IndexID':1,'TransactionDate':'2026-12-01T09:30:00','TransactionType':'Credit Transfer',"
                + "'MobileNO':'+6582345678','Value':'S$ 10.0000','Type':'VP'}")));
        on("NotificationDetailsActivity", in("Lite", q("{'ID':1,'MessageTitle':'Welcome','MessageBody':'Your wallet account is <b>active</b>.',"
                + "'Status':'New','Type':'General','TransactionDate':'2026-12-01T09:00:00'}"), "New", true));
        // The doubled backslash leaves \n in the JSON, which Gson reads as a line break inside the
        // operator name.
        String pln = "{'OperatorID':1671,'OperatorName':'PLN\\nPrePaid','OperatorType':'PrePaid'}";
        // The second intent replaces every PrePaid, so both OperatorName and OperatorType read
        // PostPaid.
        on("IndoPlanActivity", in("Operator", q(pln), "CountryID", 767, "CountryName", "Indonesia"),
                in("Operator", q(pln.replace("PrePaid", "PostPaid")), "CountryID", 767, "CountryName", "Indonesia"));
        on("OverseaAmountSelectActivity", in("Amounts", q("{'Amounts':['IDR 50,000','IDR 100,000']}"), "Title", "Select amount"));
        on("SimCardReg", in("type", 0), in("type", 1), in("type", 2));
        on("RegSummaryActivity", in("summary", bean(SimSummaryInfo.class, "{" + tx + "'Plan':'Honey Silver Plan','MobileNumber':'+6588810001',"
                + "'SIMCardNumber':'8965010000000000101','TotalAmount':6.5,'Status':'Success','CreditBalance':493.5}"), "type", 0));
        on("SimReplaceEntryActivity", in("buyType", 0), in("buyType", 1));
        on("VasAndPlanEntryActivity", in("buyType", 1));
        // A fresh ArrayList goes through the Serializable overload of putExtra because it is not
        // Parcelable.
        on("MembersInfoListActivity", in("UsersList", new ArrayList<>(Arrays.asList(member, member)), "buyType", 0, "planNumber", number),
                in("UsersList", new ArrayList<>(Arrays.asList(member)), "buyType", 1, "planNumber", number));
        on("SelectedUserActivity", in("SelectedList", member, "buyType", 1, "planNumber", number));
        on("SimScanActivity", in("SelectedList", member, "AdminFee", 5));
        on("SimReplaceCheckOutActivity", in("SelectedList", member, "NewSimNumber", "8965010000000000101", "AdminFee", "5"));
        on("SimReplaceSummaryActivity", in("summary", bean(SimreplaceSummaryInfo.class, "{" + tx + "'MobileNumber':'+6591110001',"
                + "'SIMCardNumber':'8965010000000000101','TotalAmount':5.0,'Action':'SIM Replacement','From':'8965010000000000011',"
                + "'To':'8965010000000000101','Status':'Success','CreditBalance':495.0}")));
        on("PlanActivity", in("SelectedList", member, "buyType", 0, "planNumber", number));
        on("AddOnVasActivity", in("planNumber", number));
        on("AddOnVasListActivity", in("planNumber", number, "vasType", vasType));
        // The first intent carries a plan purchase with its admin fee and user; the second carries
        // a VAS purchase.
        on("CheckOutActivity", in("planNumber", number, "simPlan", plan, "AdminFee", "2.00", "SelectedUser", member),
                in("planNumber", number, "vasType", vasType, "vasInfo", vas));
        on("VasAndPlanSummaryActivity", in("summary", bean(VasAndPlanSummaryInfo.class, "{" + tx + "'Plan':'Honey Silver Plan',"
                + "'MobileNumber':'+6591110001','VAS':'1GB Data','VASType':'Data','TotalAmount':9.5,'status':'Success','CreditBalance':490.5}")),
                in("summary", bean(VasAndPlanSummaryInfo.class, "{" + tx + "'MobileNumber':'+6591110001','VAS':'1GB Data','VASType':'Data',"
                        + "'TotalAmount':3.0,'status':'Success','CreditBalance':497.0}")));
        on("AddOnsComboEnterActivity", in("planNumber", number));
        on("AddOnComboDetailsActivity", in("addons", bean(ComboModel.class, "{'Country':'India','CountryFlagUrl':'','TagType':0,"
                + "'ComboDetails':[" + combo + "]}"), "planNumber", number));
        on("ComboCheckOutActivity", in("planNumber", number, "addOns", bean(ComboDetails.class, combo)));
        on("IDD1539CallActivity", in(), in("SearchText", "India"));
        // The profile picture as PhotoPickerHelper hands it to the crop screen.
        File picture = new File(app.getCacheDir(), "camera.jpg");
        // A 400x300 JPEG in the cache directory gives the crop screen a real file to open.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // UCrop builds the intent with its own extras: a 1:1 aspect ratio and a result of at most
        // 300x300. The class it names is later replaced by setClass with CustomCropActivity.
        on("CustomCropActivity", UCrop.of(Uri.fromFile(picture), Uri.fromFile(new File(app.getCacheDir(), "crop.jpg")))
                .withAspectRatio(1, 1).withMaxResultSize(300, 300).getIntent(app));
    }

    /**
     * A second call for the same screen replaces the intents from the first.
     */
    private void on(String screen, Intent... intents) {
        callers.put(screen, intents);
    }

    /**
     * Takes key/value pairs; an odd count throws ArrayIndexOutOfBoundsException. Parcelable values
     * use that overload, and every other value is cast to Serializable, so Strings, Booleans and
     * boxed Integers all go in as Serializable. With no arguments it returns an empty intent.
     */
    private static Intent in(Object... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Parcelable) intent.putExtra((String) extras[i], (Parcelable) extras[i + 1]);
            else intent.putExtra((String) extras[i], (Serializable) extras[i + 1]);
        }
        return intent;
    }

    /** JSON written with single quotes. */
    private static String q(String json) {
        // Every single quote is replaced, including any inside values, so the JSON written here
        // carries no apostrophes; {'a':1} becomes {"a":1}.
        return json.replace('\'', '"');
    }

    private static <T> T bean(Class<T> cls, String json) {
        // A new Gson parses each bean; fields missing from the text are not set from it.
        return new Gson().fromJson(q(json), cls);
    }
}
