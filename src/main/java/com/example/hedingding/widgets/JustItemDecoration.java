package com.example.hedingding.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.hedingding.R;

/**
 * A one-pixel line between the rows of a list (between the columns for a horizontal one),
 * indented on the left by the padding when one is given. A color of -1 takes the app's line
 * color. The item layout the callers hand over does not change the line.
 */
public class JustItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int leftPadding;
    private final Paint paint = new Paint();

    public JustItemDecoration(Context context, int orientation, int itemLayoutID, int color) {
        this(context, orientation, itemLayoutID, 0, color);
    }

    public JustItemDecoration(Context context, int orientation, int itemLayoutID, int paddingRes, int color) {
        this.orientation = orientation;
        this.leftPadding = paddingRes == 0 ? 0 : context.getResources().getDimensionPixelSize(paddingRes);
        paint.setColor(color == -1 ? ContextCompat.getColor(context, R.color.line_color) : color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, 1);
        } else {
            outRect.set(0, 0, 1, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                canvas.drawRect(child.getLeft() + leftPadding, child.getBottom(), child.getRight(), child.getBottom() + 1, paint);
            } else {
                canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + 1, child.getBottom(), paint);
            }
        }
    }
}
