package com.example.hedingding.ui;

import static com.example.hedingding.TestSupport.nextStarted;
import static com.example.hedingding.TestSupport.signIn;
import static com.example.hedingding.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.hedingding.WjxApp;

import backend.SchoolServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        SchoolServer.start();
    }

    @Test
    public void teacherSignInStoresTheSessionAndClassLists() {
        signIn("13900000001", true);
        WjxApp app = WjxApp.getWjxApp();
        assertEquals("301", app.getUserID());
        assertEquals(2, app.getTeacherListArray().length());
    }
}
