/*
 * Shows NoteDb entries as rows, each with a short text and a formatted creation time. Each row
 * built in onCreateViewHolder gets a click handler and a long-click handler. Each handler passes
 * the Integer in the row's tag to its own listener, if that listener is registered. convert then
 * fills the holder for one item. The two listeners are set separately, and either one may stay
 * null.
 */
package com.obnezo.teachassistant.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obnezo.teachassistant.R;
import com.obnezo.teachassistant.bean.NoteDb;
import com.obnezo.teachassistant.ui.adapter.listener.OnRecyclerViewItemClickListener;
import com.obnezo.teachassistant.ui.adapter.listener.OnRecyclerViewItemLongClickListener;
import com.obnezo.teachassistant.util.TimeUtil;
import com.obnezo.teachassistant.util.ToastUtil;

import java.util.List;

/**
 * 笔记列表Adapter
 */
public class NoteAdapter extends BaseAdapter<NoteDb, NoteAdapter.NoteViewHolder> {

    OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    /**
     * Receives long presses and is set separately from the click listener above.
     */
    OnRecyclerViewItemLongClickListener onRecyclerViewItemLongClickListener;

    public NoteAdapter(Context context, List<NoteDb> data) {
        super(context, R.layout.item_note, data);
    }

    /**
     * Passes a ready content view to the base adapter instead of the item_note layout id.
     */
    public NoteAdapter(Context context, View contentView, List<NoteDb> data) {
        super(context, contentView, data);
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note, parent, false);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks do nothing while no listener is registered. A null tag shows a toast
                // instead of calling the listener, and a tag that is not an Integer would fail the
                // cast.
                if (onRecyclerViewItemClickListener != null) {
                    if(v.getTag() == null) {
                        ToastUtil.showtoast("null");
                    } else {
                        onRecyclerViewItemClickListener.onItemClick(v, (Integer) v.getTag());
                    }

                }
            }
        });

        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Handles the tag the same way as the click path.
                if (onRecyclerViewItemLongClickListener != null) {
                    if(v.getTag() == null) {
                        ToastUtil.showtoast("null");
                    } else {
                        onRecyclerViewItemLongClickListener.onItemLongClick(v, (Integer) v.getTag());
                    }

                }
                // The long press is consumed, so no click follows when the finger lifts.
                return true;
            }
        });
        return new NoteViewHolder(v);
    }

    @Override
    protected void convert(NoteViewHolder helper, NoteDb item) {
    	
    	helper.tvContent.setText(item.getBrief());
    	helper.tvTime.setText(""+item.getCreateTime());
        // createTime is multiplied by 1000 before formatting. The long literal makes the product a
        // long even if getCreateTime returns an int, so 3,000,000 becomes 3,000,000,000 rather
        // than overflowing.
        helper.tvTime.setText(TimeUtil.formatFeedTime(item.getCreateTime()*1000L));
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public void setOnRecyclerViewItemLongClickListener(OnRecyclerViewItemLongClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemLongClickListener = onRecyclerViewItemClickListener;
    }

    public static class NoteViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_content)
        TextView tvContent;
        @Bind(R.id.tv_time)
        TextView tvTime;

        public NoteViewHolder(View contentView) {
            super(contentView);
            ButterKnife.bind(this, contentView);
        }

    }
}
