/*
 * Requests the subject's marks for the exam through the inherited request helper; showAnswer then
 * fills the recycler view with one row per mark, reusing the notice row layout.
 */
package com.example.hedingding.ui;

import com.example.hedingding.R;
import com.example.hedingding.adapters.WjxRecyclerAdapter;
import com.example.hedingding.adapters.WjxRecyclerViewHolder;
import com.example.hedingding.baseui.ListScreenActivity;
import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.MarkBean;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.UrlUtil;

/**
 * The marks of one subject ("subjectID", titled "toolbarTitle") of an exam ("examID"), a row per
 * student.
 */
public class SeeSubjectActivity extends ListScreenActivity {

    @Override
    protected String getScreenTitle() {
        // The caller's extra names the screen; without it the title is null.
        return getIntent().getStringExtra(Globals.IntentKey.TOOLBARTITLE);
    }

    @Override
    public void bindDataToView() {
        request(UrlUtil.getSubjectMarkUrl(getIntent().getStringExtra(Globals.IntentKey.EXAMID),
                getIntent().getStringExtra(Globals.IntentKey.SUBJECTID)), MarkBean.class, "获取成绩失败");
    }

    @Override
    protected void showAnswer(BaseBean answer) {
        recyclerView.setAdapter(new WjxRecyclerAdapter<MarkBean.Mark>(((MarkBean) answer).getData(), mContext, R.layout.item_notice) {
            @Override
            public void bindData2View(WjxRecyclerViewHolder holder, MarkBean.Mark mark, int position) {
                // Name and mark fill the first two slots of the shared row; the third is left
                // null.
                showRow(holder, mark.getName(), mark.getMark(), null);
            }
        });
    }
}
