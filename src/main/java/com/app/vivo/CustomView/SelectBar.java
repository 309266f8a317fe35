/*
 * Turns the inherited EditBar into a read-only picker field. Typing is disabled, and tapping the
 * field, the bar itself or the details icon opens a picker dialog. The items and the hosting
 * activity are fetched from a SelectBarInterface on each tap. When there are no items, the
 * interface's onClickWhenNoItems is called instead. A chosen item is written into the field and
 * reported through onSelectChanged, and the details icon and bottom line show their open state
 * while the dialog is up.
 */
package com.app.vivo.CustomView;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;

import com.app.vivo.BasicActivity;
import com.app.vivopay.R;

import java.util.List;

import pp.library.CustomView.PickerView;
import pp.library.Dialog.PickerDialog;

public class SelectBar extends EditBar implements OnClickListener {

    SelectBarInterface selectBarInterface;
    public List<String> pickerItems;
    private int popupTitleRes = 0;

    public SelectBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        showPopup(false);
        // A null key listener with focus turned off keeps the keyboard away, so clicks reach
        // onClick instead of starting text entry.
        editText.setKeyListener(null);
        editText.setFocusable(false);
        editText.setOnClickListener(this);
        setIcon(0);
        hideDetails(false);
        hideLabelAndLogo(true);
        setOnClickListener(this);
        // editBarInterface is a field initializer, which has already run once super returns, so a
        // non-null callback is passed here.
        setEditBarInterface(editBarInterface);
    }

    public List getItems() {
        if (selectBarInterface != null) {
            return selectBarInterface.getItems();
        } else {
            return null;
        }
    }

    public BasicActivity getActivity() {
        if (selectBarInterface != null) {
            return selectBarInterface.getActivity();
        } else {
            return null;
        }
    }

    public void showPopup(boolean show) {
        if (show) {
            setDetails(R.mipmap.ficon_option_h);
        } else {
            setDetails(R.mipmap.ficon_option);
        }
        updateBottomLine(show);
    }

    public void setPopupTitleRes(int res) {
        popupTitleRes = res;
    }

    public int getPopupTitle() {
        return popupTitleRes;
    }

    /**
     * When the title resource is zero, the field's hint text is used as the dialog title.
     */
    public String getPopupTitleString() {
        String title = null;
        int titleRes = getPopupTitle();
        if (titleRes != 0) {
            title = getContext().getString(titleRes);
        } else {
            title = editText.getHint().toString();
        }
        return title;
    }

    @Override
    public void onClick(View v) {
        pickerItems = getItems();
        // The items are fetched again on every click, so changes made through the interface appear
        // the next time the picker opens.
        if (pickerItems == null) {
            if (selectBarInterface != null) {
                selectBarInterface.onClickWhenNoItems();
            }
            return;
        }
        // With no activity the click does nothing more, and the icon stays in its closed state.
        if (getActivity() != null) {
            showPopup(true);
            PickerDialog dialog = getActivity().popupPicker(getPopupTitleString(), pickerItems, getEditString(), new PickerView.OnSelectListener() {
                @Override
                public void onSelect(int n, String title, Object obj) {
                    setEditString(title);
                    if (selectBarInterface != null) {
                        selectBarInterface.onSelectChanged(n, title);
                    }
                }
            });
            // Whatever closes the dialog, dismissal puts the icon and the bottom line back into
            // the closed state.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    showPopup(false);
                }
            });
            dialog.show();
        }
    }

    EditBarInterface editBarInterface = new EditBarInterface() {
        @Override
        public void onClickDetails() {
            // The constructor registered this view as its own click listener, so performClick
            // sends a details tap into onClick.
            if (hasOnClickListeners()) {
                performClick();
            }
        }
    };

    public interface SelectBarInterface {
        List<String> getItems();
        BasicActivity getActivity();
        void onSelectChanged(int n, String title);
        void onClickWhenNoItems();
    }

    public void setSelectBarInterface(SelectBarInterface selectBarInterface) {
        this.selectBarInterface = selectBarInterface;
    }
}
