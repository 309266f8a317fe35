/*
 * Runs one operator's top-up or bill-payment form. It reads a country and a JSON operator from the
 * launching intent, then lets the user enter a phone number and an account, pick a prepaid plan or
 * fetch a postpaid bill, confirm, and pay. Prepaid plans come from getPrepaidPlanList and are
 * picked in OverseaAmountSelectActivity. Postpaid bills come from getPostpaidAmount, and a
 * "Recharges" bill switches the form to a typed amount. The chosen offer lives in prepaidPlan or
 * postpaidAmount, and phone, account and typed-amount edits all lead to checkTopUpButton. Paying
 * runs onClickTopUp, showConfirmation, doTopUp, then showSuccess or showError, and showResult
 * swaps the form for a receipt.
 */
package com.app.vivopay.AppServices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivo.CustomView.AccountEditView;
import com.app.vivo.CustomView.AmountEditView;
import com.app.vivo.CustomView.CountrySelectBar;
import com.app.vivo.CustomView.CreditBalanceBar;
import com.app.vivo.CustomView.EditBar;
import com.app.vivo.CustomView.OperatorSelectBar;
import com.app.vivo.CustomView.PhoneEditView;
import com.app.vivo.CustomView.ResultView;
import com.app.vivo.CustomView.SelectBar;
import com.app.vivo.CustomView.TopUpAmountSelectBar;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.OverseaOperator;
import com.app.vivopay.Data.PostpaidAmount;
import com.app.vivopay.Data.PrepaidPlan;
import com.app.vivopay.Data.PrepaidTransaction;
import com.app.vivopay.Data.User;
import com.app.vivopay.Network.Network;
import com.app.vivopay.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pp.library.Activity.EasyResultActivity;
import pp.library.DateTime.DateTime;
import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;
import pp.library.Networks.NormalCallback;

public class IndoPlanActivity extends OverseaBasicActivity {

    Button btnTopUp;
    CountrySelectBar countrySelectBar;
    OperatorSelectBar operatorSelectBar;
    TopUpAmountSelectBar topUpAmountSelectBar;
    AccountEditView accountEditView;
    final String typePrepaid = "prepaid";
    final String typePostpaid = "postpaid";
    final String typeBoth = "both";
    PhoneEditView phoneEditView;
    CreditBalanceBar creditBalanceBar;
    AmountEditView amountEditView;
    ResultView vResult;
    LinearLayout vTopUp;
    private TextView tvFee, tvTips;

    int countryId;
    String countryName;
    OverseaOperator overseaOperator;
    /**
     * Raw list that holds the PrepaidPlan objects from getPrepaidPlanList. It is null until the
     * first fetch, and resetTopUpList clears it whenever the account text changes.
     */
    List topUpList;
    /**
     * The offer being paid: the picker sets prepaidPlan and the bill fetch sets postpaidAmount.
     * checkTopUpButton needs one of them non-null, and doTopUp pays the bill whenever
     * postpaidAmount is set, otherwise the plan.
     */
    PrepaidPlan prepaidPlan;
    PostpaidAmount postpaidAmount;

    String prepaidString, postString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indo_plan);
        prepaidString = getString(R.string.STR_PREPAID);
        postString = getString(R.string.STR_POSTPAID);
        // initView has to run before setOverseaOperator below, because that method touches the
        // widgets initView looks up.
        initView();
        Intent intent = getIntent();
        countryName = intent.getStringExtra("CountryName");
        countryId = intent.getIntExtra("CountryID", 0);
        // The operator arrives as Gson JSON. Without it, overseaOperator stays null and the
        // activity finishes at once, since later steps read the operator.
        String json = intent.getStringExtra("Operator");
        if (json != null) {
            OverseaOperator indoOperator = new Gson().fromJson(json, OverseaOperator.class);
            // The match ignores case, so "PostPaid" and "postpaid" pick the same header, and any
            // other type gets the prepaid header.
            if (indoOperator.getOperatorType().equalsIgnoreCase("PostPaid"))
                setTitle(R.string.STR_POSTPAID_HEADER);
            else
                setTitle(R.string.STR_PREPAID_HEADER);
            setOverseaOperator(indoOperator);
        }

        if (overseaOperator == null) {
            finish();
            return;
        }


        vResult.setTitle(R.string.STR_DETAILS);
        countrySelectBar.setEditString(countryName);
        countrySelectBar.setDetails(R.mipmap.ficon_null);
        operatorSelectBar.setEditString(overseaOperator.getOperatorName());
        operatorSelectBar.setDetails(R.mipmap.ficon_null);
        // The country code is fixed from the intent's country name, so the user can only type the
        // local number or pick a contact.
        phoneEditView.setCountryByName(countryName);
        phoneEditView.enableCountryCodeSelect(false);
        phoneEditView.hideDetails(false);
        phoneEditView.enableSelectFromContact(true);
        phoneEditView.setPhoneEditInterface(new PhoneEditView.PhoneEditInterface() {
            @Override
            public void onEditViewChanged(EditText editText) {
                checkTopUpButton();
            }

            @Override
            public BasicActivity getActivity() {
                return IndoPlanActivity.this;
            }
        });

        accountEditView.setIcon(R.mipmap.ficon_bill);
        accountEditView.setEditBarInterface(new EditBar.EditBarInterface() {
            @Override
            public void onEditViewChanged(EditText editText) {
                super.onEditViewChanged(editText);
                // A new account number may not match what was fetched, so the cached plans, the
                // chosen plan and the bill are dropped and the button is re-checked.
                resetTopUpList();
            }
        });

        topUpAmountSelectBar.setSelectBarInterface(new SelectBar.SelectBarInterface() {
            @Override
            public BasicActivity getActivity() {
                return IndoPlanActivity.this;
            }

            @Override
            public void onClickWhenNoItems() {
                // Clicking the empty bar triggers the fetch. getTopUpList either opens the picker
                // from cached plans or starts the request whose success clicks the bar again.
                getTopUpList();
            }

            @Override
            public void onSelectChanged(int index, String value) {

            }

            @Override
            public List<String> getItems() {
                return null;
            }
        });

        amountEditView.setCurrency("");
        amountEditView.setEditBarInterface(new EditBar.EditBarInterface() {
            @Override
            public void onEditViewChanged(EditText editText) {
                super.onEditViewChanged(editText);
                checkTopUpButton();
            }
        });
        // showResult(null) shows the form and hides the receipt. It also sets the home-services
        // title, which replaces the operator header chosen above.
        showResult(null);
        tvFee.setText(getFeeRes());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void updateUserInfo() {
        super.updateUserInfo();
        creditBalanceBar.updateCredit();
    }

    /**
     * Picks the fee text by region: SG is checked first, then HK, and any other region gets the MY
     * string.
     */
    private int getFeeRes() {
        if (AppRepository.isSG()) return R.string.STR_SG_TRANSACTION_FEE;
        if (AppRepository.isHK()) return R.string.STR_HK_TRANSACTION_FEE;
        return R.string.STR_MY_TRANSACTION_FEE;
    }

    /**
     * Switches the form to the operator's type and clears the phone, the account and the amount
     * bar. A postpaid operator hides the amount bar and shows the fee note; any other type hides
     * the typed-amount field. For postpaid, the amount bar comes back once the account text
     * changes, because resetTopUpList calls setPrepaidPlan and setPostpaidAmount, and both show
     * the bar.
     */
    public void setOverseaOperator(OverseaOperator overseaOperator) {
        this.overseaOperator = overseaOperator;

        accountEditView.setVisibility(View.VISIBLE);
        topUpAmountSelectBar.setVisibility(View.VISIBLE);

        phoneEditView.setMobileNumber("");
        accountEditView.setName("");
        topUpAmountSelectBar.reset();

        if (overseaOperator.getOperatorType().equalsIgnoreCase("postpaid")) {
            topUpAmountSelectBar.setVisibility(View.GONE);
            tvFee.setVisibility(View.VISIBLE);
        } else
            amountEditView.setVisibility(View.GONE);
    }

    /**
     * Both setters run their own visibility rules. The end state is: amount bar visible with its
     * text reset, typed-amount field hidden, and no offer chosen.
     */
    private void resetTopUpList() {
        topUpList = null;
        setPrepaidPlan(null);
        setPostpaidAmount(null);
        checkTopUpButton();
    }

    /**
     * Enabled only when an offer is chosen, checkNumberValid returns 0 and the account is
     * non-empty, plus one amount check that depends on which amount widget is showing. Example: a
     * chosen plan, a valid phone and account "123", with the typed field hidden, pass only if the
     * bar text is non-empty and the bar has no error. So an insufficient-credit error from
     * checkTips keeps the button off.
     */
    private void checkTopUpButton() {
        boolean enabled = (prepaidPlan != null || postpaidAmount != null) && phoneEditView.checkNumberValid() == 0 && accountEditView.getName().length() > 0;

        // The typed field counts only while it is visible, as for a Recharges bill, and then it
        // needs a value above 0. Otherwise the bar's text and error state decide.
        if (amountEditView.getVisibility() == View.VISIBLE)
            enabled &= amountEditView.getDoubleValue() > 0;
        else
            enabled &= !(topUpAmountSelectBar.getEditString().length() <= 0 || topUpAmountSelectBar.isError());
        btnTopUp.setEnabled(enabled);
    }

    /**
     * A null plan leaves the bar text as it was. The tip and the button are refreshed either way,
     * and the bar is forced visible because plans are always picked from it.
     */
    private void setPrepaidPlan(PrepaidPlan prepaidPlan) {
        this.prepaidPlan = prepaidPlan;
        if (prepaidPlan != null)
            topUpAmountSelectBar.setEditString(prepaidPlan.getDisplayAmount());
        checkTips();
        checkTopUpButton();
        topUpAmountSelectBar.setVisibility(View.VISIBLE);
        amountEditView.setVisibility(View.GONE);
    }

    /**
     * A fixed bill writes its display amount into the bar and refreshes the tip and the button. A
     * Recharges bill instead clears the typed field and sets its currency, and the last two lines
     * swap the bar for that field. A null bill resets the bar and leaves it showing.
     */
    public void setPostpaidAmount(PostpaidAmount postpaidAmount) {
        this.postpaidAmount = postpaidAmount;
        boolean isMutableAmount = false;
        if (postpaidAmount != null) {
            // "Recharges" lets the user type the amount instead of paying a fixed bill
            if (postpaidAmount.getPaymentMethod().equalsIgnoreCase("Recharges")) {
                isMutableAmount = true;

                amountEditView.reset();
                amountEditView.setCurrency(postpaidAmount.getProductCurrency());
            } else {
                topUpAmountSelectBar.setEditString(postpaidAmount.getDisplayAmount());
                checkTips();
                checkTopUpButton();
            }
        } else
            topUpAmountSelectBar.reset();

        topUpAmountSelectBar.setVisibility(isMutableAmount ? View.GONE : View.VISIBLE);
        amountEditView.setVisibility(isMutableAmount ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds the credit tip from the chosen offer. The tip starts hidden, and res stays 0 unless
     * the amount is more than the user's credits. Example: a plan of 50 with 30 credits sets
     * STR_INSUFFICIENT_CREDIT on the bar and keeps the tip hidden; with 80 credits the tip shows
     * the formatted 50. A prepaid plan is checked before a bill, and Recharges bills are skipped
     * because their amount is typed later.
     */
    private void checkTips() {
        User user = AppRepository.getUser();
        int res = 0;
        double amount = 0;
        tvTips.setVisibility(View.INVISIBLE);

        if (prepaidPlan != null && user != null) {
            amount = prepaidPlan.getAmount();
            if (amount > user.getCredits()) res = R.string.STR_INSUFFICIENT_CREDIT;
            else {
                String format = String.format(getString(R.string.STR_OVERSEA_DEDUCTED_TIPS), AppRepository.getAmountString(prepaidPlan.getAmount()));
                tvTips.setText(format);
                tvTips.setVisibility(View.VISIBLE);
            }
        } else if (postpaidAmount != null && !postpaidAmount.getPaymentMethod().equalsIgnoreCase("Recharges")) {
            amount = postpaidAmount.getAmount();
            if (amount > user.getCredits()) res = R.string.STR_INSUFFICIENT_CREDIT;
            else {
                String format = String.format(getString(R.string.STR_OVERSEA_DEDUCTED_TIPS), AppRepository.getAmountString(postpaidAmount.getAmount()));
                tvTips.setText(format);
                tvTips.setVisibility(View.VISIBLE);
            }
        }
        // setError runs every time, so an earlier insufficient-credit error is replaced by 0 when
        // the new amount fits.
        topUpAmountSelectBar.setError(res);
        checkTopUpButton();
    }

    /**
     * Clears the input widgets only; topUpList, prepaidPlan and postpaidAmount are not touched
     * here.
     */
    public void reset() {
        accountEditView.reset();
        amountEditView.reset();
        topUpAmountSelectBar.reset();
        phoneEditView.setMobileNumber("");
    }

    /**
     * Returns true when nothing needs fetching, meaning a bill is already loaded or cached plans
     * exist. Returns false after it starts a request or refuses one. With cached plans and a
     * non-postpaid operator, it lists the plans' display amounts in topUpList order and opens the
     * picker; a postpaid operator with cached plans does nothing.
     */
    private boolean getTopUpList() {
        if (postpaidAmount != null) {
            return true;
        } else if (topUpList != null && topUpList.size() != 0) {
            if (overseaOperator.getOperatorType().equalsIgnoreCase("postpaid")) {
            } else {
                OverseaAmount topUpAmountsNew = new OverseaAmount();
                ArrayList<String> amounts = new ArrayList<>();
                for (PrepaidPlan topUp : (List<PrepaidPlan>) topUpList)
                    amounts.add(topUp.getDisplayAmount());
                topUpAmountsNew.setAmounts(amounts);
                OverseaAmountSelectActivity.selectAmount(this, topUpAmountSelectBar.getPopupTitleString(), topUpAmountsNew, new EasyResultActivity.OnActivityResult() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // The returned index is checked against the current topUpList, which may
                        // have been cleared while the picker was open. A missing Index extra reads
                        // as 0.
                        if (resultCode == RESULT_OK && data != null) {
                            int index = data.getIntExtra("Index", 0);
                            if (topUpList != null && index >= 0 && index < topUpList.size()) {
                                setPrepaidPlan((PrepaidPlan) topUpList.get(index));
                            }
                            checkTopUpButton();
                        }
                    }
                });
            }
            return true;
        }

        if (overseaOperator == null)
            return false;

        // A postpaid bill is looked up by account number, so an empty account stops here with a
        // toast.
        if (overseaOperator.getOperatorType().equalsIgnoreCase("postpaid")) {
            String customerID = accountEditView.getName();
            if (customerID.length() == 0) {
                showToast(R.string.STR_FILL_IN_ACCOUNT_NUMBER);
                return false;
            }

            // The Network call's boolean tells whether a request went out. The loading view is
            // shown only then, and both callbacks hide it.
            if (Network.getInstance().getPostpaidAmount(this, overseaOperator.getOperatorID(), customerID, new NormalCallback() {
                @Override
                public void onSuccess(Object object) {
                    hideLoading();
                    hideCustomDialog();
                    setPostpaidAmount((PostpaidAmount) object);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    hideLoading();
                    hideCustomDialog();
                    showToast(errorMessage);
                }
            })) showLoading();
        } else {
            if (Network.getInstance().getPrepaidPlanList(this, overseaOperator.getOperatorID(), new NormalCallback() {
                @Override
                public void onSuccess(Object result) {
                    hideLoading();
                    hideCustomDialog();
                    topUpList = (List<PrepaidPlan>) result;
                    // Now that topUpList holds the plans, clicking the bar again goes back through
                    // its handlers toward the picker. An empty or null list leaves the bar closed.
                    if (topUpList != null && topUpList.size() > 0)
                        topUpAmountSelectBar.performClick();
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    hideLoading();
                    hideCustomDialog();
                    showToast(errorMessage);
                }
            })) showLoading();
        }

        return false;
    }

    /**
     * Success dialog: the summary button shows the receipt for this transaction, and the home
     * button leaves through backToHome. Both handlers return true.
     */
    void showSuccess(final PrepaidTransaction topUp) {
        PPDialog dialog = getConfirm(getString(R.string.STR_TOP_UP_SUCCESSFUL), null, new PPDialogManager.OnConfirmListener() {
            @Override
            public boolean onConfirm() {
                showResult(topUp);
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
     * Passes the server's code and message to the base error dialog under a top-up-failed title.
     */
    public void showError(String errorCode, String errorMessage) {
        showError(getString(R.string.STR_TOP_UP_FAILED), errorCode, errorMessage);
    }

    /**
     * Null shows the form and a transaction shows the receipt; both paths reset the inputs. The
     * receipt lists the ID, the parsed server date, country, operator, receiver, display amount,
     * the paid amount with its currency symbol, and the status. Its Again button calls this method
     * with null to return to a fresh form.
     */
    public void showResult(PrepaidTransaction topUp) {
        vResult.setVisibility(topUp != null ? View.VISIBLE : View.GONE);
        vTopUp.setVisibility(topUp == null ? View.VISIBLE : View.GONE);

        if (topUp != null) {
            setTitle(R.string.STR_SERVICES_SUMMARY);
            reset();
            Date time = DateTime.parseDateFromServer(topUp.getTransactionDate());
            vResult.clean().add(R.string.STR_TRANSACTION_ID_LABEL, topUp.getTransactionID())
                    .add(R.string.STR_DATE_OR_TIME, DateTime.dateTimeString(time))
                    .add(R.string.STR_COUNTRY_LABEL, topUp.getCountry())
                    .add(R.string.STR_SERVICE_LABEL, topUp.getOperatorName())
                    .add(R.string.STR_RECEIVER_LABEL, topUp.getReceiverMobileNo())
                    .add(R.string.STR_AMOUNT_LABEL, topUp.getDisplayAmount());
            vResult.add(R.string.STR_AMOUNT_PAID_LABEL, AppRepository.getAmountString(topUp.getCurrencySymbol(), topUp.getPaidAmount()))
                    .add(R.string.STR_STATUS_LABEL, topUp.getStatus())
                    .showAgain(R.string.STR_TOP_UP_AGAIN)
                    .showHome()
                    .setResultViewInterface(new ResultView.ResultViewInterface() {
                        @Override
                        public void onClickAgain() {
                            showResult(null);
                        }

                        @Override
                        public void onClickHome() {
                            backToHome();
                        }
                    })
            ;
        } else {
            setTitle(R.string.STR_HOME_SERVICES);
            reset();
        }
    }

    /**
     * Pays the bill when postpaidAmount is set, otherwise the prepaid plan, using the whole phone
     * number and the account text. Both requests share the same handlers: success calls
     * showSuccess with the returned transaction, and failure calls showError.
     */
    public void doTopUp() {
        String phoneNumber = phoneEditView.getWholeNumber();
        String customerID = accountEditView.getName();

        if (postpaidAmount != null) {
            double amount = postpaidAmount.getAmount();
            // For a Recharges bill the typed field is showing, so its value replaces the bill
            // amount. For a fixed bill, the bill amount is sent.
            if (amountEditView.getVisibility() == View.VISIBLE)
                amount = amountEditView.getDoubleValue();

            if (Network.getInstance().payPostpaidAmount(this, overseaOperator.getOperatorID(), amount, phoneNumber, customerID, postpaidAmount, new NormalCallback() {
                @Override
                public void onSuccess(Object object) {
                    hideLoading();
                    hideCustomDialog();
                    showSuccess((PrepaidTransaction) object);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    hideLoading();
                    hideCustomDialog();
                    showError(errorCode, errorMessage);
                }
            })) showCustomDialog();
        } else {
            if (Network.getInstance().payPrepaidPlan(this, overseaOperator.getOperatorID(), phoneNumber, customerID, prepaidPlan, new NormalCallback() {
                @Override
                public void onSuccess(Object object) {
                    hideLoading();
                    hideCustomDialog();
                    showSuccess((PrepaidTransaction) object);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    hideLoading();
                    hideCustomDialog();
                    showError(errorCode, errorMessage);
                }
            })) showCustomDialog();
        }
    }

    /**
     * The confirmation amount is the bar text, except for a Recharges bill, where it is the typed
     * value formatted with the bill's product currency. The prepaid branch also reads the user's
     * currency symbol and the plan amount and passes them on.
     */
    public void onClickTopUp(View v) {
        String amountString = topUpAmountSelectBar.getEditString();
        String currencySymbol = null;
        double amount = 0;
        if (postpaidAmount != null) {
            if (postpaidAmount.getPaymentMethod().equalsIgnoreCase("Recharges")) {
                amountString = AppRepository.getAmountString(postpaidAmount.getProductCurrency(), amountEditView.getDoubleValue());
            }
        } else {
            currencySymbol = AppRepository.getUser().getCurrencySymbol();
            amount = prepaidPlan.getAmount();
        }

        showConfirmation(amountString, currencySymbol, amount);
    }

    /**
     * Builds a Yes/No dialog filled from the form's current values. Its custom layout holds its
     * own ResultView, separate from the activity's vResult field. Yes runs doTopUp and No just
     * closes the dialog.
     */
    void showConfirmation(String amountString, String currencySymbol, double amount) {
        PPDialog dialog = getConfirm(getString(R.string.STR_CONFIRMATION), null, new PPDialogManager.OnConfirmListener() {
            @Override
            public boolean onConfirm() {
                doTopUp();
                return true;
            }

            @Override
            public boolean onCancel() {
                return true;
            }
        });
        dialog.button(R.string.STR_YES, R.string.STR_NO);
        dialog.content(-1);
        dialog.customView(R.layout.layout_oversea_service_confirmation);
        View contentView = dialog.getContentView();
        ResultView vResult = contentView.findViewById(R.id.vResult);
        vResult.setTitle(null)
                .add(R.string.STR_COUNTRY_LABEL, countrySelectBar.getEditString())
                .add(R.string.STR_SERVICE_LABEL, operatorSelectBar.getEditString())
                .add(R.string.STR_RECEIVER_LABEL, phoneEditView.getWholeNumber())
                .add(R.string.STR_CUSTOMER_LABEL, accountEditView.getName())
                .add(R.string.STR_AMOUNT_LABEL, amountString);

        dialog.show();
    }

    /**
     * Looks up the widgets by id in activity_indo_plan. It must run after setContentView and
     * before any method that uses these fields.
     */
    private void initView() {
        tvFee = findViewById(R.id.tvFee);
        btnTopUp = findViewById(R.id.btnTopUp);
        countrySelectBar = findViewById(R.id.llCountry);
        operatorSelectBar = findViewById(R.id.llOperator);
        topUpAmountSelectBar = findViewById(R.id.llAmount);
        accountEditView = findViewById(R.id.llAccount);
        phoneEditView = findViewById(R.id.llPhone);
        creditBalanceBar = findViewById(R.id.vCreditBar);
        amountEditView = findViewById(R.id.llAmountEdit);
        vResult = findViewById(R.id.vResult);
        vTopUp = findViewById(R.id.vTopUp);
        tvTips = findViewById(R.id.tvTips);
    }
}
