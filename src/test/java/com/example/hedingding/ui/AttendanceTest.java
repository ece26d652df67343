/*
 * Runs the attendance screens under Robolectric against a server started before each test, after
 * signIn loads a parent or teacher into the app. Navigation is checked by taking the next started
 * intent with nextStarted, then building the target activity from that intent. RecyclerView rows
 * are read only after a forced measure and layout. Tests edit server data mid-run to drive
 * refreshes and refusals, and a swipe is simulated by calling the layout's refresh listener
 * directly. Toast text is read from ShadowToast.
 */
package com.example.hedingding.ui;

import static com.example.hedingding.TestSupport.nextStarted;
import static com.example.hedingding.TestSupport.signIn;
import static com.example.hedingding.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.databean.AttendanceTypeBean;
import com.example.hedingding.databean.StudentBean;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.SchoolServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = SchoolServer.start();
    }

    @Test
    public void mainTileOpensTheTypeListForOneChildSeveralChildrenAndATeacher() {
        // A parent with one child goes straight to the type list for child 101.
        Intent one = fromMainTile("13800000001", false);
        assertEquals(AttendanceTypeAcstivity.class.getName(), screen(one));
        assertEquals("101", child(one));

        // A parent with two children goes to the child chooser first. Clicking position 1 picks
        // the second child, 103.
        Intent choice = fromMainTile("13800000002", false);
        assertEquals(ChoiceChildActivity.class.getName(), screen(choice));
        ((ListView) Robolectric.buildActivity(ChoiceChildActivity.class, choice).setup().get()
                .findViewById(R.id.choiceListView)).performItemClick(null, 1, 1);
        Intent chosen = nextStarted();
        assertEquals(AttendanceTypeAcstivity.class.getName(), screen(chosen));
        assertEquals("103", child(chosen));
        // The chosen intent also names the records screen that the type list should open.
        assertEquals("StuAttendanceActivity", chosen.getStringExtra("activityclass"));

        // a teacher has no 人脸考勤, and picks one of two classes
        Intent teacher = fromMainTile("13900000001", true);
        assertEquals(AttendanceTypeAcstivity.class.getName(), screen(teacher));
        // A teacher's type list has 4 entries, and tapping the first opens class selection.
        Intent pick = tap(typeList(teacher, 4), 0);
        assertEquals(ClassSelectActivity.class.getName(), screen(pick));
        ((ListView) Robolectric.buildActivity(ClassSelectActivity.class, pick).setup().get()
                .findViewById(R.id.choiceListView)).performItemClick(null, 1, 1);
        // Picking the class at position 1 opens the summary for type "1".
        Intent summary = nextStarted();
        assertEquals("1", type(summary));
        RecyclerView list = (RecyclerView) Robolectric.buildActivity(AttendanceStuActivity.class, summary).setup().get()
                .findViewById(R.id.attendanceListView);
        // The adapter is set only once data has arrived, so the test waits for it to be non-null
        // before reading rows.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("陈曦", text(list, 0, R.id.classAttendanceName));
        assertEquals("07:35", text(list, 0, R.id.classAttendanceIn));
    }

    @Test
    public void typeListShowsIconsAndTheAdAndOpensTheChildsScreenOfTheType() {
        signIn("13800000001", false);
        // A parent's list shows 5 types.
        RecyclerView types = typeList(parentsTypes(), 5);
        Activity screen = (Activity) types.getContext();
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            ImageView icon = (ImageView) row(types, i).findViewById(R.id.attendanceTypeIcon);
            // getCreatedFromResId gives the mipmap each row's icon was made from. The expected
            // order shows that icon 5 comes before icon 4.
            icons.add(shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        assertEquals(Arrays.asList(R.mipmap.ic_attendance1, R.mipmap.ic_attendance2, R.mipmap.ic_attendance3,
                R.mipmap.ic_attendance5, R.mipmap.ic_attendance4), icons);

        // Position 2 is not open yet: nothing is started and a toast is shown instead, so tap
        // returns null.
        assertNull(tap(types, 2));
        assertEquals("宿舍考勤暂未开通", ShadowToast.getTextOfLatestToast());
        Intent records = tap(types, 0);
        assertEquals(StuAttendanceActivity.class.getName(), screen(records));
        assertEquals("1", type(records));
        assertEquals("101", child(records));
        // Position 4 opens the face snapshot screen for the same child.
        Intent faces = tap(types, 4);
        assertEquals(AttendanceActivity.class.getName(), screen(faces));
        assertEquals("101", child(faces));

        View banner = screen.findViewById(R.id.ret_advertisement);
        // The banner becomes visible only after the ad answer arrives. The close button hides it.
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.img_close).performClick();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void typeListHidesTheBannerWithoutAnAdAndToastsAFailedLoad() {
        signIn("13800000001", false);
        // Removes school s1's slot 5 ad and the whole list of attendance types, so both requests
        // come back empty or refused.
        server.data().getAsJsonObject("ads").getAsJsonObject("s1").remove("5");
        server.data().remove("attendancetypes");
        Activity screen = Robolectric.buildActivity(AttendanceTypeAcstivity.class, parentsTypes()).setup().get();
        // Waits for both the end of all OkGo calls and the failure toast, so the ad and type
        // requests have both finished before the checks.
        waitFor(() -> OkGo.getOkHttpClient().dispatcher().runningCallsCount() == 0
                && "获取考勤类型失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.ret_advertisement).getVisibility());
        // On failure the adapter still exists but holds zero items.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void childRecordsNewestFirstRefreshBySwipeAndOpeningClearsTheBadge() throws Exception {
        signIn("13800000001", false);
        Context app = WjxApp.getWjxApp();
        // A push to parent 201 about student 101 should set that student's notification mark to 1
        // in the preferences file named after the student id.
        assertTrue(WjxApp.getWjxApp().getmPushAgent().sendMessage("201", "parent",
                "{\"type\":\"attendance\",\"studentID\":\"101\",\"title\":\"考勤\",\"msg\":\"王小明已入校\"}"));
        waitFor(() -> app.getSharedPreferences("101", Context.MODE_PRIVATE).getInt("attence_notif_mark", 0) == 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under tag "101" with id 3.
        assertNotNull(shadowOf(notifications).getNotification("101", 3));

        // Opening the records screen resets the mark to 0 and cancels that notification.
        Activity screen = records(child(0), "1");
        assertEquals(0, app.getSharedPreferences("101", Context.MODE_PRIVATE).getInt("attence_notif_mark", -1));
        assertNull(shadowOf(notifications).getNotification("101", 3));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // Three seeded records, with today's date on the first row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(SchoolServer.today(), text(list, 0, R.id.recordDate));
        assertEquals("入校 07:50", text(list, 0, R.id.recordIn));
        assertEquals("2026-12-15", text(list, 1, R.id.recordDate));

        // A record dated 2026-12-16 is added and then a refresh is triggered. It lands at row 1
        // behind today's record, so the list is newest first.
        server.data().getAsJsonArray("attendance")
                .add(JsonParser.parseString("{\"studentid\":\"101\",\"type\":\"1\",\"date\":\"2026-12-16\"}"));
        SwipeRefreshLayout swipe = swipe(screen, R.id.activity_stu_attendance);
        waitFor(() -> !swipe.isRefreshing() && list.getAdapter().getItemCount() == 4);
        assertEquals("2026-12-16", text(list, 1, R.id.recordDate));
    }

    @Test
    public void childRecordsOfARoomTypeAreWordedForTheRoomAndARefusalToasts() {
        signIn("13800000001", false);
        // Type "2" words its rows for a room instead of the school gate.
        RecyclerView list = (RecyclerView) records(child(0), "2").findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("入室 08:00", text(list, 0, R.id.recordIn));
        assertEquals("出室 11:50", text(list, 0, R.id.recordOut));

        // Student 999 is unknown to the server, so the refusal toast appears and no adapter is
        // ever set.
        StudentBean unknown = new Gson().fromJson("{\"id\":\"999\",\"schoolid\":\"s1\"}", StudentBean.class);
        Activity refused = records(unknown, "1");
        waitFor(() -> "学生不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((RecyclerView) refused.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void teacherSummaryListsTodayRefreshesAndTogglesMultiSelect() throws Exception {
        signIn("13900000001", true);
        Activity screen = summary("1");
        // The header label follows the type passed in the intent.
        assertEquals("入校时间", text(screen.getWindow().getDecorView(), R.id.tv_in));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.attendanceListView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("王小明", text(list, 0, R.id.classAttendanceName));
        assertEquals("07:50", text(list, 0, R.id.classAttendanceIn));
        assertEquals("16:25", text(list, 1, R.id.classAttendanceOut));

        // Entry 5 of the server's attendance array is the second row's record, so its new out time
        // shows after the refresh.
        server.data().getAsJsonArray("attendance").get(5).getAsJsonObject().addProperty("outtime", "17:05");
        SwipeRefreshLayout swipe = swipe(screen, R.id.tAttendanceLayout);
        waitFor(() -> !swipe.isRefreshing());
        assertEquals("17:05", text(list, 1, R.id.classAttendanceOut));

        TextView label = (TextView) screen.findViewById(R.id.toolBarRightContent);
        assertEquals("多选", label.getText().toString());
        // The right toolbar button toggles multi-select, switching its label and showing the
        // selection bar.
        screen.findViewById(R.id.toolBarRightLayout).performClick();
        assertEquals("取消", label.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.attendanceSelectBar).getVisibility());
        View second = row(list, 1);
        // A touch down and up inside row 1 goes through RecyclerView's own touch handling, which
        // toggles only that row's checkbox.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, second.getLeft() + 5, second.getTop() + 5, 0));
        }
        assertTrue(check(list, 1).isChecked());
        assertFalse(check(list, 0).isChecked());
        // Select all checks row 0 as well.
        screen.findViewById(R.id.attendanceSelectAll).performClick();
        assertTrue(check(list, 0).isChecked());
        // Cancelling hides the bar and the row checkboxes again.
        screen.findViewById(R.id.toolBarRightLayout).performClick();
        assertEquals("多选", label.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.attendanceSelectBar).getVisibility());
        assertEquals(View.GONE, check(list, 0).getVisibility());
    }

    @Test
    public void teacherSummaryLabelsFollowTheTypeAndARefusalToasts() {
        signIn("13900000001", true);
        // Type "2" changes the in label and type "6" changes the out label.
        assertEquals("入室时间", text(summary("2").getWindow().getDecorView(), R.id.tv_in));
        assertEquals("出校时间", text(summary("6").getWindow().getDecorView(), R.id.tv_out));
        // Removing the first class makes the server refuse the summary with the class-missing
        // toast.
        server.data().getAsJsonArray("classes").remove(0);
        summary("1");
        waitFor(() -> "班级不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void faceSnapshotsListTheDevicesPicturesOrSayThereAreNone() {
        signIn("13800000001", false);
        // The mark is preset to 2 so the test can show that opening the snapshot screen resets it
        // to 0.
        WjxApp.getWjxApp().getSharedPreferences("101", 0).edit().putInt("attence_notif_mark", 2).commit();
        ListView snapshots = (ListView) faces().findViewById(R.id.listview);
        waitFor(() -> snapshots.getAdapter() != null);
        assertEquals(0, WjxApp.getWjxApp().getSharedPreferences("101", 0).getInt("attence_notif_mark", -1));
        assertEquals(2, snapshots.getAdapter().getCount());
        View first = snapshots.getAdapter().getView(0, null, snapshots);
        assertEquals("王小明", text(first, R.id.faceName));
        // The time is joined by two spaces to the day name derived from the snapshot's week value.
        assertEquals("2026-12-14 07:52  星期一", text(first, R.id.faceTime));
        assertEquals("进校", text(first, R.id.faceAccess));

        // With no snapshots for the device, a toast appears but the screen stays open.
        server.data().getAsJsonObject("faces").remove("13700000001");
        Activity none = faces();
        waitFor(() -> "未获取到考勤数据".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(none.isFinishing());

        // The reset ensures the next toast check only sees a toast raised after this point.
        ShadowToast.reset();
        child(0).setDevicetel(""); // no device number: nothing to ask, the screen says so and closes
        // Without a device number the screen is already finishing when setup returns.
        assertTrue(faces().isFinishing());
        assertEquals("未获取到考勤数据", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    private Intent fromMainTile(String mobile, boolean teacher) {
        // Signs in and then opens the main screen. Intents the main screen started on its own are
        // drained, so the next nextStarted gives the tile's target.
        signIn(mobile, teacher);
        Activity main = Robolectric.buildActivity(ParentsAndTeacherActivity.class).setup().get();
        while (nextStarted() != null) {
            // screens the main screen opened by itself
        }
        main.findViewById(R.id.clickAttendance).performClick();
        return nextStarted();
    }

    private static Intent parentsTypes() {
        // Uses the first child of the signed-in parent, with the records screen named as the next
        // step.
        return new Intent().putExtra("studentBean", child(0)).putExtra("activityclass", "StuAttendanceActivity");
    }

    private static RecyclerView typeList(Intent intent, int size) {
        RecyclerView types = (RecyclerView) Robolectric.buildActivity(AttendanceTypeAcstivity.class, intent).setup().get()
                .findViewById(R.id.recyclerView);
        // Waits until the item count equals size exactly. A list that loads a different count
        // never satisfies this wait.
        waitFor(() -> types.getAdapter().getItemCount() == size);
        return types;
    }

    private static Intent tap(RecyclerView list, int position) {
        row(list, position).performClick();
        // Returns null when the tap started no activity.
        return nextStarted();
    }

    private static StudentBean child(int index) {
        return WjxApp.getWjxApp().getStudentBeanArrayList().get(index);
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static String child(Intent intent) {
        return ((StudentBean) intent.getSerializableExtra("studentBean")).getId();
    }

    private static String type(Intent intent) {
        return ((AttendanceTypeBean.DataBean) intent.getSerializableExtra("attendanceTypeBean")).getType();
    }

    private static AttendanceTypeBean.DataBean typeBean(String type) {
        // Builds a type bean with the given type and status "1", as the records and summary
        // screens expect in their intent.
        return new Gson().fromJson("{\"type\":\"" + type + "\",\"status\":\"1\"}", AttendanceTypeBean.DataBean.class);
    }

    private static Activity records(StudentBean student, String type) {
        return Robolectric.buildActivity(StuAttendanceActivity.class, new Intent().putExtra("studentBean", student)
                .putExtra("attendanceTypeBean", typeBean(type))).setup().get();
    }

    private static Activity summary(String type) {
        return Robolectric.buildActivity(AttendanceStuActivity.class, new Intent()
                .putExtra("attendanceTypeBean", typeBean(type))).setup().get();
    }

    private static Activity faces() {
        return Robolectric.buildActivity(AttendanceActivity.class, new Intent().putExtra("studentBean", child(0))).setup().get();
    }

    /**
     * The row at that position, the list laid out afresh.
     */
    private static View row(RecyclerView list, int position) {
        // Measures and lays the list out at 480 by 1600, so rows exist and have positions even
        // though the activity was never drawn.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(RecyclerView list, int position, int id) {
        return text(row(list, position), id);
    }

    private static CheckBox check(RecyclerView list, int position) {
        return (CheckBox) row(list, position).findViewById(R.id.classAttendanceCheck);
    }

    // what a swipe down does: the spinner shows and the screen's refresh listener runs
    private static SwipeRefreshLayout swipe(Activity screen, int id) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(id);
        // SwipeRefreshLayout keeps its listener in the private field mListener, which is read by
        // reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Turning refreshing on first means a test can wait for the screen to switch it off when
        // its reload is done.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }
}
