/*
 * Keeps one process-wide LocalBroadcastManager so any code can send in-app broadcasts through a
 * static call. init must run before sendLocalBroadcast; until then sending does nothing and
 * returns false.
 */
package pp.library.Broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class PPBroadcast {

	private PPBroadcast() {

	}

	private static LocalBroadcastManager localBroadcastManager;

	public static void init(Context ctx) {

		localBroadcastManager = LocalBroadcastManager.getInstance(ctx);

	}

	public static boolean sendLocalBroadcast(Intent intent) {

		if (localBroadcastManager != null) {
			localBroadcastManager.sendBroadcast(intent);
			return true;
		}

		return false;
	}

}
