/*
 * Builds the list shown by a shared choice screen, choosing the source from the calling screen's
 * name passed as flag. The view given to the constructor must also implement ChoiceTaskListener,
 * and every result goes to that listener. For the homework-comment screen, PChoiceModelImp fetches
 * the student list from a URL built on the intent's classID. For the two course screens, an array
 * already held by WjxApp is turned into IdNameBean entries here, with no request.
 */
package com.example.hedingding.mvp.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.example.hedingding.WjxApp;
import com.example.hedingding.databean.IdNameBean;
import com.example.hedingding.databean.TeacherChoiceStu;
import com.example.hedingding.mvp.contract.PublicChoiceContract;
import com.example.hedingding.mvp.model.modelImp.PChoiceModelImp;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PChoicePresenterImp implements PublicChoiceContract.PublicChoicePresenter {
    private PublicChoiceContract.PublicChoiceView mPublicChoiceView;
    private PublicChoiceContract.ChoiceTaskListener mChoiceTaskListener;
    private PChoiceModelImp mPChoiceModelImp;
    public PChoicePresenterImp(PublicChoiceContract.PublicChoiceView mPublicChoiceView){
        this.mPublicChoiceView=mPublicChoiceView;
        // The cast throws ClassCastException unless the view also implements ChoiceTaskListener.
        // Results are delivered through this second reference rather than through the view
        // interface.
        mChoiceTaskListener= (PublicChoiceContract.ChoiceTaskListener) mPublicChoiceView;
        this.mPublicChoiceView.setPresenter(this);
        mPChoiceModelImp=new PChoiceModelImp();
    }

    @Override
    public void getListData(String flag,Intent intent) {
        JSONArray                     jsonArray;
        // A string switch compares with equals, so a flag matching no case produces no callback at
        // all.
        switch (flag){
            case "SendStuMarkActivity"://发送痕迹模块，直接发送数据给对应的页面
                try{
                    IdNameBean idNameBean=null;
                    // The listener receives null here, not a list.
                    mChoiceTaskListener.successGetListData(idNameBean);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case "CommentStuActivity"://点评作业发送学生对应的接口数据
                try{
                    String classID=intent.getStringExtra("classID");
                    // An empty or absent classID reports an error instead of building a URL with
                    // no class.
                    if (TextUtils.isEmpty(classID)){
                        mChoiceTaskListener.errorGetListData("未知错误");
                    }else{
                        String url= UrlUtil.getStudentList(classID);
                        LogUtil.logD("学生列表url="+url);
                        // The model is handed the listener itself, so success or failure reaches
                        // the screen from the model, not from this method.
                        mPChoiceModelImp.getChoiceData(url,true, TeacherChoiceStu.class, mChoiceTaskListener);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case "PostMarkActivity"://发送痕迹课程列表
            case "MakeHomeWorkActivity"://布置作业的课程列表
               try{
                   WjxApp wjxApp=WjxApp.getWjxApp();
                   // An openall_course of 0 selects the teacher's own courses, and any other value
                   // selects the full course list.
                   if(wjxApp.getOpenall_course()== 0){
                       if (wjxApp.getTeacherCourseArray() != null) {
                           jsonArray = wjxApp.getTeacherCourseArray();
                           LogUtil.logD(" 0 getTeacherCourseArray " + jsonArray);
                       } else {
                           jsonArray = null;
                       }

                   }else{
                       if (wjxApp.getCourseListArray() != null) {
                           jsonArray = wjxApp.getCourseListArray();
                           LogUtil.logD(" 0 getCourseListArray " + jsonArray);
                       } else {
                           jsonArray = null;
                       }
                   }
                   List<IdNameBean.IdName> nameList = new ArrayList<>();
                   // If the chosen array was null, length() throws and the catch reports
                   // '获取科目信息失败'. An entry lacking id or name makes getString throw the same way,
                   // so no partial list is ever delivered.
                   for (int i = 0; i < jsonArray.length(); i++) {
                       JSONObject jsonObject = jsonArray.getJSONObject(i);
                       String id = jsonObject.getString("id");
                       String name = jsonObject.getString("name");
                       nameList.add(new IdNameBean.IdName(id, name));
                       LogUtil.logD("name "+name);
                   }
                   IdNameBean idNameBean=new IdNameBean(nameList);
                   mChoiceTaskListener.successGetListData(idNameBean);
               }catch (Exception e){
                   e.printStackTrace();
                   mChoiceTaskListener.errorGetListData("获取科目信息失败");
               }
                break;
        }
    }

    @Override
    public void onDestroy() {
        mPublicChoiceView=null;
        mPChoiceModelImp=null;
        mChoiceTaskListener=null;
    }
}
