/*
 * Shows a checkout screen for a combo bundle passed in by intent, and submits its purchase.
 * onCreate reads the ComboDetails extra and the plan number, binds the views, starts a
 * verification request, then fills the price and allowance lines from the details. The
 * verification result is kept in verifyVasPlanInfo. It supplies the validity dates and gates the
 * confirm button, and when it reports lower SIM plan validity a reminder dialog comes first.
 * Submitting sends the combo ID and number to the network layer, opens the summary screen on a
 * summary result, and raises an error dialog chosen by result code on failure.
 */
package com.app.vivopay.VasAndPlan;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivo.CustomView.CreditBalanceBar;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.ComboDetails;
import com.app.vivopay.Data.ComboProductOfferings;
import com.app.vivopay.Data.ComboStandardOfferings;
import com.app.vivopay.Data.MemberAcountInfo;
import com.app.vivopay.Data.VasAndPlanSummaryInfo;
import com.app.vivopay.Data.VeifyComboVasPlanInfo;
import com.app.vivopay.Network.Network;
import com.app.vivopay.Network.ResponseTranslate;
import com.app.vivopay.R;
import com.app.vivopay.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pp.library.DateTime.DateTime;
import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;
import pp.library.Networks.NormalCallback;

public class ComboCheckOutActivity extends BasicActivity implements View.OnClickListener {
	private final String TAG = ComboCheckOutActivity.class.getSimpleName();

	/**
	 * Intent key for the serialized ComboDetails; without it onCreate finishes the activity before
	 * binding any view.
	 */
	public static final String EXTRA_ADDONS = "addOns";

	/**
	 * Set once in onCreate and then read by fillData and by both network requests.
	 */
	private ComboDetails comboDetails;
	/**
	 * Stays null until verification succeeds with a non-null result, and onClick ignores the
	 * confirm button while it is null.
	 */
	private VeifyComboVasPlanInfo verifyVasPlanInfo = null;

	CreditBalanceBar vCreditBar;
	TextView tvTopTips;
	TextView tvOnsName;
	TextView tvPackageName;
	TextView tvPackagePrice;
	TextView tvValid;
	TextView tvTotal;
	TextView bangladeshTv;
	TextView tvTotalHelp;
	Button btnConfirm;

	TextView tvData, tvCalls, tvSMS, tvIDDPack;
	LinearLayout extraOfferingsLayout;

	/**
	 * Plan number taken from the planNumber extra and sent with both the verify and the submit
	 * request; it is null when that extra is absent.
	 */
	String number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_combo_check_out);
		setTitle(R.string.STR_CHECK_OUT);

		Intent intent = getIntent();

		if (intent != null && intent.hasExtra(EXTRA_ADDONS)) {
			number = getIntent().getStringExtra("planNumber");
			comboDetails = (ComboDetails) intent.getSerializableExtra(EXTRA_ADDONS);
		} else {
			finish();
			return;
		}

		// Views must be bound before the request starts, because its success callback writes to
		// tvTopTips and tvValid.
		initView();
		requestVerifyVASPlan();

		fillData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the balance bar each time the activity comes back to the foreground, not only
		// when it is created.
		vCreditBar.updateCredit();
	}

	private void initView() {
		vCreditBar = findViewById(R.id.vCreditBar);
		tvTopTips = findViewById(R.id.tvTopTips);
		tvOnsName = findViewById(R.id.tvOnsName);
		tvPackageName = findViewById(R.id.tvPackageName);
		tvPackagePrice = findViewById(R.id.tvPackagePrice);
		tvValid = findViewById(R.id.tvValid);
		tvTotal = findViewById(R.id.tvTotal);

		tvData = findViewById(R.id.dataTv);
		tvCalls = findViewById(R.id.callsTv);
		tvSMS = findViewById(R.id.smsTv);
		tvIDDPack = findViewById(R.id.iddTv);
		bangladeshTv = findViewById(R.id.bangladeshTv);

		tvTotalHelp = findViewById(R.id.tvTotalHelp);

		btnConfirm = findViewById(R.id.btnConfirm);

		extraOfferingsLayout = findViewById(R.id.extraOfferingsLayout);

		btnConfirm.setOnClickListener(this);

	}

	private void fillData() {
		Typeface heavyFont = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStd-Heavy.otf");
		Typeface mediumfont = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStd-Medium.otf");

		if (comboDetails.getComboType() == Const.TYPE_LOCAL) {

			tvIDDPack.setVisibility(View.GONE);

		} else {
			tvIDDPack.setVisibility(View.VISIBLE);
		}

		tvPackagePrice.setTypeface(heavyFont, Typeface.BOLD);
		tvTotalHelp.setTypeface(mediumfont, Typeface.BOLD);
		tvTotal.setTypeface(mediumfont, Typeface.BOLD);
		bangladeshTv.setTypeface(heavyFont, Typeface.BOLD);

		// The combo name is formatted into the string resource and wrapped in an underline tag,
		// which Html.fromHtml renders.
		String ons = "<u>" + String.format(getString(R.string.STR_ADD_ONS_CHECKOUT), " Bee Combo") + "</u>";
		tvOnsName.setText(Html.fromHtml(ons));
		tvPackageName.setText(comboDetails.getTitle() + "\n(Valid for " + comboDetails.getExpiryDays() + " Days)");

		// Price and total show the same amount, each prefixed with the user's currency symbol from
		// AppRepository.
		tvPackagePrice.setText(AppRepository.getUser().getCurrencySymbol() + comboDetails.getAmount());

		tvTotal.setText(AppRepository.getUser().getCurrencySymbol() + comboDetails.getAmount());

		String dataString = "- " + comboDetails.getData() + " Local Data";
		String callString = "- " + comboDetails.getLocalCalls() + " Local Calls";
		String smsString = "- " + comboDetails.getLocalSMS();
		String iddString = "";
		// Country combos take the IDD count from getIDDMinutes and all others from getIDDCalls; a
		// null, blank or exactly "0" value hides the IDD line.
		if (comboDetails.getComboType() == Const.TYPE_COUNTRY) {

			if (comboDetails.getIDDMinutes() == null || comboDetails.getIDDMinutes().trim().equalsIgnoreCase("")
					|| comboDetails.getIDDMinutes().equalsIgnoreCase("0")) {
				tvIDDPack.setVisibility(View.GONE);
			} else {
				tvIDDPack.setVisibility(View.VISIBLE);
				// For Bangladesh the IDD text has no "- " prefix and bangladeshTv is shown, so its
				// bold span below leaves out the +2.
				if (comboDetails.getCountry().equalsIgnoreCase("Bangladesh")) {
					bangladeshTv.setVisibility(View.VISIBLE);
					iddString = comboDetails.getIDDMinutes() + "  IDD 1539 Calls";
				} else {
					bangladeshTv.setVisibility(View.GONE);
					iddString = "- " + comboDetails.getIDDMinutes() + "  IDD 1539 Calls";
				}
			}

		} else {

			if (comboDetails.getIDDCalls() == null || comboDetails.getIDDCalls().trim().equalsIgnoreCase("")
					|| comboDetails.getIDDCalls().equalsIgnoreCase("0")) {
				tvIDDPack.setVisibility(View.GONE);
			} else {
				tvIDDPack.setVisibility(View.VISIBLE);
			}
			iddString = "- " + comboDetails.getIDDCalls() + " IDD 1539 Calls";
		}

		// Each allowance line follows the same rule: a null, whitespace-only or exactly "0" value
		// hides it. The "0" test is not trimmed, so a value such as " 0" stays visible.
		if (comboDetails.getData() == null || comboDetails.getData().trim().equalsIgnoreCase("")
				|| comboDetails.getData().equalsIgnoreCase("0")) {
			tvData.setVisibility(View.GONE);
		} else {
			tvData.setVisibility(View.VISIBLE);
		}

		if (comboDetails.getLocalSMS() == null || comboDetails.getLocalSMS().trim().equalsIgnoreCase("")
				|| comboDetails.getLocalSMS().equalsIgnoreCase("0")) {
			tvSMS.setVisibility(View.GONE);
		} else {
			tvSMS.setVisibility(View.VISIBLE);
		}

		if (comboDetails.getLocalCalls() == null || comboDetails.getLocalCalls().trim().equalsIgnoreCase("")
				|| comboDetails.getLocalCalls().equalsIgnoreCase("0")) {
			tvCalls.setVisibility(View.GONE);
		} else {
			tvCalls.setVisibility(View.VISIBLE);
		}

		// The bold span is the value length plus 2 for the "- " prefix. For example, data "5GB"
		// gives "- 5GB Local Data" and bolds characters 0 to 5, which is "- 5GB".
		// A null value hides its line above; String.valueOf keeps its length from throwing.
		tvData.setText(Utils.getBoldText(getApplicationContext(), dataString, 0,
				String.valueOf(comboDetails.getData()).length() + 2, Color.BLACK));
		tvCalls.setText(Utils.getBoldText(getApplicationContext(), callString, 0,
				String.valueOf(comboDetails.getLocalCalls()).length() + 2, Color.BLACK));
		tvSMS.setText(Utils.getBoldText(getApplicationContext(), smsString, 0,
				String.valueOf(comboDetails.getLocalSMS()).length() + 2, Color.BLACK));

		if (comboDetails.getComboType() == Const.TYPE_COUNTRY) {

			if (comboDetails.getCountry().equalsIgnoreCase("Bangladesh")) {
				// Example: IDD minutes "100" gives "100  IDD 1539 Calls" and bolds characters 0 to
				// 3, which is the number alone.
				tvIDDPack.setText(Utils.getBoldText(getApplicationContext(), iddString, 0,
						String.valueOf(comboDetails.getIDDMinutes()).length(), Color.BLACK));
			} else {
				tvIDDPack.setText(Utils.getBoldText(getApplicationContext(), iddString, 0,
						String.valueOf(comboDetails.getIDDMinutes()).length() + 2, Color.BLACK));
			}
		} else {

			tvIDDPack.setText(Utils.getBoldText(getApplicationContext(), iddString, 0,
					String.valueOf(comboDetails.getIDDCalls()).length() + 2, Color.BLACK));
		}

		TextView extraOffers = null;
		// Each standard offer becomes a new TextView appended to extraOfferingsLayout. Its type is
		// matched ignoring case to pick the suffix, and the quantity plus "- " is bolded as in the
		// lines above.
		for (int i = 0; i < comboDetails.getStandardOffers().size(); i++) {
			extraOffers = new TextView(getApplicationContext());
			ComboStandardOfferings comboStandardOffer = comboDetails.getStandardOffers().get(i);
			String offerString = "";

			if (comboStandardOffer.getType().equalsIgnoreCase("Call")) {
				offerString = "- " + comboStandardOffer.getQuantity() + " Local Calls";
			} else if (comboStandardOffer.getType().equalsIgnoreCase("Data")) {
				offerString = "- " + comboStandardOffer.getQuantity() + " Local Data";
			}

			else if (comboStandardOffer.getType().equalsIgnoreCase("IDD")) {
				offerString = "- " + comboStandardOffer.getQuantity() + " IDD Calls";
			} else if (comboStandardOffer.getType().equalsIgnoreCase("IDD1539")) {
				offerString = "- " + comboStandardOffer.getQuantity() + " IDD 1539 Calls";
			} else if (comboStandardOffer.getType().equalsIgnoreCase("SMS")) {
				offerString = "- " + comboStandardOffer.getQuantity();
			}

			Typeface bookFont = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStd-Book.otf");

			extraOffers.setTextColor(Color.parseColor("#666666"));
			extraOffers.setTypeface(bookFont);
			extraOffers.setText(Utils.getBoldText(getApplicationContext(), offerString, 0,
					comboStandardOffer.getQuantity().length() + 2, Color.BLACK));
			
			extraOffers.setTextColor(Color.parseColor("#666666"));
			extraOfferingsLayout.addView(extraOffers);
		}

		TextView productOffer = null;
		// Product offers are appended after the standard offers as plain "- name" lines with no
		// bold span.
		for (int i = 0; i < comboDetails.getProductOffers().size(); i++) {
			productOffer = new TextView(getApplicationContext());
			ComboProductOfferings comboProductOffer = comboDetails.getProductOffers().get(i);
			productOffer.setText("- " + comboProductOffer.getProductName());

			Typeface bookFont = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStd-Book.otf");
			productOffer.setTextColor(Color.parseColor("#666666"));
			productOffer.setTypeface(bookFont);
			extraOfferingsLayout.addView(productOffer);

		}

	}

	public void requestVerifyVASPlan() {

		// The network call returns whether a request was started; the loading indicator is shown
		// only in that case, and both callbacks hide it.
		boolean isLoading = Network.getInstance().requestVerifyComboVASPlan(comboDetails.getID(), number,
				new NormalCallback() {

					@Override
					public void onSuccess(Object result) {
						hideLoading();
						// A null result leaves verifyVasPlanInfo null, so the confirm button stays
						// inert.
						if (result == null) {
							return;
						}

						updateUI((VeifyComboVasPlanInfo) result);
					}

					@Override
					public void onError(String code, String errorInfo) {
						hideLoading();
						showToast(errorInfo);
					}
				});

		if (isLoading) {
			showLoading();
		}
	}

	private void updateUI(VeifyComboVasPlanInfo info) {
		// Storing the info here is what enables onClick. The three server dates are parsed and
		// shown as day, short month, comma and year in US locale.
		verifyVasPlanInfo = info;
		SimpleDateFormat format = new SimpleDateFormat("d MMM, yyyy", Locale.US);
		String date = DateTime.dateTimeString(DateTime.parseDateFromServer(info.getSIMPlanLastActiveDate()), format);
		String topTips = String.format(getString(R.string.STR_MAIN_PLA_ACTIVE_DATE_TIPS), date);
		tvTopTips.setText(Html.fromHtml(topTips));

		String startDate = DateTime.dateTimeString(DateTime.parseDateFromServer(info.getVASPlanStartDate()), format);
		String endDate = DateTime.dateTimeString(DateTime.parseDateFromServer(info.getVASPlanEndDate()), format);

		String valid = String.format(getString(R.string.STR_VALID_FROM), startDate, endDate);
		tvValid.setText(valid);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnConfirm) {
			// Plan verification has not completed yet
			if (verifyVasPlanInfo == null) {
				return;
			}
			// When verification reports lower SIM plan validity, the reminder is shown first and
			// submission happens from that dialog's onCancel callback.
			if (verifyVasPlanInfo.isSIMPlanValidityLower()) {
				showReminder();
			} else {
				sumbitVasPlan();
			}
		}
	}

	public void sumbitVasPlan() {

		// Uses the custom dialog rather than showLoading as the busy indicator, and shows it only
		// when the call reports that a request was started.
		boolean isLoading = Network.getInstance().sumbitComboPlan(comboDetails.getID(), number,
				new NormalCallback() {

					@Override
					public void onSuccess(Object result) {
						hideLoading();
						hideCustomDialog();

						// Only a VasAndPlanSummaryInfo result opens the summary screen, along with
						// a boolean extra set to true; any other result just closes the dialogs.
						if (result == null) {
							return;
						} else if (result instanceof VasAndPlanSummaryInfo) {

							Intent intent = new Intent(ComboCheckOutActivity.this, VasAndPlanSummaryActivity.class);
							intent.putExtra("summary", (VasAndPlanSummaryInfo) result);
							intent.putExtra("BeeCombo", true);
							startActivity(intent);
						}

					}

					@Override
					public void onError(String code, String errorInfo) {
						hideCustomDialog();
						showError(code, errorInfo);

					}
				});

		if (isLoading) {
			showCustomDialog();
		}
	}

	private void showError(String resultCode, String resultMessage) {
		String errorTitle = "";
		String errorMessage = "";
		// Codes 1012 and 1002 get a fixed title and text from the STR_INSUFFICENT_VP resources.
		// Every other code gets a generic failure title and the message from
		// ResponseTranslate.translate.
		if (resultCode.equals("1012") || resultCode.equals("1002")) {
			errorTitle = getString(R.string.STR_INSUFFICENT_VP);
			errorMessage = getString(R.string.STR_INSUFFICENT_VP_TIPS);

		} else {
			errorTitle = getString(R.string.STR_FAILED);
			errorMessage = ResponseTranslate.translate(resultCode, resultMessage);
		}

		// Neither listener callback does any work beyond returning true.
		PPDialog dialog = getConfirm(errorTitle, errorMessage, new PPDialogManager.OnConfirmListener() {
			@Override
			protected boolean onCancel() {
				return true;
			}

			@Override
			protected boolean onConfirm() {
				return true;
			}
		});

		dialog.button(R.string.STR_TOP_UP_NOW, R.string.STR_OK);
		addErrorCode(dialog, resultCode);
		dialog.titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_UNSUCC);
		dialog.getBtnOk().setBackgroundResource(R.drawable.popup_contact_us_background);
		dialog.show();

	}

	private void showReminder() {
		// Only the onCancel callback goes on to submit the plan; onConfirm does no work beyond
		// returning true.
		PPDialog ppDialog = getConfirm(R.string.STR_REMINDER, R.string.STR_REMINDER_TIPS, new PPDialogManager.OnConfirmListener() {
			@Override
			protected boolean onCancel() {
				sumbitVasPlan();
				return true;
			}

			@Override
			protected boolean onConfirm() {
				return true;
			}
		});

		// The plain content is replaced by layout_reminder, whose tvReminnder line has to be
		// looked up through getContentView after customView is set.
		ppDialog.content(-1);
		ppDialog.customView(R.layout.layout_reminder);
		TextView mainplanDate = ppDialog.getContentView().findViewById(R.id.tvReminnder);
		// Without a MemberAcountInfo instance the expiry line is hidden. Otherwise it shows the
		// SIM plan expiry as day, short month and year, without the comma used in updateUI.
		if (MemberAcountInfo.getInstance() != null) {
			Date date = DateTime.parseDateFromServer(MemberAcountInfo.getInstance().getSIMPlanExpiryDate());

			SimpleDateFormat format = new SimpleDateFormat("d MMM yyyy", Locale.US);
			mainplanDate.setText(String.format(getString(R.string.STR_MAINPLAN_ACTIVE_TIPS), DateTime.dateTimeString(date, format)));
			mainplanDate.setVisibility(View.VISIBLE);
		} else {
			mainplanDate.setVisibility(View.GONE);
		}

		ppDialog.button(R.string.STR_NO, R.string.STR_YES);
		ppDialog.show();
	}

}
