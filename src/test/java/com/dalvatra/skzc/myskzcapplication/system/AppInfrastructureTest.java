package com.dalvatra.skzc.myskzcapplication.system;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalvatra.customdebug.DebugDialog;
import com.dalvatra.customdebug.DebugSPreferences;
import com.dalvatra.customdebug.DebugService;
import com.dalvatra.skzc.myskzcapplication.Host;
import com.dalvatra.skzc.myskzcapplication.MyApp;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.ui.LoginActivity;
import com.dalvatra.skzc.myskzcapplication.ui.user.UserHomeActivity;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering the shadow here makes every WebView created in this class's tests use it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppInfrastructureTest.PostedWebView.class)
public class AppInfrastructureTest {

    /** Records what a WebView is asked to post (Robolectric's WebView loads nothing). */
    @Implements(WebView.class)
    public static class PostedWebView extends ShadowWebView {
        /**
         * The field is static so the test can read it without reaching the shadow instance. The
         * test resets it to null before the step that should set it.
         */
        static String url;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // The call is only recorded; nothing is loaded or posted.
            PostedWebView.url = url;
        }
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The user leaves the home for another app and comes back. */
    private static void leaveAndReturn(Activity home) {
        // Clearing the shown-dialog list lets answered() count only the dialogs raised by this
        // return.
        ShadowDialog.reset();
        // Pause followed by resume runs the same lifecycle callbacks as leaving for another app
        // and coming back.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
    }

    @Test
    public void signedInElsewhereLeadsToLoginWithPrefsCleared() {
        UserHomeActivity home = Host.login("13690090001");
        // The dialog that follows must name another device, as the wait below checks.
        EMClient.getInstance().announceDisconnected(206);
        // The latest dialog may lack a message view, so its presence is checked before its text is
        // read.
        Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null
                && text(ShadowDialog.getLatestDialog(), R.id.message).contains("其他设备"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positive).performClick();
        // Besides opening the login screen, the confirm clears the session keys and closes the
        // home.
        assertEquals(LoginActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        assertNull(SPutils.get(Host.app(), "key", (String) null));
        assertNull(SPutils.get(Host.app(), "userId", (String) null));
        assertTrue(home.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void staleKeyForgetsTheStoredMember() {
        Host.login("13690090002");
        // the key the server gave is no longer valid when the app starts again
        SPutils.put(Host.app(), "key", "stale");
        // The stale key still lets the splash open the home from the stored session; the session
        // is forgotten only afterwards, so the test waits for the key to go.
        assertTrue(Host.splash() instanceof UserHomeActivity);
        Host.until(() -> SPutils.get(Host.app(), "key", (String) null) == null);
        for (String key : new String[]{"userId", "type", "userName"}) {
            assertNull(SPutils.get(Host.app(), key, (String) null));
        }
    }

    @Test
    public void lostConnectionShowsTheDialogUntilItReturns() {
        UserHomeActivity home = Host.login("13690090003");
        ConnectivityManager manager = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        Host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.until(() -> true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("网络提醒", text(dialog, R.id.title));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.until(() -> true);
        // The same dialog instance is dismissed when a connection returns, and the home stays
        // open.
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void clipboardTurnsDebugOnAtTheHomeAndAnswersOpenTheFormatPage() {
        UserHomeActivity home = Host.login("13690090004");
        ClipboardManager clipboard = (ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Text other than the encoded package name leaves debug off, and only the home's normal
        // requests run.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "hello"));
        leaveAndReturn(home);
        answered();
        // The clipboard text that starts debug is the package name in Base64, with NO_WRAP so no
        // newline is added.
        clipboard.setPrimaryClip(ClipData.newPlainText("", Base64.encodeToString(Host.app().getPackageName().getBytes(), Base64.NO_WRAP)));
        // Clearing the started services makes getNextStartedService below return the one this
        // return starts.
        shadowOf(Host.app()).clearStartedServices();
        leaveAndReturn(home);
        // without the overlay permission the service opens the grant page and stops, debug left off
        DebugService denied = Robolectric.buildService(DebugService.class, shadowOf(Host.app()).getNextStartedService()).create().get();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(Host.app()).getNextStartedActivity().getAction());
        assertTrue(shadowOf(denied).isStoppedBySelf());
        assertFalse(DebugSPreferences.getInstance(Host.app()).getDebug());
        // granted, the next return to the home starts it again, with its float button
        ShadowSettings.setCanDrawOverlays(true);
        leaveAndReturn(home);
        Intent started = shadowOf(Host.app()).getNextStartedService();
        assertEquals(DebugService.class.getName(), started.getComponent().getClassName());
        answered();
        // No debug dialog opens until the float button is clicked.
        assertFalse(ShadowDialog.getLatestDialog() instanceof DebugDialog);
        Robolectric.buildService(DebugService.class, started).create();
        // The float button is the last view added to the window manager.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(Host.app().getSystemService(Context.WINDOW_SERVICE))).getViews();
        windows.get(windows.size() - 1).performClick();

        PostedWebView.url = null;
        leaveAndReturn(home);
        Host.until(() -> ShadowDialog.getLatestDialog() instanceof DebugDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // at least half the screen wide, not a strip
        assertTrue(ShadowDialog.getLatestDialog().getWindow().getDecorView().getWidth() * 2 >= Host.app().getResources().getDisplayMetrics().widthPixels);
        // The host part comes from the skzc.host property that TestServer sets.
        assertEquals("http://" + System.getProperty("skzc.host") + "/theatypmanager/Home/Goods/jsonformat", PostedWebView.url);

        // Any other clipboard text on return stops the debug service.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "hello"));
        leaveAndReturn(home);
        assertEquals(DebugService.class.getName(), shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
        answered();
        assertFalse(ShadowDialog.getLatestDialog() instanceof DebugDialog);
    }

    /** Waits for the home's answers: each request's loading dialog closes on its answer. */
    private static void answered() {
        // Requiring at least three shown dialogs stops the wait from ending before the requests
        // have opened their loading dialogs. Checking only that none is showing would pass at
        // once.
        Host.until(() -> ShadowDialog.getShownDialogs().size() >= 3
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void crashReportFollowsTheSwitchAndClearCacheEmptiesTheCache() throws Exception {
        MyApp app = (MyApp) Host.app();
        File report = app.getCrashReportFile();
        // With reporting off, a crash must leave no report file.
        app.setCrashReportEnable(false);
        crash("off");
        assertFalse(report.exists());
        app.setCrashReportEnable(true);
        crash("crash-on");
        // The report holds the exception's message, so each crash can be told apart by the text
        // passed in.
        assertTrue(new String(java.nio.file.Files.readAllBytes(report.toPath()), "UTF-8").contains("crash-on"));

        File cached = new File(app.getCacheDir(), "a/b.txt");
        // The nested directory checks that clearing reaches below the top level of the cache.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        // Creating a database first makes the empty databaseList below meaningful.
        app.openOrCreateDatabase("t.db", Context.MODE_PRIVATE, null).close();
        File external = new File(app.getExternalCacheDir(), "c.txt");
        assertTrue(external.createNewFile());
        app.clearAppCache();
        assertEquals(0, app.getCacheDir().list().length);
        assertEquals(0, app.databaseList().length);
        assertFalse(external.exists());
    }

    private static void crash(String message) throws InterruptedException {
        // The exception is thrown on its own thread so that it reaches the default
        // uncaught-exception handler rather than failing the test thread.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        thread.start();
        // join returns once the thread has died, so the report is written before the checks read
        // it.
        thread.join();
    }
}
