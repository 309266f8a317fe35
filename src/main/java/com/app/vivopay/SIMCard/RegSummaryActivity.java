/*
 * Shows the outcome of a finished SIM registration. It reads a SimSummaryInfo parcelable and an ID
 * type int from the intent, and closes if the summary is missing. initContent fills a vertical
 * list with label and value rows. The credit text comes from the summary on resume and from the
 * repository when the base class updates user info. "Register again" reopens SIMCardActivity with
 * the same ID type and closes this screen. Home opens MainActivity.
 */
package com.app.vivopay.SIMCard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.SimSummaryInfo;
import com.app.vivopay.Data.User;
import com.app.vivopay.Main.MainActivity;
import com.app.vivopay.R;

import java.text.DecimalFormat;

import pp.library.DateTime.DateTime;

public class RegSummaryActivity extends BasicActivity {

    /**
     * Intent key under which the caller must put the SimSummaryInfo parcelable.
     */
    public static final String EXTRA_SUMMARY = "summary";

    private TextView tvCredits;
    private LinearLayout llContent;

    private Button buttonSimRegAgain;

    private SimSummaryInfo simSummaryInfo;

    /**
     * ID type from the "type" extra, passed back to SIMCardActivity by clickSimReg.
     */
    private int IdType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_sumary);
        setTitle(R.string.STR_REG_SUMMARY);

        tvCredits = findViewById(R.id.tvCredits);
        llContent = findViewById(R.id.llContent);
        buttonSimRegAgain = findViewById(R.id.buttonSimRegAgain);

        Intent intent = getIntent();
        // Calling finish inside onCreate skips onResume, so onResume only runs after
        // simSummaryInfo has been assigned here.
        if (intent != null && intent.hasExtra(EXTRA_SUMMARY)) {
            simSummaryInfo = intent.getParcelableExtra(EXTRA_SUMMARY);
            IdType = intent.getIntExtra("type", 0);
            initContent();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        User user = AppRepository.getUser();
        if (user == null) {
            return;
        }
        // Shows the balance stored in the summary, not the repository's current credit. It does
        // nothing when no user is logged in.
        tvCredits.setText(AppRepository.getAmountString(user.getCurrencySymbol(), simSummaryInfo.getCreditBalance()));
    }

    @Override
    public void updateUserInfo() {
        super.updateUserInfo();

        User user = AppRepository.getUser();
        if (user == null) {
            return;
        }
        // Replaces the summary's balance with the repository's credit string whenever the base
        // class refreshes user info.
        tvCredits.setText(AppRepository.getCreditString());
    }

    private void initContent() {

        // "0.00" always gives two decimals. A price of 12.5 shows as "S$12.50".
        DecimalFormat formatter = new DecimalFormat("0.00");

        addViewToContent(R.string.STR_TRANSACTION_ID_LABEL, simSummaryInfo.getTransID());
        // The server date string is parsed first and then formatted for display.
        addViewToContent(R.string.STR_DATE_TIME, DateTime.dateTimeString(DateTime.parseDateFromServer(simSummaryInfo.getDate())));
        addViewToContent(R.string.STR_PLAN, simSummaryInfo.getPlan());
        addViewToContent(R.string.STR_PHONE_NUMBER_LABEL, simSummaryInfo.getNumber());
        addViewToContent(R.string.STR_BARCODE, simSummaryInfo.getBarcode());
        addViewToContent(R.string.STR_TOTAL_LABEL, new String("S$" + formatter.format(simSummaryInfo.getPrice())));
        addViewToContent(R.string.STR_STATUS, simSummaryInfo.getStatus());
    }

    /**
     * Inflates with attachToRoot false and then adds the row with full-width, wrap-height params.
     * Rows appear in the order of the calls.
     */
    private void addViewToContent(int refTextID, String value) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View mainView = inflater.inflate(R.layout.layout_sim_sumary_detail, llContent, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llContent.addView(mainView, params);

        TextView txtLabel = mainView.findViewById(R.id.tvName);
        TextView txtValue = mainView.findViewById(R.id.tvValue);

        txtLabel.setText(refTextID);
        txtValue.setText(value);
    }

    public void clickSimReg(View view) {

        Intent intent = new Intent(RegSummaryActivity.this, SIMCardActivity.class);
        intent.putExtra("type", 0);
        // Uses the same key as the line above, so this value replaces the 0 and IdType is what is
        // sent.
        intent.putExtra("type", IdType);
        startActivity(intent);
        // Closes the summary so it isn't left on the back stack behind the new registration.
        finish();
    }

    public void clickHome(View view) {
        // Unlike clickSimReg, this leaves the summary screen open beneath MainActivity.
        Intent intent = new Intent(RegSummaryActivity.this, MainActivity.class);
        startActivity(intent);
    }
}
