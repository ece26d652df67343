package backend;

import com.example.hedingding.util.Globals;
import com.example.hedingding.util.JiMiApi;
import com.example.hedingding.util.WanQinApi;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import yh.org.shunqinglib.utils.GlobalUtils;

/**
 * Stand-in for the school's server (app-server.example cannot be had here): one HTTP server on
 * loopback that answers the app's requests (index.php?r=webInterface/Action&..., version.php)
 * from the data in school-data.json, computing each answer from that data and the request. What
 * the app posts is stored and read back. "{base}" in the data stands for this server's address.
 * It serves picture.png for every picture (/img/...) and app.apk for the file the version names.
 * It answers the watch services too: the type-4 watches' (under /wanqin), the other devices'
 * (JiMiApi, under /jimi) and the watch vendor's (/interface/...).
 */
public class SchoolServer extends Dispatcher {

    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static SchoolServer instance;

    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    private String base;
    private JsonObject data;

    /**
     * Starts the one server of this process (once), fills it with the seed data afresh and points
     * the app at it.
     */
    public static synchronized SchoolServer start() throws Exception {
        if (instance == null) {
            SERVER_LOG.setLevel(Level.WARNING);
            instance = new SchoolServer();
            instance.server.setDispatcher(instance);
            instance.server.start(InetAddress.getByName("127.0.0.1"), 0);
            instance.base = instance.server.url("/").toString();
        }
        instance.reset();
        Globals.DEBUG_MODE = 0;
        Globals.DOMAIN = instance.base;
        WanQinApi.WANQIN = instance.base + "wanqin";
        JiMiApi.Jimi = instance.base + "jimi";
        GlobalUtils.HOME_HOST = instance.base.substring(0, instance.base.length() - 1);
        return instance;
    }

    public synchronized void reset() {
        data = JsonParser.parseReader(new InputStreamReader(
                SchoolServer.class.getResourceAsStream("/school-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        data = JsonParser.parseString(data.toString().replace("{today}", today())).getAsJsonObject();
    }

    /**
     * The current date, which "{today}" in the data stands for.
     */
    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * The server's data, as the app's requests have left it.
     */
    public synchronized JsonObject data() {
        return data;
    }

    public String url(String path) {
        return base + path;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String body = request.getBody().readUtf8();
        Map<String, String> p = new HashMap<>();
        for (String name : url.queryParameterNames()) {
            p.put(name, url.queryParameter(name));
        }
        String contentType = request.getHeader("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            HttpUrl form = HttpUrl.get("http://form/?" + body);
            for (String name : form.queryParameterNames()) {
                p.put(name, form.queryParameter(name));
            }
        }
        Object answer;
        try {
            String path = url.encodedPath();
            if (path.equals("/version.php")) {
                answer = data.get("version");
            } else if (path.equals("/index.php") && p.containsKey("r")) {
                String action = p.get("r").substring(p.get("r").indexOf('/') + 1);
                answer = action(action, p, body, request);
            } else if (path.startsWith("/wanqin/")) {
                answer = wanQin(path.substring("/wanqin/".length()), p);
            } else if (path.startsWith("/jimi/")) {
                answer = jiMi(path.substring("/jimi/".length()), p);
            } else if (path.startsWith("/img/")) {
                return file("picture.png");
            } else if (url.toString().equals(str(data.getAsJsonObject("version"), "url").replace("{base}", base))) {
                return file("app.apk");
            } else if (path.equals("/interface/terminal_profile")) {
                answer = terminalProfile(str(JsonParser.parseString(body).getAsJsonObject(), "sns"));
            } else {
                answer = null;
            }
        } catch (RuntimeException e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
        if (answer == null) {
            return new MockResponse().setResponseCode(404).setBody("not found");
        }
        String text = answer instanceof String ? (String) answer : gson.toJson((JsonElement) answer);
        return new MockResponse().setBody(text.replace("{base}", base));
    }

    private Object action(String action, Map<String, String> p, String body, RecordedRequest request) {
        switch (action) {
            case "Login":
                return login(p);
            case "ClassCourse":
                return classCourse(p.get("teacherid"));
            case "RongToken":
                return rongToken(p.get("mobile"));
            case "ClassFriends":
                return classFriends(JsonParser.parseString(body).getAsJsonObject());
            case "UploadFile":
                return upload(request, body.length());
            case "StudentList":
                return studentList(p.get("classid"));
            case "SettingInfo":
                return "1".equals(p.get("isteacher")) ? teacherInfo(p.get("id")) : studentInfo(p.get("id"));
            case "Statistics":
                return statistics(p.get("schoolid"));
            case "NoticeAll":
                return noticeAll(p);
            case "SendNotice":
                return sendNotice(JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("classInform"));
            case "SentNotice":
                return sentNotice(p.get("teacherid"));
            case "DeviceType":
                return deviceType(p.get("imei"));
            case "AttendanceType":
                return attendanceTypes(p.get("isteacher"));
            case "BindDeviceToken":
                return bindDeviceToken(p);
            case "Shop":
                return shop(p.get("studentid"));
            case "RealName":
                return realName(JsonParser.parseString(body).getAsJsonObject());
            case "OrderList":
                return orderList(p.get("teacherid"));
            case "OrderDetails":
                return orderDetails(p.get("id"));
            case "Contacts":
                return contacts(p);
            case "Advertised":
                return advertised(p.get("schoolid"), p.get("choose"));
            case "FaceRead":
                return faceRead(p.get("DeviceId"));
            case "ExamList":
                return examList(p.get("classid"));
            case "StuComment":
                return stuComment(p.get("studentid"));
            case "ClassBrand":
                return classBrand("1".equals(p.get("isteacher")), p.get("id"));
            case "FamilyList":
                return familyList(p.get("parentid"));
            case "AddParent":
                return addParent(p);
            case "devicenew":
                return deviceNew(JsonParser.parseString(body).getAsJsonObject());
            case "Attendance":
                return attendance(p);
            case "ClassAttendance":
                return classAttendance(p.get("classid"), p.get("type"));
            case "SendHomework":
                return sendHomework(p);
            case "StuHomework":
                return stuHomework(p.get("studentid"));
            case "ExamStudents":
                return studentList(str(find("exams", "exam_id", p.get("examid")), "classid"));
            case "SendMark":
                return sendMark(p);
            case "SubjectMark":
                return subjectMark(p.get("examid"), p.get("subjectid"));
            case "StuMark":
                return stuMark(p.get("studentid"));
            case "SendComment":
                return sendComment(p);
            case "Syllabus":
                return syllabus(p.get("classid"));
            case "ChangePass":
                return changePass(p);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- answers

    private JsonElement login(Map<String, String> p) {
        boolean teacher = "1".equals(p.get("isteacher"));
        JsonObject user = accountOf(teacher, p.get("mobile"));
        if (user == null || !str(user, "password").equals(p.get("password"))) {
            return refuse("账号或密码错误");
        }
        if (user.has("parentid")) { // a family member signs in as a parent of the same children
            JsonObject member = user;
            user = copy(find("parents", "id", str(member, "parentid")), "id", "schoolid", "students");
            user.add("mobile", member.get("mobile"));
            user.add("name", member.get("name"));
        }
        JsonObject school = find("schools", "id", str(user, "schoolid"));
        JsonObject account = copy(user, "id", "mobile", "name", "schoolid");
        account.addProperty("rctoken", user.has("rctoken") ? str(user, "rctoken") : "");
        if (teacher) {
            Answer answer = ok();
            for (Map.Entry<String, JsonElement> e : account.entrySet()) {
                answer.json.add(e.getKey(), e.getValue());
            }
            return answer.add("siteurl", school.get("siteurl")).add("logoarr", school.get("logoarr")).json;
        }
        JsonArray students = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("students")) {
            students.add(studentBean(find("students", "id", id.getAsString())));
        }
        return ok().add("parents", account).add("student", students).add("logoarr", school.get("logoarr")).json;
    }

    private JsonObject studentBean(JsonObject student) {
        JsonObject bean = copy(student, "id", "name", "schoolid", "classid", "imei", "devicetel", "appurl_ios", "apppackage");
        JsonObject clazz = find("classes", "id", str(student, "classid"));
        bean.addProperty("classname", str(clazz, "class_grade") + str(clazz, "class"));
        return bean;
    }

    private JsonElement classCourse(String teacherID) {
        JsonObject teacher = find("teachers", "id", teacherID);
        if (teacher == null) {
            return refuse("教师不存在");
        }
        JsonArray classList = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("classes")) {
            if (str(c.getAsJsonObject(), "schoolid").equals(str(teacher, "schoolid"))) {
                classList.add(idName(c.getAsJsonObject()));
            }
        }
        JsonArray courseList = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("courses")) {
            courseList.add(idName(c.getAsJsonObject()));
        }
        JsonArray teacherList = new JsonArray();
        JsonArray teacherCourse = new JsonArray();
        for (JsonElement t : teacher.getAsJsonArray("teaches")) {
            addOnce(teacherList, idName(find("classes", "id", str(t.getAsJsonObject(), "classid"))));
            addOnce(teacherCourse, idName(find("courses", "id", str(t.getAsJsonObject(), "courseid"))));
        }
        return ok().add("classlist", classList).add("courselist", courseList).add("teacherlist", teacherList)
                .add("teachercourse", teacherCourse).add("openall_class", teacher.get("openall_class"))
                .add("openall_course", teacher.get("openall_course")).json;
    }

    private JsonElement rongToken(String mobile) {
        JsonObject user = find("parents", "mobile", mobile);
        if (user == null) user = find("teachers", "mobile", mobile);
        JsonObject answer = new JsonObject();
        if (user == null) {
            answer.addProperty("code", 404);
            answer.addProperty("errorMessage", "用户不存在");
            return answer;
        }
        String token = mobile + "|" + UUID.randomUUID().toString().replace("-", "");
        user.addProperty("rctoken", token);
        answer.addProperty("code", 200);
        answer.addProperty("userId", mobile);
        answer.addProperty("token", token);
        return answer;
    }

    /**
     * One circle a class: the parents of its students and the teachers who teach it.
     */
    private JsonElement classFriends(JsonObject body) {
        JsonArray circles = new JsonArray();
        for (JsonElement classID : body.getAsJsonArray("classids")) {
            String id = classID.getAsString();
            JsonObject circle = new JsonObject();
            circle.addProperty("id", id);
            JsonArray parents = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("parents")) {
                JsonObject parent = e.getAsJsonObject();
                for (JsonElement sid : parent.getAsJsonArray("students")) {
                    JsonObject student = find("students", "id", sid.getAsString());
                    if (id.equals(str(student, "classid"))) {
                        JsonObject member = copy(parent, "mobile", "name");
                        member.addProperty("pname", str(student, "name"));
                        member.addProperty("classid", id);
                        member.addProperty("pid", str(parent, "id"));
                        member.addProperty("sid", str(student, "id"));
                        parents.add(member);
                    }
                }
            }
            JsonArray teachers = new JsonArray();
            for (JsonObject teacher : teachersOf(id)) {
                JsonObject member = copy(teacher, "mobile", "name");
                member.addProperty("teacherid", str(teacher, "id"));
                member.addProperty("classid", id);
                teachers.add(member);
            }
            circle.add("parents", parents);
            circle.add("teacher", teachers);
            circles.add(circle);
        }
        return circles;
    }

    /**
     * A picture for a notice (headers teacherid and id) or for a real-name form (headers
     * idcardnum and position).
     */
    private JsonElement upload(RecordedRequest request, long size) {
        String type = request.getHeader("type");
        boolean known;
        if ("notice".equals(type)) {
            JsonObject notice = find("notices", "id", request.getHeader("id"));
            known = notice != null && str(notice, "teacherid").equals(request.getHeader("teacherid"));
        } else {
            known = "idcard".equals(type) && find("realnames", "idcardnum", request.getHeader("idcardnum")) != null;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", known && size > 0);
        if (known && size > 0) {
            JsonObject upload = new JsonObject();
            for (String header : new String[]{"type", "id", "teacherid", "idcardnum", "position"}) {
                if (request.getHeader(header) != null) upload.addProperty(header, request.getHeader(header));
            }
            upload.addProperty("size", size);
            data.getAsJsonArray("uploads").add(upload);
        }
        return answer;
    }

    /**
     * A bare array: the app wraps it as {"data": ...} itself; an unknown class has no students.
     */
    private JsonElement studentList(String classID) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("students")) {
            if (str(e.getAsJsonObject(), "classid").equals(classID)) {
                list.add(copy(e.getAsJsonObject(), "id", "name"));
            }
        }
        return list;
    }

    private JsonElement studentInfo(String id) {
        JsonObject student = find("students", "id", id);
        if (student == null) {
            return refuse("学生不存在");
        }
        JsonObject school = find("schools", "id", str(student, "schoolid"));
        JsonObject clazz = find("classes", "id", str(student, "classid"));
        Answer answer = ok().add("name", student.get("name")).add("idcard", student.get("idcard"))
                .add("gender", student.get("gender")).add("schoolname", school.get("name"))
                .add("class_grade", clazz.get("class_grade")).add("class", clazz.get("class")).add("grade", clazz.get("grade"));
        return answer.add("provice", school.get("provice")).add("city", school.get("city")).add("area", school.get("area")).json;
    }

    private JsonElement teacherInfo(String id) {
        JsonObject teacher = find("teachers", "id", id);
        if (teacher == null) {
            return refuse("教师不存在");
        }
        JsonObject school = find("schools", "id", str(teacher, "schoolid"));
        JsonArray taught = new JsonArray();
        String grade = "";
        for (JsonElement t : teacher.getAsJsonArray("teaches")) {
            JsonObject clazz = find("classes", "id", str(t.getAsJsonObject(), "classid"));
            JsonObject line = copy(clazz, "class_grade", "class");
            line.add("course", find("courses", "id", str(t.getAsJsonObject(), "courseid")).get("name"));
            taught.add(line);
            if (grade.isEmpty()) grade = str(clazz, "grade");
        }
        Answer answer = ok().add("name", teacher.get("name")).add("gender", teacher.get("gender"))
                .add("schoolname", school.get("name")).add("class_teacher_course", taught);
        answer.json.addProperty("grade", grade);
        return answer.add("provice", school.get("provice")).add("city", school.get("city")).add("area", school.get("area")).json;
    }

    private JsonElement statistics(String schoolID) {
        if (find("schools", "id", schoolID) == null) {
            return refuse("学校不存在");
        }
        JsonObject counts = data.getAsJsonObject("statistics");
        counts.addProperty(schoolID, counts.has(schoolID) ? counts.get(schoolID).getAsInt() + 1 : 1);
        return ok().json;
    }

    /**
     * The newest notices first: a teacher sees the school's, a parent those for the school or
     * for a child's class.
     */
    private JsonElement noticeAll(Map<String, String> p) {
        boolean teacher = "1".equals(p.get("isteacher"));
        JsonObject user = find(teacher ? "teachers" : "parents", "id", p.get("userid"));
        if (user == null) {
            return refuse("用户不存在");
        }
        JsonArray classes = new JsonArray();
        if (!teacher) {
            for (JsonElement sid : user.getAsJsonArray("students")) {
                classes.add(find("students", "id", sid.getAsString()).get("classid"));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("notices")) {
            JsonObject notice = e.getAsJsonObject();
            String classID = str(notice, "classid");
            if (str(notice, "schoolid").equals(p.get("schoolid"))
                    && (teacher || classID.isEmpty() || classes.contains(notice.get("classid")))) {
                list.add(copy(notice, "id", "title", "content", "create"));
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newestFirst.add(list.get(i));
        }
        return ok().add("data", newestFirst).json;
    }

    /**
     * Stores a teacher's notice; the pictures, if any, follow under its id.
     */
    private JsonElement sendNotice(JsonObject inform) {
        JsonObject answer = new JsonObject();
        JsonObject teacher = find("teachers", "id", str(inform, "teacherid"));
        if (teacher == null || str(inform, "content").isEmpty()) {
            answer.addProperty("success", false);
            return answer;
        }
        JsonObject notice = inform.deepCopy();
        String id = String.valueOf(41 + data.getAsJsonArray("notices").size());
        notice.addProperty("id", id);
        notice.addProperty("schoolid", str(teacher, "schoolid"));
        notice.addProperty("create", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        if (!notice.has("classid")) notice.addProperty("classid", "");
        data.getAsJsonArray("notices").add(notice);
        answer.addProperty("success", true);
        answer.addProperty("id", id);
        return answer;
    }

    /**
     * A teacher's sent notices, as a bare list.
     */
    private JsonElement sentNotice(String teacherID) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("notices")) {
            if (str(e.getAsJsonObject(), "teacherid").equals(teacherID)) {
                list.add(copy(e.getAsJsonObject(), "id", "title", "content", "create"));
            }
        }
        return list;
    }

    private JsonElement deviceType(String imei) {
        JsonObject device = find("devices", "imei", imei);
        if (device == null) {
            return refuse("未查询到该设备");
        }
        return ok().add("devicetype", device.get("devicetype")).json;
    }

    private JsonElement bindDeviceToken(Map<String, String> p) {
        boolean teacher = "1".equals(p.get("isteacher"));
        if (find(teacher ? "teachers" : "parents", "id", p.get("userid")) == null) {
            return refuse("用户不存在");
        }
        data.getAsJsonObject("devicetokens").addProperty(p.get("userid"), p.get("devicetoken"));
        return ok().json;
    }

    /**
     * The packages of the child's school; mallstatus 1 asks for the real-name form first, 2 goes
     * straight to the order.
     */
    private JsonElement shop(String studentID) {
        JsonObject student = find("students", "id", studentID);
        if (student == null) {
            return refuse("学生不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("packages")) {
            if (str(e.getAsJsonObject(), "schoolid").equals(str(student, "schoolid"))) {
                list.add(e);
            }
        }
        return ok().add("mallstatus", student.get("mallstatus")).add("data", list).json;
    }

    private JsonElement realName(JsonObject form) {
        JsonObject parent = find("parents", "id", str(form, "parentid"));
        if (parent == null || !parent.getAsJsonArray("students").contains(form.get("studentid"))) {
            return refuse("用户或学生信息有误");
        }
        if (find("packages", "id", str(form, "productname")) == null) {
            return refuse("套餐不存在");
        }
        for (String key : new String[]{"truename", "idcardnum", "idcardaddr"}) {
            if (str(form, key).isEmpty()) return refuse("实名信息不完整");
        }
        data.getAsJsonArray("realnames").add(form);
        find("students", "id", str(form, "studentid")).addProperty("mallstatus", 2);
        return ok().json;
    }

    /**
     * The orders of the students in the teacher's classes.
     */
    private JsonElement orderList(String teacherID) {
        JsonObject teacher = find("teachers", "id", teacherID);
        if (teacher == null) {
            return refuse("教师不存在");
        }
        JsonArray classes = new JsonArray();
        for (JsonElement t : teacher.getAsJsonArray("teaches")) {
            classes.add(t.getAsJsonObject().get("classid"));
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            JsonObject student = find("students", "id", str(order, "studentid"));
            if (classes.contains(student.get("classid"))) {
                JsonObject pack = find("packages", "id", str(order, "packageid"));
                JsonObject line = copy(order, "ordernum", "ordertime");
                line.add("studentname", student.get("name"));
                line.add("productname", pack.get("name"));
                line.add("price", pack.get("price"));
                list.add(line);
            }
        }
        return ok().add("data", list).json;
    }

    private JsonElement orderDetails(String packageID) {
        JsonObject pack = find("packages", "id", packageID);
        if (pack == null) {
            return refuse("套餐不存在");
        }
        return ok().add("data", copy(pack, "name", "price", "content")).json;
    }

    /**
     * A parent's contacts are the teachers of the children's classes; a teacher's are the parents
     * of the chosen class, or of the one class taught.
     */
    private JsonElement contacts(Map<String, String> p) {
        JsonArray list = new JsonArray();
        if ("1".equals(p.get("isteacher"))) {
            JsonObject teacher = find("teachers", "id", p.get("userid"));
            if (teacher == null) return refuse("用户不存在");
            String classID = p.containsKey("classid") ? p.get("classid")
                    : str(teacher.getAsJsonArray("teaches").get(0).getAsJsonObject(), "classid");
            for (JsonElement e : data.getAsJsonArray("parents")) {
                for (JsonElement sid : e.getAsJsonObject().getAsJsonArray("students")) {
                    if (classID.equals(str(find("students", "id", sid.getAsString()), "classid"))) {
                        addOnce(list, copy(e.getAsJsonObject(), "name", "mobile"));
                    }
                }
            }
        } else {
            JsonObject parent = find("parents", "id", p.get("userid"));
            if (parent == null) return refuse("用户不存在");
            for (JsonElement sid : parent.getAsJsonArray("students")) {
                for (JsonObject teacher : teachersOf(str(find("students", "id", sid.getAsString()), "classid"))) {
                    addOnce(list, copy(teacher, "name", "mobile"));
                }
            }
        }
        return ok().add("data", list).json;
    }

    private JsonElement advertised(String schoolID, String choose) {
        JsonObject ads = data.getAsJsonObject("ads").getAsJsonObject(schoolID);
        if (ads != null && ads.has(choose)) {
            return ads.get(choose);
        }
        JsonObject none = new JsonObject();
        none.addProperty("img", "");
        none.addProperty("url", "");
        return none;
    }

    /**
     * The face snapshots of a device, by its number; none for a device without any.
     */
    private JsonElement faceRead(String deviceID) {
        JsonObject faces = data.getAsJsonObject("faces");
        return faces.has(deviceID) ? faces.get(deviceID) : new JsonArray();
    }

    /**
     * The exams of a class, each with its subjects and its score-picture subjects.
     */
    private JsonElement examList(String classID) {
        if (find("classes", "id", classID) == null) {
            return refuse("班级不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("exams")) {
            if (str(e.getAsJsonObject(), "classid").equals(classID)) {
                list.add(copy(e.getAsJsonObject(), "exam_id", "exam_title", "subjects_list", "score_pic_list"));
            }
        }
        return ok().add("data", list).json;
    }

    /**
     * A child's comments, with the sending teacher's and the child's names.
     */
    private JsonElement stuComment(String studentID) {
        JsonObject student = find("students", "id", studentID);
        if (student == null) {
            return refuse("学生不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject comment = e.getAsJsonObject();
            if (str(comment, "studentid").equals(studentID)) {
                JsonObject line = copy(comment, "id", "content", "create");
                line.add("senduser", find("teachers", "id", str(comment, "teacherid")).get("name"));
                line.add("student_name", student.get("name"));
                list.add(line);
            }
        }
        return ok().add("data", list).json;
    }

    /**
     * The class brand's videos of one class, or of the classes a teacher teaches.
     */
    private JsonElement classBrand(boolean teacher, String id) {
        JsonArray classes = new JsonArray();
        if (teacher) {
            JsonObject user = find("teachers", "id", id);
            if (user == null) return refuse("教师不存在");
            for (JsonElement t : user.getAsJsonArray("teaches")) {
                addOnce(classes, t.getAsJsonObject().get("classid"));
            }
        } else if (find("classes", "id", id) == null) {
            return refuse("班级不存在");
        } else {
            classes.add(id);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("videos")) {
            if (classes.contains(e.getAsJsonObject().get("classid"))) {
                list.add(copy(e.getAsJsonObject(), "id", "name", "url", "create"));
            }
        }
        return ok().add("data", list).json;
    }

    /**
     * The family accounts a parent has bound.
     */
    private JsonElement familyList(String parentID) {
        if (find("parents", "id", parentID) == null) {
            return refuse("用户不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("family")) {
            if (str(e.getAsJsonObject(), "parentid").equals(parentID)) {
                list.add(copy(e.getAsJsonObject(), "name", "mobile"));
            }
        }
        return ok().add("data", list).json;
    }

    private JsonElement addParent(Map<String, String> p) {
        if (find("parents", "id", p.get("parentid")) == null) {
            return refuse("用户不存在");
        }
        String mobile = p.get("mobile");
        if (find("parents", "mobile", mobile) != null || find("teachers", "mobile", mobile) != null
                || find("family", "mobile", mobile) != null) {
            return refuse("该手机号已被使用");
        }
        JsonObject account = new JsonObject();
        for (String key : new String[]{"parentid", "mobile", "password", "name"}) {
            account.addProperty(key, p.get(key));
        }
        data.getAsJsonArray("family").add(account);
        return ok().json;
    }

    /**
     * Binds a device (IMEI and number) to a child.
     */
    private JsonElement deviceNew(JsonObject form) {
        JsonObject student = find("students", "id", str(form, "studentid"));
        if (student == null) {
            return refuse("学生不存在");
        }
        student.add("imei", form.get("imei"));
        student.add("devicetel", form.get("devicetel"));
        return ok().json;
    }

    /**
     * The type-4 watches' service: SetSEEFNQuery (family numbers) and SetWhiteList store the
     * Name/Number pairs on the device; the answer is an XML integer, 2001 for a device it does
     * not serve.
     */
    private String wanQin(String action, Map<String, String> p) {
        JsonObject device = find("devices", "imei", p.get("DeviceID"));
        String key = action.equals("SetSEEFNQuery") ? "family" : action.equals("SetWhiteList") ? "white" : null;
        if (key == null) {
            return null;
        }
        int status = 2001;
        if (device != null && "4".equals(str(device, "devicetype"))) {
            JsonArray list = new JsonArray();
            for (int i = 1; p.containsKey("Name" + i); i++) {
                if (!p.get("Number" + i).isEmpty()) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("name", p.get("Name" + i));
                    entry.addProperty("number", p.get("Number" + i));
                    list.add(entry);
                }
            }
            device.add(key, list);
            status = 0;
        }
        return "<int xmlns=\"http://tempuri.org/\">" + status + "</int>";
    }

    /**
     * The watch vendor's panel of a device: one entry for a known type-7 device, none otherwise.
     */
    private JsonElement terminalProfile(String imei) {
        JsonObject device = find("devices", "imei", imei);
        JsonArray datas = new JsonArray();
        if (device != null && "7".equals(str(device, "devicetype"))) {
            JsonObject entry = new JsonObject();
            entry.addProperty("sn", imei);
            datas.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.add("datas", datas);
        return answer;
    }

    /**
     * A child's records of one type, newest first.
     */
    private JsonElement attendance(Map<String, String> p) {
        JsonObject student = find("students", "id", p.get("studentid"));
        if (student == null || !str(student, "schoolid").equals(p.get("schoolid"))) {
            return refuse("学生不存在");
        }
        java.util.List<JsonObject> list = records(p.get("studentid"), p.get("type"));
        java.util.Collections.sort(list, new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "date").compareTo(str(a, "date"));
            }
        });
        JsonArray answer = new JsonArray();
        for (JsonObject record : list) {
            answer.add(copy(record, "date", "intime", "outtime"));
        }
        return ok().add("data", answer).json;
    }

    /**
     * Today's record of each student of the class for the type; blank times where none.
     */
    private JsonElement classAttendance(String classID, String type) {
        if (find("classes", "id", classID) == null) {
            return refuse("班级不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("students")) {
            JsonObject student = e.getAsJsonObject();
            if (!classID.equals(str(student, "classid"))) continue;
            JsonObject line = copy(student, "name");
            line.add("studentid", student.get("id"));
            line.addProperty("intime", "");
            line.addProperty("outtime", "");
            for (JsonObject record : records(str(student, "id"), type)) {
                if (str(record, "date").equals(today())) {
                    line.add("intime", record.get("intime"));
                    line.add("outtime", record.get("outtime"));
                }
            }
            list.add(line);
        }
        return ok().add("data", list).json;
    }

    private java.util.List<JsonObject> records(String studentID, String type) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("attendance")) {
            JsonObject record = e.getAsJsonObject();
            if (str(record, "studentid").equals(studentID) && str(record, "type").equals(type)) {
                list.add(record);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- helpers

    private Iterable<JsonObject> teachersOf(String classID) {
        java.util.List<JsonObject> teachers = new java.util.ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("teachers")) {
            for (JsonElement t : e.getAsJsonObject().getAsJsonArray("teaches")) {
                if (classID.equals(str(t.getAsJsonObject(), "classid")) && !teachers.contains(e.getAsJsonObject())) {
                    teachers.add(e.getAsJsonObject());
                }
            }
        }
        return teachers;
    }

    /**
     * Stores a teacher's homework for each class where the teacher teaches the course.
     */
    private JsonElement sendHomework(Map<String, String> p) {
        JsonObject teacher = find("teachers", "id", p.get("teacherid"));
        if (teacher == null || p.get("content").isEmpty()) {
            return refuse("作业信息有误");
        }
        int sent = 0;
        for (JsonElement t : teacher.getAsJsonArray("teaches")) {
            if (str(t.getAsJsonObject(), "courseid").equals(p.get("courseid"))) {
                JsonObject homework = copy(t.getAsJsonObject(), "classid", "courseid");
                homework.addProperty("content", p.get("content"));
                homework.addProperty("create", now());
                data.getAsJsonArray("homework").add(homework);
                sent++;
            }
        }
        return sent > 0 ? ok().json : refuse("未任教该科目");
    }

    /**
     * The homework of the child's class, newest first.
     */
    private JsonElement stuHomework(String studentID) {
        JsonObject student = find("students", "id", studentID);
        if (student == null) {
            return refuse("学生不存在");
        }
        JsonArray homework = data.getAsJsonArray("homework");
        JsonArray list = new JsonArray();
        for (int i = homework.size() - 1; i >= 0; i--) {
            JsonObject line = homework.get(i).getAsJsonObject();
            if (str(line, "classid").equals(str(student, "classid"))) {
                JsonObject answer = copy(line, "content", "create");
                answer.add("course", find("courses", "id", str(line, "courseid")).get("name"));
                list.add(answer);
            }
        }
        return ok().add("data", list).json;
    }

    /**
     * Stores the marks ("marks": student id to mark) of students of the exam's class in a course,
     * under "examid/courseid"; a student's new mark replaces the old one.
     */
    private JsonElement sendMark(Map<String, String> p) {
        JsonObject exam = find("exams", "exam_id", p.get("examid"));
        if (exam == null || find("courses", "id", p.get("courseid")) == null) {
            return refuse("考试或科目不存在");
        }
        JsonObject marks = JsonParser.parseString(p.get("marks")).getAsJsonObject();
        for (String id : marks.keySet()) {
            if (!str(exam, "classid").equals(str(find("students", "id", id), "classid"))) {
                return refuse("学生不存在");
            }
        }
        String key = p.get("examid") + "/" + p.get("courseid");
        JsonObject stored = data.getAsJsonObject("marks");
        if (!stored.has(key)) stored.add(key, new JsonObject());
        for (Map.Entry<String, JsonElement> e : marks.entrySet()) {
            stored.getAsJsonObject(key).add(e.getKey(), e.getValue());
        }
        return ok().json;
    }

    /**
     * The marks of one subject of an exam, a line per student marked.
     */
    private JsonElement subjectMark(String examID, String subjectID) {
        if (find("exams", "exam_id", examID) == null) {
            return refuse("考试不存在");
        }
        JsonArray list = new JsonArray();
        JsonObject marks = data.getAsJsonObject("marks").getAsJsonObject(examID + "/" + subjectID);
        for (String id : marks != null ? marks.keySet() : new JsonObject().keySet()) {
            JsonObject line = copy(find("students", "id", id), "name");
            line.add("mark", marks.get(id));
            list.add(line);
        }
        return ok().add("data", list).json;
    }

    /**
     * A child's marks, with the exam's and the subject's titles.
     */
    private JsonElement stuMark(String studentID) {
        if (find("students", "id", studentID) == null) {
            return refuse("学生不存在");
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("marks").entrySet()) {
            String[] key = e.getKey().split("/");
            if (e.getValue().getAsJsonObject().has(studentID)) {
                JsonObject line = new JsonObject();
                line.add("exam_title", find("exams", "exam_id", key[0]).get("exam_title"));
                line.add("subject_title", find("courses", "id", key[1]).get("name"));
                line.add("mark", e.getValue().getAsJsonObject().get(studentID));
                list.add(line);
            }
        }
        return ok().add("data", list).json;
    }

    /**
     * Stores a teacher's comment for each student of "studentids" (comma-separated).
     */
    private JsonElement sendComment(Map<String, String> p) {
        String[] ids = p.get("studentids").split(",");
        for (String id : ids) {
            if (find("students", "id", id) == null) return refuse("学生不存在");
        }
        if (find("teachers", "id", p.get("teacherid")) == null || p.get("content").isEmpty()) {
            return refuse("点评信息有误");
        }
        JsonArray comments = data.getAsJsonArray("comments");
        for (String id : ids) {
            JsonObject comment = new JsonObject();
            comment.addProperty("id", String.valueOf(51 + comments.size()));
            comment.addProperty("studentid", id);
            comment.addProperty("teacherid", p.get("teacherid"));
            comment.addProperty("content", p.get("content"));
            comment.addProperty("create", now());
            comments.add(comment);
        }
        return ok().json;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /**
     * The attendance types of a role: a type marked for one role ("isteacher") is left out for
     * the other.
     */
    private JsonElement attendanceTypes(String isTeacher) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("attendancetypes")) {
            String role = str(e.getAsJsonObject(), "isteacher");
            if (role.isEmpty() || role.equals(isTeacher)) list.add(e);
        }
        return ok().add("data", list).json;
    }

    /**
     * A class's timetable: each day and period with its course's name.
     */
    private JsonElement syllabus(String classID) {
        if (find("classes", "id", classID) == null) {
            return refuse("班级不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("syllabus")) {
            JsonObject lesson = e.getAsJsonObject();
            if (str(lesson, "classid").equals(classID)) {
                JsonObject line = copy(lesson, "day", "period");
                line.add("course", find("courses", "id", str(lesson, "courseid")).get("name"));
                list.add(line);
            }
        }
        return ok().add("data", list).json;
    }

    private static MockResponse file(String name) {
        try (InputStream in = SchoolServer.class.getResourceAsStream("/" + name)) {
            return new MockResponse().setBody(new Buffer().readFrom(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The account a mobile signs in with: a teacher's, or a parent's or family member's.
     */
    private JsonObject accountOf(boolean teacher, String mobile) {
        JsonObject user = find(teacher ? "teachers" : "parents", "mobile", mobile);
        return user != null || teacher ? user : find("family", "mobile", mobile);
    }

    private JsonElement changePass(Map<String, String> p) {
        JsonObject user = accountOf("1".equals(p.get("isteacher")), p.get("mobile"));
        if (user == null || !str(user, "password").equals(p.get("oldpassword"))) {
            return refuse("原密码错误");
        }
        user.addProperty("password", p.get("password"));
        return ok().json;
    }

    /**
     * The device service (JiMiApi): SetFamilyNumberByImeis keeps a known device's three family
     * numbers, FamilyNumberGet_New gives them back; the answer is JSON in an XML string, state 100
     * when done.
     */
    private String jiMi(String action, Map<String, String> p) {
        boolean set = action.equals("SetFamilyNumberByImeis");
        if (!set && !action.equals("FamilyNumberGet_New")) {
            return null;
        }
        JsonObject device = find("devices", "imei", p.get(set ? "imeis" : "IMEI"));
        JsonObject answer = new JsonObject();
        if (device != null && set) {
            JsonObject numbers = new JsonObject();
            for (String key : new String[]{"name1", "number1", "name2", "number2", "name3", "number3"}) {
                numbers.addProperty(key, p.get(key));
            }
            device.add("familynumbers", numbers);
        } else if (device != null && device.has("familynumbers")) {
            answer = device.getAsJsonObject("familynumbers").deepCopy();
        }
        answer.addProperty("state", device == null ? 0 : 100);
        return "<string xmlns=\"http://tempuri.org/\">" + answer + "</string>";
    }

    /**
     * The record of the table whose key has that value, null when none.
     */
    public synchronized JsonObject find(String table, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : data.getAsJsonArray(table)) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) to.add(key, from.get(key));
        }
        return to;
    }

    private static JsonObject idName(JsonObject from) {
        JsonObject to = copy(from, "id", "name");
        if (!to.has("name")) to.addProperty("name", str(from, "class_grade") + str(from, "class"));
        return to;
    }

    private static void addOnce(JsonArray array, JsonElement element) {
        if (!array.contains(element)) array.add(element);
    }

    private static JsonObject refuse(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", 201);
        answer.addProperty("state_msg", message);
        return answer;
    }

    private static Answer ok() {
        Answer answer = new Answer();
        answer.json.addProperty("state", 200);
        return answer;
    }

    /**
     * An answer of state 200 being filled.
     */
    private static class Answer {
        final JsonObject json = new JsonObject();

        Answer add(String key, JsonElement value) {
            json.add(key, value);
            return this;
        }
    }
}
