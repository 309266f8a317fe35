/*
 * Grid adapter for the packages of one VAS category. Each cell shows the package name with its
 * price below, and every cell uses the single background colour passed to the constructor.
 */
package com.app.vivopay.VasAndPlan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.vivopay.Data.VasInfo;
import com.app.vivopay.R;
import com.app.vivopay.SIMCard.SimCardRegStep3Adapter;

import java.text.DecimalFormat;
import java.util.ArrayList;

import pp.library.NormalAdapter;

public class AddOnVasListAdapter extends NormalAdapter {

    private int resBg;
    private Context mContext;


    /**
     * Always two decimals; for example, a price of 5 shows as "S$5.00" and 12.5 as "S$12.50".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");


    public AddOnVasListAdapter(Context context, ArrayList<VasInfo> arrayList, int color) {
        super(context, arrayList);
        mContext = context;
        this.resBg = color;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_add_on_vas_item, parent, false);
        }
        VasInfo vasInfo = (VasInfo) getItem(position);
        TextView tvItem = convertView.findViewById(R.id.tvItem);
        // Name and price are joined with CRLF, so the price starts on its own line within the
        // three-line cell.
        tvItem.setLines(3);
        tvItem.setText(vasInfo.getName() + "\r\n" + "S$" + decimalFormat.format(vasInfo.getPrice()));
        SimCardRegStep3Adapter.setBgColor(tvItem, resBg);
        return convertView;
    }
}
