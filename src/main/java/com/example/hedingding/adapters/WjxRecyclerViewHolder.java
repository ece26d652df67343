/*
 * A RecyclerView holder for WjxRecyclerAdapter that caches the child views it looks up by id, so
 * each is found once per holder.
 */
package com.example.hedingding.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class WjxRecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public WjxRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    public View getView(int viewID) {
        View view = views.get(viewID);
        // A missing id caches null, so the next call for it searches the item again.
        if (view == null) {
            view = itemView.findViewById(viewID);
            views.put(viewID, view);
        }
        return view;
    }

    public void setViewText(int viewID, CharSequence text) {
        ((TextView) getView(viewID)).setText(text);
    }
}
