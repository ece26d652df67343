package com.example.hedingding.adapters;

import android.content.Context;
import android.widget.ImageView;

import com.example.hedingding.R;
import com.example.hedingding.databean.AttendanceBean;
import com.example.hedingding.util.base.ViewUtil;

import java.util.List;

/**
 * The face snapshots of a child's device: the picture, the name, the time, the day and the way.
 */
public class StuAttendAdapter extends CommonAdapter<AttendanceBean> {

    public StuAttendAdapter(Context context, List<AttendanceBean> list) {
        super(context, list, R.layout.item_face_attendance);
    }

    @Override
    public void convert(ViewHolder holder, AttendanceBean item) {
        ViewUtil.loadImage((ImageView) holder.getView(R.id.faceImage), item.getImg_url());
        holder.setText(R.id.faceName, item.getPicName());
        holder.setText(R.id.faceTime, item.getSnapTime() + "  " + item.getWeek());
        holder.setText(R.id.faceAccess, item.getAccess());
    }
}
