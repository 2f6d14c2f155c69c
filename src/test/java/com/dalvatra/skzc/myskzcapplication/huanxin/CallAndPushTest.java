/*
 * Checks that incoming calls from the IM client open the call screens, and that a push becomes a
 * notification or a bus event depending on the stored user type. A call is announced through the
 * call manager, and Host.next gives the screen it opens. Pushes are sent with Host.push and read
 * back from the shadow notification manager under id 3. A customer's push is read back from RxBus
 * instead.
 */
package com.dalvatra.skzc.myskzcapplication.huanxin;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;

import com.dalvatra.skzc.myskzcapplication.Host;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.rx.RxBean;
import com.dalvatra.skzc.myskzcapplication.rx.RxBus;
import com.dalvatra.skzc.myskzcapplication.ui.receptionist.ReceptionistHomeActivity;
import com.dalvatra.skzc.myskzcapplication.ui.salesman.SalesmanHomeActivity;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import static com.dalvatra.skzc.myskzcapplication.Host.login;
import static com.dalvatra.skzc.myskzcapplication.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Incoming calls (the outgoing call is StaffTest's, the customer's pages after a call
 * CustomerPagesTest's) and push from the app's start, against the stand-in server and the
 * IM and push stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class CallAndPushTest {

    /**
     * This runs before each test, because each Robolectric test starts with fresh shadow state and
     * the media info would otherwise be gone. MediaInfo(3000, 0) is a 3000 ms clip with no
     * preparation delay.
     */
    @Before
    public void setUp() {
        // The device's default ringtone, playable
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Host.app(), Settings.System.DEFAULT_RINGTONE_URI),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @Test
    public void incomingCallRefusedAndVideoAnswered() throws Exception {
        // This logs in as a customer; the staff phones are used in the push test.
        login("13799010002");

        // ring passes caller, call kind and extension text to announceIncomingCall, in that order.
        VoiceCallActivity refused = ring("3", "voice", "3");
        refused.findViewById(R.id.btn_refuse_call).performClick();
        Host.until(refused::isFinishing);
        // The ended state is still readable on the finishing screen.
        assertEquals("通话已结束", text(refused, R.id.tv_call_state));
        Host.next(); // the page that follows a call (CustomerPagesTest)

        VoiceCallActivity video = ring("1", "video", "2");
        // A "video" call opens VideoCallActivity. Holding it as a VoiceCallActivity works only
        // because the video screen is that type.
        assertEquals(VideoCallActivity.class, video.getClass());
        video.findViewById(R.id.btn_answer_call).performClick();
        Host.until(() -> "通话中...".equals(text(video, R.id.tv_call_state)));
        video.findViewById(R.id.btn_hangup_call).performClick();
        Host.until(video::isFinishing);
    }

    @Test
    public void pushReachesTheRunningScreen() throws Exception {
        // 13900000001 is a receptionist, so notifications should open the receptionist home.
        login("13900000001");
        NotificationManager nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(nm);

        Host.push("有新客户等待接待");
        // Every push here posts under notification id 3.
        Host.until(() -> notifications.getNotification(3) != null);
        assertNotified(notifications.getNotification(3), "有新客户等待接待", ReceptionistHomeActivity.class);

        // Changing the stored type without a new login makes the next push open the salesman home.
        SPutils.put(Host.app(), "type", "3");
        Host.push("有新客户分配给您");
        // The first notification still holds id 3, so the wait is on the new text rather than on
        // presence.
        Host.until(() -> "有新客户分配给您".equals(notifications.getNotification(3).extras.getString(Notification.EXTRA_TEXT)));
        assertNotified(notifications.getNotification(3), "有新客户分配给您", SalesmanHomeActivity.class);

        // A customer hears of his seat on the bus, with no notification
        nm.cancelAll();
        SPutils.put(Host.app(), "type", "1");
        List<RxBean> events = new ArrayList<>();
        // The subscription is made before the push so the event cannot be missed, and it is ended
        // afterwards so the list stops growing.
        Subscription s = RxBus.getInstance().toObserverable(RxBean.class).subscribe(events::add);
        Host.push("您已坐到接待椅上，请稍候");
        Host.until(() -> !events.isEmpty());
        s.unsubscribe();
        assertEquals(3, events.get(0).getType());
        assertNull(notifications.getNotification(3));
    }

    /**
     * The notification is matched on title, text and the activity its PendingIntent would start.
     */
    private static void assertNotified(Notification n, String text, Class<?> opens) {
        assertEquals("提醒", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(opens.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private static VoiceCallActivity ring(String from, String type, String ext) {
        // The announcement must be accepted, or there would be no call screen to return.
        assertTrue(EMClient.getInstance().callManager().announceIncomingCall(from, type, ext));
        return Host.next();
    }
}
