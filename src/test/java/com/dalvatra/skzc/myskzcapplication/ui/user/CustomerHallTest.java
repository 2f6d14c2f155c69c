/*
 * Robolectric tests that drive a customer through the home, gate reception, reception lobby and
 * company info screens against server.Server, loaded in the same JVM. Each test logs in a fresh
 * phone number through Host and waits for the home's first company slot to fill. It then acts with
 * synthetic swipes, back-key presses and clicks, and checks the views, toasts and dialogs that
 * follow. Server state is also changed directly with Host.post on the same endpoints, either as
 * another member or the receptionist, so that a later screen start, a 10 s poll or a Host.push
 * picks the change up. The private helpers at the end build the touch and key events and find
 * views inside whichever shown dialog holds them.
 */
package com.dalvatra.skzc.myskzcapplication.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.media.RingtoneManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvatra.skzc.myskzcapplication.Host;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import static com.dalvatra.skzc.myskzcapplication.Host.click;
import static com.dalvatra.skzc.myskzcapplication.Host.post;
import static com.dalvatra.skzc.myskzcapplication.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The customer's home, gate reception, lobby and company info, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class CustomerHallTest {

    /**
     * Runs before every test and registers media info for the notification URI, resolved against
     * the app's context, with a 100 ms duration and no preparation delay.
     */
    @Before
    public void notificationSound() {
        // The lobby plays the default notification sound, which Robolectric's device lacks.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Host.app(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Test
    public void homePagesCompaniesShowsTheMessageDotAndExitsOnSecondBack() throws Exception {
        // The first home after login shows the hint dialog, whose body text equals the string
        // resource.
        UserHomeActivity first = login("13577000001");
        assertEquals(first.getString(R.string.dialog_hint_body), dialogText(R.id.body));
        // the receptionist's allocation notice gives this customer an unread message
        post("/receptionist/is_distribution", "key", Host.member("13900000001").getString("key"), "HX_userName", SPutils.get(first, "userId", ""));
        // A second home started from the splash screen has to show the unread dot that the
        // allocation notice created.
        UserHomeActivity home = Host.splash();
        Host.until(() -> res(home, R.id.user_message) == R.mipmap.user_home_message_dot
                && "星辰家居".equals(text(home, R.id.user_company_one)));
        // Horizontal swipes page through companies three at a time: a positive dx goes back a page
        // and a negative dx goes forward.
        swipe(home, 100, 0); // back on the first page stays
        assertPage(home, "星辰家居", "云帆汽车", "青禾茶业");
        swipe(home, -100, 0);
        assertPage(home, "蓝湾卫浴", "北辰灯饰", "木语家具");
        swipe(home, 100, 0);
        assertPage(home, "星辰家居", "云帆汽车", "青禾茶业");
        // Vertical swipes page too: a negative dy goes forward like a left swipe. From the first
        // page two upward swipes reach the third, and one downward swipe returns to the second.
        swipe(home, 0, -100);
        swipe(home, 0, -100);
        assertPage(home, "瓷韵瓷砖", "暖居地暖", "安家门窗");
        swipe(home, 0, 100);
        assertPage(home, "蓝湾卫浴", "北辰灯饰", "木语家具");

        String key = SPutils.get(home, "key", "");
        // The leading greedy .* makes the regex capture the digits after the last message_id in
        // the answer. For example, an answer with ids 7 and 12 yields 12, and with one message it
        // yields that message's id.
        String id = post("/member/messageList", "key", key, "page", "1").replaceAll(".*\"message_id\":(\\d+).*", "$1");
        post("/member/updateHaveReadMsg", "key", key, "message_id", id);
        UserHomeActivity again;
        // Holding the monitor of the server class keeps its synchronized handling waiting until
        // the block ends, so the swipe reaches a home that has no company list yet.
        synchronized (ClassLoader.getSystemClassLoader().loadClass("server.Server")) { // the server answers nothing yet
            again = Host.splash();
            swipe(again, -100, 0); // before the company list has come
        }
        // Once the only message is marked read, the newly started home shows the plain message
        // icon instead of the dot.
        Host.until(() -> res(again, R.id.user_message) == R.mipmap.user_home_message);

        // The first back press only toasts and keeps the activity, and the second one finishes it.
        back(again);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        back(again);
        assertTrue(again.isFinishing());
    }

    @Test
    public void gateReceptionIsRequestedAndCancelledByButtonAndBackKey() throws Exception {
        UserHomeActivity first = login("13577000002");
        // The right-hand stand asks for reception at the gate, and the hint text confirms the
        // request.
        click(first, R.id.user_home_stand_right);
        Host.until(() -> "请求接待成功,请稍等接待员和您联系...".equals(text(first, R.id.user_home_text_hint)));

        // The fresh home reads the pending request from the server and shows the waiting hint.
        UserHomeActivity home = Host.splash(); // the pending request is read back from the server
        TextView hint = home.findViewById(R.id.user_home_text_hint);
        Host.until(() -> "正在请求接待中,请稍等...".contentEquals(hint.getText()));
        click(home, R.id.user_home_stand_right);
        assertEquals("您当前正在请求接待中,确定要取消请求接待吗?", dialogText(R.id.message));
        dialogView(R.id.positive).performClick();
        Host.until(() -> hint.getVisibility() == View.GONE); // store_id "0" accepted

        click(home, R.id.user_home_stand_right);
        Host.until(() -> hint.getVisibility() == View.VISIBLE);
        // A back press while a request is pending asks whether to quit the request. The negative
        // button keeps it, so the hint stays visible, and the positive button on the second press
        // cancels it.
        back(home);
        assertEquals("您当前正在请求接待中,确定要退出请求接待吗?", dialogText(R.id.message));
        dialogView(R.id.negative).performClick();
        assertEquals(View.VISIBLE, hint.getVisibility());
        back(home);
        dialogView(R.id.positive).performClick();
        Host.until(() -> hint.getVisibility() == View.GONE);
        // Server state 0 confirms that the request cancelled from the back dialog is gone, and the
        // home itself stays open.
        assertTrue(post("/member/memberQequestState", "key", SPutils.get(home, "key", ""),
                "member_id", SPutils.get(home, "userId", "")).contains("\"state\":0"));
        assertFalse(home.isFinishing());
    }

    @Test
    public void lobbyDrawsStandingQueuedAndSeatedAndFollowsTheSeat() throws Exception {
        UserHomeActivity home = login("13577000003");
        // Two left swipes reach the third page, whose third slot opens the lobby of store 9.
        swipe(home, -100, 0);
        swipe(home, -100, 0);
        click(home, R.id.user_company_click_three);
        UserReceptionLobbyActivity lobby = Host.follow();
        assertEquals("9", SPutils.get(lobby, "store_id", ""));
        ImageView adv = lobby.findViewById(R.id.user_advertising);
        Host.until(() -> adv.getDrawable() != null);
        Host.until(() -> res(lobby, R.id.user_chair) == R.mipmap.user_chair_null); // standing, seat free
        assertEquals(lobby.getString(R.string.dialog_hint_lobby), dialogText(R.id.body));
        assertEquals(R.mipmap.user_chair_round, res(lobby, R.id.round_chair));
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.user_person_stand).getVisibility());
        // With nobody seated, a tap on the queue chair only toasts that no queueing is needed.
        click(lobby, R.id.user_chair);
        assertEquals("当前接待区空闲,您不用排队,可直接请求接待", ShadowToast.getTextOfLatestToast());

        click(lobby, R.id.round_chair); // seat request
        Host.until(() -> res(lobby, R.id.round_chair) == R.mipmap.user_person_sit);
        assertEquals(View.INVISIBLE, lobby.findViewById(R.id.user_person_stand).getVisibility());
        click(lobby, R.id.round_chair); // leave the seat
        Host.until(() -> res(lobby, R.id.round_chair) == R.mipmap.user_chair_round);

        String other = Host.member("13577000004").getString("key"); // another customer queues at the free seat: this one may queue too
        post("/member/enterReceptionHall", "key", other, "store_id", "9");
        post("/member/go_queueing", "key", other, "store_id", "9");
        // Host.idleFor advances 10 s, so the lobby's poll sees the other member's queue entry.
        Host.idleFor(10000);
        Host.until(() -> res(lobby, R.id.user_chair) == R.mipmap.user_chair_two);
        click(lobby, R.id.user_chair);
        Host.until(() -> "您前面有1人正在排队".equals(text(lobby, R.id.text_remind)));
        click(lobby, R.id.user_chair);
        Host.until(() -> res(lobby, R.id.user_chair) == R.mipmap.user_chair_two);
        post("/member/quit_queueing", "key", other, "store_id", "9"); // then he takes the seat; the 10 s poll shows it
        post("/member/memberQequestReception", "key", other, "store_id", "9");
        Host.idleFor(10000);
        Host.until(() -> res(lobby, R.id.user_chair) == R.mipmap.user_chair_two);
        // The other member's seat request draws the seat as taken, and tapping it offers the
        // waiting area in a dialog.
        assertEquals(R.mipmap.user_other_sit, res(lobby, R.id.round_chair));
        click(lobby, R.id.round_chair);
        assertEquals("当前位置有人,您可以到侯位区等候。", dialogText(R.id.body));

        // Queueing behind the occupied seat puts this customer first in line, so zero people are
        // ahead.
        click(lobby, R.id.user_chair); // queue up
        Host.until(() -> res(lobby, R.id.user_chair) == R.mipmap.user_chair_three);
        assertEquals("您前面有0人正在排队", text(lobby, R.id.text_remind));
        click(lobby, R.id.user_chair); // quit
        Host.until(() -> res(lobby, R.id.user_chair) == R.mipmap.user_chair_two);
        assertEquals("退出排队成功", ShadowToast.getTextOfLatestToast());
        click(lobby, R.id.user_chair);
        Host.until(() -> res(lobby, R.id.user_chair) == R.mipmap.user_chair_three);

        back(lobby); // the back dialog stays open through the statuses that come meanwhile
        post("/member/memberQuiteQequest", "key", other, "store_id", "9"); // the seat frees; the push refreshes
        Host.push("您已坐到接待椅上");
        Host.until(() -> "当前接待席空闲,可以前往接待".equals(text(lobby, R.id.text_remind)));
        // The push brings the turn dialog while the back dialog is still open. Confirming it
        // reopens the exit confirmation, and the negative button keeps the customer in the hall.
        assertEquals("您的排队时间已到,请到窗口就坐,等待接待吧。", dialogText(R.id.body));
        dialogView(R.id.dialog_positive).performClick();
        assertEquals("退出接待大厅将同时退出接待请求，是否继续退出？", dialogText(R.id.message));
        dialogView(R.id.negative).performClick();
        click(lobby, R.id.round_chair);
        Host.until(() -> res(lobby, R.id.round_chair) == R.mipmap.user_person_sit);
        // Sitting down after the turn came sends the reception request automatically, as the toast
        // reports.
        assertEquals("已为您自动请求接待,请稍等", ShadowToast.getTextOfLatestToast());

        back(lobby);
        assertEquals("退出接待大厅将同时退出接待请求，是否继续退出？", dialogText(R.id.message));
        assertFalse(lobby.isFinishing());
        dialogView(R.id.positive).performClick();
        assertTrue(lobby.isFinishing());
        // Polls as the other member until the hall reports the waiter free. This shows that
        // leaving the hall also ended this customer's reception request.
        Host.until(() -> post("/member/enterReceptionHall", "key", other, "store_id", "9").contains("\"is_waiter_free\":1"));
    }

    @Test
    public void companyInfoShowsTheStoredStore() throws Exception {
        UserHomeActivity home = login("13577000005");
        Host.until(() -> "星辰家居".equals(text(home, R.id.user_company_one)));
        click(home, R.id.user_company_click_one);
        Activity lobby = Host.follow();
        // The advertising image of the lobby opens the company info, filled from the store chosen
        // on the home.
        click(lobby, R.id.user_advertising);
        UserCompanyInfoActivity info = Host.follow();
        assertEquals("星辰家居", text(info, R.id.user_company_name));
        assertEquals("全屋定制、软装搭配", text(info, R.id.user_company_service_type));
        assertTrue(text(info, R.id.user_company_info).startsWith("星辰家居专注全屋定制"));
        click(info, R.id.btn_back);
        assertTrue(info.isFinishing());
    }

    /** A new customer logs in from the app's start and reaches the home with its companies. */
    private static UserHomeActivity login(String phone) throws Exception {
        // Host.login starts from the app's start. The wait covers the company list, which is
        // loaded after the home appears.
        UserHomeActivity home = Host.login(phone);
        Host.until(() -> "星辰家居".equals(text(home, R.id.user_company_one)));
        return home;
    }

    private static void swipe(Activity home, float dx, float dy) {
        View root = home.findViewById(R.id.root_layout);
        long t = SystemClock.uptimeMillis();
        // For an axis that does not move, the coordinate is 5 and otherwise 150. For example,
        // swipe(home, -100, 0) runs from (150, 5) to (50, 5).
        float x = dx == 0 ? 5 : 150, y = dy == 0 ? 5 : 150; // in the padding, beside the companies
        // The down, move and up events all share the time t, so the gesture has no duration.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    private static void assertPage(Activity home, String one, String two, String three) {
        assertEquals(one + two + three, text(home, R.id.user_company_one) + text(home, R.id.user_company_two)
                + text(home, R.id.user_company_three));
    }

    private static void back(Activity a) { // a whole press, as the window hands it on
        // Both halves go through the activity's dispatchKeyEvent, so code acting on either the
        // down or the up event sees the press.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static int res(Activity a, int id) {
        // Compares the resource id that Host.res reports for the view, not a drawable instance.
        return Host.res(a.findViewById(id));
    }

    /** The view of the latest dialog on screen that has one (loading dialogs come and go). */
    private static View dialogView(int id) {
        // Walks from the newest shown dialog back to the oldest and skips closed ones. It returns
        // null when none holds the id, so dialogText then fails the test with a
        // NullPointerException.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i).findViewById(id);
        }
        return null;
    }

    private static String dialogText(int id) {
        return ((TextView) dialogView(id)).getText().toString();
    }
}
