/*
 * Lets the user compose a note of mixed text and image blocks in a SortRichEditor and save it.
 * Images come either from the GalleryFinal picker, which init configures and showSelect opens, or
 * from the system camera, and their file paths are appended to the editor as image blocks. Before
 * the camera opens, the editor content is serialized into noteContent as a JSON array of Teletext
 * objects. onSaveInstanceState keeps that array along with cameraPath, so onCreate can rebuild the
 * blocks if the screen is recreated. Posting runs the same serialization, stores the result
 * through NoteDao and closes the screen.
 */
package com.obnezo.teachassistant.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.toolsfinal.DeviceUtils;

import com.android.volley.log.DLOG;
import com.log.KLog;
import com.obnezo.teachassistant.R;
import com.obnezo.teachassistant.TeachAssistantApplication;
import com.obnezo.teachassistant.bean.NoteDb;
import com.obnezo.teachassistant.bean.Teletext;
import com.obnezo.teachassistant.constant.Constant;
import com.obnezo.teachassistant.runtime.RT;
import com.obnezo.teachassistant.ui.db.dao.NoteDao;
import com.obnezo.teachassistant.ui.listener.OnClickEvent;
import com.obnezo.teachassistant.ui.listener.TOnClick;
import com.obnezo.teachassistant.ui.widget.editor.SEditorData;
import com.obnezo.teachassistant.ui.widget.editor.SortRichEditor;
import com.obnezo.teachassistant.util.FrescoImageLoader;
import com.obnezo.teachassistant.util.StringUtil;
import com.obnezo.teachassistant.util.TimeUtil;
import com.obnezo.teachassistant.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AddNoteActivity extends BaseActivity implements TOnClick {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.tv_cur_time)
    TextView tvCurTime;
    @Bind(R.id.richEditor)
    SortRichEditor richEditor;
    @Bind(R.id.iv_photo)
    ImageView ivPhoto;
    @Bind(R.id.iv_camera)
    ImageView ivCamera;
    @Bind(R.id.btn_posts)
    Button btnPosts;
    private OnClickEvent onClickEvent;
    /**
     * These three fields are set in init. showSelect reuses the builder later, so init must run
     * before the photo button can be handled.
     */
    FunctionConfig functionConfig;
    FunctionConfig.Builder functionConfigBuilder;
    ImageLoader imageLoader;
    /**
     * This is the request code for the camera launched from the camera button. It is kept apart
     * from REQUEST_CODE_CAPTURE_CAMEIA, which openCamera uses, so onActivityResult can tell which
     * path field holds the new photo.
     */
    private static final int FLAG_CHOOSE_CAMERA = 18;
    //启动系统相机的请求码
    public static final int REQUEST_CODE_CAPTURE_CAMEIA = 1022;
    /**
     * The photo directory is computed once, when the class loads, from the external storage root.
     */
    private static final File PHOTO_DIR = new File(
            Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    /*拍照后照片*/
    private File mCurrentPhotoFile;

    /**
     * This holds the output path of the last camera launch from the button. It is saved and
     * restored with the instance state, so the result can still be added after the screen is
     * recreated.
     */
    private String cameraPath = "";
    /**
     * This is the last JSON snapshot of the editor blocks, taken before the camera opens and
     * written out in onSaveInstanceState.
     */
    private String noteContent = "";
    /**
     * On a successful pick, each chosen photo path is appended to the editor as its own image
     * block, in list order. A failure is ignored.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                KLog.e("resultList", "resultList = "+resultList.size());
                for (PhotoInfo photoInfo : resultList) {
                    richEditor.addImage(photoInfo.getPhotoPath());
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_note);
        ButterKnife.bind(this);
        // init comes before the listeners are wired, so GalleryFinal is configured by the time the
        // photo button can be pressed.
        init();
        onClickEvent = new OnClickEvent(this, this);
        ivBack.setOnClickListener(onClickEvent);
        ivPhoto.setOnClickListener(onClickEvent);
        btnPosts.setOnClickListener(onClickEvent);
        ivCamera.setOnClickListener(onClickEvent);
        tvCurTime.setText(TimeUtil.formatNoteTime(System.currentTimeMillis()));
        // A non-null bundle means the screen is being recreated. The blocks are rebuilt from the
        // saved JSON snapshot, and the camera path is kept so that a pending camera result still
        // finds its file.
        if (savedInstanceState != null) {
            ToastUtil.showtoast("savedInstanceState");
            cameraPath = savedInstanceState.getString("cameraPath", "");
            String str = savedInstanceState.getString("noteContent");
            if (!StringUtil.isEmpty(str)) {
                noteContent = str;
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        JSONArray json = null;
                        try {
                            json = new JSONArray(noteContent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        for (int i = 0; i < json.length(); i++) {
                            Teletext teletext = new Teletext();
                            teletext.fromJson(json.optJSONObject(i));
                            // Type 1 restores a text block. Any other type is treated as an image
                            // and restored from getImg.
                            if (teletext.getType() == 1) {
                                richEditor.addText(teletext.getContent());
                            } else {
                                DLOG.e(TAG_LOG, "teletext.getImg() = " + teletext.getImg());
                                // addImageList takes a list, so each image is wrapped in a
                                // one-element list, which keeps one image block per entry.
                                List<String> imgList=new ArrayList<>();
                                imgList.clear();
                                imgList.add(teletext.getImg());
                                richEditor.addImageList(imgList);
                            }
                        }
                    }
                }, 100L);
            }
        }
    }

    public void showSelect() {
        // Camera capture is switched on in the shared builder only here, and the config is rebuilt
        // for each call. Request code 1001 tags the multi-select call, and the limit of 20 photos
        // comes from init.
        functionConfigBuilder.setEnableCamera(true);
        GalleryFinal.openGalleryMuti(1001, functionConfigBuilder.build(), mOnHanlderResultCallback);
    }

    public void init() {
        // The loader and theme passed to CoreConfig are what GalleryFinal uses for every later
        // picker call. The function config built here does not have the camera enabled.
        imageLoader = new FrescoImageLoader(RT.application);
        functionConfigBuilder = new FunctionConfig.Builder();
        functionConfigBuilder.setMutiSelectMaxSize(20);
        functionConfig = functionConfigBuilder.build();

        CoreConfig coreConfig = new CoreConfig.Builder(RT.application, imageLoader, TeachAssistantApplication.themeConfig)
                .setFunctionConfig(functionConfig)
                .build();
        GalleryFinal.init(coreConfig);
    }

    /**
     * This creates the photo directory, names the file after the current time and starts a capture
     * with REQUEST_CODE_CAPTURE_CAMEIA. onActivityResult reads mCurrentPhotoFile for that code. If
     * no app handles the capture intent, the exception is caught and nothing starts.
     */
    private void openCamera() {
        try {
            PHOTO_DIR.mkdirs();
            mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
            Intent intent = getTakePickIntent(mCurrentPhotoFile);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
        } catch (ActivityNotFoundException e) {
        }
    }

    public Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        // EXTRA_OUTPUT asks the camera app to write the full image to this file, so the result is
        // read from the file rather than from the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    /**
     * 用当前时间给取得的图片命名
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is literal text, so names take the form IMG_year-month-day
        // hour-minute-second.jpg. Two captures within the same second get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd HH-mm-ss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected Constant.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_photo:
                showSelect();
                break;
            case R.id.iv_camera:
                // An external storage card is required, because the photo is written under
                // PHOTO_DIR on it.
                if (!DeviceUtils.existSDCard()) {
                    ToastUtil.showtoast(getString(R.string.empty_sdcard));
                    return;
                }
                // The editor is snapshotted before the camera app takes over, so the blocks can be
                // rebuilt if this activity is destroyed meanwhile. An empty result leaves the
                // earlier snapshot in place.
                String str = dealContent(richEditor.buildEditData());
                if (!StringUtil.isEmpty(str)) {
                    noteContent = str;
                }
                if (!DeviceUtils.existSDCard()) {
                    ToastUtil.showtoast(getString(R.string.empty_sdcard));
                    return;
                }
                // 以当前时间创建一个图片的文件名
                String filename = getPhotoFileName();
                // 设置图片输出路径
                cameraPath = PHOTO_DIR + "/" + filename;
                //检测是否有该图片，没有则创建其所在目录
                File vFile = new File(cameraPath);
                // The camera app writes to this path, so its parent directory has to exist
                // beforehand.
                if (!vFile.exists()) {
                    File vDirPath = vFile.getParentFile();
                    vDirPath.mkdirs();
                }
                Uri uri = Uri.fromFile(vFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // 启动拍照
                startActivityForResult(intent, FLAG_CHOOSE_CAMERA);

                break;
            case R.id.btn_posts:
                List<SEditorData> editList = richEditor.buildEditData();
                dealEditData(editList);
                break;
            default:
                break;
        }
    }

    /**
     * Turns the editor blocks into Teletext JSON in editor order, with type 1 for text and type 2
     * for an image path. Blocks with neither text nor an image are skipped. The brief joins only
     * the text blocks, each followed by "。", so the blocks "a", an image, then "b" give "a。b。".
     * The note is then stored and the screen closed.
     */
    private void dealEditData(List<SEditorData> editList) {
        NoteDb noteDb = new NoteDb();
        JSONArray jsonArray = new JSONArray();
        String brief = "";
        for (SEditorData itemData : editList) {
            Teletext teletext = new Teletext();
            if (itemData.getInputStr() != null) {
                Log.d("RichEditor", "commit inputStr=" + itemData.getInputStr());
                teletext.setType(1);
                teletext.setContent(itemData.getInputStr());
                teletext.setImg("");
                jsonArray.put(teletext.toJson());
                brief += itemData.getInputStr() + "。";
            } else if (itemData.getImagePath() != null) {
                Log.d("RichEditor", "commit imgePath=" + itemData.getImagePath());
                teletext.setType(2);
                teletext.setContent("");
                teletext.setImg(itemData.getImagePath());
                jsonArray.put(teletext.toJson());
            }
        }
        // Times are stored as whole seconds in an int. A new note gets the same value for its
        // create and update times.
        int time = (int) (System.currentTimeMillis() / 1000);
        noteDb.setUpdateTime(time);
        noteDb.setCreateTime(time);
        noteDb.setContent(jsonArray.toString());
        // A note with no text blocks, such as one made only of images, gets this fixed placeholder
        // as its brief.
        if (StringUtil.isEmpty(brief)) {
            brief = "这次没有笔记";
        }
        noteDb.setBrief(brief);
        (new NoteDao(this)).add(noteDb);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed capture returns another result code and adds nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
                // This path was set by openCamera right before the capture started.
                richEditor.addImage(mCurrentPhotoFile.getAbsolutePath());
            }
            if (requestCode == FLAG_CHOOSE_CAMERA) {
                // Posted with the restore's delay, so a recreated screen gets its blocks back first.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        richEditor.addImage(cameraPath);
                    }
                }, 100L);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are the ones onCreate reads back when the screen is recreated.
        outState.putString("noteContent", noteContent);
        outState.putString("cameraPath", cameraPath);
    }

    /**
     * Produces the same JSON array as dealEditData but only returns it, without building a NoteDb
     * or saving anything. An empty editor gives "[]".
     */
    public String dealContent(List<SEditorData> editList) {
        JSONArray jsonArray = new JSONArray();
        String brief = "";
        for (SEditorData itemData : editList) {
            Teletext teletext = new Teletext();
            if (itemData.getInputStr() != null) {
                Log.d("RichEditor", "commit inputStr=" + itemData.getInputStr());
                teletext.setType(1);
                teletext.setContent(itemData.getInputStr());
                teletext.setImg("");
                jsonArray.put(teletext.toJson());
                brief += itemData.getInputStr() + "。";
            } else if (itemData.getImagePath() != null) {
                Log.d("RichEditor", "commit imgePath=" + itemData.getImagePath());
                teletext.setType(2);
                teletext.setContent("");
                teletext.setImg(itemData.getImagePath());
                jsonArray.put(teletext.toJson());
            }
        }
        return jsonArray.toString();
    }
}
