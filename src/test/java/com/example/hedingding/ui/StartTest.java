/*
 * Drives the app's start-up and sign-in screens under Robolectric against a local SchoolServer,
 * which setUp starts again before every test. welcomeLeadsTo builds the welcome screen and returns
 * the class of the activity it starts. The silent-login tests write a saved login with saveLogin
 * before calling it, so the order of those two calls matters. The login-screen tests go through
 * TestSupport.login and then check the session held in WjxApp and the flags stored through
 * ShareUtil.
 */
package com.example.hedingding.ui;

import static com.example.hedingding.TestSupport.login;
import static com.example.hedingding.TestSupport.nextStarted;
import static com.example.hedingding.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.util.ShareUtil;

import backend.SchoolServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test meets the server as start() leaves it, not as an
        // earlier test's requests left it.
        SchoolServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Writes the preference keys a returning user would have: first use done, a login saved, the
     * mobile and password to replay, and the role (0 for a parent, 1 for a teacher, as the tests
     * below use it).
     */
    private void saveLogin(String mobile, String password, int isTeacher) {
        ShareUtil.putData2Share(app, ShareUtil.ISFIRSTUSE, false);
        ShareUtil.putData2Share(app, ShareUtil.ISLOGIN, true);
        ShareUtil.putData2Share(app, ShareUtil.PHONE, mobile);
        ShareUtil.putData2Share(app, ShareUtil.PASSWORD, password);
        ShareUtil.putData2Share(app, ShareUtil.ISTEACHER, isTeacher);
    }

    /**
     * The screen the welcome screen leads to.
     */
    private String welcomeLeadsTo() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The welcome screen starts its next activity later rather than during setup, so this
        // polls; Robolectric's peek leaves the intent queued so that nextStarted can still return
        // it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void firstStartShowsTheFirstUseScreenWhichLeadsToLogin() {
        // On a fresh install the welcome screen goes to the first-use screen, and its start button
        // goes on to login.
        assertEquals(FirstUseActivity.class.getName(), welcomeLeadsTo());
        FirstUseActivity firstUse = Robolectric.buildActivity(FirstUseActivity.class).setup().get();
        firstUse.findViewById(R.id.startUse).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The default passed is true, so only a stored false passes: the click must have recorded
        // that first use is over.
        assertEquals(false, ShareUtil.getDataFromShare(app, ShareUtil.ISFIRSTUSE, true));
        // With first use done and no saved login, a second start now skips the first-use screen.
        assertEquals(LoginActivity.class.getName(), welcomeLeadsTo());
    }

    @Test
    public void aSavedLoginSignsInSilentlyAsParentAndAsTeacher() {
        // A parent's saved login is replayed without any screen, and the session ends up holding
        // that parent's two children.
        saveLogin("13800000002", "123456", 0);
        assertEquals(ParentsAndTeacherActivity.class.getName(), welcomeLeadsTo());
        assertEquals(2, WjxApp.getWjxApp().getStudentBeanArrayList().size());
        // Both logins run in one test; overwriting the preferences switches the next start to the
        // teacher account.
        saveLogin("13900000002", "123456", 1);
        assertEquals(ParentsAndTeacherActivity.class.getName(), welcomeLeadsTo());
        assertEquals("302", WjxApp.getWjxApp().getUserID());
        // The teacher's course setting arrives after the main screen has opened, so it is polled
        // for rather than asserted at once.
        waitFor(() -> WjxApp.getWjxApp().getOpenall_course() == 1);
    }

    @Test
    public void aRefusedOrOfflineSavedLoginGoesToTheLoginScreen() {
        // A saved password that the server now refuses sends the user to the login screen instead.
        saveLogin("13800000001", "changed", 0);
        assertEquals(LoginActivity.class.getName(), welcomeLeadsTo());
        saveLogin("13800000001", "123456", 0);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the device look offline, so even a correct saved login
        // cannot be replayed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(LoginActivity.class.getName(), welcomeLeadsTo());
        // The default is true, so this passes only if the failed start stored false for the
        // saved-login flag.
        assertEquals(false, ShareUtil.getDataFromShare(app, ShareUtil.ISLOGIN, true));
    }

    @Test
    public void parentLoginStoresTheSessionAndOpensTheMainScreen() {
        // The third argument selects the teacher role; false signs in as a parent.
        LoginActivity login = login("13800000001", "123456", false);
        // Sign-in waits on the server's answer, so the test polls until the login screen closes
        // itself.
        waitFor(login::isFinishing);
        assertEquals(ParentsAndTeacherActivity.class.getName(), nextStarted().getComponent().getClassName());
        WjxApp session = WjxApp.getWjxApp();
        assertEquals("201", session.getUserID());
        assertEquals("王小明", session.getStudentBeanArrayList().get(0).getName());
        // Each default is the opposite of the expected value, so a key that was never written
        // fails the assertion.
        assertEquals(true, ShareUtil.getDataFromShare(app, ShareUtil.ISLOGIN, false));
        assertEquals(0, ShareUtil.getDataFromShare(app, ShareUtil.ISTEACHER, -1));
    }

    @Test
    public void teacherLoginAlsoFetchesTheClassLists() {
        LoginActivity login = login("13900000001", "123456", true);
        // The class and course lists come in after the login screen closes, so the test waits for
        // both conditions together.
        waitFor(() -> login.isFinishing() && WjxApp.getWjxApp().getCourseListArray() != null);
        assertEquals(ParentsAndTeacherActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, WjxApp.getWjxApp().getIsTeacher());
        // This teacher account teaches two distinct courses, and the array holds each course once.
        assertEquals(2, WjxApp.getWjxApp().getTeacherCourseArray().length());
    }

    @Test
    public void missingFieldsAndRefusalsShowTheirMessageAndStay() {
        // Both empty-field checks are asserted straight after the call, without waiting: the
        // message shows and the screen stays open.
        assertFalse(login("", "123456", false).isFinishing());
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        assertFalse(login("13800000001", "", false).isFinishing());
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        LoginActivity refused = login("13800000001", "654321", false);
        // A wrong password is refused only once the server answers, so the test waits for the
        // toast text.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());
        // No activity is started after a refusal.
        assertTrue(nextStarted() == null);
    }
}
