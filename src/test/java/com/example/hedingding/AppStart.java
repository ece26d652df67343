/*
 * Drives the app from the welcome screen to the main one. Each step starts the screen the previous
 * one launched, taken from Robolectric's record of started activities after the main looper has
 * been idled until the record shows an entry. After typing the parent's mobile and password and
 * tapping login, it waits for the main screen's notice title to be filled.
 */
package com.example.hedingding;

import static com.example.hedingding.TestSupport.nextStarted;
import static com.example.hedingding.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hedingding.ui.WelcomeActivity;

import backend.SchoolServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, as the README runs it (not a test): the school server's stand-in on loopback, then
 * the manifest's launcher under Robolectric, through the first use and the login of a seeded
 * parent to the main screen, printing each screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static Activity follow(Intent intent) {
        // setup() creates, starts, resumes and shows the activity, so its views are laid out and
        // clickable on return.
        Activity screen = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The class name comes from the intent's explicit component, which the app's screen
            // starts carry.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Intent awaitNext() {
        // peek leaves the intent in the record and nextStarted then takes it, so the next wait
        // sees only later starts.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return nextStarted();
    }

    @Test
    public void start() throws Exception {
        // The server is started before the welcome screen, so the app's first requests find it
        // listening.
        SchoolServer server = SchoolServer.start();
        System.out.println("school server: " + server.url(""));
        follow(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        Activity firstUse = follow(awaitNext());
        firstUse.findViewById(R.id.startUse).performClick();
        Activity login = follow(awaitNext());
        ((EditText) login.findViewById(R.id.loginMobile)).setText("13800000001");
        ((EditText) login.findViewById(R.id.loginPassword)).setText("123456");
        System.out.println("signing in as 13800000001 (parent)");
        login.findViewById(R.id.loginButton).performClick();
        Activity main = follow(awaitNext());
        TextView notice = (TextView) main.findViewById(R.id.noticeTitleTV);
        // The notice text arrives with a server answer delivered through the main looper, so the
        // test idles until it is filled.
        waitFor(() -> notice.getText().length() > 0);
        System.out.println("newest notice: " + notice.getText());
    }
}
