/*
 * Decimal amount field built on EditBar that shows a currency text in the label slot. Every text
 * change and every setCurrency call runs updateCurrency. While the field is empty the currency
 * appears in hint style; once something is typed it appears as a plain label. Focus and edit
 * events then pass on to an optional AmountEditViewInterface. getDoubleValue and getIntValue parse
 * the trimmed text and return 0 for an empty field.
 */
package com.app.vivo.CustomView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.app.vivopay.R;

public class AmountEditView extends EditBar {

    /**
     * Default currency text until setCurrency replaces it.
     */
    private String currency = "S$";
    private AmountEditViewInterface amountEditViewInterface;

    public AmountEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setIcon(R.mipmap.ficon_amount);
        // Id 0 hides the logo.
        setLogo(0);
        llVerticalLine.setVisibility(View.GONE);

        tvLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);

        setHint(R.string.STR_ENTER_AMOUNT_TO_TRANSFER);

        // Callers must register through setAmountEditViewInterface, because replacing this
        // listener with setEditBarInterface would stop the currency label from updating.
        setEditBarInterface(new EditBarInterface() {
            @Override
            public void onEditViewChanged(EditText editText) {

                updateCurrency();

                if(amountEditViewInterface != null){
                    amountEditViewInterface.onEditViewChanged(editText);
                }
            }

            @Override
            public void onFocusChange(View lastView, boolean hasFocus) {
                if(amountEditViewInterface != null){
                    amountEditViewInterface.onFocusChange(lastView, hasFocus);
                }
            }
        });
    }

    public void setCurrency(String currency){
        this.currency = currency;
        updateCurrency();
    }

    private void updateCurrency() {

        // Non-empty text gets the currency in normal label style; an empty field gets it in the
        // smaller placeholder style through setLabelHint.
        if(getEditString().length() > 0) {
            setLabel(currency);
        }else {
            setLabelHint(currency);
        }
    }

    public int getIntValue(){

        int intValue = 0;

        String value = getEditString();

        if(value.length() > 0) {
            // The cast truncates toward zero, so "12.9" gives 12.
            intValue = (int) getDoubleValue();
        }

        return intValue;
    }

    public double getDoubleValue(){

        double doubleValue = 0;

        String value = getEditString();

        if(value.length() > 0) {

            // A leading point such as ".5" becomes "0.5" before parsing, giving 0.5.
            if(value.startsWith(".")){
                value = "0" + value;
            }

            doubleValue = Double.parseDouble(value);
        }

        return doubleValue;
    }

    public void setAmountEditViewInterface(AmountEditViewInterface amountEditViewInterface) {
        this.amountEditViewInterface = amountEditViewInterface;
    }

    /**
     * Abstract with empty bodies, so a caller overrides only the callbacks it needs.
     */
    public static abstract class AmountEditViewInterface {
        public void onEditViewChanged(EditText editText){
        }

        public void onFocusChange(View lastView, boolean hasFocus) {
        }
    }
}
