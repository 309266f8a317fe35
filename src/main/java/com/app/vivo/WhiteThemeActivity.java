/*
 * Base for screens with the large-logo toolbar: it never shows the side menu and reapplies the
 * white bar theme after each setContentView.
 */
package com.app.vivo;

import android.os.Bundle;

import com.app.vivopay.R;

public class WhiteThemeActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int toolbarLayout() {
        return R.layout.large_logo_toolbar;
    }

    @Override
    public boolean isNeedMenu() {
        return false;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The theme is applied after super, once the toolbar set up there exists.
        super.setContentView(layoutResID);
        // switch the toolbar to the white theme
        switchToWhiteBarTheme();
    }
}
