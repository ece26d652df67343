/*
 * Declares the real-name form screen. The view supplies name, ID number, address and two agreement
 * checks, and shows photos by view id. The presenter posts for a user, a child and a product.
 */
package com.example.hedingding.mvp.contract;

import android.graphics.Bitmap;

public interface PostInfoContract {

    interface PostInfoView {
        void setPresenter(PostInfoPresenter presenter);

        void showLoading();

        void disLoading();

        String getName();

        String getIDCardNum();

        String getAddress();

        boolean isReadAgree();

        boolean isAgree();

        void setBitmap(int viewID, Bitmap bitmap);

        void jumpActivity();
    }

    interface PostInfoPresenter {
        void postData(String userID, String childID, String productID);

        void onDestroy();
    }

    interface PostInfoListener {
        void successPostInfo(String msg);

        void failurePostInfo(String msg);
    }
}
