/*
 * Binds contacts in the order they are given. A row shows its letter header only when its sort
 * letter differs from the row above. The phone button of each row dials that contact's mobile
 * through Tools.call. updateListView swaps the whole list and redraws it.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.view.View;

import com.example.hedingding.R;
import com.example.hedingding.databean.SortModel;
import com.example.hedingding.util.base.Tools;

import java.util.List;

/**
 * The contacts, with their letter above the first contact of each letter; a contact's phone
 * button dials it.
 */
public class SortAdapter extends CommonAdapter<SortModel> {

    public SortAdapter(Context context, List<SortModel> list) {
        super(context, list, R.layout.sort_list_item);
    }

    /**
     * Replaces the list reference instead of copying it, so later changes to the caller's list
     * show up at the next redraw.
     */
    public void updateListView(List<SortModel> list) {
        mData = list;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, final SortModel item) {
        int position = mData.indexOf(item);
        // For letters A, A, B the rows at positions 0 and 2 show a header and the row at position
        // 1 does not; indexOf gives the first equal item, so a duplicate contact is judged at its
        // first place.
        boolean firstOfLetter = position == 0 || !mData.get(position - 1).getSortLetters().equals(item.getSortLetters());
        holder.getView(R.id.catalog).setVisibility(firstOfLetter ? View.VISIBLE : View.GONE);
        holder.setText(R.id.catalog, item.getSortLetters());
        holder.setText(R.id.sortName, item.getName());
        // Set again on every bind, so a recycled row dials the contact it now shows.
        holder.getView(R.id.sortCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.call(mContext, item.getMobile());
            }
        });
    }
}
