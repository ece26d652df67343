/*
 * Shows a student's marks through the base list screen. bindDataToView requests them by student ID
 * as a MarkBean, and showAnswer binds each mark to a row. Unlike the homework and comment screens,
 * it clears no notification mark.
 */
package com.example.hedingding.ui;

import com.example.hedingding.R;
import com.example.hedingding.adapters.WjxRecyclerAdapter;
import com.example.hedingding.adapters.WjxRecyclerViewHolder;
import com.example.hedingding.baseui.ListScreenActivity;
import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.MarkBean;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.util.UrlUtil;

/**
 * The marks of the child in "studentBean": exam, subject and mark.
 */
public class StuMarkActivity extends ListScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "成绩";
    }

    @Override
    public void bindDataToView() {
        // Without a student, no request is made and the list stays empty.
        StudentBean studentBean = student();
        if (studentBean != null) {
            request(UrlUtil.getStuMarkUrl(studentBean.getId()), MarkBean.class, "获取成绩失败");
        }
    }

    @Override
    protected void showAnswer(BaseBean answer) {
        // The cast matches the MarkBean class given to request. Each row shows exam title, subject
        // title and mark in the three slots of showRow.
        recyclerView.setAdapter(new WjxRecyclerAdapter<MarkBean.Mark>(((MarkBean) answer).getData(), mContext, R.layout.item_notice) {
            @Override
            public void bindData2View(WjxRecyclerViewHolder holder, MarkBean.Mark mark, int position) {
                showRow(holder, mark.getExam_title(), mark.getSubject_title(), mark.getMark());
            }
        });
    }
}
