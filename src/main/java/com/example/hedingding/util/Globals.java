/*
 * Holds app-wide constants and one method, getDoMain, which picks the server base address from
 * DEBUG_MODE and DOMAIN. The nested classes only group string keys and integer codes, and this
 * file never reads them itself. OtherUtils compares SUCESSCODE against a server response. Several
 * fields are not final, so any code can reassign them at runtime, and every later reader then sees
 * the new value. Keys are compared as exact, case-sensitive strings, so two constants with equal
 * values address the same entry whatever class they sit in.
 */
package com.example.hedingding.util;

public final class Globals {

	/**
	 * Chooses the base address in getDoMain: 0 gives DOMAIN, 1 gives the fixed test address, and
	 * any other value gives an empty string. Because it is not final, setting it at runtime
	 * changes the result of every later getDoMain call.
	 */
	public static int DEBUG_MODE = 0;

	/**
	 * Returned only when DEBUG_MODE is 0, so reassigning it changes the base for that mode alone.
	 * It ends with a slash, so a path appended to it should not start with one, or the URL gets a
	 * double slash.
	 */
	public static String DOMAIN = "http://app-server.example/";// 域名

	public static String GONGNENGJIESHAO = "https://u.eqxiu.com/s/0w8jMWEG";// 功能介绍地址

	public static final String PARTNERID = "YOUR_WX_PARTNER_ID";// 微信商户号

	public static final String WX_APPID = "YOUR_WX_APPID";// 微信开发者平台APPID

	/**
	 * Ends with "imei=", so the device IMEI is appended directly as the query value.
	 */
	public static final String SAFE_GUARD_URL = "http://app-server.example/jump?imei=";// 防丢跳转地址

	public static final String DEFAULTNETURL = "http://jw.cq.gov.cn/";

	/**
	 * The four SUBMIT_IMEIDATA values are distinct strings, so a result matched with equals fits
	 * exactly one of them.
	 */
	public static final String SUBMIT_IMEIDATA_SUCCESS = "success";

	public static final String SUBMIT_IMEIDATA_FAIL = "fail";

	public static final String SUBMIT_IMEIDATA_NOLINE = "noline";

	public static final String SUBMIT_IMEIDATA_NORESPONSE = "nores";

	public static String NULLEDD = "";
	
	/**
	 * OtherUtils compares this with the int "state" field of the bind response; 200 marks the bind
	 * as successful.
	 */
	public static final int SUCESSCODE = 200;

	/**
	 * Reads DEBUG_MODE on every call and caches nothing. For example, with DEBUG_MODE set to 1 it
	 * returns the test address even after DOMAIN has been reassigned.
	 */
	public static String getDoMain() {
		if (DEBUG_MODE == 0) {
			return DOMAIN;
		} else if (DEBUG_MODE == 1) {
			return "http://test-server.example/";
		} else
			return "";
	}

	/**
	 * Declared as an inner, non-static class, but its fields are compile-time constants, so they
	 * are read as Globals.TaskCompeleteAction.GLOBAL_OK without an instance. The values are 0, 2,
	 * 3, 4 and 5; no constant holds 1.
	 */
	public class TaskCompeleteAction {

		public static final int GET_VERTIFYCODE = 0;

		public static final int GET_IP = 2;

		public static final int ANCTION_CANCEL = 3;

		public static final int GLOBAL_OK = 4;

		public static final int GLOBAL_FAILED = 5;
	}

	public static class DeviceType {
		public static final int A1 = 1;
		public static final int A2 = 2;
		public static final int A3 = 3;
		public static final int A4 = 4;
	}

	/**
	 * Several values repeat those in IntentKey (title, url, isTeacher, devicetype, studentList),
	 * so either class's constant reads the same entry. SCHOOLID here is "schoolid" while
	 * IntentKey.SCHOOLID is "schoolID", and these are different keys because matching is
	 * case-sensitive.
	 */
	public static final class BundleKey {

		public static final String DEVICETYPE = "devicetype";

		public static final String TOKEN = "token";

		public static final String USERID = "USERID";

		public static final String MAIN = "main";

		public static final String URL = "url";

		public static final String PASSWORD = "password";
		
		public static final String MOBILE = "mobile";


		public static final String BANNERLIST = "bannerList";

		public static final String TEACHERLISTARRAY = "teacherlistarray";

		public static final String TEACHERCOURSEARRAY = "teachercoursearray";

		public static final String CLASSLISTARRAY = "classlistarray";

		public static final String COURSELISTARRAY = "courselistarray";

		public static final String SCHOOLID = "schoolid";

		public static final String SITEURL = "siteurl";

		public static final String OPENALL_CLASS = "openall_class";

		public static final String OPENALL_COURSE = "openall_course";

		public static final String GROUPFRIENDLIST = "groupfriendlist";

		public static final String ISTEACHER = "isTeacher";

		public static final String USERNAME = "userName";
		
		public static final String ORDERTIME = "ordertime";

		public static final String ORDERNUM = "ordernum";
		
		/**
		 * TITLE and STUORDER, unlike the other keys here, are not final, so reassigning one
		 * changes the key that every later lookup through it uses.
		 */
		public static String TITLE = "title";

		public static String STUORDER = "stuOrder";

		public static final String STUDENTLIST = "studentList";
		public static final String PAYORDERBEAN = "payOrderBean";
	}

	/**
	 * Comparisons against these use the string value, not the constant's name, and the two can
	 * differ: SYLLABUSACTIVITY, for example, holds "StuSyllabusActivity".
	 */
	public static final class IntentValue {

		public static final String WEBVIEWACTIVITY = "webviewactivity";

		public static final String ORDERLISTACTIVITY = "orderlistactivity";
		
		public static final String ORDERINFOACTIVITY = "OrderInfoActivity";

		public static final String POSTINFOACTIVITY = "PostInfoActivity";

		public static final String PERSONINFOSETACTIVITY = "PersonInfoSetActivity";

		public static final String PARENTSANDTEACHERACTIVITY = "ParentsAndTeacherActivity";

		public static final String PARENTSANDTEACHERACTIVITYELECTRONICCLASSBRAND = "ParentsAndTeacherActivityElectronicClassBrand";

		public static final String PARENTSCONTACTACTIVITY = "ParentsContactActivity";

		public static final String SENDNOTICEACTIVITY = "SendNoticeNoticeActivity";

		public static final String CIRCLEACTIVITY = "CircleActivity";

		public static final String PUBLICCHOICEACTIVITY = "PublicChoiceActivity";

		public static final String BINDPHONEACTIVITY = "BindPhoneActivity";

		public static final String WJXSHOPACTIVITY = "WjxShopActivity";

		public static final String ATTENDANCESTUACTIVITY = "AttendanceStuActivity";

		public static final String STUNOTICEACTIVITY = "StuNoticeActivity";

		public static final String SETIMEIACTIVITY = "SetIMEIActivity";

		public static final String STUATTENDANCEACTIVITY = "StuAttendanceActivity";

		public static final String MAKEHOMEWORKACTIVITY = "MakeHomeWorkActivity";

		public static final String STUHOMEWORK_ACT = "StuHomeWork_Act";

		public static final String STUCOMMENT_AC = "StuComment_Ac";

		public static final String COMMENTSTUACTIVITY = "CommentStuActivity";

		public static final String SYLLABUSACTIVITY = "StuSyllabusActivity";

		public static final String SENDSTUMARKACTIVITY = "SendStuMarkActivity";

		public static final String POSTMARKACTIVITY = "PostMarkActivity";

		public static final String STUMARKACTIVITY = "StuMarkActivity";

		public static final String GOONPAYACTIVITY = "GoOnPayActivity";
	}

	public static final class IntentKey {

		public static final String TITLE = "title";

		/**
		 * ID, HOMEWORK and GROUPFRIENDS are not final, unlike the other keys here, so they can be
		 * reassigned at runtime.
		 */
		public static String ID = "id";

		public static String HOMEWORK = "homeworkData";

		public static String GROUPFRIENDS = "GroupFriends";

		public static final String STUDENTBEAN = "studentBean";

		public static final String CLASSNAME = "className";

		public static final String SUBJECTNAME = "subjectName";

		public static final String GRADENAME = "gradeName";

		public static final String CLASSID = "classID";

		public static final String SCHOOLID = "schoolID";

		public static final String SUBJECTID = "subjectID";

		public static final String EXAMID = "examID";

		public static final String ITEMLAYOUTID = "itemLayoutID";

		public static final String LISTDATA = "listData";

		public static final String CODE = "code";

		public static final String STATE = "state";

		public static final String POSITION = "position";

		public static final String DATABEAN = "dataBean";

		public static final String PHONENUM = "phoneNum";
		
		public static final String ORDERBEAN = "orderBean";

		public static final String STRINGCONTENT = "stringContent";

		public static final String STUCOMMENTBEAN = "StuCommentBean";

		public static final String TOOLBARTITLE = "toolbarTitle";

		public static final String TOOLBAERIGHTACTION = "toolbarRightAction";

		public static final String ACTIVITYCLASS = "activityclass";

		public static final String URL = "url";

		public static final String LOCKMESSAGE = "lockMessage";

		public static final String ISTEACHER = "isTeacher";

		public static final String SERVER_VERIFYCODE = "servercode";

		public static final String IMEI = "imei";

		public static final String APPNAME = "appname";

		public static final String APPURL_IOS = "appurl_ios";

		public static final String APPURL_AND = "appurl_and";

		public static final String APPPACKAGE = "apppackage";

		public static final String APPALERT = "appalert";

		public static final String CLASSCOURSE = "classcourse";

		public static final String HOST = "host";

		public static final String ISLOCALFILE = "isLocalFile";
		
		public static final String NAME = "name";
		
		public static final String SHOPBEAN = "shopBean";
		
		public static final String TAOCAN = "taoCan";
		
		public static final String DEVICETYPE = "devicetype";
		
		public static final String STUDENTLIST = "studentList";

		public static final String ATTENDANCETYPEBEAN = "attendanceTypeBean";
	}

	/**
	 * WHAT0 and PAYRESULT are both 0, so a receiver cannot tell them apart by value, and one
	 * switch cannot list both as separate cases.
	 */
	public static final class What {
		public static final int WHAT0 = 0;

		public static final int WHAT1 = 1;

		public static final int PAYRESULT = 0;
	}

	public static class ResultCode {
		public static final int GETCLASSDTA = 1000;
		public static final int GETCHOICEDSTU = 1002;
		public static final int GETMODELCONTENT = 1003;
		public static final int GETCOURSE = 1004;
		public static final int GETTAKENPIC = 1005;
	}

	/**
	 * RequestCode runs from 100 to 105 and ResultCode uses 1000 and 1002 to 1005, so no value
	 * belongs to both groups.
	 */
	public static class RequestCode {
		public static final int FORCLASSDATA = 100;
		public static final int FORLOCALPIC = 101;
		public static final int FORCHOICESTU = 102;
		public static final int FORMODELCONTENT = 103;
		public static final int FORCOURSE = 104;
		public static final int FORTAKEPIC = 105;
	}

	/**
	 * Codes 0 to 4 are distinct, so each status can be its own switch case.
	 */
	public static class RongHelper {
		public static final int SUCCESSCONNECT = 0;
		public static final int FAILURECONNECT = 1;
		public static final int SUCCESSGETTOKEN = 2;
		public static final int FAILUREGETTOKEN = 3;
		public static final int ONTOKENINCORRECT = 4;
	}
}
