/*
 * Personal-center screen that sends a parent or teacher to the password, profile, device,
 * family-number and linked-parent screens, and confirms logout in a bottom popup. The children
 * list comes from the launching intent. When there is one child, or a child arrives through
 * onNewIntent, the chooser is skipped and the target is picked from that child's IMEI and device
 * type. A stored device type of 0 triggers getDeviceType, which writes the fetched type into that
 * StudentBean and continues in handlerOption by option number, so later taps on the same list
 * entry skip the query. A loading dialog is shown before these network calls and dismissed by
 * their callbacks.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.DeviceTypeBean;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.FileUtils;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;
import com.example.hedingding.viewhelper.WjxPopupWindow;
import com.example.hedingding.widgets.LoadingDialog;
import com.thinkrace.NewestGps2013_Baidu_JM.activity.TrackingActivity;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.yh.library.okhttp.YHRequestFactory;
import org.yh.library.okhttp.callback.HttpCallBack;
import org.yh.library.utils.JsonUitl;
import org.yh.library.utils.StringUtils;

import yh.org.shunqinglib.aty.JbSzActivity;
import yh.org.shunqinglib.aty.LocationByGDActivity;
import yh.org.shunqinglib.bean.JsonEquipmentModel;
import yh.org.shunqinglib.utils.GlobalUtils;

public class SettingActivity extends ImageAndTextBaseActivity implements View.OnClickListener{
	private Intent dataIntent;
	private WjxPopupWindow wjxPopupWindow;
	/**
	 * Read from WjxApp in bindDataToView; 1 puts the screen in teacher mode and 0 in parent mode.
	 */
	private int isTeacher;
	private TextView outLogin;
	private View settingLayout, device_setting, bindOtherUser;
	private WjxApp mWjxApp;
	private TextView infoSetting;
	// 孩子数量
	private int studentNum = 0;
	/**
	 * The intent's own list: device types learned later are written into its elements, and it is
	 * forwarded whole to ChoiceChildActivity. studentNum mirrors its size and stays 0 when the
	 * extra is missing or empty.
	 */
	private ArrayList<StudentBean> studentBeanArrayList;
	private LoadingDialog mLoadingDialog;
	/**
	 * Terminal profile parsed in getLastLoction's success callback and read on the UI thread right
	 * after it is set.
	 */
	JsonEquipmentModel jsonEquipmentModel;
	@Override
	public int getLayoutID() {
		return R.layout.activity_setting;
	}

	@Override
	public void initData() {
		dataIntent = getIntent();
		// A missing extra leaves the list null and studentNum 0, so every child-dependent item
		// later shows the no-student toast instead of touching the list.
		studentBeanArrayList = (ArrayList<StudentBean>) dataIntent.getSerializableExtra("studentList");
		if (studentBeanArrayList != null && !studentBeanArrayList.isEmpty()){
			studentNum = studentBeanArrayList.size();
		}
	}

	@Override
	public void initToolBar() {
		setRightLayoutVisibility(View.GONE);
	}

	@Override
	public void initView() {
		setToolBarTitle("个人中心");
		settingLayout = findViewById(R.id.settingLayout);
		infoSetting = (TextView) findViewById(R.id.infoSetText);
		device_setting = findViewById(R.id.device_setting);
		bindOtherUser = findViewById(R.id.bindOtherUser);
		outLogin = (TextView) findViewById(R.id.outLogin);
	}

	@Override
	public void bindDataToView() {
		// initListener reads isTeacher, so it has to run after this assignment.
		mWjxApp = (WjxApp) getApplication();
		isTeacher = mWjxApp.getIsTeacher();
	}

	@Override
	public void initListener() {
		// For a teacher, relabels the info item and hides the device, linked-parent and
		// family-number rows.
		if (isTeacher == 1){
			infoSetting.setText(getString(R.string.teacherInfoSet));
			device_setting.setVisibility(View.GONE);
			bindOtherUser.setVisibility(View.GONE);
			// 家长亲情号
			findViewById(R.id.bindMobile).setVisibility(View.GONE);
		}
	}

	@Override
	public void onLeftAction(View v) {
		finish();
	}

	/**
	 * Dispatches taps on the settings rows by view id. For infoSetText, a parent (0) goes through
	 * the child-dependent seeAction, while any other value opens the teacher profile without a
	 * child. For bindMobile, values other than 0 and 1 do nothing.
	 */
	public void itemClick(View view){
		switch (view.getId()){
			case R.id.change_pwd:
				Intent changeIntent = new Intent(this, ChangePassActivity.class);
				startActivity(changeIntent);
				break;
			case R.id.outLogin:
				outLogin();
				break;
			case R.id.infoSetText:
				LogUtil.logD("isTeacher===" + isTeacher);
				if (isTeacher == 0){
					seeAction("PersonInfoSetActivity", PersonInfoSetActivity.class);
				}
				else {
					seeTeacherAction();
				}

				break;

			case R.id.device_setting:
				// The name is the marker handed to the chooser for the device flow; the class
				// decides the single-child target.
				seeAction("SetIMEIActivity", DeviceSetActivity.class);
				break;
			case R.id.bindMobile:
				if (isTeacher == 0) {
					// Without extras, saveStudentAction takes its single-child or chooser branch
					// depending on studentNum.
					saveStudentAction("BindPhoneActivity", BindPhoneActivity.class, null);
				} else if (isTeacher == 1) {
					ToastUtil.toastString("亲情号设置功能目前只对家长开放");
				}
				break;
			case R.id.bindOtherUser:
				Intent addParents = new Intent(this, AddParentsActivity.class);
				startActivity(addParents);
				break;
		}

	}
	/**
	 * 进入页面，多个孩子时先选择孩子
	 */
	private void seeAction(String activityName, Class classSee) {

		if (studentNum <= 0){
			ToastUtil.toastString("未获取到学生信息");
			return;
		}
		if (studentNum == 1 && classSee == DeviceSetActivity.class) {
			openDeviceSet(studentBeanArrayList.get(0));
			return;
		}
		Intent intent = new Intent(); // 选择孩子
		// Example: with studentNum 3 the chooser gets the activity name and the whole list. With
		// studentNum 1 classSee opens directly with list element 0; the device screen was already
		// diverted above because its type may need fetching first.
		if (studentNum == 1) {
			LogUtil.logD("name===" + studentBeanArrayList.get(0).getName());
			intent.setClass(this, classSee);
			intent.putExtra("studentBean", studentBeanArrayList.get(0));
		} else {
			intent.setClass(this, ChoiceChildActivity.class);
			intent.putExtra("activityclass", activityName);
			intent.putExtra("studentList", studentBeanArrayList);
		}
		startActivity(intent);
	}

	/**
	 * The device screen with the child's device extras; a device type not known yet is asked
	 * first.
	 */
	private void openDeviceSet(StudentBean studentBean) {
		// Only an unknown type (0) with a non-empty IMEI is queried; option 2 in handlerOption
		// then opens this same screen once the type is stored in the bean. An empty IMEI opens the
		// screen with type 0 unchanged.
		if (studentBean.getMyDeviceType() == 0 && !TextUtils.isEmpty(studentBean.getImei())) {
			getDeviceType(studentBean, studentBean.getImei(), 2);
		} else {
			startActivity(DeviceSetActivity.withChild(new Intent(this, DeviceSetActivity.class), studentBean));
		}
	}

	/**
	 * The child picked in ChoiceChildActivity for the device or the family-number item comes back
	 * here; its own entry of the list is routed as a single child's, so that the device type it
	 * learns is kept.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The loop matches by id so that the list's own bean, rather than the one carried in the
		// intent, receives any device type set later. With no match, or a null picked, nothing
		// opens. The loop does not stop at the first match.
		StudentBean picked = (StudentBean) intent.getSerializableExtra("studentBean");
		for (int i = 0; picked != null && i < studentNum; i++) {
			StudentBean studentBean = studentBeanArrayList.get(i);
			if (!studentBean.getId().equals(picked.getId())) {
				continue;
			}
			// A device-screen request goes to openDeviceSet. Any other activityclass value is
			// treated as the family-number flow, with the matched bean wrapped as extras so
			// saveStudentAction takes its single-child branch.
			if (Globals.IntentValue.SETIMEIACTIVITY.equals(intent.getStringExtra("activityclass"))) {
				openDeviceSet(studentBean);
			} else {
				Bundle extras = new Bundle();
				extras.putSerializable("studentBean", studentBean);
				saveStudentAction(Globals.IntentValue.BINDPHONEACTIVITY, BindPhoneActivity.class, extras);
			}
		}
	}

	/**
	 * 教师进入的页面
	 */
	private void seeTeacherAction(){
		// The teacher profile opens with no StudentBean; only the activityclass marker is passed.
		Intent intent = new Intent();
		intent.setClass(this, PersonInfoSetActivity.class);
		intent.putExtra("activityclass", "PersonInfoSetActivity");
		startActivity(intent);
	}

	private void outLogin() {
		// A fresh popup is built on each logout tap and replaces the field, so hideDialog
		// dismisses only the latest one. Its two buttons route to this activity's onClick. The
		// full-screen background is black at alpha 0x80 out of 0xFF, about half opacity.
		wjxPopupWindow = new WjxPopupWindow(this, R.layout.outlogin_layout,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT) {
			@Override
			public void doSomething(PopupWindow popupWindow, View parentView) {
				View outLoginButton = parentView.findViewById(R.id.outLoginButton);
				View outLoginCancel = parentView.findViewById(R.id.outLoginCancel);

				outLoginButton.setOnClickListener(SettingActivity.this);
				outLoginCancel.setOnClickListener(SettingActivity.this);

			}
		}.setWjxFocusable(true).setWjxBackgroundDrawable(new ColorDrawable(Color.argb(0x80, 0x00, 0x00, 0x00)))
				.setWjxAnimationStyle(R.style.popupWindowAnimation);

		wjxPopupWindow.showAtLocation(settingLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.outLoginButton:
				// The popup is dismissed before logout and finish so it does not outlive this
				// activity's window.
				hideDialog();
				WjxApp.getWjxApp().logout("");
				finish();
				break;
			case R.id.outLoginCancel:
				hideDialog();
				break;
		}
	}

	private void hideDialog() {
		// Null until the first logout tap.
		if (wjxPopupWindow != null) {
			wjxPopupWindow.dismiss();
		}
	}

	/**
	 * 进入页面，多个孩子时先选择孩子；单个孩子时按设备类型处理
	 */
	private void saveStudentAction(String activityName, Class classSee, Bundle extras) {
		// 确认孩子信息
		if (studentNum <= 0){
			ToastUtil.toastString("未获取到学生信息");
			return;
		}
		Intent intent = new Intent(); // 选择孩子
		// Extras are copied first. The studentBean extra put in the single-child branch then
		// overwrites the copied one with the chosen bean, which is the same object.
		if (extras != null) {
			intent.putExtras(extras);
		}
		// A child picked in ChoiceChildActivity comes in extras and is routed as a single child.
		StudentBean picked = extras == null ? null : (StudentBean) extras.getSerializable("studentBean");
		// Example with one child: an empty IMEI opens classSee at once. Type 0 queries the type
		// and continues in handlerOption option 1. Type 1 opens classSee, type 7 loads the
		// terminal profile, types 8, 9 and 10 open BindPhoneActivity, and any other type only
		// shows a toast. With studentNum 2 and no picked child, the chooser opens instead.
		if (studentNum == 1 || picked != null) {
			StudentBean studentBean = picked != null ? picked : studentBeanArrayList.get(0);
			String imei = studentBean.getImei();
			int devicetype = studentBean.getMyDeviceType();
			if (TextUtils.isEmpty(imei)) {
				intent.setClass(this, classSee);
				intent.putExtra("studentBean", studentBean);
			} else {
				if (devicetype == 0) {
					getDeviceType(studentBean, imei, 1);
					return;
				} else if (devicetype == 1) {
					intent.setClass(this, classSee);
					intent.putExtra("studentBean", studentBean);
				} else if (devicetype == 7) {
					// getLastLoction does not show the dialog itself; its callbacks dismiss it.
					showLoading();
					getLastLoction(imei);
					return;
				} else if (devicetype == 8 || devicetype == 10 || devicetype == 9) {
					// disLoading does nothing here if no dialog is showing, because it checks
					// isShowing.
					startActivity(new Intent(getActivity(), BindPhoneActivity.class).putExtra("studentBean", studentBean));
					disLoading();
					return;
				} else {
					ToastUtil.toastString("未查询到您孩子设备信息!");
					return;
				}
			}
		} else {
			intent.setClass(this, ChoiceChildActivity.class);
			intent.putExtra("activityclass", activityName);
			intent.putExtra("studentList", studentBeanArrayList);
		}
		startActivity(intent);
	}

	public void showLoading() {
		// Created lazily and reused; the isShowing check means repeated calls keep a single dialog
		// on screen.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this, false);
		}
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}

	public void disLoading() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * 根据sns获取设备面板信息
	 */
	private void getLastLoction(String imei) {
		// The IMEI is also stored in the shared static GlobalUtils.DEIVER_SN. The request body is
		// built from that field by string concatenation as the JSON object {"sns":"<imei>"}.
		GlobalUtils.DEIVER_SN = imei;
		YHRequestFactory.getRequestManger().postString(
				GlobalUtils.HOME_HOST,
				"/interface/terminal_profile",
				null,
				"{" + "\"sns\":" + "\"" + GlobalUtils.DEIVER_SN + "\"" + "}",
				new HttpCallBack() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						// Each callback returns early once the activity is finishing, so no screen
						// starts and no dialog is touched after leaving.
						if (isFinishing()) {
							return;
						}
						jsonEquipmentModel = JsonUitl.stringToTObject(
								response, JsonEquipmentModel.class);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// JbSzActivity opens only when the model, its datas list and that
								// list's first element are all non-empty by StringUtils.isEmpty;
								// otherwise a failure toast is shown. The dialog is dismissed in
								// both cases.
								if (!StringUtils.isEmpty(jsonEquipmentModel)
										&& !StringUtils
										.isEmpty(jsonEquipmentModel
												.getDatas())
										&& !StringUtils
										.isEmpty(jsonEquipmentModel
												.getDatas().get(0))) {
									Intent intent = new Intent(mContext,
											JbSzActivity.class);
									intent.putExtra("equipmentModel",
											(Serializable) jsonEquipmentModel.getDatas().get(0));
									startActivity(intent);
								} else {
									ToastUtil.toastString("获取设备信息失败！");
								}
								disLoading();
							}
						});
					}

					@Override
					public void onFailure(int statusCode, String errorMsg) {
						if (isFinishing()) {
							return;
						}
						super.onFailure(statusCode, errorMsg);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								disLoading();
							}
						});
					}

					@Override
					public void onFinish() {
						if (isFinishing()) {
							return;
						}
						// onFinish may follow onSuccess or onFailure; the repeated disLoading is
						// harmless because it checks isShowing.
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
	 * 查询设备类型，成功后按 optionID 处理
	 */
	private void getDeviceType(final StudentBean studentBean, final String imei, final int optionID) {
		// When offline it shows a toast and returns before the dialog is shown, so nothing is left
		// to dismiss.
		if (!OtherUtils.isConnectNet(this)) {
			ToastUtil.toastString("网络连接出现问题，请检查网络");
			return;
		}
		showLoading();
		OKHttpUtils.getInstance().doGetOnMain(UrlUtil.getDeviceType(imei), false,
				new BaseCallBack<DeviceTypeBean>() {

					@Override
					public void onFailure(Call request, Exception e) {
						ToastUtil.toastString("获取您的设备信息失败");
						disLoading();
					}

					@Override
					public void onSuccess(Call request, DeviceTypeBean deviceTypeBean) {
						if (deviceTypeBean != null) {
							// On SUCESSCODE the type is written into the passed bean before
							// handlerOption runs, so the list entry that bean came from keeps it.
							// Other states show the server's state_msg.
							if (deviceTypeBean.getState() == Globals.SUCESSCODE) {
								int devicetype = deviceTypeBean.getDevicetype();
								studentBean.setMyDeviceType(devicetype);
								handlerOption(optionID, devicetype, studentBean, imei);
							} else {
								ToastUtil.toastString(deviceTypeBean.getState_msg());
								disLoading();
							}
						} else {
							ToastUtil.toastString("获取您的设备信息失败");
							disLoading();
						}
					}

					@Override
					public void onError(Call request, Response response) {
						ToastUtil.toastString("获取您的设备信息失败");
						disLoading();
					}

				});
	}

	private void handlerOption(int optionID, int devicetype, StudentBean studentBean,
	                           final String imei) {
		// optionID selects what follows: 0 opens the device's viewer through jumpDevice, 1
		// continues the family-number flow of saveStudentAction, and 2 opens the device settings
		// screen for openDeviceSet. Each branch dismisses the dialog, except type 7 under option
		// 1, which leaves it to getLastLoction's callbacks.
		switch (optionID) {
			case 0:
				jumpDevice(devicetype, studentBean, imei);
				disLoading();
				break;
			case 1:
				if (devicetype == 7) {
					getLastLoction(imei);
				} else if (devicetype == 1 || devicetype == 8 || devicetype == 9 || devicetype == 10) {
					// Both callers pass BindPhoneActivity as classSee, so type 1 reaches the same
					// screen here as in saveStudentAction.
					Intent intent = new Intent();
					intent.setClass(this, BindPhoneActivity.class);
					intent.putExtra("studentBean", studentBean);
					startActivity(intent);
					disLoading();
				} else {
					ToastUtil.toastString("未查询到您孩子设备信息!");
					disLoading();
				}
				break;
			case 2:
				startActivity(DeviceSetActivity.withChild(new Intent(this, DeviceSetActivity.class), studentBean));
				disLoading();
				break;
		}

	}

	private void jumpDevice(int devicetype, StudentBean studentBean, final String imei) {
		// Type 1 goes to toJimi. Type 7 sets GlobalUtils.DEIVER_SN and opens the map screen. Types
		// 8 and 9 open WebViewActivity with a URL carrying the IMEI, and type 10 one carrying the
		// device phone number.
		if (devicetype == 1) {
			toJimi(studentBean, imei);
		} else if (devicetype == 7) {
			GlobalUtils.DEIVER_SN = imei;
			mContext.startActivity(new Intent(mContext, LocationByGDActivity.class));
		} else if (devicetype == 8) {
			mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("url", "http://tracker-a.example/jump?imei=" + imei));
		} else if (devicetype == 9) {
			mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("devicetype", devicetype).putExtra("url", "http://tracker-b.example:9108/h5app/gxnnh5_mainindex?usertype=yp&msimei=" + imei));
		} else if (devicetype == 10) {
			String devicetel = studentBean.getDevicetel();
			// Type 10 needs the device phone number; without it a toast is shown and this settings
			// screen itself is closed.
			if (!TextUtils.isEmpty(devicetel)) {
				mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("devicetype", devicetype).putExtra("url", "http://tracker-c.example/wap/api/key_main?key=YOUR_API_KEY&tnum=" + devicetel));
			} else {
				ToastUtil.toastString("该设备为绑定手机号");
				finish();
			}
		} else {
			ToastUtil.toastString("未查询到您孩子的设备信息");
		}
	}

	public void toJimi(StudentBean studentBean, String imei) {
		Intent intent = new Intent();
		String appurl_ios = studentBean.getAppurl_ios();
		// With no appurl_ios, the bundled TrackingActivity opens with the IMEI as user name.
		// Otherwise the app named by apppackage is launched if it is installed, and if not,
		// appurl_ios is opened with ACTION_VIEW.
		if (TextUtils.isEmpty(appurl_ios)) {
			intent.setClass(this, TrackingActivity.class);
			intent.putExtra("userName", imei);
			intent.putExtra("password", "123456");
			this.startActivity(intent);
		} else {
			String apppackage = studentBean.getApppackage();
			boolean appInstalled = FileUtils.isAppInstalled(this, apppackage);
			if (appInstalled) {
				FileUtils.startAppWithPackageName(this, apppackage);
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appurl_ios)));
			}
		}
	}
}
