/*
 * A base screen for one choice row plus a text field. Subclasses supply the row's title and may
 * supply a starting intent for the chooser and handle other result codes in showChoice. A tap on
 * the row opens PublicChoiceActivity for a result, passing this subclass's simple name and the
 * title. A returned Intent with data goes to showChoice. send posts a form and closes the screen
 * on success.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.baseui.PlainScreenActivity;
import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.ToastUtil;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * One row that opens PublicChoiceActivity for this screen (its class name as "activityclass") and
 * shows what comes back; by default a course, returned with 1004. The right action sends what
 * was chosen and written.
 */
public abstract class ChoiceRowActivity extends PlainScreenActivity {

    protected TextView choiceRow;
    protected EditText choiceText;
    /**
     * The id of the course chosen, null until one is.
     */
    protected String choiceID;

    /**
     * Used both as the row's hint and as the chooser's toolbar title.
     */
    protected abstract String choiceTitle();

    /**
     * Override to add extras; the row's click sets the chooser class on the returned intent and
     * adds the name and title.
     */
    protected Intent choiceIntent() {
        return new Intent();
    }

    protected void showChoice(int resultCode, Intent data) {
        // Other result codes are ignored here, and choiceID is left as it was.
        if (resultCode == Globals.ResultCode.GETCOURSE) {
            choiceID = data.getStringExtra(Globals.IntentKey.ID);
            choiceRow.setText(data.getStringExtra(Globals.IntentKey.NAME));
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_choice_row;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        setRightLayoutVisibility(View.VISIBLE);
    }

    @Override
    public void changeRightContent(View view) {
        ((TextView) view).setText("发送");
    }

    @Override
    public void initView() {
        choiceRow = (TextView) findViewById(R.id.choiceRow);
        choiceRow.setHint(choiceTitle());
        choiceText = (EditText) findViewById(R.id.choiceText);
    }

    @Override
    public void initListener() {
        choiceRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = choiceIntent().setClass(ChoiceRowActivity.this, PublicChoiceActivity.class);
                // getClass() gives the runtime subclass, so a subclass named Foo sends "Foo".
                intent.putExtra(Globals.IntentKey.ACTIVITYCLASS, ChoiceRowActivity.this.getClass().getSimpleName());
                intent.putExtra(Globals.IntentKey.TOOLBARTITLE, choiceTitle());
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, such as leaving the chooser without picking, keeps the earlier choice.
        if (data != null) {
            showChoice(resultCode, data);
        }
    }

    /**
     * Posts the form to url: on success the screen closes, a refusal shows its state_msg.
     */
    protected void send(String url, Map<String, String> params) {
        showProgressDialog();
        OKHttpUtils.getInstance().doPostOnMian(url, false, params, new BaseCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call call, BaseBean bean) {
                dismissProgressDialog();
                if (bean != null && bean.getState() == Globals.SUCESSCODE) {
                    ToastUtil.toastString("发送成功");
                    finish();
                } else if (bean != null) {
                    ToastUtil.toastString(bean.getState_msg());
                }
            }

            @Override
            public void onError(Call call, Response response) {
                // An HTTP error follows the same path as a transport failure, passing a null
                // exception.
                onFailure(call, null);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                dismissProgressDialog();
                ToastUtil.toastString("发送失败");
            }
        });
    }
}
