/*
 * Checks the advertisement and attendance manager singletons against a server started before each
 * test. One shared recorder list collects each callback's payload or error message. Each test
 * sends a request and waits until the list reaches the expected size, and only then sends the next
 * one, so entries can be read by position. Tests change server.data() before querying to shape
 * what the managers receive.
 */
package com.example.hedingding.httputil;

import static com.example.hedingding.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.example.hedingding.WjxApp;
import com.example.hedingding.databean.AttendanceBean;
import com.example.hedingding.httputil.callback.MBcallback;
import com.example.hedingding.httputil.manager.AdvertisementManager;
import com.example.hedingding.httputil.manager.AttendanceManager;
import com.example.hedingding.httputil.model.AdvertisementModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.SchoolServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

    private SchoolServer server;
    /**
     * The list is copy-on-write because callbacks may add to it from a network thread while the
     * test thread polls its size inside waitFor.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = SchoolServer.start();
    }

    /**
     * Success stores the parsed value and error stores the message string in the same list, so a
     * test tells the two apart by what it casts the entry to.
     */
    private <T> MBcallback.MBdataCallBack<T> recorder() {
        return new MBcallback.MBdataCallBack<T>() {
            @Override
            public void onSuccess(T t) {
                results.add(t);
            }

            @Override
            public void onError(String errorMessage) {
                results.add(errorMessage);
            }
        };
    }

    @Test
    public void advertisementOfTheUsersSchoolSlotOrNone() {
        // The school ID set on the app singleton decides which school's ad slots are asked for.
        // For school "s1", slot "5" has an image and slot "1" comes back with an empty image
        // string.
        WjxApp.getWjxApp().setSchoolID("s1");
        AdvertisementManager.getInstance().queryAdvertisement("5", this.<AdvertisementModel>recorder());
        // Waiting before the second query keeps the slot 5 answer at index 0 and the slot 1 answer
        // at index 1.
        waitFor(() -> results.size() == 1);
        AdvertisementManager.getInstance().queryAdvertisement("1", this.<AdvertisementModel>recorder());
        waitFor(() -> results.size() == 2);
        assertEquals(server.url("img/ad5.png"), ((AdvertisementModel) results.get(0)).getImg());
        assertEquals("", ((AdvertisementModel) results.get(1)).getImg());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void snapshotsGetTheirDayNames() {
        // There are two snapshots, with week "3" first and week "0" second. The assertion expects
        // the day names in the same order, so week 0 is mapped to the Sunday name and is not
        // treated as out of range.
        JsonArray faces = JsonParser.parseString("[{\"PicName\":\"a\",\"SnapTime\":\"t\",\"week\":\"3\",\"access\":\"进校\",\"img_url\":\"u\"},"
                + "{\"PicName\":\"b\",\"SnapTime\":\"t\",\"week\":\"0\",\"access\":\"出校\",\"img_url\":\"u\"}]").getAsJsonArray();
        // Stores this array under a device number of its own in the server's faces object, so the
        // seeded devices stay untouched.
        server.data().getAsJsonObject("faces").add("13700000009", faces);
        AttendanceManager.getInstance().queryAttendanceDate("13700000009", this.<List<AttendanceBean>>recorder());
        waitFor(() -> results.size() == 1);
        List<AttendanceBean> list = (List<AttendanceBean>) results.get(0);
        assertEquals(Arrays.asList("星期三", "星期天"), Arrays.asList(list.get(0).getWeek(), list.get(1).getWeek()));
    }

    @Test
    public void aMissingKeyGivesZero() {
        // Removes the "access" key from the second snapshot of the seeded device. The expected
        // single entry is then the error message "0", not a bean list.
        server.data().getAsJsonObject("faces").getAsJsonArray("13700000001").get(1).getAsJsonObject().remove("access");
        AttendanceManager.getInstance().queryAttendanceDate("13700000001", this.<List<AttendanceBean>>recorder());
        waitFor(() -> results.size() == 1);
        assertEquals(Arrays.asList("0"), results);
    }
}
