package com.app.vivopay.Main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.User;
import com.app.vivopay.R;

import me.majiajie.pagerbottomtabstrip.internal.RoundMessageView;

/**
 * Backs the home-screen grid of tiles. Each item is an int pair {string resource, icon resource},
 * and the string id also identifies the tile when it is clicked.
 */
public class ChannelsGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private GridView gridView;
    private int[][] items = null;
    private int unreadCount = 0;

    public ChannelsGridViewAdapter(GridView gridView, Context context) {
        mContext = context;
        this.gridView = gridView;
        // Ten tiles are always shown. This count must equal the number of rows written below, or a
        // write runs past the array.
        int iTotalNum = 10;
        /*
         * some functions are shown or hidden according to the user level
         */

        User user = AppRepository.getUser();
        boolean displayPartnerPage = false;
        if (user != null) {
            String level = user.getLevel();
            // Any level other than "1" adds the "place order" tile.
            if (!level.equalsIgnoreCase("1")) {
                displayPartnerPage = true;
                iTotalNum += 1;
            }
            // A level starting with 4C adds the SIM replacement tile. For example, level "1" gives
            // 10 tiles, level "2" gives 11, and level "4C" gives 12.
            if (level.startsWith("4C") || level.startsWith("4c")) {
                iTotalNum += 1;
            }
        }

        // Each row is {string resource id, icon resource id}. Rows are filled in display order.
        items = new int[iTotalNum][2];
        int indexCount = 0;
        items[indexCount][0] = R.string.STR_CREDIT_TRANSFER;
        items[indexCount++][1] = R.mipmap.bicon_credit_transfer;

        String acLevel = user != null ? user.getLevel() : "";
        // Only one of the three tiles below is added, so this branch never changes the count.
        if (acLevel.startsWith("2") || acLevel.startsWith("3")) {
            items[indexCount][0] = R.string.STR_REFER_A_SIM_RESELLER;
            items[indexCount++][1] = R.mipmap.bicon_be_seller;
        } else {
            if (acLevel.startsWith("4b") || acLevel.startsWith("5b") || acLevel.startsWith("4B") || acLevel.startsWith("5B")) {
                items[indexCount][0] = R.string.STR_BE_A_SIM_RESELLER;
                items[indexCount++][1] = R.mipmap.bicon_be_seller;
            } else {
                items[indexCount][0] = R.string.STR_SIMCARD_REGISTRATION;
                items[indexCount++][1] = R.mipmap.bicon_simcard;
            }
        }

        items[indexCount][0] = R.string.STR_BUY_A_PLAN;
        items[indexCount++][1] = R.mipmap.bicon_membership;

        items[indexCount][0] = R.string.STR_BUY_A_VAS;
        items[indexCount++][1] = R.mipmap.bicon_simvas;

        if (acLevel.startsWith("4C") || acLevel.startsWith("4c")) {
            items[indexCount][0] = R.string.STR_SIM_REPLACEMENT;
            items[indexCount++][1] = R.mipmap.bicon_simreplacement;
        }

        items[indexCount][0] = R.string.STR_APP_SERVICES;
        items[indexCount++][1] = R.mipmap.ic_sell_app_services;

        if (displayPartnerPage) {
            items[indexCount][0] = R.string.STR_PLACE_ORDER;
            items[indexCount++][1] = R.mipmap.bicon_orderform;
        }

        items[indexCount][0] = R.string.STR_MY_PARTNERS;
        items[indexCount++][1] = R.mipmap.bicon_partners;

        items[indexCount][0] = R.string.STR_TRANSACTION_HISTORY;
        items[indexCount++][1] = R.mipmap.bicon_history;

        items[indexCount][0] = R.string.STR_FAQ;
        items[indexCount++][1] = R.mipmap.bicon_faq;

        items[indexCount][0] = R.string.STR_NOTIFICATION;
        items[indexCount++][1] = R.mipmap.bicon_notification;

        items[indexCount][0] = R.string.STR_FEEDBACK;
        items[indexCount++][1] = R.mipmap.bicon_feedback;
    }

    /**
     * Negative counts are ignored, so the -1 "not yet known" value kept by the activity never
     * reaches the badge.
     */
    public void updateUnreadCount(int count) {
        if (count < 0) {
            return;
        }

        unreadCount = count;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the {string id, icon id} pair for the tile.
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.grid_channels_item, parent, false);
        }

        // Every call resizes the cell to one column's width, including reused views.
        ViewGroup.LayoutParams params = getLayoutParams(convertView);
        convertView.setLayoutParams(params);

        int[] data = (int[]) getItem(position);
        ImageView itemIcon = convertView.findViewById(R.id.itemIcon);
        itemIcon.setImageResource(data[1]);

        TextView tv = convertView.findViewById(R.id.itemText);
        String text = convertView.getResources().getString(data[0]).toUpperCase();
        tv.setText(text);

        RoundMessageView messages = convertView.findViewById(R.id.messages);
        int rid = data[0];
        // Views are recycled. Setting 0 for every other tile stops the notification badge from
        // showing up on whatever tile reuses that view.
        if (rid == R.string.STR_NOTIFICATION) {
            messages.setMessageNumber(unreadCount);
        } else {
            messages.setMessageNumber(0);
        }

        return convertView;
    }

    /**
     * Column width is the grid width minus the gaps between columns, divided by the column count.
     * For example, 1000 px with 3 columns and 20 px spacing gives (1000 − 40) / 3 = 320. Integer
     * division drops the remainder.
     */
    private ViewGroup.LayoutParams getLayoutParams(View view) {
        int gridWidth = gridView.getMeasuredWidth();
        int usableWidth = gridWidth - (gridView.getHorizontalSpacing() * (gridView.getNumColumns() - 1));
        int newWidth = usableWidth / gridView.getNumColumns();

        // These params come from inflating with the parent (not attached). That is why they
        // already exist here and can be changed in place.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = newWidth;
        // Only the width is fixed. The height follows the content.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        return layoutParams;
    }
}
