/*
 * Drives a bar of four preset-amount labels, each with its own background color, showing amounts
 * from the server and reporting the tapped amount through OnAmountSelect. setAmounts stores each
 * amount entry in its label's tag and attaches the click listener, and onClick reads the entry
 * back from the tag.
 */
package com.app.vivopay.Transfer;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.app.vivopay.Data.Amounts;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.R;

import java.util.ArrayList;

public class TransferAmountView implements View.OnClickListener {
    public interface OnAmountSelect {
        void OnAmountSelect(double amount);
    }

    private ArrayList<TextView> textViews;
    private TextView tvAmount1;
    private TextView tvAmount2;
    private TextView tvAmount3;
    private TextView tvAmount4;

    private View parentView;

    private OnAmountSelect onAmountSelect;

    public TransferAmountView(View view) {
        parentView = view;
        textViews = new ArrayList<>();
        initView(view);
    }

    private int getColor(int id) {
        return parentView.getResources().getColor(id);
    }

    private void initView(View view) {
        tvAmount1 = view.findViewById(R.id.tvAmount1);
        tvAmount2 = view.findViewById(R.id.tvAmount2);
        tvAmount3 = view.findViewById(R.id.tvAmount3);
        tvAmount4 = view.findViewById(R.id.tvAmount4);

        textViews.add(tvAmount1);
        textViews.add(tvAmount2);
        textViews.add(tvAmount3);
        textViews.add(tvAmount4);

        ((GradientDrawable)tvAmount1.getBackground()).setColor(getColor(R.color.colorAmount1));
        ((GradientDrawable)tvAmount2.getBackground()).setColor(getColor(R.color.colorAmount2));
        ((GradientDrawable)tvAmount3.getBackground()).setColor(getColor(R.color.colorAmount3));
        ((GradientDrawable)tvAmount4.getBackground()).setColor(getColor(R.color.colorAmount4));
    }

    public void setAmounts(Amounts amounts) {
        // The bar shows only when there are exactly four entries, one per label; for example,
        // three entries hide the whole bar.
        if(amounts == null || amounts.getDataList() == null || amounts.getDataList().size() != 4) {
            parentView.setVisibility(View.GONE);
        } else {
            parentView.setVisibility(View.VISIBLE);
            for(int i=0; i<amounts.getDataList().size(); i++) {
                TextView textView = textViews.get(i);
                Amounts.DataListBean listBean = amounts.getDataList().get(i);
                // The tag carries the entry so onClick can recover the amount without an index
                // lookup.
                textView.setTag(listBean);
                textView.setText(AppRepository.getAmountString(listBean.getCurrencySymbol(), listBean.getAmount()));
                textView.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Click listeners are attached only in setAmounts, after the tag is set, so the tag is
        // present for any click.
        Amounts.DataListBean listBean = (Amounts.DataListBean)v.getTag();
        if(onAmountSelect != null) {
            onAmountSelect.OnAmountSelect(listBean.getAmount());
        }
    }

    public void setOnAmountSelect(OnAmountSelect onAmountSelect) {
        this.onAmountSelect = onAmountSelect;
    }
}
