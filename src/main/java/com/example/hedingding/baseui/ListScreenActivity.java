package com.example.hedingding.baseui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.hedingding.R;
import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.util.ToastUtil;

/**
 * A screen that lists what one request answers: its title, the list (activity_list) and the back
 * action; bindDataToView asks for the list.
 */
public abstract class ListScreenActivity extends ImageAndTextBaseActivity {

    protected RecyclerView recyclerView;

    protected abstract String getScreenTitle();

    @Override
    public int getLayoutID() {
        return R.layout.activity_list;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initToolBar() {
        setToolBarTitle(getScreenTitle());
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    /**
     * Whether the answer came with state 200; if not, the failure (its state_msg when it has one).
     */
    protected boolean answered(BaseBean bean, String message) {
        if (bean == null || bean.getState() != 200) {
            failure(bean == null ? message : bean.getState_msg());
            return false;
        }
        dismissProgressDialog();
        return true;
    }

    /**
     * The request ended without a list.
     */
    protected void failure(String message) {
        dismissProgressDialog();
        ToastUtil.toastString(message);
    }
}
