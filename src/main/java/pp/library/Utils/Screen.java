/*
 * Converts a view's on-screen position and size into a RectF in screen coordinates.
 */
package pp.library.Utils;

import android.graphics.RectF;
import android.view.View;

public class Screen {

    public static RectF getRectF(View v){
        RectF r = new RectF();

        // A null view yields an all-zero rectangle. A view at (10, 20) that is 100 wide and 50
        // high yields left 10, top 20, right 110, bottom 70.
        if(v != null){
            int[] location = new int[2];
            v.getLocationOnScreen(location);

            r.left = location[0];
            r.top = location[1];
            r.right = location[0] + v.getWidth();
            r.bottom = location[1] + v.getHeight();
        }

        return r;
    }
}
