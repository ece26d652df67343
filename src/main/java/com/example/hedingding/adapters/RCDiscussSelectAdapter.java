/*
 * Lists friends by name, each with a checkbox whose state is read from checked by row index. The
 * caller passes that map in and keeps it, so the ticks can be read and changed outside the
 * adapter.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.widget.CheckBox;

import com.example.hedingding.R;
import com.example.hedingding.databean.FriendsBean;

import java.util.HashMap;
import java.util.List;

/**
 * The friends to choose discussion members from; checked holds each row's tick, all unticked
 * at first.
 */
public class RCDiscussSelectAdapter extends CommonAdapter<FriendsBean> {

    private final HashMap<Integer, Boolean> checked;

    public RCDiscussSelectAdapter(Context context, int layoutID, List<FriendsBean> list, HashMap<Integer, Boolean> checked) {
        super(context, list, layoutID);
        this.checked = checked;
        // Puts false under each index from 0 to size-1, so the keys match the row positions;
        // entries exist only for the rows present when the adapter is built.
        for (int i = 0; i < list.size(); i++) {
            checked.put(i, false);
        }
    }

    /**
     * The index comes from mData.indexOf, so two equal friends both read the tick of the first
     * one.
     */
    @Override
    public void convert(ViewHolder holder, FriendsBean item) {
        holder.setText(R.id.select_list_name, item.getName());
        ((CheckBox) holder.getView(R.id.select_list_checkbox)).setChecked(checked.get(mData.indexOf(item)));
    }
}
