/*
 * Shows the individual offers inside one combo and sends a chosen offer to checkout. onCreate
 * reads the ComboModel passed under EXTRA_ADD_ONS and the plan number, then sets the titles. It
 * then sends a member-info request and builds the list. Tapping a row checks the logged-in user
 * and the expiry flag of the MemberAcountInfo singleton. It then either shows an error dialog
 * through showError or starts ComboCheckOutActivity with the plan number and the chosen
 * ComboDetails. The combo model must be read before setComboDetails runs, because the adapter is
 * built from its detail list and country name.
 */
package com.app.vivopay.VasAndPlan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.ComboDetails;
import com.app.vivopay.Data.ComboModel;
import com.app.vivopay.Data.MemberAcountInfo;
import com.app.vivopay.Data.OnItemClickInterface;
import com.app.vivopay.Data.User;
import com.app.vivopay.Network.Network;
import com.app.vivopay.Network.ResponseTranslate;
import com.app.vivopay.R;

import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;
import pp.library.Networks.NormalCallback;

public class AddOnComboDetailsActivity extends BasicActivity {

    /**
     * Intent key the caller must supply; without it the activity finishes at once, before any view
     * is filled.
     */
    public static final String EXTRA_ADD_ONS = "addons";
    RecyclerView comboDetailsRv;
    TextView comboTitleTv;
    String number;
    private ComboDetailsAdapter comboDetailsAdapter;
    private ComboModel comboModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_on_combo_details);

        comboDetailsRv = findViewById(R.id.comboDetailsRv);
        comboTitleTv = findViewById(R.id.comboTitleTv);

        Intent intent = getIntent();
        if (intent == null || !intent.hasExtra(EXTRA_ADD_ONS)) {
            finish();
            return;
        }
        // May be null when the caller left it out; it is used as the plan number for the
        // member-info request, the expiry message and the checkout intent.
        number = getIntent().getStringExtra("planNumber");
        comboModel = (ComboModel) intent.getSerializableExtra(EXTRA_ADD_ONS);
        // The title is the country name plus a fixed suffix, in upper case; for example "Japan"
        // becomes "JAPAN BEE COMBO".
        setTitle((comboModel.getCountryName() + " BEE COMBO").toUpperCase());
        comboTitleTv.setText(comboModel.getCountryName());
        User user = AppRepository.getUser();
        // With no logged-in user the screen closes before any request is sent or the list is
        // built.
        if (user == null) {
            finish();
            return;
        }
        requestMemberInfo();
        setComboDetails();
    }


    private void requestMemberInfo() {
        Network.getInstance().requestMemberInfo(number, new NormalCallback() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onError(String errCode, String errMsg) {


            }

        }, this);
    }


    private void setComboDetails() {
        // Builds the layout manager, adapter and click handler only on the first call; later calls
        // leave the existing list as it is.
        if (comboDetailsAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            comboDetailsRv.setLayoutManager(linearLayoutManager);
            comboDetailsAdapter = new ComboDetailsAdapter(comboModel.getComboDetailsList(), this, comboModel.getCountryName());
            comboDetailsRv.setAdapter(comboDetailsAdapter);
            comboDetailsAdapter.setOnItemClickInterface(new OnItemClickInterface() {
                @Override
                public void onItemClick(View view, int position) {
                    ComboDetails comboDetails = comboDetailsAdapter.getItem(position);

                    User user = AppRepository.getUser();
                    // A tap while no user is logged in is ignored without any feedback.
                    if (user == null) {
                        return;
                    }
                    if (MemberAcountInfo.getInstance().isExpired()) {
                        // The empty error code skips the "1011" branch in showError, so the
                        // message goes through ResponseTranslate. For example, number 6512345678
                        // gives "Membership of +6512345678 subscriber is Expired".
                        showError("", "Membership of +" + number + " subscriber is Expired");
                        return;
                    }

                    Intent intent = new Intent(AddOnComboDetailsActivity.this, ComboCheckOutActivity.class);
                    intent.putExtra("planNumber", number);
                    intent.putExtra("addOns", comboDetails);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * errCode must not be null because equals is called on it. Code "1011" swaps in the
     * invalid-number title and tips; any other code keeps the failed title and uses the translated
     * text. Both listener callbacks return true, and the dialog gets a try-again button and the
     * unsuccessful title style.
     */
    private void showError(String errCode, String errMsg) {
        String errTitle = getString(R.string.STR_FAILED);
        String errContent = null;
        if (errCode.equals("1011")) {
            errTitle = getString(R.string.STR_NUMBER_INVALID);
            errContent = getString(R.string.STR_INVALID_NUMBER_TIPS);
        } else {
            errContent = ResponseTranslate.translate(errCode, errMsg);
        }

        PPDialog dialog = getConfirm(errTitle, errContent, new PPDialogManager.OnConfirmListener() {
            @Override
            protected boolean onConfirm() {
                return true;
            }

            @Override
            protected boolean onCancel() {
                return true;
            }
        });
        dialog.button(R.string.STR_TRY_AGAIN, -1);
        dialog.titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_UNSUCC);
        dialog.show();
    }

}
