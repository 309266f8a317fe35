/*
 * Grid adapter for VAS categories that sizes every cell to an equal column width and colours it
 * from its category. getView reuses or inflates the item layout and applies the width from
 * getLayoutParams. It then sets the category name and the category's background colour through
 * SimCardRegStep3Adapter.setBgColor.
 */
package com.app.vivopay.VasAndPlan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.app.vivopay.Data.VasTypeInfo;
import com.app.vivopay.R;
import com.app.vivopay.SIMCard.SimCardRegStep3Adapter;

import java.util.ArrayList;

import pp.library.NormalAdapter;

public class AddOnVasAdapter extends NormalAdapter {

    /**
     * Held only to read the measured width, horizontal spacing and column count when sizing each
     * cell.
     */
    private GridView gridView;

    public AddOnVasAdapter(GridView gridView, Context context, ArrayList<VasTypeInfo> arrayList) {
        super(context, arrayList);
        this.gridView = gridView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_add_on_vas_item, parent, false);
        }

        ViewGroup.LayoutParams layoutParams = getLayoutParams(convertView);
        convertView.setLayoutParams(layoutParams);

        VasTypeInfo vasTypeInfo = (VasTypeInfo) getItem(position);
        TextView tvItem = convertView.findViewById(R.id.tvItem);
        tvItem.setText(vasTypeInfo.getVasType());
        SimCardRegStep3Adapter.setBgColor(tvItem, vasTypeInfo.getColor());
        return convertView;
    }

    private ViewGroup.LayoutParams getLayoutParams(View view) {
        // For example, a 1000 px grid with 3 columns and 20 px spacing gives (1000 - 2 * 20) / 3 =
        // 320 px per cell; integer division drops any remainder.
        int width = gridView.getMeasuredWidth();

        // Split the grid width evenly between the columns, minus the spacing between them
        int viewWidth = (width - gridView.getHorizontalSpacing() * (gridView.getNumColumns() - 1)) / gridView.getNumColumns();

        // Changes the view's own params, which exist because the item is inflated against the
        // parent; the height wraps the text.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = viewWidth;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return layoutParams;
    }
}
