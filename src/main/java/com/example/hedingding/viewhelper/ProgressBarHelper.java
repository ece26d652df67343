/*
 * Keeps one ProgressDialog behind a process-wide singleton and configures it through chained
 * calls. createProgress must come first: every setter and show do nothing and isShowing returns
 * false while no dialog exists, and disMiss drops the dialog so the next use needs createProgress
 * again.
 */
package com.example.hedingding.viewhelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressBarHelper {

    private ProgressDialog progressDialog;

    private ProgressBarHelper(){

    }

    /**
     * Holder class: the JVM creates the instance on the first getInstance call, and class
     * initialization makes that thread-safe.
     */
    public static class SingleClass{
        private  static final ProgressBarHelper PROGRESS_BAR_HELPER = new ProgressBarHelper();
    }

    public static ProgressBarHelper getInstance(){
        return SingleClass.PROGRESS_BAR_HELPER;
    }

    public ProgressBarHelper createProgress(Context context){
        // Overwrites any earlier dialog without dismissing it, so call disMiss first if one may
        // still be showing; the context must be able to host a window, such as an Activity.
        this.progressDialog = new ProgressDialog(context);
        return this;
    }

    /**
     * Controls whether the back key can cancel the dialog.
     */
    public ProgressBarHelper setIsCanceled(boolean isCanceled){
        if (this.progressDialog!=null){
            this.progressDialog.setCancelable(isCanceled);
        }
        return this;
    }

    public ProgressBarHelper setStyle(int style){
        if (this.progressDialog!=null){
            this.progressDialog.setProgressStyle(style);
        }
        return this;
    }

    public ProgressBarHelper setMessage(String message){
        if (this.progressDialog!=null){
            this.progressDialog.setMessage(message);
        }
        return this;
    }

    public ProgressBarHelper setOnCancelListener(DialogInterface.OnCancelListener cancelListener){
        if (this.progressDialog!=null){
            this.progressDialog.setOnCancelListener(cancelListener);
        }
        return this;
    }

    public ProgressBarHelper setOnDisMissListener(DialogInterface.OnDismissListener onDisMissListener){
        if (this.progressDialog!=null){
            this.progressDialog.setOnDismissListener(onDisMissListener);
        }
        return this;
    }

    public ProgressBarHelper setOnShowListener(DialogInterface.OnShowListener onShowListener){
        if (this.progressDialog!=null){
            this.progressDialog.setOnShowListener(onShowListener);
        }
        return this;
    }

    /**
     * Passing true also makes the dialog cancelable, as Dialog.setCanceledOnTouchOutside does.
     */
    public ProgressBarHelper setCancledOnTouchOutSize(boolean isCanceledOnTouchOutside){
        if (this.progressDialog!=null){
            this.progressDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        }
        return this;
    }


    public ProgressBarHelper show(){
        if (this.progressDialog!=null){
            this.progressDialog.show();
        }
        return this;
    }

    public boolean isShowing(){
        // False when no dialog was created or it was already dismissed through disMiss.
        if (this.progressDialog!=null){
            return this.progressDialog.isShowing();
        }
        return false;
    }

    public void disMiss(){
        if (progressDialog!=null){
            this.progressDialog.dismiss();
            // Dropped once dismissed, so the dialog no longer holds its screen.
            this.progressDialog = null;
        }
    }

}
