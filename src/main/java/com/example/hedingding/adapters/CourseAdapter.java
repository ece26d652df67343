/*
 * Shows each course's name in item_course. setmItemClick turns the base adapter's item listener
 * into an ItemClick that receives the tapped course and its position.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.example.hedingding.R;
import com.example.hedingding.databean.IdNameBean;

import java.util.List;

/**
 * Courses to pick one from.
 */
public class CourseAdapter extends WjxRecyclerAdapter<IdNameBean.IdName> {

    public interface ItemClick {
        void itemClick(IdNameBean.IdName classInfo, int position);
    }

    public CourseAdapter(List<IdNameBean.IdName> list, Context context) {
        super(list, context, R.layout.item_course);
    }

    /**
     * The base adapter keeps one listener, so this replaces any listener set earlier; the position
     * is the holder's adapter position at the time of the tap.
     */
    public void setmItemClick(final ItemClick itemClick) {
        setItemClickListener(new OnItemClickListener<IdNameBean.IdName>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position, IdNameBean.IdName idName) {
                itemClick.itemClick(idName, position);
            }
        });
    }

    @Override
    public void bindData2View(WjxRecyclerViewHolder holder, IdNameBean.IdName data, int position) {
        holder.setViewText(R.id.courseName, data.getName());
    }
}
