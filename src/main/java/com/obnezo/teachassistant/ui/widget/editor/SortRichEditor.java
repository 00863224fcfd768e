/*
 * A scrollable editor that keeps its content as a vertical run of EditText and image views inside
 * one LinearLayout. addText and addImage reuse an empty text block at the end when there is one,
 * so the end never gains a second empty block. buildEditData walks the views in order and turns
 * them into SEditorData, skipping empty text.
 */
package com.obnezo.teachassistant.ui.widget.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.finalteam.galleryfinal.widget.GFImageView;

import com.obnezo.teachassistant.util.FrescoImageLoader;
import com.obnezo.teachassistant.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The note editor: text blocks and image blocks in order. It starts with one empty text block, and an empty
 * text block always follows an added image so that writing can go on below it.
 */
public class SortRichEditor extends ScrollView {

    /**
     * Only this layout's children count as content; the ScrollView holds nothing else.
     */
    private final LinearLayout blocks;

    public SortRichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        blocks = new LinearLayout(context);
        blocks.setOrientation(LinearLayout.VERTICAL);
        addView(blocks, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        blocks.addView(newText(""));
    }

    private EditText newText(String text) {
        EditText editText = new EditText(getContext());
        // Colour 0 is transparent, so the EditText's default background drawable is replaced and
        // text blocks show no box or underline.
        editText.setBackgroundColor(0);
        editText.setText(text);
        return editText;
    }

    /** The last block when it is an empty text block, else null. */
    private EditText emptyLastText() {
        // The constructor always adds a block, so there is a child at the last index here.
        View last = blocks.getChildAt(blocks.getChildCount() - 1);
        if (last instanceof EditText && ((EditText) last).getText().length() == 0) {
            return (EditText) last;
        }
        return null;
    }

    public void addText(String text) {
        // Filling the empty trailing block keeps the layout from ending in an unused empty field.
        EditText last = emptyLastText();
        if (last != null) {
            last.setText(text);
        } else {
            blocks.addView(newText(text));
        }
    }

    public void addImage(String path) {
        GFImageView image = new GFImageView(getContext(), null);
        // The path is kept in the tag so that buildEditData can read it back.
        image.setTag(path);
        image.setAdjustViewBounds(true);
        int height = PhoneUtil.dipToPixel(200, getContext());
        new FrescoImageLoader(getContext()).displayImage(null, path, image, null,
                PhoneUtil.getWindowWidth(getContext()), height);
        // When an empty text block ends the list, the image goes just before it so that block
        // stays last: [text "a", image, empty] plus one image gives [text "a", image, image,
        // empty]. Otherwise the image is appended and a new empty block follows it.
        EditText last = emptyLastText();
        blocks.addView(image, last != null ? blocks.getChildCount() - 1 : blocks.getChildCount(),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        if (last == null) {
            blocks.addView(newText(""));
        }
    }

    public void addImageList(List<String> paths) {
        for (String path : paths) {
            addImage(path);
        }
    }

    /** The blocks in order; empty text blocks are left out. */
    public List<SEditorData> buildEditData() {
        List<SEditorData> data = new ArrayList<>();
        for (int i = 0; i < blocks.getChildCount(); i++) {
            View block = blocks.getChildAt(i);
            SEditorData item = new SEditorData();
            if (block instanceof EditText) {
                String text = ((EditText) block).getText().toString();
                // Only zero-length text is skipped; text made of spaces is kept.
                if (text.length() == 0) {
                    continue;
                }
                item.setInputStr(text);
            } else {
                item.setImagePath((String) block.getTag());
            }
            data.add(item);
        }
        return data;
    }
}
