/*
 * Lets the user buy or change a plan for one SIM number. onCreate reads the number and the
 * selected UserInfo from the starting intent and fills the SIM header. It then fires two
 * independent requests: the plan list, which builds or extends a PlanAdapter, and the admin fee,
 * which is stored in adminFeePrize. Tapping a row selects it in the adapter. Next checks the
 * balance against the selected plan's price and then opens CheckOutActivity, asks for confirmation
 * when the plan is the active one, or shows the low-credit dialog.
 */
package com.app.vivopay.VasAndPlan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivopay.Data.Adminfee;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.SimPlanInfo;
import com.app.vivopay.Data.User;
import com.app.vivopay.Data.UserInfo;
import com.app.vivopay.Main.MainActivity;
import com.app.vivopay.Network.Network;
import com.app.vivopay.Network.ResponseTranslate;
import com.app.vivopay.R;
import com.app.vivopay.SIMCard.SimCardRegFragment;
import com.app.vivopay.SIMCard.SimCardRegStep3Adapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import pp.library.DateTime.DateTime;
import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;
import pp.library.Networks.NormalCallback;

public class PlanActivity extends BasicActivity {

    private PullToRefreshListView lvSim;
    private String number;
    private UserInfo userInfo;
    TextView numberTv;
    TextView simNumberTV;
    TextView simPlanTv;
    TextView expirydateTv;
    ImageView simStatusImg;
    TextView adminFeeTv;
    /**
     * Fee text forwarded to checkout; it stays empty until getAdminFee succeeds, so a checkout
     * started before that receives an empty fee.
     */
    String adminFeePrize = "";
    Adminfee adminfee;
    private PlanAdapter planAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_plan);
        setTitle(R.string.STR_BUY_A_PLAN);
        initView();

        Intent intent = getIntent();
        // Without a plan number nothing can be requested, so the screen closes, and the return
        // keeps the later steps from running.
        if (intent == null || !intent.hasExtra("planNumber")) {
            finish();
            return;
        }
        number = intent.getStringExtra("planNumber");

        // fillDate, getAdminFee and the later checkout all read this UserInfo, so it must be set
        // before them.
        userInfo = (UserInfo) intent.getSerializableExtra("SelectedList");
        fillDate();

        // Both requests run independently; their callbacks may arrive in either order and write
        // separate fields.
        requestSimPlanList(0);
        getAdminFee();

    }

    private void getAdminFee() {
        Network.getInstance().getAdminFee(userInfo.getSIMPlanID(), new NormalCallback() {
            @Override
            public void onSuccess(Object response) {
                try {

                    // The response arrives as an org.json JSONObject; it is serialised back to
                    // text and reparsed with Gson so it can be mapped onto Adminfee.
                    String jsoncode = ((JSONObject)response).toString();
                    JsonParser jsonParser = new JsonParser();
                    JsonElement jsonElement = jsonParser.parse(jsoncode);
                    Gson gson = new Gson();

                    adminfee = gson.fromJson(jsonElement, Adminfee.class);
                    adminFeePrize = adminfee.getChangePlanUsualPrice();

                    // Expired plans are charged the reactivation fee instead
                    if (userInfo.isExpired()){
                        adminFeePrize = adminfee.getReactivatePlanUsualPrice();
                    }

                    // For a fee of 5.00 the label reads S$5.00 followed by the admin-fee string.
                    adminFeeTv.setText("S$"+adminFeePrize+" "+getString(R.string.ADMIN_FEE_MODEL));
                }catch (Exception e){

                    // Any parsing or null failure is only logged; the label then keeps its layout
                    // text.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String code, String message) {

            }
        });
    }

    private void fillDate() {

        numberTv.setText(userInfo.getMobileNo());
        String simno = String.format(getString(R.string.STR_SIM_NUMBER),userInfo.getSimSerialNo());
        simNumberTV.setText(simno);
        String planName = String.format(getString(R.string.STR_SIM_PLAN),userInfo.getPlanName());
        simPlanTv.setText(planName);

        // Expiry is parsed from the server format and re-rendered as zero-padded
        // day/month/four-digit year; the English locale keeps the digits Latin whatever the device
        // locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date expiryDate = DateTime.parseDateFromServer(userInfo.getExpiryDate());
        String exDate = String.format(getString(R.string.STR_SIM_EXPIRYDATE),dateFormat.format(expiryDate));
        expirydateTv.setText(exDate);

        // The same isExpired flag that picks the reactivation fee also picks the expired icon
        // here.
        simStatusImg.setBackground(userInfo.isExpired() ? getResources().getDrawable(R.mipmap.ic_plan_expired)
                : getResources().getDrawable(R.mipmap.ic_plan_active));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        numberTv = findViewById(R.id.numberTv);
        simNumberTV = findViewById(R.id.simNumberTv);
        simPlanTv = findViewById(R.id.simPlanTv);
        expirydateTv = findViewById(R.id.simExpiryDateTV);
        simStatusImg = findViewById(R.id.statusImg);
        adminFeeTv = findViewById(R.id.adminFeeTv);


        lvSim = findViewById(R.id.lvSim);
        // Pull gestures are disabled, so the refresh listener below only fires if the mode is
        // changed.
        lvSim.setMode(PullToRefreshBase.Mode.DISABLED);
        lvSim.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (planAdapter != null) {
                    // Passes the current row count minus one; planAdapter stays null until the
                    // first list arrives.
                    requestSimPlanList(planAdapter.getCount() - 1);
                }
            }
        });
        lvSim.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used as the index into the adapter's items; setSel ignores
                // out-of-range ids and already-subscribed plans, and the refresh redraws the tick
                // marks.
                planAdapter.setSel((int) id);
                planAdapter.notifyDataSetChanged();
            }
        });

        Button btnNext = findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null when no plan has been picked or no list has arrived; requestCheckEnoughVBCredit
                // then shows a toast instead of calling the network.
                SimPlanInfo simPlanInfo = planAdapter == null ? null : planAdapter.getCheckSimPlan();
                requestCheckEnoughVBCredit(simPlanInfo);
            }
        });
    }

    public void showList(ArrayList<SimPlanInfo> list) {
        // The first list creates the adapter; each later list is appended to the existing items,
        // so a plan received twice appears twice.
        if (planAdapter == null) {
            planAdapter = new PlanAdapter(PlanActivity.this, list);
            lvSim.setAdapter(planAdapter);
            return;
        }
        planAdapter.getItems().addAll(list);
        planAdapter.notifyDataSetChanged();
    }

    private void requestSimPlanList(int index) {
        boolean isFirstUser = false;
        // The leading plus is stripped before sending, so +123 becomes 123. When the request is
        // not dispatched it returns false and no loading indicator is shown, keeping showLoading
        // and hideLoading paired.
        boolean success = Network.getInstance().requestSimPlanList(number.replace("+", ""), isFirstUser, new NormalCallback() {
            @Override
            public void onSuccess(Object response) {
                hideLoading();
                // A null response just hides the spinner and leaves the list as it was.
                if(response==null) return;

                ArrayList<SimPlanInfo> planInfos = (ArrayList<SimPlanInfo>) response;
                showList(planInfos);
            }

            @Override
            public void onError(String code, String message) {
                hideLoading();

                showToast(message);
            }
        });
        if (success)
            showLoading();
    }

    private void requestCheckEnoughVBCredit(final SimPlanInfo simPlanInfo) {
        if (simPlanInfo == null) {
            showToast(R.string.STR_SELECT_SIM_PLAN);
            return;
        }
        boolean success = Network.getInstance().requestBalance(this, new NormalCallback() {
            @Override
            public void onSuccess(Object response) {
                hideLoading();

                // Credits come from the user cached in AppRepository, not from the response; with
                // no cached user the spinner is hidden and nothing else happens.
                User user = AppRepository.getUser();
                if (user == null)
                    return;

                // The comparison is strict: a price of 10.00 against exactly 10.0 credits goes to
                // the low-credit branch.
                if (SimCardRegFragment.strToFloat(simPlanInfo.getPrice()) < user.getCredits()) {

                    // Same active plan: ask for confirmation before checking out
                    if (userInfo.getSIMPlanID() == planAdapter.getCheckSimPlan().getId() && !userInfo.isExpired()){
                        showAddTips();
                    }else {

                        // Same four extras as the confirmation path in showAddTips; keep both in
                        // step when changing what checkout receives.
                        Intent intent = new Intent(PlanActivity.this, CheckOutActivity.class);
                        intent.putExtra("planNumber", number);
                        intent.putExtra("simPlan", planAdapter.getCheckSimPlan());
                        intent.putExtra("AdminFee",adminFeePrize);
                        intent.putExtra("SelectedUser",userInfo);
                        startActivity(intent);

                    }
                } else {
                    // Reuses this callback's onError with code 1012, which hides loading again and
                    // makes showError pick the low-credit title and text.
                    onError("1012", "");
                }
            }

            @Override
            public void onError(String code, String message) {
                hideLoading();
                showError(code, message);
            }
        });
        if (success)
            showLoading();
    }

    private void showError(String errorCode, String errorMsg) {
        String title = "";
        String content = "";
        // Codes 1012 and 1002 both mean low credit and get fixed texts; any other code is turned
        // into a message by ResponseTranslate from the code and server message.
        if (errorCode.equals("1012") || errorCode.equals("1002")) {
            title = getString(R.string.STR_LOW_VB_CREDIT);
            content = getString(R.string.STR_LOW_VB_CREDIT_TEXT);
        } else {
            title = getString(R.string.STR_FAILED);
            content = ResponseTranslate.translate(errorCode, errorMsg);
        }

        PPDialog dialogFailed = getConfirm(title, content, new PPDialogManager.OnConfirmListener() {
            @Override
            protected boolean onConfirm() {
                // Try again only closes the prompt, so the user stays here to pick again.
                return true;
            }

            @Override
            protected boolean onCancel() {
                startActivity(new Intent(PlanActivity.this, MainActivity.class));
                return true;
            }
        });
        // btnOk is the try-again button and is recoloured only when the dialog provides it.
        dialogFailed.button(R.string.STR_TRY_AGAIN, R.string.STR_HOME);
        addErrorCode(dialogFailed, errorCode);
        Button btnOk = dialogFailed.getBtnOk();
        if (btnOk != null) {
            SimCardRegStep3Adapter.setBgColor(btnOk, R.color.colorTry);
        }
        dialogFailed.titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_UNSUCC);
        dialogFailed.show();
    }


    private void showAddTips() {

        // Reached only when the chosen plan matches the active, unexpired plan.
        PPDialog dialog = getConfirm(R.string.STR_CHANGE_PLAN_TITILE, R.string.STR_CHANGE_PLAN_CONFIRM_MESSAGE, new PPDialogManager.OnConfirmListener() {
            @Override
            protected boolean onConfirm() {
                Intent intent = new Intent(PlanActivity.this, CheckOutActivity.class);
                intent.putExtra("planNumber", number);
                intent.putExtra("simPlan", planAdapter.getCheckSimPlan());
                intent.putExtra("AdminFee",adminFeePrize);
                intent.putExtra("SelectedUser",userInfo);
                startActivity(intent);

                return true;
            }

            @Override
            protected boolean onCancel() {

                // Declining leaves the selection as it is.
                return true;
            }
        });
        dialog.button(R.string.STR_YES,R.string.STR_NO);
        dialog.titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_NONE);
        dialog.show();
    }

}
