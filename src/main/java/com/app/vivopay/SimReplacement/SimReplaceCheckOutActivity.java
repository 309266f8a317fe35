/*
 * Shows the checkout for a SIM swap: the user's number, the old serial from the user record, the
 * new serial and admin fee from intent extras, and a total equal to that fee. confimSwap sends the
 * swap request with the user, new serial and fee. A summary result moves on to
 * SimReplaceSummaryActivity. An error opens a dialog offering to try again or go home.
 */
package com.app.vivopay.SimReplacement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivopay.Data.SimreplaceSummaryInfo;
import com.app.vivopay.Data.UserInfo;
import com.app.vivopay.Main.MainActivity;
import com.app.vivopay.Network.Network;
import com.app.vivopay.Network.ResponseTranslate;
import com.app.vivopay.R;
import com.app.vivopay.SIMCard.SimCardRegFragment;
import com.app.vivopay.VasAndPlan.PlanAdapter;

import java.text.DecimalFormat;

import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;
import pp.library.Networks.NormalCallback;

public class SimReplaceCheckOutActivity extends BasicActivity {

    private UserInfo userInfo;
    private String newSimNumber;
    private TextView numberTv;
    private TextView oldSerialNumberTv;
    private TextView newSerialNumberTv;
    private TextView adminFeeTv;
    private TextView totalAmountTv;
    /**
     * Read as text from the "AdminFee" extra. It is both displayed and passed unchanged to
     * updateSimSerialNumber.
     */
    private String adminFee;
    /**
     * Always two decimals: 5 shows as 5.00 and 12.5 as 12.50.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_replace_check_out);
        setTitle(R.string.STR_SIM_REPLACEMENT);
        Intent intent = getIntent();
        if (intent != null) {
            userInfo = (UserInfo)intent.getSerializableExtra("SelectedList");
            newSimNumber = intent.getStringExtra("NewSimNumber");
            adminFee = intent.getStringExtra("AdminFee");
        }
        initView();
        filData();
    }

    private void filData() {
        numberTv.setText(userInfo.getMobileNo());
        String oldSimNUmber = String.format(getString(R.string.STR_SIM_OLD_SERIALNUMBER), userInfo.getSimSerialNo());
        oldSerialNumberTv.setText(oldSimNUmber);
        String newSimNUmber = String.format(getString(R.string.STR_SIM_NEWSERIALNUMBER), newSimNumber);
        newSerialNumberTv.setText(newSimNUmber);
        // The fee text is converted with SimCardRegFragment.strToFloat before formatting, so the
        // display uses the number while the request sends the raw string.
        adminFeeTv.setText("S$" + decimalFormat.format(SimCardRegFragment.strToFloat(adminFee)));
        // The total is the admin fee alone; nothing else is added to it.
        totalAmountTv.setText("S$" + decimalFormat.format(SimCardRegFragment.strToFloat(adminFee)));
    }

    private void initView() {
        numberTv = findViewById(R.id.numberTv);
        oldSerialNumberTv = findViewById(R.id.oldSerialNumberTV);
        newSerialNumberTv = findViewById(R.id.newSerialNumberTV);
        adminFeeTv = findViewById(R.id.adminFeeTv);
        totalAmountTv = findViewById(R.id.tvTotal);
    }


    /**
     * The loading indicator is shown only when updateSimSerialNumber returns true and the request has
     * started. Both callbacks hide it. A success result that is not a SimreplaceSummaryInfo leaves
     * the user on this screen. After a real summary, finish() keeps Back from returning to the
     * checkout.
     */
    public void confimSwap(View v) {
        if(Network.getInstance().updateSimSerialNumber(userInfo, newSimNumber, adminFee, new NormalCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                if (result != null) {
                    if (result instanceof SimreplaceSummaryInfo) {
                        Intent intent = new Intent(getApplicationContext(), SimReplaceSummaryActivity.class);
                        intent.putExtra("summary", (SimreplaceSummaryInfo)result);
                        startActivity(intent);
                        finish();
                        return;
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                hideLoading();
                showError(errorCode, errorMsg);
            }
        })) {
            showLoading();
        }

    }

    /**
     * Chooses the dialog text by error code. "1002" gets the low-credit title and text; any other
     * code gets the generic failed title and the text ResponseTranslate gives for that code and
     * description.
     */
    private void showError(String errorCode, String desc) {
        String title = "";
        String content = "";
        if (errorCode.equals("1002")) {
            title = getString(R.string.STR_LOW_VB_CREDIT);
            content = getString(R.string.STR_LOW_VB_CREDIT_TEXT);
        } else {
            title = getString(R.string.STR_FAILED);
            content = ResponseTranslate.translate(errorCode, desc);
        }

        PPDialog ppDialog = getConfirm(title, content, new PPDialogManager.OnConfirmListener() {
            @Override
            protected boolean onConfirm() {
                return true;
            }

            @Override
            protected boolean onCancel() {
                Intent intent = new Intent(SimReplaceCheckOutActivity.this, MainActivity.class);
                startActivity(intent);
                return  true;
            }
        });
        ppDialog.button(R.string.STR_TRY_AGAIN, R.string.STR_HOME);

        addErrorCode(ppDialog, errorCode);
        ppDialog.titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_UNSUCC);

        // The confirm button may be absent, so the try-again colour is applied only when one is
        // returned.
        Button btnColor = ppDialog.getBtnOk();
        if (btnColor != null) {
            PlanAdapter.setBgColor(btnColor,R.color.colorTry);
        }

        ppDialog.show();
    }
}
