/*
 * Shows a student's homework through ListScreenActivity's request and showAnswer flow.
 * bindDataToView asks for the list with HomeworkBean as the answer type. showAnswer receives the
 * parsed answer and binds each item to a row.
 */
package com.example.hedingding.ui;

import android.content.Context;

import com.example.hedingding.R;
import com.example.hedingding.adapters.WjxRecyclerAdapter;
import com.example.hedingding.adapters.WjxRecyclerViewHolder;
import com.example.hedingding.baseui.ListScreenActivity;
import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.HomeworkBean;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.util.UrlUtil;

/**
 * The homework of the class of the child in "studentBean", newest first. Opening it clears the
 * child's homework mark.
 */
public class StuHomeWork_Act extends ListScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "作业";
    }

    @Override
    public void bindDataToView() {
        // student() comes from the base class. If it returns null, nothing is requested and no
        // mark is cleared.
        StudentBean studentBean = student();
        if (studentBean != null) {
            // Clears "homework_notif_mark" in the student's own preferences file before fetching.
            getSharedPreferences(studentBean.getId(), Context.MODE_PRIVATE).edit().putInt("homework_notif_mark", 0).commit();
            request(UrlUtil.getStuHomeworkUrl(studentBean.getId()), HomeworkBean.class, "获取作业失败");
        }
    }

    @Override
    protected void showAnswer(BaseBean answer) {
        // The cast matches the HomeworkBean class passed to request. Each row is filled through
        // showRow with course, content and creation time.
        recyclerView.setAdapter(new WjxRecyclerAdapter<HomeworkBean.Homework>(((HomeworkBean) answer).getData(), mContext, R.layout.item_notice) {
            @Override
            public void bindData2View(WjxRecyclerViewHolder holder, HomeworkBean.Homework homework, int position) {
                showRow(holder, homework.getCourse(), homework.getContent(), homework.getCreate());
            }
        });
    }
}
