/*
 * Turns each start request into a local broadcast that signals an OTP was received. IntentService
 * runs onHandleIntent on its worker thread for each queued intent. That method copies the intent
 * with its extras, replaces its action with Action.ACTION_RECEIVE_OTP and sends it through
 * PPBroadcast. The two static starters differ only in the action they set, and that action is
 * overwritten before the broadcast.
 */
package com.app.vivo.SMS;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import pp.library.Action;
import pp.library.Broadcast.PPBroadcast;

/**
 * 处理短信内容接收到的intent
 * helper methods.
 */
public class SMSIntentService extends IntentService {
    /**
     * These actions are only set by the static starters; onHandleIntent does not check them.
     */
    private static final String ACTION_FOO = "com.app.vivo.SMS.action.FOO";
    private static final String ACTION_BAZ = "com.app.vivo.SMS.action.BAZ";

    private static final String EXTRA_PARAM1 = "com.app.vivo.SMS.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.app.vivo.SMS.extra.PARAM2";

    /**
     * The name is the one IntentService gives its worker thread.
     */
    public SMSIntentService() {
        super("SMSIntentService");
    }

    /**
     * Puts both strings under the fixed extra keys, which local receivers then read from the
     * broadcast copy.
     */
    public static void startActionFoo(Context context, String param1, String param2) {
        Intent intent = new Intent(context, SMSIntentService.class);
        intent.setAction(ACTION_FOO);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    public static void startActionBaz(Context context, String param1, String param2) {
        Intent intent = new Intent(context, SMSIntentService.class);
        intent.setAction(ACTION_BAZ);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // The copy keeps the incoming extras while the action is swapped, so receivers see the
            // OTP action whichever starter was used.
            Intent local = new Intent(intent);
            local.setAction(Action.ACTION_RECEIVE_OTP);
            PPBroadcast.sendLocalBroadcast(local);
        }
    }

    private void handleActionFoo(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private void handleActionBaz(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
