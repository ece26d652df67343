/*
 * Builds the AlertDialog in the constructor but its list only in show. Each show puts a new
 * ListView into the dialog, backed by a CommonAdapter over the same data list. The listener must
 * be set before show, because both row binding and clicks call it.
 */
package com.example.hedingding.widgets;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.adapters.CommonAdapter;
import com.example.hedingding.adapters.ViewHolder;

import java.util.List;

/**
 * A titled list to pick one entry from; the listener writes each row's text and hears the pick.
 */
public class ContactAlertDialog<T> {

    /**
     * bindAdapterData fills one row; onDialogItemClick receives the ListView's click arguments
     * unchanged.
     */
    public interface DialogClickListener {
        void onDialogItemClick(AdapterView<?> parent, View view, int position, long id);

        void bindAdapterData(TextView textView, int position);
    }

    private final Context mContext;
    private final List<T> mData;
    private DialogClickListener mDialogClickListener;
    private AlertDialog mAlertDialog;

    /**
     * A teacher's class choice stays open until a class is picked.
     */
    public ContactAlertDialog(Context context, List<T> data, String title, boolean isTeacher) {
        this.mContext = context;
        this.mData = data;
        // With setCancelable(false) neither back nor a touch outside closes the dialog, so only
        // dissmiss or a caller's own handling does.
        mAlertDialog = new AlertDialog.Builder(context).setTitle(title).setCancelable(!isTeacher).create();
    }

    public void setmDialogClickListener(DialogClickListener dialogClickListener) {
        this.mDialogClickListener = dialogClickListener;
    }

    public void show() {
        ListView listView = new ListView(mContext);
        listView.setAdapter(new CommonAdapter<T>(mContext, mData, R.layout.dialog_list_item) {
            @Override
            public void convert(ViewHolder holder, T item) {
                // The row view from dialog_list_item is cast to TextView, and its position is the
                // index of the first element in the data that equals the item.
                mDialogClickListener.bindAdapterData((TextView) holder.getConvertView(), mData.indexOf(item));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDialogClickListener.onDialogItemClick(parent, view, position, id);
            }
        });
        // The view is set before show so the list is in place when the dialog first appears.
        mAlertDialog.setView(listView);
        mAlertDialog.show();
    }

    public void dissmiss() {
        mAlertDialog.dismiss();
    }
}
