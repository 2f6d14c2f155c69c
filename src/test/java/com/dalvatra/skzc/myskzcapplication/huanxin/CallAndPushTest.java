package com.dalvatra.skzc.myskzcapplication.huanxin;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.dalvatra.skzc.myskzcapplication.Host;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.getui.MyIntentService;
import com.dalvatra.skzc.myskzcapplication.rx.RxBean;
import com.dalvatra.skzc.myskzcapplication.rx.RxBus;
import com.dalvatra.skzc.myskzcapplication.ui.receptionist.ReceptionistHomeActivity;
import com.dalvatra.skzc.myskzcapplication.ui.salesman.SalesmanHomeActivity;
import com.dalvatra.skzc.myskzcapplication.ui.user.UserCommentActivity;
import com.dalvatra.skzc.myskzcapplication.ui.user.UserWaitSalesManActivity;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMClient;
import com.igexin.sdk.GTIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import static com.dalvatra.skzc.myskzcapplication.Host.click;
import static com.dalvatra.skzc.myskzcapplication.Host.code;
import static com.dalvatra.skzc.myskzcapplication.Host.login;
import static com.dalvatra.skzc.myskzcapplication.Host.post;
import static com.dalvatra.skzc.myskzcapplication.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calls (jobs 20, 21) and push (job 22) from the app's start, against the stand-in server and the
 * IM and push stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class CallAndPushTest {

    @Before
    public void setUp() {
        // The device's default ringtone, playable
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Host.app(), Settings.System.DEFAULT_RINGTONE_URI),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @Test
    public void staffCallMadeEndedSavedAndReported() throws Exception {
        // Not logged in to the IM service: the call cannot be made
        VoiceCallActivity offline = Host.start(new Intent(Host.app(), VoiceCallActivity.class).putExtra("callName", "9"));
        Host.until(offline::isFinishing);
        assertEquals(offline.getString(R.string.Is_not_yet_connected_to_the_server), ShadowToast.getTextOfLatestToast());

        // A customer on another phone asks for reception at the gate; the receptionist is on work
        String customer = post("/Login/index_phone", "member_mobile", "13799010001",
                "identify_code", smsCode("13799010001"), "cid", "c");
        post("/member/memberQequestReception", "key", field(customer, "key"), "store_id", "0");
        login("13900000001");
        post("/receptionist/setOnlineState", "key", (String) SPutils.get(Host.app(), "key", ""), "on_work", "1");
        ReceptionistHomeActivity home = Host.follow();
        Host.until(() -> home.findViewById(R.id.receptionist_user_wait).isShown());
        home.findViewById(R.id.receptionist_receive).performClick();
        Host.until(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        VoiceCallActivity call = Host.follow();
        String callId = (String) SPutils.get(Host.app(), "callId", "");
        EMCallManager calls = EMClient.getInstance().callManager();

        Host.until(() -> calls.getCurrentCallExt() != null);
        assertEquals("2", calls.getCurrentCallExt());
        calls.announceRemoteAnswer();
        Host.until(() -> "通话中...".equals(text(call, R.id.tv_call_state)));
        click(call, R.id.iv_mute);
        call.findViewById(R.id.iv_handsfree).performClick();
        assertTrue(call.audioManager.isMicrophoneMute() && call.audioManager.isSpeakerphoneOn());
        Host.until(() -> true);
        call.findViewById(R.id.btn_hangup_call).performClick();
        Host.until(call::isFinishing);

        assertTrue(record(call.callName).startsWith(call.getString(R.string.call_duration)));
        String records = post("/receptionist/receptionistReceptionHistoryList", "key",
                (String) SPutils.get(Host.app(), "key", ""), "member_id2", "1", "page", "1");
        JsonObject latest = new JsonParser().parse(records).getAsJsonObject().getAsJsonArray("datas").get(0).getAsJsonObject();
        assertEquals(callId, latest.get("call_id").getAsString());
        assertNotEquals("", latest.get("end_time").getAsString());
    }

    @Test
    public void incomingCallAnsweredRefusedAndVideo() throws Exception {
        login("13799010002");
        Host.follow();

        // From a receptionist (ext "2") the wait page follows, from a salesman the comment page
        answerAndEnd(ring("1", "voice", "2"));
        assertEquals(UserWaitSalesManActivity.class, opened());
        answerAndEnd(ring("2", "voice", "3"));
        assertEquals(UserCommentActivity.class, opened());

        VoiceCallActivity refused = ring("3", "voice", "3");
        refused.findViewById(R.id.btn_refuse_call).performClick();
        Host.until(refused::isFinishing);
        assertEquals(refused.getString(R.string.Refused), record("3"));
        shadowOf(Host.app()).clearNextStartedActivities();

        VoiceCallActivity video = ring("1", "video", "2");
        assertEquals(VideoCallActivity.class, video.getClass());
        answerAndEnd(video);
    }

    @Test
    public void pushReachesTheRunningScreen() throws Exception {
        login("13900000001");
        Host.follow();
        NotificationManager nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(nm);

        push("有新客户等待接待");
        Host.until(() -> notifications.getNotification(3) != null);
        assertNotified(notifications.getNotification(3), "有新客户等待接待", ReceptionistHomeActivity.class);

        SPutils.put(Host.app(), "type", "3");
        push("有新客户分配给您");
        Host.until(() -> "有新客户分配给您".equals(notifications.getNotification(3).extras.getString(Notification.EXTRA_TEXT)));
        assertNotified(notifications.getNotification(3), "有新客户分配给您", SalesmanHomeActivity.class);

        // A customer hears of his seat on the bus, with no notification
        nm.cancelAll();
        SPutils.put(Host.app(), "type", "1");
        List<RxBean> events = new ArrayList<>();
        Subscription s = RxBus.getInstance().toObserverable(RxBean.class).subscribe(events::add);
        push("您已坐到接待椅上，请稍候");
        Host.until(() -> !events.isEmpty());
        s.unsubscribe();
        assertEquals(3, events.get(0).getType());
        assertNull(notifications.getNotification(3));
    }

    private static void assertNotified(Notification n, String text, Class<?> opens) {
        assertEquals("提醒", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(opens.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private static void push(String payload) {
        Intent intent = new Intent(Host.app(), MyIntentService.class)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload.getBytes(StandardCharsets.UTF_8));
        Robolectric.buildService(MyIntentService.class, intent).create().startCommand(0, 1);
    }

    private static VoiceCallActivity ring(String from, String type, String ext) {
        assertTrue(EMClient.getInstance().callManager().announceIncomingCall(from, type, ext));
        Host.until(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        return Host.follow();
    }

    private static void answerAndEnd(VoiceCallActivity call) {
        call.findViewById(R.id.btn_answer_call).performClick();
        Host.until(() -> "通话中...".equals(text(call, R.id.tv_call_state)));
        call.findViewById(R.id.btn_hangup_call).performClick();
        Host.until(call::isFinishing);
    }

    /** The one screen the app asked for since the last, started. */
    private static Class<?> opened() {
        Intent next = shadowOf(Host.app()).getNextStartedActivity();
        assertNull(shadowOf(Host.app()).peekNextStartedActivity());
        return Host.start(next).getClass();
    }

    /** The text of the call record last saved with that IM user. */
    private static String record(String user) {
        return EMClient.getInstance().chatManager().getConversation(user).getLastMessage().getBody().getMessage();
    }

    private static String smsCode(String phone) {
        post("/Login/identifycode", "phone_num", phone);
        return code(phone);
    }

    private static String field(String answer, String name) {
        return new JsonParser().parse(answer).getAsJsonObject().getAsJsonObject("datas").get(name).getAsString();
    }
}
