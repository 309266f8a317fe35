package pp.library.Activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import pp.library.Action;
import pp.library.CustomView.PickerView;
import pp.library.Dialog.LoadingDialog;
import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;
import pp.library.Dialog.PickerDialog;
import pp.library.R;

/**
 * Base screen of the library. setContentView puts the layout under the app's own toolbar (left
 * button, title or logo, right button) unless hideTitle(true) was called first. It also keeps
 * the open screens: a home screen closes all others when it opens, a first screen closes all but
 * the first screens, and backToHome closes everything down to the home screen.
 */
public class BasicAppCompatActivity extends EasyResultActivity
{
    private static ArrayList<BasicAppCompatActivity> screens = new ArrayList<>();

    protected Toolbar toolbar;
    private ImageView btnLeft, btnRight, ivLogo;
    private TextView tvTitle;
    private boolean isHideTitle;
    private LoadingDialog loadingDialog;
    private int backToHomeParam;

    private BroadcastReceiver userInfoReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction() != null && intent.getAction().endsWith(Action.ACTION_UPDATE_USER_INFO))
            {
                updateUserInfo();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (isHomeScreen() || isFirstScreen())
        {
            for (BasicAppCompatActivity screen : new ArrayList<>(screens))
            {
                if (isHomeScreen() || !screen.isFirstScreen())
                {
                    screen.finish();
                }
            }
        }
        screens.add(this);
        registerLocalReceiver(userInfoReceiver, new IntentFilter(Action.ACTION_UPDATE_USER_INFO));
    }

    /**
     * Shows the stored user (name, credits) each time the screen comes to the front.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        updateUserInfo();
    }

    @Override
    protected void onDestroy()
    {
        unregisterLocalReceiver(userInfoReceiver);
        screens.remove(this);
        hideLoading();
        super.onDestroy();
    }

    /**
     * Keeps text at its designed size whatever font scale the system is set to.
     */
    @Override
    public Resources getResources()
    {
        Resources resources = super.getResources();
        if (isNeedAvoidSystemFontSetting() && resources.getConfiguration().fontScale != 1f)
        {
            Configuration config = new Configuration(resources.getConfiguration());
            config.fontScale = 1f;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return resources;
    }

    public boolean isNeedAvoidSystemFontSetting()
    {
        return false;
    }

    /**
     * A screen the app starts from (before login).
     */
    public boolean isFirstScreen()
    {
        return false;
    }

    /**
     * The screen backToHome returns to.
     */
    public boolean isHomeScreen()
    {
        return false;
    }

    /**
     * The toolbar layout; it must hold R.id.toolbar with btnLeft, btnRight, tvTitle and ivLogo.
     */
    public int toolbarLayout()
    {
        return R.layout.normal_toolbar;
    }

    /**
     * hide true leaves the toolbar out; call it before setContentView.
     */
    public void hideTitle(boolean hide)
    {
        isHideTitle = hide;
    }

    @Override
    public void setContentView(int layoutResID)
    {
        if (isHideTitle)
        {
            super.setContentView(layoutResID);
            return;
        }
        ToolBarHelper toolBarHelper = new ToolBarHelper(this, layoutResID, toolbarLayout());
        toolbar = toolBarHelper.getToolBar();
        super.setContentView(toolBarHelper.getContentView());

        btnLeft = toolbar.findViewById(R.id.btnLeft);
        btnRight = toolbar.findViewById(R.id.btnRight);
        tvTitle = toolbar.findViewById(R.id.tvTitle);
        ivLogo = toolbar.findViewById(R.id.ivLogo);
        btnLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onClickLeftButton(view);
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onClickRightButton(view);
            }
        });
        tvTitle.setText(getTitle());
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color)
    {
        super.onTitleChanged(title, color);
        if (tvTitle != null)
        {
            tvTitle.setText(title);
        }
    }

    /**
     * Null when the toolbar is hidden.
     */
    public View getLeftButton()
    {
        return btnLeft;
    }

    public View getRightButton()
    {
        return btnRight;
    }

    public void setLeftButtonResource(int resId)
    {
        btnLeft.setImageResource(resId);
    }

    public void setRightButtonResource(int resId)
    {
        btnRight.setImageResource(resId);
    }

    public void showRightButton(boolean show)
    {
        btnRight.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A logo takes the title's place; 0 removes it and shows the title again.
     */
    public void setLogo(int resId)
    {
        ivLogo.setImageResource(resId);
        ivLogo.setVisibility(resId != 0 ? View.VISIBLE : View.GONE);
        tvTitle.setVisibility(resId != 0 ? View.GONE : View.VISIBLE);
    }

    public void onClickLeftButton(View view)
    {
        onBackPressed();
    }

    public void onClickRightButton(View view)
    {
    }

    /**
     * Runs on every resume and whenever Action.ACTION_UPDATE_USER_INFO is broadcast, while the
     * screen exists.
     */
    public void updateUserInfo()
    {
    }

    public void backToHome()
    {
        backToHome(0);
    }

    /**
     * Closes every screen but the home screen, which then gets clickHome with stringId as its
     * getBackToHomeParam (0 for none).
     */
    public void backToHome(int stringId)
    {
        for (BasicAppCompatActivity screen : new ArrayList<>(screens))
        {
            if (screen.isHomeScreen())
            {
                screen.backToHomeParam = stringId;
                screen.clickHome();
            }
            else
            {
                screen.finish();
            }
        }
    }

    public int getBackToHomeParam()
    {
        return backToHomeParam;
    }

    /**
     * Called on the home screen when another screen goes back to it.
     */
    public void clickHome()
    {
    }

    public void showLoading()
    {
        if (loadingDialog == null)
        {
            loadingDialog = new LoadingDialog(this, (String) null);
        }
        if (!loadingDialog.isShowing() && !isFinishing())
        {
            loadingDialog.show();
        }
    }

    public void hideLoading()
    {
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String text)
    {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int stringId)
    {
        Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show();
    }

    public void hideKeyboard()
    {
        View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The get* dialogs are returned unshown.
     */
    public PPDialog getConfirm(String title, String content, PPDialogManager.OnConfirmListener listener)
    {
        return PPDialogManager.confirm(this, title, content).withOnKeyClickListen(listener);
    }

    public PPDialog getConfirm(int titleId, int contentId, PPDialogManager.OnConfirmListener listener)
    {
        return PPDialogManager.confirm(this, titleId, contentId).withOnKeyClickListen(listener);
    }

    public PPDialog getWarring(String title, String content, PPDialogManager.OnWarringListener listener)
    {
        return PPDialogManager.warring(this, title, content).withOnKeyClickListen(listener);
    }

    public PPDialog getWarring(int titleId, int contentId, PPDialogManager.OnWarringListener listener)
    {
        return PPDialogManager.warring(this, titleId, contentId).withOnKeyClickListen(listener);
    }

    public void showWarring(int titleId, int contentId)
    {
        PPDialogManager.warring(this, titleId, contentId).show();
    }

    public void showConfirm(int titleId, int contentId, PPDialogManager.OnConfirmListener listener)
    {
        getConfirm(titleId, contentId, listener).show();
    }

    /**
     * Returns the picker unshown, with selected preselected when it is in items.
     */
    public PickerDialog popupPicker(String title, List<String> items, String selected, PickerView.OnSelectListener listener)
    {
        PickerDialog dialog = new PickerDialog(this);
        dialog.setPopuTitle(title);
        dialog.setData(items);
        int index = items.indexOf(selected);
        if (index >= 0)
        {
            dialog.setSelected(index);
        }
        dialog.setOnSelectListener(listener, null);
        return dialog;
    }

    public PickerDialog popupPicker(int titleId, List<String> items, String selected, PickerView.OnSelectListener listener)
    {
        return popupPicker(getString(titleId), items, selected, listener);
    }

    public void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter)
    {
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    public void unregisterLocalReceiver(BroadcastReceiver receiver)
    {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Asks for the contacts permission; the answer comes on the main thread.
     */
    public void accessContacts(final OnAccessContactInterface onAccessContactInterface)
    {
        new EasyPermission(this).requestPermissions(new EasyPermission.OnPermissionResult()
        {
            @Override
            public void onSuccess()
            {
                onAccessContactInterface.onAccess(true);
            }

            @Override
            public void onFail()
            {
                onAccessContactInterface.onAccess(false);
            }
        }, Manifest.permission.READ_CONTACTS);
    }
}
