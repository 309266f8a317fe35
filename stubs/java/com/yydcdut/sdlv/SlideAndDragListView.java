// Stand-in for SlideAndDragListView (com.yydcdut.sdlv), not served by any registry: a ListView whose rows slide sideways to show the menu's buttons.
package com.yydcdut.sdlv;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SlideAndDragListView extends ListView {

    public interface OnMenuItemClickListener {
        /** Return 1 to slide the row back; any other value leaves the menu open. */
        int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction);
    }

    private final int touchSlop;
    private Menu menu;
    private OnMenuItemClickListener onMenuItemClickListener;
    private ItemLayout openItem;
    private float downX, downY;
    private boolean swiping, closing;

    public SlideAndDragListView(Context context) {
        this(context, null);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    /** Each row of the adapter is shown inside an ItemLayout that carries the menu buttons. */
    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new ListAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ItemLayout item = convertView instanceof ItemLayout ? (ItemLayout) convertView : new ItemLayout(getContext());
                item.bind(adapter.getView(position, item.row, item), position);
                return item;
            }

            @Override public boolean areAllItemsEnabled() { return adapter.areAllItemsEnabled(); }
            @Override public boolean isEnabled(int position) { return adapter.isEnabled(position); }
            @Override public void registerDataSetObserver(DataSetObserver observer) { adapter.registerDataSetObserver(observer); }
            @Override public void unregisterDataSetObserver(DataSetObserver observer) { adapter.unregisterDataSetObserver(observer); }
            @Override public int getCount() { return adapter.getCount(); }
            @Override public Object getItem(int position) { return adapter.getItem(position); }
            @Override public long getItemId(int position) { return adapter.getItemId(position); }
            @Override public boolean hasStableIds() { return adapter.hasStableIds(); }
            @Override public int getItemViewType(int position) { return adapter.getItemViewType(position); }
            @Override public int getViewTypeCount() { return adapter.getViewTypeCount(); }
            @Override public boolean isEmpty() { return adapter.isEmpty(); }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (menu != null && handleTouch(event, true)) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (menu != null && handleTouch(event, false)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A touch outside the open row's buttons closes it and is used up. A horizontal drag on a
     * row opens the menu on the side it uncovers (or closes the open one) when the finger lifts.
     */
    private boolean handleTouch(MotionEvent event, boolean intercepting) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down always passes onInterceptTouchEvent first; onTouchEvent keeps its verdict.
                if (!intercepting) {
                    return closing;
                }
                downX = event.getX();
                downY = event.getY();
                swiping = false;
                closing = openItem != null && !(openItem == itemAt(downX, downY) && openItem.isOnButton(downX - openItem.getLeft()));
                if (closing) {
                    openItem.close();
                }
                return closing;
            case MotionEvent.ACTION_MOVE:
                if (closing) {
                    return true;
                }
                // Unlike the library, a row does not follow the finger while it is being swiped,
                // and there is no long-press drag to reorder rows. Only the finger's lift decides
                // whether the menu opens or closes.
                float dx = event.getX() - downX;
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    swiping = true;
                    // The list drops its own tap and scroll for this gesture.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                return swiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (closing) {
                    closing = false;
                    return true;
                }
                if (!swiping) {
                    return false;
                }
                swiping = false;
                ItemLayout item = itemAt(downX, downY);
                if (item != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    int direction = event.getX() < downX ? -1 : 1;
                    if (item.openDirection == -direction) {
                        item.close();
                    } else {
                        item.open(direction);
                    }
                }
                return true;
        }
        return false;
    }

    private ItemLayout itemAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof ItemLayout ? (ItemLayout) child : null;
    }

    /** A row over two button bars: direction -1 items on the right, direction 1 items on the left. */
    private class ItemLayout extends FrameLayout {
        final LinearLayout rightButtons, leftButtons;
        View row;
        int position;
        int openDirection;

        ItemLayout(Context context) {
            super(context);
            rightButtons = buttonBar(context, -1, Gravity.END);
            leftButtons = buttonBar(context, 1, Gravity.START);
        }

        private LinearLayout buttonBar(Context context, final int direction, int gravity) {
            LinearLayout bar = new LinearLayout(context);
            bar.setVisibility(INVISIBLE);
            // Every row here gets buttons from the one menu set by setMenu. The library can give
            // rows of different adapter view types their own menus.
            for (MenuItem menuItem : menu.items) {
                if (menuItem.direction != direction) {
                    continue;
                }
                final int buttonPosition = bar.getChildCount();
                ImageView button = new ImageView(context);
                button.setScaleType(ImageView.ScaleType.CENTER);
                button.setImageDrawable(menuItem.icon);
                button.setBackground(menuItem.background);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMenuItemClickListener == null
                                || onMenuItemClickListener.onMenuItemClick(v, position, buttonPosition, direction) == 1) {
                            close();
                        }
                    }
                });
                bar.addView(button, new LinearLayout.LayoutParams(menuItem.width, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
            return bar;
        }

        void bind(View newRow, int position) {
            this.position = position;
            close();
            if (newRow != row) {
                if (row != null) {
                    removeView(row);
                }
                row = newRow;
                addView(row);
            }
        }

        /** direction -1 slides the row left to show the right-hand buttons; 1 the other way. */
        void open(int direction) {
            LinearLayout bar = direction < 0 ? rightButtons : leftButtons;
            if (bar.getChildCount() == 0) {
                return;
            }
            if (openItem != null && openItem != this) {
                openItem.close();
            }
            close();
            bar.setVisibility(VISIBLE);
            // The row snaps straight to its offset, whereas the library scrolls it there with an
            // animation.
            row.setTranslationX(direction < 0 ? -bar.getWidth() : bar.getWidth());
            openDirection = direction;
            openItem = this;
        }

        void close() {
            if (row != null) {
                row.setTranslationX(0);
            }
            rightButtons.setVisibility(INVISIBLE);
            leftButtons.setVisibility(INVISIBLE);
            openDirection = 0;
            if (openItem == this) {
                openItem = null;
            }
        }

        boolean isOnButton(float x) {
            return openDirection < 0 ? x >= getWidth() - rightButtons.getWidth() : openDirection > 0 && x < leftButtons.getWidth();
        }
    }
}
