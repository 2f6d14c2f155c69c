package com.dalvatra.skzc.myskzcapplication.ui.user;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvatra.skzc.myskzcapplication.Host;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.TestServer;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer's pages reached from the home screen: question, messages, person, profile, comment, wait. */
@RunWith(RobolectricTestRunner.class)
public class CustomerPagesTest {

    /** Logs in a new customer through the login screen and returns the home it reaches. */
    private static UserHomeActivity login(String phone) throws Exception {
        Host.launch();
        Host.idleFor(1500);
        Activity login = Host.follow();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        click(login, R.id.login_get_code);
        Host.until(() -> code(phone) != null);
        ((EditText) login.findViewById(R.id.login_code)).setText(code(phone));
        click(login, R.id.login_submit);
        Host.until(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        return Host.follow();
    }

    private static String code(String phone) {
        try {
            return TestServer.code(phone);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.until(() -> true);
    }

    /** Clicks and starts the screen the click asked for once it is asked (answers may come first). */
    private static <T extends Activity> T open(Activity a, int id) {
        click(a, id);
        Host.until(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        return Host.follow();
    }

    @Test
    public void questionRefusedEmptySentFilled() throws Exception {
        UserHomeActivity home = login("13700000101");
        Host.until(() -> home.findViewById(R.id.user_company_click_one).getVisibility() == View.VISIBLE);
        Activity lobby = open(home, R.id.user_company_click_one);
        Activity question = open(lobby, R.id.self_service);
        assertTrue(question instanceof UserQuestionSubmitActivity);
        click(question, R.id.user_question_submit);
        assertEquals("请填写需求问题", ShadowToast.getTextOfLatestToast());
        ((EditText) question.findViewById(R.id.user_question_body)).setText("展位在哪");
        click(question, R.id.user_question_submit);
        assertEquals("请填写需求说明", ShadowToast.getTextOfLatestToast());
        ((EditText) question.findViewById(R.id.user_question_reason)).setText("想看汽车");
        click(question, R.id.user_question_submit);
        Host.until(question::isFinishing);
        assertEquals("问题提交成功,感谢您的反馈", ShadowToast.getTextOfLatestToast());
        List<String[]> feedback = server("feedback");
        String[] kept = feedback.get(feedback.size() - 1);
        assertEquals("想看汽车/展位在哪", kept[1] + "/" + kept[2]);
    }

    @Test
    public void messagesListedReadAndEmpty() throws Exception {
        UserHomeActivity home = login("13700000102");
        UserMessageActivity list = open(home, R.id.user_message);
        Host.until(() -> list.mEmptyImg.getVisibility() == View.VISIBLE);
        list.finish();
        // the receptionist tells this customer a reception was taken (a message from the server)
        post("/Login/identifycode", "phone_num", "13900000001");
        String key = post("/Login/index_phone", "member_mobile", "13900000001", "identify_code", code("13900000001"));
        key = key.replaceAll(".*\"key\":\"(\\w+)\".*", "$1");
        String before = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date());
        post("/receptionist/is_distribution", "key", key, "HX_userName", (String) SPutils.get(home, "userId", ""));
        String after = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date());

        UserMessageActivity again = open(home, R.id.user_message);
        Host.until(() -> again.mMessageRecycle.getChildCount() == 1);
        View row = again.mMessageRecycle.getChildAt(0);
        assertEquals(View.GONE, again.mEmptyImg.getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.holder_message_state).getVisibility());
        String time = ((TextView) row.findViewById(R.id.holder_message_time)).getText().toString();
        assertTrue(time, time.equals(before) || time.equals(after));
        row.performClick();
        Host.until(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        Activity detail = Host.follow();
        assertEquals("接待通知", ((TextView) detail.findViewById(R.id.message_title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.message_body)).getText().toString().contains("王丽"));
        assertEquals(time, ((TextView) detail.findViewById(R.id.message_time)).getText().toString());
        again.finish();
        UserMessageActivity read = open(home, R.id.user_message);
        Host.until(() -> read.mMessageRecycle.getChildCount() == 1
                && read.mMessageRecycle.getChildAt(0).findViewById(R.id.holder_message_state).getVisibility() == View.INVISIBLE);
    }

    @SuppressWarnings("unchecked")
    private static <T> T server(String field) throws Exception {
        Field f = ClassLoader.getSystemClassLoader().loadClass("server.Server").getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(null);
    }

    /** A form post to the stand-in server under /mobile, as a staff member's app sends it; the answer's text. */
    private static String post(String path, String... fields) throws Exception {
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
    }
}
