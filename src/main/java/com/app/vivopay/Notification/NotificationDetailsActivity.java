/*
 * Shows one notification in full. Date, title, type icon and the "new" badge are filled at once
 * from a NotificationLite that arrives as JSON in the "Lite" extra. The HTML body is then fetched
 * from the server in onResume. The fetched details are kept in a field, so later resumes of the
 * same screen do not request them again. A failed fetch shows the error text and closes the
 * screen.
 */
package com.app.vivopay.Notification;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivopay.Data.NotificationDetails;
import com.app.vivopay.Data.NotificationLite;
import com.app.vivopay.Network.Network;
import com.app.vivopay.R;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pp.library.DateTime.DateTime;
import pp.library.Networks.NormalCallback;

public class NotificationDetailsActivity extends BasicActivity {

    private LinearLayout linearLayout;
    private TextView tvDay;
    private TextView tvMonth;
    private TextView tvTime;
    private TextView tvNotificationTitle;
    private ImageView ivType;
    private ImageView ivNew;
    private TextView tvContent;

    private NotificationLite notificationLite;
    /**
     * Taken from the "New" extra rather than from the summary's status, because the list marks the
     * row "old" before serializing it.
     */
    private boolean isNew;
    /**
     * Null until the first successful fetch, and used by requestDetails as its run-once guard.
     */
    private NotificationDetails details;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);
        setTitle(R.string.STR_DETAILS);

        initView();

        Intent intent = getIntent();
        // The key must match the one NotificationsActivity writes when it opens this screen.
        String jsonLite = intent.getStringExtra("Lite");
        // Without the extra the header stays empty and notificationLite stays null.
        if (jsonLite == null) {
            return;
        }
        // Defaults to false, which hides the new badge.
        isNew = intent.getBooleanExtra("New", false);

        notificationLite = new Gson().fromJson(jsonLite, NotificationLite.class);
        updateView(notificationLite);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first fetch starts here, and returning
        // to the screen repeats the call only while details is still null.
        requestDetails();
    }

    private void initView(){
        tvDay = findViewById(R.id.tvDay);
        tvNotificationTitle = findViewById(R.id.tvNotificationTitle);
        tvMonth = findViewById(R.id.tvMonth);
        tvTime = findViewById(R.id.tvTime);
        ivType = findViewById(R.id.ivType);
        linearLayout = findViewById(R.id.linearLayout);
        ivNew = findViewById(R.id.ivNew);
        tvContent = findViewById(R.id.tvContent);
    }

    private void requestDetails() {
        if (details != null) {
            return;
        }

        // The loading indicator is shown only when the request call returns true. Both callbacks
        // hide it again.
        if (Network.getInstance().requestNotificationDetails(this, notificationLite.getID(), new NormalCallback() {
            @Override
            public void onSuccess(Object response) {
                hideLoading();

                details = (NotificationDetails) response;
                updateView(details);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                hideLoading();
                showToast(errMsg);
                // On error the screen closes instead of leaving a header with no body.
                finish();
            }
        }))
            showLoading();
    }

    private void updateView(NotificationDetails details) {
        // The body is HTML, so tags are rendered as styled text rather than shown literally.
        tvContent.setText(Html.fromHtml(details.getMessageBody()));
    }

    private void updateView(NotificationLite lite) {
        // The server date string is parsed once and then formatted three ways in English. A time
        // of 14:05 in March gives the day as two digits, "MAR", and "02.05PM".
        Date date = DateTime.parseDateFromServer(lite.getTransactionDate());
        tvDay.setText(DateTime.dateTimeString(date, new SimpleDateFormat("dd", Locale.ENGLISH)));
        tvMonth.setText(DateTime.dateTimeString(date, new SimpleDateFormat("MMM", Locale.ENGLISH)).toUpperCase());
        tvTime.setText(DateTime.dateTimeString(date, new SimpleDateFormat("hh.mma", Locale.ENGLISH)));
        tvNotificationTitle.setText(lite.getMessageTitle());
        // INVISIBLE keeps the badge's space, so the title does not shift when there is no badge.
        ivNew.setVisibility(isNew ? View.VISIBLE : View.INVISIBLE);
        int typeIcon;
        // "Order" in any letter case gets the order icon, and every other type gets the sales
        // icon.
        if (lite.getType().equalsIgnoreCase("Order"))
            typeIcon = R.mipmap.bicon_n_orderrequest;
        else
            typeIcon = R.mipmap.bicon_n_sales;
        ivType.setImageResource(typeIcon);
    }
}
