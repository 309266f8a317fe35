/*
 * Shows the outcome of a SIM replacement as a column of label/value rows, built from a serialized
 * summary passed in the launching intent, together with a credit balance. onCreate closes the
 * screen at once when the summary extra is missing. Otherwise initContent inflates one row per
 * field into llContent. onResume refreshes the credit line every time the screen returns to the
 * foreground. Two public click handlers either restart the replacement entry flow or open the main
 * screen.
 */
package com.app.vivopay.SimReplacement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.SimreplaceSummaryInfo;
import com.app.vivopay.Data.User;
import com.app.vivopay.Main.MainActivity;
import com.app.vivopay.R;

import java.text.DecimalFormat;

import pp.library.DateTime.DateTime;

public class SimReplaceSummaryActivity extends BasicActivity {
    /**
     * Intent key for the summary; the value must be a Serializable SimreplaceSummaryInfo, and
     * without it the activity finishes before showing anything.
     */
    public static final String
            EXTRA_SUMMARY = "summary";
    private int IdType = 0;
    private TextView tvCredits;
    private LinearLayout llContent;
    private SimreplaceSummaryInfo simSummaryInfo;

    private Button buttonSimRegAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_replace_summary);
        setTitle(R.string.STR_REPLACE_SUMMARY);

        tvCredits = findViewById(R.id.tvCredits);
        llContent = findViewById(R.id.llContent);
        buttonSimRegAgain = findViewById(R.id.buttonSimRegAgain);

        Intent intent = getIntent();
        // finish() called from onCreate makes Android skip onStart and onResume, so onResume never
        // dereferences a simSummaryInfo that was never assigned.
        if (intent == null || !intent.hasExtra(EXTRA_SUMMARY)) {
            finish();
            return;
        }

        simSummaryInfo = (SimreplaceSummaryInfo) intent.getSerializableExtra(EXTRA_SUMMARY);
        initContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        User user = AppRepository.getUser();
        if (user == null)
            return;
        // The amount comes from the summary's credit balance; the user object only supplies the
        // currency symbol. With no user, the credit text is left as the layout set it.
        tvCredits.setText(AppRepository.getAmountString(user.getCurrencySymbol(), simSummaryInfo.getCreditBalance()));
    }

    /**
     * Rows appear in the order of these calls. The total always uses the fixed "S$" prefix and two
     * decimals, so 12.5 is shown as "S$12.50".
     */
    private void initContent() {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        addViewToContent(R.string.STR_TRANSACTION_ID_LABEL, simSummaryInfo.getTransactionID());
        addViewToContent(R.string.STR_DATE_TIME, DateTime.dateTimeString(DateTime.parseDateFromServer(simSummaryInfo.getTransactionDate())));
        addViewToContent(R.string.STR_ACTION, simSummaryInfo.getAction());
        addViewToContent(R.string.STR_PHONE_NUMBER_LABEL, simSummaryInfo.getMobileNumber());
        addViewToContent(R.string.STR_FROM, simSummaryInfo.getFrom());
        addViewToContent(R.string.STR_TO, simSummaryInfo.getTo());
        addViewToContent(R.string.STR_TOTAL_LABEL, "S$" + decimalFormat.format(simSummaryInfo.getTotalAmount()));
        addViewToContent(R.string.STR_STATUS, simSummaryInfo.getStatus());
    }

    /**
     * Inflating with attachToRoot false and then adding with MATCH_PARENT/WRAP_CONTENT params
     * makes each row span the full width and only as tall as its text.
     */
    private void addViewToContent(int strRes, String content) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View child = inflater.inflate(R.layout.layout_sim_sumary_detail, llContent, false);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        llContent.addView(child, params);
        ((TextView) child.findViewById(R.id.tvName)).setText(strRes);
        ((TextView) child.findViewById(R.id.tvValue)).setText(content);
    }

    /**
     * Opens the entry screen in sim-replace mode and finishes this one, so Back from the new flow
     * does not land on this old summary.
     */
    public void clickSimReg(View view) {
        Intent intent = new Intent(SimReplaceSummaryActivity.this, SimReplaceEntryActivity.class);
        intent.putExtra("buyType", SimReplaceEntryActivity.TYPE_SIM_REPLACE);
        startActivity(intent);
        finish();
    }

    /**
     * Starts MainActivity without finishing this screen or setting intent flags, so the summary
     * stays on the back stack.
     */
    public void clickHome(View view) {
        Intent intent = new Intent(SimReplaceSummaryActivity.this, MainActivity.class);
        startActivity(intent);
    }

}
