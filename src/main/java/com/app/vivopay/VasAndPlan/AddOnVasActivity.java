/*
 * Lets the user pick a VAS category from a grid and routes to the next screen for it. onCreate
 * needs a plan number and may take a SIM plan, which changes the step text and is passed on. It
 * then requests the category list, and showList fills or extends the AddOnVasAdapter. A tap on
 * "Bee Combo" (matched ignoring case) opens AddOnsComboEnterActivity. Any other category opens
 * AddOnVasListActivity with the plan number, the SIM plan if present and the tapped VasTypeInfo.
 */
package com.app.vivopay.VasAndPlan;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivopay.Data.SimPlanInfo;
import com.app.vivopay.Data.VasTypeInfo;
import com.app.vivopay.Network.Network;
import com.app.vivopay.R;

import java.util.ArrayList;

import pp.library.Networks.NormalCallback;

public class AddOnVasActivity extends BasicActivity {

    private GridView gridView;
    private AddOnVasAdapter addOnVasAdapter;
    private String number;
    private SimPlanInfo simPlanInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vas_plan_add_on_vas);

        setTitle(R.string.STR_BUY_A_VAS);
        Intent intent = getIntent();
        // Both possible next screens read the plan number, so the activity closes without it.
        if (intent == null || !intent.hasExtra("planNumber")) {
            finish();
            return;
        }
        number = intent.getStringExtra("planNumber");
        if (intent.hasExtra("simPlan")) {
            simPlanInfo = intent.getParcelableExtra("simPlan");
        }
        TextView tvStepTitle = findViewById(R.id.tvStepTitle);
        // A SIM plan being present means this step adds on to a plan; otherwise the user is only
        // choosing a VAS.
        if (simPlanInfo == null){
            tvStepTitle.setText(R.string.STR_SIM_PLAN_SELECT_VAS);
        }else {
            tvStepTitle.setText(R.string.STR_SIM_PLAN_ADD_ON_VAS);
        }

        gridView = findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is set only once the category list arrives, so the grid has no items
                // to tap before then.
                VasTypeInfo vasType = (VasTypeInfo) addOnVasAdapter.getItem(position);
                Log.i("AddOnVasActivity", "onItemClick: "+vasType.getVasType());
                if (vasType.getVasType().equalsIgnoreCase("Bee Combo")){

                    // The combo path forwards only the plan number; the SIM plan, if any, is not
                    // passed on.
                    Intent intent = new Intent(AddOnVasActivity.this, AddOnsComboEnterActivity.class);
                    intent.putExtra("planNumber", number);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(AddOnVasActivity.this, AddOnVasListActivity.class);
                    intent.putExtra("planNumber", number);
                    if (simPlanInfo != null){
                        intent.putExtra("simPlan", simPlanInfo);
                    }
                    intent.putExtra("vasType", (VasTypeInfo) addOnVasAdapter.getItem(position));
                    startActivity(intent);
                }
            }
        });
        requestVasTypeList();
    }

    public void showList(ArrayList<VasTypeInfo> arrayList) {
        // The first result creates the adapter; later results are appended to its list and the
        // grid is told to redraw.
        if (addOnVasAdapter == null) {
            addOnVasAdapter = new AddOnVasAdapter(gridView, this, arrayList);
            gridView.setAdapter(addOnVasAdapter);
        } else {
            addOnVasAdapter.getItems().addAll(arrayList);
            addOnVasAdapter.notifyDataSetChanged();
        }
    }

    private void requestVasTypeList() {
        // The returned flag says whether a request was started; the loading indicator is shown
        // only then, and both callbacks hide it.
        boolean isStartShow = Network.getInstance().requestVasTypeList(new NormalCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                // A null result leaves the grid empty and shows no message.
                if (result == null) {
                    return;
                }
                ArrayList<VasTypeInfo> arrayList = (ArrayList<VasTypeInfo>) result;

                showList(arrayList);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                hideLoading();
                showToast(errMsg);
            }
        });

        if (isStartShow) {
            showLoading();
        }
    }

}
