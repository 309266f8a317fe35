/*
 * Wraps an inflated layout and a toolbar layout in one full-size FrameLayout, offsetting the
 * content below the bar unless the theme sets windowActionBarOverlay. The constructor must run
 * initContentView first, since both other steps add into that frame. The user view is added before
 * the toolbar, so the toolbar is drawn on top of it.
 */
package pp.library.Activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import pp.library.R;

class ToolBarHelper
{
	private Context mContext;
	private Toolbar mToolBar;
	private FrameLayout mContentView;
	private LayoutInflater mInflater;
    private View mUserView;
	private int toolBarlayoutId;
	/**
	 * Index order matters: index 0 is read as the overlay flag and index 1 as the bar height.
	 */
	private static int[] ATTRS = { R.attr.windowActionBarOverlay , R.attr.actionBarSize};

	public ToolBarHelper(Context context, int userViewId , int toolBarLayoutId)
	{
		this.mContext = context;
		this.toolBarlayoutId = toolBarLayoutId;
		mInflater = LayoutInflater.from(mContext);

	    initContentView();
		initUserView(userViewId);
		initToolBar();
	}

	private void initContentView()
	{
		mContentView = new FrameLayout(mContext);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mContentView.setLayoutParams(params);
	}

	private void initToolBar()
	{
		// With a root given, inflate attaches the toolbar layout to the frame and returns the
		// frame itself, so the toolbar id is searched across the whole frame.
		View toolBarView = mInflater.inflate(toolBarlayoutId, mContentView);
		mToolBar = toolBarView.findViewById(R.id.toolbar);
	}

	private void initUserView(int layoutId)
	{
		mUserView = mInflater.inflate(layoutId,null);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        TypedArray typedArray = mContext.getTheme().obtainStyledAttributes(ATTRS);
        boolean isOverLay = typedArray.getBoolean(0, false);
        int titleHeight = (int) typedArray.getDimension(1, (int) mContext.getResources().getDimension(R.dimen.titleBarHeight));
        typedArray.recycle();

		// Example: an actionBarSize of 168 px gives a top margin of 158 px; with overlay on,
		// content starts at 0 under the bar.
		params.topMargin = isOverLay ? 0 : titleHeight - 10;

        mContentView.addView(mUserView, params);
	}

	public FrameLayout getContentView()
	{
		return mContentView;
	}

    public Toolbar getToolBar()
    {
		return mToolBar;
	}
}
