// Stand-in for GalleryFinal's CoreConfig.
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {

    private final Context context;
    private final ImageLoader imageLoader;

    private CoreConfig(Builder builder) {
        context = builder.context;
        imageLoader = builder.imageLoader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    Context getContext() {
        return context;
    }

    public static class Builder {
        private final Context context;
        private final ImageLoader imageLoader;

        /** The theme is the system picker's own, so the given ThemeConfig is not needed here. */
        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
            this.imageLoader = imageLoader;
        }

        /** Each openGalleryMuti call brings its own FunctionConfig. */
        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            // The given config is dropped here, whereas GalleryFinal's builder stores it as the
            // default for later calls.
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
