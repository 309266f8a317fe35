/*
 * Shows an international dialling rate popup. The constructor inflates popup_idd_rate, binds its
 * views and wires the close icon to onOKClick. Callers then chain country to fill the flag,
 * dialling code and name header, and iddRate or iddRates to append one inflated row per rate to
 * the vRates container. Each builder method returns the dialog itself, so calls can be chained
 * before showing it.
 */
package com.app.vivopay.VasAndPlan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.vivo.Country.CountriesManager;
import com.app.vivopay.Data.IDDRate;
import com.app.vivopay.Data.IddCountry;
import com.app.vivopay.R;

import java.util.ArrayList;

import pp.library.Dialog.PPDialog;

public class IDDRateDialog extends PPDialog {

    private ImageView ivClose;
    private ImageView ivFlag;
    private TextView tvCountryCode;
    private LinearLayout vRates;
    private TextView tvCountryName;


    public IDDRateDialog(Context context) {
        super(context, false);
        customView(R.layout.popup_idd_rate);

        // Must follow customView, since initView looks the views up in the inflated popup layout.
        initView(getContentView());

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOKClick();
            }
        });
    }

    private void initView(View contentView) {
        ivClose = findViewById(R.id.ivClose);
        ivFlag = findViewById(R.id.ivFlag);
        tvCountryCode = findViewById(R.id.tvCountryCode);
        vRates = findViewById(R.id.vRates);
        tvCountryName = findViewById(R.id.tvCountryName);
    }

    public IDDRateDialog country(IddCountry country) {
        ivFlag.setImageResource(CountriesManager.flagByName(country.getCountryName()));
        // A country code of 65 is shown as +65.
        tvCountryCode.setText("+" + country.getCountryCode());
        tvCountryName.setText(country.getCountryName());
        return this;
    }

    public IDDRateDialog iddRate(IDDRate iddRate) {
        // Inflated against vRates without attaching, so the row gets that parent's layout params,
        // then added explicitly below; rows accumulate and nothing removes earlier ones.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_popup_rate_item, vRates, false);
        TextView tvType = view.findViewById(R.id.tvType);
        tvType.setText(iddRate.getType());

        TextView tvAmount = view.findViewById(R.id.tvAmount);
        tvAmount.setText(iddRate.getRate());

        vRates.addView(view);

        return this;
    }

    public IDDRateDialog iddRates(ArrayList<IDDRate> iddRates) {
        // A null list leaves the dialog unchanged.
        if (iddRates == null)
            return this;

        for (IDDRate iddRate: iddRates) {
            iddRate(iddRate);
        }

        return this;
    }


}
