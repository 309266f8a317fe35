/*
 * Shows the signed-in user's account screen: avatar, name, credit balance, masked mobile number,
 * referral code and app version, above a list of settings actions that each open another screen or
 * run a request. The referral data is fetched once through Network and cached in userReferral. The
 * mobile-update and avatar-upload flows clear that cache, so the next getReferralCode call fetches
 * it again. After list setup and on each scroll, a Handler waits 100 ms and then hides the
 * continue bar once the last row is fully visible. Logout goes through the title bar's right
 * button and a confirmation dialog.
 */
package com.app.vivopay.Profile;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivo.MyApplication;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.User;
import com.app.vivopay.Data.UserReferral;
import com.app.vivopay.Login.HelpParamBean;
import com.app.vivopay.Login.LoginHelper;
import com.app.vivopay.Login.PinActivity;
import com.app.vivopay.Login.SetPasswordActivity;
import com.app.vivopay.Network.Network;
import com.app.vivopay.R;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import pp.library.Activity.EasyResultActivity;
import pp.library.Activity.PhotoPickerHelper;
import pp.library.Crypt.Base64Utils;
import pp.library.Dialog.PPDialogManager;
import pp.library.Dialog.ShowImageDialog;
import pp.library.GlideApp;
import pp.library.Networks.NormalCallback;
import pp.library.Utils.Qrcode;
import pp.library.Utils.Screen;

public class AccountSettingsActivity extends BasicActivity {

    // Views
    private ConstraintLayout constraintLayout;
    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvMobile;
    private TextView tvCredit;
    private TextView tvReferral;
    private TextView tvChangeInfo;
    private ListView listView;
    private AccountSettingsAdapter accountSettingsAdapter;
    private ImageView imageView;
    private Guideline guideline;
    private ImageView imageView2;
    private LinearLayout vContinueBar;
    private TextView tvAppVersion;

    // Requests
    final int REQUEST_VERIFY_PIN_CODE = 10;
    /**
     * Used for the second step of the mobile update, which starts only after the
     * REQUEST_VERIFY_PIN_CODE step returns RESULT_OK.
     */
    final int REQUEST_UPDATE_MOBILE = 11;

    // Data
    private UserReferral userReferral;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_settings);
        setTitle(R.string.STR_MY_ACCOUNT_SETTINGS);
        initView();

        // Every scroll callback schedules a fresh check, so the continue bar appears or disappears
        // as the last row scrolls in or out of view.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                checkIfShowContinue();
            }
        });

        // The right title button becomes a logout icon; its clicks arrive in onClickRightButton.
        getRightButton().setVisibility(View.VISIBLE);
        setRightButtonResource(R.mipmap.hicon_logout);

        initSettingItems();
        // Starts the referral and mobile fields empty; onResume then fills them from the cache or
        // the network.
        updateReferralCode(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a cache cleared after a mobile or avatar change
        // leads to a new request here.
        getReferralCode();
    }

    private void initView() {
        constraintLayout = findViewById(R.id.constraintLayout);
        ivAvatar = findViewById(R.id.ivAvatar);
        tvName = findViewById(R.id.tvName);
        tvMobile = findViewById(R.id.tvMobile);
        tvCredit = findViewById(R.id.tvCredit);
        tvReferral = findViewById(R.id.tvReferral);
        tvChangeInfo = findViewById(R.id.tvChangeInfo);
        listView = findViewById(R.id.listView);
        imageView = findViewById(R.id.imageView);
        guideline = findViewById(R.id.guideline);
        imageView2 = findViewById(R.id.imageView2);
        vContinueBar = findViewById(R.id.vContinueBar);
        tvAppVersion = findViewById(R.id.tvAppVersion);
        // getPackageInfo throws when the package name is not found; the label is then left blank
        // and the screen still opens.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            tvAppVersion.setText("Ver: "+pInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
            tvAppVersion.setText("");
        }
    }

    @Override
    public void updateUserInfo() {
        super.updateUserInfo();
        User user = AppRepository.getUser();
        // With no signed-in user, the avatar, name and credit views keep whatever they showed
        // before.
        if (user == null) {
            return;
        }

        // Glide loads the picture asynchronously, crops it to a circle and shows the avatar
        // placeholder until the picture arrives.
        GlideApp.with(this).load(user.getProfilePicture()).apply(RequestOptions.circleCropTransform()).placeholder(R.mipmap.picon_avatar).into(ivAvatar);
        tvName.setText(user.getName());
        // Html.fromHtml renders the font tag, so only the credit amount is coloured.
        String creditString = "VivoBee credits: <font color='#DC0000'>" + AppRepository.getCreditString() + "</font>";
        tvCredit.setText(Html.fromHtml(creditString));
    }

    private void initSettingItems() {
        ArrayList<AccountSettingsAdapter.SettingItem> items = new ArrayList<>();
        // Each item's string resource id is its identity, and the click switch below matches on
        // strId. List order can change freely, but a new item needs its own case.
        items.add(new AccountSettingsAdapter.SettingItem(R.string.STR_CHANGE_SECURITY_PIN, true, null, R.drawable.ic_change_pin));
        items.add(new AccountSettingsAdapter.SettingItem(R.string.STR_RESET_SECURITY_PIN, true, null, R.drawable.ic_reset_pin));
        items.add(new AccountSettingsAdapter.SettingItem(R.string.STR_CHANGE_PASSWORD, true, null, R.drawable.ic_chnage_passowrd));
        items.add(new AccountSettingsAdapter.SettingItem(R.string.STR_UPDATE_MOBILE_NUMBER, true, null, R.drawable.ic_update_phone));
        items.add(new AccountSettingsAdapter.SettingItem(R.string.STR_UPDATE_EMAIL_ADDRESS, true, null, R.drawable.ic_email));

        accountSettingsAdapter = new AccountSettingsAdapter(this, items);
        listView.setAdapter(accountSettingsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items whose strId has no case fall through to default and do nothing.
                switch (((AccountSettingsAdapter.SettingItem)accountSettingsAdapter.getItem(position)).strId) {
                    case R.string.STR_CHANGE_PASSWORD:
                        goToChangePassword();
                        break;
                    case R.string.STR_CHANGE_SECURITY_PIN:
                        goToChangePIN();
                        break;
                    case R.string.STR_RESET_SECURITY_PIN:
                        goToResetPIN();
                        break;
                    case R.string.STR_UPDATE_EMAIL_ADDRESS:
                        goToUpdateEmailAddress();
                        break;
                    case R.string.STR_UPDATE_MOBILE_NUMBER:
                        goToUpdateMobileNumber();
                        break;
                    default:
                        break;
                }

            }
        });
        // The list has not been laid out yet, so this delayed check sets the continue bar's first
        // state.
        checkIfShowContinue();
}

    private void updateReferralCode(UserReferral userReferral) {
        String strMobileNo = "";
        String strReferralCode = "";
        if (userReferral != null) {
            // With a null referral, both the mobile and the referral fields get empty strings.
            strMobileNo = AppRepository.fixAndMaskNumber(userReferral.getMobileNo());
            strReferralCode = userReferral.getReferralCode();
        }
        String referralCode = "Retail referral code: <font color='#DC0000'>" + strReferralCode + "</font>";
        tvReferral.setText(Html.fromHtml(referralCode));
        tvMobile.setText(strMobileNo);
    }

    // Hides the continue bar once the last item is fully visible in the list
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // lastVisiblePosition is negative before any row is laid out. That case, an empty list
            // and a visible last row all count as the end being reached.
            int lastVisiblePosition = listView.getLastVisiblePosition();
            int count = listView.getCount();
            boolean isLast = false;
            // Example: with five items and rows 0 to 3 visible, 3 is not 4, so the bar stays
            // visible; once row 4 is visible, the rect test below decides.
            if (lastVisiblePosition < 0 || count == 0 || lastVisiblePosition == count - 1) {
                isLast = true;
            }
            Log.d("isLast", "----->" + isLast);
            if (isLast) {
                // A last row that is only partly visible, with its bottom edge below the list's
                // bottom edge, still counts as not reached. getLastItemRect is null until the
                // adapter has bound the last row, and the test is then skipped.
                RectF rectLast = accountSettingsAdapter.getLastItemRect();
                RectF rectList = Screen.getRectF(listView);
                if (rectLast != null && rectLast.bottom > rectList.bottom) {
                    isLast = false;
                }
            }
            vContinueBar.setVisibility(isLast ? View.GONE : View.VISIBLE);
        }
    };

    private void checkIfShowContinue() {
        // Each call queues its own message, so fast scrolling queues many checks; each one simply
        // recomputes the current state 100 ms later.
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessageDelayed(msg, 100);
    }

    private void getReferralCode() {
        // A cached referral is shown at once, without a request.
        if (userReferral != null) {
            updateReferralCode(userReferral);
            return;
        }
        // The call returns true when a request was started. Only then is the loading indicator
        // shown, and both callbacks hide it.
        if (Network.getInstance().getReferralCode(this, new NormalCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                userReferral = (UserReferral)result;
                updateReferralCode(userReferral);
            }

            @Override
            public void onError(String code, String message) {
                hideLoading();
                showToast(message);
            }
        })){
            showLoading();
        }
    }

    public void goToChangePIN() {
        Intent intent = new Intent(this, PinActivity.class);
        // Changing the PIN reuses PinActivity in its reset-PIN mode; the mode is passed as Gson
        // JSON in the LoginParam extra.
        HelpParamBean loginBean = new HelpParamBean(HelpParamBean.TYPE_RESET_PIN);
        intent.putExtra("LoginParam", new Gson().toJson(loginBean));
        startActivity(intent);
    }
    public void goToResetPIN() {
        // The reset request runs only after the user confirms, and success shows a notice while
        // the user stays on this screen.
        getConfirm(R.string.STR_RESET_SECURITY_PIN, R.string.STR_DO_YOU_WANT_TO_RESET_PIN, new PPDialogManager.OnConfirmListener() {
            @Override
            protected boolean onConfirm() {
                if (LoginHelper.getInstance().resetPIN(AccountSettingsActivity.this, new NormalCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        hideLoading();
                        showWarring(R.string.STR_RESET_SECURITY_PIN, R.string.STR_RESET_PIN_SUCCESSFULLY_TIPS);
                    }

                    @Override
                    public void onError(String code, String message) {
                        hideLoading();
                        showToast(message);
                    }
                })) {
                    showLoading();
                }
                return true;
            }
        }).button(R.string.STR_YES, R.string.STR_NO).show();
    }

    public void goToChangePassword() {
        Intent intent = new Intent(this, SetPasswordActivity.class);
        HelpParamBean loginBean = new HelpParamBean(HelpParamBean.TYPE_RESET_PASSWORD);
        intent.putExtra("LoginParam", new Gson().toJson(loginBean));
        startActivity(intent);
    }

    public void goToUpdateMobileNumber() {
        Intent intent = new Intent(this, PinActivity.class);
        HelpParamBean loginBean = new HelpParamBean(HelpParamBean.TYPE_UPDATE_NUMBER);
        intent.putExtra("LoginParam", new Gson().toJson(loginBean));

        // Two-step flow: PinActivity verifies the PIN first, and only a RESULT_OK answer opens
        // UpdateMobileActivity.
        startActivityForResult(intent, REQUEST_VERIFY_PIN_CODE, new EasyResultActivity.OnActivityResult() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == RESULT_OK) {
                    Intent intent1 = new Intent(AccountSettingsActivity.this, UpdateMobileActivity.class);
                    HelpParamBean loginBean = new HelpParamBean(HelpParamBean.TYPE_UPDATE_NUMBER);
                    intent1.putExtra("LoginParam", new Gson().toJson(loginBean));

                    startActivityForResult(intent1, REQUEST_UPDATE_MOBILE, new EasyResultActivity.OnActivityResult() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            // Whatever the second screen returns, the cached referral is dropped,
                            // so the next getReferralCode call reloads the possibly changed mobile
                            // number.
                            userReferral = null;
                        }
                    });
                }
            }
        });
    }

    public void goToUpdateEmailAddress() {
        Intent intent = new Intent(this, UpdateEmailActivity.class);
        HelpParamBean loginBean = new HelpParamBean(HelpParamBean.TYPE_UPDATE_EMAIL);
        intent.putExtra("LoginParam", new Gson().toJson(loginBean));
        startActivity(intent);
    }


    /**
     * Builds a JSON object that holds MobileNo only when both a user and a cached referral exist,
     * and returns it Base64-encoded. Example: with no referral loaded, the JSON is {}, and the QR
     * code carries that empty object, encoded.
     */
    private String getQrString() {
        User user = AppRepository.getUser();
        Map<String, String> qrData = new HashMap<>();
        if (user != null && userReferral != null) {
            qrData.put("MobileNo", userReferral.getMobileNo());
        }
        return Base64Utils.encode((new JSONObject(qrData)).toString().getBytes());
    }

    private void popupAskLogout() {
        getConfirm(R.string.STR_LOGOUT, R.string.STR_PROCEED_TO_LOGOUT, new PPDialogManager.OnConfirmListener() {
            @Override
            protected boolean onConfirm() {
                handlerLogout();
                return true;
            }
        }).show();
    }

    private void handlerLogout() {
        // On success, the stored user is cleared before the app restarts at its first activity.
        if (LoginHelper.getInstance().logout(this, new NormalCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                AppRepository.setUser(null);
                MyApplication myApplication = (MyApplication) MyApplication.app();
                myApplication.startFirstActivity();
            }

            @Override
            public void onError(String code, String message) {
                hideLoading();
                showToast(message);
            }
        })) {
            showLoading();
        }
    }

    @Override
    public void onClickRightButton(View v) {
        popupAskLogout();
    }

    public void onClickEditAvatar(View view) {
        PhotoPickerHelper photoPickerHelper = new PhotoPickerHelper(this);
        // Asks the picker for a square 1:1 crop.
        photoPickerHelper.setAspectRatio(1, 1);
        photoPickerHelper.showUploadPhotoPopUp(null, new PhotoPickerHelper.GetAPhotoCallBack() {
            @Override
            public void onPhotoCallBack(Uri uri) {
                // On upload success, the loading indicator is not hidden here. The cached referral
                // is cleared and fetched again, and that request's callbacks call hideLoading.
                if (Network.getInstance().updateProfilePhoto(AccountSettingsActivity.this, uri, new pp.library.Networks.NormalCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        userReferral = null;
                        getReferralCode();
                    }

                    @Override
                    public void onError(String code, String message) {
                        hideLoading();
                        showToast(message);
                    }
                })) {
                    showLoading();
                }
            }
        });
    }

    public void onClickQrcode(View view) {
        // The QR content is the Base64 string from getQrString, rendered with size 640 and shown
        // in an image dialog.
        Bitmap bitmap = Qrcode.createQrcode(getQrString(), 640);
        ShowImageDialog showImageDialog = new ShowImageDialog(this);
        showImageDialog.image(bitmap).closeImage(R.mipmap.bicon_popup_close).title(R.string.STR_QR_CODE).show();
    }
}
