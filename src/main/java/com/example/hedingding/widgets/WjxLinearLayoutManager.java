package com.example.hedingding.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The list manager of lists that sit in a scrolling page: the page scrolls, not the list.
 */
public class WjxLinearLayoutManager extends LinearLayoutManager {

    public WjxLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
