/*
 * Collects digits typed into an EditText and shows them across three buttons, up to four per
 * button, twelve in all. The EditText is kept holding a single space. A typed digit leaves text
 * such as " 5", which trims to the digit; a backspace removes the space and leaves empty text,
 * which is read as a delete. After each change the watcher updates the buttons, passes all digits
 * so far to the listener and restores the space, with isResetting set so the restore is ignored.
 * Filling the last button hides the soft keyboard.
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

import java.util.ArrayList;
import java.util.List;

public class PinBox extends LinearLayout {
    /**
     * A raw List holding the box buttons in display order; every reader casts each element to
     * Button.
     */
    List buttons = new ArrayList();

    private EditText editText;

    /**
     * A sentinel passed to inputNumber(int) meaning "remove the last digit".
     */
    static final int DELETE_NUMBER = -1;


    public PinBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_pinbox, this);
        buttons.add(findViewById(R.id.box1));
        buttons.add(findViewById(R.id.box2));
        buttons.add(findViewById(R.id.box3));
        editText = findViewById(R.id.etNumber);



        // The placeholder space is put in before the watcher is attached, so setting it up
        // triggers nothing.
        resetEdit();
        editText.addTextChangedListener(textWatcher);

        setError(false);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager)getContext().getSystemService(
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
            // Ignores the change that resetEdit itself makes.
            if(isResetting)return;
            String txt = editable.toString();
            // Empty text means the backspace removed the placeholder space.
            if(txt.length()==0){
                deleteNumber();
            }
            else{
                // Trimming drops the placeholder, so " 7" becomes "7"; a non-digit such as " a"
                // makes Integer.parseInt throw NumberFormatException.
                String newTxt = txt.trim();

                // inputNumber returns true once the last button holds four characters, which is
                // when the keyboard is hidden.
                if(inputNumber(newTxt))
                    ((InputMethodManager)getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }

            if(pinBoxListener!=null)
                pinBoxListener.onNumbersChanges(getNumbers());

            // Restoring the single space lets the next keystroke be read the same way.
            resetEdit();
        }
    };

    public void setError(boolean isError){
        // An error state disables every box button.
        for (int i = 0 ; i < buttons.size(); i ++){
            Button button = (Button)buttons.get(i);
            button.setEnabled(!isError);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each button is given a quarter of this view's measured width.
        int width = this.getMeasuredWidth()/4;
        for(int i = 0 ; i < buttons.size(); i ++){
            Button button = (Button)buttons.get(i);
            button.setWidth(width);
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public boolean inputNumber(String number){
        if(number==null || number.length()==0)
            return false;

        return  inputNumber( Integer.parseInt(number));
    }

    public boolean inputNumber(int number){
        boolean isFinished = false;
        String txt = null;

        // Scans from the last button backward and removes one character from the first non-empty
        // button it finds.
        if(number == DELETE_NUMBER){
            int i = buttons.size()-1;
            for( ; i >= 0; --i ) {
                Button button = (Button)buttons.get(i);
                if(button.getText().length()>0){
                    txt = button.getText().toString();
                    button.setText(txt.substring(0,txt.length()-1));
                    break;
                }
            }
            // The result is true only when that removal happened in the first button; with every
            // button empty, i ends at -1 and the result is false.
            isFinished = i==0;
        }
        else {
            // The digit goes to the first button with fewer than four characters. A multi-digit
            // value is appended whole, so a button can then hold more than four.
            int i = 0;
            for( ; i < buttons.size(); ++i ) {
                Button button = (Button)buttons.get(i);
                txt = button.getText().toString();
                if(txt.length()<4) {
                    txt = txt + number;
                    button.setText(txt);
                    break;
                }
                else if(i==buttons.size()-1&&txt.length()==4){
                    break;
                }
            }

            // For example, the twelfth digit ends with i at 2 and txt "1234", giving true.
            isFinished = i==buttons.size()-1 && txt.length()==4;
        }


        return isFinished;
    }

    public void deleteNumber(){
        inputNumber(DELETE_NUMBER);
    }


    public void clear(){
        for (int i = 0 ; i < buttons.size(); i ++){
            Button button = (Button)buttons.get(i);
            button.setText("");
        }
    }

    /**
     * Joins the button texts with no separator, for up to twelve digits.
     */
    public String getNumbers(){
        String ret = new String();
        for (int i = 0 ; i < buttons.size(); i ++){
            Button button = (Button)buttons.get(i);
            ret += button.getText().toString();
        }
        return ret;
    }

    private void resetEdit(){
        // The flag makes the watcher skip this setText. Moving the selection to the end makes the
        // next typed character land after the space.
        isResetting = true;
        editText.setText(" ");
        editText.setSelection(editText.getText().length());
        isResetting = false;
    }

    private boolean isResetting;

    //region pin box listener
    private PinBoxListener pinBoxListener;
    public interface PinBoxListener{
        void onNumbersChanges(String numbers);
    }
    /**
     * Only one listener is held; a later call replaces it.
     */
    public void setPinBoxListener(PinBoxListener pinBoxListener){
        this.pinBoxListener = pinBoxListener;
    }
    //endregion
}
