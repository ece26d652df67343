/*
 * Loads face-recognition attendance records for one device through OkGo and hands them back as a
 * list of AttendanceBean. The reply must be a JSON array whose elements each hold PicName,
 * SnapTime, week, access and img_url. Each element becomes one bean, and the numeric weekday is
 * turned into a Chinese weekday name. Any parse error discards the whole list and reports "0",
 * while a network error reports a fixed message through the same callback.
 */
package com.example.hedingding.httputil.manager;

import com.example.hedingding.databean.AttendanceBean;
import com.example.hedingding.httputil.callback.MBcallback;
import com.example.hedingding.util.Globals;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考勤管理
 */
public class AttendanceManager {


    /**
     * Created when the class loads, so getInstance normally finds it set and returns it straight
     * away.
     */
    private static AttendanceManager attendanceManager = new AttendanceManager();

    private AttendanceManager() {
    }

    /**
     * 获取唯一实例
     *
     * @return AttendanceManager
     */
    public static AttendanceManager getInstance() {
        if (attendanceManager == null) {
            synchronized (AttendanceManager.class) {
                if (attendanceManager == null) {
                    attendanceManager = new AttendanceManager();
                }
            }
        }
        return attendanceManager;
    }

    /**
     * 根据设备ID获取考勤数据
     *
     * @param deviceId       设备ID
     * @param mBdataCallBack 结果回调
     */
    public void queryAttendanceDate(String deviceId, final MBcallback.MBdataCallBack<List<AttendanceBean>> mBdataCallBack) {
        // The device ID is the only query parameter; no school or user ID is sent.
        OkGo.<String>get(Globals.DOMAIN + "index.php?r=WebInterface/FaceRead"
                + "&DeviceId=" + deviceId)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            List<AttendanceBean> attendanceBeen = new ArrayList<AttendanceBean>();
                            // The reply must be a JSON array. An object or invalid text throws
                            // JSONException, so the callback gets onError("0") instead of a
                            // partial list.
                            JSONArray jsonArray = new JSONArray(s);
                            // Each array element yields one bean. An empty array gives an empty
                            // list, which still goes to onSuccess.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                AttendanceBean attendanceBean = new AttendanceBean();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // All five keys are required in every element; a single missing
                                // key aborts the whole result.
                                String PicName = jsonObject.getString("PicName");
                                String snapTime = jsonObject.getString("SnapTime");
                                String week = jsonObject.getString("week");
                                String access = jsonObject.getString("access");
                                String imgUrl = jsonObject.getString("img_url");

                                String weekString = "";
                                // Weekday strings map "1" through "6" to Monday through Saturday.
                                // Any other value, such as "7", "0" or "", falls to the final else
                                // and becomes 星期天, so "3" yields 星期三 and "7" yields 星期天.
                                if (week.equals("1")) {
                                    weekString = "星期一";
                                } else if (week.equals("2")) {
                                    weekString = "星期二";
                                } else if (week.equals("3")) {
                                    weekString = "星期三";
                                } else if (week.equals("4")) {
                                    weekString = "星期四";
                                } else if (week.equals("5")) {
                                    weekString = "星期五";
                                } else if (week.equals("6")) {
                                    weekString = "星期六";
                                } else {
                                    weekString = "星期天";
                                }

                                attendanceBean.setPicName(PicName);
                                attendanceBean.setSnapTime(snapTime);
                                attendanceBean.setWeek(weekString);
                                attendanceBean.setAccess(access);
                                attendanceBean.setImg_url(imgUrl);

                                attendanceBeen.add(attendanceBean);
                            }
                            // This runs only after every element has parsed, so the caller
                            // receives either the full list or an error.
                            mBdataCallBack.onSuccess(attendanceBeen);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mBdataCallBack != null)
                                mBdataCallBack.onError("0");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Network or HTTP failures all give the same fixed message, and the
                        // exception itself is not passed on.
                        mBdataCallBack.onError("未获取到考勤数据");
                    }
                });
    }
}
