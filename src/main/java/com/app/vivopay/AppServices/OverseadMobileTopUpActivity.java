/*
 * Drives an overseas mobile top-up form: pick a country, enter a number, load the plans for that
 * number, pick an amount, then pay and view a summary. Countries and plans arrive through Network
 * callbacks, are cached in raw lists, and are turned lazily into display strings for the two
 * select bars. The selected plan is kept in topUp. Every change to it goes through setTopUp, which
 * re-checks credit and decides whether the top-up button is enabled. Changing the country or the
 * number discards the cached plans, so the next tap on the amount bar fetches them again. A
 * payment either opens a success dialog leading to the summary view, or opens an error dialog that
 * adds a contact option after repeated failures.
 */
package com.app.vivopay.AppServices;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivo.CustomView.CountrySelectBar;
import com.app.vivo.CustomView.CreditBalanceBar;
import com.app.vivo.CustomView.PhoneEditView;
import com.app.vivo.CustomView.ResultView;
import com.app.vivo.CustomView.SelectBar;
import com.app.vivo.CustomView.TopUpAmountSelectBar;
import com.app.vivo.Error.NGTError;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.OverseaCountry;
import com.app.vivopay.Data.OverseaTopUp;
import com.app.vivopay.Data.OverseaTopUpTransaction;
import com.app.vivopay.Data.User;
import com.app.vivopay.Network.Network;
import com.app.vivopay.Network.ResponseTranslate;
import com.app.vivopay.R;

import java.util.ArrayList;
import java.util.List;

import pp.library.DateTime.DateTime;
import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;
import pp.library.Networks.NormalCallback;

public class OverseadMobileTopUpActivity extends OverseaBasicActivity {

    CountrySelectBar countrySelectBar;
    TopUpAmountSelectBar topUpAmountSelectBar;
    PhoneEditView phoneEditView;
    CreditBalanceBar creditBalanceBar;
    ResultView vResult;
    LinearLayout vTopUp;
    TextView tvTips;
    Button btnTopUp;
    /**
     * These hold raw lists from the network callbacks. countryStrings and topUpStrings are display
     * caches built from them in getItems, so each must be nulled when its source list is replaced,
     * or the popup shows stale entries.
     */
    List countries;
    List countryStrings;
    /**
     * Null means no plan is selected, which keeps the top-up button disabled.
     */
    OverseaTopUp topUp;
    List topUpList;
    List topUpStrings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call, otherwise every lookup below
        // returns null.
        setContentView(R.layout.activity_oversead_mobile_top_up);
        btnTopUp = findViewById(R.id.btnTopUp);
        countrySelectBar = findViewById(R.id.llCountry);
        topUpAmountSelectBar = findViewById(R.id.llAmount);
        phoneEditView = findViewById(R.id.llPhone);
        creditBalanceBar = findViewById(R.id.vCreditBar);
        vResult = findViewById(R.id.vResult);
        vResult.setTitle(R.string.STR_TOP_UP_SUMMARY);
        vTopUp = findViewById(R.id.vTopUp);
        tvTips = findViewById(R.id.tvTips);

        setTitle(R.string.STR_OVERSEAS_TOP_UP);

        // The phone view starts with no country and cannot pick one itself, since the country
        // comes from countrySelectBar. Selecting from contacts stays off until onSelectChanged
        // turns it on.
        phoneEditView.setCountry(null);
        phoneEditView.enableCountryCodeSelect(false);
        phoneEditView.hideDetails(false);
        phoneEditView.enableSelectFromContact(false);
        phoneEditView.setPhoneEditInterface(new PhoneEditView.PhoneEditInterface() {

            @Override
            public void onEditViewChanged(EditText editText) {
                // Plans are fetched for the whole number, so any edit makes the cached list
                // invalid.
                resetTopUpList();
            }

            @Override
            public BasicActivity getActivity() {
                return OverseadMobileTopUpActivity.this;
            }
        });

        countrySelectBar.setPopupTitleRes(R.string.STR_SELECT_COUNTRY);
        countrySelectBar.setCountrySelectBarInterface(new CountrySelectBar.CountrySelectBarInterface() {

            @Override
            public BasicActivity getActivity() {
                return OverseadMobileTopUpActivity.this;
            }

            @Override
            public List<String> getItems() {
                // The cache is built once per country list. It returns null while countries is
                // null or empty, and its positions match the countries list.
                if (null == countryStrings && null != countries && countries.size() != 0) {
                    countryStrings = new ArrayList();
                    for (Object obj: countries) {
                        countryStrings.add(((OverseaCountry)obj).getName());
                    }
                }
                return countryStrings;
            }

            @Override
            public void onClickWhenNoItems() {
                // Passing true makes the success callback click the bar once a non-empty list
                // arrives, so the popup opens without a second tap.
                getCountryList(true);
            }

            @Override
            public void onSelectChanged(int selectedIndex, String selectedItem) {
                phoneEditView.enableSelectFromContact(true);
            }

            @Override
            public void countryChanged(String newCountryName) {
                // The phone view is reset before the new country is applied, so the old number is
                // not kept under the new country code. The plans tied to the old number are then
                // dropped.
                phoneEditView.reset();
                phoneEditView.setCountryByName(newCountryName);
                resetTopUpList();
            }
        });

        topUpAmountSelectBar.setSelectBarInterface(new SelectBar.SelectBarInterface() {
            @Override
            public BasicActivity getActivity() {
                return OverseadMobileTopUpActivity.this;
            }

            @Override
            public List<String> getItems() {
                // The amount cache mirrors the country cache: index i here is the plan at index i
                // in topUpList, which onSelectChanged relies on.
                if (null == topUpStrings && null != topUpList && topUpList.size() != 0) {
                    topUpStrings = new ArrayList();
                    for (Object obj: topUpList) {
                        topUpStrings.add(((OverseaTopUp)obj).getTopupValueDisplay());
                    }
                }
                return topUpStrings;
            }

            @Override
            public void onClickWhenNoItems() {
                getTopUpList();
            }

            @Override
            public void onSelectChanged(int selectedIndex, String selectedItem) {
                // The bounds and null checks stop an index from an older list from reading past a
                // list that was replaced or cleared.
                if (null != topUpList && selectedIndex >= 0 && selectedIndex < topUpList.size()) {
                    setTopUp((OverseaTopUp) topUpList.get(selectedIndex));
                }
            }
        });

        // Start state: the form is shown, the summary is hidden, the tips are hidden and the
        // button is disabled.
        showResult(null);
        setTopUp(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, but getCountryList returns at once while a non-empty list is
        // cached. Passing false loads the list without opening the popup.
        getCountryList(false);
    }

    @Override
    public void updateUserInfo() {
        super.updateUserInfo();

        creditBalanceBar.updateCredit();
    }

    /**
     * Clears the plans, their string cache, the selection and the bar. With no items left, the
     * next tap on the bar goes to onClickWhenNoItems and refetches.
     */
    private void resetTopUpList() {
        topUpList = null;
        topUpStrings = null;
        setTopUp(null);
        topUpAmountSelectBar.reset();
    }

    private void checkTopUpButton() {
        // The button needs a selected plan and checkNumberValid returning 0. The non-short-circuit
        // & on booleans gives the same result as && here.
        boolean enable = null != topUp && phoneEditView.checkNumberValid() == 0;
        enable = enable & !topUpAmountSelectBar.isError();
        btnTopUp.setEnabled(enable);
    }

    /**
     * setTopUp runs checkTopUpButton twice, once directly and again at the end of checkTips after
     * the bar error is set, so the final enabled state reflects the credit check.
     */
    private void setTopUp(OverseaTopUp oTopUp) {
        topUp = oTopUp;
        checkTopUpButton();
        checkTips();
    }

    /**
     * Example: a plan value of 50 against 30 credits sets the insufficient-credit error on the
     * bar, leaves the tips hidden and disables the button. A value of 20 leaves the error at 0 and
     * shows the deduction tip with that amount. Without a plan or a user, the error is also 0.
     */
    private void checkTips() {
        User user = AppRepository.getUser();
        int error = 0;
        // INVISIBLE rather than GONE keeps the tip's space in the layout, so the form does not
        // shift when the tip appears.
        tvTips.setVisibility(View.INVISIBLE);
        if (null != topUp && null != user) {
            if (topUp.getValue() > user.getCredits()) {
                error = R.string.STR_INSUFFICIENT_CREDIT;
            } else {
                String tips = String.format(getString(R.string.STR_OVERSEA_DEDUCTED_TIPS), AppRepository.getAmountString(topUp.getValue()));
                tvTips.setText(tips);
                tvTips.setVisibility(View.VISIBLE);
            }
        }
        topUpAmountSelectBar.setError(error);
        checkTopUpButton();
    }

    /**
     * Called from showResult once a transaction succeeds, so the form starts empty when the user
     * returns to it.
     */
    public void reset() {
        topUpAmountSelectBar.reset();
        countrySelectBar.reset();
        phoneEditView.reset();
        phoneEditView.setCountry(null);
    }

    /**
     * Returns true only when a cached non-empty list exists. It returns false whenever a request
     * is attempted, even if that request succeeds later.
     */
    private boolean getCountryList(final boolean finishAndPopup) {

        if (null != countries && countries.size() != 0) {
            return true;
        }

        // The loading indicator is shown only when the Network call reports that it issued the
        // request.
        if (Network.getInstance().getOverseasCountries(this, 0, new NormalCallback() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                hideCustomDialog();
                // The cast assumes the callback delivers a list of OverseaCountry. countryStrings
                // needs no reset because it is built only from a non-empty list, and this fetch
                // runs only while the list is null or empty.
                countries = (List<OverseaCountry>)object;
                if (finishAndPopup && null != countries && countries.size() != 0) {
                    countrySelectBar.performClick();
                }
            }

            @Override
            public void onError(String code, String message) {
                hideLoading();
                hideCustomDialog();
                showToast(message);
            }
        })) {
            showLoading();
        }

        return false;
    }

    /**
     * Returns true when plans are already cached. Otherwise it tries to fetch them for the current
     * number and returns false.
     */
    private boolean getTopUpList() {

        if (null != topUpList && topUpList.size() != 0) {
            return true;
        }

        String phoneNumber = phoneEditView.getWholeNumber();
        // The empty check looks at the mobile part alone, while the request sends the whole number
        // from getWholeNumber.
        if (  phoneEditView.getMobileNumber().length() == 0) {
            showToast(R.string.STR_INPUT_PHONE_NUMBER);
            return false;
        }

        if (Network.getInstance().getOverseasTopUpList(this, phoneNumber, new NormalCallback() {
            @Override
            public void onSuccess(Object data) {
                // Resetting first clears the previous selection and bar state before the new list
                // is stored. After that the amount popup opens; an empty or null list leaves it
                // closed.
                resetTopUpList();
                // Both loading helpers are hidden because either may be showing; showLoading comes
                // from this method and showCustomDialog from doTopUp.
                hideLoading();
                hideCustomDialog();
                topUpList = (List<OverseaTopUp>) data;
                topUpStrings = null;
                if (null != topUpList && topUpList.size() != 0)
                    topUpAmountSelectBar.performClick();
            }

            @Override
            public void onError(String code, String message) {
                hideLoading();
                hideCustomDialog();
                showToast(message);
            }
        })) {
            showLoading();
        }

        return false;
    }

    /**
     * In the success dialog, confirm opens the summary for this transaction and cancel leaves the
     * screen for home.
     */
    void showSuccess(final OverseaTopUpTransaction topUpTransaction) {

        PPDialogManager.OnConfirmListener listener = new PPDialogManager.OnConfirmListener() {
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
        };

        PPDialog dialog = getConfirm(getString(R.string.STR_TOP_UP_SUCCESSFUL), null, listener);
        dialog.titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_SUCC);
        dialog.button(R.string.STR_VIEW_SUMMARY, R.string.STR_HOME);
        dialog.content(-1);
        dialog.show();
    }

    void showError(String errorCode, String serverMessage) {
        // The failure is recorded before the count is read, so the count checked below already
        // includes this error.
        NGTError.newError(NGTError.NGT_ERROR_TYPE.NGT_ERROR_TYPE_OVERSEA_TOP_UP, errorCode, serverMessage);
        // Translation may return null; the raw code is then used as the message. The error code
        // line is added only when a translation exists, so it is never shown twice.
        String translated = ResponseTranslate.translate(errorCode, serverMessage);
        String message = translated;
        if (null == message)message = errorCode;

        PPDialog dialog = null;
        // From the third failure on (the stored count, which already holds this one, reaching 3), a
        // help tip and a contact option are offered. Choosing contact clears the count.
        if (NGTError.getErrorCount(NGTError.NGT_ERROR_TYPE.NGT_ERROR_TYPE_OVERSEA_TOP_UP) >= 3) {
            message = message + getString(R.string.STR_HAVING_PROBLEMS_TIPS);
            dialog = getConfirm(getString(R.string.STR_TOP_UP_FAILED), message, new PPDialogManager.OnConfirmListener() {

                @Override
                public boolean onConfirm() {
                    return true;
                }

                @Override
                public boolean onCancel() {
                    onClickContactUs();
                    NGTError.clearError(NGTError.NGT_ERROR_TYPE.NGT_ERROR_TYPE_OVERSEA_TOP_UP);
                    return true;
                }
            });
            dialog.button(R.string.STR_TRY_AGAIN, R.string.STR_CONTACT_US_CAPS);
            dialog.getBtnCancel().setBackgroundResource(R.drawable.popup_contact_us_background);
        } else {
            // Below three recorded failures, the dialog offers a single retry button and no
            // contact option.
            dialog = getWarring(getString(R.string.STR_TOP_UP_FAILED), message, new PPDialogManager.OnWarringListener() {
                @Override
                public boolean onOK() {
                    return true;
                }
            });
            dialog.button(R.string.STR_TRY_AGAIN, -1);
        }

        dialog.titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_UNSUCC);
        if (null != translated) {
            addErrorCode(dialog, errorCode);
        }
        dialog.show();
    }

    public void showResult(OverseaTopUpTransaction topUpTransaction) {
        // A null transaction shows the form and hides the summary; a non-null one does the
        // opposite.
        vResult.setVisibility(null == topUpTransaction ? View.GONE : View.VISIBLE);
        vTopUp.setVisibility(null == topUpTransaction ? View.VISIBLE : View.GONE);
        if (null != topUpTransaction) {
            reset();
            // Clearing first stops rows from an earlier summary piling up under the new ones.
            vResult.clean()
                    .add(R.string.STR_TRANSACTION_ID_LABEL, topUpTransaction.getTransactionID())
                    .add(R.string.STR_DATE_OR_TIME, DateTime.dateTimeString(DateTime.parseDateFromServer(topUpTransaction.getCreatedDate())))
                    .add(R.string.STR_FROM_PHONE, topUpTransaction.getTopupFrom())
                    .add(R.string.STR_TO_PHONE, topUpTransaction.getTopupTo())
                    .add(R.string.STR_TOP_UP_AMOUNT, topUpTransaction.getTopupAmount());
                    vResult.add(R.string.STR_AMOUNT_PAID_LABEL, AppRepository.getAmountString(topUpTransaction.getCurrencySymbol(), topUpTransaction.getPaidAmount()))
                    .add(R.string.STR_STATUS_LABEL, ResponseTranslate.translate(topUpTransaction.getStatus()))
                    .showAgain(R.string.STR_TOP_UP_AGAIN)
                    .showHome()
                    .setResultViewInterface(new ResultView.ResultViewInterface() {

                        @Override
                        public void onClickAgain() {
                            // Switching back through showResult(null) shows the form, which reset
                            // already emptied.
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
     * Sends the plan currently held in topUp. The button that leads here is enabled only when
     * topUp is non-null and the number is valid.
     */
    public void doTopUp() {
        String phoneNumber =  phoneEditView.getWholeNumber();

        if (Network.getInstance().doOverseasTopUp(this, phoneNumber, topUp, new NormalCallback() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                hideCustomDialog();
                showSuccess((OverseaTopUpTransaction)object);
            }

            @Override
            public void onError(String code, String message) {
                hideLoading();
                hideCustomDialog();
                showError(code, message);
            }
        })) {
            // A custom dialog is shown while the payment is in flight. Both callbacks hide it,
            // along with the loading indicator, before showing their result.
            showCustomDialog();
        }
    }

    /**
     * Takes a View so it can serve as a click handler; the view itself is not used.
     */
    public void onClickTopUp(View view) {
        doTopUp();
    }
}
