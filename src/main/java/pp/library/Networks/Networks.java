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
        // Types 0 and 1 are TYPE_MOBILE and TYPE_WIFI. Missing info counts as UNKNOWN, so it is
        // never connected.
        mobile = connectivityManager.getNetworkInfo(0) == null ? NetworkInfo.State.UNKNOWN : connectivityManager.getNetworkInfo(0).getState();
        wifi = connectivityManager.getNetworkInfo(1) == null ? NetworkInfo.State.UNKNOWN : connectivityManager.getNetworkInfo(1).getState();
        // Other transports are ignored.
        if (wifi == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTED) {
            return true;
        }
        return false;
    }
}
