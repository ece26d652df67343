/*
 * Fetches one advertisement for the current school and user through OkGo and hands it back as an
 * AdvertisementModel. The URL carries the school ID, the user ID and a caller-given choose value
 * as query parameters. The JSON object in the reply must hold img and url strings. A parse failure
 * reports "0" through the callback's onError, and a network failure reports a message through the
 * same method.
 */
package com.example.hedingding.httputil.manager;

import com.example.hedingding.WjxApp;
import com.example.hedingding.httputil.callback.MBcallback;
import com.example.hedingding.httputil.model.AdvertisementModel;
import com.example.hedingding.util.Globals;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告商户管理
 */
public class AdvertisementManager {

    /**
     * Created when the class loads, so getInstance normally finds it set and returns it straight
     * away.
     */
    private static AdvertisementManager adManager = new AdvertisementManager();

    private AdvertisementManager() {
    }

    /**
     * 获取唯一实例
     *
     * @return AdvertisementManager
     */
    public static AdvertisementManager getInstance() {
        if (adManager == null) {
            synchronized (AdvertisementManager.class) {
                if (adManager == null) {
                    adManager = new AdvertisementManager();
                }
            }
        }
        return adManager;
    }


    /**
     * 请求广告数据
     */
    public void queryAdvertisement(String choose, final MBcallback.MBdataCallBack<AdvertisementModel> mBdataCallBack) {

        OkGo.<String>get(Globals.DOMAIN + "index.php?r=webInterface/Advertised"
                + "&schoolid=" + WjxApp.getWjxApp().getSchoolID()
                + "&userid=" + WjxApp.getWjxApp().getUserID()
                + "&choose=" + choose)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // getString throws JSONException when a key is missing, which sends
                            // the flow to the catch block and onError("0").
                            String img = jsonObject.getString("img");
                            String url = jsonObject.getString("url");
                            AdvertisementModel advertisementModel = new AdvertisementModel();
                            advertisementModel.setImg(img);
                            advertisementModel.setUrl(url);
                            mBdataCallBack.onSuccess(advertisementModel);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mBdataCallBack != null)
                                mBdataCallBack.onError("0");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The superclass handling runs first; the caller then receives a fixed
                        // message instead of the exception.
                        super.onError(call, response, e);
                        mBdataCallBack.onError("网络异常");
                    }
                });
    }
}
