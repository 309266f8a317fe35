/*
 * Rejects clicks that follow the last accepted click within 1200 ms, using one static timestamp
 * shared by every caller.
 */
package pp.library.Utils;

import android.util.Log;

public class OnClick {
    private static long lastClickTime = 0;

    /***
     * 더블클릭 방지
     * @return 더블클릭이면 true
     */
    public static boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        // Only accepted clicks update the timestamp. Clicks at 1000 and 1500 give 500, which is
        // rejected; a click at 2300 gives 1300 and is accepted.
        if ((currentTime - lastClickTime) < 1200) {
            Log.d("isFastDoubleClick(true)", "" + (currentTime - lastClickTime));
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
