/*
 * Drives the comment, notice, timetable and class-brand video screens under Robolectric against a
 * SchoolServer started before each test. Most tests sign in as a parent or a teacher and open a
 * screen through a main-screen tile (tile). They then wait for its RecyclerView to hold an exact
 * item count (list) and compare view text with the server's seeded data. A small content provider
 * under the "pictures" authority answers gallery picks by echoing the uri's path. This lets the
 * notice test attach a real temporary file or a path that does not exist.
 */
package com.example.hedingding.ui;

import static com.example.hedingding.TestSupport.nextStarted;
import static com.example.hedingding.TestSupport.signIn;
import static com.example.hedingding.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.databean.StudentBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import backend.SchoolServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentNoticeBrandTest {

    /**
     * Kept so tests can read and change the seeded data through find and data, and build expected
     * urls through url.
     */
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = SchoolServer.start();
        Robolectric.setupContentProvider(Pictures.class, "pictures");
    }

    /**
     * The gallery: a picture's path is the uri's path.
     */
    public static class Pictures extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        /**
         * Returning true marks the provider as loaded; the other methods return nothing because
         * the tests only read from it.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Opens the screen a main-screen tile starts. */
    private <T extends Activity> T tile(int tile, Class<T> screen) {
        // A fresh main screen is built for each call, so the tile's intent is the one nextStarted
        // returns next.
        Robolectric.buildActivity(ParentsAndTeacherActivity.class).setup().get().findViewById(tile).performClick();
        Intent intent = nextStarted();
        // Checking the class name makes a wrong target fail here rather than when the screen is
        // cast.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built with the exact intent the tile sent, so its extras, such as the
        // chosen student, reach it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RecyclerView list(Activity screen, int size) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // Waits for an exact count rather than a minimum, so after a send list(screen, 2) returns
        // only once the new notice is in the adapter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == size);
        // Measuring and laying out at 480 by 1600 makes the RecyclerView create its child views,
        // so getChildAt returns rows instead of null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static String text(Activity screen, int id) {
        // Looking up through the decor view finds an id anywhere in the window's layout.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        // The id must name a TextView or a subclass; the EditText for the notice title passes too.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aChildsCommentsAndOneCommentsDetails() {
        signIn("13800000001", false);
        Context app = RuntimeEnvironment.getApplication();
        // Seeds an unread comment mark of 2 in the child's preferences file "101". The assertion
        // after opening expects 0, and the default of -1 tells a cleared mark from a missing key.
        app.getSharedPreferences("101", 0).edit().putInt("comment_notif_mark", 2).commit();
        StuComment_Ac comments = tile(R.id.clickComment, StuComment_Ac.class);
        assertEquals(0, app.getSharedPreferences("101", 0).getInt("comment_notif_mark", -1));
        // Exactly one comment is expected; tapping its row starts the details screen, which is
        // then built from that started intent.
        list(comments, 1).getChildAt(0).performClick();
        StuCommentDetails_Ac details = Robolectric.buildActivity(StuCommentDetails_Ac.class, nextStarted()).setup().get();
        assertEquals("李红", text(details, R.id.comment_detail_sender));
        assertEquals("王小明", text(details, R.id.commentStu));
        assertEquals("上课积极发言，作业书写工整。", text(details, R.id.commentContent));
        assertEquals("2026-12-11 17:20", text(details, R.id.commentTime));
    }

    @Test
    public void anUnknownChildOrNoChildIsRefused() {
        // Gson fills a StudentBean with only the id 999, which the server does not know. The
        // refusal toast comes after the screen's request returns, hence the wait.
        Intent intent = new Intent().putExtra("studentBean", new Gson().fromJson("{\"id\":\"999\"}", StudentBean.class));
        Robolectric.buildActivity(StuComment_Ac.class, intent).setup();
        waitFor(() -> "学生不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Built with no intent and so no student; the toast is checked at once, without waiting,
        // right after setup.
        Robolectric.buildActivity(ClassBrandActivity.class).setup();
        assertEquals("未获取到学生信息", ShadowToast.getTextOfLatestToast());
    }

    private static void pick(SendNoticeNoticeActivity screen, String path) {
        screen.findViewById(R.id.sendNoticePicture).performClick();
        // The picture button must start a pick for a result; the test takes that request and
        // answers it as the gallery would.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures" + path)));
    }

    /**
     * Fills title and content, taps the toolbar's right action and waits until the latest toast
     * equals the expected one.
     */
    private void send(SendNoticeNoticeActivity screen, String title, String toast) {
        ((EditText) screen.findViewById(R.id.sendNoticeTitle)).setText(title);
        ((EditText) screen.findViewById(R.id.sendNoticeContent)).setText(title + "，请家长知悉。");
        // Without the reset, the toast of an earlier send with the same text would satisfy the
        // wait at once.
        ShadowToast.reset();
        screen.findViewById(R.id.toolBarRightLayout).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aTeacherSendsNoticesWithAndWithoutPicturesUnderTheSentList() throws Exception {
        signIn("13900000001", true);
        SendNoticeNoticeActivity screen = tile(R.id.clickNotice, SendNoticeNoticeActivity.class);
        // The teacher's sent list starts with one notice before anything is sent.
        list(screen, 1);
        send(screen, "运动会", "发送成功");
        // The new notice appears as the second row once the list reaches two items. The next line
        // expects the title field to be emptied after a successful send.
        assertEquals("运动会", text(list(screen, 2).getChildAt(1), R.id.noticeTitle));
        assertEquals("", text(screen, R.id.sendNoticeTitle));

        // A real file with three bytes, so the picked path resolves to content that can be
        // uploaded.
        File picture = File.createTempFile("notice", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // Picking the same file twice counts as two pictures, as the button label then shows.
        pick(screen, picture.getPath());
        pick(screen, picture.getPath());
        assertEquals("添加图片（已选2张）", text(screen, R.id.sendNoticePicture));
        send(screen, "春游", "发送成功");
        JsonObject notice = server.find("notices", "title", "春游");
        assertEquals("301", notice.get("teacherid").getAsString());
        // Both picks were uploaded with this send, and the upload at index 1 carries the new
        // notice's id, which ties the pictures to that notice.
        assertEquals(2, server.data().getAsJsonArray("uploads").size());
        assertEquals(notice.get("id"), server.data().getAsJsonArray("uploads").get(1).getAsJsonObject().get("id"));
        list(screen, 3);

        // One existing file and one missing path: the send reports failure, and the uploads grow
        // from 2 to 3, so only the existing file was stored.
        pick(screen, picture.getPath());
        pick(screen, "/no/such/picture");
        send(screen, "冬令营", "发送失败");
        assertEquals(3, server.data().getAsJsonArray("uploads").size());
    }

    @Test
    public void aParentsNoticeHistoryNewestFirst() {
        signIn("13800000001", false);
        // The parent's history holds two notices; the newer one is expected first and the older
        // one second, with its time.
        RecyclerView list = list(tile(R.id.clickNotice, StuNoticeActivity.class), 2);
        assertEquals("寒假安排", text(list.getChildAt(0), R.id.noticeTitle));
        assertEquals("家长会通知", text(list.getChildAt(1), R.id.noticeTitle));
        assertEquals("2026-12-10 08:30", text(list.getChildAt(1), R.id.noticeTime));
    }

    @Test
    public void theTimetableOfTheChildsClassAndOfTheClassATeacherPicks() {
        signIn("13800000001", false);
        // A parent sees the child's own class, two rows, the second being a Monday second-period
        // lesson.
        RecyclerView list = list(tile(R.id.clickCourse, StuSyllabusActivity.class), 2);
        assertEquals("星期一 第2节  数学", ((TextView) list.getChildAt(1)).getText().toString());

        // Signing in again in the same test switches the session to a teacher, whose course tile
        // first offers a class choice.
        signIn("13900000001", true);
        ClassSelectActivity select = tile(R.id.clickCourse, ClassSelectActivity.class);
        // Clicks row 1 of the class list, which starts the timetable for that class, a different
        // one from the child's.
        shadowOf((ListView) select.findViewById(R.id.choiceListView)).performItemClick(1);
        list = list(Robolectric.buildActivity(StuSyllabusActivity.class, nextStarted()).setup().get(), 2);
        assertEquals("星期二 第1节  英语", ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void classBrandVideosPlayInLandscapeAndBackWalksThePages() {
        Context app = RuntimeEnvironment.getApplication();
        // Seeds one unread brand mark under the teacher's preferences file "301" and one under the
        // child's file "103", each under its own key.
        app.getSharedPreferences("301", 0).edit().putInt("classbrand_notif_mark", 1).commit();
        app.getSharedPreferences("103", 0).edit().putInt("jz_classbrand_notice_mark", 1).commit();
        signIn("13900000001", true);
        // The teacher's class-brand list shows two videos.
        list(tile(R.id.clickVideo, ClassBrandActivity.class), 2);

        signIn("13800000002", false);
        // This parent has several children, so the video tile opens the child chooser; row 1 picks
        // the child whose brand screen is then built.
        ChoiceChildActivity choice = tile(R.id.clickVideo, ChoiceChildActivity.class);
        shadowOf((ListView) choice.findViewById(R.id.choiceListView)).performItemClick(1);
        ClassBrandActivity brand = Robolectric.buildActivity(ClassBrandActivity.class, nextStarted()).setup().get();
        // Both marks were seeded as 1; their sum must be 0 once the brand screen is open.
        assertEquals(0, app.getSharedPreferences("301", 0).getInt("classbrand_notif_mark", -1)
                + app.getSharedPreferences("103", 0).getInt("jz_classbrand_notice_mark", -1));
        // The chosen child's class has a single video.
        RecyclerView list = list(brand, 1);
        assertEquals("三年级2班朗诵比赛", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(0).performClick();
        Intent play = nextStarted();
        // Tapping the video starts the player with the server's url for that video in the "url"
        // extra.
        assertEquals(server.url("video/62"), play.getStringExtra("url"));

        ActivityController<PlayVideoActivity> videoScreen = Robolectric.buildActivity(PlayVideoActivity.class, play).setup();
        PlayVideoActivity video = videoScreen.get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        WebView web = (WebView) video.findViewById(R.id.videoWebView);
        assertEquals(server.url("video/62"), shadowOf(web).getLastLoadedUrl());
        // A full trip away and back without destroy; the WebView must survive it.
        videoScreen.pause().stop().restart().start().resume(); // away and back: the page stays
        assertFalse(shadowOf(web).wasDestroyCalled());
        // Two history entries let the WebView go back once. The first back press goes back one
        // page and keeps the screen. The second, with no earlier page left, finishes it.
        shadowOf(web).pushEntryToHistory(server.url("video/62"));
        shadowOf(web).pushEntryToHistory(server.url("video/62/full"));
        video.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(video.isFinishing());
        video.onBackPressed();
        assertTrue(video.isFinishing());
    }
}
