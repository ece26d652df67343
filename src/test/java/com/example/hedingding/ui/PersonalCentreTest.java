/*
 * Robolectric tests drive the personal centre (SettingActivity) and the screens it starts against
 * a SchoolServer started before each test. Each test signs in a parent (false) or teacher (true)
 * account through TestSupport, builds activities with Robolectric, clicks views and reads the
 * started intent with waitFor and nextStarted, because answers come back asynchronously. opened
 * clicks an item and returns the intent it starts. picked also goes through the child chooser and
 * hands its reply back to the centre. Tests change what later requests see by editing server
 * records through find and data, and point Globals.DOMAIN at an unserved path to make requests
 * fail.
 */
package com.example.hedingding.ui;

import static com.example.hedingding.TestSupport.login;
import static com.example.hedingding.TestSupport.nextStarted;
import static com.example.hedingding.TestSupport.signIn;
import static com.example.hedingding.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.util.Globals;

import backend.SchoolServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import yh.org.shunqinglib.aty.JbSzActivity;
import yh.org.shunqinglib.bean.JsonEquipmentModel;

@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    /**
     * Items the parent's centre shows and the teacher's centre hides, checked pair by pair in the
     * first test.
     */
    private static final int[] PARENT_ONLY = {R.id.device_setting, R.id.bindOtherUser, R.id.bindMobile};
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started per test so that edits made through find and data reach the
        // screens that test builds.
        server = SchoolServer.start();
    }

    /**
     * Passes the signed-in user's student list as "studentList", so it must follow signIn; setup()
     * runs the full create-to-resume cycle.
     */
    static SettingActivity centre() {
        return Robolectric.buildActivity(SettingActivity.class, new Intent()
                .putExtra("studentList", WjxApp.getWjxApp().getStudentBeanArrayList())).setup().get();
    }

    /**
     * Polls until an activity start is recorded and returns it; the one-element array is how the
     * lambda hands the intent it read back out, since it can only write through such a holder.
     */
    static Intent started() {
        final Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = nextStarted()) != null);
        return intent[0];
    }

    /**
     * Only for clicks that start a screen; tests that expect nothing to start click directly and
     * assert nextStarted is null.
     */
    static Intent opened(SettingActivity centre, int item) {
        centre.findViewById(item).performClick();
        return started();
    }

    /**
     * The screen opened for the child picked at that position, the pick routed by the centre.
     */
    private static Intent picked(SettingActivity centre, int item, int position) {
        // On an account with several children the click starts ChoiceChildActivity first, not the
        // target screen.
        Intent choice = opened(centre, item);
        assertOpens(ChoiceChildActivity.class, choice);
        ChoiceChildActivity chooser = Robolectric.buildActivity(ChoiceChildActivity.class, choice).setup().get();
        // Clicking a row makes the chooser start SettingActivity with the pick. Robolectric only
        // records that start, so the test delivers it by hand through onNewIntent on the existing
        // centre.
        shadowOf((ListView) chooser.findViewById(R.id.choiceListView)).performItemClick(position);
        Intent back = started();
        assertOpens(SettingActivity.class, back);
        centre.onNewIntent(back);
        // Only once the pick has arrived does the centre start the screen for that child.
        return started();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Intents here carry an explicit component, so comparing class names identifies the target
        // screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void parentSeesEveryItemTeacherHisOwn() {
        // Both centres are built before the loop, so each keeps the visibility it computed for its
        // own account.
        signIn("13800000001", false);
        SettingActivity parent = centre();
        signIn("13900000001", true);
        SettingActivity teacher = centre();
        for (int item : PARENT_ONLY) {
            assertEquals(View.VISIBLE, parent.findViewById(item).getVisibility());
            assertEquals(View.GONE, teacher.findViewById(item).getVisibility());
        }
        // The teacher's info item carries its own label text.
        assertEquals("个人信息设置", text(teacher, R.id.infoSetText));
    }

    @Test
    public void eachItemOpensItsScreenChildChoiceFirst() {
        // Account 13800000001 reaches the item screens directly, with no chooser in between.
        signIn("13800000001", false);
        SettingActivity centre = centre();
        assertOpens(PersonInfoSetActivity.class, opened(centre, R.id.infoSetText));
        Intent device = opened(centre, R.id.device_setting);
        assertOpens(DeviceSetActivity.class, device);
        // The device screen gets the child's imei from the centre.
        assertEquals("860000000000001", device.getStringExtra("imei"));
        assertEquals(1, device.getIntExtra("devicetype", 0)); // type 0 asked the server first
        assertOpens(AddParentsActivity.class, opened(centre, R.id.bindOtherUser));
        assertOpens(ChangePassActivity.class, opened(centre, R.id.change_pwd));

        // Account 13800000002 gets the chooser. Picking row 0 yields that child's id "102", its
        // imei and a device type of 7 in the device screen intent.
        signIn("13800000002", false);
        Intent chosen = picked(centre(), R.id.device_setting, 0);
        assertOpens(DeviceSetActivity.class, chosen);
        assertEquals("102", chosen.getStringExtra(Globals.IntentKey.ID));
        assertEquals("860000000000002", chosen.getStringExtra("imei"));
        assertEquals(7, chosen.getIntExtra("devicetype", 0));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void passwordChangeEndsTheSessionAndOnlyTheNewOneSignsIn() {
        signIn("13800000001", false);
        // Opened through the centre's item so the screen gets the intent the centre builds.
        ChangePassActivity screen = Robolectric.buildActivity(ChangePassActivity.class, opened(centre(), R.id.change_pwd)).setup().get();
        // Each row holds old, new, confirm and expected toast. The mismatch comes first and
        // success comes last, because success ends the session and any later case would run signed
        // out. The third row needs the server to reject the old password.
        String[][] cases = {
                {"123456", "654321", "65432", "两次输入的密码不一致"},
                {"", "654321", "654321", "请输入原密码"},
                {"111111", "654321", "654321", "原密码错误"},
                {"123456", "654321", "654321", "密码修改成功，请重新登录"}};
        for (String[] c : cases) {
            type(screen, R.id.old_password, c[0]);
            type(screen, R.id.password, c[1]);
            type(screen, R.id.ok_password, c[2]);
            // Submits by calling onRightAction directly, with null.
            screen.onRightAction(null);
            // Server-backed cases toast later, so the loop waits for the expected text rather than
            // reading it at once.
            waitFor(() -> c[3].equals(ShadowToast.getTextOfLatestToast()));
        }
        // Success starts LoginActivity and clears the user id.
        assertOpens(LoginActivity.class, nextStarted());
        assertNull(WjxApp.getWjxApp().getUserID());
        // The old password is now refused; only the new one gets the login screen to finish.
        login("13800000001", "123456", false);
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        LoginActivity login = login("13800000001", "654321", false);
        waitFor(login::isFinishing);
    }

    @Test
    public void familyNumbersComeFromTheDeviceAndAreSavedToIt() {
        signIn("13800000001", false);
        Intent intent = opened(centre(), R.id.bindMobile);
        BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        // Slot 1 is filled from the numbers stored for the device once the request answers, so the
        // test waits on the combined name and number.
        waitFor(() -> "妈妈 13800000001".equals(text(screen, R.id.hc_qin_name1) + " " + text(screen, R.id.hc_qin_phone1)));
        type(screen, R.id.hc_qin_name2, "爸爸");
        type(screen, R.id.hc_qin_phone2, "13800000009");
        // Slot 2 is saved. Rebuilding from the same intent then shows the saved pair loaded back,
        // with slot 1 unchanged.
        screen.onRightAction(null);
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        BindPhoneActivity again = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        waitFor(() -> "爸爸 13800000009".equals(text(again, R.id.hc_qin_name2) + " " + text(again, R.id.hc_qin_phone2)));
        assertEquals("妈妈", text(again, R.id.hc_qin_name1));

        ((StudentBean) intent.getSerializableExtra("studentBean")).setImei("860000000000009");
        // Rebuilt after the bean's imei is set to one the server holds no device for, which makes
        // loading the numbers fail with a toast.
        Robolectric.buildActivity(BindPhoneActivity.class, intent).setup();
        waitFor(() -> "获取亲情号失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void familyNumberFollowsTheDeviceType() {
        signIn("13800000001", false);
        // The test sets this bean's device type between clicks to choose the branch the centre
        // takes.
        StudentBean child = WjxApp.getWjxApp().getStudentBeanArrayList().get(0);
        SettingActivity centre = centre();
        assertOpens(BindPhoneActivity.class, opened(centre, R.id.bindMobile));
        assertEquals(1, child.getMyDeviceType()); // type 0 asked the server
        // Resetting to 0 makes the next click ask the server again. The server now reports 9,
        // which still opens the bind screen.
        child.setMyDeviceType(0);
        server.find("devices", "imei", "860000000000001").addProperty("devicetype", 9);
        assertOpens(BindPhoneActivity.class, opened(centre, R.id.bindMobile));
        child.setMyDeviceType(0);
        // A server type of 4 is refused: a toast, the loading dialog closed and nothing started.
        server.find("devices", "imei", "860000000000001").addProperty("devicetype", 4);
        centre.findViewById(R.id.bindMobile).performClick();
        waitFor(() -> "未查询到您孩子设备信息!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted());
        // Types 1, 8, 9 and 10 held on the bean open the bind screen.
        for (int type : new int[]{1, 8, 9, 10}) {
            child.setMyDeviceType(type);
            assertOpens(BindPhoneActivity.class, opened(centre, R.id.bindMobile));
        }
        // A bean type of 7 asks for device info. With the server record still at 4 this ends in
        // the failure toast.
        child.setMyDeviceType(7);
        centre.findViewById(R.id.bindMobile).performClick();
        waitFor(() -> "获取设备信息失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());

        // Once the record says 7, the same click opens JbSzActivity with an equipment model whose
        // serial is the child's imei.
        server.find("devices", "imei", "860000000000001").addProperty("devicetype", 7);
        Intent panel = opened(centre, R.id.bindMobile);
        assertOpens(JbSzActivity.class, panel);
        assertEquals("860000000000001", ((JsonEquipmentModel.EquipmentModel) panel.getSerializableExtra("equipmentModel")).getSn());

        // An empty imei skips the type-7 branch and opens the bind screen.
        child.setImei("");
        assertOpens(BindPhoneActivity.class, opened(centre, R.id.bindMobile));

        signIn("13800000002", false); // the picked child's type-7 watch: asked, then its panel
        assertOpens(JbSzActivity.class, picked(centre(), R.id.bindMobile, 0));
    }

    @Test
    public void logoutAsksInAPopupAndCancelKeepsTheSession() {
        signIn("13800000001", false);
        SettingActivity centre = centre();
        // Logout only shows a confirmation popup. Cancel hides it and leaves the centre running
        // and user id "201" in place.
        centre.findViewById(R.id.outLogin).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.outLoginCancel).performClick();
        assertFalse(popup.isShowing() || centre.isFinishing());
        assertEquals("201", WjxApp.getWjxApp().getUserID());
        assertNull(nextStarted());
    }

    /**
     * A null child builds the teacher's info. The wait lasts until the request fills the name
     * field.
     */
    private static PersonInfoSetActivity info(StudentBean child) {
        PersonInfoSetActivity info = Robolectric.buildActivity(PersonInfoSetActivity.class,
                new Intent().putExtra("studentBean", child)).setup().get();
        waitFor(() -> text(info, R.id.name).length() > 0);
        return info;
    }

    /**
     * A selected toggle is shown by white text, so the test compares the current color with the
     * white resource.
     */
    private static boolean chosen(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor() == activity.getResources().getColor(R.color.white);
    }

    @Test
    public void childAndTeacherInfo() {
        signIn("13800000001", false);
        PersonInfoSetActivity info = info(WjxApp.getWjxApp().getStudentBeanArrayList().get(0));
        // One joined string so a mismatch shows every field at once; the double spaces come from
        // the screen's own formatting.
        assertEquals("王小明 500103201801010011 和丁丁实验小学 一年级  1班 重庆市 重庆市 渝中区", text(info, R.id.name) + " "
                + text(info, R.id.idCard) + " " + text(info, R.id.schoolInfo) + " " + text(info, R.id.stuClass) + " "
                + text(info, R.id.mProvince) + " " + text(info, R.id.mCity) + " " + text(info, R.id.mArea));
        assertTrue(chosen(info, R.id.boy) && !chosen(info, R.id.girl));
        assertTrue(chosen(info, R.id.mGrade2) && !chosen(info, R.id.mGrade1));

        signIn("13900000001", true);
        PersonInfoSetActivity teacher = info(null);
        assertEquals("李红", text(teacher, R.id.name));
        // Each taught class goes on its own line, and the last line also ends with a newline.
        assertEquals("一年级  1班  语文\n三年级  2班  数学\n", text(teacher, R.id.teachClass_info));
        assertTrue(chosen(teacher, R.id.girl) && !chosen(teacher, R.id.boy));
    }

    @Test
    public void failedOrIncompleteInfoRequestHidesTheLoading() {
        signIn("13800000001", false);
        // Dropping gender from student 101 leaves the info answer incomplete; the loading dialog
        // must still be closed.
        server.find("students", "id", "101").remove("gender");
        info(WjxApp.getWjxApp().getStudentBeanArrayList().get(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed request must show exactly one more dialog, which ends up hidden, plus the
        // failure toast.
        Globals.DOMAIN = server.url("gone/");
        int dialogs = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(PersonInfoSetActivity.class, new Intent()
                .putExtra("studentBean", WjxApp.getWjxApp().getStudentBeanArrayList().get(0))).setup();
        waitFor(() -> "获取信息失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Signs in the parent and waits for the single member already on record.
     */
    private static AddParentsActivity family() {
        signIn("13800000001", false);
        AddParentsActivity screen = Robolectric.buildActivity(AddParentsActivity.class).setup().get();
        waitFor(() -> rows(screen) == 1);
        return screen;
    }

    private static int rows(AddParentsActivity screen) {
        RecyclerView.Adapter adapter = ((RecyclerView) screen.findViewById(R.id.userList)).getAdapter();
        // The adapter is null until the answer arrives, which counts as no rows.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static String row(AddParentsActivity screen, int position) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.userList);
        // RecyclerView creates child views only during layout, so the list is measured and laid
        // out at 480x800 before getChildAt. Position is therefore a child index, valid only for
        // rows on screen.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(position);
        return ((TextView) row.findViewById(R.id.familyName)).getText() + " " + ((TextView) row.findViewById(R.id.familyMobile)).getText();
    }

    private static void add(AddParentsActivity screen, String... fields) {
        // Field order of every call: mobile, password, confirmation, name.
        int[] ids = {R.id.mobile_number, R.id.password, R.id.ok_password, R.id.user_name};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(fields[i]);
        }
        screen.onRightAction(null);
    }

    @Test
    public void familyMembersListedOnOpenAndAddedOnes() {
        AddParentsActivity screen = family();
        assertEquals("王建国 13800000011", row(screen, 0));
        add(screen, "13800000021", "654321", "654321", "王小红");
        waitFor(() -> rows(screen) == 2);
        assertEquals("王小红 13800000021", row(screen, 1));
        // A successful add clears mobile and name.
        assertEquals("", text(screen, R.id.mobile_number) + text(screen, R.id.user_name));

        // A number already used by another account is refused, and the typed number stays in the
        // form.
        add(screen, "13800000002", "654321", "654321", "陈刚");
        waitFor(() -> "该手机号已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000002", text(screen, R.id.mobile_number));

        // The new member can log in with the password given and lands on the main screen with the
        // same child.
        LoginActivity member = login("13800000021", "654321", false);
        waitFor(member::isFinishing);
        assertOpens(ParentsAndTeacherActivity.class, nextStarted());
        assertEquals("王小红 王小明", WjxApp.getWjxApp().getUserName() + " " + WjxApp.getWjxApp().getStudentBeanArrayList().get(0).getName());
    }

    @Test
    public void familyFieldsAreCheckedInScreenOrderAndNothingIsSent() {
        AddParentsActivity screen = family();
        // Each row fills the fields before it validly and leaves the next one wrong, so the toast
        // names the first failing field in screen order. A password of one space counts as
        // missing.
        String[][] cases = {
                {"", "", "", "", "请输入手机号"},
                {"13800000021", " ", "", "", "请输入密码"},
                {"13800000021", "654321", "65432", "", "两次输入的密码不一致"},
                {"13800000021", "654321", "654321", "", "请输入姓名"}};
        for (String[] c : cases) {
            add(screen, c);
            // Asserted without waiting, so each of these checks must toast synchronously.
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // Waits half a second so any request that had been sent would have landed; the family list
        // must still hold one member.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("13800000021", text(screen, R.id.mobile_number));
        assertEquals(1, server.data().getAsJsonArray("family").size());
    }
}
