/*
 * Lists notification summaries in a swipe-enabled list. They are fetched from the server on resume
 * while the list is empty. Swiping a row reveals a delete button whose icon is a bitmap snapshot
 * of the vDelete view, and confirming it deletes on the server before removing the row. Tapping a
 * row marks it read locally, lowers the unread count and opens the details screen with the row as
 * JSON. Each time the unread count changes it is written into the activity result under "Unread",
 * so the last value is what the caller receives.
 */
package com.app.vivopay.Notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivopay.Data.NotificationLite;
import com.app.vivopay.Network.Network;
import com.app.vivopay.R;
import com.google.gson.Gson;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import pp.library.DateTime.DateTime;
import pp.library.Dialog.PPDialogManager;
import pp.library.Networks.NormalCallback;
import pp.library.NormalAdapter;

public class NotificationsActivity extends BasicActivity {

    private SlideAndDragListView listView;
    private View vDelete;
    private NotificationAdapter notificationAdapter;
    /**
     * Kept equal to the number of rows whose status is "new". Every change goes through
     * updateUnreadCount so the result intent stays in step.
     */
    private int unreadCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        setTitle(R.string.STR_NOTIFICATION);

        initView();

        // The adapter starts with no items and is filled by updateNotifications. It is attached to
        // the list only once the window first gains focus.
        notificationAdapter = new NotificationAdapter(this, null);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NotificationLite lite = (NotificationLite) notificationAdapter.getItem(position);
                boolean isNew = false;
                // Only rows whose status is "new" (any case) change the count. The status is
                // flipped to "old" in memory, so on return onResume's redraw drops the row's
                // badge.
                if (lite.getStatus().equalsIgnoreCase("new")) {
                    isNew = true;
                    updateUnreadCount(--unreadCount);
                    lite.setStatus("old");
                }

                Intent intent = new Intent(NotificationsActivity.this, NotificationDetailsActivity.class);
                // The row is serialized after its status is set to "old", so the new flag travels
                // separately in the "New" extra.
                intent.putExtra("Lite", new Gson().toJson(lite));
                intent.putExtra("New", isNew);
                startActivity(intent);
            }
        });

        listView.setOnMenuItemClickListener(new SlideAndDragListView.OnMenuItemClickListener() {
            @Override
            public int onMenuItemClick(View view, int position, int itemPosition, int buttonPosition) {
                askDeleteNotification(position);
                // scroll the item back after the menu button is pressed
                return 1;
            }
        });
    }

    /**
     * Focus can be gained many times, and this flag makes sure the menu and adapter are set up
     * only on the first.
     */
    boolean isSet = false;
    @Override
    public void onWindowFocusChanged(boolean isFocused) {
        super.onWindowFocusChanged(isFocused);
        // By the first focus gain, layout has run and vDelete has a measured size, so its drawing
        // cache holds a real image.
        if (isFocused && !isSet) {
            isSet = true;
            vDelete.setDrawingCacheEnabled(true);
            vDelete.buildDrawingCache();
            // The cache bitmap is copied before caching is turned off, since turning it off
            // releases the cached image.
            Bitmap bitmap = Bitmap.createBitmap(vDelete.getDrawingCache());
            vDelete.setDrawingCacheEnabled(false);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            Menu menu = new Menu(false, 0);
            // direction -1: the menu slides in from the right
            MenuItem mDelete = new MenuItem.Builder().setWidth(240)
                    .setBackground(new ColorDrawable(getResources().getColor(R.color.colorDeleteBackground)))
                    .setDirection(-1).setIcon(bitmapDrawable).build();
            menu.addItem(mDelete);
            listView.setMenu(menu);
            // The list gets its adapter only here, so rows appear after the menu exists and the
            // first focus gain.
            listView.setAdapter(notificationAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs only while the list is empty. The redraw below refreshes rows whose
        // status was changed by a tap before the details screen opened.
        requestNotificationList();

        if (notificationAdapter != null) {
            notificationAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        listView = findViewById(R.id.listView);
        vDelete = findViewById(R.id.vDelete);
    }

    /**
     * Each call replaces the pending result, so the value set last before the screen finishes is
     * the one delivered.
     */
    private void updateUnreadCount(int count) {
        unreadCount = count;
        Intent intent = new Intent();
        intent.putExtra("Unread", unreadCount);
        setResult(RESULT_OK, intent);
    }

    /**
     * For three rows with statuses "New", "old" and "new", count ends at 2. A null list gives 0
     * and is still passed to the adapter.
     */
    private void updateNotifications(ArrayList<NotificationLite> arrayList) {
        int count = 0;
        if (arrayList != null)
            for (NotificationLite lite : arrayList) {
                if (lite.getStatus().equalsIgnoreCase("new")) {
                    count ++;
                }
            }
        updateUnreadCount(count);
        notificationAdapter.updateItems(arrayList);
    }

    /**
     * The position is the one tapped when the menu opened. The row is read again from the adapter
     * only when the user confirms.
     */
    private void askDeleteNotification(final int position) {
        showConfirm(R.string.STR_DELETE, R.string.STR_ASK_DELETE_NOTIFICATION, new PPDialogManager.OnConfirmListener() {
            @Override
            protected boolean onConfirm() {
                NotificationLite lite = (NotificationLite) notificationAdapter.getItem(position);
                if (Network.getInstance().requestDeleteNotification(NotificationsActivity.this, lite.getID(), new NormalCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        hideLoading();
                        // The row is removed locally only after a successful server delete, and an
                        // unread one lowers the count. On error the list is left unchanged.
                        if (lite.getStatus().equalsIgnoreCase("new")) {
                            updateUnreadCount(--unreadCount);
                        }
                        notificationAdapter.getItems().remove(position);
                        notificationAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        hideLoading();
                        showToast(errMsg);
                    }
                }))
                    showLoading();
                return true;
            }
        });
    }

    private void requestNotificationList() {
        // Once rows are loaded, later resumes skip the request. If the server returns an empty
        // list, every resume asks again.
        if (notificationAdapter.getCount() != 0) {
            return;
        }
        if (Network.getInstance().requestNotificationList(this, new NormalCallback() {
            @Override
            public void onSuccess(Object response) {
                hideLoading();

                // The callback's response is cast to the list type the adapter expects, and it
                // replaces the adapter's items.
                updateNotifications((ArrayList<NotificationLite>) response);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                hideLoading();
                showToast(errMsg);
            }
        })) {
            showLoading();
        }
    }

    /**
     * Binds each NotificationLite to a list_notification_item row using the view-holder pattern.
     */
    class NotificationAdapter extends NormalAdapter {


        public NotificationAdapter(Context mContext, ArrayList list) {
            super(mContext, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the holder stored in its tag, so the child views are looked up
            // only when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_notification_item, parent, false);
                holder = new ViewHolder();
                initView(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            NotificationLite notificationLite = (NotificationLite) getItem(position);

            // The date is formatted the same way as on the details screen, giving day, upper-case
            // English month and 12-hour time.
            Date date = DateTime.parseDateFromServer(notificationLite.getTransactionDate());
            holder.tvDay.setText(DateTime.dateTimeString(date, new SimpleDateFormat("dd", Locale.ENGLISH)));
            holder.tvMonth.setText(DateTime.dateTimeString(date, new SimpleDateFormat("MMM", Locale.ENGLISH)).toUpperCase());
            holder.tvTime.setText(DateTime.dateTimeString(date, new SimpleDateFormat("hh.mma", Locale.ENGLISH)));
            holder.tvTitle.setText(notificationLite.getMessageTitle());
            // The body preview is rendered from HTML like the full text on the details screen.
            holder.tvDescryption.setText(Html.fromHtml(notificationLite.getMessageBody()));
            // The badge follows the row's current status, so a row marked "old" after a tap loses
            // it on the next redraw.
            boolean isNew = notificationLite.getStatus().equalsIgnoreCase("new");
            holder.ivNew.setVisibility(isNew ? View.VISIBLE : View.INVISIBLE);
            int typeIcon;
            // Same icon rule as the details screen: "Order" in any case, otherwise the sales icon.
            if (notificationLite.getType().equalsIgnoreCase("Order"))
                typeIcon = R.mipmap.bicon_n_orderrequest;
            else
                typeIcon = R.mipmap.bicon_n_sales;
            holder.ivType.setImageResource(typeIcon);

            return convertView;
        }

        private void initView(ViewHolder holder, View root) {
            holder.tvDay = root.findViewById(R.id.tvDay);
            holder.tvMonth = root.findViewById(R.id.tvMonth);
            holder.tvTime = root.findViewById(R.id.tvTime);
            holder.ivType = root.findViewById(R.id.ivType);
            holder.ivNew = root.findViewById(R.id.ivNew);
            holder.tvTitle = root.findViewById(R.id.tvNotificationTitle);
            holder.tvDescryption = root.findViewById(R.id.tvDescryption);
        }

        /**
         * Holds one row's child views so rebinding a recycled row skips findViewById.
         */
        class ViewHolder {
            private TextView tvDay;
            private TextView tvMonth;
            private TextView tvTime;
            private TextView tvTitle;
            private ImageView ivType;
            private ImageView ivNew;
            private TextView tvDescryption;

        }
    }
}
