/*
 * Supplies a fixed set of icon-and-label cells to a GridView and sizes each cell so the columns
 * fill the grid's measured width. Each row of items holds a string resource followed by an image
 * resource. getView inflates a cell or reuses one, sets its width, then fills in the icon and the
 * label.
 */
package com.app.vivopay.AppServices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.vivopay.R;

public class GridAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds four rows, all currently the same pair; index 0 is the label and index 1 the icon.
     */
    private int[][] items = null;
    private GridView gridView;

    public GridAdapter(Context context, GridView gridView) {
        this.mContext = context;
        this.gridView = gridView;
        items = new int[][] {
                {R.string.STR_CREDIT_TRANSFER, R.mipmap.bicon_credit_transfer}, {R.string.STR_CREDIT_TRANSFER, R.mipmap.bicon_credit_transfer},
                {R.string.STR_CREDIT_TRANSFER, R.mipmap.bicon_credit_transfer}, {R.string.STR_CREDIT_TRANSFER, R.mipmap.bicon_credit_transfer}
        };
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_app_services, parent, false);
        }

        // The width is reset on every call, including for reused views, because it depends on the
        // grid's current measurement.
        convertView.setLayoutParams(getLayoutParams(convertView));
        int[] item = (int[]) getItem(position);

        ImageView icon = convertView.findViewById(R.id.itemIcon);
        icon.setImageResource(item[1]);

        TextView text = convertView.findViewById(R.id.itemText);
        // The label is upper-cased using the default locale.
        text.setText(convertView.getResources().getString(item[0]).toUpperCase());

        return convertView;
    }

    private ViewGroup.LayoutParams getLayoutParams(View convertView) {

        int gridViewWidth = gridView.getMeasuredWidth();

        // cell width is the grid width minus the spacing between columns, split evenly
        int cellWidth = (gridViewWidth - gridView.getHorizontalSpacing() * (gridView.getNumColumns() - 1)) / gridView.getNumColumns();

        // This is non-null because the cell was inflated with the parent as root, which gives it
        // layout params of the parent's type.
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        params.width = cellWidth;

        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return params;
    }
}
