/*
 * Lists the attendance types the server offers and opens the matching detail screen when one is
 * tapped, with an advertisement banner above the list. initData reads the student and the name of
 * the target screen from the intent, then starts the banner request and the type-list request.
 * bindDataToView builds the adapter over mAttendanceTypeListData, which the type callback later
 * refills and assigns icons to. Both callbacks touch views or the adapter, so initView and
 * bindDataToView must run before either response arrives. selectStudent turns a tapped type into
 * an Intent whose target depends on the requested screen, the type and the length of the teacher
 * list.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.adapters.AttendanceTypeAdapter;
import com.example.hedingding.adapters.WjxRecyclerAdapter;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.AttendanceTypeBean;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.httputil.callback.MBcallback;
import com.example.hedingding.httputil.manager.AdvertisementManager;
import com.example.hedingding.httputil.model.AdvertisementModel;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class AttendanceTypeAcstivity extends ImageAndTextBaseActivity {

    private RecyclerView mRecyclerView;
    private AttendanceTypeAdapter mAttendanceTypeAdapter;
    private List<AttendanceTypeBean.DataBean> mAttendanceTypeListData = new ArrayList<>();
    private Intent dataIntent;
    private StudentBean studentBean;
    /**
     * Name of the screen the caller asked for; selectStudent matches it against
     * "StuAttendanceActivity" and "AttendanceStuActivity".
     */
    private String toActivityClass;
    /**
     * Teacher flag from the application object, used to build the type-list URL.
     */
    private int mIsTeacher;
    private WjxApp mWjxApp;
    private ImageView img_advertisement, img_close;
    private RelativeLayout ret_advertisement;
    /**
     * Link of the current advertisement; it stays null until a banner with an image arrives.
     */
    private String url;

    @Override
    public int getLayoutID() {
        return R.layout.activity_stu_attendance_type;
    }

    @Override
    public void initData() {
        dataIntent = getIntent();
        if (dataIntent != null) {
            studentBean = (StudentBean) dataIntent.getSerializableExtra("studentBean");
            toActivityClass = dataIntent.getStringExtra("activityclass");
        }
        mWjxApp = (WjxApp) getApplication();
        mIsTeacher = mWjxApp.getIsTeacher();

        AdvertisementManager.getInstance().queryAdvertisement("5", new MBcallback.MBdataCallBack<AdvertisementModel>() {
            @Override
            public void onSuccess(AdvertisementModel advertisementModel) {
                // A null or empty image hides the banner, so an advertisement without a picture is
                // never shown; otherwise Glide loads the image and the link is kept for the click.
                if (advertisementModel.getImg() == null || advertisementModel.getImg().equals("")) {
                    ret_advertisement.setVisibility(View.GONE);
                } else {
                    ret_advertisement.setVisibility(View.VISIBLE);
                    Glide.with(AttendanceTypeAcstivity.this).load(advertisementModel.getImg())
                            .into(img_advertisement);
                    url = advertisementModel.getUrl();
                }
            }

            // A failed request changes nothing, so the banner keeps whatever visibility the layout
            // gives it.
            @Override
            public void onError(String errorMessage) {

            }
        });
        // Started right after the banner request, without waiting for its response.
        getAttendanceTypeData();
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("考勤类型列表");
        setRightLayoutVisibility(View.GONE);

    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ret_advertisement = (RelativeLayout) findViewById(R.id.ret_advertisement);
        img_advertisement = (ImageView) findViewById(R.id.img_advertisement);
        img_close = (ImageView) findViewById(R.id.img_close);
        img_advertisement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AttendanceTypeAcstivity.this, WebViewActivity.class);
                // Concatenation turns a null link into the text "null" rather than a null extra.
                intent.putExtra("url", url + "");
                startActivity(intent);
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the view; nothing is stored, so the banner can show again the next
                // time the screen opens.
                ret_advertisement.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void bindDataToView() {
        // The adapter receives the same list object that getAttendanceTypeData later clears and
        // refills in place.
        mAttendanceTypeAdapter = new AttendanceTypeAdapter(mAttendanceTypeListData, this, R.layout.attendance_type_itemlayout);

        mRecyclerView.setAdapter(mAttendanceTypeAdapter);

        mAttendanceTypeAdapter.setItemClickListener(new WjxRecyclerAdapter.OnItemClickListener<AttendanceTypeBean.DataBean>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position, AttendanceTypeBean.DataBean dataBean) {
                // Only the position is used; selectStudent looks the bean up again from the list.
                selectStudent(position);
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onLeftAction(View v) {
        finish();
    }

    /**
     * 本地的图标资源用于显示不同的考勤类型
     */
    private void initLocalImgRes() {

        // Types "1" to "4" each get their own icon. Anything else gets ic_attendance5, including a
        // null type, because "1".equals(null) is false.
        for (int i = 0; i < mAttendanceTypeListData.size(); i++) {

            AttendanceTypeBean.DataBean dataBean = mAttendanceTypeListData.get(i);

            if ("1".equals(dataBean.getType())) {
                dataBean.setLocalIntRes(R.mipmap.ic_attendance1);
            } else if ("2".equals(dataBean.getType())) {
                dataBean.setLocalIntRes(R.mipmap.ic_attendance2);
            } else if ("3".equals(dataBean.getType())) {
                dataBean.setLocalIntRes(R.mipmap.ic_attendance3);
            } else if ("4".equals(dataBean.getType())) {
                dataBean.setLocalIntRes(R.mipmap.ic_attendance4);
            } else {
                dataBean.setLocalIntRes(R.mipmap.ic_attendance5);
            }
        }
    }


    /**
     * 选择学生界面
     */
    public void selectStudent(int position) {
        try {
            if (mAttendanceTypeListData == null) {
                ToastUtil.toastString("未获取到考勤类型数据!");
                finish();
            }
            Intent intent = new Intent();
            AttendanceTypeBean.DataBean typeBean = mAttendanceTypeListData.get(position);
            // A status of "0" stops here: the type's message from the server is shown and nothing
            // opens.
            if ("0".equals(typeBean.getStatus())) {
                ToastUtil.toastString(typeBean.getMassage());
                return;
            }
            // Forwarded exactly as read from the intent, null if the caller sent none.
            intent.putExtra("studentBean", studentBean);
            LogUtil.logD(toActivityClass + "toActivityClass=toActivityClass=");
            // A null toActivityClass makes the string switch throw NullPointerException, and an
            // out-of-range position throws in get above; the catch below only prints these, so
            // nothing opens.
            switch (toActivityClass) {
                // For example, type "4" goes to AttendanceActivity, while "1" to "3" and any other
                // type go to StuAttendanceActivity; the type bean travels along either way.
                case "StuAttendanceActivity":
                    // Type "4" (face attendance) shows the snapshots of the child's device.
                    intent.setClass(this, "4".equals(typeBean.getType()) ? AttendanceActivity.class : StuAttendanceActivity.class);
                    intent.putExtra("attendanceTypeBean", typeBean);
                    break;
                // For example, a teacher list of length 2 opens ClassSelectActivity, and length 1
                // opens AttendanceStuActivity directly; both receive the target name and the type
                // bean.
                case "AttendanceStuActivity":
                    // A teacher of several classes picks one first, as for the marks.
                    intent.setClass(this, mWjxApp.getTeacherListArray().length() > 1 ? ClassSelectActivity.class : AttendanceStuActivity.class);
                    intent.putExtra("activityclass", toActivityClass);
                    intent.putExtra("attendanceTypeBean", typeBean);
                    break;
            }


            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取考勤类型数据
     */
    private void getAttendanceTypeData() {
        // Without a network the request is skipped before the progress dialog appears, so the list
        // stays empty and nothing here retries.
        if (!OtherUtils.isConnectNet(this)) {
            ToastUtil.toastString("网络连接出现问题，请检查网络");
            return;
        }
        showProgressDialog();

        // The URL is built from the teacher flag read in initData.
        OKHttpUtils.getInstance().doGetOnMain(UrlUtil.getAttendance(mIsTeacher), false, new BaseCallBack<AttendanceTypeBean>() {
            @Override
            public void onFailure(Call request, Exception exception) {
                ToastUtil.toastString("获取考勤类型失败");
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(Call request, AttendanceTypeBean extraBean) {

                if (extraBean != null) {
                    // Only state "200" with a non-null data list replaces the contents; any other
                    // answer keeps the previous list and shows the failure toast.
                    if ("200".equals(extraBean.getState()) && extraBean.getData() != null) {
                        // Cleared and refilled in place rather than reassigned, so the list object
                        // given to the adapter stays the same; icons are set before the notify, so
                        // rows bind with them.
                        mAttendanceTypeListData.clear();
                        mAttendanceTypeListData.addAll(extraBean.getData());
                        //本地的图标资源用于显示不同的考勤类型
                        initLocalImgRes();

                        mAttendanceTypeAdapter.notifyDataSetChanged();

                    } else {
                        ToastUtil.toastString("获取考勤类型失败");
                    }
                } else {
                    ToastUtil.toastString("获取考勤类型失败");
                }
                // Each of the three callbacks dismisses the dialog shown above, whatever the
                // outcome.
                dismissProgressDialog();
            }

            @Override
            public void onError(Call request, Response response) {
                ToastUtil.toastString("获取考勤类型失败");
                dismissProgressDialog();
            }
        });
    }
}
