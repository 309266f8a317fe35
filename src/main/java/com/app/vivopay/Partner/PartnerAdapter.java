/*
 * Shows a partner list with sticky section headers. The base adapter owns the data and the
 * context, and this class supplies a header letter and the row view for each position. Rows are
 * built once and then recycled through a ViewHolder kept in the view's tag.
 */
package com.app.vivopay.Partner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.PartnerLite;
import com.app.vivopay.Data.PartnerRemark;
import com.app.vivopay.R;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import pp.library.CustomView.sortlistview.BaseStichyListHeadersAdapter;
import pp.library.CustomView.sortlistview.HanziToPinyin;
import pp.library.GlideApp;

/**
 * List adapter with sticky section headers for partners; each row is a PartnerLite and the header
 * is the first letter of the pinyin of its nickname, the name the list is sorted by.
 */
public class PartnerAdapter extends BaseStichyListHeadersAdapter {

    /**
     * Made once from the constructor's context and reused for every row that has to be inflated.
     */
    private LayoutInflater inflater;

    public PartnerAdapter(Context context, ArrayList data) {
        super(context, data);

        inflater = LayoutInflater.from(context);

    }

    /**
     * Takes the first character of the pinyin of the partner's display name; an empty or null
     * pinyin gives null, so that row has no header letter.
     */
    @Override
    public String getHeaderString(int position) {
        PartnerLite partner = (PartnerLite) getItem(position);
        String pinyin = HanziToPinyin.getFirstPinYin(PartnerRemark.getNickName(partner));
        if (pinyin == null || pinyin.length() == 0) return null;
        return pinyin.substring(0, 1);
    }

    /**
     * A recycled rowView already carries its ViewHolder in its tag, so findViewById runs only for
     * newly inflated rows.
     */
    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        final ViewHolder holder;
        if (rowView == null) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.layout_parnter_item, parent, false);
            holder.background = (LinearLayout) rowView.findViewById(R.id.background);
            holder.ivAvatar = rowView.findViewById(R.id.ivAvatar);
            holder.tvName = rowView.findViewById(R.id.tvName);
            holder.tvCompany = rowView.findViewById(R.id.tvCompany);
            holder.tvNumber = rowView.findViewById(R.id.tvNumber);
            holder.tvType = rowView.findViewById(R.id.tvType);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        PartnerLite item = (PartnerLite) getItem(position);
        holder.tvName.setText(PartnerRemark.getNickName(item));
        holder.tvNumber.setText(AppRepository.fixedNumber(item.getMobileNo()));
        holder.tvCompany.setText(item.getCompany());
        // The type badge shows only when the type is "Supplier", in any letter case.
        holder.tvType.setVisibility(item.getType().equalsIgnoreCase("Supplier") ? View.VISIBLE : View.GONE);
        // Glide replaces any earlier request on the same ImageView, so a recycled row never ends
        // up showing the avatar of a partner it held before.
        GlideApp.with(mContext)
                .load(item.getProfilePicture())
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.mipmap.picon_avatar)
                .into(holder.ivAvatar);

        // Rows alternate colours by position: for example, 0 and 2 get colour 1, and 1 and 3 get
        // colour 2.
        if (position % 2 == 0) {
            holder.background.setBackgroundColor(parent.getContext().getResources().getColor(R.color.colorCellBackground1));
        } else {
            holder.background.setBackgroundColor(parent.getContext().getResources().getColor(R.color.colorCellBackground2));
        }
        return rowView;
    }

    /**
     * Holds the row's child views so they are looked up once per inflated row.
     */
    class ViewHolder {

        View background;
        ImageView ivAvatar;
        TextView tvName;
        TextView tvNumber;
        TextView tvCompany;
        TextView tvType;
    }
}
