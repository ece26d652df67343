package com.example.hedingding.ui;

import android.content.Intent;

import com.example.hedingding.WjxApp;
import com.example.hedingding.databean.TeacherChoiceStu;
import com.example.hedingding.util.Globals;

import java.util.ArrayList;

import org.json.JSONArray;

public class CommentStuActivity extends ChoiceRowActivity {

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
     * The main screen hands no class: the students are those of the teacher's first class.
     */
    @Override
    protected Intent choiceIntent() {
        JSONArray classes = WjxApp.getWjxApp().getTeacherListArray();
        Intent intent = new Intent();
        if (classes != null && classes.length() > 0) {
            intent.putExtra(Globals.IntentKey.CLASSID, classes.optJSONObject(0).optString(Globals.IntentKey.ID));
        }
        intent.putExtra(Globals.IntentKey.TOOLBAERIGHTACTION, "确定");
        intent.putParcelableArrayListExtra(Globals.IntentKey.LISTDATA, students);
        return intent;
    }

    @Override
    protected void showChoice(int resultCode, Intent data) {
        if (resultCode != 1002) {
            return;
        }
        students = data.getParcelableArrayListExtra(Globals.IntentKey.LISTDATA);
        StringBuilder names = new StringBuilder();
        for (TeacherChoiceStu.StuInfo student : students) {
            names.append(names.length() == 0 ? "" : "、").append(student.getName());
        }
        choiceRow.setText(names);
    }
}
