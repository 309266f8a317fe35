/*
 * Builds an OK/Cancel button strip in a horizontal or vertical layout and forwards presses to an
 * OnButtonClick listener. getButtonView must be called first, since it inflates the layout and
 * binds the buttons that setButtonText and the getters use. setButtonText hides any button whose
 * text is null, shows the divider only when a horizontal bar has both buttons, and hides the whole
 * bar when neither button has text.
 */
package pp.library.Dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import pp.library.R;

public class PPDiaLogButtonBar implements View.OnClickListener {
    private Button btnPopuOk;
    private Button btnPopuCancel;
    private Context context;
    private View buttonBar;
    private boolean isHorizontal;
    private LinearLayout vButtonBar;
    private LinearLayout btnPopupLine;
    private OnButtonClick onButtonClick;

    public interface OnButtonClick {
        void onOKClick();

        void onCancelClick();
    }

    public PPDiaLogButtonBar(Context context, boolean isHorizontal) {
        this.context = context;
        this.isHorizontal = isHorizontal;
    }

    private int getLayoutId() {
        if (isHorizontal) {
            return R.layout.popup_dialog_button_horizontal;
        } else {
            return R.layout.popup_dialog_button_vertical;
        }
    }

    /**
     * Each call inflates a new view and rebinds every field to it, so views returned earlier are
     * no longer updated by this object.
     */
    public View getButtonView() {
        buttonBar = LayoutInflater.from(context).inflate(getLayoutId(), null);
        initView(buttonBar);
        return buttonBar;
    }


    private void initView(View view) {
        vButtonBar = view.findViewById(R.id.vButtonBar);
        btnPopuOk = view.findViewById(R.id.btnPopuOk);
        btnPopupLine = view.findViewById(R.id.btnPopupLine);
        btnPopuCancel = view.findViewById(R.id.btnPopuCancel);
        btnPopuCancel.setOnClickListener(this);
        btnPopuOk.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // With no listener set, clicks do nothing; any click that is not on the OK button is
        // treated as cancel.
        if (onButtonClick != null) {
            if (v == btnPopuOk) {
                onButtonClick.onOKClick();
            } else {
                onButtonClick.onCancelClick();
            }
        }

    }


    private int getColor(int colorId) {
        return context.getResources().getColor(colorId);
    }

    private String getString(int stringId) {
        return context.getString(stringId);
    }

    public void setButtonText(int okStringId, int cancelStringId) {
        // PPDialogManager.INVALID_RES_ID in either slot becomes null, which hides that button, so
        // (okId, INVALID_RES_ID) shows only OK.
        setButtonText(okStringId != PPDialogManager.INVALID_RES_ID ? getString(okStringId) : null, cancelStringId != PPDialogManager.INVALID_RES_ID ? getString(cancelStringId) : null);
    }

    public void setButtonText(String textOk, String textCancel) {
        if (textOk == null) {
            btnPopuOk.setVisibility(View.GONE);
        } else {
            btnPopuOk.setVisibility(View.VISIBLE);
            btnPopuOk.setText(textOk);
        }

        if (textCancel == null) {
            btnPopuCancel.setVisibility(View.GONE);
        } else {
            btnPopuCancel.setVisibility(View.VISIBLE);
            btnPopuCancel.setText(textCancel);
        }

        // Only the horizontal layout manages the divider, which stays visible just when both
        // buttons show.
        if (isHorizontal) {
            if (textOk != null && textCancel != null) {
                btnPopupLine.setVisibility(View.VISIBLE);
            } else {
                btnPopupLine.setVisibility(View.GONE);
            }
        }

        // With both texts null the whole strip collapses, so the dialog shows no empty button
        // area.
        if (textOk == null && textCancel == null) {
            buttonBar.setVisibility(View.GONE);
        } else {
            buttonBar.setVisibility(View.VISIBLE);
        }
    }


    public Button getBtnCancel() {
        return btnPopuCancel;
    }

    public Button getBtnOk() {
        return btnPopuOk;
    }

    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }
}
