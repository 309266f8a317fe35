/*
 * Base activity that the app's screens extend, adding shared behavior on top of a library
 * activity. When isNeedMenu returns true, setContentView builds a right-side sliding menu, and the
 * toolbar's right button opens or closes it. It checks for updates by comparing the installed
 * version code with the server's and pushes the user to the store. Contact picking goes through
 * ContactsActivity, and onActivityResult hands the contact back to a stored callback. Error
 * dialogs switch to a contact-us prompt once a per-type error count reaches a configured
 * threshold, and one blocking loading dialog is shown and hidden in pairs.
 */
package com.app.vivo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.vivo.Activity.ContactsActivity;
import com.app.vivo.Error.NGTError;
import com.app.vivopay.BuildConfig;
import com.app.vivopay.Main.UpdateApkInfo;
import com.app.vivopay.Network.Network;
import com.app.vivopay.Network.ResponseTranslate;
import com.app.vivopay.R;
import com.google.gson.Gson;
import com.yarolegovich.slidingrootnav.SlideGravity;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;

import pp.library.Activity.BasicAppCompatActivity;
import pp.library.Activity.OnPickContactInterface;
import pp.library.Contact.Contact;
import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;
import pp.library.Networks.NormalCallback;

public class BasicActivity extends BasicAppCompatActivity {

    /**
     * Created only when isNeedMenu returns true, so it stays null on screens without the menu.
     */
    public MenuView menuView;

    /**
     * onClickRightButton uses this only behind the same isNeedMenu check, so a subclass that
     * returns true must let setContentView build it.
     */
    public SlidingRootNav slidingRootNav;
    /**
     * The one loading dialog; it is non-null exactly while showCustomDialog's dialog is up, which
     * lets repeated calls reuse it.
     */
    private Dialog mCustomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isNeedAvoidSystemFontSetting() {
        return true;
    }

    // 是否需要右侧的菜单
    public boolean isNeedMenu() {
        // Subclasses return true to get the sliding menu; both setContentView and
        // onClickRightButton read it, so its answer must stay the same for the activity's whole
        // life.
        return false;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Titles are shown upper-cased; null is passed through as is because calling toString on
        // it would throw.
        if (title != null) {
            super.setTitle(title.toString().toUpperCase());
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void onClickRightButton(View view) {
        // With a menu, the right button toggles it between open and closed; otherwise the
        // library's default handling runs.
        if (isNeedMenu()) {
            if (slidingRootNav.isMenuHidden()) {
                slidingRootNav.openMenu();
            } else {
                slidingRootNav.closeMenu();
            }
        } else {
            super.onClickRightButton(view);
        }
    }

    private UpdateApkInfo updateApkInfo;

    // 更新APK
    public void updateApk(boolean isMain) {
        // When called from the main screen, null is passed to the request in place of this
        // activity.
        BasicActivity activity = isMain ? null : this;
        // Cleared before the request so that an earlier result is not kept when this check fails
        // or returns nothing.
        updateApkInfo = null;
        Network.getInstance().requestUpdateApk(new NormalCallback() {
            @Override
            public void onSuccess(Object data) {
                // A null result means there is no update info, and onError does nothing, so the
                // app simply carries on.
                if (data == null) {
                    return;
                }
                // 比较版本号
                popuUpdate((UpdateApkInfo) data, isMain);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        }, activity);
    }

    // 有新的APP出版
    public void popuUpdate(UpdateApkInfo data, boolean isMain) {
        updateApkInfo = data;
        PackageManager manager = getPackageManager();
        String packname = getPackageName();
        // Stays 0 if the package lookup fails, so any positive server version then counts as
        // newer.
        int versionCode = 0;
        try {
            versionCode = manager.getPackageInfo(packname, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (updateApkInfo == null) {
            return;
        }
        // The server sends the version code as a string: installed 12 with server "13" shows the
        // dialog, while "12" or lower returns. A non-numeric string throws NumberFormatException
        // here.
        if (versionCode >= Integer.parseInt(updateApkInfo.getVersionCode()))
            return;
        PPDialog dialog = PPDialogManager.dialog(this);
        // Cancelling the dialog closes this activity, so the user cannot go on using this screen
        // on the old version.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();// 新版本，直接退出
            }
        });
        dialog.customView(R.layout.layout_update_apk_text);
        View view = dialog.getContentView();
        ((TextView) view.findViewById(R.id.tvUpdateText)).setText(R.string.STR_NEW_APP_TEXT);
        ((TextView) view.findViewById(R.id.tvUpdateText1)).setText(R.string.STR_NEW_APP_TEXT_1);

        dialog.title(R.string.STR_NEW_APP_TITLE)
                .button(R.string.STR_UPDATE_NOW, -1)
                .titleColor(R.color.colorPrimary)
                .withOnKeyClickListen(new PPDialogManager.OnConfirmListener() {
                    @Override
                    protected boolean onConfirm() {
                        // 去Google Play升级
                        try {
                            // The market: scheme needs a store app to handle it; if starting that
                            // intent throws, the web address is opened instead.
                            Uri uri = Uri.parse("market://play.google.com/store/apps/details?id=" + getPackageName());
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        } catch (Exception e) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        }
                        // The activity finishes after sending the user to the store, whichever
                        // address was used.
                        finish();// 新版本，直接退出
                        return true;
                    }

                    @Override
                    protected boolean onCancel() {
                        return true;
                    }
                });

        dialog.show();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The layout must be set first so that the toolbar buttons exist; screens with a left
        // button get a back icon and have the right button hidden.
        if (getLeftButton() != null) {
            setLeftButtonResource(R.mipmap.hicon_back);
            getRightButton().setVisibility(View.INVISIBLE);
        }
        if (isNeedMenu()) {
            // The menu slides in from the right with a drag distance of 260 and no scaling,
            // elevation or vertical shift of the main content; inject works on the content view
            // set just above.
            slidingRootNav = new SlidingRootNavBuilder(this)
                    .withMenuLayout(pp.library.R.layout.menu_main)
                    .withDragDistance(260)
                    .withRootViewScale(1)
                    .withRootViewElevation(0)
                    .withRootViewYTranslation(0)
                    .withGravity(SlideGravity.RIGHT)
                    .inject();

            // The menu views are looked up under android.R.id.content, which after inject also
            // holds the menu layout.
            menuView = new MenuView(slidingRootNav, this, findViewById(android.R.id.content));
        }
    }

    // 白色主题动作条
    public void switchToWhiteBarTheme() {
        setLogo(pp.library.R.mipmap.logo_in_title);
        showRightButton(false);
        toolbar.setBackgroundColor(Color.WHITE);
    }

    /**
     * Callback for the pick in progress; it is kept until a result arrives and cleared after one
     * delivery.
     */
    OnPickContactInterface onPickContactInterface;
    /**
     * onActivityResult matches this code to tell contact picks apart from other results.
     */
    public final int REQUEST_PICK_A_CONTACT = 45;

    // 选择一个人
    public void accessContacts(OnPickContactInterface onPickContactInterface, String countryCode) {
        this.onPickContactInterface = onPickContactInterface;
        Intent intent = new Intent(this, ContactsActivity.class);
        // The country code is optional; when it is null, no extra is sent.
        if (countryCode != null) {
            intent.putExtra("CountryCode", countryCode);
        }
        startActivityForResult(intent, REQUEST_PICK_A_CONTACT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK_A_CONTACT) {
            // The contact comes back as JSON under "Contact" and is parsed with Gson. The result
            // code is not checked, so only the presence of data and a non-null parse decide
            // whether the callback runs.
            if (data != null) {
                Gson gson = new Gson();
                Contact contact = gson.fromJson(data.getStringExtra("Contact"), Contact.class);
                if (contact != null && onPickContactInterface != null) {
                    onPickContactInterface.onPickerContact(contact);
                    // Cleared so that a later result cannot call the same listener again.
                    onPickContactInterface = null;
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 显示ErrorCode
    public void addErrorCode(PPDialog dialog, String errorCode) {
        // Replaces the dialog's custom view with the error-code layout and fills the localized
        // format string with the code.
        dialog.customView(R.layout.layout_error_code);
        ((TextView) dialog.getContentView().findViewById(R.id.tvError)).
                setText(String.format(getString(R.string.STR_ERROR_CODE), errorCode));
    }

    public void showCustomDialog() {
        // Calling this again while the dialog is up does not stack a second dialog.
        if (mCustomDialog == null) {
            mCustomDialog = new Dialog(this);
            mCustomDialog.setContentView(R.layout.loading_dialog);
            // Not cancellable, so the back key cannot dismiss it; only hideCustomDialog closes it.
            mCustomDialog.setCancelable(false);

            // A transparent window background makes only the layout's own drawing visible.
            mCustomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView dialog_content = mCustomDialog.findViewById(R.id.dialog_text_tv);
            dialog_content.setText("Loading, Please wait ... \nTransaction time may take up to 60Secs. Please do not press back or exit app.");
            mCustomDialog.show();
        }
    }

    public void hideCustomDialog() {
        if (mCustomDialog != null) {
            mCustomDialog.dismiss();
            // Setting the field to null lets the next showCustomDialog build a fresh dialog.
            mCustomDialog = null;
        }
    }

    public void onClickContactUs(){
        // Uses startActivity rather than a request code, so this route never delivers a contact
        // back through onActivityResult.
        startActivity(new Intent(this,ContactsActivity.class));
    }

    /**
     * Stays null until setErrorType is called; it is the key under which NGTError counts and
     * clears errors.
     */
    NGTError.NGT_ERROR_TYPE error_type = null;

    public void setErrorType(){
        // The only error type this class ever sets.
        this.error_type = NGTError.NGT_ERROR_TYPE.NGT_ERROR_TYPE_OVERSEA_TOP_UP;
    }

    public NGTError.NGT_ERROR_TYPE getErrorType(){
        return  error_type;
    }

    // 显示一个错误
    public void showError(String title, final String errorCode, String errorMessage) {
        // 添加一个错误
        if (isFinishing()) {
            // While the activity is finishing, neither the error record nor the dialog is made.
            return;
        }
        // The error is recorded under the current type before the code chooses which dialog to
        // show.
        NGTError.newError(getErrorType(), errorCode, errorMessage);
        PPDialog dialog;

        // translate returns null when there is no friendly text; the raw code then becomes the
        // message, and the separate error-code line is left out.
        String translated = ResponseTranslate.translate(errorCode, errorMessage);
        String errorText = translated;

        if(errorText == null ){
            errorText = errorCode;
        }

        // For example, with a threshold of 3 and a stored count of 2, 2 + 1 >= 3 shows the
        // contact-us variant.
        if (NGTError.getErrorCount(getErrorType())+1 >= BuildConfig.SHOW_CONTACT_US_TIMES) {
            // 因为显示完立即保存，所以这里需要提前判断
            String message = errorText + getString(R.string.STR_HAVING_PROBLEMS_TIPS);
            dialog = getConfirm(getString(R.string.STR_TOP_UP_FAILED),  message, new PPDialogManager.OnConfirmListener() {
                @Override
                public boolean onConfirm() {  return true; }

                @Override
                public boolean onCancel() {
                    // The contact-us button sits on the cancel side; it opens ContactsActivity and
                    // resets this type's count so the next error starts over, while try-again only
                    // dismisses.
                    onClickContactUs();
                    NGTError.clearError(getErrorType());
                    return true;
                }
            });
            dialog.button(pp.library.R.string.STR_TRY_AGAIN, R.string.STR_CONTACT_US_CAPS);
            dialog.getBtnCancel().setBackgroundResource(R.drawable.popup_contact_us_background);
        } else {
            // Below the threshold, a plain warning shows with a single try-again button.
            dialog = getWarring(title, errorText, new PPDialogManager.OnWarringListener() {
                @Override
                public boolean onOK() {
                    return true;
                }
            });
            dialog.button(pp.library.R.string.STR_TRY_AGAIN, -1);
        }

        dialog.titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_UNSUCC);

        // The code is added as its own line only when the message was translated, because
        // otherwise the code already is the message.
        if (translated != null)
            addErrorCode(dialog, errorCode);

        dialog.show();
    }
}
