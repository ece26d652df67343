/*
 * Robolectric tests that drive the app's choice screens end to end against the school backend
 * started in setUp before every test. A user is signed in, a main-screen tile or a screen's choice
 * row is clicked, and open turns the intent that click started into a live activity. The choice
 * screen's result intent is then passed back to the calling screen with receiveResult. Assertions
 * read the calling row, list texts or the latest toast. List rows and toasts arrive
 * asynchronously, so the helpers poll with waitFor before reading views.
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
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;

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
public class ChoiceScreenTest {

    @Before
    public void setUp() throws Exception {
        // Later assertions expect the ids this backend serves, such as class 11, class 12, course
        // 22 and exam 51.
        SchoolServer.start();
    }

    @Test
    public void homeworkPicksOneOfTheTeachersCourses() {
        signIn("13900000001", true);
        Activity home = open(tile(R.id.clickHomework));
        TextView row = (TextView) home.findViewById(R.id.choiceRow);
        row.performClick();
        Intent request = nextStarted();
        // The caller's name travels in "activityclass"; here it makes the choice screen list the
        // teacher's own two courses.
        assertEquals("MakeHomeWorkActivity", request.getStringExtra("activityclass"));
        Activity choice = open(request);
        RecyclerView list = list(choice, 2);
        assertEquals(Arrays.asList("语文", "数学"), texts(list, R.id.courseName));
        item(list, 1).performClick();
        // Tapping a course finishes the choice at once with code 1004, so unlike the student
        // choice no toolbar confirm is pressed.
        assertEquals(1004, shadowOf(choice).getResultCode());
        Intent result = shadowOf(choice).getResultIntent();
        assertEquals("22", result.getStringExtra("id"));
        // Built activities are not linked to each other, so the result is delivered to the home
        // screen by hand with the same request.
        shadowOf(home).receiveResult(request, 1004, result);
        // The second course (id "22") was tapped, so the row now shows its name.
        assertEquals("数学", row.getText().toString());
    }

    @Test
    public void courseChoiceReadsTheCourseArrayWhenAllAreOpenAndFailsWithoutIt() {
        signIn("13900000002", true);
        Intent request = new Intent(WjxApp.getWjxApp(), PublicChoiceActivity.class).putExtra("activityclass", "PostMarkActivity");
        // For "PostMarkActivity" the list has three courses taken from the app's course array
        // rather than the teacher's two.
        assertEquals(Arrays.asList("语文", "数学", "英语"), texts(list(open(request), 3), R.id.courseName));
        WjxApp.getWjxApp().setCourseListArray(null);
        // With the array cleared, the same request cannot build its list and only shows the
        // failure toast.
        open(request);
        assertEquals("获取科目信息失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentTicksStudentsOfTheTeachersClassAndGetsThemBackTicked() {
        signIn("13900000001", true);
        Activity comment = classOf(R.id.clickComment, 0);
        TextView row = (TextView) comment.findViewById(R.id.choiceRow);
        row.performClick();
        Intent request = nextStarted();
        // The class picked through classOf is passed as "classID", so the choice lists only that
        // class's students.
        assertEquals("11", request.getStringExtra("classID"));
        Activity choice = open(request);
        RecyclerView list = list(choice, 2);
        assertEquals(Arrays.asList("王小明", "陈晨"), texts(list, R.id.choiceStuName));
        item(list, 1).performClick();
        // Ticking students does not finish the screen, so the toolbar confirm returns them with
        // code 1002.
        rightAction(choice);
        assertEquals(1002, shadowOf(choice).getResultCode());
        shadowOf(comment).receiveResult(request, 1002, shadowOf(choice).getResultIntent());
        assertEquals("陈晨", row.getText().toString());

        // Reopening the choice shows the earlier pick still ticked, so the previous selection
        // travels back into the new request.
        row.performClick();
        choice = open(nextStarted());
        list = list(choice, 2);
        assertFalse(checked(list, 0));
        assertTrue(checked(list, 1));
        TextView all = (TextView) choice.findViewById(R.id.choiceSelectAll);
        // The select-all control toggles: the first click ticks every row and relabels it, and the
        // second click unticks them all.
        all.performClick();
        assertEquals("反选", all.getText().toString());
        assertTrue(checked(list, 0) && checked(list, 1));
        all.performClick();
        assertFalse(checked(list, 0) || checked(list, 1));
        // Confirming with no student ticked is refused with a toast, and the screen stays open.
        rightAction(choice);
        assertEquals("请选择学生", ShadowToast.getTextOfLatestToast());
        assertFalse(choice.isFinishing());
    }

    @Test
    public void choicesWithoutAKnownClassFail() {
        // Without a "classID" the student choice fails at once. The unknown class "99" is rejected
        // by the server only later, hence the waitFor.
        open(new Intent(WjxApp.getWjxApp(), PublicChoiceActivity.class).putExtra("activityclass", "CommentStuActivity"));
        assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
        open(new Intent(WjxApp.getWjxApp(), SendStuMarkActivity.class).putExtra("classID", "99"));
        waitFor(() -> "班级不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void examSubjectsMergeWithoutRepeatsAndLeadToTheirScreens() {
        signIn("13900000002", true);
        Intent marks = tile(R.id.clickMark);
        // This teacher's mark tile carries class 12.
        assertEquals("12", marks.getStringExtra("classID"));
        ListView exams = (ListView) open(marks).findViewById(R.id.choiceListView);
        // The exam adapter is set only after the exams load, so the count is read after this wait.
        waitFor(() -> exams.getAdapter() != null);
        assertEquals(2, exams.getAdapter().getCount());
        exams.performItemClick(null, 0, 0);
        Intent request = nextStarted();
        assertEquals("51", request.getStringExtra("examID"));
        Activity choice = open(request);
        RecyclerView list = list(choice, 4);
        // Subjects of the exam are merged without repeats into four rows, in this order.
        assertEquals(Arrays.asList("数学", "英语", "科学", "美术"), texts(list, R.id.itemSubjectName));
        assertEquals(Arrays.asList("主", "英", "科", "美"), texts(list, R.id.itemSubjectRTV));
        // Badge colours cycle through three colour resources, so the fourth subject reuses the
        // first colour.
        int[] colors = {R.color.color_subject1, R.color.color_subject2, R.color.color_subject3, R.color.color_subject1};
        for (int i = 0; i < colors.length; i++) {
            GradientDrawable badge = (GradientDrawable) item(list, i).findViewById(R.id.itemSubjectRTV).getBackground();
            assertEquals(ContextCompat.getColor(choice, colors[i]), badge.getColor().getDefaultColor());
        }
        // Tapping subject row 2 opens its own screen with the exam id and that subject's id, 24.
        item(list, 2).performClick();
        Intent subject = nextStarted();
        assertEquals(SeeSubjectActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals(Arrays.asList("51", "24"), Arrays.asList(subject.getStringExtra("examID"), subject.getStringExtra("subjectID")));

        // The toolbar action on the subject list leads to the mark entry screen, whose own choice
        // row asks for a course as "PostMarkActivity".
        rightAction(choice);
        Activity post = open(nextStarted());
        assertTrue(post instanceof PostMarkActivity);
        post.findViewById(R.id.choiceRow).performClick();
        assertEquals("PostMarkActivity", nextStarted().getStringExtra("activityclass"));

        // The second exam has no subjects, so its screen shows the empty view's text instead of
        // rows.
        exams.performItemClick(null, 1, 1);
        TextView empty = (TextView) open(nextStarted()).findViewById(R.id.emptyView);
        assertEquals("暂未添加科目信息", empty.getText().toString());
    }

    @Test
    public void homeworkGoesToTheClassOfItsCourseAndTheChildsListIsNewestFirst() {
        signIn("13900000001", true);
        // Course positions for the three sends: homework 0 and 2 go to course 0, and homework 1
        // goes to course 1.
        int[] courses = {0, 1, 0};
        for (int i = 0; i < courses.length; i++) {
            Activity home = open(tile(R.id.clickHomework));
            choose(home, 2, courses[i]);
            send(home, "作业" + i, "发送成功");
        }
        signIn("13800000001", false);
        // A preset count of 2 under preferences "101" is reset to 0 by opening the homework list.
        WjxApp.getWjxApp().getSharedPreferences("101", 0).edit().putInt("homework_notif_mark", 2).commit();
        RecyclerView list = rows(open(tile(R.id.clickHomework)), 2);
        assertEquals(0, WjxApp.getWjxApp().getSharedPreferences("101", 0).getInt("homework_notif_mark", -1));
        // Only the two homeworks of course 0 reach this child, newest first: homework 2 before
        // homework 0.
        assertEquals(Arrays.asList("语文", "语文"), texts(list, R.id.noticeTitle));
        assertEquals(Arrays.asList("作业2", "作业0"), texts(list, R.id.noticeContent));
    }

    @Test
    public void marksOfTwoStudentsShowUnderTheSubjectAndForTheChild() {
        signIn("13900000001", true);
        ListView exams = (ListView) classOf(R.id.clickMark, 0).findViewById(R.id.choiceListView);
        waitFor(() -> exams.getAdapter() != null);
        exams.performItemClick(null, 0, 0);
        Activity choice = open(nextStarted());
        // Row 0 is this exam's only subject; its intent is kept so the marks can be viewed after
        // sending.
        item(list(choice, 1), 0).performClick();
        Intent subject = nextStarted();
        rightAction(choice);
        Activity post = open(nextStarted());
        LinearLayout students = (LinearLayout) post.findViewById(R.id.markRows);
        // Mark rows are added once the students load, one per student of the class.
        waitFor(() -> students.getChildCount() == 2);
        ((EditText) students.getChildAt(0).findViewById(R.id.markValue)).setText("95");
        ((EditText) students.getChildAt(1).findViewById(R.id.markValue)).setText("88");
        choose(post, 2, 0);
        send(post, null, "发送成功");
        // The subject screen lists both students with the marks typed in, in row order.
        RecyclerView marks = rows(open(subject), 2);
        assertEquals(Arrays.asList("王小明", "陈晨"), texts(marks, R.id.noticeTitle));
        assertEquals(Arrays.asList("95", "88"), texts(marks, R.id.noticeContent));

        signIn("13800000001", false);
        // The child's mark list has one row combining exam name, course and the mark 95.
        RecyclerView child = rows(open(tile(R.id.clickMark)), 1);
        assertEquals(Arrays.asList("期末考试", "语文", "95"), Arrays.asList(texts(child, R.id.noticeTitle).get(0),
                texts(child, R.id.noticeContent).get(0), texts(child, R.id.noticeTime).get(0)));
    }

    @Test
    public void aCommentForTwoStudentsReachesBothParents() {
        signIn("13900000001", true);
        Activity comment = classOf(R.id.clickComment, 0);
        // Both students of the class are ticked, so the one comment is sent once for both.
        choose(comment, 2, 0, 1);
        send(comment, "本周进步很大", "发送成功");
        signIn("13800000001", false);
        // This parent's comment list has two rows; row 1 opens the details of the new comment
        // about their child.
        item(rows(open(tile(R.id.clickComment)), 2), 1).performClick();
        Activity details = open(nextStarted());
        assertEquals("王小明", ((TextView) details.findViewById(R.id.commentStu)).getText().toString());
        assertEquals("本周进步很大", ((TextView) details.findViewById(R.id.commentContent)).getText().toString());
        signIn("13800000002", false);
        ((ListView) open(tile(R.id.clickComment)).findViewById(R.id.choiceListView)).performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("本周进步很大"), texts(rows(open(nextStarted()), 1), R.id.noticeContent));
    }

    @Test
    public void emptySendsAndAnUntaughtCourseAreRefused() {
        signIn("13900000002", true);
        Activity home = open(tile(R.id.clickHomework));
        // Each refusal shows its own toast: empty text first, then a missing course, then course 0
        // of three, which this teacher does not teach.
        send(home, "", "请输入作业内容");
        send(home, "预习", "请选择科目");
        choose(home, 3, 0);
        send(home, "预习", "未任教该科目");
        Activity post = open(new Intent(WjxApp.getWjxApp(), PostMarkActivity.class).putExtra("examID", "51"));
        // Exam 51 gives one mark row, and sending it without a value is refused.
        waitFor(() -> ((LinearLayout) post.findViewById(R.id.markRows)).getChildCount() == 1);
        send(post, null, "请输入成绩");
        Activity comment = open(tile(R.id.clickComment));
        send(comment, "", "请输入点评内容");
        send(comment, "很好", "请选择学生");
    }

    /** Picks the class at position in ClassSelectActivity, opened by the tile. */
    private static Activity classOf(int tile, int position) {
        ((ListView) open(tile(tile)).findViewById(R.id.choiceListView)).performItemClick(null, position, position);
        // The class row click starts the next screen, which is opened and returned.
        return open(nextStarted());
    }

    /** Ticks the rows at positions in the screen's choice and hands the choice back. */
    private static void choose(Activity screen, int size, int... positions) {
        screen.findViewById(R.id.choiceRow).performClick();
        Intent request = nextStarted();
        Activity choice = open(request);
        RecyclerView list = list(choice, size);
        for (int position : positions) {
            item(list, position).performClick();
        }
        // A course tap finishes the choice by itself, so the confirm is pressed only for choices
        // that stay open, such as students.
        if (!choice.isFinishing()) {
            rightAction(choice);
        }
        // Whatever code and intent the choice set are handed back unchanged, so refusals also
        // reach the caller.
        shadowOf(screen).receiveResult(request, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
    }

    private static void send(Activity screen, String text, String toast) {
        // Passing null leaves the text field alone, for screens like mark entry whose content
        // comes from rows.
        if (text != null) {
            ((EditText) screen.findViewById(R.id.choiceText)).setText(text);
        }
        // Clearing toasts first stops an earlier toast with the same text from satisfying the
        // wait.
        ShadowToast.reset();
        rightAction(screen);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static RecyclerView rows(Activity screen, int size) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // size is the expected row count; the wait ends only once that many rows are laid out.
        waitFor(() -> list.getChildCount() == size);
        return list;
    }

    private static Intent tile(int id) {
        // A fresh main screen is built on every call, and the intent its tile click started is
        // returned.
        Robolectric.buildActivity(ParentsAndTeacherActivity.class).setup().get().findViewById(id).performClick();
        return nextStarted();
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        try {
            // The class comes from the intent's explicit component; a name that cannot be loaded
            // fails the test as an AssertionError.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static RecyclerView list(Activity choice, int size) {
        RecyclerView list = (RecyclerView) choice.findViewById(R.id.choiceList);
        // Rows appear only after the adapter's data loads and is laid out, so callers pass the
        // count they expect.
        waitFor(() -> list.getChildCount() == size);
        return list;
    }

    private static android.view.View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for positions not laid out, so only
        // positions within the waited size are asked for.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Reads every adapter item through its laid-out view, so the whole list must fit among the
        // laid-out rows.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) item(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static boolean checked(RecyclerView list, int position) {
        // A tick or select-all click requests a new layout; waiting for it lets the checkbox show
        // the updated state.
        waitFor(() -> !list.isLayoutRequested());
        return ((CheckBox) item(list, position).findViewById(R.id.choiceStuCheck)).isChecked();
    }

    private static void rightAction(Activity screen) {
        // The toolbar's right-hand control is each screen's confirm or send action.
        screen.findViewById(R.id.toolBarRightLayout).performClick();
    }
}
