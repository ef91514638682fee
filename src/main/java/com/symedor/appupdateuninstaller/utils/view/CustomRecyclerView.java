/*
 * Switches visibility between the list and a caller-supplied empty view whenever the adapter's row
 * count may have changed. setAdapter moves one observer from the old adapter to the new one. Both
 * setAdapter and setEmptyView recompute the state, so either may be called first.
 */
package com.symedor.appupdateuninstaller.utils.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.symedor.appupdateuninstaller.R;

/**
 * A RecyclerView that shows an empty view (with a message and an optional loader) instead of
 * itself while its adapter has no rows.
 */
public class CustomRecyclerView extends RecyclerView {
    private View emptyView;

    /**
     * Covers full changes, inserts and removals, the notifications that can change the row count.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    /**
     * A LinearLayoutManager is set here, so layouts using this view need not declare one.
     */
    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering keeps the old adapter from switching this view's visibility after it is
        // replaced.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /**
     * The empty view's title reads the message; its loader shows only while loading.
     */
    public void setEmptyData(String message, boolean loading) {
        // Ignored until setEmptyView has supplied a view. That view must contain tvEmptyTitle as a
        // TextView, and pbLoader, or the lookups throw.
        if (emptyView != null) {
            ((TextView) emptyView.findViewById(R.id.tvEmptyTitle)).setText(message);
            emptyView.findViewById(R.id.pbLoader).setVisibility(loading ? VISIBLE : GONE);
        }
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            // A null adapter counts as empty, so before any adapter is set the empty view shows
            // and the list hides.
            boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            // Once an empty view is set, exactly one of the two is visible.
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
