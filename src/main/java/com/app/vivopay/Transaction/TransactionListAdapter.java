/*
 * Binds Transaction objects from the list into reusable row views, caching each row's child views
 * in a ViewHolder stored as the view's tag. The row's label, icon, amount sign and colour all
 * derive from the transaction type string. TransactionDetailsActivity also uses the static lookups
 * getTypeRes and getStringRes for its summary bar.
 */
package com.app.vivopay.Transaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.Transaction;
import com.app.vivopay.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import pp.library.DateTime.DateTime;
import pp.library.NormalAdapter;

public class TransactionListAdapter extends NormalAdapter {
    public TransactionListAdapter(Context context, ArrayList list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated only when no recycled one is offered; otherwise the holder is taken
        // from the tag, which avoids repeated inflation and findViewById calls while scrolling.
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_transation_item, parent, false);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Transaction transaction = (Transaction) getItem(position);

        Date transactionDate = DateTime.parseDateFromServer(transaction.getTransactionDate());
        holder.tvDay.setText(DateTime.dateTimeString(transactionDate, new SimpleDateFormat("dd", Locale.ENGLISH)));
        holder.tvMonth.setText(DateTime.dateTimeString(transactionDate, new SimpleDateFormat("MMM", Locale.ENGLISH)));
        holder.tvTime.setText(DateTime.dateTimeString(transactionDate, new SimpleDateFormat("hh.mma", Locale.ENGLISH)));

        // A 0 from getStringRes means there is no translated label, so the raw type string is
        // shown.
        if(getStringRes(transaction.getTransactionType()) == 0) {
            holder.tvType.setText(transaction.getTransactionType());
        } else {
            holder.tvType.setText(getStringRes(transaction.getTransactionType()));
        }
        String mobileNO = transaction.getMobileNO();
        String number = AppRepository.numberWithType(mContext, mobileNO, transaction.getType());

        holder.tvNumber.setText(number);
        holder.ivType.setImageResource(getTypeRes(transaction.getTransactionType()));
        // Types containing "received" show the plain value, and all others get a "-" prefix:
        // "Credit Transfer" with value "10.00" reads "-10.00" in the negative colour.
        holder.tvAmount.setText((isPositive(transaction.getTransactionType()) ? "" : "-") + transaction.getValue());
        holder.tvAmount.setTextColor(getColor(transaction.getTransactionType()));
        holder.tvStatus.setVisibility(transaction.getTransactionType().equalsIgnoreCase("Credit Received") ? View.GONE : View.VISIBLE);

        return convertView;
    }

    /**
     * A case-insensitive substring test, so "Credit Received" and "credit received" both count as
     * incoming.
     */
    public boolean isPositive(String type) {
        if(type.toLowerCase().contains("received")) {
            return true;
        }
        return false;
    }

    public int getColor(String type) {
        int id = isPositive(type) ? R.color.colorHistoryPositive : R.color.colorHistoryNegative;
        return mContext.getResources().getColor(id);
    }

    String getString(int resId) {
        return mContext.getResources().getString(resId);
    }

    /**
     * The switch matches exact, case-sensitive strings, and a null type throws
     * NullPointerException. Two spellings of the serial-number update share one icon, and unknown
     * types return 0.
     */
    public static int getTypeRes(String type) {
        switch (type) {
            case "Credit Received":
                return R.mipmap.bicon_h_credittopup;
            case "Credit Transfer":
                return R.mipmap.bicon_h_credittransfer;
            case "Purchase VAS":
                return R.mipmap.bicon_h_simvas;
            case "SIM Card Activation":
                return R.mipmap.bicon_h_simcard;
            case "SIM Registration":
            case "Renew SIM":
                return R.mipmap.bicon_h_simplan;
            case "Update Sim Serial Number":
            case "UPdate Sim Serial Number":
                return R.mipmap.bicon_h_simreplacement;
        }
        return 0;
    }

    /**
     * Only three types have localized labels; every other type returns 0, and callers then fall
     * back to the raw type.
     */
    public static int getStringRes(String type) {
        switch (type) {
            case "Credit Received":
                return R.string.STR_CREDIT_RECEIVED;
            case "Credit Transfer":
                return R.string.STR_CREDIT_TRANSFER;
            case "SIM Card Activation":
                return R.string.STR_SIM_CARD_ACTIVATION;
        }
        return 0;
    }

    /**
     * Holds one row's child views so getView can rebind the row without searching the view tree.
     */
    class ViewHolder {
        private TextView tvDay, tvMonth, tvTime, tvNumber, tvType, tvAmount, tvStatus;
        private ImageView ivType;

        private void initView(View view) {
            tvDay = view.findViewById(R.id.tvDay);
            tvMonth = view.findViewById(R.id.tvMonth);
            tvTime = view.findViewById(R.id.tvTime);
            ivType = view.findViewById(R.id.ivType);
            tvType = view.findViewById(R.id.tvType);
            tvNumber = view.findViewById(R.id.tvNumber);
            tvAmount = view.findViewById(R.id.tvAmount);
            tvStatus = view.findViewById(R.id.tvStatus);
        }
    }
}
