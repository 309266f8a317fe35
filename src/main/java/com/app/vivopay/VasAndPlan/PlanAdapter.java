/*
 * Renders SIM plans as selectable rows and tracks which single plan is chosen. Selection lives in
 * each SimPlanInfo's check flag plus the curr reference: setSel and onCheckedChanged move the flag
 * from curr to the new item. getView also adopts any item it draws as checked, so a flag set
 * before display becomes the current choice once that row is drawn. getCheckSimPlan exposes curr
 * to the activity, and plans the user already has are drawn greyed and skipped by setSel.
 */
package com.app.vivopay.VasAndPlan;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.vivopay.Data.SimPlanInfo;
import com.app.vivopay.R;
import com.app.vivopay.SIMCard.SimCardRegFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;

import pp.library.GlideApp;
import pp.library.NormalAdapter;

public class PlanAdapter extends NormalAdapter<SimPlanInfo> implements CompoundButton.OnCheckedChangeListener {

    /**
     * Chosen plan; null until a row is drawn checked or a plan is selected.
     */
    private SimPlanInfo curr;
    /**
     * Two fixed decimals, so a price string 12.5 is shown as S$12.50.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public PlanAdapter(Context context, ArrayList<SimPlanInfo> items) {
        super(context, items);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row builds its holder once and stores it as the tag; a recycled row reuses it, so
        // every field below must be reset for each position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_sim_step3_item, parent,
                    false);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SimPlanInfo info = getItem(position);

        if (info.isCheck()) {
            // Drawing a checked item makes it current, which is how a pre-checked plan becomes the
            // selection.
            curr = info;
            holder.chSim.setImageResource(R.mipmap.ficon_tick);
        } else {
            holder.chSim.setImageResource(R.mipmap.ficon_tickcircle);
        }
        holder.tvPackage.setVisibility(View.GONE);
        // The tag carries the item so onCheckedChanged can tell which plan a button belongs to.
        holder.chSim.setTag(info);

        GlideApp.with(convertView.getContext()).load(info.getLogo()).placeholder(R.mipmap.picon_avatar).into(holder.imgvSim);
        holder.tvTitle.setText(info.getName());
        holder.tvDescryption.setText(info.getDescribe());
        holder.tvAmount.setText("S$"+decimalFormat.format(SimCardRegFragment.strToFloat(info.getPrice())));
        String month = holder.tvType.getContext().getString(R.string.STR_PER_MONTH);
        String monthsText = String.valueOf(info.getMonth());
        monthsText = monthsText+ " "+month;
        // A month count of 3 gives "3 " followed by the per-month string.
        holder.tvType.setText(monthsText);

        // State New in any letter case shows the NEW badge, any other state shows HOT; subscribed
        // plans get a grey badge either way.
        if(info.getState().equalsIgnoreCase("New")){
            holder.tvState.setText(R.string.STR_NEW);
            if(info.isBeeUnlimitedPlanExists()){
                setBgColor(holder.tvState, R.color.gray);
            }else{
                setBgColor(holder.tvState, R.color.colorNew);
            }
        }else{
            holder.tvState.setText(R.string.STR_HOT);
            if(info.isBeeUnlimitedPlanExists()){
                setBgColor(holder.tvState, R.color.gray);
            }else{
                setBgColor(holder.tvState, R.color.colorHot);
            }
        }

        // Plans the user already subscribes to are greyed out and cannot be selected
        if (info.isBeeUnlimitedPlanExists()){

            holder.tvAlredySubsribed.setVisibility(View.VISIBLE);
            holder.chSim.setEnabled(false);
            holder.parentLayout.setBackgroundColor(Color.parseColor("#F7F6F6"));

        }else {

            // Both branches set visibility, enablement and background because a recycled row may
            // still carry the other state.
            holder.parentLayout.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            holder.chSim.setEnabled(true);
            holder.tvAlredySubsribed.setVisibility(View.GONE);
        }

        return convertView;
    }

    public static void setBgColor(View view, int color) {
        // mutate gives this view its own drawable copy, so the tint does not spread to other views
        // sharing the same background resource.
        Drawable drawable = view.getBackground().mutate();
        drawable = DrawableCompat.wrap(drawable);
        int c = view.getResources().getColor(color);
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(c));
        view.setBackground(drawable);
    }

    public SimPlanInfo getCheckSimPlan() {
        return curr;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        // Only checked events matter; the previous item is unchecked here directly.
        if (!isCheck)
            return;
        Object item = compoundButton.getTag();
        if (item != null && item instanceof SimPlanInfo) {
            SimPlanInfo simPlanInfo = (SimPlanInfo) item;
            simPlanInfo.setCheck(true);
            if (curr != null)
                curr.setCheck(false);
            curr = simPlanInfo;
            notifyDataSetChanged();
        }
    }

    public void setSel(int id) {
        // Out-of-range indices are ignored, so id 5 with five items does nothing.
        if (id < 0 || id > getCount() - 1)
            return;
        SimPlanInfo item = getItem(id);

        // Subscribed plans are skipped entirely, leaving curr and all flags unchanged; the caller
        // still refreshes the list.
        if (!item.isBeeUnlimitedPlanExists()) {

            if (curr == null) {
                item.setCheck(true);
            } else {
                curr.setCheck(false);
                item.setCheck(true);
            }
            curr = item;
        }
    }

    class ViewHolder {
        private TextView tvPackage;
        private ImageView chSim;
        private ImageView imgvSim;
        private TextView tvTitle;
        private TextView tvDescryption;
        private TextView tvType;
        private TextView tvAmount;
        private TextView tvState;
        private TextView tvAlredySubsribed;
        private LinearLayout parentLayout;


        private void initView(View view) {
            tvPackage = view.findViewById(R.id.tvPackage);
            chSim = view.findViewById(R.id.chSim);
            imgvSim = view.findViewById(R.id.imgvSim);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDescryption = view.findViewById(R.id.tvDescryption);
            tvType = view.findViewById(R.id.tvType);
            tvAmount = view.findViewById(R.id.tvAmount);
            tvState = view.findViewById(R.id.tvState);

            tvAlredySubsribed = view.findViewById(R.id.tvAlredySubsribed);
            parentLayout = view.findViewById(R.id.parentLayout);

        }
    }
}
