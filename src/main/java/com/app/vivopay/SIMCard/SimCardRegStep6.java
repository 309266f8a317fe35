/*
 * Step where the user chooses yes or no for parental control. Either button stores the choice
 * under parentalControl in the bundle for step 7 and then opens that step, where the choice
 * decides whether the parental fee row is shown and added to the total.
 */
package com.app.vivopay.SIMCard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.vivopay.R;

public class SimCardRegStep6 extends SimCardRegFragment implements View.OnClickListener {

    public static SimCardRegStep6 newInstance(Bundle arg) {
        SimCardRegStep6 fragment = new SimCardRegStep6();
        fragment.setArguments(arg);
        return  fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View root = super.onCreateView(inflater, container, saveInstanceState);
        initView(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void updateBundle(Bundle data) {
        super.updateBundle(data);
    }

    private void initView(View root) {
        Button btnYes = root.findViewById(R.id.btnYes);
        btnYes.setOnClickListener(this);

        Button btnNo = root.findViewById(R.id.btnNO);
        btnNo.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int nextStep = SimCardReg.PAGE_STEP7;
        // The bundle is fetched before the switch, so both branches write into the same bundle for
        // step 7; a click from any other view changes nothing.
        Bundle arg = getBundle(nextStep);
        switch (view.getId()) {
            case R.id.btnNO: {
                arg.putBoolean("parentalControl", false);
                gotoPage(nextStep);
                break;
            }

            case R.id.btnYes: {
                arg.putBoolean("parentalControl", true);
                gotoPage(nextStep);
                break;
            }
        }
    }
}
