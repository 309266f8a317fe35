/*
 * Binds a list of ComboModel entries into a RecyclerView, one list_add_ons_item row each, showing
 * a flag image, a country-based name and an optional New/Hot/Promo tag. Row 0 also shows the
 * section header and the details block, whose subtitle comes from
 * AddOnsComboEnterActivity.ComboTile. Taps are forwarded with their position to an
 * OnItemClickInterface. Only rows bound after setOnItemClickInterface has been called get the
 * click listener.
 */
package com.app.vivopay.VasAndPlan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.vivopay.Data.ComboModel;
import com.app.vivopay.Data.OnItemClickInterface;
import com.app.vivopay.R;

import java.util.ArrayList;

import pp.library.GlideApp;

/**
 * The adapter itself is the shared click listener for every row; the holder stored as the view's
 * tag identifies which row was tapped.
 */
public class ComboAdapter extends RecyclerView.Adapter<ComboAdapter.ViewHolder> implements View.OnClickListener {

    private LayoutInflater layoutInflater;
    private ArrayList<ComboModel> items;
    private OnItemClickInterface onItemClickInterface;
    private Context mContext;

    public ComboAdapter(Context context, ArrayList<ComboModel> list) {

        this.layoutInflater = LayoutInflater.from(context);
        // The list is kept by reference, so changes to it need the usual RecyclerView notify calls
        // before they show.
        this.items = list;
        this.mContext = context;
    }

    @Override
    public ComboAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.list_add_ons_item, parent, false);
        return new ComboAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ComboAdapter.ViewHolder holder, int position) {

        ComboModel combo = items.get(position);

        // only the first item shows the section header and combo details
        if (position == 0) {

            holder.comboDetailsLayout.setVisibility(View.VISIBLE);
            holder.tvHead.setVisibility(View.VISIBLE);
        } else {
            // Hiding has to be explicit because holders are recycled, and a holder that last
            // showed row 0 would otherwise keep the header visible.
            holder.tvHead.setVisibility(View.GONE);
            holder.comboDetailsLayout.setVisibility(View.GONE);
        }

        holder.comboSubTitle.setText(AddOnsComboEnterActivity.ComboTile);

        holder.tvHead.setText("Bee Combo");

        holder.tvName.setText(combo.getCountryName() + " Bee Combo");

        // The placeholder drawable is shown until the flag image from the URL has loaded.
        GlideApp.with(mContext).load(combo.getCountryFlagUrl())
                .placeholder(R.drawable.sicon_simlocaldata).into(holder.imgvLogo);


        // The tag is made visible again first because a recycled holder may have had it hidden.
        // Any tag type other than the three Const flags hides it.
        holder.comboTag.setVisibility(View.VISIBLE);
        if(combo.getTagType() == Const.FLAG_NEW) {
            holder.comboTag.setText("New");
            holder.comboTag.setBackgroundResource(R.drawable.new_flag);
        } else if(combo.getTagType() == Const.FLAG_HOT) {
            holder.comboTag.setText("Hot");
            holder.comboTag.setBackgroundResource(R.drawable.hot_flag);
        } else if(combo.getTagType() == Const.FLAG_PROMO) {
            holder.comboTag.setText("Promo");
            holder.comboTag.setBackgroundResource(R.drawable.promo_flag);
        } else {
            holder.comboTag.setVisibility(View.GONE);
        }


        if (onItemClickInterface != null) {
            holder.llParent.setOnClickListener(this);
            // Storing the holder as the tag lets onClick recover its current position without
            // holding a separate index.
            holder.llParent.setTag(holder);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ComboModel getItem(int i) {
        return items.get(i);
    }

    @Override
    public void onClick(View v) {
        ComboAdapter.ViewHolder holder = (ComboAdapter.ViewHolder) v.getTag();
        // Position as currently laid out, read at tap time, so it stays correct after rows move.
        int position = holder.getLayoutPosition();
        if (null != onItemClickInterface) {
            onItemClickInterface.onItemClick(v, position);
        }
    }

    public void setOnItemClickInterface(OnItemClickInterface onItemClickInterface) {
        this.onItemClickInterface = onItemClickInterface;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private ImageView imgvLogo;
        private View viewLine;
        private TextView tvHead;
        private View llParent;
        private LinearLayout comboDetailsLayout;
        private TextView comboSubTitle;
        private TextView comboTag;

        public ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            imgvLogo = itemView.findViewById(R.id.imgvLogo);
            viewLine = itemView.findViewById(R.id.viewLine);
            tvHead = itemView.findViewById(R.id.tvHead);
            llParent = itemView.findViewById(R.id.llParent);
            comboDetailsLayout = itemView.findViewById(R.id.comboDetailsLayout);
            comboTag = itemView.findViewById(R.id.ivNew);
            comboSubTitle = itemView.findViewById(R.id.comboSubTitle);
        }
    }
}
