/*
 * Reads the child's device IMEI and, when the screen binds, asks the device service for the stored
 * names and numbers. The right action sends the six trimmed fields back. Both requests go through
 * request, which shows a progress dialog, decodes the answer and treats state 100 as done. The
 * save flag decides two things: whether success is a toast or fills the fields, and which failure
 * message is used. The dialog is closed in every callback.
 */
package com.example.hedingding.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.JiMiApi;
import com.example.hedingding.util.ReadXML;
import com.example.hedingding.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The family numbers of the device of the child in "studentBean": three name and number rows,
 * filled from the device service on opening and saved to it.
 */
public class BindPhoneActivity extends ImageAndTextBaseActivity {

    /**
     * The rows' fields, in the order of the service's keys name1, number1 ... number3.
     */
    private static final int[] FIELDS = {R.id.hc_qin_name1, R.id.hc_qin_phone1, R.id.hc_qin_name2,
            R.id.hc_qin_phone2, R.id.hc_qin_name3, R.id.hc_qin_phone3};
    /**
     * Set once in initData and used for both the read URL and the save URL.
     */
    private String imei;

    @Override
    public int getLayoutID() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initData() {
        // The "studentBean" extra must be a StudentBean; the cast fails on anything else.
        imei = ((StudentBean) getIntent().getSerializableExtra("studentBean")).getImei();
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("亲情号设置");
    }

    @Override
    public void changeRightContent(View view) {
        ((TextView) view).setText("保存");
    }

    @Override
    public void initView() {
    }

    @Override
    public void bindDataToView() {
        // This is a read, so save is false and a state-100 answer fills the fields.
        request(JiMiApi.getFamilyNumberNew(imei), false);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onLeftAction(View v) {
        finish();
    }

    @Override
    public void onRightAction(View v) {
        // Values follow FIELDS order, so values[0] is name1, values[1] is number1 and so on; empty
        // fields are sent as empty strings.
        String[] values = new String[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = ((EditText) findViewById(FIELDS[i])).getText().toString().trim();
        }
        request(JiMiApi.setFamilyandSOS(imei, values[0], values[1], values[2], values[3], values[4], values[5]), true);
    }

    /**
     * Reads the service's answer as the device screen reads its own: JSON inside XML, state 100
     * when done. A read fills the rows.
     */
    private void request(String url, final boolean save) {
        // Chosen once so that every failure path shows the same message for this kind of request.
        final String failure = save ? "设置失败" : "获取亲情号失败";
        showProgressDialog();
        OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<String>() {
            @Override
            public void onSuccess(Call call, String xml) {
                // The dialog is dismissed before parsing, so a parse error cannot leave it open.
                dismissProgressDialog();
                try {
                    JSONObject answer = new JSONObject(ReadXML.getXMLResult(xml));
                    int state = answer.getInt("state");
                    if (100 == state && save) {
                        ToastUtil.toastString("设置成功");
                    } else if (100 == state) {
                        // Even indexes read "name" keys and odd indexes read "number" keys, with i
                        // / 2 + 1 as the suffix: i=0 reads name1, i=1 reads number1, i=5 reads
                        // number3. A missing key gives "".
                        for (int i = 0; i < FIELDS.length; i++) {
                            ((EditText) findViewById(FIELDS[i])).setText(answer.optString((i % 2 == 0 ? "name" : "number") + (i / 2 + 1)));
                        }
                    } else {
                        // Any state other than 100 counts as failure, for both reading and saving.
                        ToastUtil.toastString(failure);
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here.
                    ToastUtil.toastString(failure);
                }
            }

            @Override
            public void onError(Call call, Response response) {
                dismissProgressDialog();
                ToastUtil.toastString(failure);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                dismissProgressDialog();
                ToastUtil.toastString(failure);
            }
        });
    }
}
