/*
 * Backs a contacts screen that shows two lists. One lists the students that have an IMEI, with
 * buttons to call or text each student's device number. The other is a sortable, searchable
 * contact list fetched per class. showSelectClass decides whether a class must be picked first.
 * With one or no entry in the app's teacher list it loads directly. Otherwise a dialog collects a
 * class id, and onDialogItemClick then calls loadContact. The model reports back through
 * successGet or failure. Only after successGet has stored sourceDateList and adapter can
 * searchContact filter and re-sort that list.
 */
package com.example.hedingding.mvp.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.adapters.CommonAdapter;
import com.example.hedingding.adapters.SortAdapter;
import com.example.hedingding.adapters.ViewHolder;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.Contact_Bean;
import com.example.hedingding.databean.IMEIStudentModel;
import com.example.hedingding.databean.SortModel;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.mvp.contract.ContactContract;
import com.example.hedingding.mvp.model.modelImp.ContactModelImp;
import com.example.hedingding.ui.ParentsContactActivity;
import com.example.hedingding.util.CharacterParser;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.base.Tools;
import com.example.hedingding.viewhelper.PinyinComparator;
import com.example.hedingding.widgets.ContactAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plays three roles at once: presenter for the view, listener for the model's results, and click
 * and label source for the class dialog.
 */
public class ContactPresenterImp implements ContactContract.ContactPresenter, ContactContract.ContactListener, ContactAlertDialog.DialogClickListener {
    //c
    private BaseActivity mBaseActivity;
    //v
    private ContactContract.ContactView mContactView;
    //m
    private ContactModelImp contactModelImp;
    //数据源
    private List<IMEIStudentModel> mData = new ArrayList<>();
    //Imei适配器
    private CommonAdapter<IMEIStudentModel> commonAdapter;
    //班级Id
    private String classID;
    //是否只有一个班级
    private boolean isAlone = false;
    //弹出框
    private List<Contact_Bean> contact_beens = new ArrayList<>();
    /**
     * Rebuilt on each showSelectClass call that finds more than one entry; bindAdapterData
     * supplies its row labels from contact_beens by the same position.
     */
    private ContactAlertDialog<Contact_Bean> contactAlertDialog;
    //联系人列表适配器
    private SortAdapter adapter;
    //联系人列表数据源
    private List<SortModel> sourceDateList;
    //联系人数据地址
    private String selectClassUrl;

    /**
     * The activity must also implement ContactView, or the cast throws; the model is given this
     * presenter so it can call successGet and failure.
     */
    public ContactPresenterImp(BaseActivity baseActivity) {
        this.mBaseActivity = baseActivity;
        this.mContactView = (ContactContract.ContactView) baseActivity;
        mContactView.setPresenter(this);
        contactModelImp = new ContactModelImp(this);
    }

    @Override
    public void initIMeiList() {
        try {
            //获取学生集合
            List<StudentBean> studentBeanArrayList = WjxApp.getWjxApp().getStudentBeanArrayList();
            //过滤未配置IMEI的学生
            for (int i = 0; i < studentBeanArrayList.size(); i++) {
                StudentBean tempBean = studentBeanArrayList.get(i);
                // Students with an empty or null IMEI are skipped, so mData holds only rows that
                // carry a device number.
                if (TextUtils.isEmpty(tempBean.getImei()))
                    continue;
                IMEIStudentModel tempModel = new IMEIStudentModel();
                tempModel.setStudentName(tempBean.getName());
                tempModel.setDeviceTel(tempBean.getDevicetel());
                mData.add(tempModel);
            }
            //初始化适配器
            commonAdapter = new CommonAdapter<IMEIStudentModel>(mBaseActivity, mData, R.layout.address_book_student_mobile_item) {
                @Override
                public void convert(ViewHolder holder, final IMEIStudentModel item) {
                    holder.setText(R.id.address_book_student_mobile_item_name, item.getStudentName());
                    holder.setText(R.id.address_book_student_mobile_item_mobile, item.getDeviceTel());
                    holder.getView(R.id.address_book_student_mobile_item_call_imageview).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tools.call(ContactPresenterImp.this.mBaseActivity, item.getDeviceTel());
                        }
                    });
                    holder.getView(R.id.sendMsg).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An ACTION_VIEW intent on a "smsto:" URI opens the messaging app with
                            // the device number filled in as recipient.
                            Uri u = Uri.parse("smsto:" + item.getDeviceTel());
                            Intent intent = new Intent(Intent.ACTION_VIEW, u);
                            ContactPresenterImp.this.mBaseActivity.startActivity(intent);
                        }
                    });
                }
            };
            mContactView.setIMeiAdapter(commonAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void searchContact() {
        try {
            // Reads the current text from the view on every call, so the search always runs
            // against the full source list rather than a previous result.
            filterData(mContactView.getSearchContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void filterData(String filterStr) {
        try {
            List<SortModel> filterDateList = new ArrayList<>();

            if (TextUtils.isEmpty(filterStr)) {
                // An empty filter reuses sourceDateList itself, so the sort below reorders the
                // stored source list in place.
                filterDateList = sourceDateList;
            } else {
                filterDateList.clear();
                for (SortModel sortModel : sourceDateList) {
                    String name = sortModel.getName();
                    // A row matches if the filter occurs anywhere in the name, or if the string
                    // CharacterParser.getSelling returns for the name starts with it. For example,
                    // filter "ab" matches both "xaby" and any name whose getSelling result begins
                    // with "ab".
                    if (name.indexOf(filterStr) != -1 || CharacterParser.getInstance().getSelling(name).startsWith(filterStr)) {
                        filterDateList.add(sortModel);
                    }
                }
            }
            // 根据a-z进行排序
            Collections.sort(filterDateList, new PinyinComparator());
            // Hands the filtered and sorted list to the adapter created in successGet.
            adapter.updateListView(filterDateList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadContact(String selectClassUrl) {
        try {
            // An empty URL ends the load at once with a failure toast, and the loading indicator
            // is never shown.
            if (TextUtils.isEmpty(selectClassUrl)) {
                failure("获取用户信息失败");
                return;
            }
            mContactView.showLoading();
            // isAlone and classID go along with the URL; with a single class classID can still be
            // null here.
            contactModelImp.getContactData(selectClassUrl, isAlone, classID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showSelectClass(boolean isTeacher, String selectClassUrl) {
        try {
            JSONArray teacherList = WjxApp.getWjxApp().getTeacherListArray();
            if (teacherList == null)
                return;
            final int TEACHER_COUNT = teacherList.length();
            // Zero or one entry counts as a single class: no picker is shown and the contacts load
            // straight away.
            if (TEACHER_COUNT <= 1) {
                isAlone = true;
                ((ParentsContactActivity) mBaseActivity).setRightLayoutVisibility(View.GONE);
                loadContact(selectClassUrl);
            } else {
                isAlone = false;
                contact_beens.clear();
                // The URL is kept so that onDialogItemClick can call loadContact with it later.
                this.selectClassUrl = selectClassUrl;
                for (int i = 0; i < TEACHER_COUNT; i++) {
                    JSONObject tempObj = teacherList.getJSONObject(i);
                    String id = tempObj.getString("id");
                    String name = tempObj.getString("name");
                    contact_beens.add(new Contact_Bean(id, name));
                }

                // A missing "id" or "name" key makes getString throw, which the catch below logs
                // before any dialog is shown.
                contactAlertDialog = new ContactAlertDialog<>(mBaseActivity, contact_beens, "选择要查看的班级", isTeacher);
                contactAlertDialog.setmDialogClickListener(this);
                contactAlertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.printDataLog("devuser:" + e.toString());
        }

    }

    @Override
    public void onDialogItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The first pick always loads.
            if (TextUtils.isEmpty(classID)) {
                classID = contact_beens.get(position).getId();
                loadContact(selectClassUrl);
                return;
            }
            // A later pick loads only if the id differs. For example, with classID "3", tapping
            // the row with id "3" again does not reload.
            if (!classID.equals(contact_beens.get(position).getId())) {
                classID = contact_beens.get(position).getId();
                loadContact(selectClassUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The dialog is dismissed in finally, so it closes even when the pick or the load
            // throws.
            contactAlertDialog.dissmiss();
        }


    }


    @Override
    public void bindAdapterData(TextView textView, int position) {
        try {
            // Gives the dialog row at this position the class name; positions match the order of
            // contact_beens.
            textView.setText(contact_beens.get(position).getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void successGet(List<SortModel> sourceDateList) {
        try {
            // Kept for filterData, which reads this list and the adapter created next.
            this.sourceDateList = sourceDateList;
            adapter = new SortAdapter(mBaseActivity, sourceDateList);
            mContactView.setSortListAdapter(adapter);
            mContactView.disLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failure(String failType) {
        try {
            // Serves both the model's errors and the empty-URL check in loadContact, and always
            // clears the loading indicator.
            ToastUtil.toastString(failType);
            mContactView.disLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Drops every reference so the activity can be collected; the presenter cannot be used
        // after this.
        mBaseActivity = null;
        mContactView = null;
        mData = null;
        commonAdapter = null;
        contactModelImp = null;
        classID = null;
        contact_beens = null;
        contactAlertDialog = null;
        adapter = null;
        sourceDateList = null;
        selectClassUrl = null;
    }

}
