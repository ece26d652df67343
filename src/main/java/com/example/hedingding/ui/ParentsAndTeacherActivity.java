/*
 * Serves as the home screen for both parents and teachers. The role comes from
 * WjxApp.getIsTeacher(): 0 is a parent and 1 is a teacher. initData reads the role and, for
 * parents, the student list; the role then decides the labels, the visible badges and where each
 * tile in nineOnClick and bottomOnclick leads, via seeStudentAction, seeTeacherAction or
 * seeNormal, with ChoiceChildActivity picking a child when a parent has several. The safety tile
 * resolves a child's device type, over the network when not yet cached, and jumpDevice opens the
 * matching screen. On every resume the notice strip is refetched and rotated every three seconds,
 * and badge counts and pending hint dialogs are read from SharedPreferences, which also happens on
 * each MARKHINTPUSH EventBus event.
 */
package com.example.hedingding.ui;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.ImageAndImageBaseActivity;
import com.example.hedingding.databean.DeviceTypeBean;
import com.example.hedingding.databean.HintData;
import com.example.hedingding.databean.LogoarrBean;
import com.example.hedingding.databean.NoticeAll;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.MainContract;
import com.example.hedingding.mvp.presenter.MainPresenterImp;
import com.example.hedingding.push.EventMessageType;
import com.example.hedingding.ui.util.ApkDownUtils;
import com.example.hedingding.ui.util.SystemUtils;
import com.example.hedingding.util.FileUtils;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;
import com.example.hedingding.util.base.PermissionUtil;
import com.example.hedingding.util.base.ViewUtil;
import com.example.hedingding.widgets.LoadingDialog;
import com.thinkrace.NewestGps2013_Baidu_JM.activity.TrackingActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.yh.library.okhttp.YHRequestFactory;
import org.yh.library.okhttp.callback.HttpCallBack;
import org.yh.library.utils.JsonUitl;
import org.yh.library.utils.StringUtils;

import yh.org.shunqinglib.aty.JbSzActivity;
import yh.org.shunqinglib.aty.LocationByGDActivity;
import yh.org.shunqinglib.bean.JsonEquipmentModel;
import yh.org.shunqinglib.utils.GlobalUtils;

/**
 * Acts as the view side of MainContract: the presenter reaches it through setPresenter, and
 * showLoading/disLoading drive the one loading dialog shared by every network call here.
 */
public class ParentsAndTeacherActivity extends ImageAndImageBaseActivity implements MainContract.MainView {

    private BGABanner mBanner;
    /**
     * Banner entries taken from WjxApp; when null or empty, initBanner leaves the banner without
     * an adapter.
     */
    private List<LogoarrBean> mLogoarrBeanList;
    private WjxApp mWjxApp;
    private TextView quanMark;

    //各种标签
    private TextView homeworkMark;
    private TextView attendanceMark;
    private TextView commentMark;
    private TextView videoMark;
    private TextView homeWorkText;
    /**
     * Created in initView; showLoading and disLoading both check it for null, so calls made before
     * initView do nothing.
     */
    private LoadingDialog mLoadingDialog;
    private MainContract.MainPresenter presenter;
    private Activity context;
    /**
     * 0 for a parent, 1 for a teacher; most branches test these two values explicitly, so any
     * other value makes those tiles do nothing.
     */
    private int isTeacher;
    public static final int REQUEST_CODE_CALL_PERMISSION = 1;

    private String TAG = ParentsAndTeacherActivity.class.getSimpleName();

    /**
     * Only filled for parents, where initData replaces a null or empty list with an empty one; for
     * teachers it stays null and is passed that way as the "studentList" extra.
     */
    private ArrayList<StudentBean> studentBeanArrayList;

    /**
     * Snapshot of the list size taken once in initData; the loops in onNewIntent and showMark and
     * the child-count checks all use it rather than the live size.
     */
    private int studentNum = 0;

    private TextView mNoticeTitleTV, mNoticeContentTV;
    /**
     * Stays null until the first successful fetch with at least one notice, which lets the error
     * callbacks in getNotice keep a list that is already on screen.
     */
    private List<NoticeAll.DataBean> noticeList;
    /**
     * Hint dialogs waiting to be shown; the dialog's button removes its entry by building a new
     * HintData from the same studentID, msg and dialog, so removal depends on HintData's own
     * equality.
     */
    private HashSet<HintData> hintDatas = new HashSet<>();
    private boolean isNewLoad = true;
    private String adHubAppId = "YOUR_ADHUB_APP_ID";

    // app 更新的下载等
    private ApkDownUtils apkDownUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it getMarkMessage would never receive
        // push badge events.
        EventBus.getDefault().register(this);
        // Notification channels exist only from API 26; re-creating a channel with the same id on
        // later launches leaves its importance as the system already holds it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("HE_PUSH", "推送",
                    NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context
                    .NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    @Override
    public void initToolBar() {
        // isTeacher is set only in initData, so this reads the role correctly only after initData
        // has run; before that it is still 0 and the left button stays visible.
        setToolBarTitle(getResources().getString(R.string.app_name));
        LogUtil.printDataLog(TAG + ":" + isTeacher);
        if (isTeacher == 1) {
            setLeftLayoutVisibility(View.GONE);
        }
        // The right (settings) button is hidden for both roles; the settings screen is still
        // reachable through the userCenter tab.
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initData() {

        context = this;
        // The role and the per-user data that every later branch reads come from the Application
        // object.
        mWjxApp = (WjxApp) getApplication();
        isTeacher = mWjxApp.getIsTeacher();
        if (isTeacher == 0) {
            //家长登录的才会有学生列表
            studentBeanArrayList = mWjxApp.getStudentBeanArrayList();
            // An empty or missing list is swapped for a new empty list after the toast, so later
            // size() and get() calls on this field do not hit null for parents.
            if (studentBeanArrayList != null && studentBeanArrayList.size() > 0) {
                //不做处理,等待标签的
            } else {
                ToastUtil.toastString("未获取到学生信息");
                studentBeanArrayList = new ArrayList<>();
            }
            studentNum = studentBeanArrayList.size();
        }
        // The presenter object is not stored here; the field is only filled when setPresenter is
        // called.
        new MainPresenterImp(this);

        //需要申请权限

        PermissionUtil.requestPermission(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        SystemUtils.init(context);

        // The flag lives on WjxApp, so the update check runs once per app process, not on every
        // re-creation of this activity.
        if (!mWjxApp.isbIsShowUpdate()) {
            mWjxApp.setbIsShowUpdate(true);
            downloadAPK();
        }
    }

    private void addStatistics() {
        // Only parents send the statistics request, keyed by the school id.
        if (isTeacher == 0) {
            //家长

            String idA = mWjxApp.getSchoolID();
            // Offline, the user is told and no request is made.
            if (!OtherUtils.isConnectNet(this)) {
                ToastUtil.toastString("网络连接出现问题，请检查网络");
                return;
            }
            // All three callbacks are empty, so the result of the request is ignored either way.
            OKHttpUtils.getInstance().doGetOnMain(UrlUtil.addStatistics(idA), false, new
                    BaseCallBack<String>() {
                        @Override
                        public void onSuccess(Call call, String data) {
                        }

                        @Override
                        public void onError(Call call, Response response) {
                        }

                        @Override
                        public void onFailure(Call call, Exception e) {
                        }
                    });
        }

    }

    @Override
    public void initView() {
        // initBanner and initNineView read mWjxApp and isTeacher, so initData must already have
        // run.
        initBanner();
        initNineView();
        quanMark = (TextView) findViewById(R.id.quanzi_mark);

        mLoadingDialog = new LoadingDialog(this, false);
        mNoticeTitleTV = (TextView) findViewById(R.id.noticeTitleTV);
        mNoticeContentTV = (TextView) findViewById(R.id.noticeContentTV);
        // The dialog stays up until getNotice dismisses it: on success, on error only when no
        // notice list exists yet, or at once when offline.
        showLoading();
    }

    @Override
    public void initListener() {

    }

    /**
     * Sets the homework label by role; teachers lose the homework, attendance and comment badges,
     * while videoMark stays, because showMark writes the teacher's class-brand count into it.
     */
    private void initNineView() {
        homeWorkText = (TextView) findViewById(R.id.homeWorkText);
        if (isTeacher == 0) {

            //家长
            homeWorkText.setText("查看作业");
        } else {
            //老师 布置作业
            homeWorkText.setText("布置作业");
        }

        homeworkMark = (TextView) findViewById(R.id.homework_mark);
        attendanceMark = (TextView) findViewById(R.id.attence_mark);
        commentMark = (TextView) findViewById(R.id.comment_mark);
        videoMark = (TextView) findViewById(R.id.video_mark);
        if (isTeacher == 1) {
            //老师的必须消除试图
            homeworkMark.setVisibility(View.GONE);
            attendanceMark.setVisibility(View.GONE);
            commentMark.setVisibility(View.GONE);
        }
    }

    /**
     * Any exception while building the banner is printed and swallowed, leaving the home screen
     * usable without the banner.
     */
    private void initBanner() {

        try {

            //轮播
            mBanner = (BGABanner) findViewById(R.id.homeBanner);
            mLogoarrBeanList = mWjxApp.getLogoarrBeanList();
            if (mLogoarrBeanList != null && mLogoarrBeanList.size() > 0) {
                mBanner.setAdapter(new BGABanner.Adapter<ImageView, LogoarrBean>() {
                    @Override
                    public void fillBannerItem(BGABanner banner, ImageView itemView,
                                               LogoarrBean model,
                                               int position) {
                        // FIT_XY stretches each image to the item's bounds regardless of its
                        // aspect ratio.
                        itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                        ViewUtil.loadImage(itemView, model.getImg());
                    }
                });
                mBanner.setData(mLogoarrBeanList, null);

                mBanner.setDelegate(new BGABanner.Delegate<ImageView, LogoarrBean>() {
                    @Override
                    public void onBannerItemClick(BGABanner banner, ImageView itemView,
                                                  @Nullable LogoarrBean model, int position) {
                        // Entries without a url are not clickable; a valid one opens in
                        // WebViewActivity under the "url" extra.
                        if (model == null || TextUtils.isEmpty(model
                                .getUrl())) {
                            return;
                        }

                        Intent intent = new
                                Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", model.getUrl());
                        startActivity(intent);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addSliderBanner() {
    }

    @Override
    public void bindDataToView() {
        // Only logs the current presenter; no data is bound here.
        LogUtil.logW("bindDataToView " + presenter);
    }


    /**
     * Routes each nine-grid tile by view id and role; parent routes go through seeStudentAction,
     * so zero children gives a toast and several children go through ChoiceChildActivity first.
     */
    public void nineOnClick(View view) {
        switch (view.getId()) {
            case R.id.clickAttendance:
                //考勤
                if (isTeacher == 0) {
                    //家长
                    Bundle bundle = new Bundle();
                    // The same "activityclass" value goes into the bundle and into
                    // seeStudentAction: with one child only the bundle carries it to
                    // AttendanceTypeAcstivity, with several it is set again on the chooser intent.
                    bundle.putString("activityclass", "StuAttendanceActivity");


                    seeStudentAction("StuAttendanceActivity", AttendanceTypeAcstivity.class, bundle);


                } else if (isTeacher == 1) {
                    //老师
                    Bundle bundle = new Bundle();
                    bundle.putString("activityclass", "AttendanceStuActivity");
                    seeTeacherAction("AttendanceStuActivity", AttendanceTypeAcstivity.class, bundle);

                }

                break;
            case R.id.clickComment:
                //评论
                if (isTeacher == 0) {
                    //家长
                    seeStudentAction("StuComment_Ac", StuComment_Ac.class, null);
                } else if (isTeacher == 1) {
                    //老师
                    JSONArray classes = mWjxApp.getTeacherListArray();
                    seeTeacherAction("CommentStuActivity", classes != null && classes.length() > 1
                            ? ClassSelectActivity.class : CommentStuActivity.class, null);
                }
                break;
            case R.id.clickCourse:
                //课程
                if (isTeacher == 0) {
                    //家长
                    seeStudentAction("StuSyllabusActivity", StuSyllabusActivity.class, null);
                } else if (isTeacher == 1) {
                    //老师
                    JSONArray classListArray = mWjxApp.getClassListArray();
                    // Any non-empty class list leads to ClassSelectActivity tagged
                    // "StuSyllabusActivity"; a null or empty list only shows a toast.
                    if (classListArray != null && classListArray.length() > 0) {
                        if (mWjxApp.getClassListArray().length() > 1) {

                            //选择班级 进入课表
                            seeTeacherAction("StuSyllabusActivity", ClassSelectActivity.class, null);
                        } else {
                            seeTeacherAction("StuSyllabusActivity", ClassSelectActivity.class, null);
                        }
                    } else {
                        ToastUtil.toastString("获取班级列表失败");
                        return;
                    }


                }
                break;
            case R.id.clickHomework:
                //作业
                if (isTeacher == 0) {
                    //家长
                    seeStudentAction("StuHomeWork_Act", StuHomeWork_Act.class, null);
                } else if (isTeacher == 1) {
                    //老师
                    seeTeacherAction("MakeHomeWorkActivity", MakeHomeWorkActivity.class, null);
                }
                break;
            case R.id.clickVideo:
                //班牌管家
                saveStudent(2);

                break;
            case R.id.clickSafe:
                //安全
                if (isTeacher == 0) {
                    //家长
                    saveStudent(1);
                } else {
                    //老师
                    seeNormal(StuOrderActivity.class, null);


                }

                break;
            case R.id.clickNotice:
                //通知
                clickNotice();
                break;
            case R.id.clickMark:
                //成绩
                if (isTeacher == 0) {
                    //家长
                    seeStudentAction("StuMarkActivity", StuMarkActivity.class, null);
                } else if (isTeacher == 1) {
                    //老师
                    JSONArray teacherListArray = mWjxApp.getTeacherListArray();
                    // A single class skips the chooser: its id is read from the first JSON object
                    // under Globals.IntentKey.ID and passed as "classID"; several classes go to
                    // ClassSelectActivity tagged "SendStuMarkActivity".
                    if (teacherListArray != null && teacherListArray.length() != 0) {
                        Intent intent = new Intent();
                        if (teacherListArray.length() > 1) {
                            intent.setClass(this, ClassSelectActivity.class);
                            intent.putExtra("activityclass", "SendStuMarkActivity");
                        } else {
                            try {
                                intent.putExtra("classID", teacherListArray.getJSONObject(0)
                                        .getString(Globals.IntentKey.ID));
                                intent.setClass(this, SendStuMarkActivity.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        startActivity(intent);
                    } else {
                        ToastUtil.toastString("获取班级列表失败");
                        return;
                    }
                }
                break;
            case R.id.clickHappySchool:
                //亲子
                seeNormal(HappySchool.class, null);
                // The parent-child page opens the same way for both roles.
                break;
        }
    }

    /**
     * Parents reach the notice list through child selection, while teachers open the page for
     * sending notices.
     */
    private void clickNotice() {
        if (isTeacher == 0) {
            //家长
            seeStudentAction("StuNoticeActivity", StuNoticeActivity.class, null);
        } else if (isTeacher == 1) {
            //老师
            seeNormal(SendNoticeNoticeActivity.class, null);
        }
    }

    /**
     * 1 selects the safety (device) route and 2 the class-brand route; other values do nothing.
     */
    private void saveStudent(int isClassBrand) {
        Intent intent = new Intent();

        if (isClassBrand == 1) {
            //智能手机
            if (studentNum > 0) {
                LogUtil.logD("studentNum " + studentNum);
                // With one child the device route starts here; with several, ChoiceChildActivity
                // is tagged "ParentsAndTeacherActivity" and the choice returns through
                // onNewIntent.
                if (studentNum == 1) {
                    //直接跳转
                    openDevice(studentBeanArrayList.get(0));
                } else {
                    //选中后跳转
                    intent.setClass(this, ChoiceChildActivity.class);
                    // Unlike seeStudentAction, this intent carries no "studentList" extra.
                    intent.putExtra("activityclass", "ParentsAndTeacherActivity");
                    startActivity(intent);
                }

            } else {
                ToastUtil.toastString("未获取到学生信息");
                return;
            }
        } else if (isClassBrand == 2) {
            // Teachers open ClassBrandActivity with no student; parents pass their single child as
            // "studentBean" or choose one first.
            if (isTeacher == 1) {
                mContext.startActivity(new Intent(mContext, ClassBrandActivity.class));
            } else if (isTeacher == 0) {
                //班牌
                if (studentBeanArrayList.size() > 0) {

                    //只有1个,直接进入播放列表
                    if (studentBeanArrayList.size() == 1) {
                        StudentBean studentBean = studentBeanArrayList.get(0);
                        mContext.startActivity(new Intent(mContext,
                                ClassBrandActivity.class).putExtra("studentBean", studentBean));
                    } else {
                        //选择完后才能进入
                        intent.setClass(this, ChoiceChildActivity.class);
                        intent.putExtra("activityclass", "ParentsAndTeacherActivityElectronicClassBrand");
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.toastString("未获取到学生信息");
                    return;
                }
            }

        }

    }

    /**
     * The safety tile for one child: the child's device, or the feature page when it has none.
     */
    private void openDevice(StudentBean studentBean) {
        // A missing imei means there is no bound device. A non-zero type cached on the bean skips
        // the network; 0 means the type has not been fetched yet.
        Intent intent = new Intent();
        String imei = studentBean.getImei();
        if (!TextUtils.isEmpty(imei)) {

            //判断跳转到那个方式
            int deviceType = studentBean.getMyDeviceType();
            if (deviceType != 0) {
                jumpDevice(deviceType, studentBean, imei);
            } else {
                // Option 0 makes handlerOption call jumpDevice once the type is known, and the
                // type is also written back onto this same bean.
                getDeviceType(studentBean, imei, 0);
            }
        } else {
            // Without an imei the feature introduction page opens, with its title and
            // Globals.GONGNENGJIESHAO as the url.
            intent.setClass(this, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(Globals.BundleKey.TITLE, "功能介绍");
            bundle.putString("url", Globals.GONGNENGJIESHAO);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * The child picked in ChoiceChildActivity for the safety tile comes back here; its own entry
     * of the list is routed, so that the device type it learns is kept.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        StudentBean picked = (StudentBean) intent.getSerializableExtra("studentBean");
        // A null pick skips the loop; the loop does not stop at the first match and compares ids
        // with equals on each list entry's id.
        for (int i = 0; picked != null && i < studentNum; i++) {
            if (studentBeanArrayList.get(i).getId().equals(picked.getId())) {
                openDevice(studentBeanArrayList.get(i));
            }
        }
    }

    private void getDeviceType(final StudentBean studentBean, final String imei, final int
            optionID) {
        // Offline, this returns before showLoading, so no dialog is left open.
        if (!OtherUtils.isConnectNet(this)) {
            ToastUtil.toastString("网络连接出现问题，请检查网络");
            return;
        }
        showLoading();
        OKHttpUtils.getInstance().doGetOnMain(UrlUtil.getDeviceType(imei), false,
                new BaseCallBack<DeviceTypeBean>() {

                    @Override
                    public void onSuccess(Call call, DeviceTypeBean data) {
                        if (data != null) {
                            // Only the state equal to Globals.SUCESSCODE counts as success; any
                            // other state shows the server's message and closes the loading
                            // dialog.
                            if (data.getState() == Globals.SUCESSCODE) {
                                int devicetype = data.getDevicetype();
                                // Cached on the bean so the next tap on the same child goes
                                // straight to jumpDevice.
                                studentBean.setMyDeviceType(devicetype);
                                handlerOption(optionID, devicetype, studentBean, imei);
                            } else {

                                ToastUtil.toastString(data.getState_msg());
                                disLoading();
                            }
                        } else {
                            ToastUtil.toastString("获取您的设备信息失败");
                            disLoading();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response) {
                        // Both transport errors and failures show the same toast and close the
                        // dialog.
                        ToastUtil.toastString("获取您的设备信息失败");
                        disLoading();
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        ToastUtil.toastString("获取您的设备信息失败");
                        disLoading();
                    }

                });
    }

    private void handlerOption(int optionID, int deviceType, StudentBean studentBean, String
            imei) {
        // Option 0 opens the device screen and closes the dialog. Option 1 acts on three types:
        // for type 7 getLastLoction's callbacks close the dialog, type 1 opens BindPhoneActivity
        // with the student, and type 8 only closes it.
        switch (optionID) {
            case 0:
                jumpDevice(deviceType, studentBean, imei);
                disLoading();
                break;

            case 1:
                if (deviceType == 7) {
                    //正常设备
                    getLastLoction(imei);
                } else if (deviceType == 1) {
                    Intent intent = new Intent();
                    intent.setClass(this, BindPhoneActivity.class);
                    intent.putExtra("studentBean", studentBean);
                    startActivity(intent);
                    disLoading();
                } else if (deviceType == 8) {
                    disLoading();
                }
                break;
        }
    }

    private void jumpDevice(int deviceType, StudentBean studentBean, String imei) {
        // Each device type maps to one screen; a type outside 1, 7, 8, 9 and 10 only shows a
        // toast.
        LogUtil.logD("jumpDevice " + deviceType + "  imei:" + imei);
        if (deviceType == 1) {
            //吉米
            toJimi(studentBean, imei);
        } else if (deviceType == 7) {
            //正常设备
            GlobalUtils.DEIVER_SN = imei;
            mContext.startActivity(new Intent(mContext, LocationByGDActivity.class));

        } else if (deviceType == 8) {
            // The imei is appended to the page url as a query parameter; types 9 and 10 also pass
            // "devicetype", type 8 does not.
            mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("url",
                    "http://hdd.jimicloud.com/jump?imei=" + imei));
        } else if (deviceType == 9) {
            mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra
                    ("devicetype", deviceType).putExtra
                    ("url",
                            "http://www.fzhepai.com:9108/h5app/gxnnh5_mainindex?usertype=yp&msimei=" + imei));

        } else if (deviceType == 10) {
            // Type 10 needs the device's phone number for the url; without it only a toast is
            // shown.
            String tel = studentBean.getDevicetel();
            if (TextUtils.isEmpty(tel)) {
                ToastUtil.toastString("该设备未绑定手机号");
                return;
            }
            String thurl = "http://www.ts10000.net/wap/api/key_main?key=" + "YOUR_TS_API_KEY" + "&tnum=" + tel;
            mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra
                    ("devicetype", deviceType).putExtra
                    ("url",
                            thurl));
        } else {
            ToastUtil.toastString("未查询到您孩子的设备信息");
            //失败的时候没重新获取，所以就算重新进来也依然报错
        }
    }


    //jimi
    public void toJimi(StudentBean studentBean, String imei) {

        Intent intent = new Intent();
        String appurl = studentBean.getAppurl_ios();
        if (TextUtils.isEmpty(appurl)) {
            intent.setClass(this, TrackingActivity.class);
            intent.putExtra("userName", imei);
            intent.putExtra("password", "123456");
            startActivity(intent);
        } else {
            String appname = studentBean.getApppackage();
            if (FileUtils.isAppInstalled(this, appname)) {
                FileUtils.startAppWithPackageName(this, appname);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appurl)));
            }
        }
    }

    //普通跳转
    private void seeNormal(Class seeClass, Bundle bundle) {
        Intent intent = new Intent(this, seeClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    /**
     * Routes the bottom bar; the home tab opens WebViewActivity titled from R.string.home1_page,
     * with parents choosing a child first when they have several.
     */
    public void bottomOnclick(View view) {
        switch (view.getId()) {
            case R.id.home_but:
                //首页
                Bundle bundle = new Bundle();
                bundle.putString(Globals.BundleKey.TITLE, getString(R.string.home1_page));
                if (isTeacher == 0) {
                    //家长
                    seeStudentAction("webviewactivity", WebViewActivity.class, bundle);
                } else if (isTeacher == 1) {
                    //老师
                    seeTeacherAction("webviewactivity", WebViewActivity.class, bundle);
                }
                break;
            case R.id.bang:
                seeNormal(HomeSchoolEduActivity.class, null);
                break;
            case R.id.address_book:
                //通讯录
                if (isTeacher == 0) {
                    //家长
                    seeStudentAction("ParentsContactActivity", ParentsContactActivity.class
                            , null);
                } else if (isTeacher == 1) {
                    //老师
                    seeTeacherAction("ParentsContactActivity", ParentsContactActivity.class, null);
                }
                break;
            case R.id.userCenter:
                //个人中心
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                // For teachers the list is null, so SettingActivity receives a null "studentList".
                intent.putExtra("studentList", studentBeanArrayList);
                startActivity(intent);
                break;
            case R.id.main_robert:
                //进入视频机器人
                startActivity(new Intent(this, RobertActivity.class));
                break;
        }
    }

    /**
     * 直接跳转过去
     *
     * @param seeClass
     * @param bundle
     */
    private void seeStudentAction(String activityStr, Class seeClass, Bundle bundle) {
        // Zero children gives a toast. One child opens seeClass with that child as "studentBean".
        // Two or more open ChoiceChildActivity with activityStr and the full list, so a parent
        // with 3 children always picks first. Bundle extras go on either intent.
        if (studentNum > 0) {
            Intent intent = new Intent();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (studentNum == 1) {
                //直接跳转
                StudentBean studentBean = studentBeanArrayList.get(0);
                intent.setClass(this, seeClass);
                intent.putExtra("studentBean", studentBean);

            } else {
                //选中后跳转
                intent.setClass(this, ChoiceChildActivity.class);
                intent.putExtra("activityclass", activityStr);
                intent.putExtra("studentList", studentBeanArrayList);
            }
            startActivity(intent);
        } else {
            ToastUtil.toastString("未获取到学生信息");
            return;
        }
    }

    /**
     * Filled by getLastLoction's success callback and read in the Runnable it posts to the UI
     * thread.
     */
    JsonEquipmentModel jsonEquipmentModel;

    /**
     * Posts the JSON body {"sns": serial} to /interface/terminal_profile on GlobalUtils.HOME_HOST,
     * tagged with TAG. A reply with a first data entry opens JbSzActivity with it; otherwise a
     * toast is shown.
     */
    private void getLastLoction(final String deiveSN) {
        // The shared static serial is updated first because the request body is built from it.
        GlobalUtils.DEIVER_SN = deiveSN;
        YHRequestFactory.getRequestManger().postString(GlobalUtils.HOME_HOST, "/interface/terminal_profile", null, "{\"sns\":\"" + GlobalUtils.DEIVER_SN + "\"}", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                jsonEquipmentModel = JsonUitl.stringToTObject(data, JsonEquipmentModel.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!StringUtils.isEmpty(jsonEquipmentModel)
                                && !StringUtils.isEmpty(jsonEquipmentModel.getDatas())
                                && !StringUtils.isEmpty(jsonEquipmentModel.getDatas().get(0))) {
                            Intent intent = new Intent(mContext, JbSzActivity.class);
                            // The entry must be Serializable to go into the intent; otherwise the
                            // cast throws.
                            intent.putExtra("equipmentModel", (Serializable) jsonEquipmentModel.getDatas().get(0));
                            startActivity(intent);
                        } else {
                            ToastUtil.toastString("获取设备信息失败！");
                        }
                        disLoading();
                    }
                });
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // disLoading checks isShowing, so closing the dialog from several
                        // callbacks is harmless.
                        disLoading();
                    }
                });

            }

            @Override
            public void onFinish() {
                super.onFinish();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        disLoading();
                    }
                });
            }
        }, TAG);
    }


    /**
     * "activityclass" is put after the bundle's extras, so activityStr wins over any value the
     * bundle holds under that key.
     */
    private void seeTeacherAction(String activityStr, Class seeClass, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(this, seeClass);
        intent.putExtra("activityclass", activityStr);
        startActivity(intent);
    }


    @Override
    public int getLayoutID() {
        return R.layout.activity_parents_main;
    }


    /**
     * ThreadMode.MAIN delivers on the UI thread, which showMark needs because it changes views;
     * event types other than MARKHINTPUSH are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMarkMessage(EventMessageType eventMessageType) {
        switch (eventMessageType) {
            case MARKHINTPUSH:
                //主页个人首页标记
                showMark();
                break;


            default:
                break;
        }
    }

    public void showMark() {
        try {
            // Teachers have one preferences file named by their user id, and only its class-brand
            // count is shown, on videoMark.
            if (isTeacher == 1) {
                getShowMark(new SharedPreferences[]{getSharedPreferences(mWjxApp.getUserID(), MODE_PRIVATE)}, 1,
                        "classbrand_notif_mark", videoMark);
                return;
            }
            if (studentBeanArrayList == null || studentBeanArrayList.isEmpty()) {
                return;
            }
            // One preferences file per student, named by student id; the pending hint dialogs are
            // also collected and shown per student inside the loop.
            SharedPreferences[] preferences = new SharedPreferences[studentNum];
            for (int i = 0; i < studentNum; i++) {
                String studentId = studentBeanArrayList.get(i).getId();
                preferences[i] = getSharedPreferences(studentId, MODE_PRIVATE);
                showAlertDialog(studentId);
            }
            // Each badge shows the sum of its key over all children, so a push for any one child
            // raises the shared badge.
            getShowMark(preferences, studentNum, "homework_notif_mark", homeworkMark);
            getShowMark(preferences, studentNum, "attence_notif_mark", attendanceMark);
            getShowMark(preferences, studentNum, "comment_notif_mark", commentMark);
            getShowMark(preferences, studentNum, "jz_classbrand_notice_mark", videoMark);
            // Removes the children's notifications once their counts are shown.
            clearAttention(studentBeanArrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //清除学生的通知栏消息
    private void clearAttention(ArrayList<StudentBean> studentList) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context
                .NOTIFICATION_SERVICE);
        for (StudentBean studentBean : studentList) {
            // Only notifications posted with this student's id as tag and 2 as id are cancelled.
            notificationManager.cancel(studentBean.getId(), 2);
        }
    }

    //汇总各个学生的标记数并显示
    private void getShowMark(SharedPreferences[] preferences, int count, String key, TextView markView) {
        int total = 0;
        for (int i = 0; i < count; i++) {
            total += preferences[i].getInt(key, 0);
        }
        if (total > 0) {
            markView.setVisibility(View.VISIBLE);
            if (total >= 99) {
                markView.setText("+99");
            } else {
                markView.setText("+" + total);
            }
        } else {
            markView.setVisibility(View.GONE);
        }
    }

    /**
     * The "noTake" hint is read from a file with the fixed suffix "1", while "noAttendance" uses
     * the student's id; since a read clears its file, later calls in the same loop find the
     * "noTake" file empty.
     */
    private void showAlertDialog(String studentId) {
        showSingleDialog("noTake", "1");
        showSingleDialog("noAttendance", studentId);
        for (HintData hintData : hintDatas) {
            AlertDialog alertDialog = hintData.getAlertDialog();
            // Dialogs already on screen are skipped, so repeated calls do not stack the same
            // dialog.
            if (alertDialog != null && !alertDialog.isShowing()) {
                alertDialog.show();
            }
        }
    }

    //读取保存的提示消息,生成对话框后清空
    private void showSingleDialog(final String type, String suffix) {
        // Both msg and title must be present; studentID falls back to 1 when the file lacks it.
        SharedPreferences sharedPreferences = getSharedPreferences(type + suffix, MODE_PRIVATE);
        final String msg = sharedPreferences.getString("msg", "");
        String title = sharedPreferences.getString("title", "");
        final int studentID = sharedPreferences.getInt("studentID", 1);
        if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(title)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title).setMessage(msg).setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Besides dropping the entry, the notification posted under this
                            // hint's type as tag and studentID as id is cancelled.
                            hintDatas.remove(new HintData(studentID, msg, (AlertDialog) dialog));
                            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                                    .cancel(type, studentID);
                        }
                    });
            HintData hintData = new HintData(studentID, msg, builder.create());
            hintDatas.add(hintData);
            // The file is cleared with commit right after the dialog is built, so the next
            // onResume does not build the same hint again.
            sharedPreferences.edit().clear().commit();
        }
    }


    @Override
    public void onRightAction(View view) {
        // Opens settings with the student list, the same way as the userCenter tab.
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("studentList", studentBeanArrayList);
        startActivity(intent);
    }

    @Override
    public void onLeftAction(View view) {
        // The shop is opened only once setPresenter has supplied a presenter.
        if (presenter != null) {
            presenter.inShop();
        }
    }

    @Override
    public void changeLeftContent(View view) {
        // The base class hands over the left toolbar view, which must be an ImageView for this
        // cast.
        ImageView imageView = (ImageView) view;
        imageView.setImageResource(R.mipmap.ic_shop);
    }

    @Override
    public void changeRightContent(View view) {
        ImageView imageView = (ImageView) view;
        imageView.setImageResource(R.mipmap.setting);
    }

    @Override
    protected void onResume() {

        // Notices and badges are refreshed on each return to the screen, and the presenter checks
        // the version each time as well.
        getNotice();
        showMark();

        if (presenter != null) {
            presenter.checkVersion();
        }

        super.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistering and removing the pending notice Runnable stop callbacks into this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        cancelRunnable();
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        if (apkDownUtils != null) {
            apkDownUtils.destroy();
            apkDownUtils = null;
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // 不退出app 只返回后台
        moveTaskToBack(true);
    }

    @Override
    public void showLoading() {
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void disLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void setPresenter(MainContract.MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only PermissionUtil's request code is handled, and only the first result decides whether
        // the settings dialog appears.
        if (requestCode == PermissionUtil.REQUEST_CODE) {
            if (grantResults != null && grantResults.length != 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // context was set to this activity in initData.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("缺少“文件存储”权限\n\n请到\"设置\"->\"应用管理\"->\"和丁丁教育\"->\"权限\"中进行设置");
                    builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionUtil.goSetting(context);
                        }
                    }).setNegativeButton("取消", null).setCancelable(false).show();
                }
            }
        }
    }

    private static final int REQUEST_CODE_UNKNOWN_APP = 201;

    /**
     * checkUpdateStart receives the activity stored in context.
     */
    private void downloadAPK() {
        apkDownUtils = new ApkDownUtils();
        apkDownUtils.checkUpdateStart(context);
    }


    /**
     * 获取通知
     */
    private void getNotice() {

        // Offline, the loading dialog from initView is closed and whatever the strip already shows
        // stays.
        if (!OtherUtils.isConnectNet(this)) {
            disLoading();
            ToastUtil.toastString("网络连接出现问题，请检查网络");
            return;
        }


        // The role is sent as a string, for example "1" for a teacher, along with the user and
        // school ids.
        String noticeUrl = UrlUtil.getNoticeUrl(mWjxApp.getUserID(), mWjxApp.getSchoolID(), "" +
                isTeacher);

        OKHttpUtils.getInstance().doGetOnMain(noticeUrl, false, new BaseCallBack<NoticeAll>() {

            @Override
            public void onSuccess(Call call, NoticeAll data) {

                // A response arriving while the activity finishes is dropped so no views are
                // touched.
                if (isFinishing()) {
                    return;
                }
                disLoading();
                // Only the state "200" counts; any other state or a null body shows the empty
                // strip.
                if (data != null && TextUtils.equals("200", data.getState())) {

                    List<NoticeAll.DataBean> dataBeans = data.getData();
                    if (dataBeans == null || dataBeans.size() == 0) {
                        showEmptyNotice();
                    } else {
                        noticeList = dataBeans;
                        positionNow = 0;
                        // Any pending rotation is removed first, so a refetch never leaves two
                        // Runnables running and the 3-second rotation does not double in speed.
                        cancelRunnable();
                        showNoticeList();
                    }


                } else {
                    showEmptyNotice();
                }
            }

            @Override
            public void onError(Call call, Response response) {
                // A list already on screen is kept on errors; in that case the loading dialog is
                // not dismissed here.
                if (noticeList == null && !isFinishing()) {
                    showEmptyNotice();
                    disLoading();
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                if (noticeList == null && !isFinishing()) {
                    showEmptyNotice();
                    disLoading();
                }

            }
        });
    }

    /**
     * Stops rotation, removes the new-notice icon and shows the placeholder texts.
     */
    private void showEmptyNotice() {
        cancelRunnable();
        mNoticeTitleTV.setText("暂无新通知公告");
        mNoticeTitleTV.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        mNoticeContentTV.setText("点击查看历史通知公告");

    }

    /**
     * Index of the notice now shown; reset to 0 on each successful fetch.
     */
    private int positionNow = 0;

    /**
     * Advances one notice; showNoticeList then schedules the next run, so the Runnable keeps
     * chaining until removed.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            positionNow++;
            showNoticeList();
        }
    };

    private void nextRunnable() {
        // Zero or one notice needs no rotation, so nothing is posted.
        if (noticeList == null || noticeList.size() <= 1) {
            return;
        }
        // Posted on the title view so that cancelRunnable can remove it from the same view.
        mNoticeTitleTV.postDelayed(mRunnable, 3000);
    }

    private void cancelRunnable() {
        mNoticeTitleTV.removeCallbacks(mRunnable);
    }

    private void showNoticeList() {
        // Wraps around: with 3 notices the index runs 0, 1, 2, then 3 resets to 0.
        if (positionNow >= noticeList.size()) {
            positionNow = 0;
        }
        NoticeAll.DataBean dataBean = noticeList.get(positionNow);


        //有通知公告的时候才有标记出现
        mNoticeTitleTV.setText(dataBean.getTitle());
        // The end drawable marks a real notice; showEmptyNotice removes it.
        mNoticeTitleTV.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap
                .ic_notice_new, 0);
        mNoticeContentTV.setText(dataBean.getContent());
        nextRunnable();
    }


}
