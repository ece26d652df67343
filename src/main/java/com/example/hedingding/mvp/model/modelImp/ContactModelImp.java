/*
 * Requests a contact list through OKHttpUtils.doGetOnMain and turns each JSON entry into a
 * SortModel with name, mobile and sort letter. It then sorts the list with PinyinComparator and
 * hands it to the listener. A non-success state passes the server's state_msg, while transport and
 * parse errors all report the same fixed text.
 */
package com.example.hedingding.mvp.model.modelImp;

import android.text.TextUtils;

import com.example.hedingding.databean.SortModel;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.ContactContract;
import com.example.hedingding.util.CharacterParser;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.viewhelper.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the contacts of a class, sorted under the first letter of their name's pinyin.
 */
public class ContactModelImp {

    /**
     * Gets the outcome of every request; set once in the constructor.
     */
    private ContactContract.ContactListener mContactListener;

    public ContactModelImp(ContactContract.ContactListener contactListener) {
        this.mContactListener = contactListener;
    }

    /**
     * A teacher with one class, or a parent, asks the url as it is; a teacher who picked one of
     * several classes asks for that class.
     */
    public void getContactData(String url, boolean isAlone, String classID) {
        // Example: url "a?x=1" with isAlone false and classID "7" gives "a?x=1&classid=7". A null
        // or empty classID keeps the url unchanged. The id is joined with &, so the url is
        // expected to carry a query already.
        String requestUrl = isAlone || TextUtils.isEmpty(classID) ? url : url + "&classid=" + classID;
        OKHttpUtils.getInstance().doGetOnMain(requestUrl, false, new BaseCallBack<String>() {
            @Override
            public void onSuccess(Call call, String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    // Any state other than the success code stops here with the server's message,
                    // and no list is built.
                    if (object.getInt("state") != Globals.SUCESSCODE) {
                        mContactListener.failure(object.getString("state_msg"));
                        return;
                    }
                    // getString throws when name or mobile is missing, so one bad entry fails the
                    // whole load through the catch below.
                    JSONArray array = object.getJSONArray("data");
                    List<SortModel> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject contact = array.getJSONObject(i);
                        String name = contact.getString("name");
                        list.add(new SortModel(name, contact.getString("mobile"), getSortLetter(name)));
                    }
                    // The list is sorted before it is handed on. An empty data array gives an
                    // empty list, which still counts as success.
                    Collections.sort(list, new PinyinComparator());
                    mContactListener.successGet(list);
                } catch (Exception e) {
                    LogUtil.printErrorLog(e.toString());
                    mContactListener.failure("获取联系人失败");
                }
            }

            @Override
            public void onError(Call call, Response response) {
                mContactListener.failure("获取联系人失败");
            }

            @Override
            public void onFailure(Call call, Exception e) {
                mContactListener.failure("获取联系人失败");
            }
        });
    }

    /**
     * "张三" gives "Z"; a name whose pinyin does not start with a letter gives "#".
     */
    private static String getSortLetter(String name) {
        // The first pinyin character is upper-cased with Locale.ROOT so the device locale cannot
        // change it (the Turkish dotted i, for instance). An empty pinyin, or a first character
        // outside A to Z, falls back to "#".
        String selling = CharacterParser.getInstance().getSelling(name);
        String letter = selling.isEmpty() ? "#" : selling.substring(0, 1).toUpperCase(Locale.ROOT);
        return letter.matches("[A-Z]") ? letter : "#";
    }
}
