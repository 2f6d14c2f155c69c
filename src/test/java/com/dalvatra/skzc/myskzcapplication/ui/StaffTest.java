package com.dalvatra.skzc.myskzcapplication.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import com.dalvatra.skzc.myskzcapplication.TestServer;
import com.dalvatra.skzc.myskzcapplication.huanxin.VoiceCallActivity;
import com.dalvatra.skzc.myskzcapplication.rx.RxBean;
import com.dalvatra.skzc.myskzcapplication.rx.RxBus;
import com.dalvatra.skzc.myskzcapplication.ui.receptionist.ReceptionistAllocationActivity;
import com.dalvatra.skzc.myskzcapplication.ui.receptionist.ReceptionistHomeActivity;
import com.dalvatra.skzc.myskzcapplication.ui.receptionist.ReceptionistReceptionRecordActivity;
import com.dalvatra.skzc.myskzcapplication.ui.salesman.SalesmanHomeActivity;
import com.dalvatra.skzc.myskzcapplication.ui.salesman.SalesmanReceptionRecordActivity;
import com.dalvatra.skzc.myskzcapplication.utils.CustomViewHolder;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The receptionist's and the salesman's jobs from the app's start, logged in through the Login
 * screen with the stand-in server's staff accounts. The server is shared by all test classes: each
 * test leaves the staff on or off work as it found them, with no call open.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffTest {

    private static final String RECEPTIONIST = "13900000001", SALESMAN = "13900000002", SALESMAN_OFF = "13900000003";
    private static final int ON = R.mipmap.parlor_on_work, OFF = R.mipmap.parlor_off_work;

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void receptionistReceivesAWaitingCustomer() throws Exception {
        ReceptionistHomeActivity home = login(RECEPTIONIST);
        ImageView work = home.findViewById(R.id.parlor_work_state), wait = home.findViewById(R.id.receptionist_user_wait);
        boolean found = shows(work, ON);
        if (!found) toggle(work, ON);
        JSONObject customer = member("13708000001");
        String call = gateCall(customer);
        // the push of a reception request refreshes the home
        RxBus.getInstance().post(new RxBean(2, "接待员"));
        Host.until(() -> wait.getVisibility() == View.VISIBLE);

        click(home.findViewById(R.id.receptionist_receive));
        VoiceCallActivity voice = callScreen();
        assertEquals(customer.getString("member_id"), voice.getIntent().getStringExtra("callName"));
        assertEquals(call, SPutils.get(home, "callId", ""));
        Host.until(() -> !"0".equals(get(() -> post("/member/haveNewMsg", "key", customer.getString("key")))));
        hangUp(voice);

        toggle(work, OFF);
        assertEquals("0", ((JSONObject) post("/receptionist/receptionistHome", "key", SPutils.get(home, "key", ""))).getString("on_work"));
        if (found) toggle(work, ON);
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void receptionistAllocatesARecordToAFreeSalesman() throws Exception {
        JSONObject customer = member("13708000002"), receptionist = member(RECEPTIONIST);
        String rk = receptionist.getString("key");
        work(receptionist, "1");
        for (int i = 0; i < 11; i++) {
            String call = gateCall(customer);
            post("/receptionist/siteDown", "key", rk, "call_id", call);
            post("/receptionist/hungUp", "key", rk, "call_id", call);
        }
        work(receptionist, receptionist.getString("on_work"));
        JSONObject salesman = member(SALESMAN), other = member(SALESMAN_OFF);
        String sk = salesman.getString("key");
        work(salesman, "1");
        work(other, "0");

        ReceptionistHomeActivity home = login(RECEPTIONIST);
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
        allocation.finish();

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
        long t = SystemClock.uptimeMillis();
        ViewGroup refresh = records.findViewById(R.id.parlor_reception_record_refresh);
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300, 0));
        Host.until(() -> list.getAdapter().getItemCount() > 10);

        // the salesman takes and ends the allocated call; both salesmen as found
        String call = ((JSONObject) post("/Salesman/salesmanHome", "key", sk)).getString("have_call_1");
        post("/receptionist/siteDown", "key", sk, "call_id", call);
        post("/receptionist/hungUp", "key", sk, "call_id", call);
        work(salesman, salesman.getString("on_work"));
        work(other, other.getString("on_work"));
    }

    @Test
    public void salesmanTakesAnAllocatedCustomer() throws Exception {
        SalesmanHomeActivity home = login(SALESMAN);
        ImageView work = home.findViewById(R.id.parlor_work_state), wait = home.findViewById(R.id.salesman_is_user_receptionist);
        boolean found = shows(work, ON);
        if (!found) toggle(work, ON);
        JSONObject customer = member("13708000003");
        String call = allocate(customer, SPutils.get(home, "userId", ""), SPutils.get(home, "key", ""));
        // pull to refresh shows the customer waiting
        assertEquals(View.INVISIBLE, wait.getVisibility());
        pull(home.findViewById(R.id.refresh));
        Host.until(() -> wait.getVisibility() == View.VISIBLE);

        click(home.findViewById(R.id.salesman_call_user));
        VoiceCallActivity voice = callScreen();
        assertEquals(customer.getString("member_id"), voice.getIntent().getStringExtra("callName"));
        assertEquals(call, SPutils.get(home, "callId", ""));
        hangUp(voice);

        toggle(work, OFF);
        if (found) toggle(work, ON);
        JSONArray salesmen = (JSONArray) post("/Salesman/freeList", "key", SPutils.get(home, "key", ""), "page", "1");
        for (int i = 0; i < salesmen.length(); i++) {
            if (salesmen.getJSONObject(i).getString("member_mobile").equals(SALESMAN)) {
                assertEquals("0", salesmen.getJSONObject(i).getString("is_busy"));
            }
        }
    }

    @Test
    public void salesmanRecordsArePaged() throws Exception {
        JSONObject salesman = member(SALESMAN), customer = member("13708000004");
        String sk = salesman.getString("key");
        work(salesman, "1");
        int total = 0;
        for (int page = 1; ; page++) {
            int n = ((JSONArray) post("/Salesman/salesmanReceptionHistoryList", "key", sk, "page", "" + page)).length();
            total += n;
            if (n < 10) break;
        }
        // at least two pages, the last one short
        while (total <= 10 || total % 10 == 0) {
            String call = allocate(customer, salesman.getString("member_id"), sk);
            post("/receptionist/siteDown", "key", sk, "call_id", call);
            post("/receptionist/hungUp", "key", sk, "call_id", call);
            total++;
        }
        work(salesman, salesman.getString("on_work"));

        SalesmanHomeActivity home = login(SALESMAN);
        click(home.findViewById(R.id.parlor_person_center));
        SalesmanReceptionRecordActivity records = Host.follow();
        RecyclerView list = records.findViewById(R.id.parlor_reception_record_recycler);
        SmartRefreshLayout refresh = records.findViewById(R.id.parlor_reception_record_refresh);
        Host.until(() -> list.getAdapter().getItemCount() == 10);
        while (list.getAdapter().getItemCount() < total) {
            int shown = list.getAdapter().getItemCount();
            scrollToEnd(list);
            Host.until(() -> list.getAdapter().getItemCount() > shown);
        }
        assertEquals(total, list.getAdapter().getItemCount());
        // the short page ended load-more
        scrollToEnd(list);
        assertFalse(refresh.isLoading());
    }

    /** Starts the app, logs in on the Login screen with the SMS code and returns the home it opens. */
    private static <T extends Activity> T login(String phone) {
        Host.login(phone);
        T home = Host.follow();
        // its first answer (on open) comes before the test acts on it
        long end = System.currentTimeMillis() + 500;
        Host.until(() -> System.currentTimeMillis() > end);
        return home;
    }

    private static void click(View view) {
        Host.until(() -> true);
        assertTrue(view.performClick());
    }

    private static void toggle(ImageView work, int resId) {
        click(work);
        Host.until(() -> shows(work, resId));
    }

    private static boolean shows(ImageView view, int resId) {
        return shadowOf(view.getDrawable()).getCreatedFromResId() == resId;
    }

    private static VoiceCallActivity callScreen() {
        Host.until(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        return Host.follow();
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

    private static void scrollToEnd(RecyclerView list) {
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

    private static JSONObject member(String phone) throws Exception {
        post("/Login/identifycode", "phone_num", phone);
        return (JSONObject) post("/Login/index_phone", "member_mobile", phone, "identify_code", TestServer.code(phone), "cid", "");
    }

    /** The customer asks for reception at the gate; returns the waiting call. */
    private static String gateCall(JSONObject customer) throws Exception {
        String key = customer.getString("key");
        post("/member/memberQequestReception", "key", key, "store_id", "0");
        return ((JSONObject) post("/member/memberQequestState", "key", key)).getString("call_id");
    }

    /** The receptionist receives the customer and allocates him to the salesman; returns the salesman's waiting call. */
    private static String allocate(JSONObject customer, String salesmanId, String salesmanKey) throws Exception {
        JSONObject receptionist = member(RECEPTIONIST);
        String rk = receptionist.getString("key"), call = gateCall(customer);
        work(receptionist, "1");
        post("/receptionist/siteDown", "key", rk, "call_id", call);
        String record = ((JSONArray) post("/receptionist/receptionistReceptionHistoryList", "key", rk, "page", "1")).getJSONObject(0).getString("recept_id");
        post("/receptionist/receptionistDistributionMemberGiveSalesman", "key", rk, "recept_id", record,
                "to_member_id", salesmanId, "member_id", customer.getString("member_id"), "store_id", "0");
        post("/receptionist/hungUp", "key", rk, "call_id", call);
        work(receptionist, receptionist.getString("on_work"));
        return ((JSONObject) post("/Salesman/salesmanHome", "key", salesmanKey)).getString("have_call_1");
    }

    private static void work(JSONObject staff, String onWork) throws Exception {
        post("/receptionist/setOnlineState", "key", staff.getString("key"), "on_work", onWork);
    }

    private static Object post(String path, String... kv) throws Exception {
        JSONObject answer = new JSONObject(Host.post(path, kv));
        assertEquals(answer.getString("errorMsg"), 1, answer.getInt("state"));
        return answer.get("datas");
    }

    private static <T> T get(Callable<T> value) {
        try {
            return value.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
