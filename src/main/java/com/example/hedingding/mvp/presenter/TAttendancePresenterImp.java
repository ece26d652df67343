/*
 * Fetches a class's attendance for one type and lists it, with a checkbox per row that appears
 * only in multi-select mode. The class comes from the intent's "classID" or, if that is absent,
 * from the first of the teacher's classes; the type comes from the activity's attendanceTypeBean.
 * records and selected are shared by the network callback, the adapter and the item listener.
 * refreshData refills records in place and empties selected. showRecords builds the adapter once
 * over that same list, and later calls only notify it. onRightAction switches the mode, and row
 * taps and clickTask change which row positions are ticked.
 */
package com.example.hedingding.mvp.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.adapters.WjxRecyclerAdapter;
import com.example.hedingding.adapters.WjxRecyclerViewHolder;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.TAttendanceContract;
import com.example.hedingding.ui.AttendanceStuActivity;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;
import com.example.hedingding.viewhelper.RecyclerViewItemListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Today's attendance of the teacher's class ("classID") for the type chosen, one row a student.
 * The right action turns a multi-select mode of the rows on ("多选") and off.
 */
public class TAttendancePresenterImp implements TAttendanceContract.TAttendancePresenter {

    /**
     * Only this exact text turns the mode on; any other text passed to onRightAction turns it off.
     */
    private static final String MULTI_SELECT = "多选";

    private AttendanceStuActivity mActivity;
    private TAttendanceContract.TAttendanceView mView;
    /**
     * This one list is handed to both the adapter and the item listener, so it is cleared and
     * refilled rather than replaced.
     */
    private final List<JSONObject> records = new ArrayList<>();
    /**
     * Holds row positions, not student ids. It is emptied on every load and every mode change
     * because a position may point at a different student afterwards.
     */
    private final Set<Integer> selected = new HashSet<>();
    private boolean multiSelect;
    /**
     * Stays null until the first successful load.
     */
    private WjxRecyclerAdapter<JSONObject> adapter;

    public TAttendancePresenterImp(AttendanceStuActivity activity) {
        mActivity = activity;
        mView = activity;
        mView.setPresenter(this);
    }

    @Override
    public void getAttendanceData() {
        mView.showLoading();
        refreshData();
    }

    @Override
    public void refreshData() {
        // the class picked in ClassSelectActivity, or the one class taught
        String classID = mActivity.getIntent().getStringExtra("classID");
        JSONArray classes = WjxApp.getWjxApp().getTeacherListArray();
        // The fallback applies only when the intent has no classID. If there are no classes,
        // classID stays null and goes to the URL builder as is.
        if (classID == null && classes != null && classes.length() > 0) {
            classID = classes.optJSONObject(0).optString("id");
        }
        // With no type bean, an empty type string is sent.
        String type = mActivity.attendanceTypeBean == null ? "" : mActivity.attendanceTypeBean.getType();
        OKHttpUtils.getInstance().doGetOnMain(UrlUtil.getClassAttendanceUrl(classID, type), false, new BaseCallBack<String>() {
            @Override
            public void onSuccess(Call call, String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.getInt("state") != Globals.SUCESSCODE) {
                        failure(object.getString("state_msg"));
                        return;
                    }
                    JSONArray array = object.getJSONArray("data");
                    // Both collections are emptied only after the state check passes and a data
                    // array is found, so a refused or unparsable answer leaves the old rows on
                    // screen.
                    records.clear();
                    selected.clear();
                    for (int i = 0; i < array.length(); i++) {
                        records.add(array.getJSONObject(i));
                    }
                    showRecords();
                    mView.disLoading();
                    mView.stopRefresh();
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

    /**
     * After the first call, the adapter already wraps records, so notifying it is enough to show
     * the refilled list.
     */
    private void showRecords() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter = new WjxRecyclerAdapter<JSONObject>(records, mActivity, R.layout.item_class_attendance) {
            @Override
            public void bindData2View(WjxRecyclerViewHolder holder, JSONObject record, int position) {
                holder.setViewText(R.id.classAttendanceName, record.optString("name"));
                holder.setViewText(R.id.classAttendanceIn, record.optString("intime"));
                holder.setViewText(R.id.classAttendanceOut, record.optString("outtime"));
                CheckBox check = (CheckBox) holder.getView(R.id.classAttendanceCheck);
                check.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
                // Visibility and tick are set on every bind because row views are recycled; the
                // tick is looked up by position.
                check.setChecked(selected.contains(position));
            }
        };
        mView.setAdapter(adapter, new RecyclerViewItemListener<JSONObject>(mActivity, records) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position, JSONObject record) {
                if (!multiSelect) return;
                // remove returns false when the position is absent, which makes this a toggle: the
                // first tap on row 3 adds 3, and a second tap removes it.
                if (!selected.remove(position)) selected.add(position);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onLongItemClick(RecyclerView.ViewHolder holder, int position, JSONObject record) {
            }
        }, R.layout.item_class_attendance);
    }

    private void failure(String message) {
        ToastUtil.toastString(message);
        mView.disLoading();
        mView.stopRefresh();
    }

    @Override
    public void onRightAction(String text) {
        // For example, text "多选" turns the mode on, changes the button to "取消" and shows the
        // select bar; tapping "取消" then gives false and reverses all three.
        multiSelect = MULTI_SELECT.equals(text);
        // The selection is dropped both on entering and on leaving the mode.
        selected.clear();
        mView.setRightText(multiSelect ? "取消" : MULTI_SELECT);
        mActivity.findViewById(R.id.attendanceSelectBar).setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * The select bar's "全选" ticks every row.
     */
    @Override
    public void clickTask(int viewID) {
        // Outside multi-select mode this does nothing. With 30 rows it ticks positions 0 to 29; a
        // set keeps already-ticked ones single.
        if (viewID == R.id.attendanceSelectAll && multiSelect) {
            for (int i = 0; i < records.size(); i++) {
                selected.add(i);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
    }
}
