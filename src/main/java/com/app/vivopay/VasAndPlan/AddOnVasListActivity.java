/*
 * Lists the packages of one VAS category in a grid that loads more when pulled, and sends a chosen
 * package to checkout. onCreate needs the plan number and VasTypeInfo, sets the title and step
 * text, and requests the first page. Pulling from the end requests the page after the last item's
 * sequence ID, and showList appends it. For category id 5 it also loads the subscribed usages into
 * myPackagesList. Any group-2 usage with getLeave() above zero sets isSociaAddonAvilable, and from
 * then on every tap shows an error dialog instead of opening CheckOutActivity.
 */
package com.app.vivopay.VasAndPlan;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivo.CustomView.CreditBalanceBar;
import com.app.vivopay.Data.SimPlanInfo;
import com.app.vivopay.Data.SubscribedUsages;
import com.app.vivopay.Data.Usages;
import com.app.vivopay.Data.VasInfo;
import com.app.vivopay.Data.VasTypeInfo;
import com.app.vivopay.Network.Network;
import com.app.vivopay.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;
import pp.library.Networks.NormalCallback;

public class AddOnVasListActivity extends BasicActivity {
    private String number;
    private SimPlanInfo simPlanInfo;
    private VasTypeInfo vasType;
    private AddOnVasListAdapter addOnVasListAdapter;
    private PullToRefreshGridView gvVas;
    private CreditBalanceBar vCreditBar;
    /**
     * Stays false until the subscribed-usages response arrives, so taps made before then go
     * straight to checkout.
     */
    private boolean isSociaAddonAvilable = false;
    /**
     * Filled by genList from the usages response and read only to set isSociaAddonAvilable.
     */
    private ArrayList<PackageData> myPackagesList = new ArrayList<PackageData>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vas_plan_vas_list);

        initView();
        Intent intent = getIntent();
        // Both extras are required: the plan number for every request and the VAS type for the
        // list request, the title and the tile colour.
        if (intent == null || !intent.hasExtra("planNumber") || !intent.hasExtra("vasType")) {
            finish();
            return;
        }

        number = intent.getStringExtra("planNumber");
        if (intent.hasExtra("simPlan")) {
            simPlanInfo = intent.getParcelableExtra("simPlan");
        }
        vasType = intent.getParcelableExtra("vasType");

        String title;
        String tip;
        // With a SIM plan, the category name goes into the step text's format placeholder; without
        // one, it goes into the title instead.
        if (simPlanInfo != null) {
            title = getString(R.string.STR_ADD_ON_VAS);
            tip = String.format(getString(R.string.STR_SIM_PLAN_STEP4), vasType.getVasType());
        } else {
            title = getString(R.string.STR_VAS) + " " + vasType.getVasType();
            tip = getString(R.string.STR_SIM_PLAN_SELECT_PACKAGE);
        }
        setTitle(title);
        TextView tvStep = findViewById(R.id.tvStep);
        tvStep.setText(tip);
        // -1 asks for the first page, the same value the pull handler uses when the list is empty.
        requestVasList(vasType, number, -1);

        // Only category id 5 loads existing usages, so this is the only path that can set
        // isSociaAddonAvilable.
        if (vasType.getId() == 5) {
            requestSubscrubedUsagesList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updates the credit bar each time the screen comes back to the front, not only on
        // creation.
        vCreditBar.updateCredit();
    }

    private void initView() {
        vCreditBar = findViewById(R.id.vCreditBar);
        vCreditBar.updateLine(R.dimen.balance_line_top);

        gvVas = findViewById(R.id.gvVas);
        // Only a pull at the end of the grid triggers a load, and this screen uses it to fetch the
        // next page.
        gvVas.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        gvVas.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // Labels the pull header with the current date and time in abbreviated form.
                String label = DateUtils.formatDateTime(AddOnVasListActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Before the first list arrives there is no last item to page from, so the pull
                // just ends. An empty list pages from the start again (-1).
                if (addOnVasListAdapter == null) {
                    gvVas.onRefreshComplete();
                    return;
                }
                // For example, if the last shown item has sequence ID 40, the next request passes
                // 40.
                int sequenceId = addOnVasListAdapter.getCount() == 0 ? -1
                        : ((VasInfo) addOnVasListAdapter.getItem(addOnVasListAdapter.getCount() - 1)).getSequenceID();
                requestVasList(vasType, number, sequenceId);
            }
        });
        gvVas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isSociaAddonAvilable) {
                    ShowErrorDialog("Unable to purchase Add-On, existing Social Bundle Add-On still active.");
                    return;
                }
                Intent intent = new Intent(AddOnVasListActivity.this, CheckOutActivity.class);
                intent.putExtra("planNumber", number);
                if (simPlanInfo != null) {
                    intent.putExtra("simPlan", simPlanInfo);
                }
                intent.putExtra("vasType", vasType);
                intent.putExtra("vasInfo", (VasInfo) addOnVasListAdapter.getItem((int) id));
                startActivity(intent);
            }
        });
    }

    /**
     * Shows a dialog with a single OK button and the given message in black. The OK text is sized
     * in pixels from a dimension resource, and both listener callbacks return true.
     */
    private void ShowErrorDialog(String message) {
        PPDialog dialog = PPDialogManager.dialog(AddOnVasListActivity.this);
        dialog.button(R.string.STR_OK, -1);
        TextView tvPopopText = dialog.getTvPopopText();
        tvPopopText.setText(message);
        tvPopopText.setVisibility(View.VISIBLE);
        tvPopopText.setTextColor(getResources().getColor(R.color.black));
        dialog.getBtnOk().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.rewards_popu_button));
        dialog.withOnKeyClickListen(new PPDialogManager.OnConfirmListener() {
            @Override
            protected boolean onConfirm() {
                return true;
            }

            @Override
            protected boolean onCancel() {
                return true;
            }
        });
        dialog.show();
    }

    private void requestSubscrubedUsagesList() {
        // The loader shown here is hidden by whichever callback runs.
        showLoading();
        Network.getInstance().requestSubscrubedUsagesList(number, new NormalCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                // A null result leaves isSociaAddonAvilable false.
                if (result == null)
                    return;

                ArrayList<SubscribedUsages> subscribedUsagesList = (ArrayList<SubscribedUsages>) result;
                if (subscribedUsagesList != null) {
                    // Walks group types 0, 1 and 2 in order, so myPackagesList holds group 0
                    // entries first, then 1, then 2.
                    for (int i = 0; i < 3; i++) {
                        genList(i, subscribedUsagesList);
                    }
                }

                for (PackageData packageData : myPackagesList) {
                    // Only group type 2 entries are checked; one with getLeave() above zero is
                    // enough to block purchases.
                    if (packageData.type != 2) {
                        continue;
                    }
                    Usages usages = (Usages) packageData.object;
                    if (usages.getLeave() > 0) {
                        isSociaAddonAvilable = true;
                    }
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                hideLoading();
            }
        }, this);
    }

    /**
     * Adds one PackageData per usage of the first response entry whose group type matches, calling
     * initUsageInfo on each usage first. The break skips any later entry of the same group, even
     * when the first has no usages. A group with no matching entry adds nothing.
     */
    private void genList(int groupType, ArrayList<SubscribedUsages> subscribedUsagesList) {
        for (SubscribedUsages subscribedUsages : subscribedUsagesList) {
            if (groupType != subscribedUsages.getGroupType()) {
                continue;
            }
            ArrayList<Usages> usagesList = subscribedUsages.getUsages();
            if (usagesList != null && usagesList.size() > 0) {
                for (Usages usages : usagesList) {
                    usages.initUsageInfo();
                    PackageData packageData = new PackageData();
                    packageData.type = groupType;
                    packageData.object = usages;
                    myPackagesList.add(packageData);
                }
            }
            break;
        }
    }

    public void showList(ArrayList<VasInfo> arrayList) {
        // The first page creates the adapter with the category colour; later pages are appended to
        // its list and the grid redraws.
        if (addOnVasListAdapter == null) {
            int bgColor = vasType.getColor();

            addOnVasListAdapter = new AddOnVasListAdapter(this, arrayList, bgColor);
            gvVas.setAdapter(addOnVasListAdapter);
        } else {
            addOnVasListAdapter.getItems().addAll(arrayList);
            addOnVasListAdapter.notifyDataSetChanged();
        }
    }

    private void requestVasList(VasTypeInfo vasType, String number, int sequenceId) {
        // The parameters hide the fields of the same names, and the callback uses the parameters.
        // The loader is shown only when the returned flag says a request started.
        boolean isStartShow = Network.getInstance().requestVasList(vasType, number, sequenceId, new NormalCallback() {
            @Override
            public void onSuccess(Object result) {
                // For id 5 the usages request also shows the loader, so a successful list response
                // leaves it for that request's callback to hide.
                if (vasType.getId() != 5) {
                    hideLoading();
                }
                // Ends the pull animation on every response so a refresh never keeps spinning.
                gvVas.onRefreshComplete();
                if (result == null) {
                    return;
                }
                ArrayList<VasInfo> arrayList = (ArrayList<VasInfo>) result;
                showList(arrayList);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                hideLoading();
                gvVas.onRefreshComplete();
                showToast(errMsg);
            }
        });

        if (isStartShow) {
            showLoading();
        }
    }

    /**
     * Pairs a usage group type (0 to 2, as filled by genList) with its Usages object.
     */
    public static class PackageData {
        public int type;
        public Object object;
    }
}
