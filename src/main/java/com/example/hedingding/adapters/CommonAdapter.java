/*
 * Base for ListView adapters that use a single row layout. getView inflates the layout for each
 * new row and wraps it in a ViewHolder, which tags itself onto the row. When the ListView hands
 * back a recycled row, the holder is taken from that tag and reused, and the subclass fills it
 * through convert. Count and items come straight from mData, so mData must not be null.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView adapter of one row layout; the subclass fills each row.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutID;

    public CommonAdapter(Context context, List<T> data, int layoutID) {
        this.mContext = context;
        this.mData = data;
        this.mLayoutID = layoutID;
    }

    public abstract void convert(ViewHolder holder, T item);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever items are added or removed before that
        // position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = convertView == null
                ? new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutID, parent, false))
                : (ViewHolder) convertView.getTag();
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}
