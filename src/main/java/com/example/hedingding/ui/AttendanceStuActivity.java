/*
 * Teacher's pull-to-refresh list of today's attendance for one attendance type. A
 * TAttendanceContract presenter does the work. The activity receives it in setPresenter, asks it
 * for data in bindDataToView and on each pull, and forwards the right button's label and taps on
 * attendance views. The presenter answers by installing an adapter and a touch listener, stopping
 * the refresh spinner and relabelling the right button. The attendance type comes from the intent;
 * here it only sets the column headings.
 */
package com.example.hedingding.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.AttendanceTypeBean;
import com.example.hedingding.mvp.contract.TAttendanceContract;
import com.example.hedingding.mvp.presenter.TAttendancePresenterImp;
import com.example.hedingding.widgets.JustItemDecoration;

/**
 * 教师  今日考勤汇总
 */

public class AttendanceStuActivity extends ImageAndTextBaseActivity implements TAttendanceContract.TAttendanceView {

    private TAttendanceContract.TAttendancePresenter presenter;
    private TextView rightView;
    private RecyclerView attendanceListView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Public, unlike the other fields; read from the intent in initData and left null when no
     * extra was passed.
     */
    public AttendanceTypeBean.DataBean attendanceTypeBean;
    private TextView tvIn, tvOut;

    @Override
    public int getLayoutID() {
        return R.layout.activity_attendance_stu;
    }

    @Override
    public void initData() {
        if(getIntent()!=null){
            attendanceTypeBean = (AttendanceTypeBean.DataBean) getIntent().getSerializableExtra("attendanceTypeBean");
        }
        // Not stored; the presenter field is set only by setPresenter, which is why every
        // presenter call below checks for null.
        new TAttendancePresenterImp(this);
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("今日考勤汇总");


    }

    @Override
    public void initView() {
        tvIn = (TextView) findViewById(R.id.tv_in);
        tvOut = (TextView) findViewById(R.id.tv_out);
        // Needs initData to have run first. Types "2" and "3" get entry and exit headings for a
        // room, and any other type gets the school ones, so type "1" shows 入校时间 and 出校时间. A null
        // bean keeps the layout's own text.
        if(attendanceTypeBean!=null){
            switch (attendanceTypeBean.getType()){
                case "2":
                case "3":
                    tvIn.setText("入室时间");
                    tvOut.setText("出室时间");
                    break;
                default:
                    tvIn.setText("入校时间");
                    tvOut.setText("出校时间");
                    break;
            }
        }
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.tAttendanceLayout);
        //设置刷新时动画的颜色，可以设置4个
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        attendanceListView = (RecyclerView) findViewById(R.id.attendanceListView);
        attendanceListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

    }

    @Override
    public void bindDataToView() {
        if (presenter != null) {
            presenter.getAttendanceData();
        }
    }

    @Override
    public void changeRightContent(View view) {
        // Kept so that onRightAction can read the current label and setRightText can change it
        // later.
        rightView = (TextView) view;
        rightView.setText("多选");
    }

    @Override
    public void initListener() {
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (presenter != null) {
                        presenter.refreshData();
                    }
                }
            });
        }
    }

    @Override
    public void onRightAction(View view) {
        // The visible label, "多选" at first, is what the presenter receives, so the action follows
        // whatever the button currently says, and the presenter can switch it through
        // setRightText.
        String text = rightView.getText().toString().trim();
        if (presenter != null) {
            presenter.onRightAction(text);
        }
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    public void onAttendanceClick(View view) {
        if (presenter != null) {
            // Only the clicked view's id is passed on to the presenter.
            presenter.clickTask(view.getId());
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void disLoading() {
        dismissProgressDialog();
    }

    @Override
    public void setPresenter(TAttendanceContract.TAttendancePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter mAdapter, RecyclerView.OnItemTouchListener mRecyclerItemTouch, int resID) {
        // Each call adds a divider and a touch listener on top of any already registered; unlike
        // AddParentsActivity, no earlier decoration is removed.
        attendanceListView.addItemDecoration(new JustItemDecoration(this, LinearLayoutManager.VERTICAL, resID, -1));
        attendanceListView.addOnItemTouchListener(mRecyclerItemTouch);
        attendanceListView.setAdapter(mAdapter);
    }

    @Override
    public void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setRightText(String rightText) {
        if (rightView != null) {
            rightView.setText(rightText);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is told first, then the field is nulled, so the null checks elsewhere skip
        // any later call.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();

    }
}
