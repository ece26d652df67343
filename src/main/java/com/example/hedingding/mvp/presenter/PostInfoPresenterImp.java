/*
 * Runs the real-name form where a parent submits a name, an ID number, an address and three
 * identity photos for a child and a package. The photo slots are kept in parallel arrays: imageIDs
 * holds each slot's view and imagePaths its chosen file, and nowImagePosition records the tapped
 * slot. handlerClick either opens a filled slot's photo or shows a popup that starts the gallery
 * or the camera. The activity must forward onActivityResult to handlerActivityResult, which stores
 * the photo in the remembered slot. postData validates the form, builds the JSON body and passes
 * it to PostInfoModelImp, whose callbacks hide loading.
 */
package com.example.hedingding.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.example.hedingding.R;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.mvp.contract.PostInfoContract;
import com.example.hedingding.mvp.model.modelImp.PostInfoModelImp;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.PhotoUtils;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.viewhelper.WjxPopupWindow;

import java.io.File;

import org.json.JSONObject;

public class PostInfoPresenterImp implements PostInfoContract.PostInfoPresenter,PostInfoContract.PostInfoListener {
    private PostInfoModelImp postInfoModelImp;
    private PostInfoContract.PostInfoView mPostInfoView;
    private BaseActivity mBaseActivity;
    private WjxPopupWindow wjxPopupWindow;
    /**
     * -1 means no slot has been tapped yet, while 0, 1 and 2 index both arrays below.
     */
    private int nowImagePosition=-1;
    private int[] imageIDs={R.id.idCard_z,R.id.idCard_f,R.id.idCard_person};
    /**
     * An empty string marks a slot with no photo. postDataIsRight refuses to submit while any slot
     * is empty, and handlerClick uses emptiness to choose between viewing and picking.
     */
    private String[] imagePaths={"","",""};
    private String postName,postIdNumber,postAddress;
    /**
     * Built by postDataIsRight and read by postData, so it always holds the form as last
     * validated.
     */
    private JSONObject jsonObject;
    public PostInfoPresenterImp(BaseActivity baseActivity){
        mBaseActivity=baseActivity;
        mPostInfoView=(PostInfoContract.PostInfoView) baseActivity;
        mPostInfoView.setPresenter(this);
        postInfoModelImp=new PostInfoModelImp(this);
    }
    @Override
    public void postData(String userID,String childID,String productID){
        try {//提交参数最终的样式是这样的:
            /**
             * {
             “parentid”: “1”,// 用户id
             “studentid”: “2”,//孩子id
             "productname": "22", //套餐类型
             “truename”: “22”,//身份证姓名
             “idcardnum”: “22”,//身份证号
             “idcardaddr”: ‘22‘//身份证地址
             }
             */
            if (!postDataIsRight(userID,childID,productID))return;
            if (!OtherUtils.isConnectNet(mBaseActivity)) {
                ToastUtil.toastString("网络连接出现问题，请检查网络");
                return;
            }
            // Loading appears only once a request is actually sent, and successPostInfo or
            // failurePostInfo hides it.
            mPostInfoView.showLoading();
            // The ID number is passed separately beside the JSON body, together with all three
            // photo paths in slot order.
            postInfoModelImp.postInfo(jsonObject.toString(),postIdNumber,imagePaths);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 确认提交的信息是否正确
     */
    private boolean postDataIsRight(String userID,String childID,String productID){
        // Checks stop at the first failure with one toast, in this order: name, ID number,
        // address, the three photos, both agreements, then the ids passed in.
        try {
            postName = mPostInfoView.getName();
            if (TextUtils.isEmpty(postName)) {
                ToastUtil.toastString("请填写真实姓名");
                return false;
            }
            postIdNumber = mPostInfoView.getIDCardNum();
            if (TextUtils.isEmpty(postIdNumber)) {
                ToastUtil.toastString("请填写身份证号");
                return false;
            }
            postAddress = mPostInfoView.getAddress();
            if (TextUtils.isEmpty(postAddress)) {
                ToastUtil.toastString("请填写身份证地址");
                return false;
            }
            for (String id:imagePaths){
                if (TextUtils.isEmpty(id)){
                    ToastUtil.toastString("请上传相应身份照");
                    return false;
                }
            }
            if (!mPostInfoView.isReadAgree()) {
                ToastUtil.toastString("请阅读《中国联通移动业务用户入网协议》");
                return false;
            }
            if (!mPostInfoView.isAgree()) {
                ToastUtil.toastString("请阅读《通信业实名制信息要求》");
                return false;
            }
            // These ids come from the caller rather than the form, and are checked last so that
            // form errors are reported first.
            if (TextUtils.isEmpty(userID)||TextUtils.isEmpty(childID)||TextUtils.isEmpty(productID)){
                ToastUtil.toastString("获取用户或学生或套餐信息失败");
                return false;
            }
            // A fresh object per attempt keeps no value from an earlier submission.
            jsonObject = new JSONObject();
            jsonObject.put("parentid", userID);
            jsonObject.put("studentid", childID);
            jsonObject.put("productname", productID);
            jsonObject.put("truename", postName);
            jsonObject.put("idcardnum", postIdNumber);
            jsonObject.put("idcardaddr", postAddress);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    public void handlerActivityResult(int requestCode,int resultCode,Intent data){
        // The gallery pick and the camera answer with the codes popupWindowListener asked with.
        if (data!=null&&(requestCode==Globals.RequestCode.FORTAKEPIC||requestCode==Globals.RequestCode.FORLOCALPIC)&&resultCode==Activity.RESULT_OK){
            Uri uri=data.getData();
            // A camera intent started without an output location returns a small Bitmap under
            // "data" instead of a URI. That bitmap is saved to the media store, so both sources
            // end with a content URI.
            if (uri==null) {
                Bundle bundle = data.getExtras();
                Bitmap photo = (Bitmap) bundle.getParcelable("data");
                uri = Uri.parse(
                        MediaStore.Images.Media.insertImage(
                                mBaseActivity.getContentResolver(), photo, null,null));
            }
            // PhotoUtils turns the URI into a file path. An empty result aborts with a toast and
            // leaves the slot unchanged.
            String photoPath=PhotoUtils.getPicAddress(uri,mBaseActivity);
            LogUtil.printDataLog("tracer:"+photoPath);
            if (TextUtils.isEmpty(photoPath)){
                ToastUtil.toastString("获取照片失败");
                return;
            }
            Bitmap bitmap= BitmapFactory.decodeFile(photoPath);
            // The remembered slot selects both the view for the decoded bitmap and the path entry,
            // so after a tap on idCard_f the photo fills slot 1.
            mPostInfoView.setBitmap(imageIDs[nowImagePosition],bitmap);
            imagePaths[nowImagePosition]=photoPath;
        }
    }
    /**
     * Keeps the slot being captured while the camera or gallery is open, so the photo finds its
     * slot when the screen is recreated before the result arrives.
     */
    public void saveState(Bundle outState){
        outState.putInt("nowImagePosition",nowImagePosition);
    }
    public void restoreState(Bundle savedState){
        // Falls back to -1 when nothing was saved, the same state as a fresh presenter.
        nowImagePosition=savedState.getInt("nowImagePosition",-1);
    }
    @Override
    public void successPostInfo(String msg) {
        ToastUtil.toastString(msg);
        mPostInfoView.disLoading();
        // Loading is hidden before the screen moves on.
        mPostInfoView.jumpActivity();
    }

    @Override
    public void failurePostInfo(String msg) {
        try {
            ToastUtil.toastString(msg);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            mPostInfoView.disLoading();
        }
    }

    /**
     * 当用户点击图片是，图片正在显示的，显示图片，如果图片正在采集，则弹出图片选择框
     */
    public void handlerClick(int id){
        // Maps the tapped view to its slot. The index stays set until the chosen photo comes back
        // to handlerActivityResult.
        switch (id){
            case R.id.idCard_z:
                nowImagePosition=0;
                break;
            case R.id.idCard_f:
                nowImagePosition=1;
                break;
            case R.id.idCard_person:
                nowImagePosition=2;
                break;
        }
        // A stored path means the slot is filled, so a tap shows the photo instead of replacing
        // it.
        if (!TextUtils.isEmpty(imagePaths[nowImagePosition])) {//不为空，现在照片正在显示
            try {
                File file=new File(imagePaths[nowImagePosition]);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("file://" + file.getPath()), "image/*");
                mBaseActivity.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {//为空，弹出popupWindow选择图片
            // The popup is created on first use and then kept, so later taps only show it again.
            if (wjxPopupWindow == null) {
                wjxPopupWindow = new WjxPopupWindow(mBaseActivity, R.layout.img_select_popup, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT) {
                    @Override
                    public void doSomething(PopupWindow popupWindow, View view) {
                        // Wires the three buttons of the inflated layout to popupWindowListener.
                        view.findViewById(R.id.pick_localPic).setOnClickListener(popupWindowListener);
                        view.findViewById(R.id.take_photo).setOnClickListener(popupWindowListener);
                        view.findViewById(R.id.cancel).setOnClickListener(popupWindowListener);
                    }
                }.setWjxAnimationStyle(R.style.popupWindowAnimation).setWjxBackgroundDrawable(new ColorDrawable(0x80000000)).setWjxFocusable(false);
                wjxPopupWindow.showAtLocation(mBaseActivity.findViewById(R.id.postInfoLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                wjxPopupWindow.showAtLocation(mBaseActivity.findViewById(R.id.postInfoLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }
    /**
     * popupWindow的每一项的点击事件
     */
    private View.OnClickListener popupWindowListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The popup is dismissed right after launching, so returning from the gallery or
            // camera lands on the form rather than the popup.
            switch (view.getId()){
                case R.id.cancel:
                    if (wjxPopupWindow!=null)wjxPopupWindow.dismiss();
                    break;
                case R.id.pick_localPic:
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    mBaseActivity.startActivityForResult(intent, Globals.RequestCode.FORLOCALPIC);
                    if (wjxPopupWindow!=null)wjxPopupWindow.dismiss();
                    break;
                case R.id.take_photo:
                    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    mBaseActivity.startActivityForResult(openCameraIntent, Globals.RequestCode.FORTAKEPIC);
                    if (wjxPopupWindow!=null){wjxPopupWindow.dismiss();}
                    break;
            }
        }
    };
    @Override
    public void onDestroy() {

    }
}
