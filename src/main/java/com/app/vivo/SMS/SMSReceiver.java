package com.app.vivo.SMS;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the system's SMS-received broadcast and hands the six-digit code in a message's text
 * to SMSIntentService under "OTP". A message without one is ignored.
 */
public class SMSReceiver extends BroadcastReceiver {
    private static final Pattern OTP = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");

    @Override
    public void onReceive(Context context, Intent intent) {
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            Matcher matcher = OTP.matcher(message.getMessageBody());
            if (matcher.find()) {
                context.startService(new Intent(context, SMSIntentService.class).putExtra("OTP", matcher.group()));
            }
        }
    }
}
