/*
 * Turns single taps and long presses on a RecyclerView's children into onItemClick and
 * onLongItemClick calls that receive the view holder, adapter position and matching element of the
 * list given at construction. Every touch event is fed to one gesture detector, and the
 * RecyclerView is taken from the first intercepted event, since the constructor has no access to
 * it.
 */
package com.example.hedingding.viewhelper;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.example.hedingding.util.LogUtil;

import java.util.List;

public abstract class RecyclerViewItemListener<T> implements RecyclerView.OnItemTouchListener {

    /**
     * Indexed by adapter position, so it must be the list the adapter shows, in the same order.
     */
    private List<T> list;
    private RecyclerView recyclerView = null;
    private GestureDetectorCompat mGestureDetectorCompat;

    public RecyclerViewItemListener(Context context, List<T> list) {
        this.list = list;
        mGestureDetectorCompat = new GestureDetectorCompat(context, new WjxGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView == null) {
            recyclerView = rv;
        }
        // Assigned before the event reaches the detector, so the gesture callbacks can use
        // recyclerView.
        mGestureDetectorCompat.onTouchEvent(e);
        // Returning false leaves the gesture to the RecyclerView, so scrolling and child clicks
        // still work while the detector watches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetectorCompat.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Called on the main thread with the adapter position and list element under a completed
     * single tap.
     */
    public abstract void onItemClick(RecyclerView.ViewHolder holder, int position, T t);

    public abstract void onLongItemClick(RecyclerView.ViewHolder holder, int position, T t);

    public class WjxGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            //单机事件
            try {
                //获取当前手指触屏的view
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                //判断当前手指触碰的view是否为空，不为空，传递当前的view和真实的（带入因参数的和布局的）position
                if (child != null) {
                    // Adapter position can be NO_POSITION (-1) while the adapter is changing;
                    // list.get then throws and the catch below only logs it.
                    int position = recyclerView.getChildAdapterPosition(child);
                    //用来获取position的ViewHolder，适用于单位目标操作
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
                    T t = list.get(position);
                    onItemClick(viewHolder, position, t);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                LogUtil.printDataLog(ex.toString());
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            //长按事件
            try {
                //获取长按的当前手指触碰的view
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    //用来获取position的ViewHolder，适用于单位目标操作
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
                    T t = list.get(position);
                    onLongItemClick(viewHolder, position, t);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                LogUtil.printDataLog(ex.toString());
            }
        }
    }

}
