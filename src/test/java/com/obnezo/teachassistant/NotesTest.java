/*
 * Checks the note screens against the app's note database. Notes are written straight through
 * NoteDao with chosen timestamps, and the screens are built with Robolectric. Assertions read back
 * either the editor's blocks or the saved rows. Helpers walk view trees for edit blocks and number
 * pickers, set the list's month through its popup, press long, and run the camera flow across a
 * recreation of the screen. The add test and the edit test share that camera flow.
 */
package com.obnezo.teachassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.obnezo.teachassistant.bean.NoteDb;
import com.obnezo.teachassistant.bean.Teletext;
import com.obnezo.teachassistant.ui.activity.AddNoteActivity;
import com.obnezo.teachassistant.ui.activity.EditNoteActivity;
import com.obnezo.teachassistant.ui.activity.MainActivity;
import com.obnezo.teachassistant.ui.activity.NoteListActivity;
import com.obnezo.teachassistant.ui.db.dao.NoteDao;
import com.obnezo.teachassistant.ui.widget.editor.SEditorData;
import com.obnezo.teachassistant.ui.widget.editor.SortRichEditor;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NotesTest extends AppTestBase {

    /**
     * Collects EditTexts depth-first in tree order, so index 0 is the first text block and the
     * last entry is the last one. The children of an EditText are not searched.
     */
    private static List<EditText> textBlocks(View view) {
        List<EditText> found = new ArrayList<>();
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(textBlocks(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Stores a note with a single text block of type 1. The brief is the text followed by 。, in
     * the same form as briefs the editor saves: for example, text 本月 gives the brief 本月。.
     */
    private NoteDb note(String text, long ms) {
        Teletext block = new Teletext();
        block.setType(1);
        block.setContent(text);
        NoteDb note = new NoteDb();
        note.setContent(new JSONArray().put(block.toJson()).toString());
        note.setBrief(text + "。");
        // Times are kept as whole seconds in an int, so the milliseconds are cut off. For example,
        // 1,700,000,000,999 ms is stored as 1,700,000,000.
        note.setCreateTime((int) (ms / 1000));
        note.setUpdateTime((int) (ms / 1000));
        new NoteDao(app).add(note);
        return note;
    }

    private static long monthsAgo(int months) {
        Calendar day = Calendar.getInstance();
        // Setting day 15 before stepping back keeps the result inside the intended month. Starting
        // from the 31st and going back one month would otherwise be clamped to a shorter month's
        // last day. The time of day is kept as it is.
        day.set(Calendar.DAY_OF_MONTH, 15);
        day.add(Calendar.MONTH, -months);
        return day.getTimeInMillis();
    }

    @Test
    public void addsANoteWithTwoTextBlocksAndAPickedImage() throws Exception {
        AddNoteActivity add = Robolectric.buildActivity(AddNoteActivity.class).setup().get();
        SortRichEditor editor = (SortRichEditor) add.findViewById(R.id.richEditor);
        // The first text block of the new editor gets "a" before the image is added.
        textBlocks(editor).get(0).setText("a");

        // iv_photo starts an in-between activity, which in turn asks for ACTION_GET_CONTENT. The
        // test follows into it and answers that request with a file uri to a fresh JPEG.
        click(add.findViewById(R.id.iv_photo));
        Activity gallery = follow(add);
        ShadowActivity.IntentForResult pick = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File image = picture(app.getCacheDir());
        shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // After the image, the last block is the text block that follows it. Writing "b" there
        // makes three content entries in the order text, image, text. That puts the image path at
        // index 1 and gives the brief "a。b。".
        List<EditText> blocks = textBlocks(editor);
        blocks.get(blocks.size() - 1).setText("b");

        click(add.findViewById(R.id.btn_posts));
        List<NoteDb> saved = new NoteDao(app).queryForAll();
        assertEquals(1, saved.size());
        assertEquals("a。b。", saved.get(0).getBrief());
        JSONArray content = new JSONArray(saved.get(0).getContent());
        assertEquals(3, content.length());
        assertEquals(image.getAbsolutePath(), content.getJSONObject(1).getString("img"));
    }

    /** Opens the camera from the editor, lets the system recreate the screen meanwhile, and hands back the photo. */
    private static <T extends Activity> T photoAfterRecreation(ActivityController<T> screen) {
        // The output uri is read from the camera intent before recreate, which throws away the
        // activity that launched the camera. The result then lands on the new instance, which must
        // still place the photo at the path chosen before. The 200 ms idle lets the posted image
        // insertion run. The caller has typed text first, so the editor must hold two blocks, with
        // the photo second.
        click(screen.get().findViewById(R.id.iv_camera));
        ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertFalse(output.getLastPathSegment().contains(":"));
        screen.recreate();
        shadowOf(screen.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        List<SEditorData> blocks = ((SortRichEditor) screen.get().findViewById(R.id.richEditor)).buildEditData();
        assertEquals(2, blocks.size());
        assertEquals(output.getPath(), blocks.get(1).getImagePath());
        return screen.get();
    }

    @Test
    public void aCameraResultAddsThePhotoToTheEditorAndNoSdCardSaysSo() throws Exception {
        AddNoteActivity add = Robolectric.buildActivity(AddNoteActivity.class).setup().get();
        // With storage removed, the camera button only shows the toast and starts nothing for a
        // result.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(add.findViewById(R.id.iv_camera));
        assertEquals("没有找到SD卡", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivityForResult());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(add.findViewById(R.id.iv_camera));
        ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
        // The result carries no data, so the photo is expected at the path the app chose itself.
        // An editor with no typed text ends up with one block, the image, whose path ends in .jpg.
        shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        List<SEditorData> blocks = ((SortRichEditor) add.findViewById(R.id.richEditor)).buildEditData();
        assertEquals(1, blocks.size());
        assertTrue(blocks.get(0).getImagePath().endsWith(".jpg"));

        // A second, separate screen has text typed in before the camera is used, for the
        // recreation case.
        ActivityController<AddNoteActivity> again = Robolectric.buildActivity(AddNoteActivity.class).setup();
        textBlocks(again.get().findViewById(R.id.richEditor)).get(0).setText("照片前");
        photoAfterRecreation(again);
    }

    @Test
    public void listShowsAMonthsNotesAndThePickerChangesTheMonth() throws Exception {
        // One note this month and one three months ago. The list opens on the current month, so it
        // shows one item.
        note("本月", System.currentTimeMillis());
        note("三个月前", monthsAgo(3));
        NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        RecyclerView notes = (RecyclerView) list.findViewById(R.id.note_list);
        assertEquals(1, notes.getAdapter().getItemCount());

        pickMonth(list, monthsAgo(3));
        assertEquals(1, notes.getAdapter().getItemCount());
        assertNotNull(withText(notes, "三个月前。"));
        // Opening the note and cancelling the editor must leave the list on the month that was
        // picked, with the same note still shown.
        click(notes.findViewHolderForAdapterPosition(0).itemView);
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(withText(notes, "三个月前。"));

        // Two months ago has no notes, so the list's empty text appears instead.
        pickMonth(list, monthsAgo(2));
        assertNotNull(withText(list.getWindow().getDecorView(), "暂无笔记内容"));
    }

    /**
     * Relies on the first NumberPicker in the popup being the year and the second the month. The
     * month picker is 1-based, so Calendar's 0-based MONTH gets +1: a Calendar month of 0 selects
     * 1.
     */
    private static void pickMonth(NoteListActivity list, long when) {
        click(list.findViewById(R.id.btn_chose_date));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(when);
        List<NumberPicker> pickers = new ArrayList<>();
        ViewGroup root = (ViewGroup) popup.getContentView();
        collect(root, pickers);
        pickers.get(0).setValue(day.get(Calendar.YEAR));
        pickers.get(1).setValue(day.get(Calendar.MONTH) + 1);
        click(withText(root, "确定"));
    }

    /**
     * Gathers NumberPickers depth-first, so their order follows the popup layout. A picker's own
     * children are not searched.
     */
    private static void collect(View view, List<NumberPicker> pickers) {
        if (view instanceof NumberPicker) {
            pickers.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), pickers);
            }
        }
    }

    @Test
    public void tappingANoteOpensItAndSavingUpdatesItButKeepsItsCreateTime() throws Exception {
        Calendar monthStart = Calendar.getInstance();
        // The start of this month at 00:00:00. The milliseconds are left as they are, but dividing
        // by 1000 drops them, as note does, so written equals the stored createTime.
        monthStart.set(Calendar.DAY_OF_MONTH, 1);
        monthStart.set(Calendar.HOUR_OF_DAY, 0);
        monthStart.set(Calendar.MINUTE, 0);
        monthStart.set(Calendar.SECOND, 0);
        int written = (int) (monthStart.getTimeInMillis() / 1000);
        note("原来的", monthStart.getTimeInMillis());
        NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        RecyclerView notes = (RecyclerView) list.findViewById(R.id.note_list);
        click(notes.findViewHolderForAdapterPosition(0).itemView);
        // The edit screen is built from the intent the list started, which carries the tapped
        // note.
        ActivityController<EditNoteActivity> screen = Robolectric.buildActivity(EditNoteActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        // 200 ms of looper time lets the editor load the note's blocks before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        SortRichEditor editor = (SortRichEditor) screen.get().findViewById(R.id.richEditor);
        EditText block = textBlocks(editor).get(0);
        assertEquals("原来的", block.getText().toString());
        block.setText("改过的");
        // The photo flow runs across a recreation, so the saved content holds the changed text
        // plus the photo, two entries. createTime must survive the edit.
        EditNoteActivity edit = photoAfterRecreation(screen);
        click(edit.findViewById(R.id.btn_posts));
        NoteDb saved = new NoteDao(app).queryForAll().get(0);
        assertEquals("改过的。", saved.getBrief());
        assertEquals(2, new JSONArray(saved.getContent()).length());
        assertEquals(written, saved.getCreateTime());
    }

    /** A finger held on the view past the long-press timeout, then lifted. */
    private static void pressLong(View view) {
        // Both events share the same down time. Holding the view past the long-press timeout plus
        // 300 ms on the paused clock lets the pending long-press callback fire before the finger
        // lifts.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 300));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    @Test
    public void longPressShowsOnlyTheDeleteDialogAndDeleteRemovesTheNote() throws Exception {
        note("要删的", System.currentTimeMillis());
        NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        RecyclerView notes = (RecyclerView) list.findViewById(R.id.note_list);
        pressLong(notes.findViewHolderForAdapterPosition(0).itemView);
        // A long press must not also open the note in the editor.
        assertNull(shadowOf(list).getNextStartedActivity());
        tapInDialog("删除");
        assertEquals(0, notes.getAdapter().getItemCount());
        assertEquals(0, new NoteDao(app).queryForAll().size());
    }

    @Test
    public void rightDrawerNoteOpensTodaysNoteOrANewOne() throws Exception {
        // With no note today, btn_note starts AddNoteActivity. Once a note for today exists, it
        // starts EditNoteActivity with that note as the parcelable NoteDb extra.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.btn_note));
        assertEquals(AddNoteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        note("今天的", System.currentTimeMillis());
        click(main.findViewById(R.id.btn_note));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(EditNoteActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("今天的。", ((NoteDb) open.getParcelableExtra("NoteDb")).getBrief());
    }
}
