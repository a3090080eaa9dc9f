/*
 * Drives the School screens through Robolectric against the test server from AppTestCase: the
 * course tab in MainActivity, the sub-course list in SchoolCoursesActivity and a single share in
 * SchoolCoursesDetailActivity. Tests log in as users with different membership states, then wait
 * for server answers, tap rows with real touch events and read started intents, dialogs, toasts
 * and texts. Helpers open each screen from a Course passed under extra:course, count data rows
 * without list headers and footers, and replay the scroll callbacks that ask for the next page.
 * Some tests stop the server to prove that no request is made, or that a failure is shown.
 */
package com.symeria.nmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symeria.nmj.activity.LoginActivity;
import com.symeria.nmj.activity.MainActivity;
import com.symeria.nmj.activity.SchoolCoursesActivity;
import com.symeria.nmj.activity.SchoolCoursesDetailActivity;
import com.symeria.nmj.activity.UserVipActivity;
import com.symeria.nmj.bean.Course;
import com.symeria.nmj.widget.UnScrollListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A tall window so every row the tests touch is laid out; rowView and tap find rows through
 * getChildAt, which holds only rows on screen.
 */
@Config(qualifiers = "w360dp-h1000dp")
public class SchoolTest extends AppTestCase {

    @Test
    public void schoolTabShowsEveryCourseWithAllSubCourses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = list(main);
        waitFor(() -> rows(list) == 2);
        // Rows counted by the adapter may not be laid out yet; idling lets layout run before child
        // views are read.
        idle();
        View row = rowView(list, 0);
        assertEquals("开店入门", text(row, R.id.title_tv));
        UnScrollListView children = row.findViewById(R.id.course_lv);
        assertEquals(2, children.getChildCount()); // every sub-course row is measured and laid out
        assertEquals("选品的第一课", text(children.getChildAt(0), R.id.title_tv));
        assertEquals("520", text(children.getChildAt(0), R.id.read_tv));

        tap(children, 0); // a guest is sent to log in
        // getNextStartedActivity takes the intent off the recorded queue, so later checks see only
        // activities started after this one.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        logIn("13800138000", "123456");
        // Row 1 of the second course's sub-course list must open SchoolCoursesActivity with
        // sub-course 202 in the parcelable extra.
        UnScrollListView second = (UnScrollListView) rowView(list, 1).findViewById(R.id.course_lv);
        tap(second, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SchoolCoursesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("202", ((Course) next.getParcelableExtra("extra:course")).subcourseid);
    }

    @Test
    public void subCoursesAskNonMembersToBuyAndOpenSharesForMembers() {
        logIn("13800138000", "123456"); // VIP expired
        SchoolCoursesActivity courses = subCourses("101");
        ListView list = list(courses);
        waitFor(() -> rows(list) == 2);
        // Tapping a sub-course as a member whose time has run out raises a dialog instead of
        // opening it.
        tap(list, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(courses.getString(R.string.school_courses_timeout_remind), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button opens the VIP screen for a result with request code 1; building that
        // screen from the same intent checks it loads the member's end date.
        IntentForResult vip = shadowOf(courses).getNextStartedActivityForResult();
        assertEquals(UserVipActivity.class.getName(), vip.intent.getComponent().getClassName());
        assertEquals(1, vip.requestCode);
        UserVipActivity vipScreen = Robolectric.buildActivity(UserVipActivity.class, vip.intent).setup().get();
        waitFor(() -> text(vipScreen, R.id.time_tv).equals("2024-12-31"));

        logIn("13900139000", "654321"); // VIP until 2099
        // The list loaded before the new login is reused, so membership is checked at tap time
        // rather than when the list loaded.
        tap(list, 1);
        Intent next = shadowOf(courses).getNextStartedActivity();
        assertEquals(SchoolCoursesDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", ((Course) next.getParcelableExtra("extra:course")).subcourseshareid);
    }

    @Test
    public void courseShareShowsDetailAndCountsVotes() {
        logIn("13900139000", "654321");
        SchoolCoursesDetailActivity detail = share("1001");
        // Waiting on the read count makes sure the detail answer has been shown before the other
        // fields are read.
        waitFor(() -> text(detail, R.id.read_tv).equals("311"));
        assertEquals("从身边的需求找产品", text(detail, R.id.title_tv));
        assertEquals("陈美玲", text(detail, R.id.name_tv));
        assertEquals("40", text(detail, R.id.support_tv));
        // The HTML goes to the WebView through loadDataWithBaseURL and must carry a width="100%"
        // along with text from the share.
        String html = shadowOf((WebView) detail.findViewById(R.id.web_wb)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("width=\"100%\"") && html.contains("身边的人"));

        // Count and selection are checked right after the click with no wait, and only then is the
        // success toast awaited.
        click(detail, R.id.support_ll);
        assertEquals("41", text(detail, R.id.support_tv));
        assertTrue(detail.findViewById(R.id.support_tv).isSelected());
        assertFalse(detail.findViewById(R.id.oppose_tv).isSelected());
        waitFor(() -> detail.getString(R.string.exce_succ).equals(ShadowToast.getTextOfLatestToast()));
        // Opposing after supporting is still sent: the oppose count turns to 2 and oppose is
        // selected.
        click(detail, R.id.oppose_ll);
        assertEquals("2", text(detail, R.id.oppose_tv));
        assertTrue(detail.findViewById(R.id.oppose_tv).isSelected());
    }

    @Test
    public void aSideAlreadyVotedIsNotSentAgain() {
        logIn("13900139000", "654321");
        SchoolCoursesDetailActivity first = share("2001");
        waitFor(() -> text(first, R.id.support_tv).equals("18"));
        click(first, R.id.support_ll);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A second support on the same screen leaves the count at 19, one above the 18 loaded.
        click(first, R.id.support_ll);
        assertEquals("19", text(first, R.id.support_tv));

        ShadowToast.reset();
        SchoolCoursesDetailActivity again = share("2001"); // the server now holds the vote
        waitFor(() -> again.findViewById(R.id.support_tv).isSelected());
        assertEquals("19", text(again, R.id.support_tv));
        // With support already selected from the server's answer, the click must neither change
        // the count nor send a request; a second of real time gives any answer room to arrive as a
        // toast.
        click(again, R.id.support_ll);
        idleFor(1000);
        assertEquals("19", text(again, R.id.support_tv));
        assertNull(ShadowToast.getTextOfLatestToast()); // nothing sent, so no "already supported" refusal
    }

    @Test
    public void listsPageUntilAnEmptyPage() {
        logIn("13800138000", "123456");
        SchoolCoursesActivity courses = subCourses("101");
        PullToRefreshListView ptr = courses.findViewById(R.id.list_lv);
        ListView list = ptr.getRefreshableView();
        // The progress view belongs to the library's own layout, hence the other R class.
        View spinner = courses.findViewById(com.quanenix.lib.R.id.base_progress_view);
        // Waits for the first page to be shown and its spinner hidden before asking for more.
        waitFor(() -> rows(list) == 2 && spinner.getVisibility() != View.VISIBLE);
        scrollToEnd(ptr); // asks page 2, which is empty
        // Checked right after the scroll, before any idling, so a visible spinner marks the page 2
        // request as in flight.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        waitFor(() -> spinner.getVisibility() != View.VISIBLE);
        assertEquals(2, rows(list));
        scrollToEnd(ptr); // paging has ended: nothing is asked
        assertNotEquals(View.VISIBLE, spinner.getVisibility());

        SchoolCoursesActivity empty = subCourses("202");
        // A sub-course whose first page is empty shows the no-content text.
        waitFor(() -> empty.findViewById(R.id.no_content_tv).getVisibility() == View.VISIBLE);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PullToRefreshListView tab = main.findViewById(R.id.list_lv);
        waitFor(() -> rows(tab.getRefreshableView()) == 2);
        scrollToEnd(tab);
        idleFor(1000);
        assertEquals(2, rows(tab.getRefreshableView()));
        server.stop(); // a request now would fail with a toast
        ShadowToast.reset();
        scrollToEnd(tab);
        idleFor(1000);
        // No toast after a second means the tab, whose earlier next-page request brought no rows,
        // sent no further request.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noMembertimeAtAllIsAskedToBuyAndCancelStays() {
        logIn("13700137001", "111111");
        SchoolCoursesActivity courses = subCourses("101");
        waitFor(() -> rows(list(courses)) == 2);
        tap(list(courses), 0);
        // Cancel must close the dialog without starting any activity, neither a plain start nor
        // one for a result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(courses).getNextStartedActivity());
        assertNull(shadowOf(courses).getNextStartedActivityForResult());
    }

    @Test
    public void serverErrorsAreShown() {
        logIn("13900139000", "654321");
        subCourses("999");
        // Each error message from the server is shown as a toast exactly as sent.
        waitFor(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
        share("9999");
        waitFor(() -> "课程内容不存在".equals(ShadowToast.getTextOfLatestToast()));

        server.stop();
        ShadowToast.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PullToRefreshListView tab = main.findViewById(R.id.list_lv);
        waitFor(() -> !tab.isRefreshing()); // the course list's failure ends the refresh ...
        assertEquals("连接超时", ShadowToast.getTextOfLatestToast()); // ... and is shown
        assertEquals(0, rows(tab.getRefreshableView()));
    }

    /**
     * Opens the sub-course screen for a Course carrying only subcourseid, under the same
     * extra:course key the course tab's intent uses.
     */
    private static SchoolCoursesActivity subCourses(String subcourseid) {
        Course course = new Course();
        course.subcourseid = subcourseid;
        return Robolectric.buildActivity(SchoolCoursesActivity.class,
                new Intent().putExtra("extra:course", course)).setup().get();
    }

    /**
     * Opens the detail screen for a Course carrying only subcourseshareid.
     */
    private static SchoolCoursesDetailActivity share(String subcourseshareid) {
        Course course = new Course();
        course.subcourseshareid = subcourseshareid;
        return Robolectric.buildActivity(SchoolCoursesDetailActivity.class,
                new Intent().putExtra("extra:course", course)).setup().get();
    }

    private static ListView list(Activity main) {
        // The rows sit in the ListView inside the PullToRefresh wrapper.
        return ((PullToRefreshListView) main.findViewById(R.id.list_lv)).getRefreshableView();
    }

    private static int rows(ListView list) {
        // getCount includes header and footer views, so they are taken off to leave the data rows;
        // an empty list with one header and one footer gives 2 - 1 - 1 = 0.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View rowView(ListView list, int row) {
        // Child views exist only for visible rows, indexed from the first visible position; with
        // one header, first visible 0 and row 1, this is child 2. A row off screen gives null.
        return list.getChildAt(list.getHeaderViewsCount() + row - list.getFirstVisiblePosition());
    }

    /** A finger tap on a row of the list, through the window. */
    private static void tap(ListView list, int row) {
        idle();
        View view = rowView(list, row);
        int[] xy = new int[2];
        // The row's centre in window coordinates, since the events go to the root view.
        view.getLocationInWindow(xy);
        float x = xy[0] + view.getWidth() / 2f, y = xy[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Dispatching from the root view sends the touch through normal hit testing, so nested
        // lists and their click handling run as for a finger.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Half a second of looper time lets click handling that the list posts or delays after
        // ACTION_UP run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The list reports its last row visible, then the fling stops. */
    private static void scrollToEnd(PullToRefreshListView ptr) {
        idle();
        ListView list = ptr.getRefreshableView();
        // onScroll receives first visible, visible count and total count; with all rows on screen
        // their sum reaches the total, which marks the last row visible before the idle scroll
        // state.
        ptr.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), list.getCount());
        // No idle follows, so callers can check the spinner before the request's answer is
        // handled.
        ptr.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static String text(Activity activity, int id) {
        // Searching from the decor view covers the whole window.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        // Wall-clock time rather than the looper's simulated clock, because server answers arrive
        // on other threads in real time.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
