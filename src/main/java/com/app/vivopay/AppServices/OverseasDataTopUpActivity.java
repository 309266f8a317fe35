/*
 * Runs the screen for buying an overseas mobile data bundle. The user picks a country, enters a
 * number, loads that number's operator and bundles from the network, picks a bundle, confirms it,
 * and then sees a transaction summary. The country list is fetched on resume and kept in
 * countries. Bundles are fetched per number into overseaData and dataList, and dataList is dropped
 * whenever the number or country changes. After each change the top-up button is re-enabled or
 * disabled, and a purchase runs onClickTopUp, popupConfirmation, doTopUp, then showSuccess or
 * showError, then showResult.
 */
package com.app.vivopay.AppServices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivo.CustomView.CountrySelectBar;
import com.app.vivo.CustomView.CreditBalanceBar;
import com.app.vivo.CustomView.PhoneEditView;
import com.app.vivo.CustomView.ResultView;
import com.app.vivo.CustomView.SelectBar;
import com.app.vivo.CustomView.TelcoSelectBar;
import com.app.vivo.CustomView.TopUpAmountSelectBar;
import com.app.vivo.Error.NGTError;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.OverseaCountry;
import com.app.vivopay.Data.OverseaData;
import com.app.vivopay.Data.OverseaDataTransaction;
import com.app.vivopay.Data.User;
import com.app.vivopay.Network.Network;
import com.app.vivopay.Network.ResponseTranslate;
import com.app.vivopay.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pp.library.Activity.EasyResultActivity;
import pp.library.DateTime.DateTime;
import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;
import pp.library.Networks.NormalCallback;

public class OverseasDataTopUpActivity extends OverseaBasicActivity {
    Button btnTopUp;
    CountrySelectBar countrySelectBar;
    TopUpAmountSelectBar topUpAmountSelectBar;
    PhoneEditView phoneEditView;
    CreditBalanceBar creditBalanceBar;
    TelcoSelectBar telcoSelectBar;
    ResultView vResult;
    ScrollView vResultParent;
    LinearLayout vTopUp;
    TextView tvTips;

    /**
     * Raw list of OverseaCountry objects from the server. It stays null until the first successful
     * fetch, and while it is non-empty getCountryList makes no request.
     */
    List countries;
    OverseaData overseaData;
    /**
     * DataBundleListBean items for the current number, in server order. The picker index maps back
     * into this list, and resetDataList sets it to null.
     */
    List dataList;
    /**
     * The bundle the user chose. While it is null, onClickTopUp does nothing and checkTips shows
     * no tips.
     */
    OverseaData.DataBundleListBean dataBean;
    /**
     * Country names built lazily from countries, in the same order. Once built, the list is never
     * rebuilt.
     */
    List countryStrings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overseas_data_top_up);
        setTitle(R.string.STR_OVERSEAS_DATA);
        btnTopUp = findViewById(R.id.btnTopUp);
        countrySelectBar = findViewById(R.id.llCountry);
        topUpAmountSelectBar = findViewById(R.id.llAmount);
        phoneEditView = findViewById(R.id.llPhone);
        creditBalanceBar = findViewById(R.id.vCreditBar);
        telcoSelectBar = findViewById(R.id.llTelco);
        vResult = findViewById(R.id.vResult);
        vResultParent = findViewById(R.id.vResultParent);
        vResult.setTitle(R.string.STR_DETAILS);
        vTopUp = findViewById(R.id.vTopUp);
        tvTips = findViewById(R.id.tvTips);


        telcoSelectBar.hideDetails(true);

        // The phone field starts with no country, and its own code picker is turned off, so the
        // country comes only from the country bar through setCountryByName.
        phoneEditView.setCountry(null);
        phoneEditView.enableCountryCodeSelect(false);
        phoneEditView.hideDetails(false);
        // Picking from contacts stays off until a country is selected; onSelectChanged in the
        // country bar turns it on.
        phoneEditView.enableSelectFromContact(false);
        phoneEditView.setPhoneEditInterface(new PhoneEditView.PhoneEditInterface() {

            @Override
            public void onEditViewChanged(EditText editText) {
                // Any edit to the number drops the loaded bundles, because they belong to the
                // number that was there before.
                resetDataList();
            }

            @Override
            public BasicActivity getActivity() {
                return OverseasDataTopUpActivity.this;
            }
        });

        countrySelectBar.setHint(R.string.STR_COUNTRY);
        countrySelectBar.setPopupTitleRes(R.string.STR_COUNTRY);
        countrySelectBar.setCountrySelectBarInterface(new CountrySelectBar.CountrySelectBarInterface() {
            @Override
            public BasicActivity getActivity() {
                return OverseasDataTopUpActivity.this;
            }

            @Override
            public List<String> getItems() {
                // Names are built only once, the first time countries is non-empty. Until then
                // this returns null.
                if (countryStrings == null && countries!=null && countries.size() != 0) {
                    countryStrings = new ArrayList<String>();
                    for (Object object : countries) {
                        OverseaCountry overseaCountry = (OverseaCountry) object;
                        Log.i("OverseaDataActivity", "getItems: " + overseaCountry.getName() + " " + overseaCountry.getId());
                        countryStrings.add(overseaCountry.getName());
                    }
                }
                return countryStrings;
            }

            @Override
            public void onClickWhenNoItems() {
                // Passing true makes the success callback reopen the country bar once the list has
                // arrived.
                getCountryList(true);
            }

            @Override
            public void countryChanged(String newCountry) {
                // The phone is reset before the new country is set, so a number typed for the old
                // country does not carry over.
                phoneEditView.reset();
                phoneEditView.setCountryByName(newCountry);
                resetDataList();
            }

            @Override
            public void onSelectChanged(int index, String newString) {
                phoneEditView.enableSelectFromContact(true);
            }
        });

        topUpAmountSelectBar.setHint(R.string.STR_SELECT_PACKAGE);
        topUpAmountSelectBar.setPopupTitleRes(R.string.STR_SELECT_PACKAGE);

        topUpAmountSelectBar.setSelectBarInterface(new SelectBar.SelectBarInterface() {
            @Override
            public BasicActivity getActivity() {
                return OverseasDataTopUpActivity.this;
            }

            @Override
            public List<String> getItems() {
                // No items are supplied here; bundles are chosen through getDataList, which opens
                // OverseaAmountSelectActivity.
                return null;
            }

            @Override
            public void onClickWhenNoItems() {
                getDataList();
            }

            @Override
            public void onSelectChanged(int index, String newString) {

            }
        });
        // The screen starts with the form shown, the result hidden and no bundle chosen.
        // setDataBean(null) also runs the first button and tips checks.
        showResult(null);
        setDataBean(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, but a request is sent only while the country list is empty,
        // and the list does not pop up.
        getCountryList(false);

    }

    @Override
    public void updateUserInfo() {
        super.updateUserInfo();
        creditBalanceBar.updateCredit();
    }

    /**
     * Clears the bundles, the chosen bundle, the amount error and the telco name, then recomputes
     * the button. overseaData itself is kept.
     */
    private void resetDataList() {
        dataList = null;
        setDataBean(null);
        topUpAmountSelectBar.reset();
        topUpAmountSelectBar.setError(null);
        telcoSelectBar.setEditString("");
        checkTopUpButton();
    }

    private void checkTopUpButton() {
        boolean enabled = overseaData != null;
        // The button needs operator data to be loaded and checkNumberValid to return 0; any other
        // value disables it.
        enabled = enabled && phoneEditView.checkNumberValid() == 0;
        enabled = enabled & !topUpAmountSelectBar.isError();
        btnTopUp.setEnabled(enabled);
    }

    /**
     * A null bean leaves the amount text as it is; the text is cleared by the reset calls in
     * resetDataList and reset.
     */
    private void setDataBean(OverseaData.DataBundleListBean bean) {
        dataBean = bean;
        if (dataBean != null) {
            topUpAmountSelectBar.setEditString(dataBean.getDataBundleDisplay());
        }
        checkTopUpButton();
        checkTips();
    }


    /**
     * Example: a bundle value of 10 against credits of 8 sets the insufficient-credit error and
     * keeps the tips hidden. A value of 5 against 8 shows the deduction tip and sets the error to
     * null, which clears any earlier error. INVISIBLE keeps the tip's layout space.
     */
    private void checkTips() {
        User user = AppRepository.getUser();
        String error = null;
        tvTips.setVisibility(View.INVISIBLE);
        if (dataBean != null && user != null) {
            if (dataBean.getValue() > user.getCredits()) {
                error = getString(R.string.STR_INSUFFICIENT_CREDIT);
            } else {
                //show tips
                String tips = String.format(getString(R.string.STR_OVERSEA_DEDUCTED_TIPS), AppRepository.getAmountString(dataBean.getValue()));
                tvTips.setText(tips);
                tvTips.setVisibility(View.VISIBLE);


            }
        }
        // The error is written before checkTopUpButton runs, so insufficient credit disables the
        // button. setDataBean checks the button before it calls this method, so the check here is
        // the one that sees the new error.
        topUpAmountSelectBar.setError(error);
        checkTopUpButton();

    }

    /**
     * Clears every input after a completed top-up. The cached country list is kept.
     */
    public void reset() {
        topUpAmountSelectBar.reset();
        countrySelectBar.reset();
        phoneEditView.reset();
        phoneEditView.setCountry(null);
        telcoSelectBar.reset();

    }

    /**
     * Returns true only when a cached list exists and no request is made. Otherwise it returns
     * false, even when a request has started. The loading view is shown only if Network accepted
     * the request.
     */
    private boolean getCountryList(final boolean finishAndPopup) {
        if (countries != null && countries.size() != 0) {
            return true;
        }
        boolean ok = Network.getInstance().getOverseasCountries(this, 1, new NormalCallback() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                hideCustomDialog();
                countries = (List) object;
                // Only a tap on the empty country bar asks to reopen it. onResume passes false, so
                // countries load without popping up the list. An empty or null list pops up nothing.
                if (finishAndPopup && countries != null && countries.size() != 0) {
                    countrySelectBar.performClick();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                hideLoading();
                hideCustomDialog();
                showToast(errorMessage);
            }
        });
        if (ok) {
            showLoading();
        }
        return false;
    }

    /**
     * There are two paths. With bundles cached, it opens the picker and returns true. Otherwise it
     * requests the bundles for the number and returns false, and the success callback taps the
     * amount bar again with the list now filled.
     */
    private boolean getDataList() {
        if (dataList != null && dataList.size() != 0) {
            OverseaAmount amount = new OverseaAmount();
            List<String> amounts = new ArrayList<>();
            for (Object object : dataList) {
                OverseaData.DataBundleListBean bean = (OverseaData.DataBundleListBean) object;
                amounts.add(bean.getDataBundleDisplay());
            }
            amount.setAmounts(amounts);
            OverseaAmountSelectActivity.selectAmount(this, topUpAmountSelectBar.getPopupTitleString(), amount, new EasyResultActivity.OnActivityResult() {
                @Override
                public void onActivityResult(int result, int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        // A missing extra falls back to 0, and the bounds check skips the
                        // selection if dataList was cleared or shrank while the picker was open.
                        int index = data.getIntExtra("Index", 0);
                        if (dataList != null && index >= 0 && index < dataList.size()) {
                            setDataBean((OverseaData.DataBundleListBean) dataList.get(index));
                        }
                    }
                }
            });
            return true;
        }


        String msisdn = phoneEditView.getWholeNumber();
        // The check is on the local part only; msisdn, the whole number, is what gets sent.
        if (phoneEditView.getMobileNumber().length() == 0) {
            showToast(R.string.STR_INPUT_PHONE_NUMBER);
            return false;
        }

        boolean ok = Network.getInstance().getOverseasDataList(this, msisdn, new NormalCallback() {
            @Override
            public void onSuccess(Object object) {
                // This has to run before the new data is stored, because resetDataList sets
                // dataList to null and blanks the telco text.
                resetDataList();
                hideLoading();
                hideCustomDialog();
                overseaData = (OverseaData) object;
                // The telco bar is filled only from the server's operator name; the user cannot
                // pick it.
                telcoSelectBar.setEditString(overseaData.getOperatorName());
                dataList = overseaData.getDataBundleList();
                // An empty or null bundle list leaves the picker closed and opens nothing.
                if (dataList != null && dataList.size() > 0) {
                    topUpAmountSelectBar.performClick();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                hideLoading();
                hideCustomDialog();
                showToast(errorMessage);
            }
        });
        if (ok) {
            showLoading();
        }


        return false;
    }

    /**
     * Choosing the summary button replaces the form with the result view, and choosing the other
     * button goes home.
     */
    void showSuccess(final OverseaDataTransaction topUpTransaction) {

        PPDialog dialog = getConfirm(getString(R.string.STR_SUCCESSFUL), null, new PPDialogManager.OnConfirmListener() {
            @Override
            public boolean onConfirm() {
                showResult(topUpTransaction);
                return true;
            }

            @Override
            public boolean onCancel() {
                backToHome();
                return true;
            }
        });
        dialog.titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_SUCC);
        dialog.button(R.string.STR_VIEW_SUMMARY, R.string.STR_HOME);
        dialog.content(-1);
        dialog.show();
    }

    /**
     * The failure is recorded first, so the count checked below includes it. If the code has no
     * translation, the raw error code becomes the message.
     */
    void showError(String errorCode, String errorMessage) {
        NGTError.newError(NGTError.NGT_ERROR_TYPE.NGT_ERROR_TYPE_OVERSEA_DATA, errorCode, errorMessage);
        String translated = ResponseTranslate.translate(errorCode, errorMessage);
        String msg = translated;
        if (msg == null) {
            msg = errorCode;
        }
        PPDialog dialog;

        // Switches to the contact-us variant once the recorded count, which already holds this
        // failure, reaches 3. Below that, the plain retry-or-home dialog is used.
        if (NGTError.getErrorCount(NGTError.NGT_ERROR_TYPE.NGT_ERROR_TYPE_OVERSEA_DATA) >= 3) {
            msg += getString(R.string.STR_HAVING_PROBLEMS_TIPS);
            dialog = getConfirm(getString(R.string.STR_FAILED), msg, new PPDialogManager.OnConfirmListener() {
                @Override
                public boolean onConfirm() {
                    // Try again only closes the dialog; the form keeps its inputs so the user can
                    // resubmit.
                    return true;
                }

                @Override
                public boolean onCancel() {
                    onClickContactUs();
                    // Contacting support resets the failure count, so the next failure shows the
                    // plain dialog again.
                    NGTError.clearError(NGTError.NGT_ERROR_TYPE.NGT_ERROR_TYPE_OVERSEA_DATA);
                    return true;
                }
            });
            dialog.button(R.string.STR_TRY_AGAIN, R.string.STR_CONTACT_US_CAPS);
            dialog.getBtnCancel().setBackgroundResource(R.drawable.popup_contact_us_background);
        } else {
            dialog = getConfirm(getString(R.string.STR_TOP_UP_FAILED), msg, new PPDialogManager.OnConfirmListener() {
                @Override
                public boolean onConfirm() {
                    return true;
                }

                @Override
                public boolean onCancel() {
                    backToHome();
                    return true;
                }
            });
            dialog.button(R.string.STR_TRY_AGAIN, R.string.STR_HOME);
        }
        dialog.titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_UNSUCC);
        // the error code is shown only when the message was translated
        if (translated != null) {
            addErrorCode(dialog, errorCode);
        }
        dialog.show();
    }


    /**
     * A null result shows the form and hides the summary. A non-null result clears the inputs and
     * fills the summary rows in a fixed order.
     */
    public void showResult(OverseaDataTransaction result) {
        vResultParent.setVisibility(result == null ? View.GONE : View.VISIBLE);
        vTopUp.setVisibility(result == null ? View.VISIBLE : View.GONE);
        if (result != null) {
            reset();
            // The server date string is parsed here and formatted again for display.
            Date date = DateTime.parseDateFromServer(result.getTransactionDate());

            vResult.clean()
                    .setTitle(R.string.STR_DETAILS)
                    //transactionID
                    .add(R.string.STR_TRANSACTION_ID_LABEL, result.getTransactionID())
                    //dateTime
                    .add(R.string.STR_DATE_OR_TIME, DateTime.dateTimeString(date))
                    .add(R.string.STR_COUNTRY_LABEL, result.getCountry())
                    .add(R.string.STR_RECEIVER_LABEL, result.getReceiverMobileNo())
                    .add(R.string.STR_TELCO_LABEL, result.getTelco())
                    .add(R.string.STR_PACKAGE_LABEL, result.getPackage())
                    .add(R.string.STR_AMOUNT_LABEL, AppRepository.getAmountString(result.getCurrencySymbol(), result.getPrice()))
            ;

            // Price and paid amount are both shown in the transaction's own currency symbol.
            vResult.add(R.string.STR_AMOUNT_PAID_LABEL, AppRepository.getAmountString(result.getCurrencySymbol(), result.getPaidAmount()));
            vResult.add(R.string.STR_STATUS_LABEL, result.getStatus())
                    .showAgain(R.string.STR_TOP_UP_AGAIN)
                    .showHome()
                    .setResultViewInterface(new ResultView.ResultViewInterface() {
                        @Override
                        public void onClickAgain() {
                            // Top up again goes back to the empty form, which was cleared when the
                            // summary was shown.
                            showResult(null);
                        }

                        @Override
                        public void onClickHome() {
                            backToHome();
                        }
                    });
        }
    }

    /**
     * Sends the chosen dataBean for the whole number. While the request runs, the custom dialog is
     * shown instead of the loading view, and only if Network accepted the request.
     */
    private void doTopUp() {
        String msisdn = phoneEditView.getWholeNumber();
        boolean ok = Network.getInstance().doOverseasData(this, msisdn, dataBean, new NormalCallback() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                hideCustomDialog();
                showSuccess((OverseaDataTransaction) object);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                hideLoading();
                hideCustomDialog();
                showError(errorCode, errorMessage);
            }
        });
        if (ok) {
            showCustomDialog();
        }
    }

    /**
     * The parameter shadows the field of the same name. The message is filled in order with the
     * telco name, the bundle display, the bundle value in the user's currency symbol, and an empty
     * fourth argument.
     */
    private void popupConfirmation(final OverseaData.DataBundleListBean dataBean) {
        this.hideLoading();
        this.hideCustomDialog();

        String title = getString(R.string.STR_CONFIRMATION);
        String content = String.format(getString(R.string.STR_DATA_CONFIRM_CONTENT),
                telcoSelectBar.getEditString(),
                dataBean.getDataBundleDisplay(),
                AppRepository.getAmountString(AppRepository.getUser().getCurrencySymbol(), dataBean.getValue()),
                "");
        PPDialog dialog = getConfirm(title, content, new PPDialogManager.OnConfirmListener() {
            @Override
            protected boolean onConfirm() {
                doTopUp();
                return true;
            }
        });
        dialog.button(R.string.STR_YES, R.string.STR_NO);

        dialog.show();
    }

    /**
     * Does nothing until a bundle has been chosen, whatever the button's enabled state.
     */
    public void onClickTopUp(View view) {
        if (dataBean == null) {
            return;
        }
        popupConfirmation(dataBean);
    }

}
