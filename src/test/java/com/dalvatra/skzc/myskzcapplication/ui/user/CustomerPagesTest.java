/*
 * Robolectric tests of the customer's pages beyond the home: question submission, messages with
 * paging, person center with avatar, about and log-out, the profile form, and the pages that
 * follow a call. Each test logs in a new phone number, reaches its page by clicks, and takes the
 * started activity with Host.next. Results are checked on screen and on the server, through
 * Host.post or Host.datas answers or by reading static fields of server.Server through reflection.
 * Calls are simulated through the EMClient call manager. Host.offline runs an action without
 * network to exercise the failure paths of loading and refreshing.
 */
package com.dalvatra.skzc.myskzcapplication.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvatra.skzc.myskzcapplication.Host;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.ui.LoginActivity;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;
import com.hyphenate.chat.EMClient;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static com.dalvatra.skzc.myskzcapplication.Host.post;
import static com.dalvatra.skzc.myskzcapplication.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new customer's pages after login: question (from a lobby), messages, person, profile (from home), comment and wait (after a call). */
@RunWith(RobolectricTestRunner.class)
public class CustomerPagesTest {

    private static void click(Activity a, int id) {
        // The enabled check comes first, so a click on a disabled view fails the test instead of
        // silently doing nothing.
        assertTrue(a.findViewById(id).isEnabled());
        Host.click(a, id);
    }

    /** Clicks and starts the screen the click asked for. */
    private static <T extends Activity> T open(Activity a, int id) {
        // T is inferred from the caller's variable, so a started activity of the wrong type fails
        // with a ClassCastException at the assignment.
        click(a, id);
        return Host.next();
    }

    @Test
    public void questionRefusedEmptySentFilled() throws Exception {
        UserHomeActivity home = Host.login("13700000101");
        // Waits until the first company slot is visible before opening its lobby.
        Host.until(() -> home.findViewById(R.id.user_company_click_one).getVisibility() == View.VISIBLE);
        Activity lobby = open(home, R.id.user_company_click_one);
        Activity question = open(lobby, R.id.self_service);
        assertTrue(question instanceof UserQuestionSubmitActivity);
        EditText body = question.findViewById(R.id.user_question_body), reason = question.findViewById(R.id.user_question_reason);
        body.setText("展位在哪");
        // With only the body filled, the submit button stays disabled.
        assertFalse(question.findViewById(R.id.user_question_submit).isEnabled());
        // A reason of blanks enables the button, but the submit turns it down with a toast asking
        // for the requirement.
        reason.setText("  ");
        click(question, R.id.user_question_submit);
        assertEquals("请填写需求说明", ShadowToast.getTextOfLatestToast());
        reason.setText("想看汽车");
        click(question, R.id.user_question_submit);
        Host.until(question::isFinishing);
        assertEquals("问题提交成功,感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The server keeps each feedback as a String array: index 1 holds the reason and index 2
        // the body.
        List<String[]> feedback = server("feedback");
        String[] kept = feedback.get(feedback.size() - 1);
        assertEquals("想看汽车/展位在哪", kept[1] + "/" + kept[2]);
    }

    @Test
    public void messagesListedReadAndEmpty() throws Exception {
        UserHomeActivity home = Host.login("13700000102");
        UserMessageActivity list = open(home, R.id.user_message);
        // A new customer has no messages, so the empty image shows.
        Host.until(() -> list.mEmptyImg.getVisibility() == View.VISIBLE);
        list.finish();
        // the receptionist tells this customer a reception was taken (a message from the server)
        String key = Host.member("13900000001").getString("key");
        // The message time has minute precision, and the post may cross a minute boundary, so the
        // time is taken both before and after it.
        String before = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date());
        post("/receptionist/is_distribution", "key", key, "HX_userName", SPutils.get(home, "userId", ""));
        String after = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date());

        UserMessageActivity again = open(home, R.id.user_message);
        Host.until(() -> again.mMessageRecycle.getChildCount() == 1);
        View row = again.mMessageRecycle.getChildAt(0);
        assertEquals(View.GONE, again.mEmptyImg.getVisibility());
        // The state marker is visible for an unread row and becomes INVISIBLE after the detail has
        // been opened.
        assertEquals(View.VISIBLE, row.findViewById(R.id.holder_message_state).getVisibility());
        String time = ((TextView) row.findViewById(R.id.holder_message_time)).getText().toString();
        assertTrue(time, time.equals(before) || time.equals(after));
        row.performClick();
        Activity detail = Host.next();
        assertEquals("接待通知", text(detail, R.id.message_title));
        assertTrue(text(detail, R.id.message_body).contains("王丽"));
        assertEquals(time, text(detail, R.id.message_time));
        again.finish();
        UserMessageActivity read = open(home, R.id.user_message);
        Host.until(() -> read.mMessageRecycle.getChildCount() == 1
                && read.mMessageRecycle.getChildAt(0).findViewById(R.id.holder_message_state).getVisibility() == View.INVISIBLE);
        read.finish();

        // 20 messages in all: two full pages, the newest first
        for (int i = 0; i < 19; i++) post("/receptionist/is_distribution", "key", key, "HX_userName", SPutils.get(home, "userId", ""));
        UserMessageActivity paged = open(home, R.id.user_message);
        Host.until(() -> paged.mList.size() == 10);
        int newest = paged.mList.get(0).message_id;
        pullUp(paged);
        Host.until(() -> paged.mList.size() == 20);
        // back from a detail: the list starts again from the first page, not the second alone
        paged.mMessageRecycle.getChildAt(paged.mMessageRecycle.getChildCount() - 1).performClick();
        Host.next();
        // callActivityOnResume plays the return from the detail, and the list has to reload only
        // its first page.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(paged);
        Host.until(() -> paged.mList.size() == 10 && paged.mList.get(0).message_id == newest);
        // a load-more that fails (no network), then one that works: it brings page 2
        Host.offline(() -> pullUp(paged));
        Host.until(() -> !paged.mSmartRefresh.isLoading());
        pullUp(paged);
        Host.until(() -> paged.mList.size() == 20);
        // a refresh that fails (no network) leaves the paging as it was
        paged.mSmartRefresh.setRefreshing(true);
        // The refresh is flagged as running first, so the test can wait for the failed refresh to
        // clear that flag.
        Host.offline(() -> paged.onRefresh(paged.mSmartRefresh));
        Host.until(() -> !paged.mSmartRefresh.isRefreshing());
        // page 3 is empty: the 20 rows stay, no empty image over them
        pullUp(paged);
        Host.until(() -> !paged.mSmartRefresh.isLoading());
        assertEquals(20, paged.mList.size());
        assertEquals(View.GONE, paged.mEmptyImg.getVisibility());
    }

    /** At the end of the messages, an upward drag: the load-more. */
    private static void pullUp(UserMessageActivity a) {
        // Scrolls to the last loaded row so that the following upward drag is taken as a
        // load-more, not a refresh.
        a.mMessageRecycle.scrollToPosition(a.mList.size() - 1);
        Host.until(() -> true);
        Host.dragUp(a.mSmartRefresh);
    }

    @Test
    public void personAvatarAboutAndLogOut() throws Exception {
        UserHomeActivity home = Host.login("13700000103");
        UserPersonActivity person = open(home, R.id.user_person_center);
        // the album answers with a picture larger than the 1600 px the screen allows
        File picked = new File(person.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // The picture is 2400 by 1200 pixels, so only its width exceeds the 1600 px limit.
            Bitmap.createBitmap(2400, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(person, R.id.person_head_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.user_select_photo).performClick();
        Intent album = shadowOf(person).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(person).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Host.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String answer = post("/member/getMemberAvatar", "key", SPutils.get(home, "key", ""),
                "member_id", SPutils.get(home, "userId", ""));
        // Takes the base64 text of datas and removes its escaped \n sequences before decoding.
        byte[] jpeg = Base64.decode(answer.replaceAll(".*\"datas\":\"([^\"]*)\".*", "$1").replace("\\n", ""), Base64.DEFAULT);
        // 2400 scaled to 1600 is a factor of 2/3, which keeps the 2:1 shape at 1600 by 800. Only
        // the width is asserted here.
        assertEquals(1600, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        person.finish();

        // a gate request pending: 退出 ends it first, whatever store_id is stored
        click(home, R.id.user_home_stand_right);
        Host.until(() -> "请求接待成功,请稍等接待员和您联系...".equals(text(home, R.id.user_home_text_hint)));
        String key = SPutils.get(home, "key", ""), id = SPutils.get(home, "userId", "");
        // The call_id of the pending gate request is kept to show later that the receptionist no
        // longer gets it.
        String call = Host.<JSONObject>datas("/member/memberQequestState", "key", key, "member_id", id).getString("call_id");
        UserPersonActivity again = open(home, R.id.user_person_center);
        // shown again from the server's base64: the picture's 2:1 shape, not the launcher icon's square
        Host.until(() -> again.mPersonHeadImg.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) again.mPersonHeadImg.getDrawable()).getBitmap().getWidth()
                == 2 * ((BitmapDrawable) again.mPersonHeadImg.getDrawable()).getBitmap().getHeight());
        Activity web = open(again, R.id.person_about_ours);
        // The about page URL is built from the skzc.host system property.
        assertEquals("http://" + System.getProperty("skzc.host") + "/mobile/UserHelp/about_us",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        click(again, R.id.btn_log_out);
        // The positive button of the confirm dialog logs out and leads to the login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(Host.next() instanceof LoginActivity);
        // Log-out clears the stored key, and server state 0 shows the pending request ended with
        // it.
        assertEquals("", SPutils.get(home, "key", ""));
        assertTrue(post("/member/memberQequestState", "key", key, "member_id", id).contains("\"state\":0"));
        JSONObject receptionist = Host.member("13900000001");
        String rk = receptionist.getString("key");
        // The receptionist is put on work so that receptionistHome lists its calls. Its earlier
        // on_work value is restored afterwards so other tests see it unchanged.
        Host.datas("/receptionist/setOnlineState", "key", rk, "on_work", "1");
        assertNotEquals(call, Host.<JSONObject>datas("/receptionist/receptionistHome", "key", rk).getString("have_call_1"));
        Host.datas("/receptionist/setOnlineState", "key", rk, "on_work", receptionist.getString("on_work"));
    }

    @Test
    public void profileLoadedAgePickedAndSubmitted() throws Exception {
        UserHomeActivity home = Host.login("13700000104");
        Activity info = open(open(home, R.id.user_person_center), R.id.person_basic_info);
        EditText name = info.findViewById(R.id.user_info_name), age = info.findViewById(R.id.user_info_age);
        // Waits until the server's profile has filled the name field.
        Host.until(() -> "用户0104".equals(name.getText().toString()));
        touch(age);
        DatePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.timepicker);
        // Any date on or after 1 January is past that day, so a January 1 birthday thirty years
        // back gives an age of exactly 30.
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 30, 0, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        assertEquals("30", age.getText().toString());
        touch(info.findViewById(R.id.user_info_sex));
        ShadowDialog.getLatestDialog().findViewById(R.id.user_info_sex_man).performClick();
        ((EditText) info.findViewById(R.id.user_info_address)).setText("上海市浦东新区");
        ((EditText) info.findViewById(R.id.user_info_job)).setText("教师");
        ((EditText) info.findViewById(R.id.user_info_mark)).setText("周末来");
        // A single-character name is rejected with a toast before anything is sent.
        name.setText("王");
        click(info, R.id.user_info_commit);
        assertEquals("请检查姓名是否正确", ShadowToast.getTextOfLatestToast());
        name.setText("王小明");
        click(info, R.id.user_info_commit);
        Host.until(info::isFinishing);
        String kept = post("/member/memberInfo", "key", SPutils.get(home, "key", ""),
                "member_id", SPutils.get(home, "userId", ""));
        // The server keeps the age text "30" under member_birthday, together with the chosen sex.
        assertTrue(kept, kept.contains("\"member_name\":\"王小明\",\"member_sex\":\"男\""));
        assertTrue(kept, kept.contains("\"member_birthday\":\"30\""));
        // started with extras but no userId: the profile goes under the stored id
        Activity again = Host.start(new Intent(home, UserPersonInfoActivity.class).putExtra("title", "基本信息"));
        Host.until(() -> "王小明".equals(text(again, R.id.user_info_name)));
        click(again, R.id.user_info_commit);
        Host.until(again::isFinishing);
    }

    @Test
    public void commentAfterSalesmanCall() throws Exception {
        Host.login("13700000105");
        UserCommentActivity comment = callEnds("3");
        View strip = comment.findViewById(R.id.top_ll);
        // After a salesman call, type "3", the comment page has a top strip in the app's main
        // color.
        assertEquals(comment.getColor(R.color.app_main_color), ((ColorDrawable) strip.getBackground()).getColor());
        // Submitting without a star rating only toasts.
        click(comment, R.id.user_comment_submit);
        assertEquals("请选择评星", ShadowToast.getTextOfLatestToast());
        comment.mUserCommentStar.setRating(4);
        click(comment, R.id.user_comment_submit);
        Host.until(comment::isFinishing);
        List<String[]> comments = server("comments");
        // Each stored comment is a String array whose index 2 holds the rating as text, so 4 stars
        // reads "4.0".
        assertEquals("4.0", comments.get(comments.size() - 1)[2]);
    }

    @Test
    public void waitPageAfterReceptionistCall() throws Exception {
        Host.login("13700000106");
        // A receptionist call, type "2", leads to the wait page, which opens with a dialog.
        Activity wait = callEnds("2");
        assertTrue(wait instanceof UserWaitSalesManActivity);
        // The negative button closes the dialog but keeps the wait page, and the positive button
        // on a second wait page finishes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || wait.isFinishing());
        Activity again = callEnds("2");
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(again.isFinishing());
    }

    /** A staff member of this type (its ext) calls; the customer answers, hangs up and gets the page that follows. */
    private static <T extends Activity> T callEnds(String staffType) {
        // staffType is passed both first and last, so it serves as the caller as well as the ext
        // that picks the follow-up page. The assert requires the call manager to accept the
        // announcement.
        assertTrue(EMClient.getInstance().callManager().announceIncomingCall(staffType, "voice", staffType));
        Activity call = Host.next();
        click(call, R.id.btn_answer_call);
        click(call, R.id.btn_hangup_call);
        // Answering and hanging up finish the call screen, and Host.next starts the page it asked
        // for.
        return Host.next();
    }

    private static void touch(View v) {
        // Sends only an ACTION_DOWN at the origin with no matching up event, then waits once so
        // the opened dialog can be read as the latest.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Host.until(() -> true);
    }

    @SuppressWarnings("unchecked")
    private static <T> T server(String field) throws Exception {
        // getDeclaredField with setAccessible also reaches private fields. get(null) reads the
        // static value, and the unchecked cast takes the type the caller expects.
        Field f = ClassLoader.getSystemClassLoader().loadClass("server.Server").getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(null);
    }
}
