/*
 * Shows contacts in a sticky-header list, grouping rows by the first character of each contact's
 * sort letters. Rows reuse recycled views through a holder stored in the view tag, and each bind
 * fills the name, number and avatar and alternates the background color. The contacts themselves
 * come from the base adapter, which reads them back through getItem.
 */
package com.app.vivo.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.vivopay.R;

import java.util.ArrayList;

import pp.library.Contact.Contact;
import pp.library.CustomView.sortlistview.BaseStichyListHeadersAdapter;
import pp.library.GlideApp;

public class ContactAdapter extends BaseStichyListHeadersAdapter {

    private LayoutInflater inflater;

    public ContactAdapter(Context context, ArrayList data) {
        super(context, data);

        inflater = LayoutInflater.from(context);
    }

    /**
     * Supplies the sticky-header key for a row: "Smith" sort letters give "S". It returns null
     * when the contact has no sort letters, so such rows get no letter.
     */
    @Override
    public String getHeaderString(int position) {
        Contact c = (Contact)getItem(position);
        String letters = c.getSortLetters();
        if (letters == null || letters.length() == 0) {
            return null;
        }
        else {
            return letters.substring(0, 1);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse, so a new row is inflated and its
        // child views are looked up once and kept in the tag. Recycled rows skip those lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_contact_item, parent, false);
            holder.background = convertView.findViewById(R.id.background);
            holder.ivAvatar = convertView.findViewById(R.id.ivAvatar);
            holder.tvName = convertView.findViewById(R.id.tvName);
            holder.tvNumber = convertView.findViewById(R.id.tvNumber);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Contact c = (Contact)getItem(position);
        holder.tvName.setText(c.getName());
        holder.tvNumber.setText(c.getNumber());

        // Glide shows the placeholder avatar until the icon loads, and also keeps it when the icon
        // cannot be loaded.
        GlideApp.with(mContext).load(c.getIconUri()).placeholder(R.mipmap.picon_avatar).into(holder.ivAvatar);

        // Parity is taken from the position in the current, possibly filtered, list. Row 0 gets
        // colorCellBackground1 and row 1 gets colorCellBackground2, so the stripes shift when a
        // search changes the list.
        if (position % 2 == 0) {
            holder.background.setBackgroundColor(parent.getContext().getResources().getColor(R.color.colorCellBackground1));
        }
        else {
            holder.background.setBackgroundColor(parent.getContext().getResources().getColor(R.color.colorCellBackground2));

        }

        return convertView;
    }

    class ViewHolder {

        View background;

        ImageView ivAvatar;
        TextView tvName;
        TextView tvNumber;
    }
}
