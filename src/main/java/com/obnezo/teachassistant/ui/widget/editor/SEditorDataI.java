/*
 * Contract for an editor: read its title and content blocks, count images, test emptiness, and
 * append images by path.
 */
package com.obnezo.teachassistant.ui.widget.editor;

import java.util.List;

public interface SEditorDataI {
    String getTitleData();

    List<SEditorData> buildEditData();

    int getImageCount();

    boolean isContentEmpty();

    void addImage(String path);

    void addImageArray(String[] paths);

    void addImageList(List<String> paths);
}
