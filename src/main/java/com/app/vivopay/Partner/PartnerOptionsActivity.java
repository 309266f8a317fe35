/*
 * Runs a register-a-partner wizard. The first question asks whether the partner has a physical
 * shop; in SG, a yes also asks whether they sell SIM cards. Then comes a form for name, company,
 * login ID and mobile number. Answers go into partnerParam, currentStep chooses the visible panel,
 * and currentStepIndex picks the progress image. Each forward move in handleOption raises the
 * index, and each back move in onClickLeftButton lowers it. The submit button is enabled only
 * while name, mobile and login ID are all non-empty, and submit shows the first failing check as a
 * toast.
 */
package com.app.vivopay.Partner;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivo.CustomView.EditBar;
import com.app.vivo.CustomView.NameEditView;
import com.app.vivo.CustomView.PhoneEditView;
import com.app.vivo.CustomView.UserIdEditView;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.R;

import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;

public class PartnerOptionsActivity extends BasicActivity {

    /**
     * A single panel serves both yes/no questions; toStep swaps the text in tvOptions.
     */
    private ConstraintLayout vOption;
    private TextView tvOptions;
    private Button btnYES;

    private Button btnNO;

    private LinearLayout vPhysical;
    private ImageView ivPhysicalShop;

    private LinearLayout vSellSIM;
    private ImageView ivSellSIM;
    private ImageView ivStep;
    private EditText edCompany;
    private UserIdEditView userIdEdit;
    private PhoneEditView phoneEdit;
    private Button btnSubmit;

    /**
     * Runs alongside currentStep. For example, SG with a physical shop goes 0, 1, 2 and shows step
     * images 1 to 3, while any other path jumps from 0 to 1, so the details form shows the step-2
     * image.
     */
    private int currentStepIndex;

    private NameEditView nameEdit;

    private View vDetails;

    private REGISTER_STEP currentStep;

    /**
     * handleOption sets the two answer flags; toStep reads them to draw the tick or cross icons,
     * and back navigation reads isPhysicalShop.
     */
    class RegisterPartnerParam {
        public boolean isPhysicalShop;
        public boolean isSellSIM;
        public String name;
        public String company;
        public String userId;
        public String mobile;
    }

    private RegisterPartnerParam partnerParam = new RegisterPartnerParam();

    /**
     * Question steps come before the details form; SELL_SIM is reached only in SG after a yes to
     * the physical shop question.
     */
    enum REGISTER_STEP {
        REGISTER_STEP_ASK_PHYSICAL,
        REGISTER_STEP_ASK_SELL_SIM,
        REGISTER_STEP_DETAILS,
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_options);
        setTitle(R.string.STR_REGISTER_A_PARTNER);

        initView();

        toStep(REGISTER_STEP.REGISTER_STEP_ASK_PHYSICAL);

        nameEdit.setHint(R.string.STR_ENTER_YOUR_PARTNER_NAME);
        // An empty source is a deletion and passes through; otherwise the whole inserted chunk
        // must match, so typing or pasting "Ab1" is kept while "Ab-1" is dropped entirely.
        nameEdit.editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                // Only keep letters, digits and spaces
                if (src.equals("")) { // for backspace
                    return src;
                }
                if (src.toString().matches("[a-zA-Z0-9 ]+")) {
                    return src;
                }
                return "";
            }
        }});
        nameEdit.setEditBarInterface(editBarInterface);

        userIdEdit.setEditBarInterface(editBarInterface);
        userIdEdit.setHint(R.string.STR_LOG_IN_ID);

        phoneEdit.setHint(R.string.STR_ENTER_MOBILE_NUMBER);
        // The country code is fixed to the repository's value, and numbers can be picked from
        // contacts.
        phoneEdit.hideDetails(false);
        phoneEdit.enableSelectFromContact(true);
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
                return PartnerOptionsActivity.this;
            }
        });

        checkButtonStatus();

        // Starts on the first question with the step-1 image.
        currentStepIndex = 0;
        setStepIndex(currentStepIndex);
    }

    /**
     * A field initializer, so it already exists when onCreate passes it to the name and login ID
     * views.
     */
    EditBar.EditBarInterface editBarInterface = new EditBar.EditBarInterface() {
        @Override
        public void onEditViewChanged(EditText editText) {
            super.onEditViewChanged(editText);
            checkButtonStatus();
        }
    };

    private void initView() {
        vOption = findViewById(R.id.vOption);
        tvOptions = findViewById(R.id.tvOptions);
        btnYES = findViewById(R.id.btnYES);
        btnNO = findViewById(R.id.btnNO);
        vDetails = findViewById(R.id.vDetails);
        vPhysical = findViewById(R.id.vPhysical);
        ivPhysicalShop = findViewById(R.id.ivPhysicalShop);
        vSellSIM = findViewById(R.id.vSellSIM);
        ivSellSIM = findViewById(R.id.ivSellSIM);
        ivStep = findViewById(R.id.ivStep);
        edCompany = findViewById(R.id.edCompany);
        userIdEdit = findViewById(R.id.userIdEdit);
        phoneEdit = findViewById(R.id.phoneEdit);
        btnSubmit = findViewById(R.id.btnSubmit);
        nameEdit = findViewById(R.id.nameEdit);
    }

    /**
     * Index 1 maps to step 2 and index 2 to step 3; any other value, including 0 or a negative
     * one, shows step 1.
     */
    private void setStepIndex(int index) {
        int resId;
        switch (index) {
            case 1:
                resId = R.mipmap.ficon_step2;
                break;

            case 2:
                resId = R.mipmap.ficon_step3;
                break;

            default:
                resId = R.mipmap.ficon_step1;
                break;
        }

        ivStep.setImageResource(resId);
    }

    /**
     * In the details step, the physical shop row always shows its answer, and the SIM row appears
     * only when the physical shop answer was yes. The SIM row shows whatever isSellSIM holds,
     * which is false unless that question was answered yes.
     */
    private void toStep(REGISTER_STEP step) {
        currentStep = step;

        boolean details = (currentStep == REGISTER_STEP.REGISTER_STEP_DETAILS);
        vDetails.setVisibility(details ? View.VISIBLE : View.GONE);
        vOption.setVisibility(details ? View.GONE : View.VISIBLE);

        if (details) {
            vPhysical.setVisibility(details ? View.VISIBLE : View.GONE);
            ivPhysicalShop.setImageResource(partnerParam.isPhysicalShop ? R.mipmap.bicon_tick : R.mipmap.bicon_cross);

            boolean sellSIM = partnerParam.isPhysicalShop;
            if (details) {
                ivSellSIM.setImageResource(partnerParam.isSellSIM ? R.mipmap.bicon_tick : R.mipmap.bicon_cross);
            }
            vSellSIM.setVisibility(sellSIM ? View.VISIBLE : View.GONE);

        } else {
            int resId;
            if (currentStep == REGISTER_STEP.REGISTER_STEP_ASK_SELL_SIM) {
                resId = R.string.STR_ASK_SELL_SIM_CARD;
            } else {
                resId = R.string.STR_ASK_PHYSICAL_SHOP;
            }

            tvOptions.setText(resId);
        }
    }

    @Override
    public void onClickLeftButton(View v) {
        hideKeyboard();

        // From the details form, back goes to the question that led there: the SIM question in SG
        // after a physical yes, otherwise the physical shop question.
        switch (currentStep) {
            case REGISTER_STEP_ASK_SELL_SIM:
                toStep(REGISTER_STEP.REGISTER_STEP_ASK_PHYSICAL);
                break;
            case REGISTER_STEP_DETAILS:
                if (AppRepository.isSG() && partnerParam.isPhysicalShop) {
                    toStep(REGISTER_STEP.REGISTER_STEP_ASK_SELL_SIM);
                } else {
                    toStep(REGISTER_STEP.REGISTER_STEP_ASK_PHYSICAL);
                }
                break;

            default:
                // On the first question, back is handled by the base activity, and the step index
                // is left as it is.
                super.onClickLeftButton(v);
                return;
        }

        --currentStepIndex;
        setStepIndex(currentStepIndex);
    }

    private void handleOption(boolean yes) {
        // Only the two question steps move forward; a call in any other step returns before the
        // index is raised.
        if (currentStep == REGISTER_STEP.REGISTER_STEP_ASK_PHYSICAL) {
            partnerParam.isPhysicalShop = yes;
            if (yes) {
                if (AppRepository.isSG()) {
                    toStep(REGISTER_STEP.REGISTER_STEP_ASK_SELL_SIM);
                } else {
                    toStep(REGISTER_STEP.REGISTER_STEP_DETAILS);
                }
            } else {
                toStep(REGISTER_STEP.REGISTER_STEP_DETAILS);
            }
        } else if (currentStep == REGISTER_STEP.REGISTER_STEP_ASK_SELL_SIM) {

            partnerParam.isSellSIM = yes;
            toStep(REGISTER_STEP.REGISTER_STEP_DETAILS);
        } else
            return;

        ++currentStepIndex;
        setStepIndex(currentStepIndex);
    }

    /**
     * A null error means success: the success text replaces the message, and pressing OK closes
     * the wizard; on failure, OK only dismisses the dialog.
     */
    private void showResult(String name, String error) {
        boolean succ = (error == null);
        String title = getString(succ ? R.string.STR_REGISTRATION_SUCCESSFULLY : R.string.STR_REGISTRATION_FAILED);

        PPDialog.PPDIALOG_TITLE_TYPE titleType = PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_UNSUCC;
        if (succ) {
            titleType = PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_SUCC;
            error = getString(R.string.STR_REGISTRATION_SUCCESSFULLY_CONTENT);
        }

        PPDialogManager.OnWarringListener listener = new PPDialogManager.OnWarringListener() {
            @Override
            public boolean onOK() {
                if (succ)
                    finish();

                return true;
            }
        };

        getWarring(title, error, listener)
                .titleType(titleType)
                .show();
    }

    /**
     * Company is optional and does not affect the button.
     */
    private void checkButtonStatus() {
        String partnerName = nameEdit.getName();
        String phoneNumber = phoneEdit.getMobileNumber();
        String logInID = userIdEdit.getName();

        boolean enable = true;
        enable &= partnerName.length() > 0;
        enable &= phoneNumber.length() > 0;
        enable &= logInID.length() > 0;

        btnSubmit.setEnabled(enable);
    }

    public void onClickYES(View v) {
        handleOption(true);
    }

    public void onClickNO(View v) {
        handleOption(false);
    }

    public void onClickSubmit(View v) {
        String partnerName = nameEdit.getName();
        String wholeNumber = phoneEdit.getWholeNumber();
        String logInID = userIdEdit.getName();
        String company = edCompany.getText().toString();

        // Checks run in a fixed order (name, then login ID, then the phone view's own check), and
        // only the first failure is shown; 0 means a check passed.
        int resID = 0;
        if (partnerName.length() == 0) {
            resID = R.string.STR_ENTER_YOUR_PARTNER_NAME;
        } else if (logInID.length() == 0) {
            resID = R.string.STR_ENTER_LOG_IN_ID;
        }

        if (resID == 0) {
            resID = phoneEdit.checkNumberValid();
        }

        if (resID != 0) {
            showToast(resID);
            return;
        }

    }
}
