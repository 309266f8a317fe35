/*
 * Shows a result screen made of an optional title, a list of label/value rows and two optional
 * buttons, "again" and "home". Each setter returns the view itself, so callers can chain calls
 * such as clean().setTitle(...).add(...).showHome(). Both buttons start hidden and stay hidden
 * until showAgain or showHome is called. Their clicks are forwarded to a ResultViewInterface if
 * one has been set.
 */
package com.app.vivo.CustomView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.vivopay.R;

public class ResultView extends LinearLayout {
    /**
     * Container that receives one inflated row per add call; clean empties it again.
     */
    LinearLayout llContentView;
    private TextView tvTitle;
    private Button btnAgain;
    private Button btnHome;
    private ResultViewInterface resultViewInterface;

    public ResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_result_view, this);
        tvTitle = findViewById(R.id.tvName);
        btnAgain = findViewById(R.id.btnAgain);
        btnHome = findViewById(R.id.btnBackToHome);
        llContentView = findViewById(R.id.llContentView);
        // In the layout editor the buttons keep their layout-defined state and get no listeners,
        // so only a running app hides them here.
        if (! isInEditMode()) {
            btnAgain.setVisibility(GONE);
            btnHome.setVisibility(GONE);
            btnAgain.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click that comes before setResultViewInterface is called is ignored rather
                    // than failing.
                    if (resultViewInterface != null) {
                        resultViewInterface.onClickAgain();
                    }
                }
            });
            btnHome.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resultViewInterface != null) {
                        resultViewInterface.onClickHome();
                    }
                }
            });
        }
    }

    public ResultView add(int labelRes, String value) {
        return add(getResources().getString(labelRes), value);
    }

    /**
     * Inflating with a null parent leaves the row's own layout attributes unused, and addView
     * appends the row after the existing ones, so rows appear in the order of the calls.
     */
    public ResultView add(String label, String value) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.layout_result_item, null);
        ((TextView)view.findViewById(R.id.tvLabel)).setText(label);
        ((TextView)view.findViewById(R.id.tvValue)).setText(value);
        llContentView.addView(view);
        return this;
    }

    public ResultView clean() {
        llContentView.removeAllViews();
        return this;
    }

    /**
     * An id of zero or less counts as no title, so setTitle(0) passes null on and hides the title
     * view.
     */
    public ResultView setTitle(int titleRes) {
        String title = null;
        if (titleRes > 0) {
            title = getResources().getString(titleRes);
        }
        return setTitle(title);
    }

    public ResultView setTitle(String title) {
        if (title == null) {
            tvTitle.setVisibility(GONE);
        } else {
            tvTitle.setVisibility(VISIBLE);
        }
        // The text is set even when it is null, which clears any earlier title.
        tvTitle.setText(title);
        return this;
    }

    public ResultView showAgain(int strRes) {
        return showAgain(getResources().getString(strRes));
    }

    /**
     * The caller chooses the button caption each time the button is shown.
     */
    public ResultView showAgain(String str) {
        btnAgain.setVisibility(VISIBLE);
        btnAgain.setText(str);
        return this;
    }

    public ResultView showHome() {
        btnHome.setVisibility(VISIBLE);
        return this;
    }

    /**
     * Callback for the two buttons, set through setResultViewInterface.
     */
    public interface ResultViewInterface {
        void onClickAgain();
        void onClickHome();
    }

    public ResultView setResultViewInterface(ResultViewInterface resultViewInterface) {
        this.resultViewInterface = resultViewInterface;
        return this;
    }
}
