/*
 * Shows a bitmap with a title and a close icon inside a dialog whose content comes from PPDialog's
 * custom-view support. The setters return the dialog, so calls can be chained before it is shown,
 * and the title is drawn in the layout's own text view rather than the window title.
 */
package pp.library.Dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pp.library.R;

public class ShowImageDialog extends PPDialog {
    private ImageView imageView, ivClose;
    private TextView tvPopUpTitle;

    public ShowImageDialog(Context context) {
        super(context, false);
        customView(R.layout.popup_content_show_image);
        initView(getContentView());

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon takes the same path as the base dialog's OK action.
                onOKClick();
            }
        });
    }

    private void initView(View view){
        imageView = view.findViewById(R.id.imageView);
        ivClose = view.findViewById(R.id.ivClose);
        tvPopUpTitle = view.findViewById(R.id.tvPopUpTitle);
    }

    /**
     * Sets the bitmap as is, with no scaling or copying here.
     */
    public ShowImageDialog image(Bitmap image) {
        imageView.setImageBitmap(image);
        return this;
    }

    public ShowImageDialog closeImage(int res) {
        ivClose.setImageResource(res);
        return this;
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        // tvPopUpTitle stays null until initView runs in the constructor, so a call made before
        // that only clears the base title.
        if (tvPopUpTitle != null) {
            tvPopUpTitle.setText(title);
        }
        // Clears the window title, so the text appears only once, inside the layout.
        super.setTitle(null);
    }
}
