/*
 * Robolectric tests of the class-circle chat on the IM service, against a school backend started
 * before every test. Signing in connects the user and fills the IM group and user info from that
 * user's circles. The tests walk from the main screen through the home-school tab and conversation
 * list into a group chat, then through its settings to the member picker, which creates or extends
 * a discussion. open checks that the manifest routes each started intent to the expected screen,
 * builds it, and idles the main looper. A stubbed last-known GPS fix lets the map screen answer
 * location requests.
 */
package com.example.hedingding.ui;

import static com.example.hedingding.TestSupport.nextStarted;
import static com.example.hedingding.TestSupport.signIn;
import static com.example.hedingding.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;

import backend.SchoolServer;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    /**
     * Kept so tests can read and change the backend's stored records, which come back as JSON
     * objects.
     */
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = SchoolServer.start();
    }

    /**
     * Signs in, opens the main screen and waits until the IM service knows the circle.
     */
    private static ParentsAndTeacherActivity mainWithCircle(String mobile, boolean teacher, String groupID) {
        signIn(mobile, teacher);
        ParentsAndTeacherActivity main = Robolectric.buildActivity(ParentsAndTeacherActivity.class).setup().get();
        // Group info is available only once the connection and the info from the circles are
        // ready.
        waitFor(() -> RongIM.getInstance().getGroupInfo(groupID) != null);
        waitFor(() -> mobile.equals(RongIM.getInstance().getCurrentUserId()));
        // Drains the intents the main screen started on its own, so later calls see only what the
        // test triggers.
        while (nextStarted() != null) {
            // what the main screen opened by itself
        }
        return main;
    }

    /**
     * The next screen started, checked to be the one the manifest routes its intent to.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        Intent intent = nextStarted();
        // Resolving through the package manager makes a wrong intent or manifest entry fail here,
        // even though the class is then built directly.
        assertEquals(screen.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs the work posted during setup, such as loading lists, before the screen is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.toolBarTitle)).getText().toString();
    }

    private static List<Object> rows(ListView list) {
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compares adapter items as data rather than views, so rows need not be laid out.
            rows.add(list.getAdapter().getItem(i));
        }
        return rows;
    }

    /**
     * The home-school tab, its class circle list, and the chat of the list's first row.
     */
    private static RCConversationActivity firstChatOfTheCircleList(String mobile, boolean teacher) {
        // Waits for circle 11, the one the list's first row is expected to be.
        ParentsAndTeacherActivity main = mainWithCircle(mobile, teacher, "11");
        main.findViewById(R.id.bang).performClick();
        open(HomeSchoolEduActivity.class).findViewById(R.id.toolBarRightLayout).performClick();
        RCConversationListActivity list = open(RCConversationListActivity.class);
        // The conversation list is the ListView of a fragment inside the list screen.
        ListView conversations = (ListView) list.getSupportFragmentManager().findFragmentById(R.id.conversationList).getView();
        assertEquals("一年级1班", conversations.getAdapter().getItem(0));
        conversations.performItemClick(null, 0, 0);
        return open(RCConversationActivity.class);
    }

    /**
     * In a chat, its settings' members, then the choice of the friends at those rows.
     */
    private static List<Object> chooseInSettings(RCConversationActivity chat, List<Object> members, int... picks) {
        chat.findViewById(R.id.toolBarRightLayout).performClick();
        ConversationSettingActivity settings = open(ConversationSettingActivity.class);
        assertEquals(members, rows((ListView) settings.findViewById(R.id.choiceListView)));
        // From the settings, the toolbar action opens the friend picker.
        settings.findViewById(R.id.toolBarRightLayout).performClick();
        RCDiscussMemberSelectActivity select = open(RCDiscussMemberSelectActivity.class);
        ListView friends = (ListView) select.findViewById(R.id.member_select_list_lv);
        for (int pick : picks) {
            // The child view at pick is passed along, so only rows that are already laid out can
            // be picked.
            friends.performItemClick(friends.getChildAt(pick), pick, pick);
        }
        select.findViewById(R.id.toolBarRightLayout).performClick();
        // Confirming finishes the picker asynchronously.
        waitFor(select::isFinishing);
        // Whether settings and chat closed tells the caller if the pick made a new discussion
        // (both stay open) or extended the current one (both close).
        return Arrays.asList(settings.isFinishing(), chat.isFinishing());
    }

    @Test
    public void signInConnectsAndTheProvidersAnswerFromTheCircles() {
        mainWithCircle("13800000001", false, "11");
        String token = WjxApp.getToken();
        // A token issued at sign-in is stored on the parent's record and begins with the mobile
        // number and "|".
        assertEquals(token, server.find("parents", "id", "201").get("rctoken").getAsString());
        assertTrue(token.startsWith("13800000001|"));
        assertEquals("一年级1班", RongIM.getInstance().getGroupInfo("11").getName());
        assertEquals("李红", RongIM.getInstance().getUserInfo("13900000001").getName());

        // a stored token connects as it is; the later user's circles replace the first's
        server.find("teachers", "id", "302").addProperty("rctoken", "13900000002|stored");
        mainWithCircle("13900000002", true, "12");
        // The token stored on the record is used as it is, with no new one issued.
        assertEquals("13900000002|stored", WjxApp.getToken());
        assertEquals("三年级2班", RongIM.getInstance().getGroupInfo("12").getName());
        // The earlier user's group and contacts no longer answer after the second sign-in.
        assertNull(RongIM.getInstance().getGroupInfo("11"));
        assertNull(RongIM.getInstance().getUserInfo("13800000001"));
        assertEquals("陈刚", RongIM.getInstance().getUserInfo("13800000002").getName());
    }

    private static void say(RCConversationActivity chat, String text) {
        ((EditText) chat.findViewById(android.R.id.edit)).setText(text);
        // The edit field and button1 are the chat's input and send controls.
        chat.findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void aParentAndATeacherChatInTheClassGroupAndSendAPlace() {
        // The parent's message is sent first, so the teacher's chat shows it before the teacher's
        // replies.
        say(firstChatOfTheCircleList("13800000001", false), "明天几点到校？");
        RCConversationActivity chat = firstChatOfTheCircleList("13900000001", true);
        assertEquals("一年级1班", title(chat));
        say(chat, "七点五十");
        lastKnownLocation();
        // button2 sends a place; the stubbed fix is set up just before, so the map screen can
        // answer at once.
        chat.findViewById(android.R.id.button2).performClick();
        assertTrue(open(BaiDuMapActivity.class).isFinishing());
        // Each row is the sender's name and the text; the place row shows the fix's latitude and
        // longitude.
        assertEquals(Arrays.<Object>asList("王芳：明天几点到校？", "李红：七点五十", "李红：[位置] 29.56,106.55"),
                rows((ListView) chat.findViewById(android.R.id.list)));
    }

    @Test
    public void checkedFriendsMakeADiscussionOfTheirCreatorThenJoinIt() {
        List<Object> closed = chooseInSettings(firstChatOfTheCircleList("13900000001", true), Arrays.<Object>asList("王芳", "陈刚", "李红"), 0);
        // Picking friend 0 in a group chat makes a new discussion, so settings and chat stay open
        // and the discussion opens next.
        assertEquals(Arrays.<Object>asList(false, false), closed);
        RCConversationActivity discussion = open(RCConversationActivity.class);
        assertEquals("讨论组", title(discussion));
        String id = discussion.getIntent().getData().getQueryParameter("targetId");
        // Members are the creator followed by the picked friend.
        assertEquals(Arrays.asList("13900000001", "13800000001"), RongIMClient.getInstance().getDiscussionMembers(id));

        // the picker offers the circles' others: 陈刚, 赵强; a Turkish phone still opens the settings
        Locale.setDefault(new Locale("tr"));
        closed = chooseInSettings(discussion, Arrays.<Object>asList("王芳", "李红"), 1);
        // Picking from inside a discussion adds to it, closes settings and chat, and reopens the
        // same discussion.
        assertEquals(Arrays.<Object>asList(true, true), closed);
        assertEquals(Arrays.asList("13900000001", "13800000001", "13900000002"), RongIMClient.getInstance().getDiscussionMembers(id));
        assertEquals(id, open(RCConversationActivity.class).getIntent().getData().getQueryParameter("targetId"));

        // a user not in it does not see it
        mainWithCircle("13800000002", false, "11");
        // The conversation count of 2 for this user excludes the discussion.
        assertEquals(2, RongIMClient.getInstance().getConversationList().size());
    }

    @Test
    public void locationRequestGetsTheLastKnownLocationOrFails() {
        // Collects each callback outcome in order: a Location on success, the message on failure.
        final List<Object> answers = new ArrayList<>();
        RongIM.LocationProvider.LocationCallback callback = new RongIM.LocationProvider.LocationCallback() {
            @Override
            public void onSuccess(Location location) {
                answers.add(location);
            }

            @Override
            public void onFailure(String message) {
                answers.add(message);
            }
        };
        Context app = RuntimeEnvironment.getApplication();
        RongIM.getLocationProvider().onStartLocation(app, callback);
        assertTrue(open(BaiDuMapActivity.class).isFinishing());
        // With no fix stubbed, the map screen finishes at once and the failure message is the only
        // answer.
        assertEquals(Arrays.<Object>asList("未获取到位置"), answers);

        lastKnownLocation();
        RongIM.getLocationProvider().onStartLocation(app, callback);
        assertTrue(open(BaiDuMapActivity.class).isFinishing());
        // The second request gets the stubbed fix, added after the first answer.
        assertEquals(29.56, ((Location) answers.get(1)).getLatitude(), 1e-9);
    }

    private static void lastKnownLocation() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(29.56);
        fix.setLongitude(106.55);
        // Stubs the GPS provider's last known fix that the location request and the chat's place
        // row read.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }
}
