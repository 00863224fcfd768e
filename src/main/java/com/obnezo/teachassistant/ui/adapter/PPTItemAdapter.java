/*
 * Shows the user's PPT list as rows, each with a picture and a page counter such as 3/12.
 * onCreateViewHolder inflates item_ppt and attaches a click handler that passes the Integer in the
 * row's tag to the registered listener. convert loads the picture through GalleryFinal's
 * configured image loader and builds the styled counter text. mContext, which every constructor
 * sets, supplies the resources, screen width and text styles that convert needs.
 */
package com.obnezo.teachassistant.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.obnezo.teachassistant.R;
import com.obnezo.teachassistant.bean.PPTItem;
import com.obnezo.teachassistant.runtime.RT;
import com.obnezo.teachassistant.ui.adapter.listener.OnRecyclerViewItemClickListener;
import com.obnezo.teachassistant.util.PhoneUtil;
import com.obnezo.teachassistant.util.ToastUtil;

import java.util.List;

/**
 * 用户的PPT列表
 */
public class PPTItemAdapter extends BaseAdapter<PPTItem, PPTItemAdapter.PPTItemViewHolder> {
    OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private Context mContext;

    public PPTItemAdapter(Context context, List<PPTItem> data) {
        super(context, data);
        mContext = context;
    }

    public PPTItemAdapter(Context context, View contentView, List<PPTItem> data) {
        super(context, contentView, data);
        mContext = context;
    }

    public PPTItemAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public PPTItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ppt, parent, false);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click goes out only when a listener is set and the row carries a tag, and that
                // tag must be an Integer for the cast.
                if (onRecyclerViewItemClickListener != null) {
                    if(v.getTag() == null) {
                        ToastUtil.showtoast("null");
                    } else {
                        onRecyclerViewItemClickListener.onItemClick(v, (Integer) v.getTag());
                    }

                }
            }
        });
        return new PPTItemViewHolder(v);
    }

    @Override
    protected void convert(PPTItemViewHolder helper, PPTItem item) {
        // The row gets the default drawable as its background before the load starts, and the same
        // drawable is also given to the loader as its default.
        helper.ivPpt.setBackgroundResource(R.drawable.ic_default_home);
        // The path joins RT.defaultImage, the PPT id, a dash and the image name. The requested
        // size is the full window width by 95 dp converted to pixels.
        GalleryFinal.getCoreConfig().getImageLoader().displayImage(null,
                RT.defaultImage + item.getPptId() + "-" + item.getImageName(),
                helper.ivPpt ,
                mContext.getResources().getDrawable(R.drawable.ic_default_home),
                PhoneUtil.getWindowWidth(mContext),
                PhoneUtil.dipToPixel(95.0F,mContext));

        //第几页/共多少页
        String curStr = String.valueOf(item.getCurPage());
        String totalStr = String.valueOf(item.getTotalPage());
        SpannableString ss = new SpannableString(curStr + "/" + totalStr);
        int curStrLen = curStr.length();
        int label2Len = totalStr.length();
        // For "3/12", curStrLen is 1, so style0 covers [0,1) and style1 covers [1, 1+1+2) = [1,4),
        // which is the slash and the total, the rest of the string. EXCLUSIVE_EXCLUSIVE keeps each
        // span from growing when text is inserted at its edges.
        ss.setSpan(new TextAppearanceSpan(mContext, R.style.style0), 0, curStrLen,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(mContext, R.style.style1), curStrLen,
                curStrLen + 1 + label2Len,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.tvNum.setText(ss, TextView.BufferType.SPANNABLE);
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public static class PPTItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_ppt)
        GFImageView ivPpt;
        @Bind(R.id.tv_num)
        TextView tvNum;

        public PPTItemViewHolder(View contentView) {
            super(contentView);
            ButterKnife.bind(this, contentView);
        }

    }
}
