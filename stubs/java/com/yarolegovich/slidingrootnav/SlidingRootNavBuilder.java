// Stand-in for SlidingRootNav (com.yarolegovich.slidingrootnav), not served by any registry: puts a menu layout behind the activity's content view, which slides aside to show it.
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SlidingRootNavBuilder {
    private final Activity activity;
    private int menuLayoutRes;
    private int dragDistance = 180;
    private float rootViewScale = 1;
    private int rootViewElevation;
    private int rootViewYTranslation;
    private SlideGravity gravity = SlideGravity.LEFT;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withMenuLayout(int layoutResource) {
        menuLayoutRes = layoutResource;
        return this;
    }

    /** In dp. */
    public SlidingRootNavBuilder withDragDistance(int dp) {
        dragDistance = dp;
        return this;
    }

    public SlidingRootNavBuilder withRootViewScale(float scale) {
        rootViewScale = scale;
        return this;
    }

    /** In dp. */
    public SlidingRootNavBuilder withRootViewElevation(int elevation) {
        rootViewElevation = elevation;
        return this;
    }

    /** In dp. */
    public SlidingRootNavBuilder withRootViewYTranslation(int translation) {
        rootViewYTranslation = translation;
        return this;
    }

    public SlidingRootNavBuilder withGravity(SlideGravity gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * Adds the menu as the first (bottom) child of android.R.id.content, under the content view
     * set before. The menu starts hidden.
     */
    public SlidingRootNav inject() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        final View rootView = content.getChildAt(0);
        final View menuView = LayoutInflater.from(activity).inflate(menuLayoutRes, content, false);
        content.addView(menuView, 0);
        menuView.setVisibility(View.INVISIBLE);
        return new SlidingRootNav() {
            private boolean hidden = true;

            @Override
            public boolean isMenuHidden() {
                return hidden;
            }

            @Override
            public void openMenu() {
                // The content jumps to its open position at once, with no animation. The library
                // animates this slide and also lets the user drag the content aside by hand; this
                // stub handles no touch at all.
                hidden = false;
                menuView.setVisibility(View.VISIBLE);
                float distance = dp(dragDistance);
                rootView.setTranslationX(gravity == SlideGravity.RIGHT ? -distance : distance);
                rootView.setTranslationY(dp(rootViewYTranslation));
                rootView.setScaleX(rootViewScale);
                rootView.setScaleY(rootViewScale);
                rootView.setElevation(dp(rootViewElevation));
            }

            @Override
            public void closeMenu() {
                hidden = true;
                rootView.setTranslationX(0);
                rootView.setTranslationY(0);
                rootView.setScaleX(1);
                rootView.setScaleY(1);
                rootView.setElevation(0);
                menuView.setVisibility(View.INVISIBLE);
            }
        };
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
