/*
 * RecyclerView that swaps visibility with a separate empty view according to the adapter's item
 * count. setAdapter moves one shared observer from the old adapter to the new one, and the
 * observer rechecks the count on full changes, insertions and removals. setEmptyView checks at
 * once but setAdapter does not, so visibility is first applied when the empty view is set or the
 * adapter reports a change.
 */
package com.calretra.demo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyMallRecyclerView extends RecyclerView {

    private View emptyView;

    final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            initEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            initEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            initEmptyView();
        }
    };

    public EmptyMallRecyclerView(Context context) {
        super(context);
    }

    public EmptyMallRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyMallRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A missing adapter counts as zero items. Without an empty view, nothing changes.
     */
    private void initEmptyView() {
        int itemsCount = 0;
        Adapter adapter = getAdapter();
        if (adapter != null) {
            itemsCount = getAdapter().getItemCount();
        }

        if (emptyView != null) {
            // Exactly one of the two is visible: zero items shows the empty view and hides the
            // list.
            emptyView.setVisibility(itemsCount == 0 ? View.VISIBLE : View.GONE);
            setVisibility(itemsCount == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        super.setAdapter(adapter);
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        initEmptyView();
    }
}
