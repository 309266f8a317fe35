/*
 * Wraps the backend's user-authentication, OTP, PIN, email, transfer and report calls as
 * asynchronous OkGo JSON posts, each reporting through a NormalCallback. Calls that carry
 * credentials or codes first go through the inherited getPublicKey step. That step hands back a
 * Map, which becomes the request body after a field or two is added; the other calls build their
 * body from Network's default map. One shared instance holds the OTP resend counter and the last
 * waiting period: every OTP-sending call advances the counter, and OtpCallback updates both from
 * responses. Successful login responses are stored as the current User in AppRepository.
 */
package com.app.vivopay.Login;

import com.app.vivopay.BuildConfig;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.TransferResult;
import com.app.vivopay.Data.User;
import com.app.vivopay.Network.Network;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.util.Map;

import org.json.JSONObject;

import pp.library.Language.Language;
import pp.library.Networks.JsonCallbackEx;
import pp.library.Networks.NormalCallback;
import pp.library.Networks.gsonCallback;

/**
 * Extends ChallengeHelper to reach getPublicKey and the challenge URL hook. The constructor is
 * private, so all callers share one instance and its resend state.
 */
public class LoginHelper extends ChallengeHelper {

    public final static String EXTRA_DATA_LOGIN_PARAM = "LoginParam";
    /**
     * Created eagerly when the class loads, and getInstance always returns it, so resendCounter
     * and waitingPeriod are shared by every caller.
     */
    final static LoginHelper loginHelper = new LoginHelper();
    /**
     * Starts at -1 so that the first send reports 1: getResendCounter raises it to 0 and returns 0
     * % 3 + 1. Before any send, currentResendCounter reads 0, because Java's -1 % 3 is -1.
     */
    private int resendCounter = -1;
    /**
     * Last WaitingPeriod read from an OTP response. It stays 0.0 until one arrives and keeps its
     * old value when a response lacks the field.
     */
    private double waitingPeriod;

    private LoginHelper() {

    }

    public static LoginHelper getInstance() {
        return loginHelper;
    }

    @Override
    public String getChallengeUrl() {
        String api = "api/VivoPayUserAuthentication/GetChallenge";
        return Network.getInstance().URL(api);
    }

    private void parseUser(JSONObject jsobj) throws Exception {
        // Maps the whole response object onto User through Gson. A parse exception is not caught
        // here and propagates out of the calling successReturnObject.
        User user = new Gson().fromJson(jsobj.toString(), User.class);
        AppRepository.setUser(user);
    }

    /**
     * Same flow as login(); only the secret passed to it differs.
     */
    public boolean loginWithPIN(Object tag, String LoginID, String SecurityPin, NormalCallback callback) {
        return login(tag, true, LoginID, SecurityPin, callback);
    }

    public boolean login(Object tag, String LoginID, String Password, NormalCallback callback) {
        return login(tag, false, LoginID, Password, callback);
    }

    /**
     * Runs in two network steps: getPublicKey with the login ID and secret, then the Login post
     * with the Map that step returns. It returns true at once, and the real outcome arrives later
     * on the callback. If the first step fails, the error goes straight to callback.onError and no
     * Login request is made.
     */
    private boolean login(Object tag, boolean usePin, String LoginID, String password, NormalCallback callback) {
        getPublicKey(tag, new NormalCallback() {
            @Override
            public void onSuccess(Object obj) {
                // The cast assumes getPublicKey hands back a mutable Map; the device token is
                // added so it travels with the credentials.
                Map map = (Map) obj;
                map.put("DeviceID", AppRepository.getDeviceToken());

                String api = "api/VivoPayUserAuthentication/Login";
                String url = Network.getInstance().URL(api);
                PostRequest request = OkGo.post(url);
                // Tagged with the caller's tag so OkGo can cancel it along with the caller's other
                // tagged requests.
                request.upJson(new JSONObject(map))
                        .tag(tag)
                        .execute(new JsonCallbackEx(callback) {
                            @Override
                            public Object successReturnObject(JSONObject jsobj) throws Exception {
                                // Stores the logged-in user before success is reported. The value
                                // handed back is null, so callers read the user from
                                // AppRepository.
                                parseUser(jsobj);
                                return null;
                            }
                        });
            }

            @Override
            public void onError(String error, String message) {
                callback.onError(error, message);
            }
        }, LoginID, password);
        return true;
    }

    /******************************************
     * resend path
     */

    // OTP counter cycles through 1..3
    public int currentResendCounter() {
        // Reads the counter without advancing it. Stored values map 0→1, 1→2, 2→3, 3→1, and -1 (no
        // send yet) gives 0.
        return resendCounter % 3 + 1;
    }

    /**
     * Advances first, then maps, so the returned value is what the next request carries and every
     * call moves the shared cycle on by one.
     */
    private int getResendCounter() {
        resendCounter++;
        return resendCounter % 3 + 1;
    }

    public double getWaitingPeriod() {
        return waitingPeriod;
    }

    /**
     * Each call consumes one step of the counter, so building this map twice for one request, as
     * resetPIN can, skips a value.
     */
    private Map resendMap() {
        Map map = Network.getInstance().defaultMap();
        map.put("OTPCounter", getResendCounter());
        return map;
    }

    /**
     * Sends OTPCounter, LoginID and the current language code. The reply goes through OtpCallback,
     * which may update waitingPeriod and the counter and passes MobileNO to the caller when
     * present.
     */
    public boolean firstLogin(String LoginID, Object tag, NormalCallback callback) {
        String api = "api/VivoPayUserAuthentication/FirstTimeLogin";
        String url = Network.getInstance().URL(api);
        Map map = resendMap();
        map.put("LoginID", LoginID);
        map.put("LanguageCode", Language.getLanguage());
        JSONObject json = new JSONObject(map);

        PostRequest request = OkGo.post(url);
        request.upJson(json)
                .execute(new OtpCallback(callback));

        return true;
    }

    public boolean resend(String LoginID, Object tag, NormalCallback callback) {
        // Identical to firstLogin, so a resend also advances the shared counter.
        return firstLogin(LoginID, tag, callback);
    }


    /**
     * Posts the login ID and code on the default map with no public-key step. On success the
     * callback receives the inherited status value rather than parsed data.
     */
    public boolean verifyOTP(Object tag, String LoginID, String OTPCode, NormalCallback callback) {
        String api = "api/VivoPayUserAuthentication/VerifyOTP";
        String url = Network.getInstance().URL(api);
        Map map = Network.getInstance().defaultMap();
        map.put("LoginID", LoginID);
        map.put("OTPCode", OTPCode);
        JSONObject json = new JSONObject(map);

        PostRequest request = OkGo.post(url);
        request.upJson(json)
                .execute(new JsonCallbackEx(callback) {
                    @Override
                    public Object successReturnObject(JSONObject jsobj) throws Exception {
                        return status;
                    }
                });

        return true;
    }

    /**
     * Inner rather than static, so it writes this instance's waitingPeriod and resendCounter
     * directly. firstLogin, forgetPassword, resetPIN and updateMobile all report through it.
     */
    class OtpCallback extends JsonCallbackEx {
        public OtpCallback(NormalCallback callback) {
            super(callback);
        }

        @Override
        public Object successReturnObject(JSONObject jsobj) throws Exception {
            if (jsobj.has("WaitingPeriod")) {
                // Stored whatever its size; getWaitingPeriod exposes it to callers.
                waitingPeriod = jsobj.getDouble("WaitingPeriod");
                // A waiting period above 1 pins the counter at 3. currentResendCounter() then reads
                // 1, and the next send goes out as 2 (4 % 3 + 1).
                if (waitingPeriod > 1) {
                    resendCounter = 3;
                }
            }
            // A mobile number in the reply takes priority over the base class's result and is
            // returned as a string.
            if (jsobj.has("MobileNO")) {
                return jsobj.getString("MobileNO");
            }
            return super.successReturnObject(jsobj);
        }

        @Override
        public boolean isSuccess(int code) {
            // Code 0 is success. Code 1008 also counts as success, but only in builds where
            // IGNORE_OTP_ERROR is set.
            return (BuildConfig.IGNORE_OTP_ERROR && code == 1008) || code == 0;
        }
    }

    /*********************************************************
     * forget / reset password
     */
    public boolean forgetPassword(Object tag, String LoginID, String MobileNO, final NormalCallback callback) {
        // Sends the counter with LoginID and MobileNO through OtpCallback, advancing the same
        // cycle that firstLogin uses.
        String api = "api/VivoPayUserAuthentication/ForgotPassword";
        String url = Network.getInstance().URL(api);
        Map map = resendMap();
        map.put("LoginID", LoginID);
        map.put("MobileNO", MobileNO);
        JSONObject json = new JSONObject(map);

        PostRequest request = OkGo.post(url);
        request.upJson(json)
                .execute(new OtpCallback(callback));

        return true;
    }

    public boolean resetPassword(Object tag, String LoginID, String value, String ResetPwdCode, final NormalCallback callback) {

        // Hands LoginID, the new value and the reset code to getPublicKey, then posts the returned
        // Map unchanged. An error from the first step skips the post.
        getPublicKey(tag, new NormalCallback() {
            @Override
            public void onSuccess(Object obj) {
                String api = "api/VivoPayUserAuthentication/ResetPassword";
                Map map = (Map) obj;
                String url = Network.getInstance().URL(api);
                PostRequest request = OkGo.post(url);
                request.upJson(new JSONObject(map))
                        .tag(tag)
                        .execute(new JsonCallbackEx(callback));
            }

            @Override
            public void onError(String error, String message) {
                callback.onError(error, message);
            }
        }, LoginID, value, ResetPwdCode);

        return true;
    }

    /*********************************************************
     * change password / PIN
     */
    public boolean changePassword(Object tag, String OldPassword, String NewPassword, final NormalCallback callback) {
        return changePassword(tag, false, OldPassword, NewPassword, callback);
    }

    public boolean changePIN(Object tag, String OldPassword, String NewPassword, final NormalCallback callback) {
        return changePassword(tag, true, OldPassword, NewPassword, callback);
    }

    private boolean changePassword(Object tag, boolean usePIN, String OldPassword, String NewPassword, final NormalCallback callback) {
        // usePIN only chooses between the ChangeSecurityPin and ChangePassword endpoints; both the
        // old and new secrets go through getPublicKey either way.
        getPublicKey(tag, new NormalCallback() {
            @Override
            public void onSuccess(Object obj) {
                String api = usePIN ? "api/VivoPayUserAuthentication/ChangeSecurityPin" : "api/VivoPayUserAuthentication/ChangePassword";
                Map map = (Map) obj;
                String url = Network.getInstance().URL(api);
                PostRequest request = OkGo.post(url);
                request.upJson(new JSONObject(map))
                        .tag(tag)
                        .execute(new JsonCallbackEx(callback));
            }

            @Override
            public void onError(String error, String message) {
                callback.onError(error, message);
            }
        }, OldPassword, NewPassword);

        return true;
    }

    /*********************************************************
     * PIN
     */
    public boolean verifyPIN(Object tag, String Password, final NormalCallback callback) {
        // The PIN is the only value passed to getPublicKey, and the returned Map is posted as is.
        getPublicKey(tag, new NormalCallback() {
            @Override
            public void onSuccess(Object obj) {
                String api = "api/VivoPayUserAuthentication/VerifySecurityPin";
                Map map = (Map) obj;
                String url = Network.getInstance().URL(api);
                PostRequest request = OkGo.post(url);
                request.upJson(new JSONObject(map))
                        .tag(tag)
                        .execute(new JsonCallbackEx(callback));
            }

            @Override
            public void onError(String error, String message) {
                callback.onError(error, message);
            }
        }, Password);

        return true;
    }

    public boolean resetPIN(Object tag, final NormalCallback callback) {
        String api = "api/VivoPayUserAuthentication/ResetSecurityPin";
        String url = Network.getInstance().URL(api);
        // Traced from a fresh counter, the first call sends 1. On the second call resendMap gives
        // 2, so currentResendCounter reads 2, resendMap runs again, and 3 is sent. The third call
        // wraps back to 1. When OtpCallback has pinned the counter at 3, the next call first lands
        // on 2 and is then pushed to 3. So when only this method sends, it carries just 1 or 3.
        Map map = resendMap();
        if (currentResendCounter() == 2)
            map = resendMap();
        JSONObject json = new JSONObject(map);

        PostRequest request = OkGo.post(url);
        request.upJson(json)
                .execute(new OtpCallback(callback));

        return true;
    }

    /*********************************************************
     * Update Mobile
     */
    public boolean updateMobile(Object tag, String MobileNo, final NormalCallback callback) {
        // Requests an OTP for the new number and advances the shared counter. confirmUpdateMobile
        // later posts the same number together with the code.
        String api = "api/VivoPayUserAuthentication/UpdateMobileNo";
        String url = Network.getInstance().URL(api);
        Map map = resendMap();
        map.put("MobileNo", MobileNo);
        JSONObject json = new JSONObject(map);

        PostRequest request = OkGo.post(url);
        request.upJson(json)
                .execute(new OtpCallback(callback));

        return true;
    }

    public boolean confirmUpdateMobile(Object tag, String MobileNo, String OTPCode, final NormalCallback callback) {
        // Like verifyOTP, it uses no public-key step and reports the inherited status value on
        // success.
        String api = "api/VivoPayUserAuthentication/ConfirmUpdateMobileNo";
        String url = Network.getInstance().URL(api);
        Map map = Network.getInstance().defaultMap();
        map.put("MobileNo", MobileNo);
        map.put("OTPCode", OTPCode);
        JSONObject json = new JSONObject(map);

        PostRequest request = OkGo.post(url);
        request.upJson(json)
                .execute(new JsonCallbackEx(callback) {
                    @Override
                    public Object successReturnObject(JSONObject jsobj) throws Exception {
                        return status;
                    }
                });

        return true;
    }

    /******************************************
     * Logout
     */
    public boolean logout(Object tag, final NormalCallback callback) {
        String api = "api/VivoPayUserAuthentication/Logout";
        String url = Network.getInstance().URL(api);
        Map map = Network.getInstance().defaultMap();
        // Sends the same DeviceID field that login and confirmFirstLogin add.
        map.put("DeviceID", AppRepository.getDeviceToken());
        JSONObject json = new JSONObject(map);

        PostRequest request = OkGo.post(url);
        request.tag(tag)
                .upJson(json)
                .execute(new JsonCallbackEx(callback));

        return true;
    }


    /******************************************
     * Email
     */
    public boolean updateEmail(Object tag, String email, String OTPCode, final NormalCallback callback) {
        // Only the OTP code passes through getPublicKey; the email is added to the returned Map
        // afterwards.
        getPublicKey(tag, new NormalCallback() {
            @Override
            public void onSuccess(Object obj) {
                String api = "api/VivoPayUserAuthentication/UpdateEmailAddress";
                Map map = (Map) obj;
                map.put("Email", email);
                String url = Network.getInstance().URL(api);
                PostRequest request = OkGo.post(url);
                request.upJson(new JSONObject(map))
                        .tag(tag)
                        .execute(new JsonCallbackEx(callback));
            }

            @Override
            public void onError(String error, String message) {
                callback.onError(error, message);
            }
        }, OTPCode);
        return true;
    }

    public boolean confirmFirstLogin(String LoginID, String Password, String OTPCode, Object tag, final NormalCallback callback) {
        // Follows the same path as login: getPublicKey with the ID, password and OTP, then
        // DeviceID added, then the parsed User stored in AppRepository before success is reported
        // with null.
        getPublicKey(tag, new NormalCallback() {
            @Override
            public void onSuccess(Object obj) {
                String api = "api/VivoPayUserAuthentication/ConfirmFirstTimeLogin";
                Map map = (Map) obj;
                map.put("DeviceID", AppRepository.getDeviceToken());
                String url = Network.getInstance().URL(api);
                PostRequest request = OkGo.post(url);
                request.upJson(new JSONObject(map))
                        .tag(tag)
                        .execute(new JsonCallbackEx(callback) {
                            @Override
                            public Object successReturnObject(JSONObject jsobj) throws Exception {
                                parseUser(jsobj);
                                return null;
                            }
                        });
            }

            @Override
            public void onError(String error, String message) {
                callback.onError(error, message);
            }
        }, LoginID, Password, OTPCode);
        return true;
    }

    /******************************************
     * PAYMENT
     */
    public boolean doTransfer(Object tag, String TransferID, String TransferAmount, final NormalCallback callback) {
        // Only the amount goes through getPublicKey; TransferID is added to the returned Map
        // before the post.
        getPublicKey(tag, new NormalCallback() {
            @Override
            public void onSuccess(Object obj) {
                String api = "api/VivoPayTransfer/TransferCredits";
                Map map = (Map) obj;
                map.put("TransferID", TransferID);
                String url = Network.getInstance().URL(api);
                PostRequest request = OkGo.post(url);
                request.upJson(new JSONObject(map))
                        .execute(new gsonCallback(callback, TransferResult.class) {
                            @Override
                            public Object successReturnObject(JSONObject jsobj) throws Exception {
                                Object object = super.successReturnObject(jsobj);
                                // When the reply carries CreditBalance, the stored user's credits
                                // are overwritten with it and the user is saved back, so later
                                // reads from AppRepository see the new balance.
                                if (jsobj.has("CreditBalance")) {
                                    User user = AppRepository.getUser();
                                    user.setCredits(jsobj.getDouble("CreditBalance"));
                                    AppRepository.setUser(user);
                                }
                                return object;
                            }
                        });
            }

            @Override
            public void onError(String error, String message) {
                callback.onError(error, message);
            }
        }, TransferAmount);
        return true;
    }

    /******************************************
     * Report
     */
    public boolean requestSendReport(Object tag, String email, String dateRange, final NormalCallback callback) {
        // The date range goes through getPublicKey, and the email is added to the returned Map
        // before posting.
        getPublicKey(tag, new NormalCallback() {
            @Override
            public void onSuccess(Object obj) {
                String api = "api/VivoPayTransaction/GenerateTransactionReport";
                Map map = (Map) obj;
                map.put("Email", email);
                String url = Network.getInstance().URL(api);
                PostRequest request = OkGo.post(url);
                request.upJson(new JSONObject(map))
                        .tag(tag)
                        .execute(new JsonCallbackEx(callback));
            }

            @Override
            public void onError(String error, String message) {
                callback.onError(error, message);
            }
        }, dateRange);
        return true;
    }
}
