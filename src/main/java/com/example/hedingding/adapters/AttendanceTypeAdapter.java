/*
 * Fills a row of the caller's layout for each attendance type: the icon from the type's
 * localIntRes and its name. The server's fields do not include localIntRes, so callers set it
 * through setLocalIntRes before the list is shown. The layout must contain attendanceTypeIcon as
 * an ImageView and attendanceTypeName as a TextView.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.widget.ImageView;

import com.example.hedingding.R;
import com.example.hedingding.databean.AttendanceTypeBean;

import java.util.List;

/**
 * The attendance types, each with its local icon and its name.
 */
public class AttendanceTypeAdapter extends WjxRecyclerAdapter<AttendanceTypeBean.DataBean> {

    public AttendanceTypeAdapter(List<AttendanceTypeBean.DataBean> list, Context context, int layoutID) {
        super(list, context, layoutID);
    }

    @Override
    public void bindData2View(WjxRecyclerViewHolder holder, AttendanceTypeBean.DataBean data, int position) {
        ((ImageView) holder.getView(R.id.attendanceTypeIcon)).setImageResource(data.getLocalIntRes());
        holder.setViewText(R.id.attendanceTypeName, data.getName());
    }
}
