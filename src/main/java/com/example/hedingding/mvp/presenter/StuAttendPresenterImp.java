/*
 * Loads one child's attendance records from a URL supplied by the view and shows each record as a
 * row with its date, entry time and exit time. The constructor binds the presenter to the activity
 * and picks the entry and exit words once. loadAttendance keeps the URL and shows the spinner;
 * refreshData then fetches from that kept URL, so loadAttendance has to run first. Every outcome
 * stops both the loading and the refresh indicator: a good answer does so after binding the rows,
 * and every other answer does so through failure, which also shows a toast.
 */
package com.example.hedingding.mvp.presenter;

import android.text.TextUtils;

import com.example.hedingding.R;
import com.example.hedingding.adapters.WjxRecyclerAdapter;
import com.example.hedingding.adapters.WjxRecyclerViewHolder;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.AttendanceTypeBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.StuAttendContract;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A child's attendance records of one type: the day, the entry and the exit, worded for a room
 * (types "2" and "3") or for the school.
 */
public class StuAttendPresenterImp implements StuAttendContract.StuAttendPresenter {

    private BaseActivity mBaseActivity;
    /**
     * Holds the same object as mBaseActivity, seen through the view contract; the cast in the
     * constructor throws ClassCastException if the activity does not implement it.
     */
    private StuAttendContract.StuAttendView mStuAttendView;
    /**
     * These are the school words; the constructor replaces them with the room words for types "2"
     * and "3".
     */
    private String inWord = "入校", outWord = "出校";
    private String url;

    public StuAttendPresenterImp(BaseActivity baseActivity, AttendanceTypeBean.DataBean attendanceTypeBean) {
        mBaseActivity = baseActivity;
        mStuAttendView = (StuAttendContract.StuAttendView) baseActivity;
        mStuAttendView.setPresenter(this);
        // A null bean or any other type keeps the school words. For type "2", a row with intime
        // "08:01" reads "入室 08:01".
        if (attendanceTypeBean != null && ("2".equals(attendanceTypeBean.getType()) || "3".equals(attendanceTypeBean.getType()))) {
            inWord = "入室";
            outWord = "出室";
        }
    }

    @Override
    public void loadAttendance(String url) {
        // The URL is stored before the empty check, so refreshData later uses exactly this value.
        this.url = url;
        // A null or empty URL shows a toast and returns without starting the spinner or sending a
        // request.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toastString("未获取到学生信息");
            return;
        }
        mStuAttendView.showLoading();
        refreshData();
    }

    @Override
    public void refreshData() {
        OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<String>() {
            @Override
            public void onSuccess(Call call, String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    // If the state is not the success code, the server's state_msg is shown. If
                    // state_msg is missing, getString throws, and the catch shows the generic
                    // message instead.
                    if (object.getInt("state") != Globals.SUCESSCODE) {
                        failure(object.getString("state_msg"));
                        return;
                    }
                    JSONArray array = object.getJSONArray("data");
                    List<JSONObject> records = new ArrayList<>();
                    // Each element must be a JSON object; otherwise getJSONObject throws and the
                    // whole load ends in failure.
                    for (int i = 0; i < array.length(); i++) {
                        records.add(array.getJSONObject(i));
                    }
                    // A new adapter is built on every load and replaces the one the view held
                    // before.
                    mStuAttendView.setAdapter(new WjxRecyclerAdapter<JSONObject>(records, mBaseActivity, R.layout.item_attendance_record) {
                        @Override
                        public void bindData2View(WjxRecyclerViewHolder holder, JSONObject record, int position) {
                            // optString returns "" for a missing key, so a record without
                            // "outtime" still gets a row that shows only the word and a space.
                            holder.setViewText(R.id.recordDate, record.optString("date"));
                            holder.setViewText(R.id.recordIn, inWord + " " + record.optString("intime"));
                            holder.setViewText(R.id.recordOut, outWord + " " + record.optString("outtime"));
                        }
                    });
                    mStuAttendView.disLoading();
                    mStuAttendView.stopRefresh();
                } catch (Exception e) {
                    failure("获取考勤信息失败");
                }
            }

            @Override
            public void onError(Call call, Response response) {
                failure("获取考勤信息失败");
            }

            @Override
            public void onFailure(Call call, Exception e) {
                failure("获取考勤信息失败");
            }
        });
    }

    private void failure(String message) {
        ToastUtil.toastString(message);
        mStuAttendView.disLoading();
        mStuAttendView.stopRefresh();
    }

    @Override
    public void onDestroy() {
    }
}
