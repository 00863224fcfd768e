/*
 * Lists BluetoothMsg items in a RecyclerView, and each row shows the item's name.
 * onCreateViewHolder inflates a row, attaches a click handler and wraps the row in a holder whose
 * fields ButterKnife fills. convert then writes the name into that holder. A click reaches the
 * listener set through setOnRecyclerViewItemClickListener, together with the Integer stored in the
 * row's tag.
 */
package com.obnezo.teachassistant.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obnezo.teachassistant.R;
import com.obnezo.teachassistant.bean.BluetoothMsg;
import com.obnezo.teachassistant.ui.adapter.listener.OnRecyclerViewItemClickListener;
import com.obnezo.teachassistant.util.ToastUtil;

import java.util.List;

/**
 * 蓝牙信息适配器
 */
public class BluetoothItemAdapter extends BaseAdapter<BluetoothMsg, BluetoothItemAdapter.BluetoothMsgViewHolder> {

    private List<BluetoothMsg> smallJokeList;
    OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public BluetoothItemAdapter(Context context, List<BluetoothMsg> data) {
        super(context, R.layout.item_bluetooth, data);
    }

    @Override
    public BluetoothMsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent supplies the layout params, and RecyclerView adds the
        // view itself later.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bluetooth, parent, false);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks are ignored while no listener is set. With a listener set, the row's tag
                // must hold an Integer because it is cast before being passed on, and a missing
                // tag only shows a toast.
                if (onRecyclerViewItemClickListener != null) {
                    if(v.getTag() == null) {
                        ToastUtil.showtoast("null");
                    } else {
                        onRecyclerViewItemClickListener.onItemClick(v, (Integer) v.getTag());
                    }

                }
            }
        });
        return new BluetoothMsgViewHolder(v);
    }

    @Override
    protected void convert(BluetoothMsgViewHolder helper, BluetoothMsg item) {
        // Only the name is filled in here; btnLink keeps whatever the layout gives it.
        helper.tvContent.setText(item.getName());
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public static class BluetoothMsgViewHolder extends RecyclerView.ViewHolder {
    	
    	@Bind(R.id.tv_content)
        TextView tvContent;
    	
    	@Bind(R.id.btn_link)
        Button btnLink;
    	

        public BluetoothMsgViewHolder(View contentView) {
            super(contentView);
            ButterKnife.bind(this, contentView);
        }

    }

}
