/*
 * Lets the user apply to become a SIM reseller. On creation it asks the server for the application
 * status. If an application exists, it shows a tip with the submitted date and disables the
 * button. Otherwise it enables the button and hides the tip. Submitting sends the trimmed remark,
 * and success shows the same tip dated today.
 */
package com.app.vivopay.Seller;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivopay.Data.ApplyRetInfo;
import com.app.vivopay.Network.Network;
import com.app.vivopay.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pp.library.DateTime.DateTime;
import pp.library.Networks.NormalCallback;

public class RetailerActivity extends BasicActivity {
    private Button  btnContact;
    private TextView tvTips;
    private EditText etRemark;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_retailer);
        setTitle(R.string.STR_BE_A_SIM_RESELLER);

        // The button is enabled only after the status check finds no application.
        btnContact = findViewById(R.id.btnContact);
        tvTips = findViewById(R.id.tvTips);
        etRemark = findViewById(R.id.etRemark);

        checkSIMResellerApplicationStatus();
    }

    public void onClickSubmit(View v) {
        requestSIMResellerApplication();
    }

    /**
     * A null date means the application was just submitted, so the current time is used. Otherwise
     * the server's date string is parsed.
     */
    private void showTips(String date) {
        btnContact.setEnabled(false);
        tvTips.setVisibility(View.VISIBLE);

        // The format gives the day without a leading zero, a three-letter English month and a
        // four-digit year, whatever the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.US);
        Date theDate = (date == null) ? new Date(DateTime.now()) : DateTime.parseDateFromServer(date);
        date = DateTime.dateTimeString(theDate, dateFormat);
        // The formatted date is inserted into the localized tip text.
        date = String.format(getString(R.string.STR_APPLICATION_TIPS), date);
        tvTips.setText(date);
    }

    private void checkSIMResellerApplicationStatus() {
        boolean running = Network.getInstance().checkSIMResellerApplicationStatus(this, new NormalCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();

                // A result of any other type leaves the button and tip as they are.
                if (!(result instanceof ApplyRetInfo)) return;

                ApplyRetInfo state = (ApplyRetInfo)result;
                if (state.isApplied())
                    showTips(state.getSubmittedDate());
                else {
                    // enable to apply
                    btnContact.setEnabled(true);
                    tvTips.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                hideLoading();
                showToast(msg);
            }
        });
        if (running)
            showLoading();
    }

    private void requestSIMResellerApplication() {
        String remark = etRemark.getText().toString().trim();
        // The remark is trimmed and may be empty. After success, showTips disables the button.
        boolean running = Network.getInstance().requestSIMResellerApplication(remark, this, new NormalCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                showTips(null);
            }

            @Override
            public void onError(String errorCode, String msg) {
                hideLoading();
                showToast(msg);
            }
        });
        // The loading indicator appears only when the request was sent, and both callbacks hide
        // it.
        if (running)
            showLoading();
    }
}
