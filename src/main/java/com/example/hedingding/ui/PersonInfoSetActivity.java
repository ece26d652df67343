/*
 * Displays profile details for either the signed-in teacher or a child whose StudentBean arrives
 * in the launching intent, choosing the role from the app-wide isTeacher flag. initData picks the
 * role and the id and builds the presenter with this view. Once the presenter is handed back
 * through setPresenter, bindDataToView asks it for the profile, and the answer fills the screen
 * through the setter callbacks. initView hides the rows for the other role, and sex and grade are
 * shown by colouring one RoundTextView green with white text. The presenter is released in
 * onDestroy.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.StuSetInfo;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.databean.TeacherSetInfo;
import com.example.hedingding.mvp.contract.PersonInfoContract;
import com.example.hedingding.mvp.presenter.PersonInfoPresenterImp;
import com.example.hedingding.widgets.LoadingDialog;
import com.example.hedingding.widgets.round.RoundTextView;

/**
 个人信息设置
 */
public class PersonInfoSetActivity extends ImageAndTextBaseActivity implements PersonInfoContract.PersonInfoView{
    /**
     * Set only through setPresenter; while it is still null, bindDataToView does nothing.
     */
    private PersonInfoContract.PersonInfoPresenter presenter;
    private LoadingDialog loadingDialog;
    /**
     * 0 selects the child view and 1 the teacher view; any other value leaves id null and is
     * treated like a teacher by the title and the row visibility.
     */
    private int isTeacher;
    private Intent dataIntent;
    private StudentBean studentBean;
    private String id;
    private TextView name,idCard,schoolInfo,teachClass_info,stuClass;
    private LinearLayout teacherClassLayout,idCard_layout;
    private RoundTextView mBoy,mGirl,mGrade1,mGrade2,mGrade3,mGrade4,mProvince,mCity,mArea;

    @Override
    public void initData() {
        isTeacher = WjxApp.getWjxApp().getIsTeacher();
        dataIntent = getIntent();
        // The new presenter is not kept here; the field is filled only through setPresenter.
        new PersonInfoPresenterImp(this);
        if(isTeacher == 0){
            // The child case needs the studentBean extra in the intent; without it, getId is
            // called on null and throws.
            studentBean = (StudentBean) dataIntent.getSerializableExtra("studentBean");
            id = studentBean.getId();
        }else if(isTeacher == 1){
            id = WjxApp.getWjxApp().getUserID();
        }
    }

    @Override
    public void initToolBar() {
        // Reads isTeacher, so initData must have run before this.
        String title = isTeacher==0?"孩子信息":"个人信息";
        setToolBarTitle(title);
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initView() {
        loadingDialog = new LoadingDialog(this,false);
        name = (TextView) findViewById(R.id.name);
        idCard = (TextView) findViewById(R.id.idCard);
        idCard_layout = (LinearLayout) findViewById(R.id.idCard_layout);
        schoolInfo = (TextView) findViewById(R.id.schoolInfo);
        stuClass = (TextView) findViewById(R.id.stuClass);
        teachClass_info = (TextView) findViewById(R.id.teachClass_info);
        teacherClassLayout = (LinearLayout) findViewById(R.id.teacherClassLayout);
        // Students keep the ID card and class rows and lose the teaching-class row; every other
        // role gets the opposite.
        if(isTeacher == 0){
            teacherClassLayout.setVisibility(View.GONE);
        }else {
            idCard_layout.setVisibility(View.GONE);
            stuClass.setVisibility(View.GONE);
        }
        mBoy = (RoundTextView) findViewById(R.id.boy);
        mGirl = (RoundTextView) findViewById(R.id.girl);
        mGrade1 = (RoundTextView) findViewById(R.id.mGrade1);
        mGrade2 = (RoundTextView) findViewById(R.id.mGrade2);
        mGrade3 = (RoundTextView) findViewById(R.id.mGrade3);
        mGrade4 = (RoundTextView) findViewById(R.id.mGrade4);
        mProvince = (RoundTextView) findViewById(R.id.mProvince);
        mCity = (RoundTextView) findViewById(R.id.mCity);
        mArea = (RoundTextView) findViewById(R.id.mArea);
    }

    @Override
    public void bindDataToView() {
        if(presenter!=null)presenter.getPersonInfo(isTeacher,id);
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    @Override
    public void setName(String s) {
        name.setText(s);
    }

    @Override
    public void setSex(int sex) {
        int white = ContextCompat.getColor(getActivity(), R.color.white);
        int green = ContextCompat.getColor(getActivity(), R.color.color_green);
        // Any value other than R.id.boy selects the girl button, so unknown values show as girl.
        if(sex == R.id.boy){
            mBoy.getDelegate().setBackgroundColor(green);//选中背景颜色
            mBoy.setTextColor(white);
            mGirl.getDelegate().setBackgroundColor(white);
            mGirl.setTextColor(green);
        }else {
            mGirl.getDelegate().setBackgroundColor(green);//选中背景颜色
            mGirl.setTextColor(white);
            mBoy.getDelegate().setBackgroundColor(white);
            mBoy.setTextColor(green);
        }
    }

    @Override
    public void setCardID(String s) {
        idCard.setText(s);
    }

    @Override
    public void setSchoolInfo(String s) {
        schoolInfo.setText(s);
    }

    @Override
    public void setInClass(String s) {
        stuClass.setText(s);
    }

    @Override
    public void setTeachClass(String s) {
        teachClass_info.setText(s);
    }

    @Override
    public void setChildInfo(StuSetInfo setInfo) {
        mProvince.setText(setInfo.getProvice());
        mCity.setText(setInfo.getCity());
        mArea.setText(setInfo.getArea());
        // The grade string is mapped before a button is chosen, e.g. "8" gives type 2, which
        // highlights mGrade3.
        initGrade(getGradeType(setInfo.getGrade()));
    }

    @Override
    public void setTeacherInfo(TeacherSetInfo setInfo) {
        mProvince.setText(setInfo.getProvice());
        mCity.setText(setInfo.getCity());
        mArea.setText(setInfo.getArea());
        initGrade(getGradeType(setInfo.getGrade()));
    }

    /**
     * Only the chosen button is recoloured; the other grade buttons keep whatever colours they
     * already have.
     */
    private void initGrade(int grade){
        int white = ContextCompat.getColor(getActivity(), R.color.white);
        int green = ContextCompat.getColor(getActivity(), R.color.color_green);
        RoundTextView textView = null;
        switch (grade){
            case 0:
                textView = mGrade1;
                break;
            case 1:
                textView = mGrade2;
                break;
            case 2:
                textView = mGrade3;
                break;
            // Type 3 and any other value land on the last button.
            default:
                textView = mGrade4;
                break;
        }
        textView.getDelegate().setBackgroundColor(green);//选中背景颜色
        textView.setTextColor(white);
    }

    //把年级编号映射到四个年级按钮之一，无法解析时按0处理
    private int getGradeType(String sgradeID){
        int gradeID;
        try {
            gradeID = Integer.parseInt(sgradeID);
        }catch (Exception e){
            gradeID = 0;
        }
        // Examples: "0" or "abc" give 0, "3" gives 1, "9" gives 2, and "10" or "-2" give 3,
        // because negatives match no earlier range.
        if(gradeID==0)return 0;
        if(gradeID>=1 && gradeID<7)return 1;
        if(gradeID>=7 && gradeID<10)return 2;
        return 3;
    }

    @Override
    public void showLoading() {
        // The isShowing checks make repeated show or dismiss calls do nothing.
        if(loadingDialog!=null && !loadingDialog.isShowing())loadingDialog.show();
    }

    @Override
    public void disLoading() {
        if(loadingDialog!=null && loadingDialog.isShowing())loadingDialog.dismiss();
    }

    @Override
    public void setPresenter(PersonInfoContract.PersonInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_seu_setting;
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onDestroy() {
        // The presenter is told to clean up and dropped before super.onDestroy; the null check
        // covers a presenter that was never set.
        if(presenter!=null){
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }
}
