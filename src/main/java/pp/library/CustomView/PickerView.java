package pp.library.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器
 * A wheel of strings showing five rows, the selected one in the middle. Dragging moves the rows;
 * on release it settles on the row nearest the middle and reports it. A tap without a drag
 * reports the middle row and then runs the click listener (the dialogs take a tap as confirm).
 */
public class PickerView extends View {

    public interface OnSelectListener {
        void onSelect(int position, String text, Object tag);
    }

    private static final int VISIBLE_ROWS = 5;

    // Kept by reference: a caller may change the list and the wheel shows the change
    private List<String> data = new ArrayList<>();
    private int selected;
    // Drag not yet turned into a change of row, in px, positive when dragged down
    private float offset;
    private float downY;
    private float lastY;
    private boolean dragging;
    private int touchSlop;

    private int selectedColor = Color.BLACK;
    private int normalColor = Color.GRAY;
    // Middle row text size as a part of the row height
    private float textRate = 0.6f;
    // Text size of the outermost rows as a part of the middle row's
    private float edgeRate = 0.6f;

    private OnSelectListener listener;
    private Object tag;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The tag comes back in every onSelect, so one listener can serve several wheels.
     */
    public void setOnSelectListener(OnSelectListener listener, Object tag) {
        this.listener = listener;
        this.tag = tag;
    }

    /**
     * Keeps the selected position (shown clamped to the new list) and reports nothing.
     */
    public void setData(List<String> data) {
        this.data = data != null ? data : new ArrayList<String>();
        offset = 0;
        invalidate();
    }

    /**
     * Moves the wheel to the position and reports it, once a listener and data are set.
     */
    public void setSelected(int position) {
        selected = position;
        offset = 0;
        invalidate();
        notifySelect();
    }

    public void setTextColor(int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        invalidate();
    }

    /**
     * textRate: the middle row's text size as a part of the row height; edgeRate: the outer
     * rows' text size as a part of the middle row's.
     */
    public void setScaleRate(float textRate, float edgeRate) {
        this.textRate = textRate;
        this.edgeRate = edgeRate;
        invalidate();
    }

    private int current() {
        return Math.max(0, Math.min(data.size() - 1, selected));
    }

    private void notifySelect() {
        if (listener != null && !data.isEmpty()) {
            selected = current();
            listener.onSelect(selected, data.get(selected), tag);
        }
    }

    private float rowHeight() {
        return (float) getHeight() / VISIBLE_ROWS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content: five rows of 40dp
        int height = (int) (VISIBLE_ROWS * 40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) return;
        float row = rowHeight();
        int cur = current();
        for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
            int index = cur + i;
            if (index < 0 || index >= data.size()) continue;
            // Distance from the middle, in rows
            float d = Math.abs((i * row + offset) / row);
            float k = Math.min(1f, d / (VISIBLE_ROWS / 2));
            paint.setTextSize(row * textRate * (1 - (1 - edgeRate) * k));
            paint.setColor(d < 0.5f ? selectedColor : normalColor);
            paint.setAlpha((int) (255 * (1 - 0.6f * k)));
            float y = getHeight() / 2f + i * row + offset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(data.get(index), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selected = current();
                downY = lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    scroll(y - lastY);
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // |offset| is at most half a row, so dropping it settles on the nearest row.
                offset = 0;
                invalidate();
                notifySelect();
                if (!dragging) {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                break;
        }
        return true;
    }

    private void scroll(float dy) {
        float row = rowHeight();
        offset += dy;
        // Dragging down brings earlier items to the middle.
        while (offset > row / 2 && selected > 0) {
            selected--;
            offset -= row;
        }
        while (offset < -row / 2 && selected < data.size() - 1) {
            selected++;
            offset += row;
        }
        offset = Math.max(-row / 2, Math.min(row / 2, offset));
        invalidate();
    }
}
