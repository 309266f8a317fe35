/*
 * Reports whether the mobile or Wi-Fi network is currently connected.
 */
package pp.library.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Networks {
    private boolean isNetworkAvailable(Context context){

        ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing network type maps to UNKNOWN instead of null, so a device without mobile data
        // simply counts as not connected on that type. Only the CONNECTED state counts, so
        // CONNECTING returns false.
        NetworkInfo.State mobile = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null ? NetworkInfo.State.UNKNOWN : conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        NetworkInfo.State wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null ? NetworkInfo.State.UNKNOWN : conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        return mobile == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTED;
    }

}
