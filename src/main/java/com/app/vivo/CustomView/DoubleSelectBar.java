/*
 * Read-only field that opens a two-column picker dialog and shows the chosen pair as its text. A
 * tap on the bar, its text or its details icon runs onClick, which asks the SelectBarInterface for
 * each slot's items. If either list is null it reports onClickWhenNoItems and stops; otherwise it
 * opens a DoublePickerDialog preselected at the last chosen strings. While the dialog is open, the
 * details icon and bottom line show the highlighted state. A selection stores both positions and
 * strings, writes the joined text into the field and reports onSelectChanged.
 */
package com.app.vivo.CustomView;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.app.vivo.BasicActivity;
import com.app.vivopay.R;

import java.util.List;

import pp.library.Dialog.DoublePickerDialog;

public class DoubleSelectBar extends EditBar implements View.OnClickListener {

    /**
     * Last chosen strings, matched against the fresh item lists on each open to pick the rows to
     * preselect; null means start at row 0.
     */
    private String selectString1 = null;
    private int selectPosition1 = 0;
    private String selectString2 = null;
    private int selectPosition2 = 0;

    /**
     * 0 means no title resource, so the hint text is used as the dialog title.
     */
    private int popupTitleRes = 0;

    SelectBarInterface selectBarInterface;

    public DoubleSelectBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        showPopup(false);

        // With no key listener and no focus the field cannot be typed into, so taps reach onClick
        // instead of opening a keyboard.
        editText.setKeyListener(null);
        editText.setFocusable(false);
        editText.setOnClickListener(this);

        setIcon(0);

        hideDetails(false);

        hideLabelAndLogo(true);

        setOnClickListener(this);

        // The editBarInterface field is already set here, because field initialisers run after the
        // super constructor returns and before this constructor's body.
        setEditBarInterface(editBarInterface);
    }

    EditBar.EditBarInterface editBarInterface = new EditBar.EditBarInterface(){
        public void onClickDetails(){
            // Routes a tap on the details icon into the same onClick path as a tap on the bar; the
            // constructor's setOnClickListener makes this check true.
            if(hasOnClickListeners()){
                performClick();
            }
        }
    };

    public List getItems(int slot){
        if(selectBarInterface != null){
            return selectBarInterface.getItems(slot);
        }

        // onClick treats a null list as "no items" for that slot.
        return null;
    }

    public BasicActivity getActivity(){
        if(selectBarInterface != null){
            return selectBarInterface.getActivity();
        }

        // With no listener there is no activity, and onClick returns without showing a dialog.
        return null;
    }

    private void showPopup(boolean bShow) {
        if(bShow) {
            setDetails(R.mipmap.ficon_option_h);
        }else {
            setDetails(R.mipmap.ficon_option);
        }

        // The bottom line takes the highlight colour while the popup is shown, unless the field is
        // in error state.
        updateBottomLine(bShow);
    }

    public void setPopupTitleRes(int popupTitleRes) {
        this.popupTitleRes = popupTitleRes;
    }

    public int getPopupTitle(){
        return popupTitleRes;
    }

    public String getPopupTitleString(){
        int titleRes = getPopupTitle();

        if(titleRes != 0) {
            return getContext().getString(titleRes);
        }else {
            // Without a title resource the hint doubles as the dialog title.
            return editText.getHint().toString();
        }
    }

    /**
     * Refilled on each click, so they hold the lists from the most recent onClick.
     */
    public List<String> picker1Items;
    public List<String> picker2Items;

    @Override
    public void onClick(View v) {

        picker1Items = getItems(DoublePickerDialog.SLOT_0);

        if(picker1Items == null){
            if(selectBarInterface != null){
                selectBarInterface.onClickWhenNoItems(DoublePickerDialog.SLOT_0);
            }
            return;
        }

        picker2Items = getItems(DoublePickerDialog.SLOT_1);

        if(picker2Items == null){
            if(selectBarInterface != null){
                selectBarInterface.onClickWhenNoItems(DoublePickerDialog.SLOT_1);
            }
            return;
        }

        // Checked after both lists, so a null list still triggers onClickWhenNoItems even when no
        // activity is available.
        if(getActivity() == null){
            return;
        }

        showPopup(true);

        int selectedIndex1 = 0;
        // Linear search by content; a saved string no longer in the list leaves row 0 preselected.
        // For example, saved "B" in ["A","B","C"] gives index 1.
        if(selectString1 != null){
            for(int index = 0; index < picker1Items.size(); index++){
                if(picker1Items.get(index).contentEquals(selectString1)){
                    selectedIndex1 = index;
                    break;
                }
            }
        }

        int selectedIndex2 = 0;
        if(selectString2 != null){
            for(int index = 0; index < picker2Items.size(); index++){
                if(picker2Items.get(index).contentEquals(selectString2)){
                    selectedIndex2 = index;
                    break;
                }
            }
        }

        DoublePickerDialog doublePickerDialog = new DoublePickerDialog(getActivity());

        doublePickerDialog.setOnPopuClickListen(new DoublePickerDialog.OnPopupClick() {
            @Override
            public void onClick(boolean isLeft) {

            }
        });

        doublePickerDialog.setLeftLessThenRight(leftLessThenRight);

        doublePickerDialog.setPopuTitle(getPopupTitleString());

        doublePickerDialog.setOnSelect(new DoublePickerDialog.OnSelect() {
            @Override
            public void onSelect(int position1, String text1, int position2, String text2) {

                selectPosition1 = position1;
                selectPosition2 = position2;

                selectString1 = text1;
                selectString2 = text2;

                // Joins the two texts with the library's STR_TO string, single spaces on each
                // side, before the text is written into the field and the listener is told.
                String editString = text1 + " " + getContext().getString(pp.library.R.string.STR_TO) + " " + text2;

                setEditString(editString);

                if(selectBarInterface != null) {
                    selectBarInterface.onSelectChanged(position1, text1, position2, text2, editString);
                }
            }
        });

        // The dismiss listener restores the option icon and bottom line that showPopup(true) set.
        doublePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                showPopup(false);
            }
        });

        doublePickerDialog.setData(DoublePickerDialog.SLOT_0, picker1Items);
        doublePickerDialog.setData(DoublePickerDialog.SLOT_1, picker2Items);

        doublePickerDialog.setSelected(DoublePickerDialog.SLOT_0, selectedIndex1);
        doublePickerDialog.setSelected(DoublePickerDialog.SLOT_1, selectedIndex2);

        doublePickerDialog.show();
    }

    /**
     * Passed unchanged to each new dialog, so it must be set before the bar is tapped to take
     * effect.
     */
    private boolean leftLessThenRight;

    public void setLeftLessThenRight(boolean leftLessThenRight) {
        this.leftLessThenRight = leftLessThenRight;
    }

    /**
     * Only changes which rows the next dialog preselects; the field text is left as is.
     */
    public void setSelectString(String selectString1, String selectString2) {
        this.selectString1 = selectString1;
        this.selectString2 = selectString2;
    }

    public void setSelectBarInterface(SelectBarInterface selectBarInterface) {
        this.selectBarInterface = selectBarInterface;
    }

    public static interface SelectBarInterface{
        public List<String> getItems(int slot);
        public BasicActivity getActivity();
        public void onClickWhenNoItems(int slot);
        public void onSelectChanged(int position1, String text1, int position2, String text2, String editString);
    };
}
