/*
 * Covers the main screen for parents and teachers against a SchoolServer started for each test. It
 * checks the banner, the rotating notice ticker, pushed unread marks, a stored hint dialog and the
 * screen each tile opens for one child, several children or a teacher. It also checks the safety
 * tile's routing by device type, the forced update dialog and logout. openMain signs in, grants
 * storage permissions, builds the screen through a kept controller and waits for the notice title,
 * so every test starts after the first load. click taps a view, runs the main looper's pending
 * work and returns the next started intent; screen reduces that intent to the bare activity name.
 */
package com.example.hedingding.ui;

import static com.example.hedingding.TestSupport.nextStarted;
import static com.example.hedingding.TestSupport.signIn;
import static com.example.hedingding.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.ShareUtil;
import com.thinkrace.NewestGps2013_Baidu_JM.activity.TrackingActivity;
import com.umeng.message.PushAgent;

import java.time.Duration;

import backend.SchoolServer;
import cn.bingoogolapple.bgabanner.BGABanner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import yh.org.shunqinglib.aty.LocationByGDActivity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private SchoolServer server;
    /**
     * Kept so a test can later deliver a new intent to the same running main screen.
     */
    private ActivityController<ParentsAndTeacherActivity> mainController;

    @Before
    public void setUp() throws Exception {
        server = SchoolServer.start();
    }

    private ParentsAndTeacherActivity openMain(String mobile, boolean teacher) {
        signIn(mobile, teacher);
        // Storage permissions are granted on the application before the screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mainController = Robolectric.buildActivity(ParentsAndTeacherActivity.class).setup();
        ParentsAndTeacherActivity main = mainController.get();
        TextView title = (TextView) main.findViewById(R.id.noticeTitleTV);
        // A non-empty notice title is the sign that the screen's first load has arrived.
        waitFor(() -> title.getText().length() > 0);
        return main;
    }

    private Intent click(ParentsAndTeacherActivity main, int viewID) {
        main.findViewById(viewID).performClick();
        // Running pending main-looper tasks lets a start posted from a click be recorded before
        // nextStarted reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted();
    }

    private static String screen(Intent intent) {
        // A short class name such as ".ui.StuComment_Ac" becomes "StuComment_Ac".
        return intent.getComponent().getShortClassName().replace(".ui.", "");
    }

    @Test
    public void bannerShowsTheLogosAndATapOpensItsPage() {
        ParentsAndTeacherActivity main = openMain("13800000001", false);
        BGABanner banner = (BGABanner) main.findViewById(R.id.homeBanner);
        // Two banner items are expected; the first must end up showing a Glide bitmap, and a tap
        // opens its page in a WebViewActivity.
        assertEquals(2, banner.getItemCount());
        // the picture the school's data names
        waitFor(() -> ((ImageView) banner.getItemView(0)).getDrawable() instanceof GlideBitmapDrawable);
        banner.getItemView(0).performClick();
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url("page/banner1"), page.getStringExtra("url"));
    }

    @Test
    public void noticeTickerRotatesEveryThreeSecondsOrSaysThereIsNone() {
        ParentsAndTeacherActivity main = openMain("13800000001", false);
        TextView title = (TextView) main.findViewById(R.id.noticeTitleTV);
        assertEquals("寒假安排", title.getText().toString());
        // Advancing the main looper three seconds moves the ticker from the newer notice to the
        // older one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("家长会通知", title.getText().toString());
        // Index 1 is removed before index 0; removing index 0 first would shift the second notice
        // to index 0 and leave it in place.
        server.data().getAsJsonArray("notices").remove(1);
        server.data().getAsJsonArray("notices").remove(0);
        // A new main screen with no notices shows the two placeholder texts; the wait is on the
        // content line.
        ParentsAndTeacherActivity empty = Robolectric.buildActivity(ParentsAndTeacherActivity.class).setup().get();
        TextView emptyContent = (TextView) empty.findViewById(R.id.noticeContentTV);
        waitFor(() -> emptyContent.getText().length() > 0);
        assertEquals("暂无新通知公告", ((TextView) empty.findViewById(R.id.noticeTitleTV)).getText().toString());
        assertEquals("点击查看历史通知公告", emptyContent.getText().toString());
    }

    @Test
    public void pushedMarksAreSummedOverTheChildrenAndHiddenAtZero() {
        ParentsAndTeacherActivity main = openMain("13800000002", false);
        PushAgent push = PushAgent.getInstance(main);
        // Seven homework pushes, two for child 102 and five for child 103. The single mark shows
        // their sum, +7, and the comment mark stays hidden at zero.
        for (String student : new String[]{"102", "102", "103", "103", "103", "103", "103"}) {
            assertTrue(push.sendMessage("202", "parent", "{\"type\":\"homework\",\"studentID\":\"" + student + "\",\"title\":\"作业\",\"msg\":\"新作业\"}"));
        }
        TextView homework = (TextView) main.findViewById(R.id.homework_mark);
        waitFor(() -> "+7".equals(homework.getText().toString()));
        assertEquals(View.GONE, main.findViewById(R.id.comment_mark).getVisibility());
        // With child 103 set to 98 and child 102 still at 2, the sum is 100, which the label shows
        // as +99.
        main.getSharedPreferences("103", Context.MODE_PRIVATE).edit().putInt("homework_notif_mark", 98).commit();
        main.showMark();
        assertEquals("+99", homework.getText().toString());
    }

    @Test
    public void aStoredHintIsShownOnceAsADialog() {
        ParentsAndTeacherActivity main = openMain("13800000001", false);
        ShadowDialog.reset();
        // A no-attendance push shows its message in a dialog. After it is confirmed, showMark must
        // not show it again, so the hint appears once.
        PushAgent.getInstance(main).sendMessage("201", "parent", "{\"type\":\"noAttendance\",\"studentID\":\"101\",\"title\":\"考勤提醒\",\"msg\":\"王小明今日未到校\"}");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("王小明今日未到校", ((TextView) hint.findViewById(android.R.id.message)).getText().toString());
        ((android.support.v7.app.AlertDialog) hint).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowDialog.reset();
        main.showMark();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void parentWithOneChildOpensEachScreenForTheChild() {
        ParentsAndTeacherActivity main = openMain("13800000001", false);
        // Tiles and expected screens are paired by index; each intent must carry the only child,
        // 101.
        int[] tiles = {R.id.clickAttendance, R.id.clickComment, R.id.clickCourse, R.id.clickHomework, R.id.clickNotice,
                R.id.clickMark, R.id.address_book, R.id.home_but};
        String[] screens = {"AttendanceTypeAcstivity", "StuComment_Ac", "StuSyllabusActivity", "StuHomeWork_Act",
                "StuNoticeActivity", "StuMarkActivity", "ParentsContactActivity", "WebViewActivity"};
        for (int i = 0; i < tiles.length; i++) {
            Intent intent = click(main, tiles[i]);
            assertEquals(screens[i], screen(intent));
            assertEquals("101", ((StudentBean) intent.getSerializableExtra("studentBean")).getId());
        }
        // The attendance tile names the next screen in its "activityclass" extra.
        assertEquals("StuAttendanceActivity", click(main, R.id.clickAttendance).getStringExtra("activityclass"));
        assertEquals("ClassBrandActivity", screen(click(main, R.id.clickVideo)));
        assertEquals("HappySchool", screen(click(main, R.id.clickHappySchool)));
        assertEquals("HomeSchoolEduActivity", screen(click(main, R.id.bang)));
        assertEquals("RobertActivity", screen(click(main, R.id.main_robert)));
        Intent centre = click(main, R.id.userCenter);
        assertEquals("SettingActivity", screen(centre));
        // The personal centre receives the list of the parent's children, here one.
        assertEquals(1, ((java.util.List<?>) centre.getSerializableExtra("studentList")).size());
        // The left action opens the shop, and back on the main screen does not finish it.
        main.onLeftAction(null);
        assertEquals("WjxShopActivity", screen(nextStarted()));
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    @Test
    public void parentWithSeveralChildrenChoosesFirst() {
        ParentsAndTeacherActivity main = openMain("13800000002", false);
        // With several children every tile opens the chooser; its "activityclass" extra names the
        // screen to open once a child is picked, and row 1 is child 103.
        Intent choice = click(main, R.id.clickComment);
        assertEquals("ChoiceChildActivity", screen(choice));
        assertEquals("StuComment_Ac", choice.getStringExtra("activityclass"));
        ChoiceChildActivity chooser = Robolectric.buildActivity(ChoiceChildActivity.class, choice).setup().get();
        android.widget.ListView list = (android.widget.ListView) chooser.findViewById(R.id.choiceListView);
        list.performItemClick(null, 1, 1);
        Intent picked = nextStarted();
        assertEquals("StuComment_Ac", screen(picked));
        assertEquals("103", ((StudentBean) picked.getSerializableExtra("studentBean")).getId());
        // The video tile's "activityclass" is the main screen's name joined with the class-brand
        // suffix.
        assertEquals("ParentsAndTeacherActivityElectronicClassBrand", click(main, R.id.clickVideo).getStringExtra("activityclass"));
        main.onLeftAction(null);
        assertEquals(Globals.IntentValue.WJXSHOPACTIVITY, nextStarted().getStringExtra("activityclass"));
    }

    @Test
    public void teacherOpensTheTeachersScreens() {
        ParentsAndTeacherActivity main = openMain("13900000001", true);
        // A teacher's homework tile is relabelled for setting homework and opens the
        // homework-making screen.
        assertEquals("布置作业", ((TextView) main.findViewById(R.id.homeWorkText)).getText().toString());
        assertEquals("MakeHomeWorkActivity", screen(click(main, R.id.clickHomework)));
        assertEquals("ClassSelectActivity", screen(click(main, R.id.clickComment)));
        Intent attendance = click(main, R.id.clickAttendance);
        assertEquals("AttendanceStuActivity", attendance.getStringExtra("activityclass"));
        assertEquals("ClassSelectActivity", screen(click(main, R.id.clickCourse)));
        Intent marks = click(main, R.id.clickMark);
        assertEquals("ClassSelectActivity", screen(marks));
        assertEquals("SendStuMarkActivity", marks.getStringExtra("activityclass"));
        assertEquals("StuOrderActivity", screen(click(main, R.id.clickSafe)));
        assertEquals("SendNoticeNoticeActivity", screen(click(main, R.id.clickNotice)));
        assertEquals("ClassBrandActivity", screen(click(main, R.id.clickVideo)));
        // The class chooser built from the marks intent passes the picked class, row 1 with id
        // "12", on to the marks screen.
        ClassSelectActivity select = Robolectric.buildActivity(ClassSelectActivity.class, marks).setup().get();
        ((android.widget.ListView) select.findViewById(R.id.choiceListView)).performItemClick(null, 1, 1);
        Intent picked = nextStarted();
        assertEquals("SendStuMarkActivity", screen(picked));
        assertEquals("12", picked.getStringExtra("classID"));
    }

    private String deviceScreen(ParentsAndTeacherActivity main, int type) {
        // Sets the device's type on the server and resets the bean's type to 0 before each tap.
        // Each call then routes by the type just set, as the differing results below require.
        server.find("devices", "imei", "860000000000001").addProperty("devicetype", type);
        WjxApp.getWjxApp().getStudentBeanArrayList().get(0).setMyDeviceType(0);
        main.findViewById(R.id.clickSafe).performClick();
        // The start comes only after the screen's device lookup returns, so the test waits for it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = nextStarted();
        // Joins the class name with the "url" and "userName" extras; an absent extra prints as
        // null.
        return intent.getComponent().getClassName() + " " + intent.getStringExtra("url") + " " + intent.getStringExtra("userName");
    }

    @Test
    public void safetyTileOpensTheChildsDeviceByItsType() {
        ParentsAndTeacherActivity main = openMain("13800000001", false);
        // Type 1 opens tracking with the IMEI as user name, and type 7 opens the map screen with
        // no extras. Types 8, 9 and 10 open pages whose url ends with the IMEI or the device
        // number.
        assertEquals(TrackingActivity.class.getName() + " null 860000000000001", deviceScreen(main, 1));
        assertEquals(LocationByGDActivity.class.getName() + " null null", deviceScreen(main, 7));
        assertTrue(deviceScreen(main, 8).endsWith("jump?imei=860000000000001 null"));
        assertTrue(deviceScreen(main, 9).endsWith("msimei=860000000000001 null"));
        assertTrue(deviceScreen(main, 10).endsWith("&tnum=13700000001 null"));
        // With no device number stored, the tap only toasts and the main screen stays open.
        WjxApp.getWjxApp().getStudentBeanArrayList().get(0).setDevicetel(""); // no phone bound: a toast, the main screen stays
        main.findViewById(R.id.clickSafe).performClick();
        waitFor(() -> "该设备未绑定手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.isFinishing());
    }

    @Test
    public void safetyTileForAChosenChildWithoutDeviceOpensTheFeaturePage() {
        ParentsAndTeacherActivity main = openMain("13800000002", false);
        // With several children the safety tile opens the chooser, which then sends the main
        // screen a new intent.
        Intent choice = click(main, R.id.clickSafe);
        assertEquals("ParentsAndTeacherActivity", choice.getStringExtra("activityclass"));
        ChoiceChildActivity chooser = Robolectric.buildActivity(ChoiceChildActivity.class, choice).setup().get();
        ((android.widget.ListView) chooser.findViewById(R.id.choiceListView)).performItemClick(null, 1, 1);
        Intent back = nextStarted();
        assertEquals(ParentsAndTeacherActivity.class.getName(), back.getComponent().getClassName());
        // The chooser's intent is delivered to the kept main screen, which opens the feature page
        // because the chosen child has no device.
        mainController.newIntent(back);
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Globals.GONGNENGJIESHAO, page.getStringExtra("url"));
    }

    @Test
    public void aForcedUpdateShowsTheForcedDialog() {
        // Version data is changed before the main screen opens, and dialogs are reset so the
        // latest one is the update dialog.
        server.data().getAsJsonObject("version").addProperty("number", "1.1.0");
        server.data().getAsJsonObject("version").addProperty("status", "1");
        ShadowDialog.reset();
        openMain("13800000001", false);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("亲，请更新新版本", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void logoutFromThePersonalCentreEndsTheSession() {
        ParentsAndTeacherActivity main = openMain("13800000001", false);
        SettingActivity centre = Robolectric.buildActivity(SettingActivity.class, click(main, R.id.userCenter)).setup().get();
        centre.findViewById(R.id.outLogin).performClick();
        // Logout goes through a popup's confirm button.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.outLoginButton).performClick();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen must start with CLEAR_TASK, the user id must be null and the centre
        // must finish.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(WjxApp.getWjxApp().getUserID());
        // Passing true as the default means a missing key would also fail; the stored login flag
        // must be false.
        assertEquals(false, ShareUtil.getDataFromShare(centre, ShareUtil.ISLOGIN, true));
        assertTrue(centre.isFinishing());
    }
}
