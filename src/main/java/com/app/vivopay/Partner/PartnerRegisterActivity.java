/*
 * A form screen that registers a new partner. It collects a name, login ID, mobile number,
 * optional company and partnership level, then sends them as a registration request. Setup binds
 * the views and hides the level choices the current user may not offer. Every field and the radio
 * group re-run checkButtonStatus, so submit is enabled only when all required values are present.
 * Submitting validates the input, shows a confirmation dialog summarising it, and only a confirmed
 * dialog sends the request; showResult then reports the outcome.
 */
package com.app.vivopay.Partner;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivo.CustomView.EditBar;
import com.app.vivo.CustomView.NameEditView;
import com.app.vivo.CustomView.PhoneEditView;
import com.app.vivo.CustomView.UserIdEditView;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Network.Network;
import com.app.vivopay.Network.ResponseTranslate;
import com.app.vivopay.R;

import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;
import pp.library.Networks.NormalCallback;

public class PartnerRegisterActivity extends BasicActivity {

    private NameEditView nameEdit;
    private UserIdEditView userIdEdit;
    private PhoneEditView phoneEdit;
    private Button btnSubmit;
    private RadioButton rbDistributor;
    private RadioButton rbSubDistributor;
    private RadioButton rbRetailer;
    private LinearLayout vDetails;
    private LinearLayout vPartnershipType;
    private EditText edCompany;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_register);
        setTitle(R.string.STR_REGISTER_A_PARTNER);

        // Views must be bound before checkLevel and the listener setup below, because both
        // dereference these fields.
        initView();

        // Runs before the first checkButtonStatus, because getLevel reads the visibility that
        // checkLevel may set on vPartnershipType.
        checkLevel();

        nameEdit.setHint(R.string.STR_ENTER_YOUR_PARTNER_NAME);
        // 合作夥伴名稱只允許輸入大小寫英文、數字、空白
        nameEdit.editText.setFilters(new InputFilter[]{new InputFilter(){
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An empty source, as produced by a deletion, is passed through so backspace keeps
                // working.
                if (source.equals("")){ // for backspace
                    return source;
                }
                // The whole inserted chunk must match or it is dropped entirely, so a pasted "Ab
                // 1" is kept while "Ab-1" is discarded rather than stripped to "Ab1".
                if(source.toString().matches("[a-zA-Z0-9 ]+")){
                    return source;
                }
                return "";
            }
        }});
        nameEdit.setEditBarInterface(editBarInterface);

        userIdEdit.setEditBarInterface(editBarInterface);
        userIdEdit.setHint(R.string.STR_LOG_IN_ID);

        phoneEdit.setHint(R.string.STR_ENTER_MOBILE_NUMBER);
        phoneEdit.hideDetails(false);
        phoneEdit.enableSelectFromContact(true);
        // The country code is fixed to the repository's value and, with selection disabled on the
        // next line, the user cannot change it.
        phoneEdit.setCountryCode(AppRepository.getCountryCode());
        phoneEdit.enableCountryCodeSelect(false);
        phoneEdit.setPhoneEditInterface(new PhoneEditView.PhoneEditInterface() {
            @Override
            public void onEditViewChanged(EditText editText) {
                super.onEditViewChanged(editText);
                checkButtonStatus();
            }

            @Override
            public BasicActivity getActivity() {
                return PartnerRegisterActivity.this;
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                checkButtonStatus();
            }
        });

        // Sets the initial state, so the button starts disabled while the fields are still empty.
        checkButtonStatus();
    }

    /**
     * A single listener shared by the name and login ID fields, so either edit re-evaluates the
     * submit button.
     */
    EditBar.EditBarInterface editBarInterface = new EditBar.EditBarInterface(){
        @Override
        public void onEditViewChanged(EditText editText) {
            super.onEditViewChanged(editText);
            checkButtonStatus();
        }
    };

    private void initView() {
        rbDistributor = findViewById(R.id.rbDistributor);
        rbSubDistributor = findViewById(R.id.rbSubDistributor);
        rbRetailer = findViewById(R.id.rbRetailer);
        vDetails = findViewById(R.id.vDetails);
        edCompany = findViewById(R.id.edCompany);
        nameEdit = findViewById(R.id.nameEdit);
        phoneEdit = findViewById(R.id.phoneEdit);
        userIdEdit = findViewById(R.id.userIdEdit);
        btnSubmit = findViewById(R.id.btnSubmit);
        vPartnershipType = findViewById(R.id.vPartnershipType);
        radioGroup = findViewById(R.id.radioGroup);
    }

    /**
     * Only the first character of the user's level is used. For example, "4B" becomes "4", which
     * hides the whole partnership-type group, so getLevel later returns "5B".
     */
    private void checkLevel() {
        String userLevel = AppRepository.getUser().getLevel();
        if (userLevel.length() > 1) {
            userLevel = userLevel.substring(0, 1);
        }

        int position = 0;
        switch (userLevel) {
            case "2":
                position = 0;
                break;
            case "3":
                position = 1;
                break;
            case "4":
                position = 2;
                break;
            // Any level other than 2, 3 or 4 falls to -1, which like position 0 leaves every
            // option visible.
            default:
                position = -1;
                break;
        }

        switch (position) {
            case 0:
                break;
            // A level-3 user cannot register a distributor, so only sub-distributor and retailer
            // remain.
            case 1:
                rbDistributor.setVisibility(View.GONE);
                break;
            case 2:
                vPartnershipType.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Success is signalled by a null errorMessage, not by errorCode. The title type defaults to
     * unsuccessful and is switched only on success, while failures show ResponseTranslate's text
     * for the code and message.
     */
    private void showResult(String errorCode, String errorMessage) {
        boolean isSucc = errorMessage == null;
        String title = getString(isSucc ? R.string.STR_REGISTRATION_SUCCESSFULLY : R.string.STR_REGISTRATION_FAILED);
        PPDialog.PPDIALOG_TITLE_TYPE titleType = PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_UNSUCC;
        String content;
        if (isSucc) {
            content = getString(R.string.STR_REGISTRATION_SUCCESSFULLY_CONTENT);
            titleType = PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_SUCC;
        } else {
            content = ResponseTranslate.translate(errorCode, errorMessage);
        }

        getWarring(title, content, new PPDialogManager.OnWarringListener() {
            @Override
            public boolean onOK() {
                // Only a successful registration closes the screen; after a failure the form stays
                // filled in for correction.
                if (isSucc) {
                    finish();
                }
                return true;
            }
        }).titleType(titleType).show();
    }

    /**
     * Builds the Yes/No dialog. Nothing is sent to the network until the user confirms.
     */
    private void showConfirmation(String company, final String name, String tel, final String loginID, final String level) {
        final PPDialog confirm = getConfirm(R.string.STR_CONFIRMATION, R.string.STR_REGISTER_PARTNER_CONFIRM_CONTENT,
                new PPDialogManager.OnConfirmListener() {
                    @Override
                    protected boolean onConfirm() {
                        boolean hasRequest = Network.getInstance().requestRegisterPartner(
                                this,
                                name,
                                tel,
                                loginID,
                                level,
                                company,
                                new NormalCallback() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        hideLoading();
                                        showResult("0", null);
                                    }

                                    @Override
                                    public void onError(String errorCode, String errorMessage) {
                                        hideLoading();
                                        showResult(errorCode, errorMessage);
                                    }
                                }
                        );
                        // The loading indicator is shown only when a request was actually issued;
                        // both callbacks hide it before showing the result.
                        if (hasRequest) {
                            showLoading();
                        }

                        return true;
                    }
                });
        // The summary layout is installed before the buttons are set and the dialog is shown.
        addContent(confirm, company, name, tel, loginID);
        confirm.button(R.string.STR_YES, R.string.STR_NO);
        confirm.show();
    }

    /**
     * Replaces the dialog's content with the partner summary layout and fills in the four values.
     * The mobile number is shown through AppRepository.fixedNumber4 rather than as entered.
     */
    public void addContent(PPDialog confirm, String company, String name, String tel, String loginID) {
        confirm.customView(R.layout.layout_register_partner_content);
        View content = confirm.getContentView();
        ((TextView)content.findViewById(R.id.tvCompany)).setText(company);
        ((TextView)content.findViewById(R.id.tvName)).setText(name);
        ((TextView)content.findViewById(R.id.tvMobile)).setText(AppRepository.fixedNumber4(tel));
        ((TextView)content.findViewById(R.id.tvLoginID)).setText(loginID);
    }

    /**
     * Company is optional and not checked here. Presence of the phone is tested with
     * getMobileNumber, while submission sends getWholeNumber.
     */
    private void checkButtonStatus() {
        String name = nameEdit.getName();
        String tel = phoneEdit.getMobileNumber();
        String loginID = userIdEdit.getName();

        boolean isEnabled = true;
        isEnabled &= name.length() > 0;
        isEnabled &= tel.length() > 0;
        isEnabled &= loginID.length() > 0;
        // A null level means no radio button is selected, which keeps the button disabled.
        isEnabled &= getLevel() != null;

        btnSubmit.setEnabled(isEnabled);
    }

    /**
     * When the type group is hidden (users whose level starts with "4"), the fixed level "5B" is
     * used. Otherwise the checked button gives "2", "3" or "4B", and null is returned if none is
     * checked.
     */
    private String getLevel() {
        if (vPartnershipType.getVisibility() == View.GONE) {
            return "5B";
        }

        if (rbDistributor.isChecked()) {
            return "2";
        } else if (rbSubDistributor.isChecked()) {
            return "3";
        } else if (rbRetailer.isChecked()) {
            return "4B";
        }

        return null;
    }

    public void onClickSubmit(View view) {
        String name = nameEdit.getName();
        String tel = phoneEdit.getWholeNumber();
        String loginID = userIdEdit.getName();
        String company = edCompany.getText().toString();
        String level = getLevel();
        boolean isInputValid = true;
        int errorStringResoruce = 0;
        // The do/while(false) lets each failed check break out, so only the first problem (name,
        // then login ID, then phone) is reported.
        do {
            if (name.length() == 0) {
                isInputValid = false;
                errorStringResoruce = R.string.STR_ENTER_YOUR_PARTNER_NAME;
                break;
            }
            if (loginID.length() == 0) {
                isInputValid = false;
                errorStringResoruce = R.string.STR_ENTER_LOG_IN_ID;
                break;
            }

            // checkNumberValid returns 0 for a valid number, otherwise a string resource that is
            // shown as the toast.
            errorStringResoruce = phoneEdit.checkNumberValid();
            isInputValid = errorStringResoruce == 0;
        } while (false);

        if (!isInputValid) {
            showToast(errorStringResoruce);
        } else {
            showConfirmation(company, name, tel, loginID, level);
        }
    }
}
