/*
 * Step two shows a card guide chosen by getIdType and reads the serial number the user types. It
 * sends that number with the two photo URIs from step one to Network.checkWorkPass. On success it
 * records the number through setWorkNo and in SimCardRegStep3's static serialNumber. It then
 * routes to the SG page when the id type is 0, and to the WP1 page otherwise. On failure it shows
 * a one-button warning dialog whose text depends on the error code. updateBundle does nothing
 * unless the bundle holds "ret", which step one always writes before navigating here.
 */
package com.app.vivopay.SIMCard;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.vivopay.Network.Network;
import com.app.vivopay.R;

import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;
import pp.library.Networks.NormalCallback;

public class SimCardRegStep2 extends SimCardRegFragment  {
	private EditText etKey=null;
	private ImageView imgvCard;
	private TextView cardTypeTv ;
	private TextView headerTv;
	public static SimCardRegStep2 newInstance(Bundle bundle) {
		SimCardRegStep2 f = new SimCardRegStep2();
		// Unlike step one, the arguments are set even when the bundle is null.
		f.setArguments(bundle);
		return f;
	}
	private Uri uriFront,uriBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		initView(view);
		return view;
	}

	@Override
	public void updateBundle(Bundle bundle) {
		String ret=null;
		int idType=0;
		// The photo URIs are read only when "ret" is present. Otherwise the early return keeps the
		// URIs from the last update.
		if (bundle != null && bundle.containsKey("ret")) {
			ret = bundle.getString("ret");
			uriFront= bundle.getParcelable("frontImage");
			uriBack= bundle.getParcelable("backImage");
		}else {
			return;
		}
		idType=this.getIdType();
		// Type 0 uses the "sp" guide with the STR_CARD_NO strings. Type 2 and every other value
		// share the STR_CARD_NO1 strings and differ only in the guide image; case 3 falls into
		// default.
		switch(idType){
			case 0:imgvCard.setImageResource(R.mipmap.guide_sp);
				etKey.setHint(R.string.STR_KEY_IN_CARD_NO);
				cardTypeTv.setText(R.string.STR_CARD_NO);
				headerTv.setText(R.string.STR_KEY_IN_SERIAL_NUMBER);
				// A null ret keeps the field's text, while the empty string from step one clears
				// it.
				if(ret!=null)this.etKey.setText(ret);
				break;
			case 2:imgvCard.setImageResource(R.mipmap.guide_dp);
				etKey.setHint(R.string.STR_KEY_IN_CARD_NO1);
				cardTypeTv.setText(R.string.STR_CARD_NO1);
				headerTv.setText(R.string.STR_KEY_IN_SERIAL_NUMBER1);
				if(ret!=null)this.etKey.setText(ret);
				break;
			case 3:
			default:imgvCard.setImageResource(R.mipmap.guide_wp);
				etKey.setHint(R.string.STR_KEY_IN_CARD_NO1);
				cardTypeTv.setText(R.string.STR_CARD_NO1);
				headerTv.setText(R.string.STR_KEY_IN_SERIAL_NUMBER1);
				if(ret!=null)this.etKey.setText(ret);
		}
	}


	private void initView(View view) {
		etKey =view.findViewById(R.id.etKey);
		imgvCard=view.findViewById(R.id.imgvCard);
		Button btnNext = view.findViewById(R.id.btnNext);
		cardTypeTv = view.findViewById(R.id.card_type_tv);
		headerTv = view.findViewById(R.id.headerTv);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String serialNumber = etKey.getText().toString();
				if (TextUtils.isEmpty(serialNumber)) {
					showToast(R.string.STR_ENTRY_CARD_SN);
					return;
				}
				// Stored under the same "ret" key that updateBundle reads back into etKey.
				getBundle().putString("ret", serialNumber);
				checkWorkPass(serialNumber);


			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}


	private void checkWorkPass(final String workPassCode) {
		boolean isSg=false;
		if(this.getIdType()==0)isSg=true;
		// The loading view is shown only when checkWorkPass returns true; both callbacks hide it.
		if (Network.getInstance().checkWorkPass(uriFront,uriBack,workPassCode,isSg,new NormalCallback() {
			@Override
			public void onSuccess(Object object) {

				hidLoading();
				setWorkNo(workPassCode);
				// Static fields carry the number and the route to the next fragments. They keep
				// their values across fragment instances until overwritten.
				SimCardRegStep3.serialNumber = workPassCode;
				if (getIdType()==0) {//sg
					SimCardReg3SGFragment.isSGCalled = true;
					gotoPage(SimCardReg.PAGE_STEP_SG);
				} else {
					SimCardReg3SGFragment.isSGCalled = false;
					gotoPage(SimCardReg.PAGE_STEP_WP1);
				}

			}

			@Override
			public void onError(String errorCode, String message) {
				hidLoading();
				showError(errorCode, message);
			}
		})) showLoading();
	}

	private void showError(String errorCode, String message) {
		String title;
		// Both branches overwrite the message parameter, so the server's text is never shown here.
		// Code 1049 gets the maximum-registration text, and every other code gets the invalid work
		// pass text.
		if(errorCode.equals("1049")){
			message=getString(R.string.STR_MAX_REGISTER_TIPS);
			title=getString(R.string.STR_FAILED);
		}else {
			title = getString(R.string.STR_INVALID_WORK_PASS);
			message = getString(R.string.STR_INVALID_WORK_PASS_AMEND_IT);
		}
		PPDialog warring = ((SimCardReg) getActivity()).getWarring(
						title,
						message,
						new PPDialogManager.OnWarringListener() {
							@Override
							public boolean onOK() {
								return true;
							}
						});
		warring.button(R.string.STR_TRY_AGAIN, -1);
		((SimCardReg) getActivity()).addErrorCode(warring, errorCode);
		warring.titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_UNSUCC);
		// getBtnOk may return null, so the try-again button is recoloured only when it exists.
		Button btnOk =warring.getBtnOk();
	    if(btnOk!=null){
			SimCardRegStep3Adapter.setBgColor(btnOk, R.color.colorTry);
		}
		warring.show();
	}

}
