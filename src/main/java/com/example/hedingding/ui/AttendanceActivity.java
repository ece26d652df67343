/*
 * Shows the attendance records of one student. initData reads the StudentBean from the intent,
 * asks AttendanceManager for the records of its device number, and fills the ListView with a
 * StuAttendAdapter when they arrive. A progress dialog is shown while the request runs. Success
 * also clears the student's attendance mark and notification, while an error shows the message and
 * closes the screen. The success callback uses listView from initView, so initView must have run
 * before the response arrives.
 */
package com.example.hedingding.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.example.hedingding.R;
import com.example.hedingding.adapters.StuAttendAdapter;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.AttendanceBean;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.httputil.callback.MBcallback;
import com.example.hedingding.httputil.manager.AttendanceManager;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/*    ----------------
      考勤信息界面
      -----------------
*/
public class AttendanceActivity extends ImageAndTextBaseActivity{

    private ListView listView;
    private StuAttendAdapter mAdapter;
    List<AttendanceBean> attendanceBeanList;
    private Intent dataIntent;
    private StudentBean studentBean;

    @Override
    public int getLayoutID() {
        return R.layout.activity_attendance;
    }

    @Override
    public void initToolBar() {
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initData() {
        attendanceBeanList = new ArrayList<AttendanceBean>() ;
        dataIntent = getIntent();
        // The studentBean extra may be absent. A missing bean or a blank device number has no
        // records to ask for: that is shown and the screen closes.
        studentBean = (StudentBean) dataIntent.getSerializableExtra("studentBean");
        // A null bean is mapped to "", so the single isEmpty check below covers both a missing
        // extra and a missing or empty device number.
        String devicetel = studentBean==null?"":studentBean.getDevicetel();
        if (TextUtils.isEmpty(devicetel)) {
            ToastUtil.toastString("未获取到考勤数据");
            finish();
            return;
        }
        LogUtil.logD("devicetel=="+ devicetel );
        // Both callback branches dismiss this dialog, on success and on error.
        showProgressDialog();
        AttendanceManager.getInstance().queryAttendanceDate(devicetel, new MBcallback.MBdataCallBack<List<AttendanceBean>>() {
            @Override
            public void onSuccess(List<AttendanceBean> t) {
                dismissProgressDialog();
                mAdapter = new StuAttendAdapter(AttendanceActivity.this,t);
                listView.setAdapter(mAdapter);
                // The mark is cleared only after a successful load, even when the list is empty;
                // the error path leaves it untouched.
                clearMark();
                // An empty result still installs the empty adapter and only shows a notice; unlike
                // the error path, the screen stays open.
                if (t.isEmpty()) {
                    ToastUtil.toastString("未获取到考勤数据");
                }
            }

            @Override
            public void onError(String code) {
                dismissProgressDialog();
                ToastUtil.toastString(code);
                finish();
            }
        });
    }

    @Override
    public void initView() {

        listView= (ListView) findViewById(R.id.listview);

    }

    private void clearMark() {
        if (studentBean != null) {
            //手动点击消除信息红点的  标记恢复为初始值0
            getSharedPreferences(studentBean.getId(), Context.MODE_PRIVATE).edit().putInt("attence_notif_mark", 0).commit();
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels the notification posted with the student id as tag and 3 as id; both must
            // match for it to be removed.
            nm.cancel(studentBean.getId(), 3);
        }
    }
    @Override
    public void bindDataToView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onLeftAction(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
