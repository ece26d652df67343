package com.example.hedingding.ui;

import static com.example.hedingding.TestSupport.nextStarted;
import static com.example.hedingding.TestSupport.signIn;
import static com.example.hedingding.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.example.hedingding.R;

import backend.SchoolServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        SchoolServer.start();
    }

    @Test
    public void noticeTickerShowsTheNewestNotice() {
        signIn("13800000001", false);
        ParentsAndTeacherActivity main = Robolectric.buildActivity(ParentsAndTeacherActivity.class).setup().get();
        TextView title = (TextView) main.findViewById(R.id.noticeTitleTV);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("寒假安排", title.getText().toString());
    }
}
