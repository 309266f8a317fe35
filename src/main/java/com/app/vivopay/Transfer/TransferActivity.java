/*
 * Collects a recipient phone number and an amount, checks both on the screen and with the server,
 * then runs the transfer and shows its summary. The main path is onClickSubmit, then
 * checkTypeBeforeTransfer (which first runs a blocking registration lookup if the recipient type
 * is unknown), then verifyTransfer and popupResult. From there the transfer completes either
 * directly through doTransfer or through the PIN screen, whose reply arrives in onActivityResult;
 * both routes end in showSuccessfully and showResult. Shared state is the recipient type from the
 * lookup, the type chosen for this transfer, and a cached preset-amount list. Each network call
 * shows loading only when it returns true, and its callbacks hide it.
 */
package com.app.vivopay.Transfer;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.vivo.BasicActivity;
import com.app.vivo.CustomView.AmountEditView;
import com.app.vivo.CustomView.CreditBalanceBar;
import com.app.vivo.CustomView.PhoneEditView;
import com.app.vivo.CustomView.ResultView;
import com.app.vivo.Error.NGTError;
import com.app.vivopay.Data.Amounts;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.TransferResult;
import com.app.vivopay.Data.TransferVerify;
import com.app.vivopay.Login.HelpParamBean;
import com.app.vivopay.Login.PinActivity;
import com.app.vivopay.Network.Network;
import com.app.vivopay.Network.ResponseTranslate;
import com.app.vivopay.Partner.PartnersActivity;
import com.app.vivopay.R;
import com.google.gson.Gson;

import java.util.Date;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import org.json.JSONObject;

import pp.library.Activity.EasyPermission;
import pp.library.Crypt.Base64Utils;
import pp.library.DateTime.DateTime;
import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;
import pp.library.Dialog.ScanQrDialog;
import pp.library.Networks.NormalCallback;
import pp.library.Utils.OnClick;

public class TransferActivity extends BasicActivity {
    private TransferAmountView transferAmountView;
    private CreditBalanceBar vCreditBar;
    private ResultView vResult;

    private LinearLayout vTransfer;
    private PhoneEditView phoneEditView;
    private LinearLayout llAmountBar;
    private AmountEditView amountEditView;
    private Button btnTransfer;

    /**
     * Request codes that let onActivityResult tell a number returned from the partner picker apart
     * from a reply from the PIN screen.
     */
    private final int REQUEST_GET_NUMBER = 2;
    private final int REQUEST_VERIFY_PIN = 3;

    /**
     * Tags put on the two edit texts so the keyboard listener can tell which field held focus; the
     * two values only need to differ.
     */
    private int PHONE_EDIT_VIEW = 123;
    private int AMOUNT_EDIT_VIEW = 423;

    /**
     * Filled only by a successful registration lookup for the number still in the field, and
     * cleared on every phone edit; null makes checkTypeBeforeTransfer run a blocking lookup first,
     * and "both" makes it ask the user to choose.
     */
    private String type; // User Type.
    private String typeUsing; // TYPE_VP or TYPE_VB.


    /**
     * Once the preset list has loaded, this non-null value stops requestAmounts from fetching
     * again on later resumes.
     */
    private Amounts amounts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transfer);
        setTitle(R.string.STR_CREDIT_TRANSFER);
        initView();

        amountEditView.setHint(R.string.STR_ENTER_OTHER_AMOUNT);
        // Resets the form to empty before the intent's number is applied, so the prefill below
        // survives the reset.
        showResult(null);

        String number = getIntent().getStringExtra("MobileNo");
        if(number != null) {
            phoneEditView.setWholeNumber(number);
        }

        // The preset bar stays hidden until requestAmounts delivers a list.
        transferAmountView = new TransferAmountView(llAmountBar);
        transferAmountView.setAmounts(null);
        transferAmountView.setOnAmountSelect(new TransferAmountView.OnAmountSelect() {
            @Override
            public void OnAmountSelect(double amount) {
                // A tapped preset fills the amount field with two decimals (5.0 becomes "5.00"),
                // then checks it against the credit and refreshes the button.
                amountEditView.setEditString(String.format("%.2f", amount));
                hideKeyboard();
                checkAmount();
                updateTransferButton();
            }
        });

        phoneEditView.editText.setTag(PHONE_EDIT_VIEW);
        phoneEditView.setHint(R.string.STR_ENTER_MOBILE_NUMBER);
        phoneEditView.enableCountryCodeSelect(false);
        phoneEditView.setCountryCode(AppRepository.getCountryCode());
        phoneEditView.setPhoneEditInterface(new PhoneEditView.PhoneEditInterface() {
            @Override
            public void onEditViewChanged(EditText view) {
                // Any edit to the number drops the cached recipient type, so a type looked up for
                // an earlier number is never reused.
                phoneEditView.setError(null);
                type=null;
                updateTransferButton();
            }

            @Override
            public BasicActivity getActivity() {
                return TransferActivity.this;
            }

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Leaving the phone field validates it and starts a silent registration lookup.
                if(!hasFocus) {
                    checkPhone();
                    updateTransferButton();
                }
            }
        });

        amountEditView.editText.setTag(AMOUNT_EDIT_VIEW);
        amountEditView.setCurrency(AppRepository.getUser().getCurrencySymbol());
        amountEditView.setAmountEditViewInterface(new AmountEditView.AmountEditViewInterface() {
            @Override
            public void onEditViewChanged(EditText view) {
                // Keeps at most two digits after the decimal point: for "12.345" the point is at
                // 2, so the cut is at 5, which is below the length 6, and the text becomes
                // "12.34". A point at position 0 (pos > 0 fails) is left untouched.
                String temp = view.getText().toString();
                int pos = temp.indexOf(".");
                if (pos > 0) {
                    pos += 3;
                    if(pos < temp.length()) {
                        view.setText(temp.substring(0, pos));
                        // Replacing the text would leave the cursor elsewhere, so it is moved back
                        // to the end.
                        view.setSelection(view.length());
                    }
                }
                amountEditView.setError(null);
                updateTransferButton();
            }

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus) {
                    checkAmount();
                }
            }
        });

        setKeyboardEvent();
        updateTransferButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, but the null guard in requestAmounts limits it to one successful
        // fetch; after an error, amounts stays null and the next resume retries.
        requestAmounts();
    }

    private void initView() {
        vCreditBar = findViewById(R.id.vCreditBar);
        vTransfer = findViewById(R.id.vTransfer);
        phoneEditView = findViewById(R.id.llNumber);
        llAmountBar = findViewById(R.id.llAmountBar);
        amountEditView = findViewById(R.id.llAmount);
        btnTransfer = findViewById(R.id.btnTransfer);

        vResult = findViewById(R.id.vResult);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_GET_NUMBER && data != null) {
            String number = data.getStringExtra("Number");
            phoneEditView.setWholeNumber(number);
        }
        else if (requestCode == REQUEST_VERIFY_PIN && data != null) {
            if (data.hasExtra("Result")) {
                TransferResult result = new Gson().fromJson(data.getStringExtra("Result"), TransferResult.class);
                showSuccessfully(result);
            } else {
                if (data.hasExtra("Message")) {
                    showError(data.getStringExtra("Code"), data.getStringExtra("Message"));
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void updateUserInfo() {
        // The credit bar is null until initView assigns it.
        if(vCreditBar != null) {
            vCreditBar.updateCredit();
        }
    }

    private void requestAmounts() {
        if(amounts != null) return;

        // Loading is shown only when the request was actually issued, and both callbacks hide it.
        boolean result = Network.getInstance().requestTransferAmounts(this, new NormalCallback() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                amounts = (Amounts) object;
                transferAmountView.setAmounts(amounts);
            }

            @Override
            public void onError(String code, String message) {
                hideLoading();
            }
        });

        if(result) {
            showLoading();
        }
    }

    /**
     * When bBackground is true, the lookup is silent: no loading and no error dialog, and it only
     * updates the type and the field error. When false, it blocks with loading and on success
     * continues into checkTypeBeforeTransfer.
     */
    private void checkRegisteredBackground(final String number, final boolean bBackground) {

        boolean result = Network.getInstance().VerifyUser(TransferActivity.this, number, new NormalCallback() {
            @Override
            public void onSuccess(Object object) {
                // The reply is applied only if the field still holds the number that was sent, so
                // a late reply for an old number cannot set the type.
                String phoneNumber = phoneEditView.getWholeNumber();
                if(phoneNumber != null && phoneNumber.contentEquals(number)) {
                    type = (String)object;
                    phoneEditView.setError(null);
                }

                updateTransferButton();

                if(bBackground == false) {
                    hideLoading();
                    // Resumes the transfer; if the number changed while waiting, the type is still
                    // null and the lookup repeats for the current number.
                    checkTypeBeforeTransfer(null);
                }

            }

            @Override
            public void onError(String code, String message) {
                // Code 1011 marks the number as not registered, and the field error is set only if
                // the number is unchanged.
                if(code != null && code.contentEquals("1011")) {
                    String phoneNumber = phoneEditView.getWholeNumber();
                    if(phoneNumber != null && phoneNumber.contentEquals(number)) {
                        phoneEditView.setError(R.string.STR_PHONE_IS_NOT_REGISTERED);
                    }
                    updateTransferButton();
                }

                if(bBackground == false) {
                    hideLoading();
                    showError(code, message);
                }
            }
        });

        if(bBackground == false && result) {
            showLoading();
        }
    }

    private void setKeyboardEvent() {
        // When the keyboard closes, focus can stay on a field, so the focused field is validated
        // here as well as on focus loss.
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if(!isOpen) {
                    View view = getCurrentFocus();
                    if(view != null && view.getTag() != null && (int)view.getTag() == AMOUNT_EDIT_VIEW) {
                        checkAmount();
                    }
                    if(view != null && view.getTag() != null && (int)view.getTag() == PHONE_EDIT_VIEW) {
                        checkPhone();
                    }
                }
            }
        });
    }

    private void checkAmount() {
        // Only sets the error; it is cleared by the next edit to the amount.
        if(amountEditView.getDoubleValue() > AppRepository.getUser().getCredits()) {
            amountEditView.setError(R.string.STR_INSUFFICIENT_CREDIT);
        }
    }

    private void checkPhone() {
        // An empty number clears the error instead of flagging it.
        if(phoneEditView.getMobileNumber().length() == 0) {
            phoneEditView.setError(null);
        } else {
            int nError = phoneEditView.checkNumberValid();
            if(nError == 0) {
                phoneEditView.setError(null);
                checkRegisteredBackground(phoneEditView.getWholeNumber(), true);
            } else {
                phoneEditView.setError(nError);
            }
        }
    }

    private void updateTransferButton() {
        // Enables the button when the number is valid and the amount is at least 0.01; the
        // 0.009999 threshold lets 0.01 pass despite double rounding, while 0.00 fails.
        boolean isEnable = ((phoneEditView.checkNumberValid() == 0) & (amountEditView.getDoubleValue() > 0.009999));
        btnTransfer.setEnabled(isEnable);
    }

    private void scanQrcode() {
        ScanQrDialog scanQrDialog = new ScanQrDialog(this);
        scanQrDialog.setTitle(R.string.STR_SCAN_QR);
        scanQrDialog.setTips(null);

        scanQrDialog.setOnScanListener(new ScanQrDialog.OnScanListener() {
            @Override
            public void scanResult(String result) {
                if (result != null && result.length() > 0) {
                    try {
                        // The scanned text is Base64-decoded into JSON carrying "MobileNo"; any
                        // decode or parse failure, including a missing key, is printed and leaves
                        // the field unchanged.
                        byte[] mobile = Base64Utils.decode(result);
                        String json = new String(mobile);
                        JSONObject object = new JSONObject(json);
                        String number = object.getString("MobileNo");
                        if (number != null) {
                            phoneEditView.setWholeNumber(number);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        scanQrDialog.show();
    }

    /**
     * Null resets to an empty form and shows the entry view; a result hides the form and lists ID,
     * date, amount, destination and translated status, with buttons to transfer again (which
     * resets) or go home.
     */
    private void showResult(TransferResult result) {
        if(result == null) {
            phoneEditView.setMobileNumber(null);
            amountEditView.setEditString(null);

            vResult.setVisibility(View.GONE);
            vTransfer.setVisibility(View.VISIBLE);
            setTitle(R.string.STR_CREDIT_TRANSFER);
        } else {
            setTitle(R.string.STR_CREDITS_TRANSFER_SUMMARY);
            vTransfer.setVisibility(View.GONE);

            vResult.setVisibility(View.VISIBLE);

            Date date = DateTime.parseDateFromServer(result.getTransactionDate());
            // The destination is formatted with the type chosen for the last verified transfer.
            String number = AppRepository.numberWithType(TransferActivity.this, result.getTransferTo(), typeUsing);
            vResult.clean().add(R.string.STR_TRANSACTION_ID_LABEL, result.getTransactionID()).add(R.string.STR_DATE_OR_TIME, DateTime.dateTimeString(date))
                    .add(R.string.STR_TRANSFER_AMOUNT_LABEL, AppRepository.getAmountString(result.getCurrencySymbol(), result.getTransferAmount()))
                    .add(R.string.STR_TO_ACCOUNT, number)
                    .add(R.string.STR_STATUS_LABEL, ResponseTranslate.translate(result.getStatus()))
                    .showAgain(R.string.STR_TRANSFER_AGAIN).showHome().setResultViewInterface(new ResultView.ResultViewInterface() {
                @Override
                public void onClickAgain() {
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
     * Logs the error, then picks a dialog by code. A code ending in 991002 gets a place-order/home
     * choice. For 1011 and 404500 the message is shown as is. For 990000 and 990001 the message is
     * filled with the currency and the limit. Any other message is lowercased and prefixed with
     * the error header, so "Invalid Amount" becomes the header plus " invalid amount".
     */
    void showError(String code, String msg){

        //tracker
        NGTError.newError(NGTError.NGT_ERROR_TYPE.NGT_ERROR_TYPE_TRANSFER, code, msg);


        String message = ResponseTranslate.translate(code, msg);
        String title = getString(R.string.STR_TOP_UP_FAILED);
        // This is an exact match, while the checks below match on how the code ends.
        if(code.contentEquals("404500")) {
            title = getString(R.string.STR_REQUEST_TIME_OUT);
        }
        if (code.endsWith("991002")){
            PPDialog confirm = getConfirm(title, message, new PPDialogManager.OnConfirmListener() {
                @Override
                public boolean onConfirm() {
                    backToHome(R.string.STR_PLACE_ORDER);
                    return true;
                }

                @Override
                public boolean onCancel() {
                    backToHome();
                    return true;
                }
            });
            addErrorCode(confirm, code);
            confirm.titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_UNSUCC) .getBtnOk().setBackgroundResource(R.drawable.popup_contact_us_background);
            confirm.button(R.string.STR_PLACE_ORDER, R.string.STR_HOME).show();
            return;
        }

        boolean showMessage = true;
        boolean isLowercase = true;
        if(code.endsWith("1011") || code.endsWith("404500")) {
            showMessage = false;
            isLowercase = false;
        }else if(code.endsWith("990000")) { // minimum transfer amount.
            // The translated message serves as a format string and receives the currency symbol
            // and the minimum limit.
            message = String.format(message, AppRepository.getUser().getCurrencySymbol(), AppRepository.getMinimumTransferAmount());
            isLowercase = false;
        }else if(code.endsWith("990001")) { // maximum transfer amount.
            // Same as above, but filled with the maximum limit.
            message = String.format(message, AppRepository.getUser().getCurrencySymbol(), AppRepository.getMaximumTransferAmount());
            isLowercase = false;
        }

        if(message != null && showMessage) {
            if(isLowercase) message = message.toLowerCase();
            message = getString(R.string.STR_ERROR_HEADER) + ' ' + message;
        }
        NGTError.getErrorCount(NGTError.NGT_ERROR_TYPE.NGT_ERROR_TYPE_TRANSFER);

        PPDialog warring = getWarring(title, message, new PPDialogManager.OnWarringListener() {
            @Override
            public boolean onOK() {
                return true;
            }
        });
        warring.button(R.string.STR_TRY_AGAIN, -1);
        warring.titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_UNSUCC);
        // The error code is attached only when there is a message to show with it.
        if(message != null) {
            addErrorCode(warring, code);
        }
        warring.show();
    }

    private void showSuccessfully(final TransferResult transferResult) {
        // The recipient is replaced with the number currently in the field, so the summary shows
        // it as the user entered it.
        transferResult.setTransferTo(phoneEditView.getWholeNumber());
        PPDialog confirm = getConfirm(getString(R.string.STR_TRANSFER_SUCCESSFUL), "", new PPDialogManager.OnConfirmListener() {
            @Override
            public boolean onConfirm() {
                showResult(transferResult);
                return true;
            }

            @Override
            public boolean onCancel() {
                showResult(null);
                return true;
            }
        });

        confirm.titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_SUCC);
        confirm.button(R.string.STR_VIEW_SUMMARY, R.string.STR_TRANSFER_AGAIN).show();
    }

    /**
     * With a null argument, the type comes from the cached lookup. An unknown type triggers a
     * blocking lookup that calls back here, and "both" opens a dialog where confirm picks TYPE_VP
     * and cancel picks TYPE_VB, each recursing with an explicit type.
     */
    private void checkTypeBeforeTransfer(String usingType) {

        String number = phoneEditView.getWholeNumber();
        if(usingType == null) {
            if(type == null) {
                checkRegisteredBackground(phoneEditView.getWholeNumber(), false);
                return;
            }
            // make a decide
            if(type.equalsIgnoreCase("both")) {
                getConfirm(String.format(getString(R.string.STR_BOTH_ACCOUNT_TITLE_FORMAT), AppRepository.fixedNumber(number)),
                        getString(R.string.STR_BOTH_ACCOUNT_CONTENT), new PPDialogManager.OnConfirmListener() {
                    @Override
                    public boolean onConfirm() {
                        checkTypeBeforeTransfer(AppRepository.TYPE_VP);
                        return true;
                    }

                    @Override
                    public boolean onCancel() {
                        checkTypeBeforeTransfer(AppRepository.TYPE_VB);
                        return true;
                    }
                }).button(R.string.STR_VIVOPAY, R.string.STR_VIVOBEE).show();
                return;
            }
            usingType = type;
        }

        double amount = amountEditView.getDoubleValue();
        if(usingType.equals(AppRepository.TYPE_VB)) {
            // The limits apply only to TYPE_VB; for example, with a minimum of 10, an amount of 5
            // stops here with the minimum-amount message.
            if(amount < AppRepository.getMinimumTransferAmount()) {
                showError("990000", null); // minimum
                return;
            }

            if(amount > AppRepository.getMaximumTransferAmount()) {
                showError("990001", null); // maximum
                return;
            }
        }
        // Recorded before verifying so that popupResult and showResult format the destination with
        // the same type.
        typeUsing = usingType;

        boolean result = Network.getInstance().verifyTransfer(this, number, amount, usingType, new NormalCallback() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                TransferVerify transfer = (TransferVerify)object;
                popupResult(transfer);
            }

            @Override
            public void onError(String code, String message) {
                hideLoading();
                showError(code, message);
            }
        });

        if(result) {
            showLoading();
        }
    }

    private void popupResult(final TransferVerify transfer) {
        hideLoading();

        // The confirmation text is filled with currency, credits and destination, then passed
        // through numberWithType with the chosen type.
        getConfirm(getString(R.string.STR_TRANSFER_CONFIRMATION),
                AppRepository.numberWithType(TransferActivity.this,String.format(getString(R.string.STR_TRANSFER_CONFIRM_CONTENT),
                AppRepository.getUser().getCurrencySymbol(), transfer.getTransferCredits(), transfer.getTransferTo()), typeUsing),
                new PPDialogManager.OnConfirmListener() {
            @Override
            public boolean onConfirm() {
                // When withPin is "true" (any case), the transfer ID goes to the PIN screen, and
                // the outcome comes back through onActivityResult; otherwise the transfer runs
                // directly.
                if(transfer.getWithPin().equalsIgnoreCase("true")) {
                    HelpParamBean paramBean = new HelpParamBean(HelpParamBean.TYPE_DO_TRANSFER);
                    paramBean.setUserID(transfer.getTransferID());
                    Intent intent = new Intent(TransferActivity.this, PinActivity.class);
                    intent.putExtra("LoginParam", new Gson().toJson(paramBean));
                    startActivityForResult(intent, REQUEST_VERIFY_PIN);
                } else {
                    boolean result = Network.getInstance().doTransfer(TransferActivity.this, transfer.getTransferID(), new NormalCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            hideLoading();
                            showSuccessfully((TransferResult)object);
                        }

                        @Override
                        public void onError(String code, String message) {
                            hideLoading();
                            // Direct-transfer errors show only a toast, not the showError dialog.
                            showToast(message);
                        }
                    });

                    if(result) {
                        showLoading();
                    }
                }

                return true;
            }
        }).show();
    }

    public void onClickQrcode(View view) {
        // Ignores rapid repeat taps so the permission request and scanner open once.
        if(OnClick.isFastDoubleClick()) return;

        // The scanner opens only after camera permission is granted.
        new EasyPermission(this).requestPermissions(new EasyPermission.OnPermissionResult()
        {
            @Override
            public void onSuccess(){
                scanQrcode();
            }

        }, new String[]{Manifest.permission.CAMERA});
    }

    public void onClickPartners(View view) {
        Intent intent = new Intent(this, PartnersActivity.class);
        // Asks the partner screen to return a chosen number, which onActivityResult reads from
        // "Number".
        intent.putExtra("GetNumber", true);
        startActivityForResult(intent, REQUEST_GET_NUMBER);
    }

    public void onClickSubmit(View view) {
        int nError = phoneEditView.checkNumberValid();
        // An invalid number returns without feedback; the button is normally disabled in this
        // state.
        if(nError != 0) {
            return;
        }

        double value = amountEditView.getDoubleValue();

        // An amount above the current credit opens the 991002 place-order dialog.
        if(value > AppRepository.getUser().getCredits()) {
            showError("991002", null);
            return;
        }


        // An amount of exactly 0 is reported with the insufficient-credit toast.
        if(nError == 0 && value == 0) {
            nError = R.string.STR_INSUFFICIENT_CREDIT;
        }

        if(nError != 0) {
            showToast(nError);
            return;
        }

        checkTypeBeforeTransfer(null);
    }
}
