package com.common.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.R;

/**
 * Stand-in for the maker's list view: a RecyclerView, vertical unless the layout names another
 * layout manager, that swaps itself for an empty view while its adapter has no items. The empty
 * view may hold tvEmptyTitle (the empty text), pbLoader and ivEmptyImage.
 */
public class CustomRecyclerView extends RecyclerView {

    private View emptyView;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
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

    public CustomRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /**
     * Shows text in the empty view, with the loader while loading and the image otherwise.
     */
    public void setEmptyData(String text, boolean loading) {
        if (emptyView == null) {
            return;
        }
        TextView title = emptyView.findViewById(R.id.tvEmptyTitle);
        View loader = emptyView.findViewById(R.id.pbLoader);
        View image = emptyView.findViewById(R.id.ivEmptyImage);
        if (title != null) {
            title.setText(text);
        }
        if (loader != null) {
            loader.setVisibility(loading ? VISIBLE : GONE);
        }
        if (image != null) {
            image.setVisibility(loading ? GONE : VISIBLE);
        }
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }
}
