package com.dalvatra.customdebug;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Base64;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomDebugTest {

    @Test
    public void clipboardTurnsDebugOnAndOffAndShowOpensTheDialogOnlyWhileShowing() {
        boolean ownHost = System.getProperty("skzc.host") == null;
        if (ownHost) {
            System.setProperty("skzc.host", "127.0.0.1:9");
        }
        try {
            Application app = RuntimeEnvironment.getApplication();
            DebugSPreferences preferences = DebugSPreferences.getInstance(app);
            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            String code = Base64.encodeToString(app.getPackageName().getBytes(), Base64.DEFAULT).trim();
            clipboard.setPrimaryClip(ClipData.newPlainText("", code));
            DebugCommand.init(app);
            assertTrue(preferences.getDebug());
            assertEquals(DebugService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            DebugCommand.show(activity, "/mobile/x", "{}", "{\"state\":1}");
            assertNull(ShadowDialog.getLatestDialog());

            // the floating button turns showing on
            ShadowSettings.setCanDrawOverlays(true);
            DebugService service = Robolectric.setupService(DebugService.class);
            List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
            windows.get(windows.size() - 1).performClick();
            DebugCommand.show(activity, "/mobile/x", "{}", "{\"state\":1}");
            assertTrue(ShadowDialog.getLatestDialog() instanceof DebugDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());

            ShadowDialog.reset();
            clipboard.setPrimaryClip(ClipData.newPlainText("", "hello"));
            DebugCommand.init(app);
            assertFalse(preferences.getDebug());
            assertEquals(DebugService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            DebugCommand.show(activity, "/mobile/x", "{}", "{\"state\":1}");
            assertNull(ShadowDialog.getLatestDialog());

            clipboard.setPrimaryClip(ClipData.newPlainText("", code));
            DebugCommand.init(app);
            assertTrue(preferences.getDebug());
            clipboard.setPrimaryClip(ClipData.newPlainText("", "hello"));
            DebugCommand.init(app); // off again for the tests that follow in this sandbox
        } finally {
            if (ownHost) {
                System.clearProperty("skzc.host");
            }
        }
    }
}
