/*
 * Shows one partner's details in two stages. First it fills the header from a PartnerLite passed
 * as JSON in the intent. Then, on resume, it fetches the full Partner by mobile number and fills
 * the login ID, status, registration date and name. The edit icon opens PartnerDetailsEditActivity
 * with the Partner as JSON. When that screen returns a changed Partner, this screen redraws and
 * reports RESULT_OK to its own caller.
 */
package com.app.vivopay.Partner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.Partner;
import com.app.vivopay.Data.PartnerLite;
import com.app.vivopay.Data.PartnerRemark;
import com.app.vivopay.Network.Network;
import com.app.vivopay.R;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import pp.library.DateTime.DateTime;
import pp.library.GlideApp;
import pp.library.Networks.NormalCallback;

public class PartnerDetailsActivity extends BasicActivity {

    /**
     * partner stays null until the network call succeeds or an edit returns; requestMoreDetails
     * fetches only while it is null.
     */
    private PartnerLite partnerLite;
    private Partner partner;

    private ConstraintLayout constraintLayout;
    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvMobile;
    private TextView tvCompany;
    private Guideline guideline;
    private ImageView ivEdit;
    private TextView tvLoginID;
    private TextView tvRegisteredTime;
    private TextView tvStatus;
    private TextView tvRemark;
    private TextView tvType;

    final int REQUEST_EDIT_PARTNER = 80;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_details);
        setTitle(R.string.STR_PARTNER_DETAILS);

        initView();

        // A missing extra gives a null string, which Gson turns into null, so the screen closes
        // without drawing.
        String json = getIntent().getStringExtra("PartnerLite");
        partnerLite = new Gson().fromJson(json, PartnerLite.class);
        if (partnerLite == null) {
            finish();
            return;
        }

        updatePartner(partnerLite);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs after onCreate and again on every return to this screen, but only the
        // first visit that still has no Partner makes a request.
        requestMoreDetails();
    }

    private void initView() {
        constraintLayout = findViewById(R.id.constraintLayout);
        ivAvatar = findViewById(R.id.ivAvatar);
        tvName = findViewById(R.id.tvName);
        tvMobile = findViewById(R.id.tvMobile);
        tvCompany = findViewById(R.id.tvCompany);
        guideline = findViewById(R.id.guideline);
        ivEdit = findViewById(R.id.ivEdit);
        tvLoginID = findViewById(R.id.tvLoginID);
        tvRegisteredTime = findViewById(R.id.tvRegisteredTime);
        tvStatus = findViewById(R.id.tvStatus);
        tvRemark = findViewById(R.id.tvRemark);
        tvType = findViewById(R.id.tvType);
    }

    private void requestMoreDetails() {
        if (partnerLite == null)
            return;

        if (partner != null) {
            return;
        }

        // A false result means no request was sent, so no loading indicator appears; a failed
        // request shows the error and closes the screen.
        boolean success = Network.getInstance().requestPartnerDetails(this, partnerLite.getMobileNo(), new NormalCallback() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();

                partner = (Partner) object;
                updatePartner(partner);
            }

            @Override
            public void onError(String code, String error) {
                hideLoading();
                showToast(error);
                finish();
            }
        });

        if (success) {
            showLoading();
        }
    }

    /**
     * Fills the header fields from the lite record, then resets the detail labels to empty values
     * through the Partner overload.
     */
    private void updatePartner(PartnerLite partner) {
        tvName.setText(PartnerRemark.getNickName(partner));
        tvCompany.setText(partner.getCompany());
        tvMobile.setText(AppRepository.fixedNumber(partner.getMobileNo()));
        tvType.setVisibility(partner.getType().equalsIgnoreCase("Supplier") ? View.VISIBLE : View.GONE);
        GlideApp.with(this)
                .load(partner.getProfilePicture())
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.mipmap.picon_avatar)
                .into(ivAvatar);

        // The cast picks the Partner overload; with null, that overload leaves the detail fields
        // blank and hides the edit icon.
        updatePartner((Partner) null);
    }

    private void updatePartner(Partner partner) {
        String logInID = "";
        String status = "";
        String registerDate = "";
        // The remark is always read for the lite record from the intent, whichever partner is
        // passed, so the label shows the stored remark.
        String remark = PartnerRemark.getRemark(partnerLite);
        // Without a full Partner, the name already set by the PartnerLite overload is kept.
        String name = tvName.getText().toString();

        if (partner != null) {
            logInID = partner.getLoginID();
            status = partner.getStatus();
            registerDate = DateTime.dateString(DateTime.parseDateFromServer(partner.getRegisterDate()));
            name = PartnerRemark.getNickName(partner);
        }

        // An empty stored remark shows placeholder text instead.
        if (remark == null || remark.length() == 0) {
            remark = getString(R.string.STR_REMARK_PLACEHOLDER);
        }

        tvLoginID.setText(String.format(getString(R.string.STR_LOG_IN_ID_LABEL), logInID));
        tvRegisteredTime.setText(String.format(getString(R.string.STR_REGISTERED_TIME_LABEL), registerDate.toUpperCase()));
        tvStatus.setText(getString(R.string.STR_STATUS_LABEL) + " " + status);
        tvRemark.setText(remark);
        tvName.setText(name);

        // Edit shows only once a full Partner exists, so onClickEdit sends a loaded partner to the
        // edit screen.
        ivEdit.setVisibility(partner == null ? View.GONE : View.VISIBLE);
    }

    public void onClickEdit(View v) {
        Intent intent = new Intent(this, PartnerDetailsEditActivity.class);
        intent.putExtra("Partner", new Gson().toJson(partner));

        startActivityForResult(intent, REQUEST_EDIT_PARTNER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The result code is not checked; the edit screen attaches data only on save, so backing
        // out leaves data null and changes nothing.
        if (requestCode == REQUEST_EDIT_PARTNER && data != null) {
            String json = data.getStringExtra("Partner");
            partner = new Gson().fromJson(json, Partner.class);

            updatePartner(partner);
            // Tells the caller the partner changed, so it can refresh its own copy.
            setResult(Activity.RESULT_OK);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
