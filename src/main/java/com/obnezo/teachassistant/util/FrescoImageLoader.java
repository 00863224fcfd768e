/*
 * Adapts GalleryFinal's ImageLoader to Fresco. The first instance in the process initializes
 * Fresco with a heap pool and downsampling. Each displayImage call builds a Drawee hierarchy and a
 * controller for the file, puts the top drawable into the view and attaches it. The holder is
 * remembered per view, so a later call for the same view detaches the earlier one first.
 */
package com.obnezo.teachassistant.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.memory.HeapPoolFactory;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * GalleryFinal's image loader through Fresco: shows the image file at the path in the view, decoded down to
 * about the given size, and the default drawable until it is there (or when it cannot be read).
 */
public class FrescoImageLoader implements ImageLoader {

    /**
     * Guarded by the class lock in the constructor, so Fresco.initialize runs once even when
     * several loaders are created at the same time.
     */
    private static boolean initialized = false;
    /** The holder each view shows now; a new image for the view lets the old one go. */
    private static final Map<GFImageView, DraweeHolder<GenericDraweeHierarchy>> HOLDERS = new WeakHashMap<>();

    private final Context context;

    public FrescoImageLoader(Context context) {
        // The application context is kept, so loaders and the Fresco setup do not hold on to an
        // activity.
        this.context = context.getApplicationContext();
        synchronized (FrescoImageLoader.class) {
            if (!initialized) {
                initialized = true;
                Fresco.initialize(this.context, ImagePipelineConfig.newBuilder(this.context)
                        .setPoolFactory(new HeapPoolFactory())
                        .setDownsampleEnabled(true)
                        .build());
            }
        }
    }

    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable,
                             int width, int height) {
        // Detaches the holder from an earlier call on this view, which stops its controller now
        // that the view will no longer show it.
        DraweeHolder<GenericDraweeHierarchy> old = HOLDERS.remove(imageView);
        if (old != null) {
            old.onDetach();
        }
        // No fade, and the caller's default drawable is used both while loading and on failure; it
        // may be null, as SortRichEditor passes.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(0)
                .setPlaceholderImage(defaultDrawable)
                .setFailureImage(defaultDrawable)
                .build();
        DraweeHolder<GenericDraweeHierarchy> holder = DraweeHolder.create(hierarchy, context);
        // Width and height are raised to at least 1 so that a zero or negative size never reaches
        // ResizeOptions; the decode is scaled down toward that size.
        holder.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(path)))
                        .setResizeOptions(new ResizeOptions(Math.max(width, 1), Math.max(height, 1)))
                        .build())
                .build());
        imageView.setImageDrawable(holder.getTopLevelDrawable());
        HOLDERS.put(imageView, holder);
        // onAttach starts the request. It comes after the drawable is set and the holder stored,
        // so the view shows the placeholder at once and a later call can find this holder.
        holder.onAttach();
    }
}
