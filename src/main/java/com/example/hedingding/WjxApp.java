/*
 * Keeps the signed-in user's session in memory for the whole process. onCreate stores a static
 * reference to this instance and starts the push agent, the IM kit and MyContext with it. Other
 * code fills the session through the setters and reads it through the getters; the device and IM
 * tokens are static, so no instance is needed to reach them. logout clears the saved login flag
 * and password, resets most session values, toasts the message and starts the login screen on a
 * fresh task. These fields are plain memory, so after the process restarts they hold their
 * defaults until something sets them again.
 */
package com.example.hedingding;

import android.app.Application;
import android.content.Intent;

import com.example.hedingding.databean.GroupFriend;
import com.example.hedingding.databean.LogoarrBean;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.ui.LoginActivity;
import com.example.hedingding.util.MyContext;
import com.example.hedingding.util.ShareUtil;
import com.example.hedingding.util.ToastUtil;
import com.umeng.message.PushAgent;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The application: it holds the signed-in user's session for the screens and presenters.
 */
public class WjxApp extends Application {

    /**
     * Null until onCreate runs; after that getWjxApp hands this instance to code that has no
     * Context of its own.
     */
    private static WjxApp wjxApp;
    /**
     * Static and not touched by logout, so a device token set once stays through later sign-ins.
     */
    private static String deviceToken;
    private static boolean isBindDeviceToken;
    /**
     * The IM token; logout sets it back to null while deviceToken stays as it was.
     */
    private static String token;

    private PushAgent mPushAgent;

    /**
     * Reset to 0 by logout; any other value comes only through setIsTeacher.
     */
    private int isTeacher;
    private String phoneNum;
    private String userID;
    private String userName;
    private String passWord;
    private String schoolID;
    private String siteurl;
    /**
     * These lists and JSON arrays are held as the caller passed them, and getters return that same
     * object, so changes made through a getter's result show up for every reader.
     */
    private List<LogoarrBean> logoarrBeanList;
    private ArrayList<StudentBean> studentBeanArrayList;
    private JSONArray classListArray;
    private JSONArray courseListArray;
    private JSONArray teacherListArray;
    private JSONArray teacherCourseArray;
    /**
     * logout leaves openall_class, openall_course and bIsShowUpdate as they are, unlike the other
     * session values.
     */
    private int openall_class;
    private int openall_course;
    private List<GroupFriend> groupFriends;
    private boolean bIsShowUpdate;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getWjxApp already returns this instance while the init calls below run.
        wjxApp = this;
        // Created once per process and handed out through getmPushAgent.
        mPushAgent = PushAgent.getInstance(this);
        RongIM.init(this);
        MyContext.init(this);
    }

    public static WjxApp getWjxApp() {
        return wjxApp;
    }

    public static String getDeviceToken() {
        return deviceToken;
    }

    public static void setDeviceToken(String deviceToken) {
        WjxApp.deviceToken = deviceToken;
    }

    public static void setIsBindDeviceToken(boolean isBindDeviceToken) {
        WjxApp.isBindDeviceToken = isBindDeviceToken;
    }

    /**
     * The IM token of the signed-in user.
     */
    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        WjxApp.token = token;
    }

    public PushAgent getmPushAgent() {
        return mPushAgent;
    }

    /**
     * Ends the session: the user's values and the saved login are cleared, the message, if any,
     * is shown, and the login screen replaces every screen.
     */
    public void logout(String message) {
        // Written through ShareUtil first, so the stored login is cleared even before the
        // in-memory values are reset.
        ShareUtil.putData2Share(this, ShareUtil.ISLOGIN, false);
        ShareUtil.putData2Share(this, ShareUtil.PASSWORD, "");
        // The static IM token is cleared here as well, so getToken returns null until setToken is
        // called again.
        token = null;
        isTeacher = 0;
        phoneNum = null;
        userID = null;
        userName = null;
        passWord = null;
        schoolID = null;
        siteurl = null;
        logoarrBeanList = null;
        studentBeanArrayList = null;
        classListArray = null;
        courseListArray = null;
        teacherListArray = null;
        teacherCourseArray = null;
        groupFriends = null;
        ToastUtil.toastString(message);
        // The start comes from the Application rather than from an Activity, which Android only
        // allows with FLAG_ACTIVITY_NEW_TASK; adding FLAG_ACTIVITY_CLEAR_TASK empties that task,
        // so Back cannot return to screens of the ended session.
        startActivity(new Intent(this, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public int getIsTeacher() {
        return isTeacher;
    }

    public void setIsTeacher(int isTeacher) {
        this.isTeacher = isTeacher;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getSchoolID() {
        return schoolID;
    }

    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    public String getSiteurl() {
        return siteurl;
    }

    public void setSiteurl(String siteurl) {
        this.siteurl = siteurl;
    }

    public List<LogoarrBean> getLogoarrBeanList() {
        return logoarrBeanList;
    }

    public void setLogoarrBeanList(List<LogoarrBean> logoarrBeanList) {
        this.logoarrBeanList = logoarrBeanList;
    }

    public ArrayList<StudentBean> getStudentBeanArrayList() {
        return studentBeanArrayList;
    }

    public void setStudentBeanArrayList(ArrayList<StudentBean> studentBeanArrayList) {
        this.studentBeanArrayList = studentBeanArrayList;
    }

    public JSONArray getClassListArray() {
        return classListArray;
    }

    public void setClassListArray(JSONArray classListArray) {
        this.classListArray = classListArray;
    }

    public JSONArray getCourseListArray() {
        return courseListArray;
    }

    public void setCourseListArray(JSONArray courseListArray) {
        this.courseListArray = courseListArray;
    }

    public JSONArray getTeacherListArray() {
        return teacherListArray;
    }

    public void setTeacherListArray(JSONArray teacherListArray) {
        this.teacherListArray = teacherListArray;
    }

    public JSONArray getTeacherCourseArray() {
        return teacherCourseArray;
    }

    public void setTeacherCourseArray(JSONArray teacherCourseArray) {
        this.teacherCourseArray = teacherCourseArray;
    }

    public int getOpenall_class() {
        return openall_class;
    }

    public void setOpenall_class(int openall_class) {
        this.openall_class = openall_class;
    }

    public int getOpenall_course() {
        return openall_course;
    }

    public void setOpenall_course(int openall_course) {
        this.openall_course = openall_course;
    }

    public List<GroupFriend> getGroupFriends() {
        return groupFriends;
    }

    public void setGroupFriends(List<GroupFriend> groupFriends) {
        this.groupFriends = groupFriends;
    }

    public boolean isbIsShowUpdate() {
        return bIsShowUpdate;
    }

    public void setbIsShowUpdate(boolean bIsShowUpdate) {
        this.bIsShowUpdate = bIsShowUpdate;
    }
}
