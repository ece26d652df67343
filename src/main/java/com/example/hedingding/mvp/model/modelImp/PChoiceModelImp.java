/*
 * Fetches a list with a GET request and parses it with Gson into a class the caller chooses,
 * passing the result to a listener supplied with each call rather than stored on the instance.
 */
package com.example.hedingding.mvp.model.modelImp;

import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.PublicChoiceContract;
import com.example.hedingding.mvp.model.model_interface.PublicChoiceModel;
import com.example.hedingding.util.LogUtil;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

public class PChoiceModelImp implements PublicChoiceModel {
    @SuppressWarnings("unchecked")
    @Override
    public void getChoiceData(String url, boolean dialog, final Class<?> nameBean, final PublicChoiceContract.ChoiceTaskListener choiceTaskListener) {

        OKHttpUtils.getInstance().doGetOnMain(url, dialog, new BaseCallBack<String>() {

            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printErrorLog("lanfeng:" + e.toString());

                choiceTaskListener.errorGetListData(e.toString());
            }

            @Override
            public void onSuccess(Call call, String data) {
                // nameBean must name a BaseBean subclass for this cast to hold. Gson returns null
                // for an empty body, and that null goes to successGetListData as is. A parse
                // exception thrown here is not caught in this method.
                BaseBean obj = (BaseBean) new Gson().fromJson(data, nameBean);
                choiceTaskListener.successGetListData(obj);
            }

            @Override
            public void onError(Call call, Response response) {
                choiceTaskListener.errorGetListData("获取信息失败");
            }
        });
    }
}
