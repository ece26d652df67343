/*
 * Lets a teacher pick students in a choice screen and send them all one comment. The chosen
 * students are kept between trips to the picker. choiceIntent passes the current list out, and
 * showChoice replaces it with what comes back and shows the names. onRightAction posts the teacher
 * id, the joined student ids and the text.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.example.hedingding.WjxApp;
import com.example.hedingding.databean.TeacherChoiceStu;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class CommentStuActivity extends ChoiceRowActivity {

    /**
     * Starts empty, so sending is refused until a pick comes back; the current list goes out with
     * every choiceIntent.
     */
    private ArrayList<TeacherChoiceStu.StuInfo> students = new ArrayList<>();

    @Override
    protected String getScreenTitle() {
        return "点评学生";
    }

    @Override
    protected String choiceTitle() {
        return "选择学生";
    }

    /**
     * The students of the class picked in ClassSelectActivity ("classID"); the main screen hands
     * none to a teacher of one class: the students are those of the teacher's first class.
     */
    @Override
    protected Intent choiceIntent() {
        JSONArray classes = WjxApp.getWjxApp().getTeacherListArray();
        Intent intent = new Intent();
        // With neither the extra nor any class, the intent carries no class id at all.
        if (getIntent().hasExtra(Globals.IntentKey.CLASSID)) {
            intent.putExtra(Globals.IntentKey.CLASSID, getIntent().getStringExtra(Globals.IntentKey.CLASSID));
        } else if (classes != null && classes.length() > 0) {
            intent.putExtra(Globals.IntentKey.CLASSID, classes.optJSONObject(0).optString(Globals.IntentKey.ID));
        }
        intent.putExtra(Globals.IntentKey.TOOLBAERIGHTACTION, "确定");
        intent.putParcelableArrayListExtra(Globals.IntentKey.LISTDATA, students);
        return intent;
    }

    @Override
    protected void showChoice(int resultCode, Intent data) {
        // Any other result code leaves the earlier pick and the shown names unchanged.
        if (resultCode != Globals.ResultCode.GETCHOICEDSTU) {
            return;
        }
        students = data.getParcelableArrayListExtra(Globals.IntentKey.LISTDATA);
        StringBuilder names = new StringBuilder();
        for (TeacherChoiceStu.StuInfo student : students) {
            // The separator goes before every name but the first, e.g. three names give "A、B、C".
            names.append(names.length() == 0 ? "" : "、").append(student.getName());
        }
        choiceRow.setText(names);
    }

    @Override
    public void onRightAction(View view) {
        String content = choiceText.getText().toString();
        // The text is checked before the students, so an empty text hides the missing-student
        // message.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.toastString("请输入点评内容");
        } else if (students.isEmpty()) {
            ToastUtil.toastString("请选择学生");
        } else {
            List<String> ids = new ArrayList<>();
            for (TeacherChoiceStu.StuInfo student : students) {
                ids.add(student.getId());
            }
            Map<String, String> params = new HashMap<>();
            params.put("teacherid", WjxApp.getWjxApp().getUserID());
            // Ids are joined with commas, e.g. ids 3 and 7 become "3,7".
            params.put("studentids", TextUtils.join(",", ids));
            params.put("content", content);
            send(UrlUtil.getSendCommentUrl(), params);
        }
    }
}
