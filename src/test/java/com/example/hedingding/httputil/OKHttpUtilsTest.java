/*
 * Exercises the OKHttpUtils get, form-post and file-upload calls against a server started before
 * each test. The asynchronous calls report through a Recorder, which logs which of its three
 * callbacks ran and keeps the parsed value, the calling thread and any error response. The test
 * polls the Recorder's event list with waitFor. Each Recorder is an anonymous subclass, so its
 * type argument stays readable at runtime through the generic superclass. The assertions show that
 * this target type decides whether the body is parsed into a bean or passed on as raw text.
 */
package com.example.hedingding.httputil;

import static com.example.hedingding.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.example.hedingding.databean.NoticeAll;
import com.example.hedingding.databean.ParentsLoginBean;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.UrlUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.SchoolServer;
import okhttp3.Call;
import okhttp3.Response;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OKHttpUtilsTest {

    private SchoolServer server;

    /**
     * Callbacks run on the main thread or a worker thread while the test thread reads, so the
     * events list is copy-on-write and the single fields are volatile.
     */
    static class Recorder<T> extends BaseCallBack<T> {
        final List<String> events = new CopyOnWriteArrayList<>();
        volatile T result;
        volatile Thread thread;
        volatile Response response;

        @Override
        public void onSuccess(Call call, T t) {
            result = t;
            // Records which thread delivered the success, so a test can check main-thread versus
            // background delivery.
            thread = Thread.currentThread();
            events.add("success");
        }

        @Override
        public void onError(Call call, Response response) {
            this.response = response;
            events.add("error");
        }

        @Override
        public void onFailure(Call call, Exception e) {
            events.add("failure");
        }
    }

    @Before
    public void setUp() throws Exception {
        server = SchoolServer.start();
    }

    /**
     * A teacher login form, marked as a teacher with isteacher "1". Both form-post tests send it
     * to the same Login action.
     */
    private static Map<String, String> teacherLogin() {
        Map<String, String> form = new HashMap<>();
        form.put("mobile", "13900000001");
        form.put("password", "123456");
        form.put("isteacher", "1");
        return form;
    }

    @Test
    public void getOnMainParsesTheBeanOnTheMainThread() {
        Recorder<ParentsLoginBean> recorder = new Recorder<ParentsLoginBean>() {
        };
        // The 0 after the password marks a parent login, and the answer is parsed into
        // ParentsLoginBean.
        OKHttpUtils.getInstance().doGetOnMain(UrlUtil.getLoginUrl("13800000001", "123456", 0, 0, "dev"), false, recorder);
        waitFor(() -> !recorder.events.isEmpty());
        assertEquals(Arrays.asList("success"), recorder.events);
        assertEquals("王芳", recorder.result.getParents().getName());
        // The OnMain variant delivers onSuccess on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), recorder.thread);
    }

    @Test
    public void formPostOnThreadGivesAStringTargetTheRawTextOffTheMainThread() {
        Recorder<String> recorder = new Recorder<String>() {
        };
        OKHttpUtils.getInstance().doPostOnThread(Globals.DOMAIN + "index.php?r=webInterface/Login", false, teacherLogin(), recorder);
        waitFor(() -> !recorder.events.isEmpty());
        // The body is passed as the assertion message, so a failure prints the raw text that was
        // received.
        assertTrue(recorder.result, recorder.result.startsWith("{\"state\":200,\"id\":\"301\""));
        // The OnThread variant delivers on a thread other than the main one.
        assertNotSame(Looper.getMainLooper().getThread(), recorder.thread);
    }

    @Test
    public void isHeaderWrapsTheAnswerAsData() {
        Recorder<String> recorder = new Recorder<String>() {
        };
        // With the header flag true, the server's JSON comes back nested under a "data" key. That
        // is why the text starts with {"data":{"state":200 and ends with two closing braces.
        OKHttpUtils.getInstance().doPostOnMian(Globals.DOMAIN + "index.php?r=webInterface/Login", true, teacherLogin(), recorder);
        waitFor(() -> !recorder.events.isEmpty());
        assertTrue(recorder.result.startsWith("{\"data\":{\"state\":200"));
        assertTrue(recorder.result.endsWith("}}"));
    }

    @Test
    public void getOnThreadSendsANon2xxAnswerToOnError() {
        Recorder<String> recorder = new Recorder<String>() {
        };
        // An unknown action gets a 404. That goes to onError with the response, not to onFailure.
        OKHttpUtils.getInstance().doGetOnThread(Globals.DOMAIN + "index.php?r=webInterface/NoSuchAction", false, recorder);
        waitFor(() -> !recorder.events.isEmpty());
        assertEquals(Arrays.asList("error"), recorder.events);
        assertEquals(404, recorder.response.code());
    }

    @Test
    public void malformedJsonReachesOnFailureOnlyOnEitherThread() {
        Recorder<NoticeAll> onMain = new Recorder<NoticeAll>() {
        };
        Recorder<NoticeAll> onThread = new Recorder<NoticeAll>() {
        };
        // the snapshots answer is a list, not the object NoticeAll expects
        String url = Globals.DOMAIN + "index.php?r=WebInterface/FaceRead&DeviceId=13700000001";
        // Both requests are sent at once, so the main-thread and worker-thread paths are checked
        // against the same answer.
        OKHttpUtils.getInstance().doGetOnMain(url, false, onMain);
        OKHttpUtils.getInstance().doGetOnThread(url, false, onThread);
        // A fixed half-second wait is used instead of waiting for the first event. This lets any
        // second callback arrive too, so the check for exactly one "failure" means neither path
        // also reported success or error.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(Arrays.asList("failure"), onMain.events);
        assertEquals(Arrays.asList("failure"), onThread.events);
    }

    @Test
    public void fileUploadSendsTheHeadersAndReturnsTheAnswerOrEmpty() throws Exception {
        File picture = File.createTempFile("notice", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        Map<String, String> headers = new HashMap<>();
        headers.put("type", "notice");
        headers.put("id", "41");
        headers.put("teacherid", "301");
        // This upload is synchronous: it returns the answer string directly instead of using a
        // callback. The three headers go with the file.
        String answer = OKHttpUtils.getInstance().doPostFileOnThread(UrlUtil.getPostNoticePicURL(), "binary/octet-stream", picture.getPath(), headers);
        assertEquals("{\"success\":true}", answer);
        // The server recorded an upload size of 3, which matches the three bytes written to the
        // temp file.
        assertEquals(3, server.data().getAsJsonArray("uploads").get(0).getAsJsonObject().get("size").getAsInt());
        // A path that does not exist gives an empty string instead of throwing.
        assertEquals("", OKHttpUtils.getInstance().doPostFileOnThread(UrlUtil.getPostNoticePicURL(), "binary/octet-stream", "/no/such/file", headers));
    }
}
