/*
 * Base for RecyclerView adapters that use a single item layout. onCreateViewHolder inflates that
 * layout into a WjxRecyclerViewHolder. onBindViewHolder lets the subclass fill it through
 * bindData2View and sets a click listener that reports the tapped position and item to the single
 * OnItemClickListener. A null mData counts as an empty list.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list of one item layout; the subclass binds each item, a tap reaches the item listener.
 */
public abstract class WjxRecyclerAdapter<T> extends RecyclerView.Adapter<WjxRecyclerViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(RecyclerView.ViewHolder holder, int position, T t);
    }

    protected List<T> mData;
    protected Context mContext;
    private final int mLayoutID;
    /**
     * Only one listener is kept; setting another replaces it.
     */
    private OnItemClickListener<T> mItemClickListener;

    public WjxRecyclerAdapter(List<T> data, Context context, int layoutID) {
        this.mData = data;
        this.mContext = context;
        this.mLayoutID = layoutID;
    }

    public abstract void bindData2View(WjxRecyclerViewHolder holder, T data, int position);

    public void setItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public WjxRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WjxRecyclerViewHolder(LayoutInflater.from(mContext).inflate(mLayoutID, parent, false));
    }

    @Override
    public void onBindViewHolder(final WjxRecyclerViewHolder holder, int position) {
        bindData2View(holder, mData.get(position), position);
        // Set on every bind, so a recycled holder always reports the item it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than kept from the bind,
                // because items may have moved since; it is NO_POSITION while the holder is being
                // removed, and then no callback is made.
                int position = holder.getAdapterPosition();
                if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(holder, position, mData.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 items, so the adapter can be built before the data arrives.
        return mData == null ? 0 : mData.size();
    }
}
