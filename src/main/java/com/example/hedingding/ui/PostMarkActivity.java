/*
 * Extends the homework form to reuse its course choice and send, with a layout holding one mark
 * row per student. bindDataToView loads the exam's students, and successGetListData adds a row for
 * each, tagged with the student id. The right action collects the filled rows into a JSON object
 * keyed by student id. It posts that object with the exam and course ids.
 */
package com.example.hedingding.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.TeacherChoiceStu;
import com.example.hedingding.mvp.contract.PublicChoiceContract;
import com.example.hedingding.mvp.model.modelImp.PChoiceModelImp;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The marks of the exam "examID": a mark field for each student of the exam's class, in the course
 * picked as the homework screen does.
 */
public class PostMarkActivity extends MakeHomeWorkActivity implements PublicChoiceContract.ChoiceTaskListener {

    private LinearLayout markRows;

    @Override
    protected String getScreenTitle() {
        return "上传成绩";
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_post_mark;
    }

    @Override
    public void initView() {
        // super keeps the inherited form's views, which the course choice and send still use.
        super.initView();
        markRows = (LinearLayout) findViewById(R.id.markRows);
    }

    @Override
    public void bindDataToView() {
        String url = UrlUtil.getExamStudentList(getIntent().getStringExtra(Globals.IntentKey.EXAMID));
        // This instance receives the student list or the error as listener.
        new PChoiceModelImp().getChoiceData(url, true, TeacherChoiceStu.class, this);
    }

    @Override
    public void successGetListData(BaseBean data) {
        for (TeacherChoiceStu.StuInfo student : ((TeacherChoiceStu) data).getData()) {
            View row = getLayoutInflater().inflate(R.layout.item_mark_row, markRows, false);
            ((TextView) row.findViewById(R.id.markName)).setText(student.getName());
            // The tag holds the id the right action reads back as the JSON key.
            row.setTag(student.getId());
            markRows.addView(row);
        }
    }

    @Override
    public void errorGetListData(String err_msg) {
        ToastUtil.toastString(err_msg);
    }

    @Override
    public void onRightAction(View view) {
        JsonObject marks = new JsonObject();
        for (int i = 0; i < markRows.getChildCount(); i++) {
            View row = markRows.getChildAt(i);
            String mark = ((EditText) row.findViewById(R.id.markValue)).getText().toString();
            // Empty fields are skipped, so only filled rows are sent; e.g. rows 12 with "90" and
            // 15 with "" give {"12":"90"}.
            if (!mark.isEmpty()) {
                marks.addProperty((String) row.getTag(), mark);
            }
        }
        // Marks are checked before the course, so with no marks the missing-course message never
        // shows.
        if (marks.size() == 0) {
            ToastUtil.toastString("请输入成绩");
        } else if (choiceID == null) {
            ToastUtil.toastString("请选择科目");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("examid", getIntent().getStringExtra(Globals.IntentKey.EXAMID));
            params.put("courseid", choiceID);
            // The whole mark object goes as one field holding its JSON text.
            params.put("marks", marks.toString());
            send(UrlUtil.getSendMarkUrl(), params);
        }
    }
}
