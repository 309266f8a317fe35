/*
 * Row that inflates the credit-balance layout and holds its balance text. updateCredit copies the
 * current credit string from AppRepository and must be called again whenever the balance changes.
 * updateLine moves the top divider.
 */
package com.app.vivo.CustomView;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.R;

public class CreditBalanceBar extends ConstraintLayout {
    private TextView tvBalance;

    public CreditBalanceBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_credit_balance, this);
        tvBalance = this.findViewById(R.id.tvBalance);
    }

    public void updateCredit() {
        tvBalance.setText(AppRepository.getCreditString());
    }

    public void updateLine(int toId) {

        // toId is a dimension resource id converted to whole pixels; the line keeps its side
        // margins and its bottom margin is reset to 0.
        int topMargin = getResources().getDimensionPixelSize(toId);

        View lineTop = this.findViewById(R.id.lineTop);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) lineTop.getLayoutParams();
        layoutParams.setMargins(layoutParams.getMarginStart(), topMargin, layoutParams.getMarginEnd(), 0);
        lineTop.setLayoutParams(layoutParams);
    }
}
