/*
 * Shows a class timetable through the base list screen's request and showAnswer flow. The class ID
 * is fixed once in initData and then used for the single request.
 */
package com.example.hedingding.ui;

import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.adapters.WjxRecyclerAdapter;
import com.example.hedingding.adapters.WjxRecyclerViewHolder;
import com.example.hedingding.baseui.ListScreenActivity;
import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.databean.SyllabusBean;
import com.example.hedingding.util.UrlUtil;

/**
 * The timetable of a class, a row for each day and period: the class of the child in
 * "studentBean", or the one a teacher picked ("classID").
 */
public class StuSyllabusActivity extends ListScreenActivity {

    private String classID;

    @Override
    protected String getScreenTitle() {
        return "课程表";
    }

    @Override
    public void initData() {
        StudentBean studentBean = (StudentBean) getIntent().getSerializableExtra("studentBean");
        // A student bean takes priority and its class ID is used, ignoring the "classID" extra.
        // With neither present, classID is null and goes to UrlUtil as is.
        classID = studentBean != null ? studentBean.getClassid() : getIntent().getStringExtra("classID");
    }

    @Override
    public void bindDataToView() {
        request(UrlUtil.getSyllabusUrl(classID), SyllabusBean.class, "获取课程表失败");
    }

    @Override
    protected void showAnswer(BaseBean answer) {
        // The row layout's root must be a TextView, because itemView is cast to one. Each row's
        // text is the lesson's toString.
        recyclerView.setAdapter(new WjxRecyclerAdapter<SyllabusBean.Lesson>(((SyllabusBean) answer).getData(), mContext, R.layout.dialog_list_item) {
            @Override
            public void bindData2View(WjxRecyclerViewHolder holder, SyllabusBean.Lesson lesson, int position) {
                ((TextView) holder.itemView).setText(lesson.toString());
            }
        });
    }
}
