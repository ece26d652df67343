/*
 * Shows a title-less dialog with a message and two buttons: cancel dismisses it, while OK passes
 * the dialog to the caller's listener.
 */
package com.example.hedingding.viewhelper;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hedingding.R;

public class CommonDialog
  extends Dialog
{
  public CommonDialog(Context context, String content, final OnOkCommonDialogListener listener)
  {
    super(context);
    View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
    TextView cancelView = (TextView)contentView.findViewById(R.id.btn_cancel);
    TextView okView = (TextView)contentView.findViewById(R.id.btn_ok);
    TextView txtview = (TextView)contentView.findViewById(R.id.dialog_content);
    LinearLayout container = (LinearLayout)contentView.findViewById(R.id.common_dialog_container);
    txtview.setText(content);
    cancelView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        dismiss();
      }
    });
    okView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // OK does not dismiss; the listener must dismiss the dialog it receives if it should
        // close, and a null listener throws here.
        listener.onOk(CommonDialog.this);
      }
    });
    // Must come before setContentView, which would otherwise make requestWindowFeature throw.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    try
    {
      // A transparent window background leaves only the layout's own drawing visible; a failure is
      // printed and construction continues.
      getWindow().setBackgroundDrawableResource(R.color.transparent_null);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    setContentView(container);
  }
  
  public interface OnOkCommonDialogListener
  {
    void onOk(CommonDialog dialog);
  }
}
