/*
 * Bottom-anchored dialog holding two PickerView columns whose data, colours and selection the
 * caller sets through slot numbers. Both pickers report to this dialog's onSelect with themselves
 * as tag. It keeps the latest text and position for each side and, once both sides have reported,
 * passes the pair to the OnSelect callback. With setLeftLessThenRight on, it moves the other
 * column to the just-chosen position whenever the left position is greater than the right. Clicks
 * on the background or either picker report true to OnPopupClick and close the dialog.
 */
package pp.library.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pp.library.CustomView.PickerView;
import pp.library.R;

public class DoublePickerDialog extends Dialog implements View.OnClickListener, PickerView.OnSelectListener {
    public interface OnPopupClick {
        void onClick(boolean isOK);
    }

    public interface OnSelect {
        void onSelect(int position1, String select1, int position2, String select2);
    }

    /**
     * Slot numbers for the setters: SLOT_0 addresses picker1 and SLOT_1 addresses picker2, and any
     * other value changes nothing.
     */
    public static int SLOT_0 = 0;
    public static int SLOT_1 = 1;

    private OnPopupClick onPopuClick;
    private OnSelect onSelect;

    private Window window = null;

    private int iActionId;
    private Object oTag;

    private TextView tvPickerTitle;
    private ImageView imgvPickerDrown;
    private PickerView picker1;
    private PickerView picker2;
    private View llSelectBackground;

    /**
     * Selection state for each column; the strings stay null until that column's first onSelect
     * call, and that null check gates the combined callback.
     */
    private String selectString1 = null;
    private int selectPosition1 = 0;
    private String selectString2 = null;
    private int selectPosition2 = 0;

    private boolean leftLessThenRight;


    /**
     * Registers the dialog as click and select listener on both pickers here, so callers only
     * supply data and callbacks.
     */
    public DoublePickerDialog(Context context, int themeResId, String strPickerTitle) {
        super(context, themeResId);
        View root = LayoutInflater.from(context).inflate(R.layout.popup_double_picker_dialog, null);

        setContentView(root);
        tvPickerTitle = this.findViewById(R.id.tvPickerTitle);
        tvPickerTitle.setText(strPickerTitle);
        imgvPickerDrown = this.findViewById(R.id.imgvPickerDrown);
        picker1 = this.findViewById(R.id.picker1);
        picker2 = this.findViewById(R.id.picker2);
        llSelectBackground = this.findViewById(R.id.llSelectBackground);

        imgvPickerDrown.setOnClickListener(this);
        llSelectBackground.setOnClickListener(this);
        picker1.setOnClickListener(this);
        picker2.setOnClickListener(this);

        picker1.setOnSelectListener(this, picker1);
        picker2.setOnSelectListener(this, picker2);

        windowDeploy(0, 0);
    }


    /**
     * Full-width window anchored to the bottom, with height fitted to the content.
     */
    public DoublePickerDialog(Context context) {
        this(context, R.style.PPNoBackgroundDialog, "");
        this.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        this.getWindow().getAttributes().horizontalMargin = 0;
    }

    public DoublePickerDialog(Context context, String strPickerTitle) {
        this(context, R.style.PPNoBackgroundDialog, strPickerTitle);
        this.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.getWindow().getAttributes().verticalMargin = -1;
        this.getWindow().getAttributes().gravity = Gravity.BOTTOM;
    }

    public void setScaleRate(float scaleTextSize, float scaleBottomSize) {
        picker1.setScaleRate(scaleTextSize, scaleBottomSize);
        picker2.setScaleRate(scaleTextSize, scaleBottomSize);
    }

    public void windowDeploy(int x, int y) {
        window = getWindow();
        window.setWindowAnimations(R.style.PickerPopupDialogAnim);
    }

    public void setActionId(int iActionId) {
        this.iActionId = iActionId;
    }

    public int getActionId() {
        return iActionId;
    }

    public void setTag(Object tag) {
        this.oTag = tag;
    }

    public Object getTag() {
        return oTag;
    }

    @Override
    public void setTitle(int titleId) {
        setPopuTitle(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        setPopuTitle(title.toString());
    }

    public void setPopuTitle(int titleId) {
        tvPickerTitle.setText(titleId);
    }

    public void setPopuTitle(String title) {
        tvPickerTitle.setText(title);
    }

    /**
     * The background and both pickers count as confirming: each reports true before the dialog is
     * dismissed, and clicks from other views are ignored.
     */
    @Override
    public void onClick(View v) {
        if (R.id.llSelectBackground == v.getId()
                || R.id.picker1 == v.getId()
                || R.id.picker2 == v.getId()) {
            if (onPopuClick != null) {
                onPopuClick.onClick(true);
            }
            dismiss();
        }
    }

    public void setOnPopuClickListen(OnPopupClick onPopuClick) {
        this.onPopuClick = onPopuClick;
    }


    public void setPickerTextColor(int slot, int selectTextColor, int normalTextColor) {
        if (slot == SLOT_0 && picker1 != null) {
            picker1.setTextColor(selectTextColor, normalTextColor);
        }
        if (slot == SLOT_1 && picker2 != null) {
            picker2.setTextColor(selectTextColor, normalTextColor);
        }
    }

    /**
     * Replaces the chosen column's items; the stored selection text is not cleared here.
     */
    public void setData(int slot, List<String> dataList) {
        if (slot == SLOT_0 && picker1 != null) {
            picker1.setData(dataList);
        }
        if (slot == SLOT_1 && picker2 != null) {
            picker2.setData(dataList);
        }
    }

    /**
     * Moves the chosen column's selection; the stored selectPosition fields change only through
     * onSelect.
     */
    public void setSelected(int slot, int position) {
        if (slot == SLOT_0 && picker1 != null) {
            picker1.setSelected(position);
        }
        if (slot == SLOT_1 && picker2 != null) {
            picker2.setSelected(position);
        }
    }

    public void setLeftLessThenRight(boolean leftLessThenRight) {
        this.leftLessThenRight = leftLessThenRight;
    }

    @Override
    public void onSelect(int position, String text, Object tag) {
        if (tag == picker1) {
            selectString1 = text;
            selectPosition1 = position;
        }
        if (tag == picker2) {
            selectString2 = text;
            selectPosition2 = position;
        }

        if ((selectString2 != null) && (selectString1 != null)) {
            // Example: with the left at 5 and the right just moved to 2, the left column is set to
            // 2; if the left moves to 5 past a right of 2, the right column is set to 5.
            if (leftLessThenRight && (selectPosition1 > selectPosition2)) {
                if (tag == picker2) {
                    setSelected(SLOT_0, selectPosition2);
                }
                if (tag == picker1) {
                    setSelected(SLOT_1, selectPosition1);
                }
            }
        }

        // Reports both sides only after each has been selected at least once, using the positions
        // and texts stored above.
        if ((onSelect != null) && (selectString1 != null) && (selectString2 != null)) {
            onSelect.onSelect(selectPosition1, selectString1, selectPosition2, selectString2);
        }
    }

    public void setOnSelect(OnSelect onSelect) {
        this.onSelect = onSelect;
    }
}
