package com.dalvatra.skzc.myskzcapplication;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvatra.skzc.myskzcapplication.getui.MyIntentService;
import com.dalvatra.skzc.myskzcapplication.model.base.BaseModel;
import com.igexin.sdk.GTIntentService;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part under Robolectric: starts the stand-in server (before any model is loaded),
 * the launcher and each activity the app asks for, and runs the main looper while answers arrive.
 */
public final class Host {

    static {
        try {
            TestServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity, the user having granted the permissions it asks. */
    public static Activity launch() {
        try { // ButterKnife enables clicks again from a posted task that an earlier test's end may have dropped
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
            // a fresh event bus, as in a new process: screens left by earlier tests answer no event of this one
            java.lang.reflect.Field bus = com.dalvatra.skzc.myskzcapplication.rx.RxBus.class.getDeclaredField("mInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activities the app asked for since the last call and returns the last, or null. */
    public static <T extends Activity> T follow() {
        T last = null;
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getPackageName().equals(app().getPackageName())) {
                last = start(i);
            }
        }
        return last;
    }

    /** Waits until the app asks for a screen (answers may come first), starts it and returns it. */
    public static <T extends Activity> T next() {
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return follow();
    }

    /** Runs the main looper until the condition holds (answers come from another thread). */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the main looper's clock run on, for delayed work such as the splash's countdown. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Starts the app and runs its splash (1 s); returns the screen the splash opens. */
    public static <T extends Activity> T splash() {
        launch();
        idleFor(1500);
        return follow();
    }

    /**
     * Logs the phone in from the app's start: Login screen, the code the server printed, 登录.
     * Returns the home it opens once that home's first answers have come.
     */
    public static <T extends Activity> T login(String phone) {
        Activity login = splash();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        click(login, R.id.login_get_code);
        until(() -> code(phone) != null);
        ((EditText) login.findViewById(R.id.login_code)).setText(code(phone));
        click(login, R.id.login_submit);
        until(login::isFinishing);
        T home = follow();
        long end = System.currentTimeMillis() + 500;
        until(() -> System.currentTimeMillis() > end);
        return home;
    }

    /** The SMS code the server last sent to this phone and not yet used, or null. */
    public static String code(String phone) {
        try {
            return TestServer.code(phone);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the view and runs the main looper (ButterKnife takes one click a frame). */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        until(() -> true);
    }

    /** The text the activity's TextView shows. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The resource the image view shows. */
    public static int res(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** A pushed payload, handed to the push receiver the app registered with the push service. */
    public static void push(String payload) {
        Intent registered = null;
        for (Intent i : shadowOf(app()).getAllStartedServices()) {
            if (i.hasExtra(GTIntentService.EXTRA_CLIENT_ID)) registered = i;
        }
        assertNotNull("no push receiver registered", registered);
        assertEquals(MyIntentService.class.getName(), registered.getComponent().getClassName());
        Robolectric.buildService(MyIntentService.class, new Intent(app(), MyIntentService.class)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload.getBytes(StandardCharsets.UTF_8))).create().startCommand(0, 1);
    }

    /** Another device logs the phone in straight at the stand-in server; the member it answers (key, member_id, ..). */
    public static JSONObject member(String phone) {
        post("/Login/identifycode", "phone_num", phone);
        return datas("/Login/index_phone", "member_mobile", phone, "identify_code", code(phone), "cid", "");
    }

    /** post, answered with state 1; its datas (a JSONObject, a JSONArray or a String). */
    @SuppressWarnings("unchecked")
    public static <T> T datas(String path, String... fields) {
        try {
            JSONObject answer = new JSONObject(post(path, fields));
            assertEquals(answer.getString("errorMsg"), 1, answer.getInt("state"));
            return (T) answer.get("datas");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An upward drag on the view, as a finger pulls a list's end up (the load-more). */
    public static void dragUp(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300, 0));
    }

    /** Runs the action with the app's requests sent where no server answers (a lost network). */
    public static void offline(Runnable action) {
        String host = BaseModel.API_HOST_PRE;
        BaseModel.API_HOST_PRE = "http://127.0.0.1:1/mobile";
        try {
            action.run();
        } finally {
            BaseModel.API_HOST_PRE = host;
        }
    }

    /** Another device's form post to the stand-in server under /mobile; the answer's text. */
    public static String post(String path, String... fields) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("skzc.host") + "/mobile" + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
                return in.useDelimiter("\\A").next();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
