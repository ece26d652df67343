/*
 * Shows and saves the settings of the device bound to a student: its IMEI and phone number, SOS,
 * family and white-list numbers, a location interval and a ring mode. initData reads the child
 * from the intent, initView finds the fields, and bindDataToView adapts the layout to the device
 * type before readLocalJson restores the last locally saved lists. Saving in onRightAction starts
 * a numbered round. The round always posts the binding, and for type-4 devices without an iOS URL
 * it also sends the family and white lists through WanQinApi URLs. Each request sent adds one to
 * taskNumber and each accepted reply adds one to finishFlag; when they meet, the lists are written
 * to SharedPreferences under the student id plus the IMEI. Static old...Url fields keep the last
 * accepted URLs across openings of the screen, so a setting whose URL is unchanged is not sent.
 */
package com.example.hedingding.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.JiMiApi;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.ReadXML;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.WanQinApi;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备设置界面
 */
public class DeviceSetActivity extends ImageAndTextBaseActivity {

    /**
     * id is the intent's ID extra and the front part of loacalIdToken. A non-empty appUrl_ios
     * hides the A1_A3 section and keeps onRightAction from sending the family and white lists.
     */
    private String id, IMEI, appUrl_ios, appPackage;
    private EditText imei_ed, device_num;
    /**
     * Location interval in minutes, set by the seek bar on release to 0 (off), 3, 5, 10, 15, 30,
     * 60 or 120; submitTimeLocation sends it.
     */
    private int num = 0;//上传至平台的numnber
    // SOS号码
    private EditText hc_sos1, hc_sos2, hc_sos3;

    //白名单
    private Button hc_white_name_add;
    /**
     * Cap on white-list rows, checked by onAddFriendTelClick and readLocalJson; bindDataToView
     * lowers it to 5 for device type 2. It has to stay at most 15, the length of whiteName and
     * whiteNumber, since packageSubmitData writes one slot per row.
     */
    private int maxWhiteCount = 15;

    /**
     * Accepted replies in the current round. onRightAction resets it to 0, and the round counts as
     * successful when it equals taskNumber.
     */
    private int finishFlag = 0;
    /**
     * Incremented once per save. Each callback keeps the round it was sent in and counts only
     * while that round is the current one.
     */
    private int postNumber = 0;//提交服务器总次数
    /**
     * One for the binding request plus one for each setting whose newly built URL differs from its
     * stored old...Url.
     */
    private int taskNumber = 0;//本次提交任务规定的数量
    /**
     * Rows inflated so far. It only grows, and packageSubmitData reads exactly this many rows.
     */
    private int current_wn_count = 0;   // 现有白名单好友个数
    /**
     * Slot i holds row i's entry after packageSubmitData. Slots from current_wn_count on are never
     * written and stay null, which the URL builders and the local copy turn into empty text by
     * removing "null".
     */
    private String whiteName[] = new String[15];//提交的白名单名字
    private String whiteNumber[] = new String[15];//提交的白名单电话

    private Intent dataIntent;
    /**
     * The child being edited: its id goes into the binding request and picks the cached entry
     * updated on success, and its device number fills device_num.
     */
    private StudentBean studentBean;
    private View A1_A3_layout;

    /**
     * Cleared by the first failed or offline reply of a round. While it is false, that round's
     * callbacks stop counting, so no success toast or local save follows.
     */
    private boolean successFlag = true;
    /**
     * URLs built in the current round. Each is compared with the matching static old...Url to
     * decide whether the setting is sent.
     */
    private String newSOSUrl = "";
    private String newWhiteUrl = "";
    private String newFamilyUrl = "";
    private String newRingModeUrl = "";
    private String newTimeLocationUrl = "";
    /**
     * Static, so these outlive this screen and are compared again on the next opening. The WanQin
     * callback sets oldWhiteUrl and oldFamilyUrl to the URL it sent once the device accepts it.
     */
    public static String oldSOSUrl = "";
    public static String oldWhiteUrl = "";
    public static String oldFamilyUrl = "";
    public static String oldRingModeUrl = "";
    public static String oldTimeLocationUrl = "";
    public static String showSOS = "";
    public static String showWhite = "";
    public static String showFamily = "";

    /**
     * Set from the typed IMEI in onRightAction just before the type-4 submissions build their
     * WanQin URLs.
     */
    private String deviceID = "";
    /**
     * The "loacalimei" preferences, holding one JSON copy of the lists for each loacalIdToken.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences sharedPreferencesDeviceID;
    private String localPackageString = "";
    /**
     * Key of the local copy: student id followed by IMEI, e.g. id "7" and IMEI "123" give "7123".
     * onRightAction rebuilds it from the typed IMEI so the copy follows the device actually saved.
     */
    private String loacalIdToken = "";
    /**
     * Ring-mode index 0 to 2 into onSetVoiceClick's list, passed to JiMiApi.setRingMode.
     */
    private int alarm = 0;

    private EditText hc_qin_name1;//家庭号码昵称
    private EditText hc_qin_name2;
    private EditText hc_qin_name3;
    /**
     * qin_name4 and qin_phone4 stay null unless deviceType is 4. readLocalJson stops at the first
     * null name field, and only the type-4 paths read them.
     */
    private EditText qin_name4;
    private EditText hc_qin_phone1; //家庭号码电话
    private EditText hc_qin_phone2;
    private EditText hc_qin_phone3;
    private EditText qin_phone4;
    private SeekBar seekBar;
    private TextView seekBar_num;
    /**
     * 0 by default. Type 1 hides the A1_A3 section, type 2 relabels fields and caps the white list
     * at 5, and type 4 switches to the WanQin family and white requests and the capitalised local
     * keys.
     */
    private int deviceType = 0;

    /**
     * The extras this screen reads, taken from the chosen child.
     */
    static Intent withChild(Intent intent, StudentBean child) {
        // Keys come from Globals.IntentKey, and the whole StudentBean travels along with the
        // single fields taken from it; the given intent is returned for chaining.
        return intent.putExtra(Globals.IntentKey.STUDENTBEAN, child).putExtra(Globals.IntentKey.IMEI, child.getImei())
                .putExtra(Globals.IntentKey.DEVICETYPE, child.getMyDeviceType()).putExtra(Globals.IntentKey.APPURL_IOS, child.getAppurl_ios())
                .putExtra(Globals.IntentKey.APPPACKAGE, child.getApppackage()).putExtra(Globals.IntentKey.ID, child.getId());
    }

    /**
     * Reads the child's id, IMEI, device type and link fields and opens the preferences. It must
     * run before bindDataToView, which uses all of them; a missing devicetype extra reads as 0,
     * the default layout.
     */
    @Override
    public void initData() {
        dataIntent = getIntent();
        id = dataIntent.getStringExtra(Globals.IntentKey.ID);
        deviceType = dataIntent.getIntExtra("devicetype", 0);
        appUrl_ios = dataIntent.getStringExtra("appurl_ios");
        appPackage = dataIntent.getStringExtra("apppackage");
        IMEI = dataIntent.getStringExtra("imei");
        studentBean = (StudentBean) dataIntent.getSerializableExtra("studentBean");

        sharedPreferences = getSharedPreferences("loacalimei", Context.MODE_PRIVATE);
        sharedPreferencesDeviceID = getSharedPreferences("deviceID", Context.MODE_PRIVATE);

        // A missing extra concatenates as the text "null", e.g. a null id with IMEI "123" gives
        // "null123".
        loacalIdToken = id + IMEI;
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_device_setting_acitvity;
    }

    @Override
    public void initToolBar() {

    }

    /**
     * Finds the fields that every device type uses; the fourth family pair is looked up only in
     * bindDataToView, for type 4.
     */
    @Override
    public void initView() {
        imei_ed = ((EditText) findViewById(R.id.imei_ed));
        device_num = ((EditText) findViewById(R.id.device_num));
        // SOS号码
        hc_sos1 = (EditText) findViewById(R.id.hc_sos1);
        hc_sos2 = (EditText) findViewById(R.id.hc_sos2);
        hc_sos3 = (EditText) findViewById(R.id.hc_sos3);
        // 亲情号码
        hc_qin_name1 = (EditText) findViewById(R.id.hc_qin_name1);
        hc_qin_name2 = (EditText) findViewById(R.id.hc_qin_name2);
        hc_qin_name3 = (EditText) findViewById(R.id.hc_qin_name3);
        hc_qin_phone1 = (EditText) findViewById(R.id.hc_qin_phone1);
        hc_qin_phone2 = (EditText) findViewById(R.id.hc_qin_phone2);
        hc_qin_phone3 = (EditText) findViewById(R.id.hc_qin_phone3);

        // 添加白名单按钮
        hc_white_name_add = (Button) findViewById(R.id.hc_white_name_add);
        A1_A3_layout = findViewById(R.id.device_setting_A1_A3_Linear);
        seekBar = (SeekBar) findViewById(R.id.hc_switch);
        // 160 steps give onStopTrackingTouch eight stops 20 apart: 0, 20, …, 140.
        seekBar.setMax(160);
        seekBar_num = (TextView) findViewById(R.id.hc_switch_num);
    }

    /**
     * Needs initData and initView done first. The per-type layout changes come before
     * readLocalJson because it depends on maxWhiteCount and on whether qin_name4 was bound.
     */
    @Override
    public void bindDataToView() {

        try {
            imei_ed.setText(IMEI);
            device_num.setText(studentBean.getDevicetel());
            // A non-empty iOS URL and device type 1 both hide the A1_A3 section.
            if (!TextUtils.isEmpty(this.appUrl_ios)) {
                A1_A3_layout.setVisibility(View.GONE);
            }
            if (1 == deviceType) {
                A1_A3_layout.setVisibility(View.GONE);
            }
            if (2 == deviceType) {
                ((TextView) findViewById(R.id.textView5)).setText("监听号");
                findViewById(R.id.TableRow07).setVisibility(View.GONE);
                findViewById(R.id.TableRow08).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.textView2)).setText("设备S/N");
                // Set here, before readLocalJson restores rows, so type 2 never gets more than 5
                // rows.
                maxWhiteCount = 5;
            }
            if (4 == deviceType) {
                findViewById(R.id.soslinear).setVisibility(View.GONE);
                findViewById(R.id.addtion_qin).setVisibility(View.VISIBLE);
                findViewById(R.id.locationlinear).setVisibility(View.GONE);
                // The only place the fourth family fields are bound; other types leave them null.
                qin_phone4 = ((EditText) findViewById(R.id.hc_qin_phone4));
                qin_name4 = ((EditText) findViewById(R.id.hc_qin_name4));
            }
            // A corrupt copy throws JSONException, caught below; fields already filled keep their
            // text.
            readLocalJson();

        } catch (Exception e) {
            // Any exception, e.g. from a null studentBean, skips the remaining steps but leaves
            // the screen open.
            e.printStackTrace();
        }

    }

    @Override
    public void initListener() {//初始化监听
        seekBar.setOnSeekBarChangeListener(seekbarlistener);
    }

    @Override
    public void onLeftAction(View v) { //返回
        finish();
    }

    @Override
    public void changeRightContent(View view) {
        ((TextView) view).setText("保存");
    }

    /**
     * Starts a new save round. The order matters: rows are packaged, the round's counters are
     * reset, and only then are the requests sent.
     */
    @Override
    public void onRightAction(View v) { //保存

        try {
            // Must run first: it copies the white-list rows into whiteName and whiteNumber, which
            // submitWhiteNumber and the local copy read.
            packageSubmitData();//白名单
            loacalIdToken = id + imei_ed.getText().toString().trim(); // the copy goes under the IMEI saved
            // Resets for the new round. Raising postNumber makes replies still due from earlier
            // rounds fail the round check in every callback.
            taskNumber = 0;
            postNumber++;
            finishFlag = 0;
            successFlag = true;

            // The binding always counts as one task, so taskNumber is at least 1.
            submitDataBind(); //绑定用户

            // Each submit adds a task only when its URL changed. Example: binding plus a changed
            // family list and an unchanged white list gives taskNumber 2, so the second accepted
            // reply ends the round.
            if (TextUtils.isEmpty(appUrl_ios) && 4 == deviceType) {
                deviceID = imei_ed.getText().toString().trim(); // the service names the device by its IMEI
                submitFamilyNumber();
                submitWhiteNumber();
            }
        } catch (Exception e) {
            // Any exception stops the later steps; requests already sent still answer and are
            // counted in this round.
            e.printStackTrace();
        }
    }

    /**
     * Sends the ring mode only when its URL differs from oldRingModeUrl; newRingModeUrl keeps the
     * built URL either way.
     */
    private void submitRingMode() {
        newRingModeUrl = JiMiApi.setRingMode(imei_ed.getText().toString().trim(), alarm);
        if (!newRingModeUrl.equals(oldRingModeUrl)) {
            taskNumber++;
            postJiMiDeviceSettingTask("RINGMODE", newRingModeUrl, postNumber);
        }
    }

    /**
     * Same pattern with the interval num chosen on the seek bar.
     */
    private void submitTimeLocation() {
        newTimeLocationUrl = JiMiApi.setTimeLocation(imei_ed.getText().toString().trim(), num);
        if (!newTimeLocationUrl.equals(oldTimeLocationUrl)) {
            taskNumber++;
            postJiMiDeviceSettingTask("TIMELOCATION", newTimeLocationUrl, postNumber);
        }
    }

    /**
     * The three SOS fields go in as typed, not trimmed.
     */
    private void submitSOS() {
        newSOSUrl = JiMiApi.setJiMiSOS(imei_ed.getText().toString().trim(), hc_sos1.getText().toString(), //SOS号码
                hc_sos2.getText().toString(), hc_sos3.getText().toString());
        if (!newSOSUrl.equals(oldSOSUrl)) {
            taskNumber++;
            postJiMiDeviceSettingTask("SOS", newSOSUrl, postNumber);
        }
    }

    /**
     * Packs all fifteen name and number slots into one URL. Type 4 goes through WanQinApi with
     * deviceID, the others through JiMiApi with the typed IMEI. The URL is sent only when it
     * differs from oldWhiteUrl.
     */
    private void submitWhiteNumber() {
        if (4 == deviceType) {
            newWhiteUrl = WanQinApi.setWanQinWhite(deviceID, whiteName[0], whiteNumber[0], //白名单
                    whiteName[1], whiteNumber[1],
                    whiteName[2], whiteNumber[2],
                    whiteName[3], whiteNumber[3],
                    whiteName[4], whiteNumber[4],
                    whiteName[5], whiteNumber[5],
                    whiteName[6], whiteNumber[6],
                    whiteName[7], whiteNumber[7],
                    whiteName[8], whiteNumber[8],
                    whiteName[9], whiteNumber[9],
                    whiteName[10], whiteNumber[10],
                    whiteName[11], whiteNumber[11],
                    whiteName[12], whiteNumber[12],
                    whiteName[13], whiteNumber[13],
                    whiteName[14], whiteNumber[14]
            );
            // Unfilled slots are null; removing every "null" empties them, and it also removes
            // those four letters from any name or number containing them.
            newWhiteUrl = newWhiteUrl.replace("null", "");
            // Spaces are removed only for the WanQin URL.
            newWhiteUrl = newWhiteUrl.replace(" ", "");
            if (!newWhiteUrl.equals(oldWhiteUrl)) { //提交
                taskNumber++;
                postWanQinDeviceSettingTask("WHITE", newWhiteUrl, postNumber);
            }

        } else {
            newWhiteUrl = JiMiApi.setWhiteNumber(imei_ed.getText().toString().trim(), whiteName[0], whiteNumber[0], //白名单
                    whiteName[1], whiteNumber[1],
                    whiteName[2], whiteNumber[2],
                    whiteName[3], whiteNumber[3],
                    whiteName[4], whiteNumber[4],
                    whiteName[5], whiteNumber[5],
                    whiteName[6], whiteNumber[6],
                    whiteName[7], whiteNumber[7],
                    whiteName[8], whiteNumber[8],
                    whiteName[9], whiteNumber[9],
                    whiteName[10], whiteNumber[10],
                    whiteName[11], whiteNumber[11],
                    whiteName[12], whiteNumber[12],
                    whiteName[13], whiteNumber[13],
                    whiteName[14], whiteNumber[14]
            );
            newWhiteUrl = newWhiteUrl.replace("null", "");
            if (!newWhiteUrl.equals(oldWhiteUrl)) { //提交
                taskNumber++;
                postJiMiDeviceSettingTask("WHITE", newWhiteUrl, postNumber);
            }
        }
    }

    /**
     * Names go in as typed and phone numbers trimmed. Type 4 adds the fourth pair, which exists
     * only for that type.
     */
    private void submitFamilyNumber() {
        if (4 == deviceType) {
            newFamilyUrl = WanQinApi.setWanQinSEEFNQuery(deviceID, hc_qin_name1.getText().toString(), //亲情号码
                    hc_qin_phone1.getText().toString().trim(),
                    hc_qin_name2.getText().toString(),
                    hc_qin_phone2.getText().toString().trim(),
                    hc_qin_name3.getText().toString(),
                    hc_qin_phone3.getText().toString().trim(),
                    qin_name4.getText().toString(),
                    qin_phone4.getText().toString().trim()
            );
            // Spaces inside names are removed as well before the compare with oldFamilyUrl.
            newFamilyUrl = newFamilyUrl.replace(" ", "");
            if (!newFamilyUrl.equals(oldFamilyUrl)) { //提交
                taskNumber++;
                postWanQinDeviceSettingTask("FAMILY", newFamilyUrl, postNumber);
            }
        } else {
            newFamilyUrl = JiMiApi.setJiMiFamilyNumber(imei_ed.getText().toString().trim(), hc_qin_name1.getText().toString(), //亲情号码
                    hc_qin_phone1.getText().toString().trim(),
                    hc_qin_name2.getText().toString(),
                    hc_qin_phone2.getText().toString().trim(),
                    hc_qin_name3.getText().toString(),
                    hc_qin_phone3.getText().toString().trim()
            );
            if (!newFamilyUrl.equals(oldFamilyUrl)) { //提交
                taskNumber++;
                postJiMiDeviceSettingTask("", newFamilyUrl, postNumber);
            }
        }
    }

    /**
     * GETs the URL and reads the XML body's result as JSON with a state code: 100 counts as
     * success and 1001 as the device being offline. Any other state, or text that isn't JSON,
     * counts as nothing, so the round cannot finish. postNumber is the round the request was sent
     * in.
     */
    private void postJiMiDeviceSettingTask(final String settingType, final String httpURL, final int postNumber) {
        OKHttpUtils.getInstance().doGetOnMain(httpURL, false, new BaseCallBack<String>() {
            @Override
            public void onSuccess(Call call, String xml) {
                String json_result = ReadXML.getXMLResult(xml);
                String isSuccess = "";
                try {
                    JSONObject jsonObject = new JSONObject(json_result);
                    int state = jsonObject.getInt("state");
                    if (100 == state) {
                        isSuccess = "success";
                        switch (settingType) {
                            case "SOS":
                                oldSOSUrl = newFamilyUrl;
                                break;
                            case "WHITE":
                                oldWhiteUrl = newFamilyUrl;
                                break;
                            case "FAMILY":
                                oldFamilyUrl = newFamilyUrl;
                                break;
                            case "TIMELOCATION":
                                oldTimeLocationUrl = newFamilyUrl;
                                break;
                            case "RINGMODE":
                                oldRingModeUrl = newFamilyUrl;
                                break;
                        }
                    } else if (1001 == state) {
                        isSuccess = "noline";   //手表离线
                    }
                } catch (JSONException e) {
                    //解析失败
                    isSuccess = "";
                    e.printStackTrace();
                } finally {
                    // Acts only for the current round and only while no failure has been reported.
                    // Appending postNumber to both sides makes each test the same as comparing
                    // isSuccess alone, e.g. "success3" against "success3" in round 3.
                    if (successFlag && postNumber == DeviceSetActivity.this.postNumber) {
                        if ((isSuccess + postNumber).equals("fail" + postNumber)) {
                            successFlag = false;    //失败
                            Toast.makeText(mContext, "设置失败", Toast.LENGTH_LONG).show();
                        } else if ((isSuccess + postNumber).equals("success" + postNumber)) {
                            // Example: three tasks in the round; the third accepted reply brings
                            // finishFlag to 3 and writes the local copy. The white list is taken
                            // as packaged at save time; family and SOS are read from the fields at
                            // that moment.
                            finishFlag++;
                            if (finishFlag == taskNumber) {    //成功
                                Toast.makeText(mContext, "设置成功", Toast.LENGTH_LONG).show();
                                if (4 == deviceType) {
                                    setWanQinLocalJson();
                                } else {
                                    setLocalJson();
                                }
                            }
                        } else if ((isSuccess + postNumber).equals("noline" + postNumber)) {
                            // Offline ends the round: the remaining replies of this round are
                            // ignored.
                            successFlag = false;    //手表离线
                            ToastUtil.toastString("设置失败,设备不在线");
                        } else if ((isSuccess + postNumber).equals("nores" + postNumber)) {
                        }
                    }
                }
            }

            // Network failures and error responses are not counted. A round with one leaves
            // finishFlag short of taskNumber and shows no result toast.
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onError(Call call, Response response) {
            }
        });
    }


    /**
     * The WanQin reply's XML result is a bare integer: 1001, 1002, 2001 and 2002 mean failure, and
     * any other integer means success. Text that isn't an integer is logged and counted as
     * nothing.
     */
    private void postWanQinDeviceSettingTask(final String settingType, final String httpURL, final int postNumber) {
        OKHttpUtils.getInstance().doGetOnMain(httpURL, false, new BaseCallBack<String>() {
            @Override
            public void onSuccess(Call call, String xml) {
                String json_result = ReadXML.getXMLResult(xml);
                String isSuccess = "";
                try {
                    Integer state = Integer.valueOf(json_result);
                    if (1001 == state
                            || 1002 == state
                            || 2001 == state
                            || 2002 == state) { //失败状态码
                        isSuccess = "fail";
                    } else {
                        isSuccess = "success";
                        switch (settingType) {
                            case "WHITE":
                                // The accepted URL becomes the old one, so an unchanged list is
                                // not sent on the next save.
                                oldWhiteUrl = httpURL;
                                break;
                            case "FAMILY":
                                oldFamilyUrl = httpURL;
                                break;
                        }
                    }
                } catch (Exception e) {
                    //解析失败
                    isSuccess = "";
                    e.printStackTrace();
                    LogUtil.printErrorLog(TAG + ":" + e.toString());
                } finally {
                    if (successFlag && postNumber == DeviceSetActivity.this.postNumber) {
                        if ((isSuccess + postNumber).equals("fail" + postNumber)) {
                            // A failure ends the round: later replies are ignored and no local
                            // copy is written.
                            successFlag = false;    //失败
                            Toast.makeText(mContext, "设置失败", Toast.LENGTH_LONG).show();
                        } else if ((isSuccess + postNumber).equals("success" + postNumber)) {
                            finishFlag++;
                            if (finishFlag == taskNumber) {    //成功
                                Toast.makeText(mContext, "设置成功", Toast.LENGTH_LONG).show();
                                if (4 == deviceType) {
                                    setWanQinLocalJson();
                                } else {
                                    setLocalJson();
                                }
                            }
                        } else if ((isSuccess + postNumber).equals("noline" + postNumber)) {
                            successFlag = false;    //手表离线
                            Toast.makeText(mContext, "设置失败,设备不在线", Toast.LENGTH_LONG).show();
                        } else if ((isSuccess + postNumber).equals("nores" + postNumber)) {
                        }
                    }
                }
            }

            // As with the JiMi requests, transport failures leave the round unfinished and show no
            // toast.
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onError(Call call, Response response) {
            }

        });
    }

    /**
     * Writes the type-4 local copy that readLocalJson reads back. The white object has keys
     * Number1..15 and Name1..15 from the packaged arrays, and the family object has the four pairs
     * as they are in the fields now. Both are stored as JSON text inside the outer object, so
     * readLocalJson parses them a second time. No sos entry is stored for this type.
     */
    private void setWanQinLocalJson() {
        final String white = "{\"Number1\":\"" + this.whiteNumber[0] + "\",\"Number2\":\"" + this.whiteNumber[1] + "\",\"Number3\":\"" + this.whiteNumber[2] + "\",\"Number4\":\"" + this.whiteNumber[3] + "\",\"Number5\":\"" + this.whiteNumber[4] + "\",\"Number6\":\"" + this.whiteNumber[5] + "\",\"Number7\":\"" + this.whiteNumber[6] + "\",\"Number8\":\"" + this.whiteNumber[7] + "\",\"Number9\":\"" + this.whiteNumber[8] + "\",\"Number10\":\"" + this.whiteNumber[9] + "\",\"Number11\":\"" + this.whiteNumber[10] + "\",\"Number12\":\"" + this.whiteNumber[11] + "\",\"Number13\":\"" + this.whiteNumber[12] + "\",\"Number14\":\"" +
                this.whiteNumber[13] + "\",\"Number15\":\"" + this.whiteNumber[14] + "\",\"Name1\":\"" + this.whiteName[0] + "\",\"Name2\":\"" + this.whiteName[1] + "\",\"Name3\":\"" + this.whiteName[2] + "\",\"Name4\":\"" + this.whiteName[3] + "\",\"Name5\":\"" + this.whiteName[4] + "\",\"Name6\":\"" + this.whiteName[5] + "\",\"Name7\":\"" + this.whiteName[6] + "\",\"Name8\":\"" + this.whiteName[7] + "\",\"Name9\":\"" + this.whiteName[8] + "\",\"Name10\":\"" + this.whiteName[9] + "\",\"Name11\":\"" + this.whiteName[10] + "\",\"Name12\":\"" + this.whiteName[11] + "\",\"Name13\":\"" + this.whiteName[12] + "\",\"Name14\":\"" + this.whiteName[13] + "\",\"Name15\":\"" + this.whiteName[14] + "\"}";
        // Null slots concatenate as "null"; this turns them into empty strings, so readLocalJson
        // meets an empty pair where the list ends.
        final String white_final = white.replace("null", "");
        final String family = "{\"Number1\":\"" + this.hc_qin_phone1.getText().toString().trim() + "\",\"Number2\":\"" + this.hc_qin_phone2.getText().toString().trim() + "\",\"Number3\":\"" + this.hc_qin_phone3.getText().toString().trim() + "\",\"Number4\":\"" + this.qin_phone4.getText().toString().trim() + "\",\"Name1\":\"" + this.hc_qin_name1.getText().toString() + "\",\"Name2\":\"" + this.hc_qin_name2.getText().toString() + "\",\"Name3\":\"" + this.hc_qin_name3.getText().toString() + "\",\"Name4\":\"" + this.qin_name4.getText().toString() + "\"}";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("white", white_final);
            jsonObject.put("family", family);
            this.localPackageString = jsonObject.toString();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // commit writes synchronously, under the key rebuilt from the typed IMEI.
            editor.putString(loacalIdToken, this.localPackageString);
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the lists from the copy the last save left under loacalIdToken (setWanQinLocalJson's
     * keys for type 4, setLocalJson's otherwise): a white-list row for each stored entry.
     */
    private void readLocalJson() throws JSONException {
        // With no copy yet, the fields keep their layout defaults and no white-list rows are
        // added.
        String local = sharedPreferences.getString(loacalIdToken, "");
        if (TextUtils.isEmpty(local)) {
            return;
        }
        JSONObject copy = new JSONObject(local);
        // Type-4 copies use capitalised keys (Name1, Number1) and all others lower-case ones.
        String name = 4 == deviceType ? "Name" : "name", number = 4 == deviceType ? "Number" : "number";
        JSONObject family = new JSONObject(copy.getString("family"));
        EditText[] names = {hc_qin_name1, hc_qin_name2, hc_qin_name3, qin_name4};
        EditText[] phones = {hc_qin_phone1, hc_qin_phone2, hc_qin_phone3, qin_phone4};
        EditText[] sosPhones = {hc_sos1, hc_sos2, hc_sos3};
        // Stops at the first null field, so other types fill three family pairs and type 4 fills
        // four. A missing key gives an empty string.
        for (int i = 0; i < names.length && names[i] != null; i++) {
            names[i].setText(family.optString(name + (i + 1)));
            phones[i].setText(family.optString(number + (i + 1)));
        }
        // Type-4 copies have no sos entry; the empty default object clears the three SOS fields.
        JSONObject sos = new JSONObject(copy.optString("sos", "{}"));
        for (int i = 0; i < sosPhones.length; i++) {
            sosPhones[i].setText(sos.optString("number" + (i + 1)));
        }
        JSONObject white = new JSONObject(copy.getString("white"));
        LinearLayout ll = (LinearLayout) hc_white_name_add.getParent();
        // Adds rows while the i-th name or number is non-empty, up to maxWhiteCount. Example:
        // slots 1 and 2 filled and slot 3 empty gives two rows, even if slot 4 holds data.
        for (int i = 1; i <= maxWhiteCount && !(white.optString(name + i) + white.optString(number + i)).isEmpty(); i++) {
            // Uses the click handler so that current_wn_count matches the rows shown. The new row
            // is inserted just before the button, hence the index minus one. Its name editor is
            // child 1 of the first TableRow and its number editor child 1 of the second, the same
            // places packageSubmitData reads.
            onAddFriendTelClick(hc_white_name_add);
            TableLayout row = (TableLayout) ll.getChildAt(ll.indexOfChild(hc_white_name_add) - 1);
            ((EditText) ((TableRow) row.getChildAt(0)).getChildAt(1)).setText(white.optString(name + i));
            ((EditText) ((TableRow) row.getChildAt(1)).getChildAt(1)).setText(white.optString(number + i));
        }
    }

    /**
     * Writes the copy for other device types: lower-case keys, three family pairs and an sos
     * object with the three SOS fields as typed, each stored as JSON text in the outer object.
     */
    private void setLocalJson() {
        final String white = "{\"number1\":\"" + this.whiteNumber[0] + "\",\"number2\":\"" + this.whiteNumber[1] + "\",\"number3\":\"" + this.whiteNumber[2] + "\",\"number4\":\"" + this.whiteNumber[3] + "\",\"number5\":\"" + this.whiteNumber[4] + "\",\"number6\":\"" + this.whiteNumber[5] + "\",\"number7\":\"" + this.whiteNumber[6] + "\",\"number8\":\"" + this.whiteNumber[7] + "\",\"number9\":\"" + this.whiteNumber[8] + "\",\"number10\":\"" + this.whiteNumber[9] + "\",\"number11\":\"" + this.whiteNumber[10] + "\",\"number12\":\"" + this.whiteNumber[11] + "\",\"number13\":\"" + this.whiteNumber[12] + "\",\"number14\":\"" + this.whiteNumber[13] + "\",\"number15\":\"" + this.whiteNumber[14] + "\",\"name1\":\"" + this.whiteName[0] + "\",\"name2\":\"" + this.whiteName[1] + "\",\"name3\":\"" + this.whiteName[2] + "\",\"name4\":\"" + this.whiteName[3] + "\",\"name5\":\"" + this.whiteName[4] + "\",\"name6\":\"" + this.whiteName[5] + "\",\"name7\":\"" + this.whiteName[6] + "\",\"name8\":\"" + this.whiteName[7] + "\",\"name9\":\"" + this.whiteName[8] + "\",\"name10\":\"" + this.whiteName[9] + "\",\"name11\":\"" + this.whiteName[10] + "\",\"name12\":\"" + this.whiteName[11] + "\",\"name13\":\"" + this.whiteName[12] + "\",\"name14\":\"" + this.whiteName[13] + "\",\"name15\":\"" + this.whiteName[14] + "\"}";
        final String white_final = white.replace("null", "");
        final String family = "{\"number1\":\"" + this.hc_qin_phone1.getText().toString().trim() + "\",\"number2\":\"" + this.hc_qin_phone2.getText().toString().trim() + "\",\"number3\":\"" + this.hc_qin_phone3.getText().toString().trim() + "\",\"name1\":\"" + this.hc_qin_name1.getText().toString() + "\",\"name2\":\"" + this.hc_qin_name2.getText().toString() + "\",\"name3\":\"" + this.hc_qin_name3.getText().toString() + "\"}";
        final String sos = "{\"number1\":\"" + this.hc_sos1.getText().toString() + "\",\"number2\":\"" + this.hc_sos2.getText().toString() + "\",\"number3\":\"" + this.hc_sos3.getText().toString() + "\"}";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sos", sos);
            jsonObject.put("white", white_final);
            jsonObject.put("family", family);
            this.localPackageString = jsonObject.toString();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(loacalIdToken, this.localPackageString);
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the first current_wn_count white-list rows into whiteName and whiteNumber, reading
     * the children that follow white_name_title in its parent. That expects onAddFriendTelClick's
     * rows to sit directly after the title in the same parent, ahead of the add button. A cast or
     * lookup error stops the copy with the slots filled so far.
     */
    private void packageSubmitData() {
        JSONArray array;
        try {
            TextView tx = (TextView) findViewById(R.id.white_name_title);
            LinearLayout ll = (LinearLayout) tx.getParent();
            int idx = ll.indexOfChild(tx);
            array = new JSONArray();
            for (int i = 0; i < current_wn_count; i++) {
                TableLayout tl = (TableLayout) ll.getChildAt(idx + 1 + i);
                TableRow row1 = (TableRow) tl.getChildAt(0);
                TableRow row2 = (TableRow) tl.getChildAt(1);
                String name = ((EditText) row1.getChildAt(1)).getText().toString();
                String number = ((EditText) row2.getChildAt(1)).getText().toString();
                JSONObject one = new JSONObject();
                one.put("name", name);
                one.put("number", number);
                this.whiteName[i] = name;
                this.whiteNumber[i] = number;
                array.put(one);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the IMEI, device number and student id as JSON to devicenew; this request counts as
     * one task of the round.
     */
    private void submitDataBind() {
        taskNumber++;
        // The callback compares this copy with the field to drop replies from a round that a newer
        // save has replaced.
        final int postNumber = this.postNumber; // the round this request belongs to
        String httpURL = Globals.DOMAIN + "index.php?r=webInterface/devicenew";
        OKHttpUtils.getInstance().doPostJsonOnMain(httpURL, false, packageSubmitDataNew().toString(), new BaseCallBack<String>() {
            @Override
            public void onSuccess(Call call, String response) {
                String isSuccess = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // 200 means the binding was accepted. The cached student whose id matches gets
                    // the IMEI and the device number as typed.
                    if (Globals.SUCESSCODE == jsonObject.getInt("state")) {
                        isSuccess = "success";
                        ArrayList<StudentBean> studentBeanArrayList = WjxApp.getWjxApp().getStudentBeanArrayList();
                        // With no cached list, a fresh empty one is used, so nothing is updated
                        // but the reply still counts as success.
                        if (studentBeanArrayList == null) {
                            studentBeanArrayList = new ArrayList<StudentBean>();
                        }
                        int size = studentBeanArrayList.size();
                        for (int i = 0; i < size; i++) {
                            if (studentBeanArrayList.get(i).getId().equals(studentBean.getId())) {
                                studentBeanArrayList.get(i).setImei(imei_ed.getText().toString().trim());
                                studentBeanArrayList.get(i).setDevicetel(device_num.getText().toString());
                                studentBeanArrayList.get(i).setMyDeviceType(0); // asked again for the device now bound
                                break;
                            }
                        }
                    } else {
                        // A rejected binding shows the server's message and is marked nores, which
                        // the checks below pass over: the round neither fails nor finishes.
                        ToastUtil.toastString(jsonObject.getString("state_msg"));
                        isSuccess = "nores";
                    }

                } catch (JSONException e) {
                    //解析失败
                    isSuccess = "";
                    e.printStackTrace();
                    LogUtil.printErrorLog(TAG + ":" + e.toString());
                } finally {
                    if (successFlag && postNumber == DeviceSetActivity.this.postNumber) {
                        if ((isSuccess + postNumber).equals("fail" + postNumber)) {
                            successFlag = false;    //失败
                            Toast.makeText(mContext, "设置失败", Toast.LENGTH_LONG).show();
                        } else if ((isSuccess + postNumber).equals("success" + postNumber)) {
                            finishFlag++;
                            if (finishFlag == taskNumber) {    //成功
                                Toast.makeText(mContext, "设置成功", Toast.LENGTH_LONG).show();
                                if (4 == deviceType) {
                                    setWanQinLocalJson();
                                } else {
                                    setLocalJson();
                                }
                            }
                        } else if ((isSuccess + postNumber).equals("noline" + postNumber)) {
                            successFlag = false;    //手表离线
                            Toast.makeText(mContext, "设置失败,设备不在线", Toast.LENGTH_LONG).show();
                        } else if ((isSuccess + postNumber).equals("nores" + postNumber)) {
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call call, Exception e) {
                // Only logged; the round stays unfinished and no toast appears.
                LogUtil.printDataLog(TAG + ":" + e.toString());
            }

            @Override
            public void onError(Call call, Response response) {
                LogUtil.printDataLog(TAG + ":" + response.code());
            }

        });
    }

    /**
     * Both typed fields are trimmed. On a JSONException the object is still returned with the keys
     * put so far.
     */
    private JSONObject packageSubmitDataNew() {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("imei", imei_ed.getText().toString().trim());
            jsonObject.put("devicetel", device_num.getText().toString().trim());
            jsonObject.put("studentid", studentBean.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Adds one empty row from hc_white_name_item to v's parent at v's own index, which pushes v
     * one place down so the button stays after the rows. At maxWhiteCount it shows a toast
     * instead. readLocalJson calls it with the add button to rebuild saved rows.
     */
    public void onAddFriendTelClick(View v) {
        try {
            LinearLayout ll = (LinearLayout) v.getParent();
            int idx = ll.indexOfChild(v);

            if (this.current_wn_count < maxWhiteCount) {
                final View tl = LayoutInflater.from(this).inflate(R.layout.hc_white_name_item, null);
                ll.addView(tl, idx);
                this.current_wn_count++;
            } else {
                ToastUtil.toastString("最多可以添加" + maxWhiteCount + "个好友号码");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On release it snaps the bar down to the nearest multiple of 20, maps that stop to num and
     * shows it. Example: released at 73 snaps to 60, so num is 10 and the label reads "10分钟";
     * anything below 20 gives 0 and "已关闭". Changes made mid-drag do nothing.
     */
    private SeekBar.OnSeekBarChangeListener seekbarlistener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int i = seekBar.getProgress();
            if (i < 20) {
                seekBar.setProgress(0);
                num = 0;
            } else if (i >= 20 && i < 40) {
                seekBar.setProgress(20);
                num = 3;
            } else if (i >= 40 && i < 60) {
                seekBar.setProgress(40);
                num = 5;
            } else if (i >= 60 && i < 80) {
                seekBar.setProgress(60);
                num = 10;
            } else if (i >= 80 && i < 100) {
                seekBar.setProgress(80);
                num = 15;
            } else if (i >= 100 && i < 120) {
                seekBar.setProgress(100);
                num = 30;
            } else if (i >= 120 && i < 140) {
                seekBar.setProgress(120);
                num = 60;
            } else if (i >= 140) {
                seekBar.setProgress(140);
                num = 120;
            }
            if (num == 0) {
                seekBar_num.setText("已关闭");
            } else {
                seekBar_num.setText(num + "分钟");
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }
    };

    /**
     * Opens a single-choice list with the current alarm preselected. Picking an item stores its
     * index 0 to 2 in alarm, shows its label and closes the dialog. Nothing is sent from here;
     * submitRingMode reads alarm.
     */
    public void onSetVoiceClick(View mView) {
        final String[] listString = {"铃声", "震动", "铃声+震动"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setSingleChoiceItems(listString, alarm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeviceSetActivity.this.alarm = which;
                ((TextView) findViewById(R.id.voice_set_tv)).setText(listString[alarm]);
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
