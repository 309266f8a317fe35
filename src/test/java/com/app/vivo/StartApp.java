package com.app.vivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.function.UnaryOperator;

import okhttp3.Dispatcher;

import com.app.vivopay.Login.LoginHelper;
import com.lzy.okgo.OkGo;

import pp.library.Networks.NormalCallback;
import pp.library.Preferences.Preferences;
import pp.library.Utils.OnClick;
import server.StandInServer;

/**
 * Starts the app as its users start it: the manifest's launcher activity, then the screen that
 * MyApplication opens, against the stand-in service (stubs/java/server) on a free local port.
 * Prints that screen's class and saves its screenshot as target/start.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Starts the stand-in service with its seeded state and points the app at it. Static state
     * that a new app process starts without (OnClick's double-tap guard) is cleared too.
     */
    public static void service() throws Exception {
        allowTap();
        int port = StandInServer.start(0);
        Preferences.save("ServiceURL", "http://127.0.0.1:" + port + "/");
    }

    /**
     * Starts the service and logs a seeded user in through the app's LoginHelper, which stores the
     * user as a login does; the next launch() then reaches MainActivity.
     */
    public static void loggedIn(String loginId, String password) throws Exception {
        service();
        final String[] code = {null};
        LoginHelper.getInstance().login(null, loginId, password, new NormalCallback() {
            @Override
            public void onSuccess(Object result) {
                code[0] = "0";
            }

            @Override
            public void onError(String error, String message) {
                code[0] = error + " " + message;
            }
        });
        waitFor(() -> code[0] != null);
        if (!"0".equals(code[0])) throw new AssertionError("login refused: " + code[0]);
    }

    /**
     * The next service() seeds the stand-in from an edited copy of stubs/data/service.json, until
     * the test clears the "standin.data" property.
     */
    public static void seed(UnaryOperator<String> edit) throws Exception {
        File data = File.createTempFile("service", ".json");
        Files.write(data.toPath(), edit.apply(new String(Files.readAllBytes(Paths.get("stubs/data/service.json")), "UTF-8"))
                .getBytes("UTF-8"));
        System.setProperty("standin.data", data.getPath());
    }

    /** The app drops taps within 1.2 s (real time) of the last one; a test taps faster than a user. */
    public static void allowTap() throws Exception {
        Field last = OnClick.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** Lets the main thread run until the condition holds (the app's replies arrive on it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.nanoTime() + 20_000_000_000L; !condition.call(); Thread.sleep(10)) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Waits until no request is in flight and the main thread has run the replies. A reply that
     * arrives while Robolectric sets up the next test runs there before that test has an
     * application, and fails it.
     */
    public static void settle() throws Exception {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && ShadowLooper.shadowMainLooper().isIdle());
    }

    /** Runs the launcher and returns the activity that the app starts from it. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().pause();
        return follow(shadowOf(app).getNextStartedActivity());
    }

    /** Creates and shows the activity that an intent names. */
    public static Activity follow(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static void screenshot(Activity activity, String file) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @After
    public void settleReplies() throws Exception {
        settle();
    }

    @Test
    public void start() throws Exception {
        service();
        Activity screen = launch();
        System.out.println("Screen: " + screen.getClass().getName());
        screenshot(screen, "target/start.png");
    }
}
