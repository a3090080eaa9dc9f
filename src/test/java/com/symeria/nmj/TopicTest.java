/*
 * Drives the topic screens through Robolectric against the test server inherited from AppTestCase,
 * then checks rendered rows, started intents and the server's stored data after each user action.
 * The tests cover the topic tab list, a topic's detail page with its answers, a single answer
 * screen, and posting an answer with or without a picture. Screens that one activity starts are
 * not launched automatically: each test captures the started intent and builds the next activity
 * from it, then hands results back with receiveResult. Gesture helpers at the end simulate paging,
 * pulling to refresh and building row views.
 */
package com.symeria.nmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symeria.nmj.activity.CommentActivity;
import com.symeria.nmj.activity.LoginActivity;
import com.symeria.nmj.activity.MainActivity;
import com.symeria.nmj.activity.TopicDetailActivity;
import com.symeria.nmj.activity.TopicDetailComentActivity;
import com.symeria.nmj.bean.Answer;
import com.symeria.nmj.bean.Topic;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Topics: the topic tab, a topic with its answers, one answer, posting an answer. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class TopicTest extends AppTestCase {

    /**
     * Runs before every test, so each screen that checks storage sees a mounted card.
     */
    @Before
    public void storage() {
        // a device with a mounted card and free space (FileChooser and ImageUtil check it)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1000 total, free and available blocks for the storage root, so a free-space
        // check on it finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
    }

    @Test
    public void topicTabPagesAndOpensTopicAfterLogin() {
        // A null intent builds the activity with its default launch intent; no user is logged in
        // yet.
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.topic_rb);
        idle();
        // The list sits in whichever fragment currently occupies frameLayout, so the tab click
        // must be idled through first.
        PullToRefreshListView ptr = (PullToRefreshListView) main.getSupportFragmentManager()
                .findFragmentById(R.id.frameLayout).getView().findViewById(R.id.list_lv); // the tab added last
        // The first page loads asynchronously and brings ten topics.
        waitFor(() -> rows(ptr) == 10);
        ListView lv = ptr.getRefreshableView();
        // Rows are built fresh from the wrapped adapter, so they do not depend on what is laid out
        // on screen; item 0 is a hot topic, item 2 is not.
        View hot = row(lv, 0), plain = row(lv, 2);
        assertEquals(View.VISIBLE, hot.findViewById(R.id.hot_iv).getVisibility());
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.hot_iv).getVisibility());
        assertEquals("356", text(hot, R.id.read_tv));
        assertEquals("3", text(hot, R.id.msg_count_tv));
        assertEquals("直播卖货，一个人能做起来吗？", text(plain, R.id.title_tv));

        // Reaching the last row loads page 2, which adds two topics for twelve in all.
        scrollToEnd(ptr);
        waitFor(() -> rows(ptr) == 12);
        // settle gives any wrongly sent request time to land before the count is checked again.
        scrollToEnd(ptr); // page 3 is empty: paging stops, no row twice
        settle();
        assertEquals(12, rows(ptr));
        // A refresh replaces the list with page 1 again, so the count drops back to ten rather
        // than growing.
        pullToRefresh(ptr);
        waitFor(() -> rows(ptr) == 10);

        // ListView click positions count header views, so adapter item 1 sits at the header count
        // plus one. With no session, the click leads to the login screen instead of the topic.
        lv.performItemClick(row(lv, 1), lv.getHeaderViewsCount() + 1, 0);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After logging in, the same click opens the topic itself.
        logIn("13800138000", "123456");
        lv.performItemClick(row(lv, 1), lv.getHeaderViewsCount() + 1, 0);
        Intent open = nextStarted();
        assertEquals(TopicDetailActivity.class.getName(), open.getComponent().getClassName());
        // Adapter item 1 is the topic with towntalkid "2"; the detail screen receives it as a
        // Parcelable.
        assertEquals("2", ((Topic) open.getParcelableExtra("extra:topic")).towntalkid);
    }

    @Test
    public void topicDetailShowsAnswersSharesAndFollowsReturns() {
        logIn("13800138000", "123456");
        // The intent carries a Topic with only its id set; the screen loads everything else from
        // the server.
        TopicDetailActivity detail = start(TopicDetailActivity.class, topicIntent("1"));
        PullToRefreshListView ptr = detail.findViewById(R.id.list_lv);
        ListView lv = ptr.getRefreshableView();
        // Topic 1 has three answers in the seed.
        waitFor(() -> rows(ptr) == 3);
        assertEquals("新店开张，第一批客人从哪里来？", text(lv, R.id.title_tv));
        assertEquals("357", text(lv, R.id.read_tv)); // this visit counted
        assertEquals("小店老王 发布于 2025-06-15 09:30", text(lv, R.id.name_time_tv));
        // The title, counters and banner sit in a list header, so they are searched for through
        // the ListView itself rather than a row.
        ImageView banner = lv.findViewById(R.id.banner_iv);
        waitFor(() -> banner.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 120); // the server's picture
        // Adapter item 0 is the first answer shown, with 15 supports.
        assertEquals("花花小铺", text(row(lv, 0), R.id.name_tv));
        assertEquals("15", text(row(lv, 0), R.id.support_tv));
        scrollToEnd(ptr); // page 2 is empty
        settle();
        assertEquals(3, rows(ptr));

        // Sharing wraps an ACTION_SEND intent in a chooser; the shared text includes the topic's
        // link, which ends in its id.
        click(detail, R.id.share_iv);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://shop.example.com/towntalk/1"));

        // a new answer (text only) shows on return
        click(detail, R.id.answer_ll);
        // Request code 2 is the answer-posting request; its result makes the detail screen reload.
        ShadowActivity.IntentForResult toComment = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(2, toComment.requestCode);
        // The comment screen is built from the captured intent, so it receives the same topic
        // extra the detail screen sent.
        CommentActivity comment = start(CommentActivity.class, toComment.intent);
        type(comment, R.id.input_content_et, "我也来说两句");
        click(comment, R.id.submit_ll);
        // A successful post finishes the comment screen with RESULT_OK.
        waitFor(comment::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        // Handing RESULT_OK back makes the detail screen reload its answers; the new answer
        // appears first, at row 0.
        shadowOf(detail).receiveResult(toComment.intent, Activity.RESULT_OK, null);
        waitFor(() -> rows(ptr) == 4);
        assertEquals("我也来说两句", text(row(lv, 0), R.id.intro_tv));

        // one's own answer deleted on the answer screen drops its row on return
        lv.performItemClick(row(lv, 3), lv.getHeaderViewsCount() + 3, 0);
        // Request code 3 opens one answer. Row 3 is now the seed's answer "3" because the new
        // answer pushed the others down.
        ShadowActivity.IntentForResult toAnswer = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(3, toAnswer.requestCode);
        assertEquals("3", ((Answer) toAnswer.intent.getParcelableExtra("extra:answer")).answerid);
        // Answer 3 belongs to the logged-in user, so the button reads 删除 (delete) instead of 举报
        // (report).
        TopicDetailComentActivity answer = start(TopicDetailComentActivity.class, toAnswer.intent);
        assertEquals("删除", text(answer, R.id.report_iv));
        click(answer, R.id.report_iv);
        // The delete asks for confirmation first; only the positive button sends it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(answer::isFinishing);
        // The answer screen reports a deletion with result code 4097 rather than RESULT_OK.
        assertEquals(4097, shadowOf(answer).getResultCode());
        assertNull(server.answer("3"));
        // On 4097 the detail screen drops the row locally without reloading; the count is already
        // three with no wait, and answer 1 has moved up to item 1.
        shadowOf(detail).receiveResult(toAnswer.intent, 4097, null);
        assertEquals(3, rows(ptr));
        assertEquals("1", ((Answer) lv.getItemAtPosition(lv.getHeaderViewsCount() + 1)).answerid);
        scrollToEnd(ptr); // the next page hands the list back to the adapter: the deleted row stays gone
        settle();
        assertEquals(3, rows(ptr));
    }

    @Test
    public void answerWithPictureTakesVotesAndOneReport() {
        logIn("13800138000", "123456");
        // Answer 2 of topic 1 belongs to user 10003, who is not the logged-in user, so the screen
        // offers a report rather than a delete.
        TopicDetailComentActivity screen = start(TopicDetailComentActivity.class, answerIntent("1", "2", "10003"));
        ImageView picture = screen.findViewById(R.id.thumbnail_iv);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertTrue(text(screen, R.id.content_tv).startsWith("我是在本地生活群"));
        assertEquals("阿杰数码", text(screen, R.id.name_tv));
        TextView support = screen.findViewById(R.id.support_tv);
        assertEquals("8", support.getText().toString());
        assertEquals("举报", text(screen, R.id.report_iv));

        // The count and the selected state change at once, before the server replies. The toast
        // then confirms the server has stored the vote, 8 + 1 = 9.
        click(screen, R.id.support_ll);
        assertEquals("9", support.getText().toString());
        assertTrue(support.isSelected());
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // The answer screen sets RESULT_OK after the vote, so the screen that opened it can
        // refresh.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(9L, server.answer("2").get("goodnum"));
        // Clearing the last toast keeps the next wait from matching the support vote's 操作成功.
        ShadowToast.reset();
        click(screen, R.id.oppose_ll);
        assertEquals("1", text(screen, R.id.oppose_tv));
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1L, server.answer("2").get("opposenum"));

        // A successful report finishes the screen. The server stores each reporter's user id, here
        // only 10001.
        click(screen, R.id.report_iv);
        waitFor(screen::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("10001"), server.answer("2").get("reports"));

        // a second report: the server's refusal is shown and the screen stays
        screen = start(TopicDetailComentActivity.class, answerIntent("1", "2", "10003"));
        // On a new screen for the same answer, the server refuses a second report from the same
        // user; its message is shown and the screen stays open.
        click(screen, R.id.report_iv);
        waitFor(() -> "您已举报过该回答".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void postAnswerWithPictureCompressesAndUploads() throws Exception {
        // This user is stored on the server as 10002, which is checked on the posted answer below.
        logIn("13900139000", "654321");
        CommentActivity comment = start(CommentActivity.class, topicIntent("2"));
        View spinner = comment.findViewById(R.id.base_progress_view);
        ImageView thumbnail = comment.findViewById(R.id.thumbnail_iv);
        // a photo from the camera, then (tapping the thumbnail) one from the album instead
        click(comment, R.id.add_ll);
        // Item 0 of the picture dialog is the camera; it is started for a result with a file Uri
        // in EXTRA_OUTPUT.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(comment).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePhoto(new File(output.getPath()), 1200, 900); // what the camera app does
        // The result carries no data; the screen reads the photo from the output file it chose.
        shadowOf(comment).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The spinner is visible right after the result and hides once the picture is processed
        // and the thumbnail is shown.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        waitFor(() -> thumbnail.getVisibility() == View.VISIBLE && spinner.getVisibility() != View.VISIBLE);
        // sent while the topic is gone for a moment: the photo goes up, the answer is refused
        renameTopic("2", "2-gone");
        // With topic 2 renamed on the server, the answer post fails with the server's 话题不存在 (topic
        // does not exist), and the screen keeps its text and picture.
        type(comment, R.id.input_content_et, "配图说明：满额包邮的门槛");
        click(comment, R.id.submit_ll);
        waitFor(() -> "话题不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Restoring the id lets the later submit succeed.
        renameTopic("2-gone", "2");

        // Tapping the thumbnail reopens the picture dialog; item 1 picks from the album with
        // ACTION_PICK.
        click(comment, R.id.thumbnail_iv);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult album = shadowOf(comment).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        writePhoto(photo, 600, 1000);
        // The album result gives the picked file as the intent's data Uri.
        shadowOf(comment).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(View.VISIBLE, spinner.getVisibility());
        waitFor(() -> spinner.getVisibility() != View.VISIBLE);

        type(comment, R.id.input_content_et, "配图说明：满额包邮的门槛");
        click(comment, R.id.submit_ll);
        waitFor(comment::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        // The server gives the first new answer id 50001.
        Map<String, Object> posted = server.answer("50001");
        assertEquals("配图说明：满额包邮的门槛", posted.get("content"));
        assertEquals("10002", posted.get("userid"));
        // The stored path is a URL on the test server holding the uploaded image. 600x1000 scaled
        // by 500/1000 = 0.5 gives 300x500. The camera's 1200x900 would have given 500x375, so
        // these sizes prove the album photo replaced it.
        BufferedImage sent = ImageIO.read(new URL((String) posted.get("path")));
        assertEquals(300, sent.getWidth()); // the album photo, 600x1000 scaled down to fit 500x500
        assertEquals(500, sent.getHeight());
    }

    // ---- rules and error paths ----

    @Test
    public void emptyAnswerIsRefused() {
        logIn("13900139000", "654321");
        CommentActivity comment = start(CommentActivity.class, topicIntent("2"));
        // Text of spaces only counts as empty.
        type(comment, R.id.input_content_et, "   ");
        click(comment, R.id.submit_ll);
        // settle waits long enough for any request that was sent; checking for 50001 then shows
        // that none reached the server.
        settle();
        assertEquals("请输入回答内容", ShadowToast.getTextOfLatestToast());
        assertFalse(comment.isFinishing());
        assertNull(server.answer("50001"));
    }

    @Test
    public void voteAlreadyCastIsNotSentAgain() {
        // The seed already holds this user's support for answer 1, so the screen opens with
        // support selected.
        logIn("13700137001", "111111"); // supported answer 1 in the seed
        TopicDetailComentActivity screen = start(TopicDetailComentActivity.class, answerIntent("1", "1", "10002"));
        TextView support = screen.findViewById(R.id.support_tv);
        waitFor(support::isSelected);
        assertTrue(text(screen, R.id.content_tv).startsWith("先从亲戚朋友"));
        assertEquals(View.GONE, screen.findViewById(R.id.thumbnail_iv).getVisibility()); // no picture
        // A second support is neither counted locally nor sent: both the label and the server stay
        // at 15.
        click(screen, R.id.support_ll);
        settle();
        assertEquals("15", support.getText().toString());
        assertEquals(15L, server.answer("1").get("goodnum"));
    }

    @Test
    public void missingTopicShowsServerError() {
        logIn("13800138000", "123456");
        // No topic has id 99, so the server answers with an error message and no answers are
        // listed.
        TopicDetailActivity detail = start(TopicDetailActivity.class, topicIntent("99"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("话题不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(detail.findViewById(R.id.list_lv)));
    }

    // ---- helpers ----

    private void renameTopic(String from, String to) {
        // server.edit changes the server's JSON data in place; every topic whose towntalkid equals
        // from is renamed, not just the first.
        server.edit(db -> db.getAsJsonArray("topics").forEach(t -> {
            if (t.getAsJsonObject().get("towntalkid").getAsString().equals(from)) {
                t.getAsJsonObject().addProperty("towntalkid", to);
            }
        }));
    }

    /**
     * Writes a solid-colour PNG of exactly the given size, standing in for what a camera or
     * gallery app would leave on disk.
     */
    private static void writePhoto(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not affect the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Only towntalkid is set on the Topic; the screens fetch the rest.
     */
    private static Intent topicIntent(String towntalkid) {
        Topic topic = new Topic();
        topic.towntalkid = towntalkid;
        return new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("extra:topic", topic);
    }

    /**
     * Builds the topic intent and adds the answer under "extra:answer", so the answer screen gets
     * both the topic and the answer ids.
     */
    private static Intent answerIntent(String towntalkid, String answerid, String userid) {
        Answer answer = new Answer();
        answer.answerid = answerid;
        answer.userid = userid;
        return topicIntent(towntalkid).putExtra("extra:answer", answer);
    }

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so its
     * views are laid out and on-resume loads have started.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Idles first, because an activity start posted to the main looper is recorded only after it
     * has run; then takes the oldest recorded start off the application's queue.
     */
    private static Intent nextStarted() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Gives a request that may have been sent time to answer. */
    private static void settle() {
        // Uses wall-clock time, not the Robolectric clock, so background HTTP work gets real time;
        // waitFor keeps polling until 1000 ms have passed.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if nothing
     * has that id.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Counts the wrapped adapter's items only, so headers and footers such as the loading row are
     * not counted.
     */
    private static int rows(PullToRefreshListView ptr) {
        return ((HeaderViewListAdapter) ptr.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
    }

    /** Row view of adapter item i. */
    private static View row(ListView lv, int i) {
        // A null convertView makes the adapter inflate a new row for item i.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(i, null, lv);
    }

    /** The user scrolls to the last row and lets go. */
    private static void scrollToEnd(PullToRefreshListView ptr) {
        ListView lv = ptr.getRefreshableView();
        // getCount includes header and footer views, so this selects the very last position,
        // footer included.
        lv.setSelection(lv.getCount() - 1);
        idle();
        // Feeding the idle scroll state straight to the pull-to-refresh view is what lets it
        // report that the last item is visible, which starts loading the next page.
        ptr.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The user scrolls back to the top and pulls the list down. */
    private static void pullToRefresh(PullToRefreshListView ptr) {
        // Pulling starts a refresh only when the list is at its top.
        ptr.getRefreshableView().setSelection(0);
        idle();
        // All events share one timestamp; the distance is what counts, not the speed.
        long t = SystemClock.uptimeMillis();
        // Touch goes down at y = 50, moves in 20 px steps from y = 70 to y = 390, then lifts at y
        // = 400: a 350 px drag downward.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 70; y <= 400; y += 20) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
    }
}
