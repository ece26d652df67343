/*
 * Form screen for adding a family member's account, submitted with the toolbar's right button,
 * which is labelled "添加". The entered mobile number, two passwords and name are read back through
 * four getters that trim whitespace. The AddParentContract presenter does the work: it is handed
 * over through setPresenter, asked to load data in bindDataToView and to add in onRightAction, and
 * pushes a list adapter back through setAdapter. clearAddData empties the form, and showLoading
 * and disLoading toggle one LoadingDialog created in initData.
 */
package com.example.hedingding.ui;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.mvp.contract.AddParentContract;
import com.example.hedingding.mvp.presenter.AddParentPresenterImp;
import com.example.hedingding.widgets.JustItemDecoration;
import com.example.hedingding.widgets.LoadingDialog;
import com.example.hedingding.widgets.WjxLinearLayoutManager;

public class AddParentsActivity extends ImageAndTextBaseActivity implements AddParentContract.AddParentView {
    private AddParentContract.AddParentPresenter mAddParentPresenterImp;
    private LoadingDialog loadingDialog;
    private RecyclerView userList;
    private EditText mobile_number, password, ok_password, user_name;
    private JustItemDecoration mJustItemDecoration = null;  //添加线条分隔符

    @Override
    public int getLayoutID() {
        return R.layout.activity_add_parents;
    }

    @Override
    public void initData() {
        // The instance is not stored here; mAddParentPresenterImp is filled only through
        // setPresenter, so the null checks below skip the presenter calls until that has happened.
        new AddParentPresenterImp(this);
        loadingDialog = new LoadingDialog(this, true);
    }

    @Override
    public void initToolBar() {
        setToolBarTitle(getString(R.string.faimlyPeopleBind));
    }

    @Override
    public void initView() {
        mobile_number = (EditText) findViewById(R.id.mobile_number);
        password = (EditText) findViewById(R.id.password);
        ok_password = (EditText) findViewById(R.id.ok_password);
        user_name = (EditText) findViewById(R.id.user_name);
        userList = (RecyclerView) findViewById(R.id.userList);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//软键盘默认不弹出
        userList.setLayoutManager(new WjxLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void bindDataToView() {
        if (mAddParentPresenterImp != null) {
            mAddParentPresenterImp.loadData();
        }
    }

    @Override
    public void onRightAction(View v) {
        if (mAddParentPresenterImp != null) {
            mAddParentPresenterImp.addParent();
        }
    }

    @Override
    public void onLeftAction(View v) {
        finish();
    }

    @Override
    public void changeRightContent(View view) {
        ((TextView) view).setText("添加");
    }

    @Override
    public void initListener() {

    }


    @Override
    public void showLoading() {
        // The isShowing checks make a repeated showLoading or disLoading a no-op: a second show
        // does not reopen the dialog, and an already hidden dialog is not dismissed again.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void disLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setPresenter(AddParentContract.AddParentPresenter presenter) {
        this.mAddParentPresenterImp = presenter;
    }

    @Override
    public String getAddAccount() {
        // Trimmed, so input such as " abc " reaches the presenter as "abc", and a field holding
        // only spaces yields an empty string.
        return mobile_number.getText().toString().trim();
    }

    @Override
    public String getAddPassWord() {
        return password.getText().toString().trim();
    }

    @Override
    public String getAddPassWord2() {
        return ok_password.getText().toString().trim();
    }

    @Override
    public String getAddName() {
        return user_name.getText().toString().trim();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter mAdapter, int resID) {
        // Removes the divider from an earlier call before adding a new one, so calling setAdapter
        // again, for example after a reload, leaves one divider set instead of two stacked ones.
        if (userList != null && mJustItemDecoration != null) {
            userList.removeItemDecoration(mJustItemDecoration);
        }
        // resID from the caller goes to the decoration unchanged; the padding dimension and the
        // gray color are fixed here.
        mJustItemDecoration = new JustItemDecoration(this, LinearLayoutManager.VERTICAL, resID,
                R.dimen.wjx_padding10, Color.GRAY);
        userList.addItemDecoration(mJustItemDecoration);
        userList.setAdapter(mAdapter);
    }

    @Override
    public void clearAddData() {
        // All four inputs are blanked, so the next entry starts from an empty form.
        mobile_number.setText("");
        password.setText("");
        ok_password.setText("");
        user_name.setText("");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//软键盘默认不弹出
    }
}
