/*
 * Shows the feedback screen and fills its second tip line with the contact number from
 * AppRepository, placed into a localized format string. The views are looked up first because the
 * text is set on them straight after.
 */
package com.app.vivopay.Other;

import android.os.Bundle;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.R;

public class FeedbackActivity extends BasicActivity {

    private TextView tvTips;
    private TextView tvTips2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle(R.string.STR_FEEDBACK);
        initView();

        String contactNumber = AppRepository.getContactNumber();
        String contact = String.format(getString(R.string.STR_CONTACT_NUMBER_LABEL), contactNumber);
        tvTips2.setText(contact);

    }

    private void initView() {
        tvTips = findViewById(R.id.tvTips);
        tvTips2 = findViewById(R.id.tvTips2);
    }

}
