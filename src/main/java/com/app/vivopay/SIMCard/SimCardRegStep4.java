/*
 * Lists phone numbers for the plan held in the shared SIM order, with the normal and golden kinds
 * on separate tabs, each backed by its own SimCardRegStep4Adapter. updateBundle reloads both lists
 * through Network.requestSimList whenever the order's plan id changes. Tapping a number selects it
 * and shows its price in tvCredit. The Next button stores the chosen SimInfo through setSimInfo
 * and reserves its number, first releasing a different number that was reserved earlier, then
 * moves to PAGE_STEP5. State is shared with the other steps through getSimOrder, getSimInfo and
 * setSimInfo.
 */
package com.app.vivopay.SIMCard;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.app.vivopay.Data.SimInfo;
import com.app.vivopay.Data.SimOrderInfo;
import com.app.vivopay.Data.SimPlanInfo;
import com.app.vivopay.Network.Network;
import com.app.vivopay.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import pp.library.Networks.NormalCallback;

public class SimCardRegStep4 extends SimCardRegFragment {
    /**
     * Each value is both the tab index, since normal is added first and golden second, and the
     * type sent to requestSimList and stamped on every loaded SimInfo.
     */
    public static final int TYPE_NORAML = 0;
    public static final int TYPE_GOLDEN = 1;

    private TabHost mTabHost;
    private PullToRefreshGridView lvNormal;
    private PullToRefreshGridView lvGolden;
    private TextView tvCredit;
    private SimCardRegStep4Adapter normalAdapter;
    private SimCardRegStep4Adapter goldenAdapter;
    /**
     * Plan whose numbers are currently loaded; updateBundle compares its id with the order's plan
     * to decide whether to reload.
     */
    private SimPlanInfo simPlanInfo = null;
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * SimInfo held in the shared state when updateBundle last ran; the Next handler compares it by
     * reference.
     */
    private SimInfo preSimInfo = null;

    public static SimCardRegStep4 newInstance(Bundle bundle) {
        SimCardRegStep4 fragment = new SimCardRegStep4();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run first so mTabHost exists, and TabHost.setup() must be called before
        // setupTab adds any tab.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view);
        mTabHost.setup();
        setupTab();
        initListViewEvent();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initView(View view) {
        mTabHost = view.findViewById(R.id.tabHost);
        lvNormal = view.findViewById(R.id.lvNormal);
        lvGolden = view.findViewById(R.id.lvGolden);
        tvCredit = view.findViewById(R.id.tvCredit);
        tvCredit.setText("S$0.00");
        Button btnNext = view.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimInfo info = null;
                // The selection comes from the adapter of the visible tab; any tab other than 0 is
                // read from the golden adapter.
                if (mTabHost.getCurrentTab() == TYPE_NORAML) {
                    if (normalAdapter != null) {
                        info = normalAdapter.getSelect();
                    }
                } else {
                    if (goldenAdapter != null) {
                        info = goldenAdapter.getSelect();
                    }
                }

                if (info == null) {
                    showToast(R.string.STR_SELECT_SIM_CARD);
                } else {
                    // A SimInfo object other than the one captured in updateBundle gets an empty
                    // card barcode, so a barcode entered for an earlier number is not carried
                    // over.
                    if (preSimInfo != info) {
                        info.setCardBarcode("");
                    }

                    // requestReserveMobileNumbert reads getSimInfo() before setSimInfo stores the
                    // new choice, which lets it compare the old number with the new one. The
                    // callbacks run later, so they see the new info.
                    requestReserveMobileNumbert(info);
                    setSimInfo(info);
                }
            }
        });
    }

    private void initListViewEvent() {
        lvNormal.setMode(PullToRefreshBase.Mode.DISABLED);
        lvNormal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // setSel ignores out-of-range values and does not redraw, hence the
                // notifyDataSetChanged; updatePrice then shows the new selection's price.
                normalAdapter.setSel((int) l);
                normalAdapter.notifyDataSetChanged();
                updatePrice(normalAdapter);
            }
        });

        lvNormal.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (normalAdapter != null) {
                    // Passing getCount()-1 makes lasId differ from -1, so the result is appended
                    // instead of replacing the list. For example, 10 loaded items give lasId 9.
                    requestSimList(normalAdapter.getCount() - 1, TYPE_NORAML);
                }
            }
        });

        lvGolden.setMode(PullToRefreshBase.Mode.DISABLED);
        lvGolden.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                goldenAdapter.setSel((int) l);
                goldenAdapter.notifyDataSetChanged();
                updatePrice(goldenAdapter);
            }
        });

        lvGolden.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (goldenAdapter != null) {
                    requestSimList(goldenAdapter.getCount() - 1, TYPE_GOLDEN);
                }
            }
        });
    }

    private View createTabView(Context context, String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_card_reg_tab, null);
        TextView tv = view.findViewById(R.id.tabsText);
        tv.setText(text);
        return view;
    }

    private void setupTab() {
        View tabview = createTabView(mTabHost.getContext(), getString(R.string.STR_NORMAL_NUMBER));
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec("normal").setIndicator(tabview).setContent(R.id.tab1);
        mTabHost.addTab(tabSpec);

        tabview = createTabView(mTabHost.getContext(), getString(R.string.STR_GOLDEN_NUMBER));
        // Only the golden tab's indicator gets the selector background.
        tabview.findViewById(R.id.tabsLayout).setBackgroundResource(R.drawable.sim_reg_tab_selector);
        tabSpec = mTabHost.newTabSpec("gloden").setIndicator(tabview).setContent(R.id.tab2);
        mTabHost.addTab(tabSpec);

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                // Tabs are told apart by the tag given in setupTab, and any tag other than
                // "normal" means golden. Switching tabs redraws that tab's grid and shows its
                // selected price, leaving the price unchanged if nothing is selected there.
                if (s.equals("normal")) {
                    if (normalAdapter != null) {
                        normalAdapter.notifyDataSetChanged();
                        updatePrice(normalAdapter);
                    }
                } else {
                    if (goldenAdapter != null) {
                        goldenAdapter.notifyDataSetChanged();
                        updatePrice(goldenAdapter);
                    }
                }
            }
        });
    }

    private void showNormal(ArrayList<SimInfo> list, boolean isRefresh) {
        // The first result creates the adapter. Later results are appended when isRefresh is
        // false, or replace the contents through refresh. Only the normal adapter gets
        // setShowMore(false).
        if (normalAdapter == null) {
            normalAdapter = new SimCardRegStep4Adapter(getActivity(), list);
            normalAdapter.setShowMore(false);
            lvNormal.setAdapter(normalAdapter);
        } else {
            if (!isRefresh) {
                normalAdapter.getList().addAll(list);
                normalAdapter.notifyDataSetChanged();
            } else {
                normalAdapter.refresh(list);
            }
        }
    }

    private void showGolden(ArrayList<SimInfo> list, boolean isRefresh) {
        if (goldenAdapter == null) {
            goldenAdapter = new SimCardRegStep4Adapter(getActivity(), list);
            lvGolden.setAdapter(goldenAdapter);
        } else {
            if (!isRefresh) {
                goldenAdapter.getList().addAll(list);
                goldenAdapter.notifyDataSetChanged();
            } else {
                goldenAdapter.refresh(list);
            }
        }
    }

    private void showList(ArrayList<SimInfo> list, int type, boolean isRefresh) {
        // A null list is ignored.
        if (list == null || list.size() < 0) {
            return;
        }

        if (type == TYPE_NORAML) {
            showNormal(list, isRefresh);
        } else {
            showGolden(list, isRefresh);
        }
    }

    /**
     * Builds ten type-0 entries that share the name, description and price "6.56" and differ only
     * in number.
     */
    private ArrayList<SimInfo> getDemo() {
        ArrayList<SimInfo> list = new ArrayList<>();
        SimInfo info = new SimInfo();
        info.setName("Honey Sliver Plan");
        info.setDescribe("4GB Data,200 mins talktime,S$6 IDD Call,500 SMS,2 Months Validity");
        info.setPrice("6.56");
        info.setNumber("98882456");
        info.setType(0);
        info.setLogo("");
        info.setCheck(false);
        list.add(info);

        info = new SimInfo();
        info.setName("Honey Sliver Plan");
        info.setDescribe("4GB Data,200 mins talktime,S$6 IDD Call,500 SMS,2 Months Validity");
        info.setPrice("6.56");
        info.setNumber("98881152");
        info.setType(0);
        info.setLogo("");
        info.setCheck(false);
        list.add(info);

        info = new SimInfo();
        info.setName("Honey Sliver Plan");
        info.setDescribe("4GB Data,200 mins talktime,S$6 IDD Call,500 SMS,2 Months Validity");
        info.setPrice("6.56");
        info.setNumber("98882457");
        info.setType(0);
        info.setLogo("");
        info.setCheck(false);
        list.add(info);

        info = new SimInfo();
        info.setName("Honey Sliver Plan");
        info.setDescribe("4GB Data,200 mins talktime,S$6 IDD Call,500 SMS,2 Months Validity");
        info.setPrice("6.56");
        info.setNumber("98881153");
        info.setType(0);
        info.setLogo("");
        info.setCheck(false);
        list.add(info);


        info = new SimInfo();
        info.setName("Honey Sliver Plan");
        info.setDescribe("4GB Data,200 mins talktime,S$6 IDD Call,500 SMS,2 Months Validity");
        info.setPrice("6.56");
        info.setNumber("98882459");
        info.setType(0);
        info.setLogo("");
        info.setCheck(false);
        list.add(info);

        info = new SimInfo();
        info.setName("Honey Sliver Plan");
        info.setDescribe("4GB Data,200 mins talktime,S$6 IDD Call,500 SMS,2 Months Validity");
        info.setPrice("6.56");
        info.setNumber("98881154");
        info.setType(0);
        info.setLogo("");
        info.setCheck(false);
        list.add(info);

        info = new SimInfo();
        info.setName("Honey Sliver Plan");
        info.setDescribe("4GB Data,200 mins talktime,S$6 IDD Call,500 SMS,2 Months Validity");
        info.setPrice("6.56");
        info.setNumber("98882460");
        info.setType(0);
        info.setLogo("");
        info.setCheck(false);
        list.add(info);

        info = new SimInfo();
        info.setName("Honey Sliver Plan");
        info.setDescribe("4GB Data,200 mins talktime,S$6 IDD Call,500 SMS,2 Months Validity");
        info.setPrice("6.56");
        info.setNumber("98881155");
        info.setType(0);
        info.setLogo("");
        info.setCheck(false);
        list.add(info);

        info = new SimInfo();
        info.setName("Honey Sliver Plan");
        info.setDescribe("4GB Data,200 mins talktime,S$6 IDD Call,500 SMS,2 Months Validity");
        info.setPrice("6.56");
        info.setNumber("88123456");
        info.setType(0);
        info.setLogo("");
        info.setCheck(false);
        list.add(info);

        info = new SimInfo();
        info.setName("Honey Sliver Plan");
        info.setDescribe("4GB Data,200 mins talktime,S$6 IDD Call,500 SMS,2 Months Validity");
        info.setPrice("6.56");
        info.setNumber("88123567");
        info.setType(0);
        info.setLogo("");
        info.setCheck(false);
        list.add(info);

        return list;
    }

    /**
     * Ends the pull-to-refresh state on the grid that matches the type.
     */
    private void loadFinish(int type) {
        if (type == TYPE_NORAML) {
            lvNormal.onRefreshComplete();
        } else {
            lvGolden.onRefreshComplete();
        }
    }

    /**
     * lasId -1 requests the first page: the result replaces the list and the loading view is shown
     * while the request is pending. Any other lasId appends silently. The method returns early
     * when the order has no plan.
     */
    public void requestSimList(final int lasId, final int type) {
        SimOrderInfo orderInfo = getSimOrder();
        if (orderInfo == null || orderInfo.getSimPlanInfo() == null) {
            return;
        }

        SimPlanInfo simPlanInfo = orderInfo.getSimPlanInfo();
        boolean result = Network.getInstance().requestSimList(simPlanInfo.getId(), lasId, type, new NormalCallback() {
            @Override
            public void onSuccess(Object response) {
                // loadFinish and hidLoading run on success and on error, including for appending
                // requests that never called showLoading.
                loadFinish(type);
                hidLoading();
                if (response == null) {
                    return;
                }

                ArrayList<SimInfo> list = (ArrayList<SimInfo>) response;
                for (SimInfo sim : list) {
                    // Each entry is stamped with the requested type before it is shown.
                    sim.setType(type);
                }

                showList(list, type, lasId == -1);
            }

            @Override
            public void onError(String errorCode, String errorDesc) {
                loadFinish(type);
                hidLoading();
                showToast(errorDesc);
            }
        });

        if (result && lasId == -1) {
            showLoading();
        }
    }

    public void requestReserveMobileNumbert(SimInfo simInfo) {
        final SimInfo oldSimInfo = getSimInfo();

        if (simInfo == null) {
            return;
        }

        // If the number is the same and already reserved, the new object is marked reserved and
        // the flow goes straight to step 5 with no request. If the number is the same but not
        // reserved, the code falls through and reserves it. If the number differs, a reserved old
        // number is released without waiting for the result, and the new one is reserved.
        if (oldSimInfo != null) {
            if (simInfo.getNumber().equals(oldSimInfo.getNumber())) {
                if (oldSimInfo.isReserve()) {
                    simInfo.setReserve(true);
                    gotoPage(SimCardReg.PAGE_STEP5);
                    return;
                }
            } else {
                if (oldSimInfo.isReserve()) {
                    requestReleaseMobileNumber(oldSimInfo.getNumber());
                }
            }
        }

        boolean result = Network.getInstance().requestReserveMobileNumbert(simInfo.getNumber(), new NormalCallback() {
            @Override
            public void onSuccess(Object response) {
                hidLoading();
                // getSimInfo() here returns the info that the click handler stored with setSimInfo
                // after this request started.
                getSimInfo().setReserve(true);
                gotoPage(SimCardReg.PAGE_STEP5);
            }

            @Override
            public void onError(String errorCode, String errorDesc) {
                hidLoading();
                showToast(errorDesc);
                // Clearing the shared SimInfo means the next Next click finds no old number to
                // compare with or release.
                setSimInfo(null);
            }
        });

        if (result) {
            showLoading();
        }
    }

    public void requestReleaseMobileNumber(String number) {
        // A successful release needs no action; a failure only shows a toast.
        Network.getInstance().requestReleaseMobileNumber(number, new NormalCallback() {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onError(String errorCode, String errorDesc) {
                showToast(errorDesc);
            }
        });
    }

    /**
     * tvCredit keeps its last text when the adapter is null or nothing is selected.
     */
    private void updatePrice(SimCardRegStep4Adapter adapter) {
        if (adapter == null) {
            return;
        }

        SimInfo sim = adapter.getSelect();
        if (sim != null) {
            // A price of "6.56" shows as "S$6.56".
            tvCredit.setText("S$" + decimalFormat.format(SimCardRegFragment.strToFloat((sim.getPrice()))));
        }
    }

    @Override
    public void updateBundle(Bundle bundle) {
        super.updateBundle(bundle);
        // Captured on every bundle update, so the Next handler can tell whether the user picked a
        // different SimInfo object since.
        preSimInfo = getSimInfo();

        // Assumes getSimOrder() and its plan are non-null. Both lists reload with lasId -1,
        // replacing their contents, when nothing is loaded yet or the plan id changed. In that
        // case the earlier SimInfo's barcode is cleared and the price resets; tvCredit is null
        // until onCreateView has run.
        if (simPlanInfo == null || simPlanInfo.getId() != getSimOrder().getSimPlanInfo().getId()) {
            simPlanInfo = getSimOrder().getSimPlanInfo();
            requestSimList(-1, TYPE_NORAML);
            requestSimList(-1, TYPE_GOLDEN);

            if (preSimInfo != null) {
                preSimInfo.setCardBarcode("");
            }

            if (tvCredit != null) {
                tvCredit.setText("S$0.00");
            }
        }
    }
}
