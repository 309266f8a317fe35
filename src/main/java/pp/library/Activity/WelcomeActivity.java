/*
 * Shows a welcome screen that applies English as the app language, tells in-process listeners
 * through a local broadcast each time it comes to the foreground, and closes itself as soon as it
 * is paused.
 */
package pp.library.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import pp.library.Action;
import pp.library.Language.Language;

public class WelcomeActivity extends AppCompatActivity
{
    LocalBroadcastManager localBroadcastManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Language.setAppLanguage(this, "en");
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // send finish welcome screen broadcast
        localBroadcastManager.sendBroadcast(new Intent(Action.ACTION_FINISH_WELCOME_SCREEN));
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Finishing on pause means the screen never stays in the back stack once another activity
        // covers it.
        finish();
    }
}
