/*
 * Edits the locally stored display name and remark of a Partner that arrives as JSON. It loads the
 * PartnerRemark saved for that partner or seeds a new one from the partner's login ID and name.
 * Text watchers cap both fields and keep the save button in step with the name. Saving writes the
 * PartnerRemark, then returns the updated Partner as JSON in the result.
 */
package com.app.vivopay.Partner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.vivo.BasicActivity;
import com.app.vivopay.Data.Partner;
import com.app.vivopay.Data.PartnerRemark;
import com.app.vivopay.R;
import com.google.gson.Gson;

public class PartnerDetailsEditActivity extends BasicActivity {

    /**
     * Left package-private so PartnerSaveCallback can update it.
     */
    Partner partner;
    private EditText etName;
    private EditText etRemark;
    private Button btnSave;

    private PartnerRemark partnerRemark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_details_edit);
        setTitle(R.string.STR_EDIT_PARTNER_DETAILS);

        initView();

        String json = getIntent().getStringExtra("Partner");
        partner = new Gson().fromJson(json, Partner.class);
        if (partner == null) {
            finish();
            return;
        }

        partnerRemark = PartnerRemark.getPartnerRemark(partner);
        if (partnerRemark == null) {
            partnerRemark= new PartnerRemark();
            partnerRemark.setLoginID(partner.getLoginID());
            partnerRemark.setName(partner.getName());
        }

        updatePartner(partnerRemark);

        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String remark = editable.toString();
                // For example, pasting 160 characters keeps the first 150 and puts the cursor at
                // the end; the setText call runs this watcher again with 150 characters, which
                // goes through unchanged.
                if (remark.length() > 150) {
                    remark = remark.substring(0, 150);
                    etRemark.setText(remark);
                    etRemark.setSelection(150);
                }

                checkButtonStatus();
            }
        });

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String name = editable.toString();
                // Same cap as the remark, at 50 characters.
                if (name.length() > 50) {
                    name = name.substring(0, 50);
                    etName.setText(name);
                    etName.setSelection(50);
                }
                checkButtonStatus();
            }
        });

        checkButtonStatus();
    }

    private void initView() {
        etName = findViewById(R.id.etName);
        etRemark = findViewById(R.id.etRemark);
        btnSave = findViewById(R.id.btnSave);
    }

    /**
     * The trimmed length is checked, as onCLickSave trims the name before storing it.
     */
    private void checkButtonStatus() {
        boolean enabled = false;
        if (etName.getText().toString().trim().length() > 0) {
            enabled = true;
        }

        btnSave.setEnabled(enabled);
    }

    /**
     * Puts each cursor at the end of the loaded text.
     */
    private void updatePartner(PartnerRemark remark) {
        etName.setText(remark.getName());
        etName.setSelection(etName.getText().length());
        etRemark.setText(remark.getRemark());
        etRemark.setSelection(etRemark.getText().length());
    }

    public void onCLickSave(View v) {
        // The name is trimmed and the remark is not, so a remark's spaces and line breaks are kept
        // as typed.
        String name = etName.getText().toString().trim();
        String remark = etRemark.getText().toString();

        partnerRemark.setName(name);
        partnerRemark.setRemark(remark);
        partnerRemark.save();

        // The returned Partner gets the same values that were just saved, so the details screen
        // shows them without asking the server again.
        partner.setName(name);
        partner.setRemark(remark);

        Intent data = new Intent();
        data.putExtra("Partner", new Gson().toJson(partner));
        setResult(Activity.RESULT_OK, data);

        finish();
    }

    public void onClickBackground(View v) {
        hideKeyboard();
    }
}
