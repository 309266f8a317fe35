/*
 * Delays autocomplete filtering until typing pauses. Each call to performFiltering shows the
 * optional progress bar, drops any filter request still waiting and queues a new one. When the
 * wait ends, the handler runs the normal AutoCompleteTextView filtering. onFilterComplete hides
 * the progress bar again. So within a burst of typing only the last text is filtered.
 */
package com.app.vivopay.SIMCard;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

public class DelayAutoCompleteTextView extends AutoCompleteTextView {

    private static final int MESSAGE_TEXT_CHANGED = 100;
    /**
     * Wait time in milliseconds. With 750, typing three letters 200 ms apart gives one filter run
     * 750 ms after the third letter.
     */
    private static final int DEFAULT_AUTOCOMPLETE_DELAY = 750;

    private ProgressBar mLoadingIndicator;
    private int mAutoCompleteDelay = DEFAULT_AUTOCOMPLETE_DELAY;

    public DelayAutoCompleteTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingIndicator(final ProgressBar progressBar) {
        mLoadingIndicator = progressBar;
    }

    /**
     * In milliseconds. It applies from the next performFiltering call on.
     */
    public void setAutoCompleteDelay(final int autoCompleteDelay) {
        this.mAutoCompleteDelay = autoCompleteDelay;
    }

    /* (non-Javadoc)
     * @see android.widget.AutoCompleteTextView#performFiltering(java.lang.CharSequence, int)
     */
    @Override
    protected void performFiltering(final CharSequence text, final int keyCode) {
        if (mLoadingIndicator != null) {
            mLoadingIndicator.setVisibility(View.VISIBLE);
        }
        // Removing the pending message keeps at most one filter request queued.
        mHandler.removeMessages(MESSAGE_TEXT_CHANGED);
        // Only the text goes into the message; obtainMessage(what, obj) leaves arg1 at 0.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_TEXT_CHANGED, text), this.mAutoCompleteDelay);
    }

    @Override
    public void onFilterComplete(final int count) {
        if (mLoadingIndicator != null) {
            mLoadingIndicator.setVisibility(View.GONE);
        }
        super.onFilterComplete(count);
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread creating this view. The
     * delayed filtering then runs on that thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            DelayAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
        }
    };
}
