/*
 * Acts as presenter for an activity that must implement AddParentView: the constructor casts it
 * and registers itself. loadData fetches the logged-in user's family list and binds each entry's
 * name and mobile into a recycler adapter. addParent validates the view's fields, posts them with
 * the user id as parentid, and on success clears the form and reloads the list. All messages
 * appear as toasts, not through the view.
 */
package com.example.hedingding.mvp.presenter;

import android.text.TextUtils;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.adapters.WjxRecyclerAdapter;
import com.example.hedingding.adapters.WjxRecyclerViewHolder;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.AddParentContract;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The family accounts bound to the parent: listed, and a new one added.
 */
public class AddParentPresenterImp implements AddParentContract.AddParentPresenter {

    /**
     * Gives the adapter its context. It is the same object as the view below.
     */
    private BaseActivity mBaseActivity;
    private AddParentContract.AddParentView mAddParentView;

    public AddParentPresenterImp(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
        // The cast throws ClassCastException at construction if the activity does not implement
        // AddParentView.
        mAddParentView = (AddParentContract.AddParentView) baseActivity;
        mAddParentView.setPresenter(this);
    }

    @Override
    public void loadData() {
        // The user id is read at each call, so the list always belongs to whoever is logged in at
        // that moment.
        OKHttpUtils.getInstance().doGetOnMain(UrlUtil.getFamilyListUrl(WjxApp.getWjxApp().getUserID()), false, new BaseCallBack<String>() {
            @Override
            public void onSuccess(Call call, String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    // A non-success state shows the server's message, and no adapter is set.
                    if (object.getInt("state") != Globals.SUCESSCODE) {
                        ToastUtil.toastString(object.getString("state_msg"));
                        return;
                    }
                    JSONArray array = object.getJSONArray("data");
                    List<JSONObject> members = new ArrayList<>();
                    // Entries are kept as raw JSONObjects. The adapter reads them with optString,
                    // so a missing name or mobile shows as an empty string instead of failing.
                    for (int i = 0; i < array.length(); i++) {
                        members.add(array.getJSONObject(i));
                    }
                    // A new adapter is built on every successful load, including the reload after
                    // an add.
                    mAddParentView.setAdapter(new WjxRecyclerAdapter<JSONObject>(members, mBaseActivity, R.layout.item_family_member) {
                        @Override
                        public void bindData2View(WjxRecyclerViewHolder holder, JSONObject member, int position) {
                            holder.setViewText(R.id.familyName, member.optString("name"));
                            holder.setViewText(R.id.familyMobile, member.optString("mobile"));
                        }
                    }, R.layout.item_family_member);
                } catch (Exception e) {
                    // No loading indicator is opened by loadData, so its error paths only show a
                    // toast.
                    ToastUtil.toastString("获取家庭成员失败");
                }
            }

            @Override
            public void onError(Call call, Response response) {
                ToastUtil.toastString("获取家庭成员失败");
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtil.toastString("获取家庭成员失败");
            }
        });
    }

    /**
     * The fields are checked in screen order, one message each; then the account is posted.
     */
    @Override
    public void addParent() {
        // Each field is read once. Because isEmpty treats null as empty, a null password stops
        // before equals is called on it.
        String mobile = mAddParentView.getAddAccount();
        String password = mAddParentView.getAddPassWord();
        String name = mAddParentView.getAddName();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.toastString("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.toastString("请输入密码");
            return;
        }
        // Example: mobile filled, password "a" and second entry "b" stops here with the mismatch
        // toast, and the name is never checked.
        if (!password.equals(mAddParentView.getAddPassWord2())) {
            ToastUtil.toastString("两次输入的密码不一致");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.toastString("请输入姓名");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("parentid", WjxApp.getWjxApp().getUserID());
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("name", name);
        // The indicator appears only after validation passes, and every callback below closes it
        // first.
        mAddParentView.showLoading();
        OKHttpUtils.getInstance().doPostOnMian(UrlUtil.getAddParentUrl(), false, params, new BaseCallBack<String>() {
            @Override
            public void onSuccess(Call call, String data) {
                // disLoading runs before parsing, so a malformed reply still closes the indicator.
                mAddParentView.disLoading();
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.getInt("state") == Globals.SUCESSCODE) {
                        ToastUtil.toastString("添加成功");
                        // The form is cleared and the list reloaded so the new account shows up.
                        // The reload shows no loading of its own.
                        mAddParentView.clearAddData();
                        loadData();
                    } else {
                        // A rejected add keeps the form as entered and shows the server's message.
                        ToastUtil.toastString(object.getString("state_msg"));
                    }
                } catch (Exception e) {
                    ToastUtil.toastString("添加失败");
                }
            }

            @Override
            public void onError(Call call, Response response) {
                mAddParentView.disLoading();
                ToastUtil.toastString("添加失败");
            }

            @Override
            public void onFailure(Call call, Exception e) {
                mAddParentView.disLoading();
                ToastUtil.toastString("添加失败");
            }
        });
    }
}
