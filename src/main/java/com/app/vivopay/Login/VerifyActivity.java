/*
 * Runs the one-time-password screen for a login flow: it reads a JSON request from the launching
 * intent, waits for a six-digit code typed into the box or delivered by a local broadcast, then
 * verifies it or requests a new one through LoginHelper. The request type (first login, forgot
 * password or mobile update) picks which helper calls are made and where success leads. A
 * once-a-second timer, live only between onResume and onPause, recounts the resend cooldown from a
 * start timestamp. The shared state field decides whether the single action button verifies or
 * resends, and the countdown also hides and blocks the back button.
 */
package com.app.vivopay.Login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivo.CustomView.OTPBox;
import com.app.vivopay.Main.MainActivity;
import com.app.vivopay.Network.ResponseTranslate;
import com.app.vivopay.R;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import pp.library.Action;
import pp.library.DateTime.DateTime;
import pp.library.Networks.NormalCallback;

public class VerifyActivity extends BasicActivity {
    OTPBox otpbox;
    TextView tvAvailable;
    TextView tvVerificationCodeTips;
    TextView tvTroubleTips;
    Button btnResend;

    Timer timer;

    /**
     * Current step of the screen. NEXT means a full code is present, so the action button verifies
     * instead of resending.
     */
    private VERIFY_STATE state;
    private HelpParamBean helpParamBean;
    final int DEFAULT_AVAILABLE_TIME = 60; // 秒
    /**
     * Cooldown length in seconds for the current code. It is reloaded from the helper's waiting
     * period each time the countdown restarts.
     */
    int NEXT_AVAILABLE_TIME = DEFAULT_AVAILABLE_TIME; // 秒
    /**
     * Start of the current cooldown, as a DateTime.now() stamp. The code treats it as
     * milliseconds, since elapsed time is divided by 1000.
     */
    private long availableTime;

    /**
     * Set by each countdown tick and read by the back button handlers, so back stays blocked until
     * a tick sees the cooldown over.
     */
    boolean isCounting;

    private final boolean isHideBackKeyWhenCounting = true;

    private String errorString = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);

        setTitle(R.string.STR_ONE_TIME_PASSWORD);

        otpbox = findViewById(R.id.otpbox);
        tvAvailable = findViewById(R.id.tvAvailable);

        tvVerificationCodeTips = findViewById(R.id.tvVerificationCodeTips);
        tvTroubleTips = findViewById(R.id.tvTroubleTips);
        btnResend = findViewById(R.id.btnResend);

        String paramString = this.getIntent().getStringExtra("LoginParam");
        // Gson returns null for a missing extra, and the screen then closes because every later
        // step reads the bean.
        helpParamBean = new Gson().fromJson(paramString, HelpParamBean.class);
        if (helpParamBean == null) {
            finish();
            return;
        }

        otpbox.clear();

        // The countdown must start before updateAvailableTime and updateState run, because both
        // measure elapsed time from availableTime and NEXT_AVAILABLE_TIME.
        resetAvailableTime();
        updateAvailableTime();

        // With no number to show, the generic tip replaces the formatted one.
        if (helpParamBean.getNumber() == null || helpParamBean.getNumber().length() <= 0) {
            tvVerificationCodeTips.setText(R.string.STR_VERIFICATION_CODE_TIPS);
        } else {
            tvVerificationCodeTips.setText(String.format(getString(R.string.STR_SEND_VERIFICATION_CODE_TO_NUMBER), helpParamBean.getNumber()));
        }

        updateState(VERIFY_STATE.VERIFY_STATE_NONE);

        otpbox.setOtpBoxListener(new OTPBox.OTPBoxListener() {
            @Override
            public void onNumbersChanges(String numbers) {
                // Only exactly six digits count as complete. Any other length, including null
                // while the box is cleared, falls back to NONE.
                if (numbers != null && numbers.length() == 6) {
                    updateState(VERIFY_STATE.VERIFY_STATE_NEXT);
                } else {
                    updateState(VERIFY_STATE.VERIFY_STATE_NONE);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (timer == null) {
            timer = new Timer();
        }
        // The first tick comes one second after resume, and then one every second. TimerTask runs
        // off the main thread, so the view update is posted to the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateAvailableTime();
                    }
                });
            }
        }, 1000, 1000);

        registerOTPReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer and its task end here; onResume starts a new timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        unregisterOTPReceiver();
    }

    /**
     * Fills the box with an OTP delivered by local broadcast and moves straight to NEXT, so the
     * button becomes Continue without the user typing.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().endsWith(Action.ACTION_RECEIVE_OTP)) {
                if (intent != null) {
                    String otp = intent.getStringExtra("OTP");
                    otpbox.setOTPNumbers(otp);
                    updateState(VERIFY_STATE.VERIFY_STATE_NEXT);
                }
            }
        }
    };

    public void registerOTPReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Action.ACTION_RECEIVE_OTP);

        registerLocalReceiver(broadcastReceiver, intentFilter);
    }
    public void unregisterOTPReceiver() {
        if (broadcastReceiver != null) {
            unregisterLocalReceiver(broadcastReceiver);
        }
    }

    /**
     * Applies a state to the button text, its enabled flag, the two tip views and the box's error
     * styling. In NONE and ERROR, resend is allowed only after the cooldown has run out. In NEXT
     * the button is always enabled.
     */
    private void updateState(VERIFY_STATE newState) {
        this.state = newState;

        boolean resendEnable = false;
        switch (this.state) {
            case VERIFY_STATE_NONE:
                resendEnable = isTimeOut();
                btnResend.setText(R.string.STR_REQUEST_FOR_NEW_CODE);

                break;
            case VERIFY_STATE_ERROR:
                resendEnable = isTimeOut();
                otpbox.clear();
                this.state = newState; // clear() reported the emptied box, which switched to NONE
                btnResend.setText(R.string.STR_REQUEST_FOR_NEW_CODE);
                break;
            case VERIFY_STATE_NEXT:
                resendEnable = true;
                btnResend.setText(R.string.STR_CONTINUE);
                break;
            default:
                resendEnable = true;
                break;
        }

        if (this.state == VERIFY_STATE.VERIFY_STATE_NEXT) {
            tvTroubleTips.setVisibility(View.INVISIBLE);

            tvAvailable.setVisibility(View.INVISIBLE);
        } else {
            tvTroubleTips.setVisibility(View.VISIBLE);

            tvAvailable.setVisibility(View.VISIBLE);

            // An error shows the server message translated in the last failed verify. When there
            // is none, the default error tip is used.
            if (this.state == VERIFY_STATE.VERIFY_STATE_ERROR) {
                String tips = errorString;
                if (tips == null) {
                    tips = getString(R.string.STR_VERIFICATION_ERROR_TIPS);
                }
                tvTroubleTips.setText(tips);
                tvTroubleTips.setTextColor(getResources().getColor(R.color.colorOTPBoxTextError));
            } else {
                tvTroubleTips.setText(R.string.STR_HAVING_TROUBLE_TIPS);
                tvTroubleTips.setTextColor(getResources().getColor(R.color.colorNormalText));
            }

        }

        otpbox.setError(this.state == VERIFY_STATE.VERIFY_STATE_ERROR);

        btnResend.setEnabled(resendEnable);

    }

    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);

        startActivity(intent);
    }

    private void goSetUpPassword() {
        Intent intent = new Intent(this, SetPasswordActivity.class);
        // Passes the request and the entered code on, so the password screen can continue the same
        // flow.
        intent.putExtra("LoginParam", new Gson().toJson(helpParamBean));
        intent.putExtra("OTP", otpbox.getOTPNumbers());
        startActivity(intent);
    }

    private boolean isFirstLogin() {
        if (helpParamBean.getType() == HelpParamBean.TYPE_FIRST_LOGIN) {
            return true;
        }

        return false;
    }

    private boolean isForgotPassword() {
        if (helpParamBean.getType() == HelpParamBean.TYPE_FORGOT_PASSWORD) {
            return true;
        }

        return false;
    }

    private boolean isUpdateMobile() {
        if (helpParamBean.getType() == HelpParamBean.TYPE_UPDATE_NUMBER) {
            return true;
        }

        return false;
    }

    /**
     * The request type picks the helper call, and its boolean return decides whether the loading
     * indicator is shown. On failure the translated message is kept in errorString before the
     * ERROR state displays it. First login and forgot password both continue to the password
     * screen and close this one. A mobile update returns RESULT_OK to the caller.
     */
    private void doVerify(String verifyCode) {
        boolean doWork = true;
        if (isFirstLogin()) {
            doWork = LoginHelper.getInstance().verifyOTP(this, helpParamBean.getUserID(), otpbox.getOTPNumbers(), new NormalCallback() {
                @Override
                public void onSuccess(Object obj) {
                    goSetUpPassword();
                    hideLoading();
                    finish();
                }

                @Override
                public void onError(String code, String error) {
                    hideLoading();
                    errorString = ResponseTranslate.translate(code, error);
                    otpbox.setError(true);
                    updateState(VERIFY_STATE.VERIFY_STATE_ERROR);
                }
            });
        } else if (isForgotPassword()) {
            doWork =LoginHelper.getInstance().verifyOTP(this, helpParamBean.getUserID(), otpbox.getOTPNumbers(), new NormalCallback() {
                @Override
                public void onSuccess(Object obj) {
                    goSetUpPassword();
                    hideLoading();
                    finish();
                }

                @Override
                public void onError(String code, String error) {
                    hideLoading();
                    errorString = ResponseTranslate.translate(code, error);
                    otpbox.setError(true);
                    updateState(VERIFY_STATE.VERIFY_STATE_ERROR);
                }
            });
        } else if (isUpdateMobile()) {
            doWork =LoginHelper.getInstance().confirmUpdateMobile(this, helpParamBean.getNumber(), otpbox.getOTPNumbers(), new NormalCallback() {
                @Override
                public void onSuccess(Object obj) {
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onError(String code, String error) {
                    hideLoading();
                    errorString = ResponseTranslate.translate(code, error);
                    otpbox.setError(true);
                    updateState(VERIFY_STATE.VERIFY_STATE_ERROR);
                }
            });
        }

        if (doWork) {
            showLoading();
        }
    }

    /**
     * The comparison is strict and in milliseconds. With a 60 s cooldown the limit is 60000, so
     * exactly 60000 ms elapsed is still not a timeout.
     */
    private boolean isTimeOut() {
        if ((DateTime.now() - availableTime) > NEXT_AVAILABLE_TIME * 1000) {
            return true;
        }

        return false;
    }

    /**
     * Called on every tick and once from onCreate. It shows the remaining time, or a
     * code-available message, and keeps the resend button and back button in step with the
     * cooldown.
     */
    private void updateAvailableTime() {
        long nowSeconds = (DateTime.now() - availableTime);
        if (nowSeconds != 0) {
            nowSeconds = nowSeconds / 1000;
        }
        long availableSeconds = 0;
        // Counting only while elapsed is 0..NEXT_AVAILABLE_TIME seconds. With 60 and 15 elapsed
        // this leaves 45, shown as 0 min 45 s.
        if (nowSeconds >= 0 && nowSeconds <= NEXT_AVAILABLE_TIME) {
            // At exactly NEXT_AVAILABLE_TIME elapsed this gives 0, which already counts as
            // finished. So does a negative elapsed time, when the clock moves back.
            availableSeconds = NEXT_AVAILABLE_TIME - nowSeconds;
        }

        boolean resendEnable = false;
        if (availableSeconds > 0) {
            isCounting = true;

            // A 90 s remainder shows as 1 min 30 s.
            long minutes = (availableSeconds > 0) ? (availableSeconds / 60) : 0;
            long seconds = availableSeconds % 60;

            tvAvailable.setText(String.format(getString(R.string.STR_NEW_CODE_AVAILABLE), minutes, seconds));
        } else {
            isCounting = false;
            resendEnable = true;
            // When the helper's resend counter is 1, the ready message names a voice code instead
            // of a new code.
            if (LoginHelper.getInstance().currentResendCounter() == 1) {
                tvAvailable.setText(R.string.STR_VOICE_CODE_IS_AVAILABLE_NOW);
            } else {
                tvAvailable.setText(R.string.STR_NEW_CODE_IS_AVAILABLE_NOW);
            }


        }

        // Ticks must not override the NEXT state, where the button verifies and stays enabled
        // whatever the cooldown.
        if (state != VERIFY_STATE.VERIFY_STATE_NEXT) {
            enableResend(resendEnable);
        }

        handleDontLetUseBack();
    }

    private void resetAvailableTime() {
        // A waiting period above 1 is truncated to whole seconds, so 90.7 becomes 90. Otherwise
        // the default of 60 applies.
        double waitingPeriod = LoginHelper.getInstance().getWaitingPeriod();
        if (waitingPeriod > 1) {
            NEXT_AVAILABLE_TIME = (int)waitingPeriod;
        } else {
            NEXT_AVAILABLE_TIME = DEFAULT_AVAILABLE_TIME;
        }

        availableTime = DateTime.now();
    }

    /**
     * The one button does both jobs. In NEXT it submits the code. Otherwise it asks the helper for
     * a new code by the route that matches the request type.
     */
    public void onClickResend(View view) {

        if (state == VERIFY_STATE.VERIFY_STATE_NEXT) {
            doVerify(otpbox.getOTPNumbers());
        } else {
            boolean doWork = false;
            NormalCallback callback = new NormalCallback() {
                @Override
                public void onSuccess(Object obj) {
                    // After a successful resend the screen returns to NONE and the cooldown
                    // restarts from now. The next tick then disables resend again until the new
                    // cooldown ends.
                    updateState(VERIFY_STATE.VERIFY_STATE_NONE);

                    resetAvailableTime();

                    hideLoading();
                }

                @Override
                public void onError(String code, String error) {
                    hideLoading();
                    // A failed resend shows the error state, which also empties the box.
                    otpbox.setError(true);
                    updateState(VERIFY_STATE.VERIFY_STATE_ERROR);
                }
            };

            if (isFirstLogin()) {
                doWork = LoginHelper.getInstance().resend(helpParamBean.getUserID(), this, callback);
            } else if (isForgotPassword()) {
                doWork = LoginHelper.getInstance().forgetPassword(this, helpParamBean.getUserID(), helpParamBean.getNumber(), callback);
            } else if (isUpdateMobile()) {
                doWork = LoginHelper.getInstance().updateMobile(this, helpParamBean.getNumber(), callback);
            }

            if (doWork) {
                showLoading();
            }
        }

    }

    private void enableResend(boolean isEnable) {
        btnResend.setEnabled(isEnable);
    }

    @Override
    public void onClickLeftButton(View view) {
        // Taps on the left button are ignored while the cooldown runs, matching the button being
        // hidden.
        if (isCounting) {
            return;
        } else {
            super.onClickLeftButton(view);
        }
    }

    /**
     * The flag is a constant true, so the left button's visibility always follows isCounting on
     * each tick.
     */
    private void handleDontLetUseBack() {
        if (!isHideBackKeyWhenCounting) {
            return;
        }

        if (isCounting) {
            getLeftButton().setVisibility(View.INVISIBLE);
        } else {
            getLeftButton().setVisibility(View.VISIBLE);
        }
    }
}
