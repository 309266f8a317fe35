/*
 * Lists a user's SIM lines with mobile number, serial, plan and expiry, colouring each row by its
 * expired and checked state. The adapter shows the caller's list and is itself the click listener
 * of every row. It stores each row's holder as the view tag, so a tap becomes a layout position
 * passed to OnItemClickInterface. In sim-replace mode, rows for expired lines are disabled so they
 * cannot be chosen.
 */
package com.app.vivopay.SimReplacement;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.vivopay.Data.OnItemClickInterface;
import com.app.vivopay.Data.UserInfo;
import com.app.vivopay.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pp.library.DateTime.DateTime;

public class UsersListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Compared against SimReplaceEntryActivity.TYPE_SIM_REPLACE; any other value leaves every row
     * enabled.
     */
    private int type;
    /**
     * The initial empty list is replaced by the constructor's argument, which is stored rather
     * than copied, so getItemCount and binding follow the caller's list.
     */
    private List<UserInfo> usersList = new ArrayList<>();
    private OnItemClickInterface onItemClickInterface;

    public UsersListAdapter(List<UserInfo> usersList, Context mContext, int type) {
        this.usersList = usersList;
        this.mContext = mContext;
        this.type = type;
    }

    /**
     * Bound rows only get a click listener if this is set; rows bound before it is set respond to
     * taps only after they are rebound.
     */
    public void setOnItemClickInterface(OnItemClickInterface onItemClickInterface) {
        this.onItemClickInterface = onItemClickInterface;
    }

    @Override
    public void onClick(View v) {
        // The tag is the holder attached in onBindViewHolder, and getLayoutPosition gives the
        // row's current place in the laid-out list.
        MembersViewHolder holder = (MembersViewHolder) v.getTag();
        int position = holder.getLayoutPosition();
        if (onItemClickInterface != null) {
            onItemClickInterface.onItemClick(v, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View myView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_members_list, parent, false);
        return (new MembersViewHolder(myView));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MembersViewHolder) {

            MembersViewHolder membersViewHolder = (MembersViewHolder) holder;
            UserInfo user = usersList.get(position);
            Log.i("UsersListAdapter", "onBindViewHolder: isCheked " + user.isChecked());
            membersViewHolder.numberTv.setText(user.getMobileNo());
            String simNumber =
                    String.format(mContext.getString(R.string.STR_SIM_NUMBER),
                            user.getSimSerialNo());
            membersViewHolder.simNumberTV.setText(simNumber);
            String plan =
                    String.format(mContext.getString(R.string.STR_SIM_PLAN),
                            user.getPlanName());
            membersViewHolder.simPlanTv.setText(plan);

            // A new formatter is built on every bind, giving a two-digit day/month and four-digit
            // year in English after parsing the server's date string.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            String expiryDate =
                    String.format(mContext.getString(R.string.STR_SIM_EXPIRYDATE),
                            formatter.format(DateTime.parseDateFromServer(user.getExpiryDate())));
            membersViewHolder.expirydateTv.setText(expiryDate);
            // A checked row is always plan_selected, whatever its expiry. An unchecked row is
            // plan_expired when expired and white otherwise.
            if (user.isExpired()) {
                membersViewHolder.parentlayout.setBackgroundColor(user.isChecked() ?
                        mContext.getResources().getColor(R.color.plan_selected) :
                        mContext.getResources().getColor(R.color.plan_expired));
            } else {
                membersViewHolder.parentlayout.setBackgroundColor(user.isChecked() ?
                        mContext.getResources().getColor(R.color.plan_selected) :
                        mContext.getResources().getColor(R.color.white));
            }

            // The status icon depends only on expiry, and the tick icon depends only on the
            // checked flag.
            membersViewHolder.simStatusImg.setBackground(user.isExpired() ?
                    mContext.getResources().getDrawable(R.mipmap.ic_plan_expired) :
                    mContext.getResources().getDrawable(R.mipmap.ic_plan_active));
            membersViewHolder.checkButton.setImageResource(user.isChecked() ?
                    R.mipmap.ficon_tick : R.mipmap.ficon_tickcircle);

            // Without an interface, no listener or tag is attached, so taps on the row do nothing.
            if (onItemClickInterface != null) {
                membersViewHolder.parentlayout.setOnClickListener(this);
                membersViewHolder.parentlayout.setTag(holder);
            }

            // Enabled state is set on every bind because holders are recycled; a disabled row from
            // an expired line would otherwise stay disabled when reused for an active one. A
            // disabled row delivers no clicks to onClick.
            if(type == SimReplaceEntryActivity.TYPE_SIM_REPLACE) {
                if(user.isExpired()){
                    membersViewHolder.parentlayout.setEnabled(false);
                }else {
                    membersViewHolder.parentlayout.setEnabled(true);
                }
            } else {
                membersViewHolder.parentlayout.setEnabled(true);

            }

        }
    }

    @Override
    public int getItemCount() {
        return usersList.size();
    }

    /**
     * Finds each child view once per inflated row, so binding only sets values on the cached
     * views.
     */
    private class MembersViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout parentlayout;
        TextView numberTv;
        ImageView simStatusImg;
        TextView simNumberTV, simPlanTv, expirydateTv;
        ImageView checkButton;

        public MembersViewHolder(View itemView) {
            super(itemView);
            parentlayout = itemView.findViewById(R.id.parentLayout);
            checkButton = itemView.findViewById(R.id.radioSelect);
            numberTv = itemView.findViewById(R.id.numberTv);
            simNumberTV = itemView.findViewById(R.id.simNumberTv);
            simPlanTv = itemView.findViewById(R.id.simPlanTv);
            expirydateTv = itemView.findViewById(R.id.simExpiryDateTV);
            simStatusImg = itemView.findViewById(R.id.statusImg);
        }
    }
}
