/*
 * Drives each MVP model implementation against a server started before each test. The listeners
 * append whatever they receive, whether a bean, a message or a code, to one shared list. Tests
 * wait on the list size and then read entries by index, so each follow-up call is made only after
 * the previous answer has arrived. Several tests also check side effects on the server through
 * server.data() or server.find, such as bound device tokens, stored uploads and a changed student
 * status. Some tests also read state that a model left on the WjxApp singleton.
 */
package com.example.hedingding.mvp;

import static com.example.hedingding.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.GroupFriend;
import com.example.hedingding.databean.OrderDetailsBean;
import com.example.hedingding.databean.OrderListData;
import com.example.hedingding.databean.ParentsLoginBean;
import com.example.hedingding.databean.ShopData;
import com.example.hedingding.databean.SortModel;
import com.example.hedingding.databean.StuSetInfo;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.databean.TeacherChoiceStu;
import com.example.hedingding.databean.TeacherLoginBean;
import com.example.hedingding.databean.TeacherNotice;
import com.example.hedingding.databean.TeacherSetInfo;
import com.example.hedingding.mvp.contract.ContactContract;
import com.example.hedingding.mvp.contract.LoginContract;
import com.example.hedingding.mvp.contract.MainContract;
import com.example.hedingding.mvp.contract.NoticeContract;
import com.example.hedingding.mvp.contract.OrderDetailsContract;
import com.example.hedingding.mvp.contract.OrderListContract;
import com.example.hedingding.mvp.contract.PersonInfoContract;
import com.example.hedingding.mvp.contract.PostInfoContract;
import com.example.hedingding.mvp.contract.PublicChoiceContract;
import com.example.hedingding.mvp.contract.WelcomeContract;
import com.example.hedingding.mvp.contract.WjxShopContract;
import com.example.hedingding.mvp.model.modelImp.ContactModelImp;
import com.example.hedingding.mvp.model.modelImp.LoginModelImp;
import com.example.hedingding.mvp.model.modelImp.MainModelImp;
import com.example.hedingding.mvp.model.modelImp.NoticeModelImp;
import com.example.hedingding.mvp.model.modelImp.OrderDetailsModelImp;
import com.example.hedingding.mvp.model.modelImp.OrderListModelImp;
import com.example.hedingding.mvp.model.modelImp.PChoiceModelImp;
import com.example.hedingding.mvp.model.modelImp.PersonInfoModelImp;
import com.example.hedingding.mvp.model.modelImp.PostInfoModelImp;
import com.example.hedingding.mvp.model.modelImp.WelcomeModelImp;
import com.example.hedingding.mvp.model.modelImp.WjxShopModelImp;
import com.example.hedingding.util.UrlUtil;
import com.example.hedingding.WjxApp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.SchoolServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    private SchoolServer server;
    /**
     * Listeners are called from network or main threads while the test thread polls, so the list
     * is copy-on-write.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = SchoolServer.start();
    }

    /**
     * loginSuccess stores the bean and loginFailure stores the failure text, so a String entry
     * means the login was refused.
     */
    private LoginContract.LoginListener loginListener() {
        return new LoginContract.LoginListener() {
            @Override
            public void loginSuccess(BaseBean baseBean) {
                results.add(baseBean);
            }

            @Override
            public void loginFailure(String failType) {
                results.add(failType);
            }
        };
    }

    /**
     * Each call creates a separate four-byte temp file, which gives the upload tests a real
     * readable path.
     */
    private File picture() throws Exception {
        File file = File.createTempFile("pic", ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        return file;
    }

    /**
     * The object is read fresh on each call, so a waitFor poll sees a token the model binds after
     * the login answer.
     */
    private JsonObject devicetokens() {
        return server.data().getAsJsonObject("devicetokens");
    }

    @Test
    public void parentLoginSucceedsAndBindsThePushToken() {
        // The final 0 asks for a parent login, matching the 0 flag in the URL.
        new LoginModelImp(loginListener()).login(UrlUtil.getLoginUrl("13800000001", "123456", 0, 0, "dev"), 0);
        // The test waits for both the listener entry and the token bound under parent id 201,
        // because the binding can finish after the listener has fired.
        waitFor(() -> !results.isEmpty() && devicetokens().has("201"));
        ParentsLoginBean bean = (ParentsLoginBean) results.get(0);
        assertEquals("201", bean.getParents().getId());
        assertEquals("一年级1班", bean.getStudent().get(0).getClassname());
        // The token stored on the server must equal the device token the app holds.
        assertEquals(WjxApp.getDeviceToken(), devicetokens().get("201").getAsString());
    }

    @Test
    public void teacherLoginSucceedsAndWrongPasswordShowsTheServersMessage() {
        LoginModelImp model = new LoginModelImp(loginListener());
        // Role 1 is a teacher, so the success entry is a TeacherLoginBean.
        model.login(UrlUtil.getLoginUrl("13900000001", "123456", 1, 0, "dev"), 1);
        waitFor(() -> results.size() == 1 && devicetokens().has("301"));
        assertEquals("李红", ((TeacherLoginBean) results.get(0)).getName());
        // The same model instance is reused with a wrong password. The first wait makes sure index
        // 1 belongs to this second call.
        model.login(UrlUtil.getLoginUrl("13900000001", "bad", 1, 0, "dev"), 1);
        waitFor(() -> results.size() == 2);
        // The failure carries the server's own message text.
        assertEquals("账号或密码错误", results.get(1));
    }

    @Test
    public void welcomeModelLogsInSilentlyOrReportsFailure() {
        // This listener's failure has no message, so it records the fixed marker "failure".
        WelcomeContract.WelcomeListener listener = new WelcomeContract.WelcomeListener() {
            @Override
            public void loginSuccess(BaseBean baseBean) {
                results.add(baseBean);
            }

            @Override
            public void loginFailure() {
                results.add("failure");
            }
        };
        WelcomeModelImp model = new WelcomeModelImp(listener);
        model.login(UrlUtil.getLoginUrl("13800000002", "123456", 0, 0, "dev"), 0);
        waitFor(() -> results.size() == 1);
        // This parent account has two children in its student list.
        assertEquals(2, ((ParentsLoginBean) results.get(0)).getStudent().size());
        // The same account with a different password fails with no message passed on.
        model.login(UrlUtil.getLoginUrl("13800000002", "654321", 0, 0, "dev"), 0);
        waitFor(() -> results.size() == 2);
        assertEquals("failure", results.get(1));
    }

    private PersonInfoContract.PersonInfoListener personInfoListener() {
        return new PersonInfoContract.PersonInfoListener() {
            @Override
            public void successGetInfo(BaseBean obj) {
                results.add(obj);
            }

            @Override
            public void failureGetInfo(String msg) {
                results.add(msg);
            }
        };
    }

    @Test
    public void personInfoModelReadsAStudentAndATeacher() {
        PersonInfoModelImp model = new PersonInfoModelImp(personInfoListener());
        // The first argument of getSettingInfo and the second of getPersonInfo choose student (0)
        // or teacher (1). The result is parsed into StuSetInfo or TeacherSetInfo to match.
        model.getPersonInfo(UrlUtil.getSettingInfo(0, "101"), 0);
        waitFor(() -> results.size() == 1);
        StuSetInfo student = (StuSetInfo) results.get(0);
        assertEquals("1班", student.getClassX());
        // Gender comes back as the string "0", not a number.
        assertEquals("0", student.getGender());
        model.getPersonInfo(UrlUtil.getSettingInfo(1, "301"), 1);
        waitFor(() -> results.size() == 2);
        TeacherSetInfo teacher = (TeacherSetInfo) results.get(1);
        assertEquals("数学", teacher.getClass_teacher_course().get(1).getCourse());
    }

    @Test
    public void choiceModelLoadsTheStudentsOfAClass() {
        // The target class is passed in, so the same model can parse into TeacherChoiceStu for
        // this class list.
        new PChoiceModelImp().getChoiceData(UrlUtil.getStudentList("11"), true, TeacherChoiceStu.class, new PublicChoiceContract.ChoiceTaskListener() {
            @Override
            public void successGetListData(BaseBean data) {
                results.add(data);
            }

            @Override
            public void errorGetListData(String err_msg) {
                results.add(err_msg);
            }
        });
        waitFor(() -> !results.isEmpty());
        List<TeacherChoiceStu.StuInfo> students = ((TeacherChoiceStu) results.get(0)).getData();
        // Students are expected in the server's order, 101 then 102.
        assertEquals(Arrays.asList("101", "102"), Arrays.asList(students.get(0).getId(), students.get(1).getId()));
    }

    @Test
    public void orderModelsListOrdersAndShowDetailsOrTheirFailure() {
        // The list and details models share the results list. The list request goes out at once,
        // and the details are asked for only after the list answer has arrived.
        new OrderListModelImp(new OrderListContract.OrderListener() {
            @Override
            public void successGetData(OrderListData bean) {
                results.add(bean);
            }

            @Override
            public void failureGetData(String message) {
                results.add(message);
            }
        }).getOrderList(UrlUtil.getOrderListUrl("301"), false);
        OrderDetailsModelImp details = new OrderDetailsModelImp(new OrderDetailsContract.OrderDetailsListener() {
            @Override
            public void success(OrderDetailsBean bean) {
                // Only the product name is recorded, so a success and a failure both compare as
                // plain strings.
                results.add(bean.getData().getName());
            }

            @Override
            public void failure(String message) {
                results.add(message);
            }
        });
        waitFor(() -> results.size() == 1);
        assertEquals("王小明", ((OrderListData) results.get(0)).getData().get(0).getStudentname());
        // Order 31 exists and gives the package name. Order 39 does not, and gives the fixed
        // details-failure message.
        details.getData(UrlUtil.getOrderDetailsUrl("31"));
        waitFor(() -> results.size() == 2);
        details.getData(UrlUtil.getOrderDetailsUrl("39"));
        waitFor(() -> results.size() == 3);
        assertEquals(Arrays.asList("平安校园套餐", "获取商品详情失败"), results.subList(1, 3));
    }

    private NoticeContract.GetAndSendNoticeListener noticeListener() {
        return new NoticeContract.GetAndSendNoticeListener() {
            @Override
            public void successSendNotice() {
                results.add("sent");
            }

            @Override
            public void failureSendNotice(String message) {
                results.add(message);
            }

            @Override
            public void successGetSendNotice(TeacherNotice teacherNotice) {
                results.add(teacherNotice);
            }

            @Override
            public void failureGetSendNotice(String message) {
                results.add(message);
            }
        };
    }

    @Test
    public void noticeModelSendsWithAndWithoutPicturesAndListsTheSent() throws Exception {
        NoticeModelImp model = new NoticeModelImp(noticeListener());
        // The app's user ID is set to the same teacher as the form's teacherid.
        WjxApp.getWjxApp().setUserID("301");
        Map<String, String> params = new HashMap<>();
        params.put("teacherid", "301");
        params.put("title", "运动会");
        params.put("content", "下周一举行运动会。");
        // A null picture list sends the form alone.
        model.sendNotice(UrlUtil.getSendNoticeUrl(), params, null);
        waitFor(() -> results.size() == 1);
        // Two picture paths are sent. Afterwards the server holds exactly two uploads, so the
        // first, picture-less send uploaded nothing.
        model.sendNotice(UrlUtil.getSendNoticeUrl(), params, new ArrayList<>(Arrays.asList(picture().getPath(), picture().getPath())));
        waitFor(() -> results.size() == 2);
        assertEquals(Arrays.asList("sent", "sent"), results);
        assertEquals(2, server.data().getAsJsonArray("uploads").size());
        // A picture path that cannot be read makes the whole send fail with the failure message
        // instead of "sent".
        model.sendNotice(UrlUtil.getSendNoticeUrl(), params, new ArrayList<>(Arrays.asList("/no/such/picture")));
        waitFor(() -> results.size() == 3);
        assertEquals("发送失败", results.get(2));
        // The first sent notice is a seeded one and the second is the title just sent.
        model.getAlreadySendNotice(UrlUtil.getSentNoticeUrl("301"));
        waitFor(() -> results.size() == 4);
        List<TeacherNotice.NoticeBean> sent = ((TeacherNotice) results.get(3)).getData();
        assertEquals(Arrays.asList("家长会通知", "运动会"), Arrays.asList(sent.get(0).getTitle(), sent.get(1).getTitle()));
    }

    /**
     * The IM callbacks record only their integer code. The circle callbacks record the group list
     * or the message.
     */
    private MainContract.MainListener mainListener() {
        return new MainContract.MainListener() {
            @Override
            public void successInCircle(List<GroupFriend> groupFriends) {
                results.add(groupFriends);
            }

            @Override
            public void failureInCircle(String message) {
                results.add(message);
            }

            @Override
            public void successRong(int code, String message) {
                results.add(code);
            }

            @Override
            public void failureRong(int code, String message) {
                results.add(code);
            }
        };
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mainModelBuildsTheCircleGroupsFromTheClassFriends() {
        // Maps class id "11" to the display name that becomes the group's name.
        HashMap<String, String> names = new HashMap<>();
        names.put("11", "一年级1班");
        // The last argument is the JSON body listing the class ids to fetch friends for.
        new MainModelImp(mainListener()).getCircleModel(UrlUtil.CLASSFRIENDSURL, false, names, "{\"classids\":[\"11\"]}");
        waitFor(() -> !results.isEmpty());
        List<GroupFriend> groups = (List<GroupFriend>) results.get(0);
        assertEquals("一年级1班", groups.get(0).getGroupName());
        // two parents' children and one teacher
        assertEquals(Arrays.asList("13800000001", "13800000002", "13900000001"),
                Arrays.asList(groups.get(0).getFriends().get(0).getMobile(), groups.get(0).getFriends().get(1).getMobile(),
                        groups.get(0).getFriends().get(2).getMobile()));
        // The model also keeps the same groups on the app singleton.
        assertEquals(groups, WjxApp.getWjxApp().getGroupFriends());
    }

    @Test
    public void mainModelFetchesAnImTokenThenConnectsOrReportsABadOne() {
        // The phone number on the app decides whose IM token is fetched.
        WjxApp.getWjxApp().setPhoneNum("13800000001");
        MainModelImp model = new MainModelImp(mainListener());
        // With an empty token the model gets one first. Two callbacks arrive, with codes 2 and
        // then 0.
        model.connectRongYun(0, "");
        waitFor(() -> results.size() == 2);
        assertEquals(Arrays.asList(2, 0), results);
        // A token that is supplied is used as it is. A bad one gives a single callback with code
        // 4.
        model.connectRongYun(0, "not-a-token");
        waitFor(() -> results.size() == 3);
        assertEquals(4, results.get(2));
        // A number the server does not know, with a null token, gives code 3.
        WjxApp.getWjxApp().setPhoneNum("10000000000");
        model.connectRongYun(0, null);
        waitFor(() -> results.size() == 4);
        assertEquals(3, results.get(3));
    }

    @Test
    public void shopModelGivesThePackagesWithTheMallStatus() {
        WjxShopContract.WjxShopListener listener = new WjxShopContract.WjxShopListener() {
            @Override
            public void success(BaseBean baseBean, int mallstatus) {
                results.add(mallstatus);
                results.add(((ShopData) baseBean).getData().get(0).getName());
            }

            @Override
            public void failure(String errorMessage) {
                results.add(errorMessage);
            }
        };
        // Gson builds a student with only id "102", which is all the shop model is given here.
        StudentBean student = new Gson().fromJson("{\"id\":\"102\"}", StudentBean.class);
        new WjxShopModelImp(listener).loadShopModel(student);
        waitFor(() -> results.size() == 2);
        // Success passes mall status 2 along with the shop data, whose first package name is
        // recorded.
        assertEquals(Arrays.asList(2, "平安校园套餐"), results);
    }

    @Test
    public void postInfoModelPostsTheFormThenTheThreePhotos() throws Exception {
        PostInfoContract.PostInfoListener listener = new PostInfoContract.PostInfoListener() {
            @Override
            public void successPostInfo(String msg) {
                results.add(msg);
            }

            @Override
            public void failurePostInfo(String msg) {
                results.add(msg);
            }
        };
        // The form JSON names the parent and student. The ID card number is also passed separately
        // to postInfo.
        String form = "{\"parentid\":\"201\",\"studentid\":\"101\",\"productname\":\"31\",\"truename\":\"王芳\","
                + "\"idcardnum\":\"500103199001010021\",\"idcardaddr\":\"重庆市渝中区\"}";
        String photo = picture().getPath();
        PostInfoModelImp model = new PostInfoModelImp(listener);
        // The same photo path is given three times, once for each slot.
        model.postInfo(form, "500103199001010021", new String[]{photo, photo, photo});
        waitFor(() -> results.size() == 1);
        assertEquals("提交成功", results.get(0));
        // After success the server holds three uploads, and student 101's mallstatus is 2. So the
        // form and all three photos went through.
        assertEquals(3, server.data().getAsJsonArray("uploads").size());
        assertEquals(2, server.find("students", "id", "101").get("mallstatus").getAsInt());
        // Only the parentid contains "201", so this swaps in a parent who does not match student
        // 101. The server refuses and its message is passed on.
        model.postInfo(form.replace("201", "202"), "500103199001010021", new String[]{photo, photo, photo});
        waitFor(() -> results.size() == 2);
        assertEquals("用户或学生信息有误", results.get(1));
    }

    @Test
    public void contactModelSortsAClassesParentsByPinyinLetter() {
        // Each SortModel is added as a separate entry, so a size of 2 means two contacts came
        // back.
        new ContactModelImp(new ContactContract.ContactListener() {
            @Override
            public void successGet(List<SortModel> sourceDateList) {
                results.addAll(sourceDateList);
            }

            @Override
            public void failure(String failType) {
                results.add(failType);
            }
        }).getContactData(UrlUtil.getContactUrl("301", 1), false, "11");
        waitFor(() -> results.size() == 2);
        SortModel first = (SortModel) results.get(0);
        SortModel second = (SortModel) results.get(1);
        // 陈刚 sorts under C before 王芳 under W
        assertEquals(Arrays.asList("C", "陈刚", "W", "王芳"),
                Arrays.asList(first.getSortLetters(), first.getName(), second.getSortLetters(), second.getName()));
    }
}
