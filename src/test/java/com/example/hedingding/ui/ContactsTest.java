/*
 * Checks the contacts screen for parents and teachers against a SchoolServer started before each
 * test. It covers the child's device numbers to dial or text, teachers listed by section letter,
 * search filtering, a teacher's class choice and a failed load's toast. Contacts are read from the
 * adapter's SortModel items as section letter plus name, not from drawn rows, so no layout is
 * needed. pickClass clears the list's adapter before clicking a class, so contacts waits for the
 * reloaded list rather than returning the old one.
 */
package com.example.hedingding.ui;

import static com.example.hedingding.TestSupport.nextStarted;
import static com.example.hedingding.TestSupport.signIn;
import static com.example.hedingding.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.databean.SortModel;

import backend.SchoolServer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Before
    public void setUp() throws Exception {
        // The server is started for its data only; no test here inspects it.
        SchoolServer.start();
    }

    /**
     * The contacts tab of the main screen, as the signed-in user opens it.
     */
    private static ParentsContactActivity openFromMain() {
        ParentsAndTeacherActivity main = Robolectric.buildActivity(ParentsAndTeacherActivity.class).setup().get();
        // Drains intents the main screen started on its own, relying on nextStarted returning null
        // once none are left. The next intent taken after the tap is then the contacts one.
        while (nextStarted() != null) {
            // what the main screen opened by itself
        }
        main.findViewById(R.id.address_book).performClick();
        return Robolectric.buildActivity(ParentsContactActivity.class, nextStarted()).setup().get();
    }

    /**
     * The contacts shown, each as its section letter and name.
     */
    private static List<String> contacts(ParentsContactActivity screen) {
        final ListView list = (ListView) screen.findViewById(R.id.contactSortList);
        // Waits only until an adapter is set; the count is read as it stands then.
        waitFor(() -> list.getAdapter() != null);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            SortModel contact = (SortModel) list.getAdapter().getItem(i);
            // An item under section L shows as "L" followed by the name, which is the form the
            // expected lists use.
            shown.add(contact.getSortLetters() + contact.getName());
        }
        return shown;
    }

    /**
     * Depth-first search returning the first ListView, the view itself included, or null when
     * there is none. It finds the list inside the class dialog, whose id the test does not use.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        // The loop condition stops at once on a view that is not a ViewGroup, so leaves are never
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Picks the class at that row of the class choice on screen and waits for its contacts.
     */
    private static List<String> pickClass(ParentsContactActivity screen, int row, String name) {
        // The latest dialog is taken to be the class choice that the screen or its toolbar action
        // just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView classes = listIn(dialog.getWindow().getDecorView());
        // Builds the row's view straight from the adapter to check its label, so a changed order
        // of classes fails before the click.
        assertEquals(name, ((TextView) classes.getAdapter().getView(row, null, classes)).getText().toString());
        ((ListView) screen.findViewById(R.id.contactSortList)).setAdapter(null);
        // Passes row as both position and id; no row view is needed for the click.
        classes.performItemClick(null, row, row);
        // Choosing a class must close the dialog.
        assertFalse(dialog.isShowing());
        return contacts(screen);
    }

    @Test
    public void parentSeesTheDeviceNumbersToCallOrTextAndTheTeachersByLetter() {
        signIn("13800000001", false);
        ParentsContactActivity screen = openFromMain();
        ListView devices = (ListView) screen.findViewById(R.id.contactImeiList);
        // The first device row is built from the adapter, so its buttons can be clicked without a
        // layout pass.
        View row = devices.getAdapter().getView(0, null, devices);
        assertEquals("王小明", ((TextView) row.findViewById(R.id.address_book_student_mobile_item_name)).getText().toString());
        row.findViewById(R.id.address_book_student_mobile_item_call_imageview).performClick();
        Intent call = nextStarted();
        // Calling must only open the dialer with a tel: uri for the device number, and texting
        // uses an smsto: uri for the same number.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13700000001", call.getDataString());
        row.findViewById(R.id.sendMsg).performClick();
        assertEquals("smsto:13700000001", nextStarted().getDataString());
        assertEquals(Arrays.asList("L李红"), contacts(screen));
    }

    @Test
    public void searchKeepsANamePartOrAPinyinStart() {
        signIn("13800000002", false);
        // Built without going through the main screen; this parent's two teachers are sorted by
        // section letter.
        ParentsContactActivity screen = Robolectric.buildActivity(ParentsContactActivity.class).setup().get();
        assertEquals(Arrays.asList("L李红", "Z赵强"), contacts(screen));
        EditText search = (EditText) screen.findViewById(R.id.contactSearch);
        // A character of the name keeps that contact. A pinyin syllable keeps a contact only when
        // it starts the name: "li" matches, "hong" matches nothing. An empty search restores the
        // full list.
        search.setText("强");
        assertEquals(Arrays.asList("Z赵强"), contacts(screen));
        search.setText("li");
        assertEquals(Arrays.asList("L李红"), contacts(screen));
        search.setText("hong");
        assertEquals(Arrays.asList(), contacts(screen));
        search.setText("");
        assertEquals(Arrays.asList("L李红", "Z赵强"), contacts(screen));
    }

    @Test
    public void teacherPicksOneOfSeveralClassesAndWithOneClassHasNoChoice() {
        signIn("13900000001", true);
        ParentsContactActivity screen = openFromMain();
        // This teacher has two classes, so the screen opens with the class choice; row 0 lists two
        // contacts and row 1 one.
        assertEquals(Arrays.asList("C陈刚", "W王芳"), pickClass(screen, 0, "一年级1班"));
        // The toolbar's right action reopens the class choice.
        screen.findViewById(R.id.toolBarRightLayout).performClick();
        assertEquals(Arrays.asList("C陈刚"), pickClass(screen, 1, "三年级2班"));

        signIn("13900000002", true);
        // Waits until getTeacherListArray has exactly one entry for the newly signed-in teacher
        // before building the screen.
        waitFor(() -> WjxApp.getWjxApp().getTeacherListArray().length() == 1);
        screen = Robolectric.buildActivity(ParentsContactActivity.class).setup().get();
        // With one class there is no choice: the toolbar action is hidden and the class's contacts
        // load directly.
        assertEquals(View.GONE, screen.findViewById(R.id.toolBarRightLayout).getVisibility());
        assertEquals(Arrays.asList("C陈刚"), contacts(screen));
    }

    @Test
    public void failedLoadToastsTheServersMessage() {
        signIn("13800000001", false);
        // Replaces the signed-in user's id with one the server does not know; the screen must
        // toast the server's own message.
        WjxApp.getWjxApp().setUserID("299");
        Robolectric.buildActivity(ParentsContactActivity.class).setup();
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
