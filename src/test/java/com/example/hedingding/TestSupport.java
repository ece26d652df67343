package com.example.hedingding;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.example.hedingding.ui.LoginActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * OKHttpUtils and the stand-ins answer through the main looper: a test waits for the answer by
 * idling the main looper until the condition holds.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The next screen started by the app and not yet taken, or null.
     */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Signs in through the login screen with a seeded account (password 123456), waits for the
     * session (a teacher's class lists too) and forgets the screens started so far.
     */
    public static void signIn(String mobile, boolean teacher) {
        final LoginActivity login = login(mobile, "123456", teacher);
        waitFor(login::isFinishing);
        if (teacher) {
            waitFor(() -> WjxApp.getWjxApp().getTeacherListArray() != null);
        }
        while (nextStarted() != null) {
            // the main screen the login opened
        }
    }

    /**
     * The login screen, the sign-in tapped with that mobile and password.
     */
    public static LoginActivity login(String mobile, String password, boolean teacher) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((RadioButton) login.findViewById(teacher ? R.id.loginTeacher : R.id.loginParent)).setChecked(true);
        ((EditText) login.findViewById(R.id.loginMobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.loginPassword)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }
}
