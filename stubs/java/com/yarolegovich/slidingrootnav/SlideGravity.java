// Stand-in for SlidingRootNav (com.yarolegovich.slidingrootnav), not served by any registry: the side the menu sits on.
package com.yarolegovich.slidingrootnav;

public enum SlideGravity {
    LEFT, RIGHT
}
