/*
 * Shows a checkout summary for a SIM plan, a VAS add-on, or both, for one phone number, and
 * submits the purchase. onCreate reads the number and the chosen items from the launching Intent.
 * fillData then picks one of three layouts and works out the total. When no SIM plan was passed,
 * the screen also asks the server to verify the VAS against the main plan before it lets the user
 * confirm. The confirm button sends the number, the items and the computed total through
 * sumbitVasAndPlan. On success the result opens VasAndPlanSummaryActivity; on failure a retry/home
 * dialog appears.
 */
package com.app.vivopay.VasAndPlan;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivo.CustomView.CreditBalanceBar;
import com.app.vivopay.Data.SimPlanInfo;
import com.app.vivopay.Data.UserInfo;
import com.app.vivopay.Data.VasAndPlanSummaryInfo;
import com.app.vivopay.Data.VasInfo;
import com.app.vivopay.Data.VasTypeInfo;
import com.app.vivopay.Data.VerifyVasPlanInfo;
import com.app.vivopay.Main.MainActivity;
import com.app.vivopay.Network.Network;
import com.app.vivopay.Network.ResponseTranslate;
import com.app.vivopay.R;
import com.app.vivopay.SIMCard.SimCardRegFragment;
import com.app.vivopay.SIMCard.SimCardRegStep3Adapter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pp.library.DateTime.DateTime;
import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;
import pp.library.Networks.NormalCallback;

public class CheckOutActivity extends BasicActivity implements View.OnTouchListener{

    private TextView planToTv;
    private TextView planValidityTv;
    private LinearLayout planDetailsLayout;
    private TextView tvTopTips;
    private TextView simPlanHintTv;
    private TextView tvExpire;
    private TextView tvPlan;
    private TextView tvPlanPrice;
    private TextView tvVasTitle;
    private TextView tvVas;
    private TextView tvVasPrice;
    private TextView tvTotal;
    private LinearLayout llPlan;
    private LinearLayout llVas;
    private LinearLayout llVasTips;
    private TextView tvVasTips;
    private TextView simPlanTypeTv;
    private TextView simPlanDescriptionTv;
    private TextView adminFeeTv;
    private TextView tvTotalFee;
    /**
     * Admin fee as text from the "AdminFee" extra. It is parsed with SimCardRegFragment.strToFloat
     * and added to the total only in the plan-without-VAS case.
     */
    String adminFee;
    private String number;
    private SimPlanInfo simPlanInfo;
    private VasTypeInfo vasType;
    private UserInfo userInfo;
    private VasInfo vasInfo;
    private CreditBalanceBar vCreditBar;
    /**
     * Formats every displayed amount with exactly two decimals, e.g. 12.5 becomes "12.50".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Server verification result. It stays null until requestCheckMainPlanExpired succeeds, and
     * while it is null the confirm button does nothing in the VAS-only case.
     */
    private VerifyVasPlanInfo verifyVasPlanInfo = null;
    /**
     * Amount shown in tvTotal and also the amount passed to the submit call, so the displayed and
     * the charged figure come from the same value.
     */
    float total = 0.00f;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vas_plan_check_out);
        setTitle(R.string.STR_CHECK_OUT);

        // Must run before fillData, which writes into the views looked up here.
        initView();

        Intent intent = getIntent();
        // "planNumber" is the one required extra; without it the screen closes before any view is
        // filled or any request is sent.
        if (intent==null || !intent.hasExtra("planNumber"))
        {
            finish();
            return;
        }
        number = intent.getStringExtra("planNumber");
        // The remaining extras are optional. A missing one leaves its field null, and the null
        // fields decide which layout fillData shows.
        if (intent.hasExtra("simPlan"))
        {
            simPlanInfo = intent.getParcelableExtra("simPlan");
        }
        if (intent.hasExtra("AdminFee"))
        {
            adminFee = intent.getStringExtra("AdminFee");
        }
        if (intent.hasExtra("vasType"))
        {
            vasType = intent.getParcelableExtra("vasType");
        }
        if (intent.hasExtra("SelectedUser"))
        {
            userInfo = (UserInfo)intent.getSerializableExtra("SelectedUser");
        }
        if (intent.hasExtra("vasInfo"))
        {
            vasInfo = intent.getParcelableExtra("vasInfo");
        }
        // Only the VAS-only checkout needs verification; its reply fills the dates in tvTopTips
        // and tvExpire.
        fillData();
        if (simPlanInfo == null)
            requestCheckMainPlanExpired();
    }

    /**
     * Chooses among three cases: plan only, plan plus VAS, or VAS only. For plan only, a plan
     * price of "10" and an admin fee of "2" give a total of 12.0, shown as "S$12.00". For plan
     * plus VAS, a plan of "10" with a VAS priced 3.5 gives 13.50, with no admin fee added.
     */
    private void fillData()
    {
        if (simPlanInfo!=null) {
            tvTopTips.setVisibility(View.GONE);
            llPlan.setVisibility(View.VISIBLE);
            tvExpire.setVisibility(View.GONE);
            tvPlan.setText(simPlanInfo.getName());
            tvPlanPrice.setText("S$" + decimalFormat.format(SimCardRegFragment.strToFloat(simPlanInfo.getPrice())));
            // The plan price seeds the total; the branches below add to it.
            total = SimCardRegFragment.strToFloat(simPlanInfo.getPrice());

            if (vasType==null)
            {
                llVas.setVisibility(View.GONE);
                llVasTips.setVisibility(View.GONE);
                // The admin fee is charged only when the plan is bought without a VAS.
                total += SimCardRegFragment.strToFloat(adminFee);

                planValidityTv.setVisibility(View.VISIBLE);
                vCreditBar.setVisibility(View.GONE);
                planDetailsLayout.setVisibility(View.VISIBLE);
                adminFeeTv.setText("S$"+decimalFormat.format(SimCardRegFragment.strToFloat(adminFee)));
                simPlanDescriptionTv.setText(simPlanInfo.getDescribe());

                // The next-day start hint appears only when the user's current plan has not
                // expired.
                if (!userInfo.isExpired()) {
                    simPlanHintTv.setVisibility(View.VISIBLE);
                    simPlanHintTv.setText(getTomorrowDate());
                }

                simPlanTypeTv.setText(simPlanInfo.getMonth()+"month plan");
                planToTv.setText("To: " + number);
                // Clears the compound drawables so tvPlan shows no edit icon in this branch.
                tvPlan.setCompoundDrawables(null, null, null, null);

            }
            else
            {
                String vasTypeTitle = vasType.getVasType();
                // Both rows react to a tap on their right-hand icon. The "vas" tag on tvVas makes
                // onTouch close this screen, while the untagged tvPlan opens PlanActivity instead.
                tvPlan.setOnTouchListener(CheckOutActivity.this);
                tvVas.setOnTouchListener(CheckOutActivity.this);
                tvVas.setTag("vas");
                tvVasTips.setText(R.string.STR_ADD_ON_VAS_EX);
                tvVasTitle.setText(" " + vasTypeTitle);
                tvVas.setText(vasInfo.getName());
                tvVasPrice.setText("S$" + decimalFormat.format(vasInfo.getPrice()));
                total+= vasInfo.getPrice();
            }

        }
        else
        {
            // VAS-only case: the plan block is hidden and the total is the VAS price alone, with
            // no admin fee.
            planDetailsLayout.setVisibility(View.GONE);
            tvTopTips.setVisibility(View.VISIBLE);
            llPlan.setVisibility(View.GONE);
            tvVasTips.setText(R.string.STR_VAS);
            String vasTypeTitle = vasType.getVasType();
            tvVasTitle.setText(" " + vasTypeTitle);
            tvVas.setText(vasInfo.getName());
            tvVas.setCompoundDrawables(null, null, null, null);
            tvVasPrice.setText("S$" + decimalFormat.format(vasInfo.getPrice()));
            tvExpire.setVisibility(View.VISIBLE);
            total = (float) vasInfo.getPrice();
        }
        tvTotal.setText("S$" + decimalFormat.format(total));

    }



    /**
     * Inserts tomorrow's date, formatted dd/MM/yyyy with English settings, into
     * STR_SIM_PLAN_CHECKOUT_HINT and appends midnight. Calendar.add rolls over the month and year,
     * so the last day of a month yields the 1st of the next.
     */
    private String getTomorrowDate()
    {
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        // Writes today's date to standard output only; it does not affect the returned text.
        System.out.println("today:    " + date);
        cal.add(Calendar.DATE, +1);
        date = cal.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);

        return String.format(getString(R.string.STR_SIM_PLAN_CHECKOUT_HINT),dateFormat.format(date))+ " at 00:00:00";
    }

    private void initView() {
        planDetailsLayout = findViewById(R.id.planDetailsLayout);
        simPlanTypeTv = findViewById(R.id.planTypeTv);
        simPlanDescriptionTv = findViewById(R.id.planDescriptionTv);
        planToTv = findViewById(R.id.planToTv);
        planValidityTv = findViewById(R.id.planValidityTv);
        adminFeeTv = findViewById(R.id.adminFeeTv);
        tvTopTips = findViewById(R.id.tvTopTips);
        llPlan = findViewById(R.id.llPlan);
        llVas = findViewById(R.id.llVas);
        llVasTips = findViewById(R.id.llVasTips);
        simPlanHintTv = findViewById(R.id.simPlanHintTv);
        tvPlan = findViewById(R.id.tvPlan);
        tvPlanPrice = findViewById(R.id.tvPlanPrice);
        tvVasTips = findViewById(R.id.tvVasTips);
        tvVasTitle = findViewById(R.id.tvVasTitle);
        tvVas = findViewById(R.id.tvVas);
        tvVasPrice = findViewById(R.id.tvVasPrice);
        tvTotal = findViewById(R.id.tvTotal);
        tvExpire = findViewById(R.id.tvExpire);
        vCreditBar = findViewById(R.id.vCreditBar);
        Button btnConfirm = findViewById(R.id.btnConfirm);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a SIM plan in the order, the submit happens at once. Without one, the
                // handler waits for verification and asks for confirmation through showReminder
                // when the SIM plan's validity is reported as lower.
                if (simPlanInfo == null)
                {
                    if (null == verifyVasPlanInfo)
                        return;
                    if (verifyVasPlanInfo.isSIMPlanValidityLower())
                        showReminder();
                    else
                        sumbitVasAndPlan();
                }
                else
                    sumbitVasAndPlan();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the credit bar every time the screen returns to the foreground, e.g. after
        // coming back from PlanActivity.
        vCreditBar.updateCredit();
    }

    /**
     * Acts on finger-up only, and only inside a strip reg_edit_icon_size wide that ends at the
     * right padding. For example, a width of 300, a padding of 20 and an icon of 40 px accept x
     * strictly between 240 and 280. Returns true for every event, so the view consumes all
     * touches.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
     // drawableRight;
     if(event.getAction()==MotionEvent.ACTION_UP){
         if(event.getX()> v.getWidth() - v.getPaddingRight() - getResources().getDimensionPixelSize(R.dimen.reg_edit_icon_size)
                 && event.getX()< v.getWidth()- v.getPaddingRight()){//pull right icon

             if (v.getTag() == null ) {
                 Intent intent = new Intent(CheckOutActivity.this, PlanActivity.class);
                 intent.putExtra("planNumber", number);
                 startActivity(intent);
             } else {
                 finish();
             }
         }
     }
     return true;
    }

    /**
     * The custom dialog is shown only when the Network call reports that it was issued, and both
     * callbacks hide it. A null or other-typed result closes the dialog without navigating.
     */
    public void sumbitVasAndPlan() {

        if (Network.getInstance().sumbitVasAndPlan(number, simPlanInfo, vasType, vasInfo, total, new NormalCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                hideCustomDialog();

                if(result == null || !(result instanceof VasAndPlanSummaryInfo))
                    return;

                Intent intent = new Intent(CheckOutActivity.this, VasAndPlanSummaryActivity.class);
                intent.putExtra("summary", (VasAndPlanSummaryInfo)result);
                startActivity(intent);
            }

            @Override
            public void onError(String error,String message) {
                hideLoading();
                hideCustomDialog();
                showError(error,message);
            }
        })) {
            showCustomDialog();
        }
    }

    /**
     * Codes 1012 and 1002 get the low-credit title and text; any other code gets a generic failure
     * title with text from ResponseTranslate. For VAS type id 5, a "Bad Request" message is
     * replaced before translation.
     */
    private void showError(String errorCode,String message) {
        String title;
        String content;
        if (vasType != null && vasType.getId() == 5 && message.equalsIgnoreCase("Bad Request"))
        { message="Unable to purchase Add-On, existing Social Bundle Add-On still active.";}

        if(errorCode.equals("1012") || errorCode.equals("1002")){
            title = getString(R.string.STR_LOW_VB_CREDIT);
            content = getString(R.string.STR_LOW_VB_CREDIT_TEXT);
        } else {
            title =   getString(R.string.STR_FAILED);

            content = ResponseTranslate.translate(errorCode,message);
        }

        // onCancel leaves for MainActivity, and onConfirm only dismisses the dialog.
        PPDialog dialog = getConfirm(title, content, new PPDialogManager.OnConfirmListener() {
            @Override
            protected boolean onCancel(){
                Intent intent = new Intent(CheckOutActivity.this, MainActivity.class);
                CheckOutActivity.this.startActivity(intent);
                return true;
            }

            @Override
            protected boolean onConfirm(){
                return true;
            }
        });

        dialog.button(R.string.STR_TRY_AGAIN, R.string.STR_HOME);
        Button okBtn = dialog.getBtnOk();
        if(okBtn != null){
            // Recolours the OK button with colorTry when the dialog provides one.
            SimCardRegStep3Adapter.setBgColor(okBtn, R.color.colorTry);
        }
        addErrorCode(dialog, errorCode);
        dialog.titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_UNSUCC);
        dialog.show();

    }

    /**
     * Storing the result here is what lets the confirm button proceed. Dates use "d MMM yyyy" with
     * US month names: the day has no leading zero and the month is abbreviated. tvTopTips gets the
     * main plan's last active date, and tvExpire gets the VAS start–end range in parentheses.
     */
    private void updateUI(VerifyVasPlanInfo verifyVasPlanInfo) {

        this.verifyVasPlanInfo = verifyVasPlanInfo;

        SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.US);
        String activeDate = DateTime.dateTimeString(DateTime.parseDateFromServer(verifyVasPlanInfo.getSIMPlanLastActiveDate()), dateFormat);
        String vasTips = String.format(getString(R.string.STR_MAIN_PLA_ACTIVE_DATE_TIPS), activeDate);
        tvTopTips.setText(vasTips);

        String startDate = DateTime.dateTimeString(DateTime.parseDateFromServer(verifyVasPlanInfo.getVASPlanStartDate()), dateFormat);
        String endDate = DateTime.dateTimeString(DateTime.parseDateFromServer(verifyVasPlanInfo.getVASPlanEndDate()), dateFormat);
        tvExpire.setText("(" + startDate + " - " + endDate + ")");
    }

    /**
     * Verifies the chosen VAS, by its ID, against the number's main plan. Loading is shown only if
     * the call was issued. On error, the message is toasted and verifyVasPlanInfo stays null, so
     * confirming has no effect.
     */
    public void requestCheckMainPlanExpired() {

        if (Network.getInstance().requestCheckMainPlanExpired(number, vasInfo.getID(), new NormalCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();

                if (result == null)
                    return;

                updateUI((VerifyVasPlanInfo)result);
            }

            @Override
            public void onError(String error, String message) {
                hideLoading();
                showToast(message);
            }
        })) {
            showLoading();
        }
    }

    /**
     * onCancel submits the order, and onConfirm only dismisses the dialog.
     */
    private void showReminder() {
        PPDialog dialog = getConfirm(R.string.STR_REMINDER, R.string.STR_REMINDER_TIPS, new PPDialogManager.OnConfirmListener() {
            @Override
            protected boolean onCancel() {
                sumbitVasAndPlan();
                return true;
            }

            @Override
            protected boolean onConfirm() {
                return true;
            }
        });

        dialog.button(R.string.STR_NO, R.string.STR_YES);
        dialog.show();
    }
}
