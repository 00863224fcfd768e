// Stand-in for GalleryFinal's FunctionConfig: how many photos may be picked, and which are already chosen.
package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class FunctionConfig {

    private final int maxSize;
    private final List<PhotoInfo> selected;

    private FunctionConfig(Builder builder) {
        maxSize = builder.maxSize;
        selected = new ArrayList<>(builder.selected);
    }

    int getMaxSize() {
        return maxSize;
    }

    List<PhotoInfo> getSelected() {
        return selected;
    }

    public static class Builder {
        private int maxSize = 1;
        private List<PhotoInfo> selected = new ArrayList<>();

        public Builder setMutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        /** Whether a camera is offered is up to the system's picker. */
        public Builder setEnableCamera(boolean enableCamera) {
            // The flag is ignored here, whereas GalleryFinal's builder stores it to offer a camera
            // entry in its own picker.
            return this;
        }

        public Builder setSelected(List<PhotoInfo> selected) {
            this.selected = selected;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
