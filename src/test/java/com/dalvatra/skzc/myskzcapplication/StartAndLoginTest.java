package com.dalvatra.skzc.myskzcapplication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.dalvatra.skzc.myskzcapplication.ui.LoginActivity;
import com.dalvatra.skzc.myskzcapplication.ui.WelcomeActivity;
import com.dalvatra.skzc.myskzcapplication.ui.receptionist.ReceptionistHomeActivity;
import com.dalvatra.skzc.myskzcapplication.ui.salesman.SalesmanHomeActivity;
import com.dalvatra.skzc.myskzcapplication.ui.user.UserHomeActivity;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Start and session: the splash and the SMS login. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    /** Asks for a code on the login screen and types it (or a wrong one); returns the screen it opens, or null. */
    private static Activity login(LoginActivity login, String phone, boolean rightCode) throws Exception {
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ShadowToast.reset();
        login.findViewById(R.id.login_get_code).performClick();
        Host.until(() -> ShadowToast.getLatestToast() != null);
        String code = TestServer.code(phone);
        assertNotNull(code);
        ((EditText) login.findViewById(R.id.login_code)).setText(rightCode ? code : code + "0");
        Host.until(() -> true);
        ShadowToast.reset();
        login.findViewById(R.id.login_submit).performClick();
        Host.until(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return Host.follow();
    }

    private static SharedPreferences prefs() {
        return Host.app().getSharedPreferences("share_data", Context.MODE_PRIVATE);
    }

    @Test
    public void newCustomerLogsInWithTheSmsCode() throws Exception {
        LoginActivity login = Host.splash();
        Activity home = login(login, "13710000001", true);
        assertTrue(home instanceof UserHomeActivity);
        assertTrue(login.isFinishing());
        assertEquals("1", prefs().getString("type", null));
        assertNotNull(prefs().getString("key", null));
        assertNotNull(prefs().getString("userId", null));
        assertTrue(EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void wrongCodeStaysOnLoginWithTheServersMessage() throws Exception {
        LoginActivity login = Host.splash();
        assertNull(login(login, "13710000002", false));
        assertFalse(login.isFinishing());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getString("key", null));
    }

    @Test
    public void storedStaffOpenTheirHomeFromTheSplash() throws Exception {
        assertTrue(login(Host.splash(), "13900000001", true) instanceof ReceptionistHomeActivity);
        assertTrue(Host.splash() instanceof ReceptionistHomeActivity);
        prefs().edit().clear().commit();
        assertTrue(login(Host.splash(), "13900000002", true) instanceof SalesmanHomeActivity);
        assertTrue(Host.splash() instanceof SalesmanHomeActivity);
        // the launcher again while the app runs: the new splash calls super.onCreate (Android checks it), closes and opens nothing
        Activity again = Robolectric.buildActivity(WelcomeActivity.class, Host.app().getPackageManager()
                .getLaunchIntentForPackage(Host.app().getPackageName()).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).create().get();
        Host.idleFor(1500);
        assertTrue(again.isFinishing() && ReflectionHelpers.<Boolean>getField(again, "mCalled"));
        assertNull(Host.follow());
    }
}
