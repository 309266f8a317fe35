/*
 * Fills the rows and sticky headers of the IDD 1539 country list. Each row shows the country name,
 * a "+" code and a flag looked up by name, with an alternating background. The row's click area
 * gets a promotion or plain background and is tagged with its IddCountry for the listener given by
 * setOnClickListener. A header shows the STR_PROMOTION string for promoted countries and otherwise
 * the first letter of the name, and is coloured by the same test.
 */
package com.app.vivopay.VasAndPlan;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.vivo.Country.CountriesManager;
import com.app.vivopay.Data.IddCountry;
import com.app.vivopay.R;

import java.util.ArrayList;

import pp.library.CustomView.sortlistview.BaseStichyListHeadersAdapter;

/**
 * Sticky-header list adapter for IDD 1539 call countries.
 */

public class IDD1539CallAdapter extends BaseStichyListHeadersAdapter {
    private LayoutInflater inflater;
    /**
     * Attached to each click area when its row is first inflated, so setOnClickListener must be
     * called before rows are created.
     */
    private View.OnClickListener onClickListener;
    public IDD1539CallAdapter(Context context, ArrayList items) {
        super(context, items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public String getHeaderString(int position) {
        IddCountry item = (IddCountry) getItem(position);
        // A null or empty country name makes substring throw, so items that are not promoted need
        // a non-empty name.
        if(item.isIsPromotion())
            return mContext.getString(R.string.STR_PROMOTION);
        else
            return item.getCountryName().substring(0, 1);    // show the first letter of a country name in a header
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is given. Its holder is stored as the
        // view's tag and read back when the view is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_idd_1539_call_item, parent, false);
            holder.background = convertView.findViewById(R.id.background);
            holder.tvName = convertView.findViewById(R.id.tvName);
            holder.tvCode = convertView.findViewById(R.id.tvCode);
            holder.tvRate = convertView.findViewById(R.id.tvRate);
            holder.ivFlag = convertView.findViewById(R.id.ivFlag);
            holder.tvArrow = convertView.findViewById(R.id.tvArrow);
            holder.vClickHere = convertView.findViewById(R.id.vClickHere);
            holder.vClickHere.setOnClickListener(onClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IddCountry item = (IddCountry) getItem(position);
        // Re-tagged on every bind so that a recycled row hands the listener its current country.
        holder.vClickHere.setTag(item);
        holder.tvName.setText(item.getCountryName());
        // Example: code 65 is shown as "+65".
        holder.tvCode.setText("+" + item.getCountryCode());
        Log.i("IDD1539CallAdapter", "getView: country name "+item.getCountryName() );
        holder.ivFlag.setImageResource(CountriesManager.flagByName(item.getCountryName()));


            // Even positions use colorCellBackground1 and odd ones colorCellBackground2, e.g.
            // position 3 gets the second.
            if (position%2==0) {
                holder.background.setBackgroundColor(parent.getContext().getResources().getColor(R.color.colorCellBackground1));
            } else {
                holder.background.setBackgroundColor(parent.getContext().getResources().getColor(R.color.colorCellBackground2));
            }

        if(item.isIsPromotion())
            holder.vClickHere.setBackgroundResource(R.drawable.idd_1539_call_item_promotion_bg);
        else
            holder.vClickHere.setBackgroundResource(R.drawable.idd_1539_call_item_bg);

        return convertView;
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        // The base adapter supplies the header view; only its background colour is changed here.
        View header =  super.getHeaderView(position, convertView, parent);

        IddCountry item = (IddCountry) getItem(position);
        if(!item.isIsPromotion())
            header.setBackgroundColor(header.getResources().getColor(R.color.color1539RateBar));
        else
            header.setBackgroundColor(header.getResources().getColor(R.color.color1539RatePromotionBar));

        return header;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Caches the row's views so a reused row is filled without new lookups.
     */
    class ViewHolder {
        TextView tvName, tvCode, tvRate;
        ImageView ivFlag;
        ImageView ivSale;
        View tvArrow, vClickHere,background;
    }
}
