/*
 * Process-wide setup that runs once: it configures date formatting, crash reporting, the password
 * library, and the network layer's default error code and timeout message. It also loads country
 * data, sets up the HTTP client with a JSON Content-Type header, and on Android 8.0 and above
 * creates a high-importance notification channel. startFirstActivity picks the entry screen, and
 * onInvalidTokenID uses it after clearing the stored user.
 */
package com.app.vivo;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import com.app.vivo.Country.CountriesManager;
import com.app.vivopay.BuildConfig;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Login.BeforeLoginActivity;
import com.app.vivopay.Login.LoginActivity;
import com.app.vivopay.Main.MainActivity;
import com.crashlytics.android.Crashlytics;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;

import io.fabric.sdk.android.Fabric;

import okhttp3.Call;

import pp.library.DateTime.DateTime;
import pp.library.Dialog.PPDialogManager;
import pp.library.Networks.JsonCallback;
import pp.library.Networks.JsonCallbackEx;
import pp.library.PPApplication;
import pp.library.Preferences.Preferences;
import pp.library.R;
import pp.library.Utils.Password;

public class MyApplication extends PPApplication {

 @Override
 public void onCreate() {
  super.onCreate();
  DateTime.setIsAMPMLowerCase(true);  //上下午小写定制
  Fabric.with(this, new Crashlytics());
  // 初始化密码库
  Password.init(this, 15, 6);
  // The same timeout code that parseError checks for is also set as the default error code.
  JsonCallback.setDefaultErrorCode(BuildConfig.timeOutCode);
  JsonCallbackEx.setCallbackHandle(new JsonCallbackEx.CallbackHandle() {
   @Override
   public Exception parseError(Call call, int responseCode, Exception e) {
    // A response code equal to the configured timeout code becomes an exception carrying the
    // localized timeout text; any other keeps the original exception.
    if(responseCode==BuildConfig.timeOutCode){
     return new Exception(getString(R.string.STR_REQUEST_TIME_OUT_CONTENT));
    }
    return e;
   }
  });

  PPDialogManager.setHorizontalButtonBar(false);
  CountriesManager.initCountries(this);
  //OkGO初始化
  OkGo.init(this);
  HttpHeaders headers = new HttpHeaders();
  headers.put("Content-Type", "application/json");
  OkGo.getInstance().init(this);
  OkGo.getInstance().addCommonHeaders(headers);

  // For Android 8.0 and above
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

   RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

   // Channel id and name come from string resources, and the channel is created with high
   // importance.
   String channelId = getString(com.app.vivopay.R.string.default_notification_channel_id);
   String channelName = getString(com.app.vivopay.R.string.default_notification_channel_name);
   NotificationManager notificationManager = getSystemService(NotificationManager.class);

   // Create channel to show notifications.
   notificationManager.createNotificationChannel(new NotificationChannel(channelId,channelName, NotificationManager.IMPORTANCE_HIGH));
  }
 }

// 启动第一个界面
 @Override
 public void onInvalidTokenID() {
  // The stored user is cleared first so that startFirstActivity cannot route to MainActivity.
  AppRepository.setUser(null);
  startFirstActivity();
 }

 @Override
 public void startFirstActivity() {
  BuildConfig.FLAVOR.endsWith("Staging");

  // Checks run in order: the default is BeforeLoginActivity, a non-empty "BeforeLogin" preference
  // switches to LoginActivity, and a stored user overrides both with MainActivity.
  Intent intent = new Intent(this, BeforeLoginActivity.class);
  String beforeLogin = Preferences.read("BeforeLogin");
  if (beforeLogin != null && beforeLogin.length() > 0) {
   intent = new Intent(this, LoginActivity.class);
  }

  if(AppRepository.getUser()!=null){
   intent = new Intent(this, MainActivity.class);
  }

  // NEW_TASK is required to start an activity from the application context; CLEAR_TOP clears the
  // activities above an existing instance of the target.
  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  startActivity(intent);
 }
}
