// Stand-in for the XRecyclerView library (not served by any registry): a RecyclerView whose foot views show
// after the rows. It has no pull-to-refresh header and no load-more footer of its own.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    private static final int FOOT_TYPE_BASE = 100000;
    private final List<View> footViews = new ArrayList<>();
    private WrapAdapter wrapAdapter;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** There is no refresh header to turn on or off. */
    public void setPullRefreshEnabled(boolean enabled) {
    }

    /** There is no load-more footer to turn on or off. */
    public void setLoadingMoreEnabled(boolean enabled) {
    }

    public void addFootView(View view) {
        footViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    /**
     * Nothing in this stub calls onRefresh or onLoadMore, and it has no setLoadingListener; the
     * library calls them on pull-down and on scrolling to the end.
     */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> rows;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter adapter) {
            rows = adapter;
            rows.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start, count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.getItemCount() + footViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int rowCount = rows.getItemCount();
            return position < rowCount ? rows.getItemViewType(position) : FOOT_TYPE_BASE + position - rowCount;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= FOOT_TYPE_BASE) {
                return new ViewHolder(footViews.get(viewType - FOOT_TYPE_BASE)) {
                };
            }
            return rows.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position < rows.getItemCount()) {
                rows.onBindViewHolder(holder, position);
            }
        }
    }
}
