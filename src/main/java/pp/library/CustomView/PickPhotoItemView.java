/*
 * Compound item view that inflates its own layout and restyles it whenever its pressed state
 * changes. init supplies the label and a normal and a pressed icon. setPressed swaps the
 * background color, text color, typeface and icon between the two sets.
 */
package pp.library.CustomView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import pp.library.R;
import pp.library.Utils.Font;

public class PickPhotoItemView extends ConstraintLayout {

    private ConstraintLayout itemBackground;
    private TextView tvName;
    private ImageView ivIcon;
    private int normalImageRes;
    private int pressImageRes;

    public PickPhotoItemView(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_pick_photo_item,this);
        initView();
        // Makes the view clickable so touches drive setPressed and the visual swap.
        setClickable(true);
    }

    private void initView() {
        itemBackground = findViewById(R.id.itemBackground);
        tvName = findViewById(R.id.tvName);
        ivIcon = findViewById(R.id.ivIcon);
    }

    public void init(int nameRes, int normalImageRes, int pressImageRes) {
        tvName.setText(nameRes);
        this.normalImageRes = normalImageRes;
        this.pressImageRes = pressImageRes;
        // Re-applies the current pressed state so that the newly supplied icons show immediately.
        setPressed(isPressed());
    }

    /**
     * Every call rewrites all four visual properties, so the view always matches the given state.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        int colorBackground = R.color.colorCellBackground1;
        int colorText = R.color.colorSubText;
        int resId = normalImageRes;
        if (pressed){
            colorBackground = R.color.colorCellBackground2;
            colorText = R.color.colorSpecial2;
            resId = pressImageRes;
            tvName.setTypeface(Font.boldFont(getContext()));
        } else {
            tvName.setTypeface(Font.defaultFont(getContext()));
        }
        tvName.setTextColor(getResources().getColor(colorText));
        itemBackground.setBackgroundColor(getResources().getColor(colorBackground));
        ivIcon.setImageResource(resId);
    }
}
