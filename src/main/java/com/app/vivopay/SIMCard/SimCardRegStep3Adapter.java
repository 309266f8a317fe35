/*
 * Renders one row per SimPlanInfo for the plan list and keeps the chosen plan in curr. getView
 * draws each row's tick from the item's check flag and records the checked item in curr. setSel
 * and onCheckedChanged move the check flag from curr to the new plan, and getCheckSimPlan hands
 * curr to callers. A plan whose isBeeUnlimitedPlanExists is true is drawn greyed out with a
 * disabled tick, and setSel refuses to select it.
 */
package com.app.vivopay.SIMCard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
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

import java.text.DecimalFormat;
import java.util.ArrayList;

import pp.library.GlideApp;
import pp.library.NormalAdapter;

public class SimCardRegStep3Adapter extends NormalAdapter implements CompoundButton.OnCheckedChangeListener {
    /**
     * Plan last selected by setSel or onCheckedChanged, or last drawn as checked by getView; null
     * until one of these happens.
     */
    private SimPlanInfo curr;
    /**
     * Always prints two decimals, for example 6.5 becomes "6.50" and 6 becomes "6.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public SimCardRegStep3Adapter(Context mContext, ArrayList listData) {
        super(mContext, listData);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups in
        // initView run only once per inflated row.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_sim_step3_item, parent, false);
            holder = new ViewHolder();
            holder.initView(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SimPlanInfo info = (SimPlanInfo) getItem(position);
        // Assigning curr while drawing keeps it in step with check flags set outside the adapter;
        // if several items are flagged, the last one drawn wins.
        if (info.isCheck()) {
            curr = info;
            holder.chSim.setImageResource(R.mipmap.ficon_tick);
        } else {
            holder.chSim.setImageResource(R.mipmap.ficon_tickcircle);
        }

        // Both branches set all four properties, because a recycled row may still carry the
        // disabled look of the plan it showed before.
        if (info.isBeeUnlimitedPlanExists()) {
            holder.tvAlredySubsribed.setVisibility(View.VISIBLE);
            holder.chSim.setEnabled(false);
            holder.parentLayout.setBackgroundColor(Color.parseColor("#F7F6F6"));
            holder.tvState.setBackground(mContext.getResources().getDrawable(R.drawable.sim_disable_bg));
        } else {
            holder.parentLayout.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            holder.chSim.setEnabled(true);
            holder.tvAlredySubsribed.setVisibility(View.GONE);
            holder.tvState.setBackground(mContext.getResources().getDrawable(R.drawable.sim_hot_bg));
        }

        // The tag lets onCheckedChanged find the plan that belongs to a tapped button.
        holder.chSim.setTag(info);
        GlideApp.with(view.getContext()).load(info.getLogo()).placeholder(R.mipmap.picon_avatar).into(holder.imgvSim);
        holder.tvTitle.setText(info.getName());
        holder.tvDescryption.setText(info.getDescribe());
        // The price string goes through strToFloat and then the two-decimal format, for example
        // "6.5" shows as "S$6.50".
        holder.tvAmount.setText("S$" + decimalFormat.format(SimCardRegFragment.strToFloat((info.getPrice()))));

        String month = " " + holder.tvType.getContext().getString(R.string.STR_MONTH_PACKAGE);
        holder.tvPackage.setText(info.getMonth() + month);

        float discountRate = info.getDiscountRate();
        // A rate below 0.001 counts as no discount, so the struck-through usual price and the off
        // label are both hidden.
        if (discountRate < 0.001) {
            holder.tvType.setVisibility(View.GONE);
            holder.tvState.setVisibility(View.GONE);
        } else {
            float usualPrice = info.getPriceBeforeDiscount();
            String usual = String.format(holder.tvType.getContext().getString(R.string.STR_USUAL), String.valueOf(usualPrice));
            holder.tvType.setText(usual);
            // Paint.setFlags replaces the whole flag set with strike-through alone rather than
            // adding it to the existing flags.
            holder.tvType.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // The cast truncates, so a rate of 15.9 is shown as 15.
            String discount = String.format(holder.tvType.getContext().getString(R.string.STR_OFF), String.valueOf((int) discountRate));
            holder.tvState.setText(discount);
            holder.tvType.setVisibility(View.VISIBLE);
            holder.tvState.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * The color argument is a resource id, not a color value, and the view must already have a
     * background. mutate lets the tint change this view's drawable without affecting others that
     * share its state, and DrawableCompat.wrap makes tinting work through the support library.
     */
    public static void setBgColor(View view, int color) {
        Drawable bgDrawable = view.getBackground();
        bgDrawable = bgDrawable.mutate();
        bgDrawable = DrawableCompat.wrap(bgDrawable);
        DrawableCompat.setTintList(bgDrawable, ColorStateList.valueOf(view.getResources().getColor(color)));
        view.setBackground(bgDrawable);
    }

    public SimPlanInfo getCheckSimPlan() {
        return curr;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        if (!isCheck) {
            return;
        }

        Object tag = compoundButton.getTag();
        if (tag != null && tag instanceof SimPlanInfo) {
            SimPlanInfo info = (SimPlanInfo) tag;

            if (curr != null) {
                curr.setCheck(false);
            }

            info.setCheck(true);
            curr = info;

            notifyDataSetChanged();
        }
    }

    /**
     * Out-of-range positions are ignored. A plan whose isBeeUnlimitedPlanExists is true leaves the
     * check flags and curr unchanged.
     */
    public void setSel(int pos) {
        // Valid positions run from 0 to getCount()-1, so with 5 items only 0 to 4 pass. setSel
        // does not redraw, so callers follow it with notifyDataSetChanged.
        if (pos < 0 || pos > getCount() - 1) {
            return;
        }

        SimPlanInfo simPlanInfo = (SimPlanInfo) getItem(pos);
        if (!simPlanInfo.isBeeUnlimitedPlanExists()) {
            if (curr == null) {
                simPlanInfo.setCheck(true);
            } else {
                curr.setCheck(false);
                simPlanInfo.setCheck(true);
            }
            curr = simPlanInfo;
        }
    }

    /**
     * Holds the row's child views, looked up once by initView when the row is inflated.
     */
    class ViewHolder {
        private ImageView chSim;
        private ImageView imgvSim;
        private TextView tvTitle;
        private TextView tvDescryption;
        private TextView tvType;
        private TextView tvAmount;
        private TextView tvState;
        private TextView tvPackage;
        private TextView tvAlredySubsribed;
        private LinearLayout parentLayout;

        private void initView(View parent) {
            chSim = parent.findViewById(R.id.chSim);
            imgvSim = parent.findViewById(R.id.imgvSim);
            tvTitle = parent.findViewById(R.id.tvTitle);
            tvDescryption = parent.findViewById(R.id.tvDescryption);
            tvType = parent.findViewById(R.id.tvType);
            tvAmount = parent.findViewById(R.id.tvAmount);
            tvState = parent.findViewById(R.id.tvState);
            tvPackage = parent.findViewById(R.id.tvPackage);
            tvAlredySubsribed = parent.findViewById(R.id.tvAlredySubsribed);
            parentLayout = parent.findViewById(R.id.parentLayout);
        }
    }
}
