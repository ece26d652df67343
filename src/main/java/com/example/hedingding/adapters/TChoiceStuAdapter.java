/*
 * Shows each student of item_choice_stu with a checkbox. The built-in item listener flips the
 * tapped student's select flag, redraws that row and then tells the optional StuSelectListener the
 * new state and position. The tick lives in the StuInfo objects themselves, so it survives
 * scrolling and can be read back from the list.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.example.hedingding.R;
import com.example.hedingding.databean.TeacherChoiceStu;

import java.util.List;

/**
 * The students of a class with a tick each; a tap turns the tick and tells the listener.
 */
public class TChoiceStuAdapter extends WjxRecyclerAdapter<TeacherChoiceStu.StuInfo> {

    public interface StuSelectListener {
        void selectListener(boolean isSelect, int position);
    }

    /**
     * Optional; taps still flip the tick when none is set.
     */
    private StuSelectListener mStuSelectListener;

    public TChoiceStuAdapter(Context context, List<TeacherChoiceStu.StuInfo> list) {
        super(list, context, R.layout.item_choice_stu);
        // Registered in the constructor, so a later setItemClickListener call would replace this
        // toggling behaviour.
        setItemClickListener(new OnItemClickListener<TeacherChoiceStu.StuInfo>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position, TeacherChoiceStu.StuInfo stuInfo) {
                // Changes the list item itself, not only the checkbox, so the next bind and any
                // reader of the list see the new state.
                stuInfo.setSelect(!stuInfo.isSelect());
                // Rebinds just this row so its checkbox shows the flipped value.
                notifyItemChanged(position);
                if (mStuSelectListener != null) {
                    // Reports the state after the flip, for example true when a student was
                    // unticked before the tap.
                    mStuSelectListener.selectListener(stuInfo.isSelect(), position);
                }
            }
        });
    }

    public void setmStuSelectListener(StuSelectListener stuSelectListener) {
        this.mStuSelectListener = stuSelectListener;
    }

    @Override
    public void bindData2View(WjxRecyclerViewHolder holder, TeacherChoiceStu.StuInfo data, int position) {
        holder.setViewText(R.id.choiceStuName, data.getName());
        ((CheckBox) holder.getView(R.id.choiceStuCheck)).setChecked(data.isSelect());
    }
}
