/*
 * Shows a screen of service entries whose visibility and labels come from a server list, and opens
 * the matching top-up or plan screen when one is chosen. onCreate looks up the views, then
 * requests the services. The success callback stores the list and calls updateViews, which hides
 * every entry and reveals only those whose ID the list contains. The launch methods do not depend
 * on the list: each just starts another activity, and the two plan methods pass a fixed operator
 * and country as extras.
 */
package com.app.vivopay.AppServices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivopay.Data.AppServices;
import com.app.vivopay.Data.OverseaFixedOperator;
import com.app.vivopay.Network.Network;
import com.app.vivopay.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import pp.library.Networks.NormalCallback;

public class AppServicesActivity extends BasicActivity {

    LinearLayout dataTopUpLayout, mobileTopUpLayout, prepaidLayout, postPaidLayout;
    View prepaidView, mobileTopUp;
    ImageView backImg;
    TextView topUpTv, dataTopUpTv, indoPrepaidTv, indoPostpaidTv;

    /**
     * Starts empty and is replaced wholesale by the callback result, which may be null;
     * updateViews checks for both cases.
     */
    List<AppServices> apservcesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTitle(true);
        setContentView(R.layout.activity_app_services);
        // initView must run before the request, because updateViews writes to the views it looks
        // up.
        initView();
        getAppservises();
    }

    private void initView(){
        mobileTopUpLayout = findViewById(R.id.ovrMobileTopUp);
        dataTopUpLayout = findViewById(R.id.ovrDataLayout);
        prepaidLayout = findViewById(R.id.prepaidLayout);
        postPaidLayout = findViewById(R.id.postPaidLayout);
        prepaidView = findViewById(R.id.prePaidView);
        mobileTopUp = findViewById(R.id.topUpView);
        backImg = findViewById(R.id.backImg);
        topUpTv = findViewById(R.id.toPuPtV);
        dataTopUpTv = findViewById(R.id.dataTopUpTv);
        indoPrepaidTv = findViewById(R.id.indoPlanPrepaidTv);
        indoPostpaidTv = findViewById(R.id.indoPlanPostPaidTv);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getAppservises(){
        Network.getInstance().getAppServices(new NormalCallback() {
            @Override
            public void onSuccess(Object result) {
                // The callback hands back an Object, so this cast only checks that it is a List;
                // an element of another type fails later, when updateViews reads it as
                // AppServices.
                apservcesList = (List<AppServices>) result;
                updateViews();
            }

            // On error nothing changes, so every entry keeps the visibility set in the layout.
            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }

    private void updateViews(){
        // A null or empty list leaves the layout as it was inflated; otherwise everything is
        // hidden first, so only the listed IDs end up shown.
        if (apservcesList != null && apservcesList.size() > 0){
            dataTopUpLayout.setVisibility(View.GONE);
            mobileTopUpLayout.setVisibility(View.GONE);
            prepaidLayout.setVisibility(View.GONE);
            postPaidLayout.setVisibility(View.GONE);
            prepaidView.setVisibility(View.GONE);
            mobileTopUp.setVisibility(View.GONE);

            for (int i = 0; i < apservcesList.size(); i++){
                // IDs 1 to 4 map to mobile top-up, data top-up, prepaid and postpaid; other IDs
                // are ignored, and a repeated ID just rewrites the same label. For example, IDs 2
                // and 4 show the data top-up entry, the postpaid entry and prepaidView, while
                // mobile top-up and prepaid stay hidden.
                switch (apservcesList.get(i).getID()){
                    case 1:
                        mobileTopUpLayout.setVisibility(View.VISIBLE);
                        mobileTopUp.setVisibility(View.VISIBLE);
                        topUpTv.setText(apservcesList.get(i).getServiceName());
                        break;
                    case 2:
                        dataTopUpLayout.setVisibility(View.VISIBLE);
                        dataTopUpTv.setText(apservcesList.get(i).getServiceName());
                        break;
                    case 3:
                        indoPrepaidTv.setText(apservcesList.get(i).getServiceName());
                        prepaidLayout.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        indoPostpaidTv.setText(apservcesList.get(i).getServiceName());
                        postPaidLayout.setVisibility(View.VISIBLE);
                        // prepaidView is tied to ID 4, not ID 3, so it appears only when the
                        // postpaid entry does.
                        prepaidView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    public void goToMobileTopUp(View view) {
        Intent intent = new Intent(AppServicesActivity.this, OverseadMobileTopUpActivity.class);
        startActivity(intent);
    }

    public void openMobileDataTopUp(View view){
        Intent intent = new Intent(AppServicesActivity.this, OverseasDataTopUpActivity.class);
        startActivity(intent);
    }

    public void openIndoPrepaidScreen(View view) {
        // The operator is passed as a JSON string under "Operator", so the receiving screen has to
        // parse it back into this bean type; the two plan methods differ only in the name and type
        // strings.
        OverseaFixedOperator.CountriesBean.OperatorsBean operator = new OverseaFixedOperator.CountriesBean.OperatorsBean(1671, "PLN\nPrePaid", "PrePaid");
        Intent intent = new Intent(AppServicesActivity.this, IndoPlanActivity.class);
        intent.putExtra("Operator", new Gson().toJson(operator));
        intent.putExtra("CountryID", 767);
        intent.putExtra("CountryName", "Indonesia");
        startActivity(intent);
    }

    public void openIndoPostpaidScreen(View view) {
        OverseaFixedOperator.CountriesBean.OperatorsBean operator = new OverseaFixedOperator.CountriesBean.OperatorsBean(1671, "PLN\nPostPaid", "PostPaid");
        Intent intent = new Intent(AppServicesActivity.this, IndoPlanActivity.class);
        intent.putExtra("Operator", new Gson().toJson(operator));
        intent.putExtra("CountryID", 767);
        intent.putExtra("CountryName", "Indonesia");
        startActivity(intent);
    }
}
