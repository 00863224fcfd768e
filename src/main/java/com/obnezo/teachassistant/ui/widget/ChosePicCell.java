/*
 * A grid cell that shows either a chosen photo with a delete button or a placeholder add image.
 * Child views are looked up once inflation finishes, so neither onGetData overload may run before
 * then. Tapping delete passes the position last bound by onGetData(String, int) to the registered
 * remove listener. The cell does not change the list itself.
 */
package com.obnezo.teachassistant.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.obnezo.teachassistant.R;
import com.obnezo.teachassistant.util.PhoneUtil;

public class ChosePicCell extends RelativeLayout {
    private GFImageView iv_pic;
    private ImageView iv_del;
    private OnRemovePicListener mOnRemoveListener;
    private boolean hasAdd = false;
    private Context mContext;
    /**
     * Index of the bound photo, set by onGetData(String, int) and reported to the remove listener
     * on delete.
     */
    private int position;
    Drawable defaultDrawable;
    Drawable defaultAddDrawable;

    public void setHasAdd(boolean hasAdd) {
        this.hasAdd = hasAdd;
    }

    public ChosePicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void setOnRemovePicListener(OnRemovePicListener listener) {
        mOnRemoveListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iv_pic = (GFImageView) findViewById(R.id.iv_pic);
        iv_del = (ImageView) findViewById(R.id.iv_del);
        iv_del.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnRemoveListener != null) {
                    mOnRemoveListener.onRemove(position);
                }
            }
        });
        // Loaded once here and reused by every onGetData() call that shows the add slot.
        defaultAddDrawable = mContext.getResources().getDrawable(R.drawable.ic_feed_image_add);
    }

    public void onGetData(String path, int position) {
        iv_del.setVisibility(View.VISIBLE);
        this.position = position;
        defaultDrawable = mContext.getResources().getDrawable(R.drawable.ic_gf_default_photo);
        // Requests the photo at 95dp square, converted to this device's pixels, with the default
        // photo drawable as placeholder.
        GalleryFinal.getCoreConfig().getImageLoader()
                .displayImage(null, path, iv_pic, defaultDrawable,
                        PhoneUtil.dipToPixel(95f, mContext), PhoneUtil.dipToPixel(95f, mContext));
    }

    public void onGetData() {
        iv_pic.setImageDrawable(defaultAddDrawable);
        iv_del.setVisibility(View.GONE);
    }

    public interface OnRemovePicListener {
        void onRemove(int position);
    }

}
