/*
 * Shows a selectable list whose content and result depend on the caller's "activityclass" extra.
 * The list can be courses, where the tapped item is returned with GETCOURSE. It can be students,
 * where the selection is returned with GETCHOICEDSTU. It can be exam subjects, where each row
 * opens SeeSubjectActivity. initData reads the extras and creates the presenter, bindDataToView
 * asks it for data with the mode name and the launch intent, and successGetListData builds the
 * matching adapter. For students, selectListener, the select-all button and the restore of earlier
 * choices all edit selectStuInfo, and onRightAction hands that list back.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.adapters.CourseAdapter;
import com.example.hedingding.adapters.TChoiceStuAdapter;
import com.example.hedingding.adapters.WjxRecyclerAdapter;
import com.example.hedingding.adapters.WjxRecyclerViewHolder;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.IdNameBean;
import com.example.hedingding.databean.TStuMarkBean;
import com.example.hedingding.databean.TeacherChoiceStu;
import com.example.hedingding.mvp.contract.PublicChoiceContract;
import com.example.hedingding.mvp.presenter.PChoicePresenterImp;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.widgets.JustItemDecoration;
import com.example.hedingding.widgets.LoadingDialog;
import com.example.hedingding.widgets.round.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class PublicChoiceActivity extends ImageAndTextBaseActivity implements PublicChoiceContract.PublicChoiceView, PublicChoiceContract.ChoiceTaskListener, TChoiceStuAdapter.StuSelectListener, CourseAdapter.ItemClick {

    /**
     * Set only through setPresenter and cleared in onDestroy; while it is null, bindDataToView
     * loads nothing.
     */
    private PublicChoiceContract.PublicChoicePresenter presenter;
    private LoadingDialog loadingDialog;

    private String toolBarTitle;
    /**
     * Mode name from the "activityclass" extra; it picks the branch in both successGetListData and
     * onRightAction, and is "" when the extra is absent.
     */
    private String activityName;
    private String rightActionName;
    private Intent dataIntent;
    private TextView rightView;
    private RecyclerView recyclerView;
    private TextView emptyView;

    /**
     * Student rows as delivered to successGetListData; positions passed to selectListener index
     * into this list.
     */
    private List<TeacherChoiceStu.StuInfo> stuInfos;
    private TChoiceStuAdapter choiceStuAdapter;
    //选中的学生的数据
    private ArrayList<TeacherChoiceStu.StuInfo> selectStuInfo = new ArrayList<>();
    private TextView mChoiceSelectAll;//全选

    @Override
    public int getLayoutID() {
        return R.layout.activity_public_choice;
    }

    @Override
    public void initData() {
        dataIntent = getIntent();
        // Each extra gets a fallback, so later code tests with TextUtils.isEmpty; the title falls
        // back to the app name.
        if (dataIntent.hasExtra("toolbarTitle")) {
            toolBarTitle = dataIntent.getStringExtra("toolbarTitle");
        } else {
            toolBarTitle = getString(R.string.app_name);
        }
        if (dataIntent.hasExtra("activityclass")) {
            activityName = dataIntent.getStringExtra("activityclass");
        } else {
            activityName = "";
        }
        if (dataIntent.hasExtra("toolbarRightAction")) {
            rightActionName = dataIntent.getStringExtra("toolbarRightAction");
        } else {
            rightActionName = "";
        }
        // The new presenter is not stored here; the field is filled only when setPresenter is
        // called, and until then bindDataToView skips loading.
        new PChoicePresenterImp(this);
        loadingDialog = new LoadingDialog(this, true);
    }

    @Override
    public void initToolBar() {
        // Checked again because the extra may be present but empty.
        setToolBarTitle(TextUtils.isEmpty(toolBarTitle) ? getString(R.string.app_name) : toolBarTitle);
        // With no right-action text the right area is hidden; otherwise rightView must already
        // have been set by changeRightContent, or setText would fail on null.
        if (TextUtils.isEmpty(rightActionName)) {
            setRightLayoutVisibility(View.GONE);
        } else {
            rightView.setText(rightActionName);
        }
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.choiceList);
        // Vertical list; the subjects branch sets an equal layout manager again before attaching
        // its adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        emptyView = (TextView) findViewById(R.id.emptyView);
        mChoiceSelectAll = (TextView) findViewById(R.id.choiceSelectAll);

    }

    @Override
    public void bindDataToView() {
        if (presenter != null) {
            // The intent goes along so the presenter can read mode-specific extras; the outcome
            // arrives in successGetListData or errorGetListData.
            presenter.getListData(activityName, dataIntent);
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onLeftAction(View v) {
        finish();
    }

    @Override
    public void onRightAction(View v) {
        // With no mode, nothing is returned and the screen stays open.
        if(TextUtils.isEmpty(activityName)){
            return;
        }
        Intent intent = new Intent();
        switch (activityName) {
            case "CommentStuActivity":
                // The comment flow needs at least one student. It returns the selection with
                // result code GETCHOICEDSTU.
                if(selectStuInfo.size()==0){
                    ToastUtil.toastString("请选择学生");
                    return;
                }
                intent.putParcelableArrayListExtra("listData", selectStuInfo);
                setResult(Globals.ResultCode.GETCHOICEDSTU, intent);
                break;
            case "SendStuMarkActivity":
                // Opens the mark-posting screen for the same exam and passes this class name as
                // its "activityclass" extra; no result is set for the caller.
                intent.setClass(this, PostMarkActivity.class);
                intent.putExtra("subjectName", dataIntent.getStringExtra("subjectName"));
                intent.putExtra("examID", dataIntent.getStringExtra("examID"));
                intent.putExtra("activityclass","PublicChoiceActivity");
                startActivity(intent);
                break;
            default:
                break;
        }
        // Reached by every mode except the empty-selection return above; modes other than
        // CommentStuActivity finish without a result.
        finish();
    }

    @Override
    public void changeRightContent(View rightView) {
        this.rightView = (TextView) rightView;
    }

    @Override
    public void showLoading() {
        // Guards against showing twice; both this and disLoading do nothing when loadingDialog is
        // null.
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
    public void setPresenter(PublicChoiceContract.PublicChoicePresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void successGetListData(final BaseBean data) {
        // Any exception here, such as a failed cast when data does not match the mode, is only
        // printed, and the list is left without an adapter.
        try {
            switch (activityName) {
                // Both course-choice modes share one list of id/name rows, and a tap goes to
                // itemClick.
                case "MakeHomeWorkActivity":
                case "PostMarkActivity":
                    final List<IdNameBean.IdName> dataList = ((IdNameBean) data).getList();
                    final CourseAdapter courseAdapter = new CourseAdapter(dataList, this);
                    courseAdapter.setmItemClick(this);
                    recyclerView.addItemDecoration(new JustItemDecoration(this, LinearLayoutManager.VERTICAL, dataList.size(), -1));
                    recyclerView.setAdapter(courseAdapter);
                    break;
                case "CommentStuActivity":
                    mChoiceSelectAll.setVisibility(View.VISIBLE);
                    stuInfos = ((TeacherChoiceStu) data).getData();
                    // Restore runs only when the caller passed back an earlier "listData".
                    // Matching is by student id, and each match marks the row and adds it to
                    // selectStuInfo through selectListener. For example, earlier ids A and C over
                    // rows A, B, C mark positions 0 and 2.
                    if (stuInfos != null && getIntent().hasExtra("listData")) {
                        //查找出之前选择的那些学生
                        ArrayList<TeacherChoiceStu.StuInfo> parcelableArrayListExtra = getIntent().getParcelableArrayListExtra("listData");
                        for (int m = 0; m < stuInfos.size(); m++) {
                            TeacherChoiceStu.StuInfo stuInfo = stuInfos.get(m);
                            for (TeacherChoiceStu.StuInfo info : parcelableArrayListExtra) {
                                if (TextUtils.equals(stuInfo.getId(), info.getId())) {
                                    stuInfos.get(m).setSelect(true);
                                    selectListener(true,m);
                                }
                            }
                        }
                    }
                    // The adapter is built after the restore, so the rows already marked selected
                    // render as checked.
                    choiceStuAdapter = new TChoiceStuAdapter(this, stuInfos);
                    choiceStuAdapter.setmStuSelectListener(this);
                    recyclerView.addItemDecoration(new JustItemDecoration(this, LinearLayoutManager.VERTICAL, stuInfos.size(), -1));
                    recyclerView.setAdapter(choiceStuAdapter);
                    LogUtil.logD("点评选择学生");
                    //全选学生
                    mChoiceSelectAll.setOnClickListener(new View.OnClickListener() {
                        // The toggle state lives in the listener and starts false, so the first
                        // tap selects all, whatever single picks were made before.
                        boolean isSelect = false;//true,全选。false，取消全选

                        @Override
                        public void onClick(View view) {
                            isSelect=!isSelect;
                            mChoiceSelectAll.setText(isSelect?"反选":"全选");
                            for (int i = 0; i < stuInfos.size(); i++) {
                                stuInfos.get(i).setSelect(isSelect);
                            }
                            // The selection is rebuilt rather than edited, so it matches the rows
                            // exactly: all of stuInfos after select-all, empty after deselect.
                            selectStuInfo.clear();
                            if(isSelect){
                                selectStuInfo.addAll(stuInfos);
                            }
                            // Whole-list refresh, because every row's checked state may have
                            // changed.
                            choiceStuAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
                case "SendStuMarkActivity":
                    recyclerView.setBackgroundResource(R.color.bg_color);
                    // Subjects come from the "dataBean" extra rather than from the presenter's
                    // data, and its two lists are merged into one.
                    TStuMarkBean.ExamDataBean examDataBean = dataIntent.getParcelableExtra("dataBean");
                    ArrayList<TStuMarkBean.ExamDataBean.SubjectsListBean> subjects_list = examDataBean.getSubjects_list();
                    ArrayList<TStuMarkBean.ExamDataBean.ScorePicListBean> score_pic_list = examDataBean.getScore_pic_list();
                    ArrayList<TStuMarkBean.ExamDataBean.SubjectsListBean> subjectsList=new ArrayList<>();
                    if(subjects_list!=null&&!subjects_list.isEmpty()){
                        subjectsList.addAll(subjects_list);
                    }
                    if(score_pic_list!=null&&score_pic_list.size()>0){
                        //将从scoreList 获得的数据转化成picSubjects一样的数据，方便展示列表
                        for(TStuMarkBean.ExamDataBean.ScorePicListBean info: score_pic_list){
                            TStuMarkBean.ExamDataBean.SubjectsListBean listBean=new TStuMarkBean.ExamDataBean.SubjectsListBean(info);
                            // contains uses SubjectsListBean equality, so a picture entry equal to
                            // a listed subject is not added twice. For example, 2 subjects plus 3
                            // picture entries, 1 of them equal to a subject, give 4 rows.
                            if(!subjectsList.contains(listBean)){
                                subjectsList.add(listBean);
                            }
                        }
                    }
                    if (subjectsList.size() > 0) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                        WjxRecyclerAdapter<TStuMarkBean.ExamDataBean.SubjectsListBean> subjectAdapter = new WjxRecyclerAdapter<TStuMarkBean.ExamDataBean.SubjectsListBean>(subjectsList, this, R.layout.item_mark_subject) {
                            @Override
                            public void bindData2View(WjxRecyclerViewHolder holder, TStuMarkBean.ExamDataBean.SubjectsListBean item, int position) {
                                String subjectName = item.getSubject_title();
                                holder.setViewText(R.id.itemSubjectName, subjectName);
                                RoundTextView rtv = (RoundTextView) holder.getView(R.id.itemSubjectRTV);
                                // Rows cycle through three colors by layout position: position 4
                                // gives 4 % 3 = 1, so color_subject2.
                                int selectPosition = holder.getLayoutPosition() % 3;
                                int color;
                                if (selectPosition == 0) {
                                    color = R.color.color_subject1;
                                } else if (selectPosition == 1) {
                                    color = R.color.color_subject2;
                                } else {
                                    color = R.color.color_subject3;
                                }
                                String subjectRemark = item.getSubject_remark();
                                // The badge shows the remark, or else the first character of the
                                // title; the catch keeps a null or empty title from stopping the
                                // binding, and the background color is still applied.
                                try {
                                    rtv.setText(TextUtils.isEmpty(subjectRemark) ? subjectName.substring(0, 1) : subjectRemark);
                                } catch (Exception e) {
                                    LogUtil.logW("Exception "+e.getMessage());
                                }
                                rtv.getDelegate().setBackgroundColor(ContextCompat.getColor(getActivity(), color));
                            }
                        };
                        recyclerView.setAdapter(subjectAdapter);
                        subjectAdapter.setItemClickListener(new WjxRecyclerAdapter.OnItemClickListener<TStuMarkBean.ExamDataBean.SubjectsListBean>() {
                            @Override
                            public void onItemClick(RecyclerView.ViewHolder holder, int position, TStuMarkBean.ExamDataBean.SubjectsListBean ex) {
                                // Each subject opens its detail screen with the exam id from the
                                // launch intent and the subject's id and title.
                                String examID = dataIntent.getStringExtra("examID");
                                Intent intent = new Intent(PublicChoiceActivity.this, SeeSubjectActivity.class);
                                intent.putExtra("examID", examID);
                                intent.putExtra("subjectID", ex.getSubject_id());
                                intent.putExtra("toolbarTitle", ex.getSubject_title());
                                startActivity(intent);
                            }
                        });
                    } else {
                        // Shown only when both lists are empty or absent.
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText("暂未添加科目信息");
                    }
                    break;
                default:
                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void errorGetListData(String err_msg) {
        ToastUtil.toastString(err_msg);
    }

    /**
     * Called by the adapter when a row is toggled and by the restore in successGetListData. remove
     * goes by StuInfo equality and drops at most the first equal element; an invalid position is
     * logged and ignored.
     */
    @Override
    public void selectListener(boolean isSelect, int position) {
        try {
            if (isSelect) {
                selectStuInfo.add(stuInfos.get(position));
            } else {
                selectStuInfo.remove(stuInfos.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.printErrorLog(TAG + ":" + e.toString());
        }
    }

    @Override
    public void itemClick(IdNameBean.IdName classInfo, int position) {
        // Returns the tapped course's name and id with GETCOURSE and closes; both course-choice
        // modes end here.
        Intent intent = new Intent();
        intent.putExtra("name", classInfo.getName());
        intent.putExtra(Globals.IntentKey.ID, classInfo.getId());
        setResult(Globals.ResultCode.GETCOURSE, intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        // The presenter is told to clean up and the reference dropped before the base class tears
        // down.
        if(presenter!=null){
            presenter.onDestroy();
            presenter=null;
        }
        super.onDestroy();
    }
}
