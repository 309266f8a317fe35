/*
 * Shows a one-time code as six single-character boxes, moving focus forward as digits are typed
 * and backward as boxes are cleared. One shared TextWatcher is attached to every box. After any
 * edit it moves focus and then passes the joined text of all six boxes to the registered listener.
 * clear and setOTPNumbers write through setText, so the watcher runs for them just as it does for
 * typing. Tapping the view toggles the soft keyboard.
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
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.vivopay.R;

public class OTPBox extends LinearLayout {


    private EditText edt1;
    private EditText edt2;
    private EditText edt3;
    private EditText edt4;
    private EditText edt5;
    private EditText edt6;
    private EditText editText;

    static final int DELETE_NUMBER = -1;


    public OTPBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_otpbox, this);



        edt1 = findViewById(R.id.editTextone);
        edt2 = findViewById(R.id.editTexttwo);
        edt3 = findViewById(R.id.editTextthree);
        edt4 = findViewById(R.id.editTextfour);
        edt5 = findViewById(R.id.editTextfive);
        edt6 = findViewById(R.id.editTextSix);


        editText = findViewById(R.id.etNumber);


        resetEdit();
        // The same watcher instance serves all six boxes, so afterTextChanged cannot tell which
        // box changed and checks every box instead.
        edt1.addTextChangedListener(textWatcher);
        edt2.addTextChangedListener(textWatcher);
        edt3.addTextChangedListener(textWatcher);
        edt4.addTextChangedListener(textWatcher);
        edt5.addTextChangedListener(textWatcher);
        edt6.addTextChangedListener(textWatcher);

        setError(false);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard();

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
            if (editable.length() == 1) {
                // The checks run from edt1 to edt5 and the last request wins, so focus goes to the
                // box after the highest filled box; with boxes 1 to 3 filled and 4 to 6 empty,
                // focus lands on edt4.
                if ( edt1.length() == 1){edt2.requestFocus();}
                if ( edt2.length() == 1){edt3.requestFocus();}
                if ( edt3.length() == 1){edt4.requestFocus();}
                if ( edt4.length() == 1){edt5.requestFocus();}
                if ( edt5.length() == 1){edt6.requestFocus();}
            }
            else if(editable.length() == 0){
                // The checks run from edt6 down to edt2 and the last request wins, so focus goes
                // to the box before the lowest empty box; with edt3 cleared and edt1 and edt2
                // filled, focus lands on edt2.
                if ( edt6.length() == 0){edt5.requestFocus();}
                if ( edt5.length() == 0){edt4.requestFocus();}
                if ( edt4.length() == 0){edt3.requestFocus();}
                if ( edt3.length() == 0){edt2.requestFocus();}
                if ( edt2.length() == 0){edt1.requestFocus();}
            }




            // Text of any other length, such as a paste, moves no focus but is still reported
            // here.
            if(otpBoxListener!=null)
                otpBoxListener.onNumbersChanges(getOTPNumbers());
        }
    };

    public void setError(boolean isError){
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }






    /**
     * toggleSoftInput flips the keyboard's visibility, so a second tap hides it again.
     */
    public void showKeyboard(){
        ((InputMethodManager)getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }





    public void clear(){
        edt1.setText("");
        edt2.setText("");
        edt3.setText("");
        edt4.setText("");
        edt5.setText("");
        edt6.setText("");
    }

    /**
     * Blank boxes add nothing, so positions collapse; boxes "1", "", "3" with the rest empty give
     * "13".
     */
    public String getOTPNumbers(){
        String ret = new String();
        ret += edt1.getText().toString().trim();
        ret += edt2.getText().toString().trim();
        ret += edt3.getText().toString().trim();
        ret += edt4.getText().toString().trim();
        ret += edt5.getText().toString().trim();
        ret += edt6.getText().toString().trim();

        return ret;
    }

    /**
     * Puts a received code into the boxes, one digit a box; the watcher reports it as typing does.
     */
    public void setOTPNumbers(String numbers){
        // A code shorter than six blanks the remaining boxes, and characters past the sixth are
        // ignored. A null argument throws NullPointerException at numbers.length().
        EditText[] boxes = {edt1, edt2, edt3, edt4, edt5, edt6};
        for (int i = 0; i < boxes.length; i++) {
            // Each setText fires the watcher, so the listener is called once per box and sees the
            // code build up.
            boxes[i].setText(i < numbers.length() ? numbers.substring(i, i + 1) : "");
        }
    }

    private void resetEdit(){
    }

    private boolean isResetting;

    //region otp box listener
    private OTPBoxListener otpBoxListener;
    public interface OTPBoxListener{
        void onNumbersChanges(String numbers);
    }
    /**
     * Only one listener is held; a later call replaces it, and null stops the notifications.
     */
    public void setOtpBoxListener(OTPBoxListener otpBoxListener){
        this.otpBoxListener = otpBoxListener;
    }
    //endregion

}
