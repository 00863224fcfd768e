/*
 * A photo picker strip whose grid shows the selected PhotoInfo items plus an optional trailing add
 * slot. Tapping that slot opens the GalleryFinal multi-select screen. init must run after
 * setMaxSize and before any tap, because it builds the config builder that showSelect reuses and
 * initializes GalleryFinal. The gallery callback replaces the whole list with the result, while
 * the cell remove listener deletes one item by position. Both then set the add slot against
 * maxSize, refresh the adapter and notify the optional PicSelectListener. The adapter reads
 * mPhotoList directly, and getPathList returns that same list.
 */
package com.obnezo.teachassistant.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.log.KLog;
import com.obnezo.teachassistant.R;
import com.obnezo.teachassistant.TeachAssistantApplication;
import com.obnezo.teachassistant.runtime.RT;
import com.obnezo.teachassistant.ui.listener.PicSelectListener;
import com.obnezo.teachassistant.util.FrescoImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChosePicLayout extends LinearLayout implements
        android.widget.AdapterView.OnItemClickListener {
    private GridView gv_imgs;
    private TextView tv_count;
    private PictureAdapter mAdapter;
    private List<PhotoInfo> mPhotoList;
    /**
     * Selection limit, which stays 0 until setMaxSize. init copies it into the gallery config, so
     * later changes alter only the add-slot checks here.
     */
    private int maxSize;
    PicSelectListener picSelectListener;
    FunctionConfig.Builder functionConfigBuilder;
    FunctionConfig functionConfig;
    ImageLoader imageLoader;
    ChosePicCell.OnRemovePicListener listener = new ChosePicCell.OnRemovePicListener() {

        @Override
        public void onRemove(int position) {
            // The grid position equals the list index because the add slot, when shown, is always
            // last.
            mPhotoList.remove(position);
            if (mAdapter != null) {
                // With maxSize 3 and three photos before removal, two remain, so the add slot
                // comes back.
                if (mPhotoList.size() >= maxSize) {
                    mAdapter.setHasAdd(false);
                    if (picSelectListener != null) {
                        picSelectListener.show();
                    }
                } else {
                    mAdapter.setHasAdd(true);
                }
                mAdapter.notifyDataSetChanged();
                tv_count.setText(mPhotoList.size() + "/" + maxSize);
            }
        }
    };
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null result leaves the current selection and add slot untouched.
            if (resultList != null) {
                // The list is replaced, not appended to, so the result becomes the whole
                // selection.
                mPhotoList.clear();
                KLog.e("resultList", "resultList = " + resultList.size());
                mPhotoList.addAll(resultList);
                // The add slot hides at the limit, as on removal.
                if (resultList.size() >= maxSize) {
                    mAdapter.setHasAdd(false);
                } else {
                    mAdapter.setHasAdd(true);
                }
                if (picSelectListener != null) {
                    picSelectListener.hide();
                }
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };

    public ChosePicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
        // In the layout editor nothing is bound, so these fields stay null there.
        if (!isInEditMode()) {
            gv_imgs = (GridView) findViewById(R.id.gv_imgs);
            tv_count = (TextView) findViewById(R.id.tv_count);
            tv_count.setVisibility(View.GONE);
            mPhotoList = new ArrayList<PhotoInfo>();
            mAdapter = new PictureAdapter();
            // Starting with the add slot shown gives an empty grid one cell to tap.
            mAdapter.setHasAdd(true);
            gv_imgs.setAdapter(mAdapter);
            gv_imgs.setOnItemClickListener(this);
        }
    }

    public void clear() {
        if (mPhotoList == null) {
            mPhotoList = new ArrayList<PhotoInfo>();
        }
        mPhotoList.clear();
        if (mAdapter != null) {
            mAdapter.maps.clear();
            mAdapter.setHasAdd(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the last cell opens the picker, and only while it is the add slot; when hasAdd is
        // false, the last cell is a photo.
        if (position == mAdapter.getCount() - 1 && mAdapter.hasAdd) {
            showSelect();
        }
    }

    public boolean isHavePic() {
        return mPhotoList != null && mPhotoList.size() > 0;
    }

    /**
     * Returns the live list, so a caller's edits change what the grid shows.
     */
    public List getPathList() {
        return mPhotoList;
    }

    public void addAll(List list) {
        // Unlike the gallery callback, this leaves the add slot and counter as they are.
        mPhotoList.clear();
        mPhotoList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    public void setGvIsVisiable() {
        gv_imgs.setVisibility(isHavePic() ? View.VISIBLE : View.GONE);
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Replacing the callback drops the default list update, and the new callback then handles the
     * picker result alone.
     */
    public void setmOnHanlderResultCallback(
            GalleryFinal.OnHanlderResultCallback onHanlderResultCallback) {
        mOnHanlderResultCallback = onHanlderResultCallback;
    }

    public void showSelect() {
        // Needs init to have run first, since the builder is created there; the current list is
        // passed as preselected.
        functionConfigBuilder.setSelected(mPhotoList);
        functionConfigBuilder.setEnableCamera(true);
        GalleryFinal.openGalleryMuti(1001, functionConfigBuilder.build(), mOnHanlderResultCallback);
    }

    public void init() {
        imageLoader = new FrescoImageLoader(RT.application);
        functionConfigBuilder = new FunctionConfig.Builder();
        // The limit is read only here, so setMaxSize must be called before init.
        functionConfigBuilder.setMutiSelectMaxSize(maxSize);
        functionConfig = functionConfigBuilder.build();
        CoreConfig coreConfig = new CoreConfig.Builder(RT.application, imageLoader,
                TeachAssistantApplication.themeConfig).setFunctionConfig(functionConfig).build();
        // GalleryFinal is initialized statically, so the last layout to call init sets the shared
        // image loader and theme.
        GalleryFinal.init(coreConfig);
    }

    public void setSelectListener(PicSelectListener l) {
        picSelectListener = l;
    }

    /**
     * Maps mPhotoList to grid cells and adds a null item as the add slot when hasAdd is set.
     */
    public class PictureAdapter extends BaseAdapter {

        public HashMap<String, Bitmap> maps = new HashMap<String, Bitmap>();
        private boolean hasAdd = true;

        public void setHasAdd(boolean hasAdd) {
            this.hasAdd = hasAdd;
        }

        @Override
        public int getCount() {
            if (mPhotoList == null) {
                mPhotoList = new ArrayList<PhotoInfo>();
            }
            int size = mPhotoList.size();
            // Three photos with hasAdd true give four cells, and the fourth is the add slot.
            if (hasAdd == true) {
                size += 1;
            }
            return size;
        }

        @Override
        public PhotoInfo getItem(int position) {

            if (hasAdd == true) {
                if (position == getCount() - 1) {
                    return null;
                }
                return mPhotoList.get(position);
            }
            return mPhotoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Two view types keep recycled add cells and photo cells apart, because each is
            // inflated from its own layout.
            return getItem(position) == null ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                if (getItemViewType(position) == 1) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.item_feed_pic, null);

                } else {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.item_pic_add, null);
                }
            }
            if (convertView instanceof ChosePicCell) {
                ChosePicCell picCell = (ChosePicCell) convertView;
                if (getItem(position) == null) {
                    picCell.onGetData();
                } else {
                    picCell.setOnRemovePicListener(listener);
                    picCell.onGetData(getItem(position).getPhotoPath(), position);
                }
            }
            return convertView;

        }

    }
}
