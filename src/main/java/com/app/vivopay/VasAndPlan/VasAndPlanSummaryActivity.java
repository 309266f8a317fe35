/*
 * Shows the result of a plan or VAS purchase, which arrives as a VasAndPlanSummaryInfo in the
 * summary extra; without that extra the screen closes at once. initContent adds one label/value
 * row per field to llContent. The plan, VAS and combo rows appear only when those values are
 * present. It also records in bPlan whether a plan was bought, and bPlan later decides where the
 * buy-again button leads. The credit text comes from the summary on resume and from the repository
 * whenever user info updates.
 */
package com.app.vivopay.VasAndPlan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.User;
import com.app.vivopay.Data.VasAndPlanSummaryInfo;
import com.app.vivopay.Main.MainActivity;
import com.app.vivopay.R;
import com.app.vivopay.SimReplacement.SimReplaceEntryActivity;

import java.text.DecimalFormat;

import pp.library.DateTime.DateTime;

public class VasAndPlanSummaryActivity extends BasicActivity {
    /**
     * Assigned only in onCreate; every other method reads it.
     */
    private VasAndPlanSummaryInfo simSummaryInfo;
    private LinearLayout llContent;
    private TextView tvCredits;
    private boolean bPlan;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vas_plan_sumary);
        setTitle(R.string.STR_PURCHASE_SUMMARY);

        tvCredits = findViewById(R.id.tvCredits);
        llContent = findViewById(R.id.llContent);


        Intent intent = getIntent();
        // Without a summary there is nothing to show, so the screen finishes before initContent
        // runs.
        if (intent == null || !intent.hasExtra("summary")){
            finish();
            return;
        }

        simSummaryInfo = intent.getParcelableExtra("summary");
        initContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        User user = AppRepository.getUser();
        // With no logged-in user, the credit text is left unchanged.
        if (user == null){
            return;
        }
        // Shows the balance carried in the summary, not the repository's current credit;
        // updateUserInfo replaces it with the latter.
        double value = simSummaryInfo.getCreditBalance();
        tvCredits.setText(AppRepository.getAmountString(user.getCurrencySymbol(), value));
    }

    public void updateUserInfo()
    {
        super.updateUserInfo();
        if(AppRepository.getUser() == null )
        {
            return;
        }
        tvCredits.setText(AppRepository.getCreditString());
    }

    private void initContent(){
        // Prices are shown with two fixed decimals, so a price of 12.5 shows as S$12.50.
        DecimalFormat format = new DecimalFormat("0.00");
        addViewToContent(R.string.STR_TRANSACTION_ID_LABEL,simSummaryInfo.getTransID());
        addViewToContent(R.string.STR_DATE_TIME, DateTime.dateTimeString(DateTime.parseDateFromServer(simSummaryInfo.getDate())));
        addViewToContent(R.string.STR_PHONE_NUMBER_LABEL,simSummaryInfo.getNumber());
        // A non-empty plan marks the purchase as a plan; otherwise it is treated as a VAS purchase
        // for the button text and bPlan.
        boolean isPlan = false;

        if (!TextUtils.isEmpty(simSummaryInfo.getPlan())) {
            isPlan = true;
            addViewToContent(R.string.STR_PLAN, simSummaryInfo.getPlan());
        }

        if (!TextUtils.isEmpty(simSummaryInfo.getVas())){
            // With a plan present, the VAS string becomes one extra row. Without a plan, the VAS
            // type fills the VAS row and the VAS string is listed as the package.
            if (isPlan){
                addViewToContent(R.string.STR_VAS, simSummaryInfo.getVas());
            }else {
                addViewToContent(R.string.STR_VAS, simSummaryInfo.getVASType());
                addViewToContent(R.string.STR_PACKAGE, simSummaryInfo.getVas());
            }
        }

        if (!TextUtils.isEmpty(simSummaryInfo.getBeeComboName())){
            addViewToContent(R.string.STR_BEECOMBO_PACKAGE, simSummaryInfo.getBeeComboName());
        }
        addViewToContent(R.string.STR_TOTAL_LABEL, "S$" + format.format(simSummaryInfo.getPrice()));

        addViewToContent(R.string.STR_STATUS, simSummaryInfo.getStatus());

        Button btn = findViewById(R.id.btnSumit);
        if (isPlan){
            btn.setText(R.string.STR_BUY_A_PLAN_AGAIN);
        }else{
            btn.setText(R.string.STR_BUY_A_VAS_AGAIN);
        }

        // Kept for clickSimReg, which runs later than initContent.
        bPlan = isPlan;

    }

    private void addViewToContent(int name, String value){
        // Inflated with attachToRoot false and then added explicitly with full-width params, so
        // rows appear in the order they are added.
        View v = LayoutInflater.from(this).inflate(R.layout.layout_sim_sumary_detail,llContent,false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llContent.addView(v,layoutParams);

        TextView tv = v.findViewById(R.id.tvName);
        tv.setText(name);
        tv = v.findViewById(R.id.tvValue);
        tv.setText(value);
    }

    /**
     * bPlan selects both the screen to start and the buyType extra passed to it.
     */
    public void clickSimReg(View view){
        if (bPlan){
            Intent intent = new Intent(this, SimReplaceEntryActivity.class);
            intent.putExtra("buyType",VasAndPlanEntryActivity.TYPE_BUY_PLAN);
            startActivity(intent);
        }else{
            Intent intent = new Intent(this, VasAndPlanEntryActivity.class);
            intent.putExtra("buyType",VasAndPlanEntryActivity.TYPE_BUY_VAS);
            startActivity(intent);
        }

    }

    /**
     * Both the home button and the left button start MainActivity.
     */
    public void clickHome(View view){
        startActivity(new Intent(this, MainActivity.class));
    }

    public void onClickLeftButton(View view){
        startActivity(new Intent(this, MainActivity.class));
    }
}
