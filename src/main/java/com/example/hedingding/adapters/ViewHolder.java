/*
 * Caches the child views of one CommonAdapter row so each id is found only once. The constructor
 * tags the row with this holder, which is how CommonAdapter finds it again when the row is
 * recycled.
 */
package com.example.hedingding.adapters;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * The views of one row of a CommonAdapter, looked up once.
 */
public class ViewHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View convertView) {
        this.convertView = convertView;
        // CommonAdapter's getView casts this tag back to a ViewHolder for recycled rows.
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int viewID) {
        View view = views.get(viewID);
        // A missing id caches null, so the next call for it searches the row again.
        if (view == null) {
            view = convertView.findViewById(viewID);
            views.put(viewID, view);
        }
        return view;
    }

    public void setText(int viewID, CharSequence text) {
        ((TextView) getView(viewID)).setText(text);
    }
}
