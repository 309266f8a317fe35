/*
 * Shows the change-plan checkout layout; onCreate only inflates it and adds no behaviour to its
 * views.
 */
package com.app.vivopay.VasAndPlan;

import android.os.Bundle;

import com.app.vivo.BasicActivity;
import com.app.vivopay.R;

public class ChangePlanCheckOutActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_plan_check_out);
    }
}
