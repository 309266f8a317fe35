// Stand-in for LitePal (org.litepal), not served by any registry: debug logging.
package org.litepal.util;

import android.util.Log;

public class LogUtil {
    public static void d(String tagName, String message) {
        Log.d(tagName, message);
    }
}
