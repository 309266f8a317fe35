/*
 * Drives the sliding menu's list: the constructor finds the nickname text and the list inside the
 * given root view, attaches an adapter over menuItems, and handles taps. Tapping an item that has
 * an activity class starts that activity; an item without one asks whether to log out, and
 * confirming sends the app back to its first screen. The menu closes after either kind of tap.
 */
package com.app.vivo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yarolegovich.slidingrootnav.SlidingRootNav;

import java.util.ArrayList;

import pp.library.Dialog.PopupDialog;
import pp.library.NormalAdapter;
import pp.library.R;

public class MenuView implements AdapterView.OnItemClickListener {
    MenuAdapter menuAdapter;

    Context context;
    TextView tvNickname;

    /**
     * Raw list shared with the adapter; its entries are MenuItem objects, which getItem and
     * getView cast back.
     */
    ArrayList menuItems;
    ListView listView;

    View mainView;
    private SlidingRootNav slidingRootNav;

    public MenuView(SlidingRootNav slidingRootNav, Context context, View mainView) {
        this.context = context;
        this.mainView = mainView;
        this.slidingRootNav = slidingRootNav;

        tvNickname = mainView.findViewById(R.id.tvMenuNickName);
        listView = mainView.findViewById(R.id.listMenu);
        listView.setOnItemClickListener(this);

        // 添加列表
        initMenuItems();
    }

    class MenuItem {
        int titleId;
        int iconId;
        /**
         * A null class marks the logout entry in onItemClick.
         */
        Class<Activity> activityClass;

        public MenuItem(int titleId, int iconId, Class menuClass) {
            this.titleId = titleId;
            this.iconId = iconId;
            activityClass = menuClass;
        }
    }

    class MenuAdapter extends NormalAdapter {
        public MenuAdapter(Context context, ArrayList array) {
            super(context, array);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Reuses a recycled row view and inflates a new one only when none is passed in.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.list_menu_item, viewGroup, false);
            }

            MenuItem item = (MenuItem) getItem(position);
            ((ImageView) view.findViewById(R.id.iconMenu)).setImageResource(item.iconId);
            ((TextView) view.findViewById(R.id.tvMenu)).setText(item.titleId);
            return view;
        }
    }

    // 添加列表项
    private void initMenuItems() {
        menuItems = new ArrayList();

        // The adapter is built once; later calls hand the new list to the existing adapter.
        if (menuAdapter == null) {
            menuAdapter = new MenuAdapter(context, menuItems);
            listView.setAdapter(menuAdapter);
        } else {
            menuAdapter.updateItems(menuItems);
        }
    }

    private MenuItem getItem(int position) {
        return (MenuItem) menuItems.get(position);
    }

    //----弹出 登出 对话框
    private void popupAskLogout() {
        PopupDialog popupDialog = new PopupDialog(context);
        popupDialog.setTitle(R.string.STR_LOGOUT);
        popupDialog.setPopuButton(R.string.STR_YES, R.string.STR_NO);
        popupDialog.setCanceledOnTouchOutside(false);
        popupDialog.getImgvPopuIcon().setVisibility(View.GONE);
        popupDialog.setOnPopuClickListen(new PopupDialog.OnPopuClick() {
            @Override
            public boolean onClick(boolean btn1) {
                // btn1 is true for the first button, Yes, which restarts at the first screen; No
                // just closes the popup.
                if (btn1) {
                    MyApplication.app().startFirstActivity();
                }
                return true;
            }
        });
        popupDialog.setPopuText(R.string.STR_PROCEED_TO_LOGOUT);
        popupDialog.show();
    }


    // ----列表项点击事件
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Looks up the tapped item by the row id, then starts its activity or, when its class is
        // null, asks about logout.
        MenuItem item = getItem((int) id);
        if (item.activityClass != null) {
            context.startActivity(new Intent(context, item.activityClass));
            slidingRootNav.closeMenu();
        } else {
            popupAskLogout();
            slidingRootNav.closeMenu();
        }
    }
}
