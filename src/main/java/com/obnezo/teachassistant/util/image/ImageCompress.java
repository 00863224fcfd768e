/*
 * A fluent, single-use compressor. get() makes a new instance; load, putGear and
 * setCompressListener set its fields; launch() runs compress() and reports either the output file
 * or the IOException to the listener. compress() reads only the image bounds first, picks a
 * power-of-two sample size, decodes once at that size and writes a new file into the cache.
 */
package com.obnezo.teachassistant.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decodes an image file smaller for the gear (1: at most 640 px a side, otherwise 1280) and writes it as a
 * JPEG into the app's cache. launch() works on the calling thread, so the listener has run when it returns.
 */
public class ImageCompress {

    private final Context context;
    private File file;
    /**
     * Defaults to 3. Only the value 1 changes anything, so every other value behaves like the
     * default.
     */
    private int gear = 3;
    private OnCompressListener listener;

    private ImageCompress(Context context) {
        this.context = context;
    }

    public static ImageCompress get(Context context) {
        return new ImageCompress(context);
    }

    /**
     * Must be called before launch(), since compress() reads this file.
     */
    public ImageCompress load(File file) {
        this.file = file;
        return this;
    }

    public ImageCompress putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public ImageCompress setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        try {
            File out = compress();
            if (listener != null) {
                listener.onSuccess(out);
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    private File compress() throws IOException {
        int maxSide = gear == 1 ? 640 : 1280;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        // A file that BitmapFactory cannot read leaves the bounds at zero or below and is rejected
        // here.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + file);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits. With gear 3 (limit 1280), a 4000 by
        // 3000 image tries 1, 2 and 4 and stops at 4, decoding to about 1000 by 750.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + file);
        }
        // nanoTime in the name gives each call its own file; earlier outputs are not removed here.
        File out = new File(context.getCacheDir(), "compress-" + System.nanoTime() + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            // JPEG quality is 60 for gear 1 and 75 otherwise.
            bitmap.compress(Bitmap.CompressFormat.JPEG, gear == 1 ? 60 : 75, stream);
        } finally {
            stream.close();
        }
        return out;
    }
}
