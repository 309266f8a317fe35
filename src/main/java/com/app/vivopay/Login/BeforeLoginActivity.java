/*
 * Entry screen shown before login: both buttons store the "BeforeLogin" preference as "true" and
 * open LoginActivity, passing a "FirstTime" extra that is true for a new user and false for an
 * existing one.
 */
package com.app.vivopay.Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.vivo.WhiteThemeActivity;
import com.app.vivopay.R;

import pp.library.Preferences.Preferences;

public class BeforeLoginActivity extends WhiteThemeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_login);
        // Hides the left title-bar button so this screen offers no back action.
        getLeftButton().setVisibility(View.INVISIBLE);
    }
    private void goLogin(boolean firstTime){
        Preferences.save("BeforeLogin","true");
        Intent intent = new Intent(BeforeLoginActivity.this,LoginActivity.class);
        intent.putExtra("FirstTime",firstTime);
        startActivity(intent);
    }

    public void onClickNewUser(View view){
       goLogin(true);
    }

    public void onClickExistingUser(View view){
        goLogin(false);
    }

    @Override
    public boolean isFirstScreen() {
        return true;
    }
}
