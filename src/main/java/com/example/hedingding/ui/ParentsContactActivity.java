/*
 * Contact view of an MVP pair whose presenter fills two lists, device numbers and sorted contacts,
 * and reruns the search on every edit of the box. Both roles share one contact URL built from the
 * user id and role. A teacher starts at the class choice, which the right action reopens. A parent
 * gets the device list set up and the contacts loaded directly.
 */
package com.example.hedingding.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.mvp.contract.ContactContract;
import com.example.hedingding.mvp.presenter.ContactPresenterImp;
import com.example.hedingding.util.UrlUtil;

/**
 * The contacts, sorted under their pinyin letter. A parent sees the children's device numbers and
 * the teachers of the children's classes; a teacher picks a class (the right action, hidden with
 * one class) and sees its parents. The search box keeps the contacts whose name holds the text
 * or whose pinyin starts with it.
 */
public class ParentsContactActivity extends ImageAndTextBaseActivity implements ContactContract.ContactView {

    private ContactContract.ContactPresenter presenter;
    private boolean isTeacher;
    private String selectClassUrl;
    private ListView imeiListView;
    private ListView sortListView;
    private EditText searchText;

    @Override
    public int getLayoutID() {
        return R.layout.activity_parents_contact;
    }

    @Override
    public void initData() {
        WjxApp wjxApp = WjxApp.getWjxApp();
        // Read once at creation; the role decides both the toolbar and the first load.
        isTeacher = wjxApp.getIsTeacher() == 1;
        selectClassUrl = UrlUtil.getContactUrl(wjxApp.getUserID(), wjxApp.getIsTeacher());
        // The instance is kept only through setPresenter, which has to run before bindDataToView
        // uses presenter.
        new ContactPresenterImp(this);
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("通讯录");
        // Only the parent case hides the right action here.
        if (!isTeacher) {
            setRightLayoutVisibility(View.GONE);
        }
    }

    @Override
    public void changeRightContent(View rightView) {
        ((TextView) rightView).setText(R.string.choice_class);
    }

    @Override
    public void initView() {
        imeiListView = (ListView) findViewById(R.id.contactImeiList);
        sortListView = (ListView) findViewById(R.id.contactSortList);
        searchText = (EditText) findViewById(R.id.contactSearch);
    }

    @Override
    public void bindDataToView() {
        if (isTeacher) {
            // The same call, with true, is made here and from the right action.
            presenter.showSelectClass(true, selectClassUrl);
        } else {
            presenter.initIMeiList();
            // The device list is set up before the contacts are requested.
            presenter.loadContact(selectClassUrl);
        }
    }

    @Override
    public void initListener() {
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including deleting down to empty; the presenter reads
                // the text back through getSearchContent.
                presenter.searchContact();
            }
        });
    }

    @Override
    public void onRightAction(View view) {
        presenter.showSelectClass(true, selectClassUrl);
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void setPresenter(ContactContract.ContactPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setIMeiAdapter(ListAdapter adapter) {
        imeiListView.setAdapter(adapter);
    }

    @Override
    public String getSearchContent() {
        return searchText.getText().toString();
    }

    @Override
    public void setSortListAdapter(ListAdapter adapter) {
        sortListView.setAdapter(adapter);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void disLoading() {
        dismissProgressDialog();
    }
}
