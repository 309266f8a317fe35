/*
 * Step three lists SIM plans, lets the user pick one, and advances only when the account balance
 * covers the plan's price. The plan list is requested from Network.requestSimPlanList with the
 * static serialNumber that step two sets. The request is made from updateBundle while no adapter
 * exists or the adapter is empty. showList builds the adapter on the first load and appends on
 * later ones, mirroring all items into the bundle under "simPlan". The Next button stores the
 * checked plan with setSimPlanInfo and requests the balance. It then compares the plan price with
 * the credits of AppRepository's user and either goes to PAGE_STEP4 or shows a failure dialog.
 */
package com.app.vivopay.SIMCard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.SimPlanInfo;
import com.app.vivopay.Data.User;
import com.app.vivopay.Main.MainActivity;
import com.app.vivopay.Network.Network;
import com.app.vivopay.Network.ResponseTranslate;
import com.app.vivopay.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;
import pp.library.Networks.NormalCallback;

public class SimCardRegStep3 extends SimCardRegFragment {
	private PullToRefreshListView lvSim;
	private SimCardRegStep3Adapter simCardRegStep3Adapter;



	private static final String EXTRA_SIM_PLAN = "simPlan";
	/**
	 * Static, so it outlives fragment instances; step two writes it after a successful check, and
	 * it is empty until then.
	 */
	public static String serialNumber ="";
	public static SimCardRegStep3 newInstance(Bundle bundle) {
		SimCardRegStep3 f = new SimCardRegStep3();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void initView(View view) {
		lvSim = view.findViewById(R.id.lvSim);
		// With the mode DISABLED, neither refresh callback fires unless the mode is changed. A
		// pull-up would pass the item count minus one, so 5 loaded plans gives 4.
		lvSim.setMode(PullToRefreshBase.Mode.DISABLED);
		lvSim.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (simCardRegStep3Adapter != null) {
					requestSimPlanList(simCardRegStep3Adapter.getCount() -1);
				}
			}
		});
		lvSim.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Selection uses the row id from the adapter, cast to int, not the click position.
				simCardRegStep3Adapter.setSel((int) id);
				simCardRegStep3Adapter.notifyDataSetChanged();
			}
		});
		Button btnNext = view.findViewById(R.id.btnNext);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Null when no plan is checked or no plan list has loaded. The next method shows a
				// toast for that.
				SimPlanInfo info = simCardRegStep3Adapter == null ? null : simCardRegStep3Adapter.getCheckSimPlan();
				requestCheckEnoughVBCredit(info);
			}
		});
		lvSim.dispatchSetSelected(true);
	}
	/**
	 * Later calls append to the existing items, so repeated loads add to the list and keep any
	 * duplicates. The whole item list is then saved in the bundle.
	 */
	public void showList(ArrayList<SimPlanInfo> list) {
		if (simCardRegStep3Adapter == null) {
			simCardRegStep3Adapter = new SimCardRegStep3Adapter(getContext(), list);
			lvSim.setAdapter(simCardRegStep3Adapter);
		}
		else {
			simCardRegStep3Adapter.getItems().addAll(list);
			simCardRegStep3Adapter.notifyDataSetChanged();
		}
		getBundle().putParcelableArrayList(EXTRA_SIM_PLAN, simCardRegStep3Adapter.getItems());
	}

	/**
	 * Builds three fixed sample plans with prices "6.56", "4.56" and "8.56", all unchecked and
	 * with empty logos.
	 */
	private ArrayList<SimPlanInfo> getDemo() {
		ArrayList<SimPlanInfo> arr = new ArrayList<>();
		SimPlanInfo simPlanInfo = new SimPlanInfo();
		simPlanInfo.setId(1);
		simPlanInfo.setName("Honey Sliver Plan");
		simPlanInfo.setDescribe("4GB Data,200 mins talktime,S$6 IDD Call,500 SMS,2 Months Validity");
		simPlanInfo.setPrice("6.56");
		simPlanInfo.setLogo("");
		simPlanInfo.setState("New");
		simPlanInfo.setCheck(false);
		arr.add(simPlanInfo);
		SimPlanInfo simPlanInfo2 = new SimPlanInfo();
		simPlanInfo2.setId(2);
		simPlanInfo2.setName("Honey Bronze Plan");
		simPlanInfo2.setDescribe("2GB Data,200 mins talktime,S$6 IDD Call,500 SMS,2 Months Validity");
		simPlanInfo2.setPrice("4.56");
		simPlanInfo2.setLogo("");
		simPlanInfo2.setState("Hot");
		simPlanInfo2.setCheck(false);
		arr.add(simPlanInfo2);
		SimPlanInfo simPlanInfo3 = new SimPlanInfo();
		simPlanInfo3.setId(3);
		simPlanInfo3.setName("Honey Glod Plan");
		simPlanInfo3.setDescribe("6GB Data,200 mins talktime,S$6 IDD Call,500 SMS,2 Months Validity");
		simPlanInfo3.setPrice("8.56");
		simPlanInfo3.setLogo("");
		simPlanInfo3.setState("New");
		simPlanInfo3.setCheck(false);
		arr.add(simPlanInfo3);

		return arr;
	}

	private void requestSimPlanList(final int sel) {
		if (Network.getInstance().requestSimPlanList(serialNumber,true, new NormalCallback() {
			@Override
			public void onSuccess(Object response) {
				hidLoading();
				// A null response leaves the current list unchanged; the loading view is already
				// hidden.
				if (response == null)
					return;
				showList((ArrayList<SimPlanInfo>) response);
			}

			@Override
			public void onError(String errorCode, String message) {
				hidLoading();
				showToast(message);
			}
		})) showLoading();
	}



	private void requestCheckEnoughVBCredit(final SimPlanInfo simPlanInfo) {
		if (simPlanInfo == null) {
			showToast(R.string.STR_SELECT_SIM_PLAN);
			return;
		}
		// The plan is recorded before the balance check, so it stays set even when credit turns
		// out to be too low.
		setSimPlanInfo(simPlanInfo);
		if (Network.getInstance().requestBalance(this, new NormalCallback() {
			@Override
			public void onSuccess(Object response) {
				hidLoading();
				User user = AppRepository.getUser();
				// With no user in AppRepository the callback returns after hiding the loading
				// view, with no navigation and no message.
				if (user == null)
					return;
				// 余额须大于套餐价格才能继续
				boolean enoughCredit = strToFloat(simPlanInfo.getPrice()) < user.getCredits();
				if(enoughCredit) {
					gotoPage(SimCardReg.PAGE_STEP4);
				}else onError("1002","");
			}

			@Override
			public void onError(String errorCode, String message) {
				hidLoading();
				showError(errorCode, message);
			}
		})) showLoading();
	}

	private void showError(String errorCode, String message) {
		String title,content;
		// Code "1002" gets the low-credit title and text. Any other code gets a generic failed
		// title and the text from ResponseTranslate.
		if(errorCode.equals("1002")){
			title=getString(R.string.STR_LOW_VB_CREDIT);
			content=getString(R.string.STR_LOW_VB_CREDIT_TEXT);
		}else {
			title=getString(R.string.STR_FAILED);
			content= ResponseTranslate.translate(errorCode,message);
		}
		PPDialog confirm = ((SimCardReg) getActivity())
						.getConfirm(title,
								content,
								new PPDialogManager.OnConfirmListener() {
									@Override
									protected boolean onConfirm() {
										return true;
									}
									@Override
									protected boolean onCancel() {
										// 返回主页面
										SimCardRegStep3.this.startActivity(new Intent(SimCardRegStep3.this.getActivity(),
														MainActivity.class));
										return true;
									}
								});
		confirm.button(R.string.STR_TRY_AGAIN, R.string.STR_HOME);
		((SimCardReg) getActivity()).addErrorCode(confirm, errorCode);
		confirm.titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_UNSUCC);
		Button btnOk =confirm.getBtnOk();
		// The OK button is recoloured only when the dialog provides one.
		if(btnOk!=null){
			SimCardRegStep3Adapter.setBgColor(btnOk, R.color.colorTry);
		}
		confirm.show();
	}

	@Override
	public void updateBundle(Bundle bundle) {
		super.updateBundle(bundle);

		// The list is requested only while no plans are shown, so returning to this page keeps the
		// loaded list without a new request.
		if (simCardRegStep3Adapter == null || simCardRegStep3Adapter.getCount() < 1) {
			requestSimPlanList(0);
		}
	}

}
