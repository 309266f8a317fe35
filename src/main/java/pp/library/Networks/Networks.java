/*
 * Decides whether the device is online by checking the wifi and mobile network states from
 * ConnectivityManager. It returns true if either one is CONNECTED. States such as CONNECTING or
 * SUSPENDED count as offline.
 */
package pp.library.Networks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Networks {
    @SuppressWarnings("unused")
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager;
        NetworkInfo.State wifi, mobile;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Missing info counts as UNKNOWN, so it is never connected.
        mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null ? NetworkInfo.State.UNKNOWN : connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null ? NetworkInfo.State.UNKNOWN : connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        // For example, wifi DISCONNECTED and mobile CONNECTED returns true, and two UNKNOWN states
        // return false.
        if (wifi == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTED) {
            return true;
        }
        return false;
    }
}
