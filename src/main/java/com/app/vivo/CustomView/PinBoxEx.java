/*
 * Collects up to sixteen digits from an EditText into a StringBuilder and shows them on one button
 * in groups of four joined by "-". The EditText is kept holding one space. A typed key leaves text
 * that trims to the digit to append, and a backspace leaves empty text, which is read as a delete.
 * resetEdit restores the space with isResetting set, so the watcher skips that change. Each edit
 * rebuilds the button text, passes the raw digits to the listener, and hides the keyboard once the
 * count reaches MAX_INPUT_COUNT.
 */
package com.app.vivo.CustomView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.vivopay.R;

public class PinBoxEx extends LinearLayout {
    private Button button;

    private EditText editText;

    static final String SEPARATOR = "-";
    static final int DELETE_NUMBER = -1;

    public static final int MIN_INPUT_COUNT = 12;
    public static final int MAX_INPUT_COUNT = 16;

    public PinBoxEx(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_pinboxex, this);
        button = findViewById(R.id.box);
        editText = findViewById(R.id.etNumber);


        // numbers must be created before updateNumbers reads it on the next lines.
        numbers = new StringBuilder();
        resetEdit();
        updateNumbers();
        editText.addTextChangedListener(textWatcher);

        setError(false);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focusing the EditText before toggling the keyboard makes typed keys reach its
                // watcher.
                editText.requestFocus();
                ((InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (isResetting) return;
            String txt = editable.toString();
            if (txt.length() == 0) {
                deleteNumber();
            } else {
                // Trimming drops the placeholder space; a non-digit makes Integer.parseInt throw
                // NumberFormatException.
                String newTxt = txt.trim();

                if (inputNumber(newTxt))
                    ((InputMethodManager) getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }

            if (pinBoxListener != null)
                pinBoxListener.onNumbersChanges(getNumbers());

            resetEdit();
        }
    };

    /**
     * Errors only disable the single display button.
     */
    public void setError(boolean isError) {
        button.setEnabled(!isError);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public boolean inputNumber(String number) {
        if (number == null || number.length() == 0)
            return false;

        return inputNumber(Integer.parseInt(number));
    }

    StringBuilder numbers;

    private void updateNumbers(){

        String txt = "";
        String txtnum = numbers.toString();
        while (true){
            // Takes up to four digits per pass, so "1234567890" is shown as "1234-5678-90", and an
            // empty builder shows "".
            int len = Math.min(4, txtnum.length());
            if(len == 0) break;
            if(txt.length()!=0) txt += SEPARATOR;
            txt += txtnum.substring(0, len);
            txtnum = txtnum.substring(len);
        }
        button.setText(txt);
    }

    public boolean inputNumber(int number) {
        // Deleting from an empty builder changes nothing, yet still returns true because the
        // length is zero.
        if (number == DELETE_NUMBER) {
            int len = numbers.length();
            if (len > 0) numbers.deleteCharAt(len - 1);
            updateNumbers();
            return numbers.length() == 0;
        } else {
            // Once sixteen digits are held, a further digit is dropped and the method still
            // returns true, so the keyboard is hidden again.
            if (numbers.length() < MAX_INPUT_COUNT) {
                numbers.append(number);
            }
            updateNumbers();
            return MAX_INPUT_COUNT == numbers.length();
        }
    }

    public void deleteNumber() {
        inputNumber(DELETE_NUMBER);
    }


    public void clear() {
        // Clearing updates the button but does not notify the listener.
        numbers.delete(0, numbers.length());
        updateNumbers();
    }

    public String getNumbers() {
        return numbers.toString();
    }

    private void resetEdit() {
        isResetting = true;
        // The single space is what lets the watcher tell a typed digit (trimmed text) from a
        // backspace (empty text).
        editText.setText(" ");
        editText.setSelection(editText.getText().length());
        isResetting = false;
    }

    private boolean isResetting;

    //region pin box listener
    private PinBoxExListener pinBoxListener;

    public interface PinBoxExListener {
        void onNumbersChanges(String numbers);
    }

    public void setPinBoxListener(PinBoxExListener pinBoxListener) {
        this.pinBoxListener = pinBoxListener;
    }
    //endregion
}
