/*
 * Binds account setting rows, each with a label, an icon and an optional details arrow. It also
 * remembers the view bound to the last position, so the screen can measure whether that row is
 * fully on screen.
 */
package com.app.vivopay.Profile;

import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.vivopay.R;

import java.util.ArrayList;

import pp.library.NormalAdapter;
import pp.library.Utils.Screen;

public class AccountSettingsAdapter extends NormalAdapter {

    /**
     * The row view most recently bound to the last position; it is null until that row has been
     * bound once.
     */
    private View lastView;

    public AccountSettingsAdapter(Context context, ArrayList objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Reuses recycled row views and inflates a new one only when none is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_about_item, parent, false);
        }
        final SettingItem settingItem = (SettingItem)getItem(position);

        TextView tvName = convertView.findViewById(R.id.tvName);
        ImageView ivDetails = convertView.findViewById(R.id.ivDetails);
        ImageView ivImageType = convertView.findViewById(R.id.ivImageType);

        // A literal string takes priority; otherwise the strId resource is looked up.
        tvName.setText(settingItem.string != null ? settingItem.string : mContext.getString(settingItem.strId));

        // INVISIBLE rather than GONE keeps the arrow's space, so the row layout stays the same
        // with or without it.
        ivDetails.setVisibility(settingItem.isShowDetails ? View.VISIBLE : View.INVISIBLE);
        ivImageType.setImageResource(settingItem.resoirceId);

        if (position == getCount() - 1) {
            lastView = convertView;
        }

        return convertView;
    }

    public RectF getLastItemRect() {
        RectF rectangle = null;
        if (lastView != null) {
            rectangle = Screen.getRectF(lastView);
        }
        return rectangle;
    }

    public static class SettingItem {
        String string;
        int strId; // string id
        boolean isShowDetails;
        Class activityClass;
        int resoirceId;

        /**
         * This constructor sets neither strId nor an icon, so both stay 0 and the row relies on
         * the literal string.
         */
        public SettingItem(String item, boolean isShowDetails, Class activityClass) {
            this.string = item;
            this.isShowDetails = isShowDetails;
            this.activityClass = activityClass;
        }

        public SettingItem(int strId, boolean isShowDetails, Class activityClass, int resourceId) {
            this.strId = strId;
            this.isShowDetails = isShowDetails;
            this.activityClass = activityClass;
            this.resoirceId = resourceId;
        }
    }

}
