package com.example.hedingding.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the cells of a grid: spaceX on each side of a cell, and on top of each cell below the
 * first row unless isNoTop.
 */
public class WjxGridViewItemDecoration extends RecyclerView.ItemDecoration {

    private final int spaceX;
    private final boolean isNoTop;

    public WjxGridViewItemDecoration(Context context, int spaceX, boolean isNoTop) {
        this.spaceX = spaceX;
        this.isNoTop = isNoTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spaceX;
        outRect.right = spaceX;
        outRect.top = isNoTop ? 0 : spaceX;
    }
}
