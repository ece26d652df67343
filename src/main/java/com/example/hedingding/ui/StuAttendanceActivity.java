/*
 * Attendance list screen for one child and one attendance type, with pull-to-refresh. initData
 * builds the request URL from the intent's StudentBean and attendance type and creates
 * StuAttendPresenterImp with this view. The presenter reaches this screen only through
 * setPresenter; after that, bindDataToView starts the first load and a swipe calls refreshData.
 * The view methods below let the presenter set the adapter, toggle the loading dialog and stop the
 * refresh indicator, and the presenter is released in onDestroy.
 */
package com.example.hedingding.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.AttendanceTypeBean;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.mvp.contract.StuAttendContract;
import com.example.hedingding.mvp.presenter.StuAttendPresenterImp;
import com.example.hedingding.util.UrlUtil;

/**
 * 考勤信息列表界面
 */
public class StuAttendanceActivity extends ImageAndTextBaseActivity implements StuAttendContract.StuAttendView {

	private Intent dataIntent;
	private RecyclerView recyclerView;
	private SwipeRefreshLayout refreshLayout;
	private StudentBean studentBean;
	private StuAttendContract.StuAttendPresenter presenter;
	private AttendanceTypeBean.DataBean attendanceTypeBean;
	private String attendanceUrl;

	@Override
	public void initToolBar() {
		setRightLayoutVisibility(View.GONE);
	}

	@Override
	public void initData() {
		dataIntent = getIntent();
		studentBean = (StudentBean) dataIntent.getSerializableExtra("studentBean");
		attendanceTypeBean = (AttendanceTypeBean.DataBean) dataIntent.getSerializableExtra("attendanceTypeBean");
		// When studentBean is present the attendance type extra must be present too, since its
		// getType is called. A missing child gives an empty URL instead.
		if (studentBean == null){
			attendanceUrl = "";
		}else {
			attendanceUrl = UrlUtil.getAttendanceUrl(studentBean.getSchoolid(), studentBean.getId()
					, 0, attendanceTypeBean.getType());
		}
		// The instance is not kept here. presenter is assigned only when setPresenter is called
		// and otherwise stays null, so load and refresh are skipped.
		new StuAttendPresenterImp(this, attendanceTypeBean);
	}

	@Override
	public void initView() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_stu_attendance);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
	}

	@Override
	public void bindDataToView() {
		if (presenter != null){
			presenter.loadAttendance(attendanceUrl);
		}
		clearMark();
	}

	/**
	 * 清除考勤消息
	 */
	private void clearMark(){
		if (studentBean != null){
			// Resets the per-child unread mark in a preferences file named by the child's id, then
			// cancels that child's notification, tagged with the id under number 3. commit writes
			// synchronously.
			getSharedPreferences(studentBean.getId(), Context.MODE_PRIVATE).edit().putInt("attence_notif_mark", 0).commit();
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(studentBean.getId(), 3);
		}
	}

	@Override
	public void initListener() {
		if (refreshLayout != null) {
			refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					if (presenter != null){
						presenter.refreshData();
					}
				}
			});
		}
	}

	@Override
	public void onLeftAction(View v) {
		finish();
	}

	@Override
	public int getLayoutID() {
		return R.layout.activity_stu_attendance;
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
	public void setPresenter(StuAttendContract.StuAttendPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void setAdapter(RecyclerView.Adapter adapter) {
		// A new vertical LinearLayoutManager is set on every call, together with the adapter.
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void stopRefresh() {
		if (refreshLayout != null && refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
	}

	@Override
	protected void onDestroy() {
		// Released and cleared before super.onDestroy, so a later refresh callback finds it null
		// and does nothing.
		if (presenter != null){
			presenter.onDestroy();
			presenter = null;
		}
		super.onDestroy();
	}
}
