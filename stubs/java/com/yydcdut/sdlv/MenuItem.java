// Stand-in for SlideAndDragListView (com.yydcdut.sdlv), not served by any registry: one menu button (width in px, background, icon; direction -1 = right side, shown by a swipe to the left; 1 = left side).
package com.yydcdut.sdlv;

import android.graphics.drawable.Drawable;

public class MenuItem {
    int width;
    Drawable background;
    int direction = -1;
    Drawable icon;

    private MenuItem() {
    }

    public static class Builder {
        private final MenuItem item = new MenuItem();

        public Builder setWidth(int width) {
            item.width = width;
            return this;
        }

        public Builder setBackground(Drawable background) {
            item.background = background;
            return this;
        }

        public Builder setDirection(int direction) {
            item.direction = direction;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            item.icon = icon;
            return this;
        }

        public MenuItem build() {
            return item;
        }
    }
}
