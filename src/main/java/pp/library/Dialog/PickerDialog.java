/*
 * Shows a PickerView list selector inside a dialog built from popup_picker_dialog, with a title, a
 * close image and a background area, and uses the PickerPopupDialogAnim window animation. Data,
 * text colors, selection and the selection listener are passed straight to the PickerView, each
 * guarded against a missing view. Tapping the image or the picker reports onClick(true) to
 * OnPopupClick and then dismisses. The action id and tag are caller values stored alongside the
 * dialog.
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

/**
 * 
 * @describe 对话框工具类
 * 
 */
public class PickerDialog extends Dialog implements View.OnClickListener {

    private ImageView imgvPickerDrown;
    private TextView tvPickerTitle;
    private PickerView pickerDate;
    private View llSelectBackground;

	private Window window =null;
	private int iActionId; // 操作类型ID
	private Object oTag; // 附加标记
	private OnPopupClick onPopuClick;

    public PickerDialog(Context context) {
		this(context, R.style.PPNoBackgroundDialog, "");
        // After the shared constructor, this variant edits the window attributes directly: full
        // width, wrapped height, pinned to the bottom.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().horizontalMargin=0;
	}

    public PickerDialog(Context context, String title) {
        this(context, R.style.PPNoBackgroundDialog, title);
        // This variant fills the whole screen and sets a vertical margin of -1 while keeping
        // bottom gravity.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().verticalMargin = -1.0F;
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
    }

    public PickerDialog(Context context, int theme, String title) {
        super(context, theme);

        //获取要替换的视图
        View v = LayoutInflater.from(context).inflate(R.layout.popup_picker_dialog, null);
        //替换对话框的视图
        setContentView(v);

        tvPickerTitle = findViewById(R.id.tvPickerTitle);
        tvPickerTitle.setText(title);
        imgvPickerDrown = findViewById(R.id.imgvPickerDrown);
        pickerDate = findViewById(R.id.pickerDate);
        llSelectBackground = findViewById(R.id.llSelectBackground);

		//设置弹出框的底部蒙版点击事件
        imgvPickerDrown.setOnClickListener(this);
        llSelectBackground.setOnClickListener(this);
        pickerDate.setOnClickListener(this);

		// The x and y arguments are not used; the call only sets the window animation.
		windowDeploy(0, 0); // 设置窗口弹出动画
	}

    public void setScaleRate(float x, float y) {
        pickerDate.setScaleRate(x, y);
    }

	/**
	 * Caches the window and applies the popup animation style.
	 */
	public void windowDeploy(int x, int y) {
        window = getWindow(); // 获得窗口
        window.setWindowAnimations(R.style.PickerPopupDialogAnim);
    }

	public void setActionId(int actionId) {
		iActionId = actionId;
	}

	public int getActionId() {
		return iActionId;
	}

	public void setTag(Object tag) {
		oTag = tag;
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

	@Override
	public void onClick(View v) {
		int id = v.getId();
        // Clicks from llSelectBackground also arrive here but match neither id, so they do
        // nothing.
        if (id == R.id.imgvPickerDrown || id == R.id.pickerDate) {
            if (onPopuClick != null) {
                // No path in this class reports false.
                onPopuClick.onClick(true);
            }
            dismiss();
        }
    }

	public interface OnPopupClick {
		/**
		 * @describe 点击回调
		 * 
		 * @param isOkBtn
		 *            值为true表示点击了确定按钮
		 */
		public void onClick(boolean isOkBtn);
	}

    public void setOnPopuClickListen(OnPopupClick onPopupClick) {
		this.onPopuClick = onPopupClick;
	}

    /**设置监听选中PickerView里的值*/
    public void setOnSelectListener(PickerView.OnSelectListener onSelectListener, Object tag) {
        // Each picker setter checks for the view first and silently does nothing if it was not
        // found in the layout.
        if (pickerDate != null) {
            pickerDate.setOnSelectListener(onSelectListener, tag);
        }
    }

    /**设置Picker里文字的颜色*/
    public void setPickerTextColor(int selectTextColor, int normalTextColor) {
        if (pickerDate != null) {
            pickerDate.setTextColor(selectTextColor, normalTextColor);
        }
    }

    /**设置数据*/
    public void setData(List<String> datas) {
        if (pickerDate != null) {
            pickerDate.setData(datas);
        }
    }

    /**设置选择*/
    public void setSelected(int position) {
        if (pickerDate != null) {
            pickerDate.setSelected(position);
        }
    }
}
