/*
 * Sends a notice with form params and picture paths, and fetches the notices already sent.
 */
package com.example.hedingding.mvp.model.model_interface;

import java.util.ArrayList;
import java.util.Map;

public interface NoticeModel {
    void sendNotice(String sendNoticeUrl, Map<String, String> params, ArrayList<String> sendPicList);

    void getAlreadySendNotice(String alreadySendNoticeUrl);
}
