// Part of the GalleryFinal stand-in: asks the system's picker for images, then hands the preselected photos
// plus the picked ones (at most the configured number) to the callback; a cancel reaches onHanlderFailure.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GalleryPickActivity extends Activity {

    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        GalleryFinal.OnHanlderResultCallback callback = GalleryFinal.callback;
        if (resultCode != RESULT_OK || data == null) {
            if (callback != null) {
                callback.onHanlderFailure(GalleryFinal.requestCode, "取消选择");
            }
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        FunctionConfig config = GalleryFinal.functionConfig;
        List<PhotoInfo> result = new ArrayList<>(config.getSelected());
        for (Uri uri : uris) {
            if (result.size() >= config.getMaxSize()) {
                break;
            }
            String path = toPath(uri);
            if (path != null) {
                result.add(new PhotoInfo(path));
            }
        }
        if (callback != null) {
            callback.onHanlderSuccess(GalleryFinal.requestCode, result);
        }
        finish();
    }

    /** A file uri is used as it is; a content uri is copied into the cache first. */
    private String toPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            // The library returns the media store path of the original image, but here each picked
            // content uri makes a new copy, named .jpg whatever its format, and nothing in this
            // stub deletes it.
            File file = new File(getCacheDir(), "picked-" + System.nanoTime() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
