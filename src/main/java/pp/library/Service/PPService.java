/*
 * Android service that cannot be bound (onBind returns null) and lets code running in it queue
 * Runnables on the thread that ran onCreate, which is the main thread; runOnUiThread fails with a
 * null handler if called before onCreate.
 */
package pp.library.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class PPService extends Service {
    Handler handler;

    public PPService() {
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // The no-argument Handler attaches to the looper of the creating thread, so posted work
        // runs there.
        handler = new Handler();
    }

    public void runOnUiThread(Runnable runnable){
        handler.post(runnable);
    }

    public void runOnUiThread(Runnable runnable, long delayMillis){
        handler.postDelayed(runnable, delayMillis);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
