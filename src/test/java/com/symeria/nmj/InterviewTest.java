/*
 * Tests the interview feature by building real activities against the AppTestCase backend and
 * asserting on their views, on the intents they start and on their toasts and dialogs. Between
 * steps, tests rewrite the backend's JSON through server.edit to feed a second input. They wait
 * for asynchronous loads with waitFor or idle. Private helpers open the interview tab inside
 * MainActivity, count list rows while skipping the pull-to-refresh list's header and footer views,
 * and synthesize drags and back presses. One test calls HtmlUtils.formatHtml directly.
 */
package com.symeria.nmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable;
import com.symeria.nmj.activity.InterviewApplyActivity;
import com.symeria.nmj.activity.InterviewDetailActivity;
import com.symeria.nmj.activity.InterviewIntroActivity;
import com.symeria.nmj.activity.InterviewListActivity;
import com.symeria.nmj.activity.LoginActivity;
import com.symeria.nmj.activity.MainActivity;
import com.symeria.nmj.activity.ShopActivity;
import com.symeria.nmj.bean.Interview;
import com.symeria.nmj.bean.Share;
import com.symeria.nmj.html.HtmlUtils;

import java.time.Duration;
import java.util.Objects;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Interviews: the tab, detail, big-shot intro and shop, apply to share, past list, through the real screens. */
public class InterviewTest extends AppTestCase {
    /**
     * The shop address the backend returns for the next interview's big shot. The intro test
     * expects the shop page to load exactly this URL and appends /item/7 to build a second history
     * entry.
     */
    private static final String SHOP = "http://shop.example.com/yiming";

    /**
     * The tab shows the current interview in a header, the next one in its own box and past ones
     * as list rows. The first data set has two past rows.
     */
    @Test
    public void tabShowsCurrentNextAndPastAndPullRefreshes() {
        View tab = interviewTab();
        ListView list = list(tab);
        assertEquals("从夫妻店到年销千万：县城小店的线上转型", text(tab, R.id.curr_tv));
        assertEquals("陈美玲", text(tab, R.id.curr_name_tv));
        assertEquals("短视频带货，小店如何起步 开讲时间：2025-07-02 20:00",
                text(tab, R.id.next_name_tv) + " " + text(tab, R.id.next_intro_tv));
        assertEquals(2, rows(list));
        assertEquals("做好客服，让差评变回头客", item(list, 0).topic);
        // Images load asynchronously, and loaded() tells the server's image apart from a
        // placeholder.
        waitFor(() -> loaded(tab, R.id.curr_iv) && loaded(tab, R.id.curr_avatar_iv) && loaded(tab, R.id.next_avatar_iv));

        // Second input: the next interview has moved to the past, without a thumbnail; nothing is next.
        server.edit(db -> {
            // Interview 2 is the one shown as next. Marking it past and dropping its thumbnail
            // makes the refresh move it into the list.
            interview(db, "2").addProperty("state", "past");
            interview(db, "2").remove("thumbnail");
        });
        PullToRefreshListView ptr = tab.findViewById(R.id.list_lv);
        pull(ptr);
        // The old next interview joins the list for three rows, and the pull-to-refresh spinner
        // must also have stopped.
        waitFor(() -> rows(list) == 3 && !ptr.isRefreshing());
        assertEquals(View.GONE, tab.findViewById(R.id.next_content_ll).getVisibility());
        assertEquals("短视频带货，小店如何起步", item(list, 0).topic);
        // Position getHeaderViewsCount() is the first data row, built straight from the adapter.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // Without a thumbnail the row shows the loading_thumbnail_ic placeholder. Widths are
        // compared because the drawable instances differ.
        assertEquals(RuntimeEnvironment.getApplication().getDrawable(R.mipmap.loading_thumbnail_ic).getIntrinsicWidth(),
                ((ImageView) row.findViewById(R.id.thumbnail_iv)).getDrawable().getIntrinsicWidth());
    }

    /**
     * Logged out, tapping the current interview starts LoginActivity instead of the detail.
     */
    @Test
    public void detailNeedsLoginShowsContentVotesOnceAndShares() {
        View tab = interviewTab();
        tab.findViewById(R.id.curr_rl).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        logIn("13800138000", "123456");
        tab.findViewById(R.id.curr_rl).performClick();
        Intent intent = nextStarted();
        InterviewDetailActivity detail = open(intent, InterviewDetailActivity.class);
        ListView shares = detail.findViewById(R.id.list_lv);
        // The detail's list holds the shares, and it has two rows once the server reply arrives.
        waitFor(() -> rows(shares) == 2);
        assertEquals("刘先生", ((Share) shares.getItemAtPosition(shares.getHeaderViewsCount())).name);
        // The read count and the WebView sit in the list's header, so they are found through the
        // list.
        assertEquals("1533", text(shares, R.id.read_tv));
        String html = shadowOf((WebView) shares.findViewById(R.id.web_wb)).getLastLoadDataWithBaseURL().data;
        // The content reaches the WebView through loadDataWithBaseURL with images widened to 100%
        // and every height attribute gone.
        assertTrue(html, html.contains("先把一款产品做透") && html.contains("width=\"100%\"") && !html.contains("height"));

        TextView support = detail.findViewById(R.id.support_tv);
        TextView oppose = detail.findViewById(R.id.oppose_tv);
        // Text and selected state are joined so that one assert checks both.
        assertEquals("210 false", support.getText() + " " + support.isSelected());
        ShadowToast.reset();
        // The count rises by one and the side is selected at once, before the server answers. The
        // toast comes afterwards.
        click(detail, R.id.support_ll);
        assertEquals("211 true", support.getText() + " " + support.isSelected());
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        click(detail, R.id.oppose_ll);
        assertEquals("4 true", oppose.getText() + " " + oppose.isSelected());
        // Waiting for the second toast ensures the oppose vote reached the server before the
        // screen is reopened.
        waitFor(() -> ShadowToast.shownToastCount() == 2);

        // Reopened, the votes come from the server; a side already voted is not sent again.
        InterviewDetailActivity again = open(intent, InterviewDetailActivity.class);
        TextView supportAgain = again.findViewById(R.id.support_tv);
        waitFor(() -> "211".equals(supportAgain.getText().toString()));
        // Both sides come back selected, so the server keeps this user's votes per interview.
        assertTrue(supportAgain.isSelected() && again.findViewById(R.id.oppose_tv).isSelected());
        ShadowToast.reset();
        click(again, R.id.support_ll);
        click(again, R.id.oppose_ll);
        // idle gives any request that was sent time to return. The unchanged count and the missing
        // toast show that no request was sent.
        idle(500);
        assertEquals("211", supportAgain.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());

        click(again, R.id.share_iv);
        // Sharing starts a chooser that wraps an ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = nextStarted(), send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_SEND, chooser.getAction() + " " + send.getAction());
        assertEquals("从夫妻店到年销千万：县城小店的线上转型", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String shared = send.getStringExtra(Intent.EXTRA_TEXT); // the content's readable text, no markup
        // U+FFFC is the Unicode object replacement character, which text converted from HTML can
        // hold in place of an image. It must not reach the shared text, and neither may any tag.
        assertTrue(shared, shared.contains("先把一款产品做透") && shared.contains("http://shop.example.com/interview/1")
                && !shared.contains("<") && !shared.contains("\uFFFC"));
    }

    @Test
    public void bigShotIntroOpensShopWhoseBackWalksHistory() {
        logIn("13800138000", "123456");
        View tab = interviewTab();
        // next_ll is the next interview's box. Its intro names the big shot and loads the shop
        // from the server.
        tab.findViewById(R.id.next_ll).performClick();
        InterviewIntroActivity intro = open(nextStarted(), InterviewIntroActivity.class);
        assertEquals("赵一鸣", text(decor(intro), R.id.name_tv));
        TextView shop = intro.findViewById(R.id.shop_tv);
        // shop_tv stays hidden until the shop reply arrives.
        waitFor(() -> shop.getVisibility() == View.VISIBLE);
        assertEquals("一鸣运营工作室", shop.getText().toString());
        WebView detail = intro.findViewById(R.id.web_wb);
        assertTrue(shadowOf(detail).getLastLoadDataWithBaseURL().data.contains("前电商平台运营"));
        waitFor(() -> loaded(decor(intro), R.id.avatar_iv));

        shop.performClick();
        ShopActivity page = open(nextStarted(), ShopActivity.class);
        assertEquals("一鸣运营工作室", text(decor(page), R.id.title_tv));
        WebView web = page.findViewById(R.id.content_wb);
        assertEquals(SHOP, shadowOf(web).getLastLoadedUrl());
        // ShadowWebView stands for the page life: a spinner per page, history as a link is followed.
        View spinner = page.findViewById(com.quanenix.lib.R.id.base_progress_view);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, SHOP, null);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        client.onPageFinished(web, SHOP);
        assertEquals(View.INVISIBLE, spinner.getVisibility());
        // The history gets two entries: the shop page, then the item page loaded next.
        shadowOf(web).pushEntryToHistory(SHOP);
        web.loadUrl(SHOP + "/item/7");
        shadowOf(web).pushEntryToHistory(SHOP + "/item/7");
        // The first back steps the WebView back to the shop page and leaves the activity open. The
        // second back, with no history left, finishes it.
        back(page);
        assertEquals(SHOP, web.getOriginalUrl());
        assertFalse(page.isFinishing());
        back(page);
        assertTrue(page.isFinishing());

        // Second input: a big shot whose shop has no address shows the shop name but opens nothing.
        InterviewIntroActivity introNoLink = open(new Intent(RuntimeEnvironment.getApplication(), InterviewIntroActivity.class)
                .putExtra("extra:interview", item(list(tab), 1)), InterviewIntroActivity.class);
        TextView unlinkedShop = introNoLink.findViewById(R.id.shop_tv);
        // Waiting for the name ensures the shop reply arrived before the tap, so the missing start
        // below comes from the missing address and not from timing.
        waitFor(() -> "吴倩摄影".equals(unlinkedShop.getText().toString()));
        unlinkedShop.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * There is no login here, yet the tab's share button opens the apply screen for interview 2.
     */
    @Test
    public void applyToShareSendsFiveFieldsConfirmsAndFinishes() {
        interviewTab().findViewById(R.id.share_tv).performClick();
        Intent intent = nextStarted();
        assertEquals("2", ((Interview) intent.getParcelableExtra("extra:interview")).interviewid);
        InterviewApplyActivity apply = open(intent, InterviewApplyActivity.class);
        // The values go to name, intro, phone, weixin and topic, in that order, as fill maps them.
        fill(apply, "李娜", "母婴店主", "13612345678", "wang_tea", "宝妈社群运营");
        click(apply, R.id.submit_ll);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("申请已提交，我们会尽快与您联系", shadowOf(dialog).getMessage().toString());
        // The negative button dismisses the dialog, and the idle that follows runs the finish it
        // triggers.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(apply.isFinishing());
        server.edit(db -> {
            JsonArray shares = interview(db, "2").getAsJsonArray("shares");
            // The form maps onto server fields: intro becomes profile, the phone becomes
            // contactway, weixin becomes profession and topic becomes content. Here server.edit is
            // used only to read the stored JSON.
            assertEquals("{\"name\":\"李娜\",\"contactway\":\"13612345678\",\"profession\":\"wang_tea\",\"profile\":\"母婴店主\","
                    + "\"content\":\"宝妈社群运营\"}", shares.get(0).toString());
        });
    }

    @Test
    public void applyRefusesEmptyFieldsAndBadPhone() {
        // Opened with no interview extra, because every case below is refused before any request
        // is made.
        InterviewApplyActivity apply = open(new Intent(RuntimeEnvironment.getApplication(), InterviewApplyActivity.class),
                InterviewApplyActivity.class);
        // Each case holds the five fields and then the expected toast. Phone and weixin together
        // count as the contact: the third case leaves both empty and is asked for either one,
        // while the fourth has a seven-digit phone and is refused even though weixin is filled.
        String[][] cases = {{"", "简介", "13612345678", "", "主题", "请输入姓名"},
                {"李娜", "", "13612345678", "", "主题", "请输入个人简介"},
                {"李娜", "简介", "", "", "主题", "请输入手机号或微信号"},
                {"李娜", "简介", "1361234", "wx", "主题", "请输入正确的手机号"},
                {"李娜", "简介", "13612345678", "", "", "请输入分享主题"}};
        for (String[] c : cases) {
            fill(apply, c);
            click(apply, R.id.submit_ll);
            // Refusal is synchronous, so the toast is read right after the click without waiting.
            assertEquals(c[5], ShadowToast.getTextOfLatestToast());
        }
        idle(300);
        // No confirmation dialog appeared and the screen is still open, so no case was submitted.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(apply.isFinishing());
    }

    @Test
    public void pastInterviewsPageUntilEmptyAndOpenDetail() {
        // Ten copies, numbered 5 to 14, join the two existing past rows for twelve in all. Page 1
        // shows ten of them and page 2 shows the other two, the last being 往期 14 at row 11.
        server.edit(db -> addPast(db, 5, 14));
        interviewTab().findViewById(R.id.more_tv).performClick();
        Intent intent = nextStarted();
        InterviewListActivity past = open(intent, InterviewListActivity.class);
        ListView list = list(decor(past));
        waitFor(() -> rows(list) == 10);
        swipeUp(list);
        waitFor(() -> rows(list) == 12);
        assertEquals("往期 14", item(list, 11).topic);
        swipeUp(list); // page 3 is empty: loading stops
        idle(300);
        server.edit(db -> addPast(db, 15, 23)); // a page 3 now exists
        swipeUp(list);
        idle(300);
        // Still twelve rows: once an empty page has been seen, later swipes load nothing, even
        // though more data now exists.
        assertEquals(12, rows(list));

        // performItemClick positions include header views, so the header count plus 1 is data row
        // 1.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        InterviewDetailActivity detail = open(nextStarted(), InterviewDetailActivity.class);
        assertEquals("小成本拍出好主图", text(decor(detail), R.id.title_tv));

        // Second input: no past interviews at all.
        server.edit(db -> db.getAsJsonArray("interviews").forEach(i -> i.getAsJsonObject().addProperty("state", "next")));
        // Reusing the first intent reopens the list now that every interview is marked next, which
        // leaves the list empty and shows no_content_tv.
        InterviewListActivity none = open(intent, InterviewListActivity.class);
        waitFor(() -> none.findViewById(R.id.no_content_tv).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list(decor(none))));
    }

    @Test
    public void serverErrorsAreShown() {
        // An id the backend does not know makes the intro screen toast the server's error text.
        Interview gone = new Interview();
        gone.interviewid = "99";
        open(new Intent(RuntimeEnvironment.getApplication(), InterviewIntroActivity.class).putExtra("extra:interview", gone),
                InterviewIntroActivity.class);
        waitFor(() -> "访谈不存在".equals(ShadowToast.getTextOfLatestToast()));

        View tab = interviewTab();
        // With the server stopped the pull fails. A toast appears, refreshing ends and the two
        // rows already shown remain.
        server.stop();
        ShadowToast.reset();
        PullToRefreshListView ptr = tab.findViewById(R.id.list_lv);
        pull(ptr);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !ptr.isRefreshing());
        assertEquals(2, rows(list(tab)));
    }

    /**
     * null becomes an empty string, and markup without img passes through unchanged. Width 900
     * becomes 100% with height and style removed, width 100 keeps its value while height is
     * dropped, an img without a width gets width="100%" after its tag name, and a percentage width
     * stays.
     */
    @Test
    public void formatHtmlFitsImagesToScreen() {
        assertEquals("", HtmlUtils.formatHtml(null));
        assertEquals("<p>x</p>", HtmlUtils.formatHtml("<p>x</p>"));
        assertEquals("<img src=\"a\" width=\"100%\"  />",
                HtmlUtils.formatHtml("<img src=\"a\" width=\"900\" height=\"400\" style=\"border:0\"/>"));
        assertEquals("<img src=\"b\" width=\"100\" />", HtmlUtils.formatHtml("<img src=\"b\" width=\"100\" height=\"80\"/>"));
        assertEquals("<img width=\"100%\" src=\"c\"/><p>t</p><img width=\"50%\" >",
                HtmlUtils.formatHtml("<img src=\"c\"/><p>t</p><img width=\"50%\" >"));
    }

    /**
     * Builds a fresh MainActivity, switches to the interview tab and idles so that the fragment
     * transaction runs. It returns the fragment's view only once its list has rows, so callers
     * start after the first load.
     */
    private View interviewTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.interview_rb);
        shadowOf(Looper.getMainLooper()).idle();
        View tab = main.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getView();
        waitFor(() -> rows(list(tab)) > 0);
        return tab;
    }

    private static void addPast(JsonObject db, int from, int to) {
        for (int n = from; n <= to; n++) {
            // deepCopy leaves interview 4 itself unchanged. Each copy gets a new id and the topic
            // 往期 n and is appended at the end of the array.
            JsonObject past = interview(db, "4").deepCopy();
            past.addProperty("interviewid", "" + n);
            past.addProperty("topic", "往期 " + n);
            db.getAsJsonArray("interviews").add(past);
        }
    }

    private static JsonObject interview(JsonObject db, String id) {
        for (JsonElement e : db.getAsJsonArray("interviews")) {
            if (e.getAsJsonObject().get("interviewid").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        // A missing id fails the test instead of returning null.
        throw new AssertionError("no interview " + id);
    }

    private static void fill(Activity apply, String... f) {
        // f needs at least five entries, in this order. Any extra, such as the expected toast in
        // the refusal cases, is ignored.
        int[] ids = {R.id.name_et, R.id.intro_et, R.id.phone_et, R.id.weixin_et, R.id.topic_et};
        for (int i = 0; i < ids.length; i++) {
            type(apply, ids[i], f[i]);
        }
    }

    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        // A wrong navigation fails here, before an activity of the wrong type is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent nextStarted() {
        // Pops the next queued started-activity intent, and requireNonNull fails the test when
        // nothing was started.
        return Objects.requireNonNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static ListView list(View root) {
        return ((PullToRefreshListView) root.findViewById(R.id.list_lv)).getRefreshableView();
    }

    private static int rows(ListView list) {
        // Counts data rows only, without the header and footer views the pull-to-refresh list
        // adds.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static Interview item(ListView list, int row) {
        return (Interview) list.getItemAtPosition(list.getHeaderViewsCount() + row);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Shows the server's image (120 px wide; avatars through the rounded displayer), not a placeholder. */
    private static boolean loaded(View root, int id) {
        Drawable shown = ((ImageView) root.findViewById(id)).getDrawable();
        // A null drawable counts as not loaded.
        return shown instanceof RoundedDrawable || shown != null && shown.getIntrinsicWidth() == 120;
    }

    private static void idle(long millis) {
        // Waiting through waitFor keeps the main looper advancing during the pause, so replies
        // still get delivered.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static void back(Activity activity) {
        // Down and then up form one full key press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** A finger pulling the list down from its top. */
    private static void pull(View view) {
        drag(view, 10, 800);
    }

    /** A finger pushing the list up, as when scrolling to its end. */
    private static void swipeUp(View view) {
        drag(view, 400, 10);
    }

    /**
     * Sends DOWN at from, then MOVEs 20 px apart with event times 10 ms apart, then UP at to, all
     * at x 50. For pull, 10 to 800 gives moves at 30, 50 and so on up to 790, which is 39 moves.
     * Two seconds of looper time then let the animations and the load play out.
     */
    private static void drag(View view, int from, int to) {
        long t = SystemClock.uptimeMillis();
        int step = to > from ? 20 : -20;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        // (to - y) * step stays positive while y is still short of to in either direction, so no
        // move lands on to itself.
        for (int y = from + step; (to - y) * step > 0; y += step) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 50, to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
