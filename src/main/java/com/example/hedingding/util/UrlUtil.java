/*
 * Each builder appends its query pairs to action(name), which reads Globals.getDoMain() each time
 * it is called. Builders with no arguments return only the action URL. Example:
 * getStudentList("12") gives the domain followed by
 * index.php?r=webInterface/StudentList&classid=12. Integer arguments appear as decimal text.
 */
package com.example.hedingding.util;

/**
 * Builds the school server's request URLs on Globals.getDoMain(), in the form
 * index.php?r=webInterface/Action&key=value. Arguments are concatenated as given.
 */
public class UrlUtil {

    /**
     * Globals.getDoMain() must end in "/" because "index.php" is appended directly.
     * CLASSFRIENDSURL calls this once during class initialization, so it keeps the domain from
     * that moment, while the methods read the domain again on each call.
     */
    private static String action(String name) {
        return Globals.getDoMain() + "index.php?r=webInterface/" + name;
    }

    /**
     * The class circles; the body names the classes.
     */
    public static String CLASSFRIENDSURL = action("ClassFriends");

    /**
     * Example: getLoginUrl("138", "pw", 1, 2, "x") ends in
     * &mobile=138&password=pw&isteacher=1&type=2&imei=x.
     */
    public static String getLoginUrl(String mobile, String password, int isTeacher, int type, String imei) {
        return action("Login") + "&mobile=" + mobile + "&password=" + password + "&isteacher=" + isTeacher
                + "&type=" + type + "&imei=" + imei;
    }

    /**
     * The teacher ID goes out under the lowercase key teacherid; type is sent as its decimal
     * value.
     */
    public static String getClassAndCourseInfo(String teacherID, int type) {
        return action("ClassCourse") + "&teacherid=" + teacherID + "&type=" + type;
    }

    /**
     * userType and platform go out under the keys usertype and platform, as decimal text.
     */
    public static String getRongIM(String mobile, int userType, int platform, int type) {
        return action("RongToken") + "&mobile=" + mobile + "&usertype=" + userType + "&platform=" + platform + "&type=" + type;
    }

    /**
     * The picture upload; the request's headers say what the picture belongs to.
     */
    public static String getPostNoticePicURL() {
        return action("UploadFile");
    }

    public static String getStudentList(String classID) {
        return action("StudentList") + "&classid=" + classID;
    }

    /**
     * The user ID goes out under the bare key id; the server reads it together with isteacher to
     * tell a teacher's id from a parent's.
     */
    public static String getSettingInfo(int isTeacher, String userID) {
        return action("SettingInfo") + "&isteacher=" + isTeacher + "&id=" + userID;
    }

    public static String addStatistics(String schoolID) {
        return action("Statistics") + "&schoolid=" + schoolID;
    }

    /**
     * isTeacher is a String here and is sent exactly as given, while most other builders take an
     * int.
     */
    public static String getNoticeUrl(String userID, String schoolID, String isTeacher) {
        return action("NoticeAll") + "&userid=" + userID + "&schoolid=" + schoolID + "&isteacher=" + isTeacher;
    }

    public static String getDeviceType(String imei) {
        return action("DeviceType") + "&imei=" + imei;
    }

    public static String getAttendance(int isTeacher) {
        return action("AttendanceType") + "&isteacher=" + isTeacher;
    }

    /**
     * page is sent as a decimal number; type is passed through as text.
     */
    public static String getAttendanceUrl(String schoolID, String studentID, int page, String type) {
        return action("Attendance") + "&schoolid=" + schoolID + "&studentid=" + studentID + "&page=" + page + "&type=" + type;
    }

    /**
     * The device token goes out as devicetoken, next to the user's ID and role.
     */
    public static String getBindJpushIdUrl(String deviceToken, String userID, int isTeacher, int type) {
        return action("BindDeviceToken") + "&devicetoken=" + deviceToken + "&userid=" + userID
                + "&isteacher=" + isTeacher + "&type=" + type;
    }

    public static String getShopUrl(String studentID) {
        return action("Shop") + "&studentid=" + studentID;
    }

    /**
     * Only the action, with no query pairs.
     */
    public static String getPostInfoUrl() {
        return action("RealName");
    }

    public static String getSendNoticeUrl() {
        return action("SendNotice");
    }

    public static String getSentNoticeUrl(String teacherID) {
        return action("SentNotice") + "&teacherid=" + teacherID;
    }

    public static String getOrderListUrl(String teacherID) {
        return action("OrderList") + "&teacherid=" + teacherID;
    }

    /**
     * The package ID is sent under the key id.
     */
    public static String getOrderDetailsUrl(String packageID) {
        return action("OrderDetails") + "&id=" + packageID;
    }

    public static String getContactUrl(String userID, int isTeacher) {
        return action("Contacts") + "&userid=" + userID + "&isteacher=" + isTeacher;
    }

    public static String getFamilyListUrl(String parentID) {
        return action("FamilyList") + "&parentid=" + parentID;
    }

    public static String getAddParentUrl() {
        return action("AddParent");
    }

    /**
     * The class ID goes out as classid; type is passed through as text.
     */
    public static String getClassAttendanceUrl(String classID, String type) {
        return action("ClassAttendance") + "&classid=" + classID + "&type=" + type;
    }

    public static String getExamList(String classID) {
        return action("ExamList") + "&classid=" + classID;
    }

    public static String getStuCommentUrl(String studentID) {
        return action("StuComment") + "&studentid=" + studentID;
    }

    /**
     * The class brand's videos: a teacher's (id the teacher's) or a class's (id the class's).
     */
    public static String getClassBrandUrl(int isTeacher, String id) {
        return action("ClassBrand") + "&isteacher=" + isTeacher + "&id=" + id;
    }

    public static String getSendHomeworkUrl() {
        return action("SendHomework");
    }

    public static String getStuHomeworkUrl(String studentID) {
        return action("StuHomework") + "&studentid=" + studentID;
    }

    /**
     * The students of the exam's class, as a bare list like getStudentList's.
     */
    public static String getExamStudentList(String examID) {
        return action("ExamStudents") + "&examid=" + examID;
    }

    public static String getSendMarkUrl() {
        return action("SendMark");
    }

    /**
     * Both IDs together select the marks of one subject in one exam.
     */
    public static String getSubjectMarkUrl(String examID, String subjectID) {
        return action("SubjectMark") + "&examid=" + examID + "&subjectid=" + subjectID;
    }

    public static String getStuMarkUrl(String studentID) {
        return action("StuMark") + "&studentid=" + studentID;
    }

    public static String getSendCommentUrl() {
        return action("SendComment");
    }

    public static String getSyllabusUrl(String classID) {
        return action("Syllabus") + "&classid=" + classID;
    }

    /**
     * The signed-in user's password change; the mobile, role and both passwords are posted.
     */
    public static String getChangePassUrl() {
        return action("ChangePass");
    }
}
