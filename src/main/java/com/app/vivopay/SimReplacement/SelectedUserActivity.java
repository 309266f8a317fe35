/*
 * Shows the details of one user taken from the "SelectedList" extra and fetches the admin fee for
 * that user's SIM plan in the background. fillData fills the labels straight from the user. The
 * fee label is filled later by the network callback, which also keeps the parsed fee. clickNext
 * passes the user on to SimScanActivity, along with the fee price once it has arrived.
 */
package com.app.vivopay.SimReplacement;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivopay.Data.Adminfee;
import com.app.vivopay.Data.UserInfo;
import com.app.vivopay.Network.Network;
import com.app.vivopay.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

import pp.library.DateTime.DateTime;
import pp.library.Networks.NormalCallback;

public class SelectedUserActivity extends BasicActivity {
    private UserInfo userInfo;
    TextView numberTv;
    TextView simNumberTV;
    TextView simPlanTv;
    TextView expirydateTv;
    TextView adminFeeTv;
    ImageView simStatusImg;
    /**
     * Null until the fee request succeeds. While it is null, clickNext sends no "AdminFee" extra.
     */
    Adminfee adminfee;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_user);
        setTitle(R.string.STR_SIM_REPLACEMENT);
        Intent intent = getIntent();
        if (intent != null) {
            userInfo = (UserInfo)intent.getSerializableExtra("SelectedList");
        }
        // initView must run first because fillData and the fee callback write into the views it
        // looks up.
        initView();
        fillData();
        getAdminFee();
    }

    private void getAdminFee() {
      // The fee is looked up by the user's SIM plan ID, and the answer arrives later through this
      // callback.
      Network.getInstance().getAdminFee(userInfo.getSIMPlanID(), new NormalCallback() {
          @Override
          public void onSuccess(Object result) {
             try {
                 // The JSONObject result is turned back into text and parsed into a Gson tree so
                 // that Gson can map it onto Adminfee.
                 String jsonstring = ((JSONObject) result).toString();
                 JsonElement root = new JsonParser().parse(jsonstring);
                 Gson gson = new Gson();
                 adminfee = gson.fromJson(root,Adminfee.class);
                 // For a usual price of 5 the label reads "S$5 " followed by the change-SIM fee
                 // string.
                 String adminString = "S$" + adminfee.getChangeSIMUsualPrice() + " " + getString(R.string.ADMIN_FEE_MODEL_CHANGE_SIM);
                 adminFeeTv.setText(adminString);
             } catch (Exception ex) {
                 ex.printStackTrace();
             }
          }

          // Errors are not shown; the fee label stays unfilled and adminfee stays null.
          @Override
          public void onError(String errorCode, String errorMsg) {
          }
      });
    }

    private void fillData() {
        numberTv.setText(userInfo.getMobileNo());
        String simNUmber = String.format(getString(R.string.STR_SIM_NUMBER), userInfo.getSimSerialNo());
        simNumberTV.setText(simNUmber);
        String simPlanName = String.format(getString(R.string.STR_SIM_PLAN), userInfo.getPlanName());
        simPlanTv.setText(simPlanName);
        // Renders the expiry as two-digit day, two-digit month and four-digit year, separated by
        // slashes.
        SimpleDateFormat simpleDateFormat =  new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        String date = String.format(getString(R.string.STR_SIM_EXPIRYDATE), simpleDateFormat.format(DateTime.parseDateFromServer(userInfo.getExpiryDate())));
        expirydateTv.setText(date);
        // Expired users get the expired-plan icon and all others the active-plan icon, set as the
        // image background.
        simStatusImg.setBackground(userInfo.isExpired()?getResources().getDrawable(R.mipmap.ic_plan_expired): getResources().getDrawable(R.mipmap.ic_plan_active));

    }

    private void initView() {
        numberTv = findViewById(R.id.numberTv);
        simNumberTV = findViewById(R.id.simNumberTv);
        simPlanTv = findViewById(R.id.simPlanTv);
        expirydateTv = findViewById(R.id.simExpiryDateTV);
        simStatusImg = findViewById(R.id.statusImg);
        adminFeeTv = findViewById(R.id.adminFeeTv);

    }

    public void clickNext(View v) {

        Intent intent = new Intent(SelectedUserActivity.this, SimScanActivity.class);
        intent.putExtra("SelectedList", userInfo);
        // The fee is attached only once the request has returned and been parsed; tapping Next
        // earlier sends none.
        if(adminfee != null) {
            intent.putExtra("AdminFee", adminfee.getChangeSIMUsualPrice());
        }
        startActivity(intent);
    }
}
