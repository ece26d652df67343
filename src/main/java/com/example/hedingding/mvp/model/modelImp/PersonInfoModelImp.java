/*
 * Fetches a user's profile with a GET request and parses the JSON with Gson into a student or a
 * teacher bean depending on isTeacher, reporting to the PersonInfoContract.PersonInfoListener
 * given to the constructor.
 */
package com.example.hedingding.mvp.model.modelImp;

import com.example.hedingding.databean.StuSetInfo;
import com.example.hedingding.databean.TeacherSetInfo;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.PersonInfoContract;
import com.example.hedingding.mvp.model.model_interface.PersonInfoModel;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

public class PersonInfoModelImp implements PersonInfoModel {

    private PersonInfoContract.PersonInfoListener mPersonInfoListener;

    public PersonInfoModelImp(final PersonInfoContract.PersonInfoListener mPersonInfoListener) {
        this.mPersonInfoListener = mPersonInfoListener;
    }

    @Override
    public void getPersonInfo(String PersonInfoUrl, final int isTeacher) {
        OKHttpUtils.getInstance().doGetOnMain(PersonInfoUrl, false, new BaseCallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                mPersonInfoListener.failureGetInfo("获取信息失败");
            }

            @Override
            public void onSuccess(Call call, String data) {
                // A value of 0 selects StuSetInfo and 1 selects TeacherSetInfo, and both go to the
                // same successGetInfo. Any other value parses nothing and calls no listener
                // method.
                if (isTeacher == 0) {
                    StuSetInfo stuSetInfo = new Gson().fromJson(data, StuSetInfo.class);
                    mPersonInfoListener.successGetInfo(stuSetInfo);
                } else if (isTeacher == 1) {
                    TeacherSetInfo setInfo = new Gson().fromJson(data, TeacherSetInfo.class);
                    mPersonInfoListener.successGetInfo(setInfo);
                }
            }

            @Override
            public void onError(Call call, Response response) {
                mPersonInfoListener.failureGetInfo("获取信息失败");
            }
        });
    }
}
