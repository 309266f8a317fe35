package pp.library;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.litepal.LitePal;

import pp.library.Broadcast.PPBroadcast;
import pp.library.Preferences.Preferences;

/**
 * Initialises the library's shared parts and turns its local broadcasts into the two app hooks:
 * the welcome screen's finish starts the first screen, an invalid token calls onInvalidTokenID.
 */
public class PPApplication extends Application {

    private static PPApplication app;

    public static PPApplication app() {
        return app;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.endsWith(Action.ACTION_FINISH_WELCOME_SCREEN)) {
                startFirstActivity();
            } else if (action.endsWith(Action.TOKEN_INVALID_ACTION)) {
                onInvalidTokenID();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Preferences.defaultPreferences().init(this);
        PPBroadcast.init(this);
        LitePal.initialize(this);

        // Both senders use the local broadcast manager (PPBroadcast and WelcomeActivity).
        IntentFilter filter = new IntentFilter();
        filter.addAction(Action.ACTION_FINISH_WELCOME_SCREEN);
        filter.addAction(Action.TOKEN_INVALID_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * Called when the server rejects the token. By default the app starts again from its first
     * screen.
     */
    public void onInvalidTokenID() {
        startFirstActivity();
    }

    /**
     * Opens the app's first screen once the welcome screen is done. The library knows no screen of
     * the app, so the app overrides this.
     */
    public void startFirstActivity() {
    }
}
