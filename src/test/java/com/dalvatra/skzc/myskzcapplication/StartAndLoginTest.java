/*
 * Drives the app from the splash through the SMS login under Robolectric. The login helper types a
 * phone, asks the server for a code, reads that code through TestServer.code and types it, either
 * right or with an extra digit. It then submits and returns the screen that Host.follow reports.
 * Each test checks the outcome in the "share_data" preferences and in the IM client's login state.
 * The staff test depends on the stored session: after a staff login, a fresh splash opens that
 * member's home directly, so the preferences are cleared between the two logins.
 */
package com.dalvatra.skzc.myskzcapplication;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvatra.skzc.myskzcapplication.ui.LoginActivity;
import com.dalvatra.skzc.myskzcapplication.ui.WelcomeActivity;
import com.dalvatra.skzc.myskzcapplication.ui.receptionist.ReceptionistHomeActivity;
import com.dalvatra.skzc.myskzcapplication.ui.salesman.SalesmanHomeActivity;
import com.dalvatra.skzc.myskzcapplication.ui.user.UserHomeActivity;
import com.hyphenate.chat.EMClient;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and session: the splash and the SMS login. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    /** Asks for a code on the login screen and types it (or a wrong one); returns the screen it opens, or null. */
    private static Activity login(LoginActivity login, String phone, boolean rightCode) throws Exception {
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        // Resetting here means the wait below sees only the toast this code request raises, not
        // one left over from an earlier step.
        ShadowToast.reset();
        login.findViewById(R.id.login_get_code).performClick();
        // The code request has answered once its toast shows, and only then does the server hold a
        // code for this phone.
        Host.until(() -> ShadowToast.getLatestToast() != null);
        String code = TestServer.code(phone);
        assertNotNull(code);
        ((EditText) login.findViewById(R.id.login_code)).setText(rightCode ? code : code + "0");
        Host.until(() -> true);
        // A second reset is needed so the submit's wait cannot be satisfied by the toast left from
        // the code request.
        ShadowToast.reset();
        login.findViewById(R.id.login_submit).performClick();
        // Either outcome ends the wait: a right code finishes the login screen, while a wrong one
        // leaves it open and shows a toast.
        Host.until(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return Host.follow();
    }

    /**
     * This is the preferences file the app keeps its session in, and the tests read type, key and
     * userId from it.
     */
    private static SharedPreferences prefs() {
        return Host.app().getSharedPreferences("share_data", Context.MODE_PRIVATE);
    }

    @Test
    public void newCustomerLogsInWithTheSmsCode() throws Exception {
        LoginActivity login = Host.splash();
        Activity home = login(login, "13710000001", true);
        assertTrue(home instanceof UserHomeActivity);
        assertTrue(login.isFinishing());
        // Type "1" goes with the customer home that opened.
        assertEquals("1", prefs().getString("type", null));
        assertNotNull(prefs().getString("key", null));
        assertNotNull(prefs().getString("userId", null));
        // The IM login is done as part of the same submit.
        assertTrue(EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void wrongCodeStaysOnLoginWithTheServersMessage() throws Exception {
        LoginActivity login = Host.splash();
        // Each test uses its own phone, because the server and its codes are shared by every
        // sandbox in the JVM.
        assertNull(login(login, "13710000002", false));
        assertFalse(login.isFinishing());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A failed login stores no session key.
        assertNull(prefs().getString("key", null));
    }

    @Test
    public void storedStaffOpenTheirHomeFromTheSplash() throws Exception {
        // This first login stores the receptionist's session, so the next splash skips the login
        // screen.
        assertTrue(login(Host.splash(), "13900000001", true) instanceof ReceptionistHomeActivity);
        assertTrue(Host.splash() instanceof ReceptionistHomeActivity);
        // Clearing drops the stored receptionist so the salesman can log in. commit writes before
        // the next splash reads.
        prefs().edit().clear().commit();
        assertTrue(login(Host.splash(), "13900000002", true) instanceof SalesmanHomeActivity);
        assertTrue(Host.splash() instanceof SalesmanHomeActivity);
        // the launcher again while the app runs: the new splash calls super.onCreate (Android checks it), closes and opens nothing
        Intent launcher = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT marks this launch as bringing an already running task
        // forward.
        Activity again = Robolectric.buildActivity(WelcomeActivity.class, new Intent(launcher).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).create().get();
        Host.idleFor(1500);
        // mCalled has no accessor, so it is read by reflection.
        assertTrue(again.isFinishing() && ReflectionHelpers.<Boolean>getField(again, "mCalled"));
        assertNull(Host.follow());
        // notifications off and the camera refused for good: the notification dialog sends to its settings, on return the
        // request is refused and the dialog to the app's settings shows; the camera granted there, the splash goes on
        shadowOf(Host.app().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        shadowOf(Host.app()).denyPermissions(Manifest.permission.CAMERA);
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        // This clicks the notification dialog's positive button, which leaves for the notification
        // settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // Notifications are turned on before the return, so the splash moves on from the
        // notification check to the camera request.
        shadowOf(Host.app().getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
        // A cancelled result stands for the user coming back from the settings page.
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // The grant results are built from each permission's current state, so the denied camera
        // is reported as refused, as the system would report it.
        splash.onRequestPermissionsResult(100, asked, Arrays.stream(asked).mapToInt(splash::checkSelfPermission).toArray());
        Dialog settings = ShadowDialog.getLatestDialog();
        // The button text is what tells the app-settings dialog apart from the notification
        // dialog.
        assertEquals("去授权", ((TextView) settings.findViewById(R.id.positive)).getText().toString());
        settings.findViewById(R.id.positive).performClick();
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        Host.idleFor(1500);
        assertTrue(!settings.isShowing() && splash.isFinishing());
    }
}
