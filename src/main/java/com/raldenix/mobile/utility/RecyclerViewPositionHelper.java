package com.raldenix.mobile.utility;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter positions of the first and last children that are fully inside a RecyclerView, or
 * RecyclerView.NO_POSITION when there is none.
 */
public class RecyclerViewPositionHelper {
    private final RecyclerView recyclerView;
    private final RecyclerView.LayoutManager layoutManager;

    public RecyclerViewPositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.layoutManager = recyclerView.getLayoutManager();
    }

    public int findFirstCompletelyVisibleItemPosition() {
        View child = findCompletelyVisibleChild(0, layoutManager.getChildCount(), 1);
        return child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
    }

    public int findLastCompletelyVisibleItemPosition() {
        View child = findCompletelyVisibleChild(layoutManager.getChildCount() - 1, -1, -1);
        return child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
    }

    private View findCompletelyVisibleChild(int fromIndex, int toIndex, int step) {
        OrientationHelper helper = layoutManager.canScrollVertically()
                ? OrientationHelper.createVerticalHelper(layoutManager)
                : OrientationHelper.createHorizontalHelper(layoutManager);
        int start = helper.getStartAfterPadding();
        int end = helper.getEndAfterPadding();
        for (int i = fromIndex; i != toIndex; i += step) {
            View child = layoutManager.getChildAt(i);
            if (helper.getDecoratedStart(child) >= start && helper.getDecoratedEnd(child) <= end) {
                return child;
            }
        }
        return null;
    }
}
