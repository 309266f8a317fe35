/*
 * Compound input row inflated from a layout, with an icon, a label, a vertical separator, the text
 * field, a logo, a details icon, an error text and a bottom line, all public fields for subclasses
 * to restyle. The bar listens to its own EditText for text, focus and editor-action events. It
 * forwards those events, plus taps on the label, logo and details icon, to one optional
 * EditBarInterface. The bottom line colour is derived from error state first and focus second, and
 * setError, focus changes and editor actions all recompute it. Hints are restyled smaller and in
 * the placeholder colour through toSpannableString.
 */
package com.app.vivo.CustomView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pp.library.R;
import pp.library.Utils.Font;

public class EditBar extends LinearLayout implements View.OnFocusChangeListener, TextWatcher, TextView.OnEditorActionListener{
    public ImageView ivIcon;
    public TextView tvLabel;
    public LinearLayout llVerticalLine;
    public EditText editText;
    public ImageView ivLogo;
    public ImageView ivDetails;
    public TextView tvError;
    public LinearLayout line;

    public void onFocusChange(View v, boolean hasFocus) {

        // The colour is recomputed before the listener is notified, so the listener already sees
        // it applied.
        updateBottomLine();

        if(editBarInterface != null){
            editBarInterface.onFocusChange(v, hasFocus);
        }
    }

    public void updateBottomLine() {
        updateBottomLine(editText.hasFocus());
    }

    /**
     * Error overrides focus: an error shows the error colour whether or not the field is focused;
     * otherwise focus picks the hint colour and no focus picks the normal colour.
     */
    public void updateBottomLine(boolean hasFocus) {

        int colorResId;

        if(isError()){
            colorResId = R.color.colorErrorLine;
        }else{
            colorResId = hasFocus? R.color.colorHintLine : R.color.colorNormalLine;
        }

        line.setBackgroundColor(
                getResources().getColor(colorResId)
        );
    }

    public void setInputType(){
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    public EditBarInterface editBarInterface;

    /**
     * Concrete class with empty bodies and an onEditorAction that returns false, so a caller
     * overrides only the events it needs.
     */
    public static class EditBarInterface {
        public void onFocusChange(View v, boolean hasFocus){}

        public void beforeTextChanged(CharSequence s, int start, int count, int after){}

        public void onTextChanged(CharSequence s, int start, int before, int count){}

        public void afterTextChanged(Editable s){}

        public void onEditViewChanged(EditText editText){}

        public void onClickLabel(){}

        public void onClickLogo(){}

        public void onClickDetails(){}

        public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
            return false;
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after){
        if(editBarInterface != null){
            editBarInterface.beforeTextChanged(s, start, count, after);
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count){
        if(editBarInterface != null){
            editBarInterface.onTextChanged(s, start, before, count);
        }
    }

    /**
     * The finished edit reaches the listener as onEditViewChanged with the whole EditText, not
     * through the interface's afterTextChanged.
     */
    public void afterTextChanged(Editable s){
        if(editBarInterface != null){
            editBarInterface.onEditViewChanged(editText);
        }
    }

    /**
     * Inflates the layout into this bar and wires all listeners; subclasses change icon, hint and
     * input type after calling it.
     */
    public EditBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(com.app.vivopay.R.layout.layout_edit_bar, this);

        editText = this.findViewById(com.app.vivopay.R.id.etEdit);
        editText.addTextChangedListener(this);

        editText.setOnFocusChangeListener(this);

        editText.setOnEditorActionListener(this);

        tvLabel = this.findViewById(com.app.vivopay.R.id.tvLabel);
        tvLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editBarInterface != null){
                    editBarInterface.onClickLabel();
                }
            }
        });

        ivLogo = this.findViewById(com.app.vivopay.R.id.ivLogo);
        ivLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editBarInterface != null){
                    editBarInterface.onClickLogo();
                }
            }
        });

        ivDetails = this.findViewById(com.app.vivopay.R.id.ivDetails);
        ivDetails.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editBarInterface != null){
                    editBarInterface.onClickDetails();
                }
            }
        });

        tvError = this.findViewById(com.app.vivopay.R.id.tvError);

        llVerticalLine = this.findViewById(com.app.vivopay.R.id.llVerticalLine);

        line = this.findViewById(com.app.vivopay.R.id.vBottomLine);

        ivIcon = this.findViewById(com.app.vivopay.R.id.ivIcon);

        // The details icon starts hidden; bars that need it call hideDetails(false).
        hideDetails(true);

        // Starts without an error, so label and text get the normal colour and the bottom line
        // gets its initial colour.
        setError((String)null);

        // A hint given in the layout is reapplied so it gets the smaller placeholder style.
        if(editText.getHint()!=null){
            setHint(editText.getHint().toString());
        }

    }

    public String getEditString(){
        // The text is trimmed, so text of only spaces reads as empty.
        return editText.getText().toString().trim();
    }

    /**
     * setText fires the text watcher, so listeners get onEditViewChanged; the cursor then moves to
     * the end of the new text, which is skipped for null.
     */
    public void setEditString(String editString){
        editText.setText(editString);

        if(editString != null){
            editText.setSelection(editString.length());
        }
    }

    public void setLabel(int labelRes){
        setLabel(getResources().getString(labelRes));
    }

    public void setLabelHint(int labelRes){
        setLabelHint(getResources().getString(labelRes));
    }

    public void setLabel(String label){
        tvLabel.setText(label);
    }

    /**
     * Shows the label in the same smaller placeholder style as hints.
     */
    public void setLabelHint(String label){
        tvLabel.setText(toSpannableString(editText, label));
    }

    public String getLabel(){
        return tvLabel.getText().toString().trim();
    }


    public void setIcon(int id){
        // Id 0 clears the image and hides the icon, a negative id hides it without touching the
        // image, and a positive id sets and shows it.
        if(id >= 0)
            ivIcon.setImageResource(id);

        ivIcon.setVisibility(id > 0 ?VISIBLE : GONE);
    }

    public void setLogo(int id){
        if(id >= 0)
            ivLogo.setImageResource(id);

        ivLogo.setVisibility(id > 0 ?VISIBLE : GONE);;
    }

    public void setDetails(int id){
        ivDetails.setImageResource(id);
    }

    public void hidePhoeView(){
        ivIcon.setVisibility(View.GONE);;

        tvLabel.setVisibility(GONE);
        llVerticalLine.setVisibility(GONE);
        ivLogo.setVisibility(View.GONE);
    }

    public void hideDetails(boolean bHide){
        ivDetails.setVisibility(bHide?View.GONE:View.VISIBLE);
    }

    public void setHint(int hint){
        setHint(getResources().getString(hint));
    }

    public void setHint(String hint){
        editText.setHint(toSpannableString(editText, hint));
    }

    /**
     * A null hint is treated as empty. The size span is 75% of the field's text size in pixels, so
     * 40px text gives a 30px hint; the font, size and placeholder-colour spans all cover the whole
     * string.
     */
    public static SpannableStringBuilder toSpannableString(EditText editText, String hint){
        if(hint == null){
            hint = "";
        }

        SpannableString spannableString = new SpannableString(hint);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan((int)(editText.getTextSize() * 0.75), false);
        spannableString.setSpan(absoluteSizeSpan,0,spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        spannableStringBuilder.append(hint);
        spannableStringBuilder.setSpan(Font.defaultTypefaceSpan(editText.getContext()),0,spannableStringBuilder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(absoluteSizeSpan,0,spannableStringBuilder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(editText.getResources().getColor(R.color.colorEditPlaceholder)),0,spannableStringBuilder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    /**
     * Hiding the label and logo also hides the separator between them, and showing them shows it
     * again.
     */
    public void hideLabelAndLogo(boolean bHide){
        if(bHide) {
            tvLabel.setVisibility(GONE);
            ivLogo.setVisibility(GONE);
        }else{
            tvLabel.setVisibility(VISIBLE);
            ivLogo.setVisibility(VISIBLE);
        }

        hideLineBetweenLabelAndLogo(bHide);
    }

    public void hideLineBetweenLabelAndLogo(boolean bHide) {
        if(bHide) {
            llVerticalLine.setVisibility(GONE);
        }else{
            llVerticalLine.setVisibility(VISIBLE);
        }
    }

    public void reset(){

        String editString = getEditString();

        // Clears only when the trimmed text is non-empty, so an empty field fires no text events;
        // text of only spaces is left in place.
        if(editString.length() > 0) {
            setEditString("");
        }
    }

    public boolean isError(){
        // The error state is read from the error text's visibility, so setError must set that
        // visibility before calling updateBottomLine.
        return tvError.getVisibility() == View.VISIBLE;
    }


    public void setError(int stringId){
        // Zero or negative ids clear the error.
        if(stringId > 0){
            setError(getResources().getString(stringId));
        }else {
            setError((String) null);
        }
    }

    public void setError(String errorString){

        // Null or empty text clears the error and hides it; any other text shows it.
        boolean hasError = (errorString!=null ) && (errorString.length() > 0);

        tvError.setText(errorString);

        tvError.setVisibility(hasError ? View.VISIBLE:View.GONE);

        updateBottomLine();

        // An error colours both the label and the typed text; clearing it restores the normal text
        // colour.
        if(hasError){
            tvLabel.setTextColor(getResources().getColor(R.color.colorErrorLine));
            editText.setTextColor(getResources().getColor(R.color.colorErrorLine));
        }else{
            tvLabel.setTextColor(getResources().getColor(com.app.vivopay.R.color.colorNormalText));
            editText.setTextColor(getResources().getColor(com.app.vivopay.R.color.colorNormalText));
        }
    }

    @Override
    public void setEnabled(boolean enabled){
        // Passes the flag to each child that takes input or taps, so a disabled bar ignores typing
        // and taps on its label, logo and details icon.
        super.setEnabled(enabled);

        editText.setEnabled(enabled);
        ivDetails.setEnabled(enabled);
        ivIcon.setEnabled(enabled);
        ivLogo.setEnabled(enabled);
        tvLabel.setEnabled(enabled);
    }

    public void setEditBarInterface(EditBarInterface editBarInterface){
        this.editBarInterface = editBarInterface;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        updateBottomLine();

        if(editBarInterface != null){

            // The listener's return value decides whether the action is consumed; false lets the
            // default handling run.
            return editBarInterface.onEditorAction(v, actionId, event);
        }

        return false;
    }
}
