/*
 * Exercises the device settings screen opened from the personal centre. It covers binding a
 * child's watch by IMEI and number, sending family and white lists for device type 4, relabelling
 * and capping the white list for type 2, and the seek bar and ring-mode controls. Each test starts
 * the SchoolServer, blanks the static oldFamilyUrl and oldWhiteUrl, signs in as a parent and keeps
 * the first child's StudentBean. A save can then be checked both on that bean and in the server's
 * data. save triggers the toolbar action, lets one second pass and returns how many toasts
 * appeared.
 */
package com.example.hedingding.ui;

import static com.example.hedingding.TestSupport.signIn;
import static com.example.hedingding.TestSupport.waitFor;
import static com.example.hedingding.ui.PersonalCentreTest.centre;
import static com.example.hedingding.ui.PersonalCentreTest.opened;
import static com.example.hedingding.ui.PersonalCentreTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.databean.StudentBean;
import com.google.gson.JsonObject;

import backend.SchoolServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceSetTest {

    private SchoolServer server;
    private StudentBean child;

    @Before
    public void setUp() throws Exception {
        server = SchoolServer.start();
        DeviceSetActivity.oldFamilyUrl = DeviceSetActivity.oldWhiteUrl = "";
        signIn("13800000001", false);
        // Kept by reference, so later asserts can see the screen update this same bean.
        child = WjxApp.getWjxApp().getStudentBeanArrayList().get(0);
    }

    private DeviceSetActivity open() {
        // The intent comes from the personal centre's device row, so the screen opens with the
        // extras the centre gives it.
        return Robolectric.buildActivity(DeviceSetActivity.class, opened(centre(), R.id.device_setting)).setup().get();
    }

    private static void type(DeviceSetActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Counts the toasts shown in a fixed one-second window, with waitFor used as a clock wait.
     * Callers assert exactly 1, so a bind plus its list sends must still yield a single toast.
     */
    private static int save(DeviceSetActivity screen) {
        int before = ShadowToast.shownToastCount();
        // The toolbar action is called directly, with no view.
        screen.onRightAction(null);
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        return ShadowToast.shownToastCount() - before;
    }

    @Test
    public void opensWithTheChildsDeviceAndSaveBindsIt() {
        DeviceSetActivity screen = open();
        // Opens filled with the child's seeded IMEI and device number.
        assertEquals("860000000000001", text(screen, R.id.imei_ed));
        assertEquals("13700000001", text(screen, R.id.device_num));
        type(screen, R.id.imei_ed, "860000000000004");
        type(screen, R.id.device_num, "13700000009");
        assertEquals(1, save(screen));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The bean held by the app is updated in place, as is the server's student record.
        assertEquals("860000000000004", child.getImei());
        assertEquals("13700000009", child.getDevicetel());
        assertEquals("860000000000004", server.find("students", "id", "101").get("imei").getAsString());
        // A second screen opened after the rebind shows the extra section, because of the new
        // device's type.
        assertEquals(View.VISIBLE, open().findViewById(R.id.addtion_qin).getVisibility()); // the new watch's type

        // Deletes the first student from the server's data, so the next save is refused and the
        // bean keeps the IMEI from the earlier save.
        server.data().getAsJsonArray("students").remove(0);
        type(screen, R.id.imei_ed, "860000000000001");
        assertEquals(1, save(screen));
        assertEquals("学生不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("860000000000004", child.getImei());
    }

    private static EditText white(DeviceSetActivity screen, int field) {
        // The white list's table is the second child of the white-list title's parent. In it,
        // field 0 is the name row and field 1 the number row, each with its EditText in column 1.
        TableLayout row = (TableLayout) ((LinearLayout) screen.findViewById(R.id.white_name_title).getParent()).getChildAt(1);
        return (EditText) ((TableRow) row.getChildAt(field)).getChildAt(1);
    }

    private void assertListsKept() {
        // Both lists must be on the device that was rebound to, holding the family name and the
        // white-list number entered in the test.
        JsonObject device = server.find("devices", "imei", "860000000000004");
        assertEquals("妈妈", device.getAsJsonArray("family").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("13600000001", device.getAsJsonArray("white").get(0).getAsJsonObject().get("number").getAsString());
    }

    @Test
    public void typeFourSendsBothListsOnceUntilTheyChangeAndKeepsThemOnReopen() {
        // Set on the currently bound device before opening, so the type-4 section shows on this
        // screen.
        server.find("devices", "imei", "860000000000001").addProperty("devicetype", 4); // its type asked first
        DeviceSetActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.addtion_qin).getVisibility());
        type(screen, R.id.imei_ed, "860000000000004"); // rebound: the lists and the copy go to this one
        type(screen, R.id.hc_qin_name1, "妈妈");
        type(screen, R.id.hc_qin_phone1, "13800000001");
        screen.findViewById(R.id.hc_white_name_add).performClick();
        white(screen, 0).setText("外婆");
        white(screen, 1).setText("13600000001");
        // Binding and sending both lists still yields one toast in the window.
        assertEquals(1, save(screen));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertListsKept();

        // The lists are removed on the server side; saving again with unchanged fields must not
        // send them back.
        JsonObject device = server.find("devices", "imei", "860000000000004");
        device.remove("family");
        device.remove("white");
        assertEquals(1, save(screen)); // unchanged: the bind alone
        assertFalse(device.has("family") || device.has("white"));

        // With the static fields blank, the reopened screen shows the stored IMEI and both lists,
        // and its save sends the lists again.
        DeviceSetActivity.oldFamilyUrl = DeviceSetActivity.oldWhiteUrl = ""; // as after a restart
        DeviceSetActivity again = open();
        assertEquals("860000000000004 妈妈 外婆", text(again, R.id.imei_ed) + " " + text(again, R.id.hc_qin_name1) + " " + white(again, 0).getText());
        assertEquals(1, save(again));
        assertListsKept();
        // a list the service refuses (2001): the failure toast
        device.addProperty("devicetype", 1);
        // A changed family name makes the lists differ, so they are sent to a device now of type 1
        // and the failure toast is shown.
        type(again, R.id.hc_qin_name1, "爸爸");
        assertEquals(1, save(again));
        assertEquals("设置失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typeTwoRelabelsAndCapsTheWhiteListAtFive() {
        // The type is set on the bean directly, not on the server.
        child.setMyDeviceType(2);
        DeviceSetActivity screen = open();
        assertEquals("监听号", text(screen, R.id.textView5));
        assertEquals("设备S/N", text(screen, R.id.textView2));
        View add = screen.findViewById(R.id.hc_white_name_add);
        // Six taps against a limit of five: the sixth adds no row, so the child count stays at 1 +
        // 5 + 1 and a toast states the limit.
        for (int i = 0; i < 6; i++) {
            add.performClick();
        }
        assertEquals(1 + 5 + 1, ((LinearLayout) add.getParent()).getChildCount());
        assertEquals("最多可以添加5个好友号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seekBarSnapsAndRingModeSetsItsLabel() {
        DeviceSetActivity screen = open();
        SeekBar bar = (SeekBar) screen.findViewById(R.id.hc_switch);
        // Progress 73 snaps to 60 with the ten-minute label, and 15 snaps to 0 with the closed
        // label. The listener is fired by hand because setting progress in code does not count as
        // a touch.
        bar.setProgress(73);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(60 + " 10分钟", bar.getProgress() + " " + text(screen, R.id.hc_switch_num));
        bar.setProgress(15);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(0 + " 已关闭", bar.getProgress() + " " + text(screen, R.id.hc_switch_num));
        ((View) screen.findViewById(R.id.voice_set_tv).getParent()).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("震动", text(screen, R.id.voice_set_tv));
    }
}
