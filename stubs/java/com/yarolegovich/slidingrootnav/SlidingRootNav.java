// Stand-in for SlidingRootNav (com.yarolegovich.slidingrootnav), not served by any registry: a menu behind the activity's content.
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {
    boolean isMenuHidden();

    void openMenu();

    void closeMenu();
}
