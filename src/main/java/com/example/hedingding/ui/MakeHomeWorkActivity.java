/*
 * Homework form on the shared choice-row screen: the right action checks the text, then the chosen
 * course id, and posts both with the teacher id.
 */
package com.example.hedingding.ui;

import android.text.TextUtils;
import android.view.View;

import com.example.hedingding.WjxApp;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The homework of the course chosen; the server gives it to the class the teacher teaches the
 * course in.
 */
public class MakeHomeWorkActivity extends ChoiceRowActivity {

    @Override
    protected String getScreenTitle() {
        return "布置作业";
    }

    @Override
    protected String choiceTitle() {
        return "选择科目";
    }

    @Override
    public void onRightAction(View view) {
        String content = choiceText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.toastString("请输入作业内容");
        } else if (choiceID == null) {
            ToastUtil.toastString("请选择科目");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("teacherid", WjxApp.getWjxApp().getUserID());
            params.put("courseid", choiceID);
            params.put("content", content);
            send(UrlUtil.getSendHomeworkUrl(), params);
        }
    }
}
