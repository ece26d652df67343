/*
 * Checks the app's utility classes under Robolectric. These are the update check, which talks to
 * the local SchoolServer and is driven through updateDialogMessage; the typed preference store in
 * ShareUtil; the URL builders in JiMiApi; the number formats in ViewUtil; and the pinyin
 * conversion and contact ordering. Apart from the update test, they need no server.
 */
package com.example.hedingding.util;

import static com.example.hedingding.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.example.hedingding.TestSupport;
import com.example.hedingding.databean.SortModel;
import com.example.hedingding.util.base.ViewUtil;
import com.example.hedingding.viewhelper.PinyinComparator;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.SchoolServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * Rewrites the version record the server will answer with, then runs the update check on a
     * fresh activity. It returns the message of the dialog that appears, or null when none does.
     */
    private String updateDialogMessage(String number, String status, boolean shows) throws Exception {
        JsonObject version = SchoolServer.start().data().getAsJsonObject("version");
        version.addProperty("number", number);
        version.addProperty("status", status);
        // The shared instance is cleared so that each call runs a new check instead of using what
        // an earlier call left behind.
        UpdateVersionUtil.getInstance().clearInfo();
        // Resetting the recorded dialogs makes getLatestDialog see only a dialog opened by this
        // call.
        ShadowDialog.reset();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UpdateVersionUtil.getInstance().updateVersion(activity);
        // no dialog is awaited for a second at most
        long until = System.currentTimeMillis() + 1000;
        // The && binds tighter than ||. When a dialog is expected, this waits for it under
        // waitFor's own limit. When none is expected, it stops once the second has passed, and the
        // method then returns null.
        waitFor(() -> ShadowDialog.getLatestDialog() != null || !shows && System.currentTimeMillis() > until);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // android.R.id.message is the message view inside an AlertDialog.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void versionCheckShowsTheDialogTheAnswerCallsFor() throws Exception {
        // the app is 1.0.0
        assertEquals("亲，有新版本，是否更新呢？", updateDialogMessage("1.0.1", "0", true));
        // A newer number gives a prompt: status 0 makes it optional (1.0.1) and status 1 forced
        // (2.0.0). The same or an older number shows nothing, whatever its status.
        assertEquals("亲，请更新新版本", updateDialogMessage("2.0.0", "1", true));
        assertNull(updateDialogMessage("1.0.0", "1", false));
        assertNull(updateDialogMessage("0.9.9", "0", false));

        // the forced update's 更新 downloads the file the answer names and opens the installer on it
        updateDialogMessage("2.0.0", "1", true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The installer intent carries the Android package MIME type.
        assertEquals("application/vnd.android.package-archive", TestSupport.nextStarted().getType());
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update.apk");
        // The file saved in the cache directory must match, byte for byte, the app.apk resource
        // that the server sends.
        assertArrayEquals(SchoolServer.class.getResourceAsStream("/app.apk").readAllBytes(), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void shareUtilKeepsEachTypeAndRefusesAnEmptyKey() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        ShareUtil.putData2Share(context, ShareUtil.ISTEACHER, 1);
        ShareUtil.putData2Share(context, ShareUtil.ISLOGIN, true);
        ShareUtil.putData2Share(context, ShareUtil.PHONE, "13800000001");
        assertEquals(1, ShareUtil.getDataFromShare(context, ShareUtil.ISTEACHER, 0));
        assertEquals(true, ShareUtil.getDataFromShare(context, ShareUtil.ISLOGIN, false));
        assertEquals("13800000001", ShareUtil.getDataFromShare(context, ShareUtil.PHONE, ""));
        assertEquals(5L, ShareUtil.getDataFromShare(context, "missing", 5L));
        assertNull(ShareUtil.getDataFromShare(context, "", "x"));
    }

    @Test
    public void jiMiApiPutsTheArgumentsInOrder() {
        // The expected URL is built from JiMiApi.Jimi itself, because this test never starts the
        // server and the base can be whatever value it holds.
        assertEquals(JiMiApi.Jimi + "/SOSSet?IMEI=1&Number1=a&Number2=b&Number3=c",
                JiMiApi.setJiMiSOS("1", "a", "b", "c"));
        // Only the path and query are checked: names and numbers alternate in argument order after
        // the comma-separated IMEIs.
        assertTrue(JiMiApi.setFamilyandSOS("1,2", "n", "1", "m", "2", "o", "3").endsWith("SetFamilyNumberByImeis?imeis=1,2&name1=n&number1=1&name2=m&number2=2&name3=o&number3=3"));
    }

    @Test
    public void viewUtilNumberFormats() {
        // Trailing zeros are dropped (2.50 gives "2.5"), and a longer fraction is cut to three
        // places (1.23456 gives "1.235").
        assertEquals("2.5", ViewUtil.double2String(2.50));
        assertEquals("1.235", ViewUtil.double2String(1.23456));
        // Up to 9999 the count is printed as is. Above that it is shown in ten-thousands ("w")
        // with one decimal, and the expected values round upward: 12345 is 1.2345 and shows as
        // 1.3w, 19999 shows as 2.0w.
        assertEquals("9999", ViewUtil.getCountS(9999));
        assertEquals("1.3w", ViewUtil.getCountS(12345));
        assertEquals("2.0w", ViewUtil.getCountS(19999));
    }

    @Test
    public void contactsSortByPinyinWithAtFirstAndHashLast() {
        // Chinese characters become their lower-case pinyin, and Latin letters pass through
        // unchanged.
        assertEquals("zhangsana", CharacterParser.getInstance().getSelling("张三a"));
        List<SortModel> list = new ArrayList<>();
        for (String letter : new String[]{"#", "W", "@", "C"}) {
            // The third argument is the sort letter that getSortLetters returns and that the
            // comparator orders by.
            list.add(new SortModel(letter, "", letter));
        }
        Collections.sort(list, new PinyinComparator());
        List<String> order = new ArrayList<>();
        for (SortModel model : list) {
            order.add(model.getSortLetters());
        }
        // "@" sorts before every letter, the letters sort alphabetically, and "#" comes last.
        assertEquals(Arrays.asList("@", "C", "W", "#"), order);
    }
}
