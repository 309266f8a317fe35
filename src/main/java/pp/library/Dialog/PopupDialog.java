/*
 * Builds a general popup from popup_dialog, sized to the screen width minus 100 dp, with a title,
 * icon, message, code text, input field, list, pattern lock view, tip checkbox, dropdown button
 * and two bottom buttons. Callers turn parts on through setters that switch visibility and text,
 * then read results through getEditText, IsCheck or the exposed views. The static
 * positionKeyOnRight flag is shared by all instances and swaps both which label each button gets
 * and which button counts as confirm. A confirm tap dismisses only if OnPopuClick returns true;
 * the other button always dismisses. Key events are forwarded to OnKeyListen.
 */
package pp.library.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;

import pp.library.CustomView.LoadingImageView;
import pp.library.R;

/**
 * 
 * @describe 对话框工具类
 * 
 */
public class PopupDialog extends Dialog implements View.OnClickListener {
    /**
     * Shared by every PopupDialog; setPopuButton and onClick both read it, so it must not change
     * between labelling the buttons and handling a tap.
     */
    private static boolean positionKeyOnRight;

	private Button btnPopuOk, btnPopuCancel, btnDropdown;
	private LinearLayout btnPopupLine;
	private ImageView ivTitleType;
	private TextView tvPopuTitle, tvPopoText, tvCode;
	private EditText etPopu;// 弹窗框里的输入框
	private LoadingImageView imgvPopuIcon;
	private ListView lvPopu;
	private LinearLayout popupBackground;
	private PatternLockView patternLockView; // 模式九宫格的id，可以为空

	private OnKeyListen onKeyListen;

	private CheckBox cbTips;
	private View vButtonBar; // 底部分割线
	private int iActionId; // 操作类型ID
	private Object oTag; // 附加标记
	private OnPopuClick onPopuClick;

    public PopupDialog(Context context) {
		this(context, R.style.PPDialog, "");
	}

	public PopupDialog(Context context, String message) {
		this(context, R.style.PPDialog, message);
	}

	public PopupDialog(Context context, int theme, String message) {
		super(context, theme);

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Converts the 100 dp side allowance to pixels, e.g. density 3.0 on a 1080 px screen gives
		// 1080 - 300 = 780 px of width.
		float scaleRate = metrics.density;
		//获取要替换的视图
		View v = LayoutInflater.from(context).inflate(R.layout.popup_dialog, null);
		//左右共留出100dp的边距
		int width = (int) (metrics.widthPixels - 100 * scaleRate);
		//替换对话框的视图，同时设置视图宽度
		setContentView(v, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        popupBackground = findViewById(R.id.popupBackground);
		tvPopuTitle = findViewById(R.id.tvRightTitle);
		imgvPopuIcon = findViewById(R.id.imgvPopupIcon);
		tvPopoText = findViewById(R.id.tvPopopText);
        ivTitleType = findViewById(R.id.ivTitleType);
		tvCode = findViewById(R.id.tvCode);
		btnPopuOk = findViewById(R.id.btnPopuOk);
		btnPopuOk.setOnClickListener(this);
		btnPopupLine = findViewById(R.id.btnPopupLine);
		btnPopuCancel = findViewById(R.id.btnPopuCancel);
		btnPopuCancel.setOnClickListener(this);
		btnDropdown = findViewById(R.id.btnDropdown);
		cbTips = findViewById(R.id.cbTips);
		etPopu = findViewById(R.id.etPopu);
		// The input field and the list stay hidden until the caller asks for them.
		etPopu.setVisibility(View.GONE);
		vButtonBar = findViewById(R.id.vButtonBar);

		// 设置对话框拦截键盘事件
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The listener is only notified; returning false lets the dialog go on with its
				// normal key handling, such as back to cancel.
				if (onKeyListen != null) {
					onKeyListen.onKey(keyCode, event);
				}
				return false;
			}
		});

        patternLockView = findViewById(R.id.pattern_lock_view);
		lvPopu = findViewById(R.id.lvPopu);
		lvPopu.setVisibility(View.GONE);

		// Ids of 0 hide the title and the message, so a fresh dialog shows neither until they are
		// set.
		setTitle(0);
		setPopuText(0);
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

    public PatternLockView getPatternLockView() {
        return patternLockView;
    }

    public void showBackground(boolean bShow) {
        if (bShow) {
            popupBackground.setBackground(getContext().getResources().getDrawable(R.drawable.background_popup));
        } else {
            popupBackground.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setDropdown(View.OnClickListener onClickListener, String text) {
        // A null text hides the button; an empty string still shows it, with no label.
        btnDropdown.setVisibility(null == text ? View.GONE : View.VISIBLE);
        btnDropdown.setText(text);
        btnDropdown.setOnClickListener(onClickListener);
    }

	public void setCheckTipVisible(boolean isVisible) {
		if (isVisible == true) {
			cbTips.setVisibility(View.VISIBLE);
		} else {
			cbTips.setVisibility(View.GONE);
		}
	}

	public boolean IsCheck() {
		return cbTips.isChecked();
	}

	@Override
    public void setTitle(@StringRes int titleId) {
		// Ids of 0 or below hide the title; a positive id goes through Dialog.setTitle(int), which
		// loads the text and calls the CharSequence overload below.
		if (titleId <= 0) {
            setTitle((CharSequence) null);
		} else {
		    super.setTitle(titleId);
        }
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        if (title == null || title.length() == 0) {
            tvPopuTitle.setVisibility(View.GONE);
        } else {
            tvPopuTitle.setText(title);
            tvPopuTitle.setVisibility(View.VISIBLE);
        }
    }

	public void setPopuTitleVisible(boolean isVisible) {
		if (isVisible == true) {
			tvPopuTitle.setVisibility(View.VISIBLE);
		} else {
			tvPopuTitle.setVisibility(View.GONE);
		}
	}

    public void setCode(String code) {
        if (code != null) {
            tvCode.setText(code);
            tvCode.setVisibility(View.VISIBLE);
        } else {
            tvCode.setVisibility(View.GONE);
        }
    }

	public void setGravity(int gravity){
		tvPopoText.setGravity(gravity);
	}

	public void setPopuText(int textId) {
		// Both -1 and 0 hide the message; the String overload below always shows it, even when the
		// text is empty.
		if (textId == -1 || textId == 0) {
			tvPopoText.setVisibility(View.GONE);
		} else {
			tvPopoText.setText(textId);
			tvPopoText.setVisibility(View.VISIBLE);
		}
	}

	public void setPopuText(String text) {
		tvPopoText.setText(text);
		tvPopoText.setVisibility(View.VISIBLE);
	}

	public void setPopuTextColor(int color){
		tvPopoText.setTextColor(color);
	}

	public void setPopuIcon(int iId) {
		// Only -1 hides the icon; any other id, including 0, is passed to setImageResource.
		if (iId != -1) {
			imgvPopuIcon.setImageResource(iId);
			imgvPopuIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			imgvPopuIcon.setVisibility(View.VISIBLE);
		} else {
			imgvPopuIcon.setVisibility(View.GONE);
		}
	}

	public void setPopuIconLayerDrawable(LayerDrawable layerDrawable) {
		if (layerDrawable == null) {
			imgvPopuIcon.setVisibility(View.GONE);
		} else {
			imgvPopuIcon.setImageDrawable(layerDrawable);
			imgvPopuIcon.setVisibility(View.VISIBLE);
		}
	}

	public LoadingImageView getImgvPopuIcon() {
		return imgvPopuIcon;
	}

	/**
	 * Pass -1 for a side to hide it. Example with positionKeyOnRight true and (OK, CANCEL):
	 * btnPopuOk is labelled CANCEL and btnPopuCancel is labelled OK, which matches the swapped
	 * confirm test in onClick.
	 */
	public void setPopuButton(int leftPopuButton, int rightPopuButton) {
        if (positionKeyOnRight) {
            int temp = rightPopuButton;
            rightPopuButton = leftPopuButton;
            leftPopuButton = temp;
        }
        if (leftPopuButton == -1) {
            btnPopuOk.setVisibility(View.GONE);
        } else {
            btnPopuOk.setVisibility(View.VISIBLE);
            btnPopuOk.setText(leftPopuButton);
        }

        if (rightPopuButton == -1) {
            btnPopuCancel.setVisibility(View.GONE);
        } else {
            btnPopuCancel.setVisibility(View.VISIBLE);
            btnPopuCancel.setText(rightPopuButton);
        }

        // The divider between the buttons is shown only when both buttons are visible.
        if (leftPopuButton == -1 || rightPopuButton == -1) {
            btnPopupLine.setVisibility(View.GONE);
        } else {
            btnPopupLine.setVisibility(View.VISIBLE);
        }

        // The bottom separator is hidden only when neither button is shown.
        if (leftPopuButton == -1 && rightPopuButton == -1) {
            vButtonBar.setVisibility(View.GONE);
        } else {
            vButtonBar.setVisibility(View.VISIBLE);
        }
    }

	public void setEditVisible(boolean isVisible) {
		if (isVisible == true) {
			// Showing the field clears any earlier input.
			etPopu.setText("");
			etPopu.setVisibility(View.VISIBLE);
		} else {
			etPopu.setVisibility(View.GONE);
		}
	}

	public EditText getEdit() {
		return etPopu;
	}

	public String getEditText(){
		return etPopu.getText().toString();
	}

	public ListView getListView() {
		return lvPopu;
	}

	@Override
	public void onClick(View v) {
		// Only the two bottom buttons register this dialog as their listener; whichever one is
		// confirm under positionKeyOnRight sets isOK.
		boolean isOK = false;
        if (v.getId() == R.id.btnPopuOk) {
            isOK = !positionKeyOnRight;
		} else if (v.getId() == R.id.btnPopuCancel) {
			isOK = positionKeyOnRight;
		}
		if (isOK) {
            // Defaults to false, so with no listener set the confirm button does not dismiss.
            boolean bBack = false;
            if (onPopuClick != null) {
                bBack = onPopuClick.onClick(true);
            }
            if (bBack) {
                dismiss();
            }
		} else {
			if (onPopuClick != null) {
				// The listener's return value is ignored on this path; the dialog always
				// dismisses.
				onPopuClick.onClick(false);
			}
			dismiss();
		}
    }

    public Button getBtnPopuOk() {
        return btnPopuOk;
    }

    public Button getBtnPopuCancel() {
        return btnPopuCancel;
    }

    public interface OnPopuClick {
		/**
		 * @describe 点击回调
		 * 
		 * @param isOkBtn
		 *            值为true表示点击了确定按钮
		 * @return true, 关闭popup
		 */
		public boolean onClick(boolean isOkBtn);
	}

	public interface OnKeyListen {
		/**
		 * @describe 击键消息回调
		 * 
		 * @describe @param keyCode 键码
		 * @describe @param event 键事件
		 */
		public void onKey(int keyCode, KeyEvent event);
	}

	/**
	 * Affects all dialogs, but labels are swapped only when setPopuButton runs, so set this before
	 * configuring buttons.
	 */
	public static void setPositionKeyOnRight(boolean positionKeyOnRight) {
		PopupDialog.positionKeyOnRight = positionKeyOnRight;
	}

	public void setOnPopuClickListen(OnPopuClick onPopuClick) {
		this.onPopuClick = onPopuClick;
	}

	public void setOnKeyListen(OnKeyListen onKeyListen) {
		this.onKeyListen = onKeyListen;
	}
}
