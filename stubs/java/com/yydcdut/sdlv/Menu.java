// Stand-in for SlideAndDragListView (com.yydcdut.sdlv), not served by any registry: the buttons a row reveals when swiped.
package com.yydcdut.sdlv;

import java.util.ArrayList;
import java.util.List;

public class Menu {
    private final boolean wannaOver;
    private final int menuViewType;
    final List<MenuItem> items = new ArrayList<>();

    public Menu(boolean wannaOver, int menuViewType) {
        this.wannaOver = wannaOver;
        this.menuViewType = menuViewType;
    }

    public void addItem(MenuItem menuItem) {
        items.add(menuItem);
    }
}
