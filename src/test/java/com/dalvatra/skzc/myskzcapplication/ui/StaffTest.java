package com.dalvatra.skzc.myskzcapplication.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalvatra.skzc.myskzcapplication.Host;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.huanxin.VoiceCallActivity;
import com.dalvatra.skzc.myskzcapplication.ui.receptionist.ReceptionistAllocationActivity;
import com.dalvatra.skzc.myskzcapplication.ui.receptionist.ReceptionistHomeActivity;
import com.dalvatra.skzc.myskzcapplication.ui.receptionist.ReceptionistReceptionRecordActivity;
import com.dalvatra.skzc.myskzcapplication.ui.salesman.SalesmanHomeActivity;
import com.dalvatra.skzc.myskzcapplication.ui.salesman.SalesmanReceptionRecordActivity;
import com.dalvatra.skzc.myskzcapplication.utils.CustomViewHolder;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;
import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The receptionist's and the salesman's jobs from the app's start, logged in through the Login
 * screen with the stand-in server's staff accounts. The server is shared by all test classes: each
 * test leaves the staff on or off work as it found them, with no call open.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffTest {

    private static final String RECEPTIONIST = "13900000001", SALESMAN = "13900000002", SALESMAN_OFF = "13900000003";
    private static final int ON = R.mipmap.parlor_on_work, OFF = R.mipmap.parlor_off_work;

    @Test
    public void receptionistReceivesAWaitingCustomer() throws Exception {
        // Not logged in to the IM service: no call can be made
        VoiceCallActivity offline = Host.start(new Intent(Host.app(), VoiceCallActivity.class).putExtra("callName", "9"));
        Host.until(offline::isFinishing);
        assertEquals(offline.getString(R.string.Is_not_yet_connected_to_the_server), ShadowToast.getTextOfLatestToast());

        ReceptionistHomeActivity home = Host.login(RECEPTIONIST);
        ImageView work = home.findViewById(R.id.parlor_work_state), wait = home.findViewById(R.id.receptionist_user_wait);
        boolean found = Host.res(work) == ON;
        if (!found) toggle(work, ON);
        JSONObject customer = Host.member("13708000001");
        String call = gateCall(customer), ck = customer.getString("key");
        // the push of a reception request refreshes the home
        Host.push("有新客户等待接待");
        Host.until(() -> wait.getVisibility() == View.VISIBLE);

        click(home.findViewById(R.id.receptionist_receive));
        VoiceCallActivity voice = Host.next();
        assertEquals(customer.getString("member_id"), voice.getIntent().getStringExtra("callName"));
        assertEquals(call, SPutils.get(home, "callId", ""));
        Host.until(() -> !"0".equals(Host.datas("/member/haveNewMsg", "key", ck)));
        EMCallManager calls = EMClient.getInstance().callManager();
        Host.until(() -> "2".equals(calls.getCurrentCallExt()));
        calls.announceRemoteAnswer();
        Host.until(() -> "通话中...".equals(Host.text(voice, R.id.tv_call_state)));
        click(voice.findViewById(R.id.iv_mute));
        click(voice.findViewById(R.id.iv_handsfree));
        AudioManager audio = (AudioManager) voice.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isMicrophoneMute() && audio.isSpeakerphoneOn());
        hangUp(voice);
        JSONObject record = Host.<JSONArray>datas("/receptionist/receptionistReceptionHistoryList", "key", SPutils.get(home, "key", ""),
                "page", "1").getJSONObject(0);
        assertEquals(call, record.getString("call_id"));
        assertNotEquals("", record.getString("end_time"));

        toggle(work, OFF);
        assertEquals("0", Host.<JSONObject>datas("/receptionist/receptionistHome", "key", SPutils.get(home, "key", "")).getString("on_work"));
        if (found) toggle(work, ON);
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void receptionistAllocatesARecordToAFreeSalesman() throws Exception {
        JSONObject customer = Host.member("13708000002"), receptionist = Host.member(RECEPTIONIST);
        String rk = receptionist.getString("key");
        work(receptionist, "1");
        for (int i = 0; i < 11; i++) {
            String call = gateCall(customer);
            serve(rk, call);
        }
        work(receptionist, receptionist.getString("on_work"));
        JSONObject salesman = Host.member(SALESMAN), other = Host.member(SALESMAN_OFF);
        String sk = salesman.getString("key");
        work(salesman, "1");
        work(other, "0");

        ReceptionistHomeActivity home = Host.login(RECEPTIONIST);
        click(home.findViewById(R.id.parlor_person_center));
        ReceptionistReceptionRecordActivity records = Host.follow();
        RecyclerView list = records.findViewById(R.id.parlor_reception_record_recycler);
        Host.until(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("未分配", ((TextView) row(list, 0).getView(R.id.holder_reception_state)).getText().toString());
        assertTrue(row(list, 0).itemView.performClick());
        ReceptionistAllocationActivity allocation = Host.follow();
        assertEquals(customer.getString("member_id"), allocation.getIntent().getStringExtra("userId"));
        RecyclerView salesmen = allocation.findViewById(R.id.receptionist_allocation_recycler);
        Host.until(() -> salesmen.getAdapter().getItemCount() >= 2);
        CustomViewHolder free = salesman(salesmen, "李强"), off = salesman(salesmen, "张敏");
        assertEquals("已下班", ((TextView) off.getView(R.id.holder_receptionist_state)).getText().toString());
        assertFalse(off.getView(R.id.holder_receptionist_allocation).performClick());
        TextView state = free.getView(R.id.holder_receptionist_state);
        assertEquals("空闲", state.getText().toString());
        assertTrue(free.getView(R.id.holder_receptionist_allocation).performClick());
        Host.until(() -> "接待中".equals(state.getText().toString()));
        // closed, the screen ends the subscriptions it holds
        Disposable held = Observable.never().subscribe();
        allocation.addDisposed(held);
        allocation.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(allocation);
        assertTrue(held.isDisposed());

        // back on the records, the record is assigned and opens nothing
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(records);
        Host.until(() -> "已分配".equals(((TextView) row(list, 0).getView(R.id.holder_reception_state)).getText().toString()));
        assertFalse(row(list, 0).itemView.performClick());
        // the next record: the salesman, now busy, cannot be given it
        assertTrue(row(list, 1).itemView.performClick());
        RecyclerView busyList = ((Activity) Host.follow()).findViewById(R.id.receptionist_allocation_recycler);
        Host.until(() -> busyList.getAdapter().getItemCount() >= 2);
        CustomViewHolder busy = salesman(busyList, "李强");
        assertEquals("接待中", ((TextView) busy.getView(R.id.holder_receptionist_state)).getText().toString());
        assertFalse(busy.getView(R.id.holder_receptionist_allocation).performClick());
        // paged: the end of the list loads the next page; on this tall screen the ten rows fit, and an upward drag asks for it
        assertFalse(list.canScrollVertically(1));
        Host.dragUp(records.findViewById(R.id.parlor_reception_record_refresh));
        Host.until(() -> list.getAdapter().getItemCount() > 10);

        // the salesman takes and ends the allocated call; both salesmen as found
        String call = Host.<JSONObject>datas("/Salesman/salesmanHome", "key", sk).getString("have_call_1");
        serve(sk, call);
        work(salesman, salesman.getString("on_work"));
        work(other, other.getString("on_work"));
    }

    @Test
    public void salesmanTakesAnAllocatedCustomer() throws Exception {
        SalesmanHomeActivity home = Host.login(SALESMAN);
        ImageView work = home.findViewById(R.id.parlor_work_state), wait = home.findViewById(R.id.salesman_is_user_receptionist);
        boolean found = Host.res(work) == ON;
        if (!found) toggle(work, ON);
        JSONObject customer = Host.member("13708000003");
        String call = allocate(customer, SPutils.get(home, "userId", ""), SPutils.get(home, "key", ""));
        // the push of an allocation refreshes the home
        assertEquals(View.INVISIBLE, wait.getVisibility());
        Host.push("有新客户分配给您");
        Host.until(() -> wait.getVisibility() == View.VISIBLE);

        click(home.findViewById(R.id.salesman_call_user));
        VoiceCallActivity voice = Host.next();
        assertEquals(customer.getString("member_id"), voice.getIntent().getStringExtra("callName"));
        assertEquals(call, SPutils.get(home, "callId", ""));
        hangUp(voice);
        // pull to refresh: nobody waits now
        pull(home.findViewById(R.id.refresh));
        Host.until(() -> wait.getVisibility() == View.INVISIBLE);

        toggle(work, OFF);
        if (found) toggle(work, ON);
        JSONArray salesmen = Host.<JSONArray>datas("/Salesman/freeList", "key", SPutils.get(home, "key", ""), "page", "1");
        for (int i = 0; i < salesmen.length(); i++) {
            if (salesmen.getJSONObject(i).getString("member_mobile").equals(SALESMAN)) {
                assertEquals("0", salesmen.getJSONObject(i).getString("is_busy"));
            }
        }
    }

    @Test
    public void salesmanRecordsArePaged() throws Exception {
        JSONObject salesman = Host.member(SALESMAN), customer = Host.member("13708000004");
        String sk = salesman.getString("key");
        work(salesman, "1");
        int total = 0;
        for (int page = 1; ; page++) {
            int n = Host.<JSONArray>datas("/Salesman/salesmanReceptionHistoryList", "key", sk, "page", "" + page).length();
            total += n;
            if (n < 10) break;
        }
        // at least two pages, the last one short
        while (total <= 10 || total % 10 == 0) {
            String call = allocate(customer, salesman.getString("member_id"), sk);
            serve(sk, call);
            total++;
        }
        work(salesman, salesman.getString("on_work"));

        SalesmanHomeActivity home = Host.login(SALESMAN);
        click(home.findViewById(R.id.parlor_person_center));
        SalesmanReceptionRecordActivity records = Host.follow();
        RecyclerView list = records.findViewById(R.id.parlor_reception_record_recycler);
        SmartRefreshLayout refresh = records.findViewById(R.id.parlor_reception_record_refresh);
        Host.until(() -> list.getAdapter().getItemCount() == 10);
        // a load-more that fails (no server answers there) leaves its page to be asked again
        Host.offline(() -> scrollToEnd(list));
        Host.until(() -> !refresh.isLoading());
        while (list.getAdapter().getItemCount() < total) {
            int shown = list.getAdapter().getItemCount();
            scrollToEnd(list);
            Host.until(() -> !refresh.isLoading());
            assertEquals(Math.min(shown + 10, total), list.getAdapter().getItemCount());
        }
        assertEquals(total, list.getAdapter().getItemCount());
        // the short page ended load-more
        scrollToEnd(list);
        assertFalse(refresh.isLoading());
        // back on the screen after paging: the first page again, the next by scrolling
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(records);
        Host.until(() -> list.getAdapter().getItemCount() <= 10);
        assertEquals(10, list.getAdapter().getItemCount());
        scrollToEnd(list);
        Host.until(() -> list.getAdapter().getItemCount() > 10);
    }

    private static void click(View view) {
        Host.until(() -> true);
        assertTrue(view.performClick());
    }

    private static void toggle(ImageView work, int resId) {
        click(work);
        Host.until(() -> Host.res(work) == resId);
    }

    /** Hangs up on the call screen, which reports the hang-up and closes. */
    private static void hangUp(VoiceCallActivity voice) {
        click(voice.findViewById(R.id.btn_hangup_call));
        Host.until(voice::isFinishing);
    }

    /** Drags the layout down from its top and lets it go. */
    private static void pull(ViewGroup group) {
        long t = SystemClock.uptimeMillis();
        group.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 1000; y += 20) group.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        group.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
        // Android runs the spinner's animation frame by frame: here it is moved to its end and
        // drawn, and its end starts the refresh
        for (int i = 0; i < group.getChildCount(); i++) {
            Animation a = group.getChildAt(i).getAnimation();
            if (a != null) a.setStartTime(group.getDrawingTime() - a.getDuration());
        }
        Canvas canvas = new Canvas(Bitmap.createBitmap(group.getWidth(), group.getHeight(), Bitmap.Config.ARGB_8888));
        group.draw(canvas);
        group.draw(canvas);
    }

    /** Scrolls to the end, from a pixel above it when the list is there already, so the scroll is seen. */
    private static void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, -1);
        list.scrollBy(0, 100000);
    }

    /** The row shown at that position, once a frame has laid the list out. */
    private static CustomViewHolder row(RecyclerView list, int position) {
        Host.idleFor(100);
        return (CustomViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static CustomViewHolder salesman(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            CustomViewHolder holder = row(list, i);
            if (name.equals(((TextView) holder.getView(R.id.holder_receptionist_name)).getText().toString())) return holder;
        }
        throw new AssertionError(name);
    }

    // The other side of the jobs through the server paths the app uses: customers, and the
    // receptionist that hands a customer to a salesman.

    /** The customer asks for reception at the gate; returns the waiting call. */
    private static String gateCall(JSONObject customer) throws Exception {
        String key = customer.getString("key");
        Host.datas("/member/memberQequestReception", "key", key, "store_id", "0");
        return Host.<JSONObject>datas("/member/memberQequestState", "key", key).getString("call_id");
    }

    /** The receptionist receives the customer and allocates him to the salesman; returns the salesman's waiting call. */
    private static String allocate(JSONObject customer, String salesmanId, String salesmanKey) throws Exception {
        JSONObject receptionist = Host.member(RECEPTIONIST);
        String rk = receptionist.getString("key"), call = gateCall(customer);
        work(receptionist, "1");
        Host.datas("/receptionist/siteDown", "key", rk, "call_id", call);
        String record = Host.<JSONArray>datas("/receptionist/receptionistReceptionHistoryList", "key", rk, "page", "1").getJSONObject(0).getString("recept_id");
        Host.datas("/receptionist/receptionistDistributionMemberGiveSalesman", "key", rk, "recept_id", record,
                "to_member_id", salesmanId, "member_id", customer.getString("member_id"), "store_id", "0");
        Host.datas("/receptionist/hungUp", "key", rk, "call_id", call);
        work(receptionist, receptionist.getString("on_work"));
        return Host.<JSONObject>datas("/Salesman/salesmanHome", "key", salesmanKey).getString("have_call_1");
    }

    /** The staff member with this key takes the call and ends it. */
    private static void serve(String key, String call) {
        Host.datas("/receptionist/siteDown", "key", key, "call_id", call);
        Host.datas("/receptionist/hungUp", "key", key, "call_id", call);
    }

    private static void work(JSONObject staff, String onWork) throws Exception {
        Host.datas("/receptionist/setOnlineState", "key", staff.getString("key"), "on_work", onWork);
    }

}
