/*
 * Robolectric tests that drive the account jobs through the real screens: launching from the
 * launcher, tapping views, typing into fields and building each activity the app starts. StartApp
 * runs StandInServer on a local port and logs users in. Helpers wait on the main looper for
 * toasts, dialogs, texts and started activities instead of sleeping a fixed time. One-time codes
 * are read from the last SMS the server recorded for a number. Before each test no user is held
 * and SMS and phone-state permissions are granted; after each test StartApp.settle waits for
 * replies. Several tests save screenshots under target, and a few check timers, number formatting,
 * input rules and date parsing directly.
 */
package com.app.vivopay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Telephony;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.vivo.CustomView.EditBar;
import com.app.vivo.SMS.SMSIntentService;
import com.app.vivo.StartApp;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Login.BeforeLoginActivity;
import com.app.vivopay.Login.ForgetPasswordActivity;
import com.app.vivopay.Login.HelpParamBean;
import com.app.vivopay.Login.LoginActivity;
import com.app.vivopay.Login.LoginHelper;
import com.app.vivopay.Login.PinActivity;
import com.app.vivopay.Login.SetPasswordActivity;
import com.app.vivopay.Login.VerifyActivity;
import com.app.vivopay.Main.MainActivity;
import com.app.vivopay.Profile.AccountSettingsActivity;
import com.app.vivopay.Profile.UpdateEmailActivity;
import com.app.vivopay.Profile.UpdateMobileActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import pp.library.DateTime.DateTime;
import pp.library.Dialog.PPDialog;
import pp.library.Networks.NormalCallback;
import server.StandInServer;

/** Jobs 1-9 of JOBS.md (start and account), run from the launcher against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

    @After
    public void settleReplies() throws Exception {
        // Waits for replies still in flight so that none of them runs while the next test is being
        // set up.
        StartApp.settle();
    }

    /**
     * The app's own helper, used after a flow to send a request straight to the server and confirm
     * that the new password or PIN took effect.
     */
    private static final LoginHelper H = LoginHelper.getInstance();
    private final Application app = RuntimeEnvironment.getApplication();

    /** As the app starts afresh: no user in memory; SMS permissions granted. */
    @Before
    public void freshStart() {
        // Drops any user left by an earlier test so that the launch routing starts from no stored
        // user.
        AppRepository.setUser(null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_PHONE_STATE);
    }

    private Activity launch() throws Exception {
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return StartApp.launch();
    }

    /** Waits for the next screen the app starts and creates it. */
    private <T extends Activity> T next(Class<T> type) throws Exception {
        // Waits until an intent has been started, then consumes it and builds the activity; the
        // class check fails on any other screen.
        StartApp.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity a = StartApp.follow(shadowOf(app).getNextStartedActivity());
        assertEquals(type, a.getClass());
        return type.cast(a);
    }

    /** A tap on an enabled view, outside the app's double-tap window (OnClick) after the last one. */
    private static void click(View v) throws Exception {
        // Resets the double-tap guard, then advances the main looper by 2 s so that posted delays
        // expire before the tap. A disabled view fails the assertion instead of being clicked.
        StartApp.allowTap();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue("disabled: " + v, v.isEnabled());
        v.performClick();
        // Runs what the click posted to the main thread before the caller looks at the result.
        ShadowLooper.idleMainLooper();
    }

    private static void click(Activity a, int id) throws Exception {
        click(a.findViewById(id));
    }

    /**
     * Depth-first search for a TextView whose whole text matches, ignoring case; buttons count
     * since they are TextViews. It returns the first match, or null.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void waitText(Activity a, int id, int stringId) throws Exception {
        StartApp.waitFor(() -> text(a, id).equals(app.getString(stringId)));
    }

    /**
     * Sets the text on EditBar's inner EditText, so any text watchers on it react as they would to
     * typing.
     */
    private static void type(Activity a, int id, String text) {
        ((EditBar) a.findViewById(id)).editText.setText(text);
    }

    private static void otp(Activity a, String code) {
        int[] ids = {R.id.editTextone, R.id.editTexttwo, R.id.editTextthree, R.id.editTextfour, R.id.editTextfive, R.id.editTextSix};
        // One character per box in order, so "246810" puts '2' in the first box and '0' in the
        // sixth; a code shorter than six characters throws StringIndexOutOfBoundsException.
        for (int i = 0; i < 6; i++) ((EditText) a.findViewById(R.id.otpbox).findViewById(ids[i])).setText(code.substring(i, i + 1));
    }

    /** Types a code into the OTP/PIN box and taps the screen's button. */
    private static void code(Activity a, String code) throws Exception {
        otp(a, code);
        // btnResend is the submit button on both the Verify and Pin screens, so this tap sends the
        // typed code.
        click(a, R.id.btnResend);
    }

    /** The code in the last SMS the stand-in sent to a number. */
    private static String sms(String mobile) {
        // Keeps only the digits of the message, so "Your code is 482913." gives "482913"; any
        // other digits in the text would join the code.
        return StandInServer.lastSms(mobile).replaceAll("\\D", "");
    }

    /** The system's SMS-received broadcast as a phone gets it: one SMS-DELIVER PDU, text in UCS-2. */
    private static Intent smsReceived(String text) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] body = text.getBytes("UTF-16BE");
        // Fixed header bytes ending with the body length as one byte; UTF-16BE takes two bytes per
        // character, so "Welcome to the wallet." (22 characters) gives 44.
        pdu.write(new byte[] {0, 4, 4, (byte) 0x81, 0x21, 0x43, 0, 8, 0x62, 0x21, 0x71, 0x21, 0x43, 0x65, 0, (byte) body.length});
        pdu.write(body);
        // The "format" extra tells the platform to parse the PDUs as 3GPP.
        return new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp");
    }

    private static String toast() throws Exception {
        // Waits for any toast at all and returns the latest, so a toast from earlier in the same
        // test also satisfies it.
        StartApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The app's dialog on show (not the loading one). */
    private static PPDialog dialog() throws Exception {
        // Waits past other dialog types, such as the loading one, until the latest dialog is a
        // PPDialog that is showing.
        StartApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PPDialog && ShadowDialog.getLatestDialog().isShowing());
        return (PPDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for the dialog with the given text, saves its picture and returns it. */
    private PPDialog dialog(int stringId, String file) throws Exception {
        // contentEquals compares against the TextView's CharSequence without turning it into a
        // String first.
        StartApp.waitFor(() -> app.getString(stringId).contentEquals(dialog().getTvPopopText().getText()));
        View view = dialog().getWindow().getDecorView();
        // The bitmap takes the dialog window's own size; drawing into it needs the native graphics
        // mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Waits again and returns the dialog that is showing now.
        return dialog();
    }

    /** Sends a request through the app's LoginHelper; returns its code ("0" when accepted). */
    private static String reply(Consumer<NormalCallback> request) throws Exception {
        // A one-element array carries the result out of the callback, since an inner class can
        // only capture effectively final locals. It holds "0" on success and the error code
        // otherwise.
        String[] code = {null};
        request.accept(new NormalCallback() {
            public void onSuccess(Object o) { code[0] = "0"; }
            public void onError(String c, String m) { code[0] = c; }
        });
        // The callback arrives on the main thread, which waitFor keeps running until the code is
        // set.
        StartApp.waitFor(() -> code[0] != null);
        return code[0];
    }

    private Activity loginScreen(boolean newUser) throws Exception {
        // Starts the server afresh for each login flow, then taps the BeforeLogin button found by
        // its label rather than its id.
        StartApp.service();
        Activity before = launch();
        assertEquals(BeforeLoginActivity.class, before.getClass());
        click(withText(before.getWindow().getDecorView(), app.getString(newUser ? R.string.la_new_user : R.string.la_existing_user)));
        return next(LoginActivity.class);
    }

    private VerifyActivity firstLoginVerify() throws Exception {
        // A new-user login with only the login ID typed leads to the Verify screen.
        Activity login = loginScreen(true);
        type(login, R.id.llNumber, "carol03");
        click(login, R.id.btnLogin);
        return next(VerifyActivity.class);
    }

    /** Logged in, launched, Main's avatar tapped: the account settings. */
    private AccountSettingsActivity settings(String user, String password) throws Exception {
        // Logs in through LoginHelper first, so the launch goes to Main and not to the login
        // screens.
        StartApp.loggedIn(user, password);
        Activity main = launch();
        assertEquals(MainActivity.class, main.getClass());
        click(main, R.id.ivAvatar);
        return next(AccountSettingsActivity.class);
    }

    private static void item(Activity a, int stringId) {
        ListView list = a.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row only to read its text, and every
            // row whose text matches is clicked.
            View row = list.getAdapter().getView(i, null, list);
            if (withText(row, a.getString(stringId)) != null) list.performItemClick(row, i, i);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void result(Activity from, Activity to) throws Exception {
        // The result is read from the finished screen and delivered with the intent that the
        // target started for result. Waiting for the finish first makes sure the result code has
        // been set.
        StartApp.waitFor(from::isFinishing);
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void job1StartRoutesByStoredUserAndPreference() throws Exception {
        // The new-user path ticks the checkbox and hides the password field; a second launch then
        // skips BeforeLogin, and once a user is logged in the launch reaches Main.
        Activity login = loginScreen(true);
        assertTrue(((CheckBox) login.findViewById(R.id.checkBox)).isChecked());
        assertEquals(View.GONE, login.findViewById(R.id.llPassword).getVisibility());
        assertEquals(LoginActivity.class, launch().getClass()); // "BeforeLogin" is now set
        StartApp.loggedIn("alice01", "Passw0rd1");
        Activity main = launch();
        assertEquals(MainActivity.class, main.getClass());
        StartApp.screenshot(main, "target/job1.png");
    }

    @Test
    public void job2PasswordLoginShowsNameAndCredits() throws Exception {
        Activity login = loginScreen(false);
        assertFalse(((CheckBox) login.findViewById(R.id.checkBox)).isChecked());
        type(login, R.id.llNumber, "alice01");
        type(login, R.id.llPassword, "Wrong0pass");
        // A wrong password only shows a toast, so the same login screen is reused for the right
        // password.
        click(login, R.id.btnLogin);
        assertEquals("Invalid login ID or password.", toast());
        type(login, R.id.llPassword, "Passw0rd1");
        click(login, R.id.btnLogin);
        MainActivity main = next(MainActivity.class);
        // Credits are waited for because the balance shows only after its reply arrives, while the
        // name is read at once.
        StartApp.waitFor(() -> text(main, R.id.tvCredits).contains("500"));
        assertEquals("Alice Tan", text(main, R.id.tvName));
        StartApp.screenshot(main, "target/job2.png");
    }

    @Test
    public void job3FirstTimeLoginSetsPasswordAndPin() throws Exception {
        VerifyActivity verify = firstLoginVerify();
        assertTrue(text(verify, R.id.tvVerificationCodeTips).contains("+6583456789"));
        // Picks a code that cannot match the one sent: "111111" when the sent code is "000000",
        // and "000000" otherwise.
        code(verify, "000000".equals(sms("+6583456789")) ? "111111" : "000000");
        // The wrong code keeps the screen open and shows the error text, so the right code can be
        // typed into the same screen.
        StartApp.waitFor(() -> text(verify, R.id.tvTroubleTips).equals("The one-time password is incorrect."));
        String otp = sms("+6583456789");
        code(verify, otp);
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains(otp))); // the typed code is not logged
        SetPasswordActivity set = next(SetPasswordActivity.class);
        type(set, R.id.newPassword, "Carol333x");
        type(set, R.id.confirmPassword, "Carol333x");
        // New and confirm fields match, which the save button needs before it can be tapped.
        click(set, R.id.btnSave);
        PinActivity pin = next(PinActivity.class);
        // The first entry sets the PIN and the second confirms it.
        code(pin, "246810");
        code(pin, "246810");
        MainActivity main = next(MainActivity.class);
        StartApp.waitFor(() -> text(main, R.id.tvName).equals("Carol Ng"));
        StartApp.screenshot(main, "target/job3.png");
        // Logging in again with the new password confirms that the server stored it.
        assertEquals("0", reply(cb -> H.login(null, "carol03", "Carol333x", cb)));
    }

    @Test
    public void job4ForgotPasswordResetsIt() throws Exception {
        Activity login = loginScreen(false);
        click(login, R.id.tvForgetPassword);
        Activity forgot = next(ForgetPasswordActivity.class);
        type(forgot, R.id.userIdEdit, "alice01");
        type(forgot, R.id.phoneEdit, "82345678");
        // This mobile number belongs to a different account, so the server refuses the pair.
        click(forgot, R.id.btnContinue);
        assertEquals("The login ID and the mobile number do not match.", toast());
        type(forgot, R.id.phoneEdit, "81234567");
        click(forgot, R.id.btnContinue);
        // The code comes from the SMS sent to the account's own mobile number.
        code(next(VerifyActivity.class), sms("+6581234567"));
        SetPasswordActivity set = next(SetPasswordActivity.class);
        type(set, R.id.newPassword, "NewPass55");
        type(set, R.id.confirmPassword, "NewPass55");
        click(set, R.id.btnSave);
        click(dialog(R.string.STR_PASSWORD_CHANGED_SUCCESSFULLY, "target/job4.png").getBtnOk());
        next(LoginActivity.class);
        // The reset password must now log in, showing that the reset reached the server.
        assertEquals("0", reply(cb -> H.login(null, "alice01", "NewPass55", cb)));
    }

    @Test
    public void job5ChangePassword() throws Exception {
        item(settings("bob02", "Secret22x"), R.string.STR_CHANGE_PASSWORD);
        SetPasswordActivity set = next(SetPasswordActivity.class);
        // With a wrong current password the save fails with a toast; the new fields keep their
        // text for the retry.
        type(set, R.id.currentPassword, "Wrong22x");
        type(set, R.id.newPassword, "Better33y");
        type(set, R.id.confirmPassword, "Better33y");
        click(set, R.id.btnSave);
        assertEquals("The current password is incorrect.", toast());
        type(set, R.id.currentPassword, "Secret22x");
        click(set, R.id.btnSave);
        dialog(R.string.STR_PASSWORD_CHANGED_SUCCESSFULLY, "target/job5.png");
        assertEquals("0", reply(cb -> H.login(null, "bob02", "Better33y", cb)));
    }

    @Test
    public void job6ChangePinAndResetPin() throws Exception {
        AccountSettingsActivity settings = settings("alice01", "Passw0rd1");
        item(settings, R.string.STR_CHANGE_SECURITY_PIN);
        PinActivity pin = next(PinActivity.class);
        code(pin, "999999");
        // A wrong existing PIN keeps the first step and shows the not-correct text.
        waitText(pin, R.id.tvDecryption, R.string.STR_EXISTING_PIN_NOT_CORRECT);
        code(pin, "123456");
        // The correct existing PIN moves the screen on to the new-PIN prompt.
        waitText(pin, R.id.tvPinTitle, R.string.STR_PLEASE_ENTER_NEW_PIN);
        // The new PIN is typed twice: once to enter it and once to confirm.
        code(pin, "135790");
        code(pin, "135790");
        click(dialog(R.string.STR_YOUR_PIN_CODE_CHANGED_SUCCESSFULLY, "target/job6.png").getBtnOk());
        // The server must accept the new PIN, not the old one.
        assertEquals("0", reply(cb -> H.verifyPIN(null, "135790", cb)));

        item(settings, R.string.STR_RESET_SECURITY_PIN);
        // Confirming the reset dialog makes the server send a new PIN by SMS, and that PIN must
        // then verify.
        click(dialog().getBtnOk());
        dialog(R.string.STR_RESET_PIN_SUCCESSFULLY_TIPS, "target/job6-reset.png");
        String sent = sms("+6581234567");
        assertEquals("0", reply(cb -> H.verifyPIN(null, sent, cb)));
    }

    @Test
    public void job7UpdateEmail() throws Exception {
        item(settings("alice01", "Passw0rd1"), R.string.STR_UPDATE_EMAIL_ADDRESS);
        UpdateEmailActivity update = next(UpdateEmailActivity.class);
        type(update, R.id.newEmail, "alice.tan@example.org");
        type(update, R.id.confirmEmail, "alice.tan@example.org");
        click(update, R.id.btnUpdate);
        PinActivity pin = next(PinActivity.class);
        // A wrong PIN first, to check that the update waits for the correct one.
        code(pin, "111111");
        waitText(pin, R.id.tvDecryption, R.string.STR_EXISTING_PIN_NOT_CORRECT);
        code(pin, "123456");
        // UpdateEmailActivity acts only once PinActivity's result reaches it, and then shows the
        // success dialog.
        result(pin, update);
        dialog(R.string.STR_EMAIL_UPDATED_SUCCESSFULLY, "target/job7-email.png");
    }

    @Test
    public void job7UpdateMobile() throws Exception {
        AccountSettingsActivity settings = settings("alice01", "Passw0rd1");
        item(settings, R.string.STR_UPDATE_MOBILE_NUMBER);
        PinActivity pin = next(PinActivity.class);
        code(pin, "123456");
        // The PIN check runs before the mobile screen opens, so its result goes back to the
        // settings screen that started it.
        result(pin, settings);
        UpdateMobileActivity update = next(UpdateMobileActivity.class);
        type(update, R.id.phoneEdit, "82345678"); // bob02's
        click(update, R.id.btnUpdate);
        // A number held by another account marks the field as an error instead of moving on.
        StartApp.waitFor(() -> ((EditBar) update.findViewById(R.id.phoneEdit)).isError());
        type(update, R.id.phoneEdit, "91234567");
        click(update, R.id.btnUpdate);
        VerifyActivity verify = next(VerifyActivity.class);
        code(verify, sms("+6591234567"));
        // The verified code's result returns to the update screen, which then shows success.
        result(verify, update);
        dialog(R.string.STR_MOBILE_UPDATED_SUCCESSFULLY, "target/job7-mobile.png");
    }

    @Test
    public void job8LogoutAndInvalidToken() throws Exception {
        // The settings title bar's right button opens the logout confirmation.
        click(settings("alice01", "Passw0rd1").getRightButton());
        click(dialog().getBtnOk());
        StartApp.screenshot(next(BeforeLoginActivity.class), "target/job8.png");
        // Logging out through the app leaves no stored user.
        assertNull(AppRepository.getUser());

        settings("dave04", "Dave4444x");
        assertEquals("0", reply(cb -> H.logout(null, cb))); // the service ends the session
        launch(); // the user is still stored: Main, whose balance refresh is refused with 1000
        next(BeforeLoginActivity.class);
        assertNull(AppRepository.getUser());
    }

    @Test
    public void job9SmsOtpReachesVerifyScreen() throws Exception {
        VerifyActivity verify = firstLoginVerify();
        // An SMS with no code must start no service.
        app.sendBroadcast(smsReceived("Welcome to the wallet."));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedService());
        // The SMS carrying the code starts SMSIntentService.
        app.sendBroadcast(smsReceived(StandInServer.lastSms("+6583456789")));
        ShadowLooper.idleMainLooper();
        // Robolectric does not run services that get started, so the service is built from the
        // captured intent and given one start command.
        Robolectric.buildService(SMSIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Once the service has delivered the code, the button's label becomes Continue.
        waitText(verify, R.id.btnResend, R.string.STR_CONTINUE);
        StartApp.screenshot(verify, "target/job9.png");
        click(verify, R.id.btnResend);
        next(SetPasswordActivity.class);
    }

    @Test
    public void verifyTimerEndsWithTheScreen() throws Exception {
        // java.util.Timer threads are named "Timer-" plus a number by default, so this counts the
        // live Timer threads.
        Callable<Long> timers = () -> Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
        long before = timers.call();
        String bean = new Gson().toJson(new HelpParamBean(HelpParamBean.TYPE_FIRST_LOGIN));
        Robolectric.buildActivity(VerifyActivity.class, new Intent(app, VerifyActivity.class).putExtra("LoginParam", bean))
                .setup().pause().resume().pause().stop().destroy();
        StartApp.waitFor(() -> timers.call() <= before);
    }

    @Test
    public void numbersStayAsTheyAreWithoutACountryCode() {
        // No user is signed in, so there is no country code to set apart.
        assertEquals("+6591234567", AppRepository.fixedNumber("+6591234567"));
        assertEquals("+6591234567", AppRepository.fixedNumber4("+6591234567"));
        assertEquals("+6591234567", AppRepository.fixAndMaskNumber("+6591234567"));
    }

    @Test
    public void newPasswordAndPinMustKeepTheRulesAndMatch() throws Exception {
        String bean = new Gson().toJson(new HelpParamBean(HelpParamBean.TYPE_FIRST_LOGIN));
        Activity set = StartApp.follow(new Intent(app, SetPasswordActivity.class).putExtra("LoginParam", bean));
        // "abc" breaks the password rules, so save stays disabled.
        type(set, R.id.newPassword, "abc");
        type(set, R.id.confirmPassword, "abc");
        assertFalse(set.findViewById(R.id.btnSave).isEnabled());
        // A valid new password with a confirm field that still holds "abc" keeps save disabled
        // until both fields match.
        type(set, R.id.newPassword, "Carol333x");
        assertFalse(set.findViewById(R.id.btnSave).isEnabled());
        type(set, R.id.confirmPassword, "Carol333x");
        assertTrue(set.findViewById(R.id.btnSave).isEnabled());

        Activity pin = StartApp.follow(new Intent(app, PinActivity.class).putExtra("LoginParam", bean));
        // Two different PINs, "246810" and then "246811", must end in the not-matching message.
        code(pin, "246810");
        code(pin, "246811");
        waitText(pin, R.id.tvDecryption, R.string.STR_PINS_NOT_MATCH);
    }

    @Test
    public void serverTimesReadOnA24HourClock() {
        // 00:30 must read as hour 0 and 12:30 as hour 12, which a 12-hour clock would confuse.
        assertEquals(0, DateTime.GetHour(DateTime.parseDateFromServer("2026-12-17T00:30:00").getTime()));
        assertEquals(12, DateTime.GetHour(DateTime.parseDateFromServer("2026-12-17T12:30:00").getTime()));
        assertEquals(23, DateTime.GetHour(DateTime.parseDateFromServer("2026-12-17T23:05:00").getTime()));
    }
}
