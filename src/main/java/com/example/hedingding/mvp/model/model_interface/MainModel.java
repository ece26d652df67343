/*
 * Two operations: requesting the class circle with a JSON body and a class map, and connecting the
 * IM service with a token.
 */
package com.example.hedingding.mvp.model.model_interface;

import java.util.HashMap;

public interface MainModel {
    void getCircleModel(String requestUrl, boolean isShowLoading, HashMap<String, String> stuHashMap, String bodyJson);

    void connectRongYun(int uType, String userToken);
}
