/*
 * A plain value holder for one editor block. SortRichEditor.buildEditData fills it with either the
 * typed text or the image path read from the view's tag.
 */
package com.obnezo.teachassistant.ui.widget.editor;

/**
 * One block of the editor: text (inputStr) or an image (imagePath); the other is null.
 */
public class SEditorData {

    private String inputStr;
    private String imagePath;

    public String getInputStr() {
        return inputStr;
    }

    public void setInputStr(String inputStr) {
        this.inputStr = inputStr;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
