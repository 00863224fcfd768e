/*
 * Lists the notes of one month in a vertical list and lets the user pick another month, open a
 * note for editing, or delete a note with a long press. onCreate binds the views, sends clicks
 * through OnClickEvent to OnClick, labels the date button and calls init, which builds the adapter
 * and loads the current month. The rows shown live in the adapter's data list. mNoteList only
 * holds the latest query result, which is copied into that list on start, after a date pick and
 * after returning from EditNoteActivity. An empty-state view from VaryViewHelperController covers
 * the list when the loaded month has no notes.
 */
package com.obnezo.teachassistant.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.log.DLOG;
import com.gitonway.lee.niftymodaldialogeffects.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.NiftyDialogBuilder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.loading.VaryViewHelperController;
import com.obnezo.teachassistant.R;
import com.obnezo.teachassistant.bean.NoteDb;
import com.obnezo.teachassistant.constant.Constant;
import com.obnezo.teachassistant.ui.adapter.NoteAdapter;
import com.obnezo.teachassistant.ui.adapter.listener.OnRecyclerViewItemClickListener;
import com.obnezo.teachassistant.ui.adapter.listener.OnRecyclerViewItemLongClickListener;
import com.obnezo.teachassistant.ui.db.dao.NoteDao;
import com.obnezo.teachassistant.ui.listener.OnClickEvent;
import com.obnezo.teachassistant.ui.listener.TOnClick;
import com.obnezo.teachassistant.ui.widget.NoteDatePicker;
import com.obnezo.teachassistant.ui.widget.RecycleViewDivider;
import com.obnezo.teachassistant.util.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NoteListActivity extends BaseActivity implements TOnClick, XRecyclerView.LoadingListener, OnRecyclerViewItemClickListener, OnRecyclerViewItemLongClickListener {


    @Bind(R.id.note_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.btn_chose_date)
    Button btnChoseDate;
    private NoteAdapter mAdapter;
    private List<NoteDb> mNoteList;
    NoteDao noteDao;

    private OnClickEvent onClickEvent;

    VaryViewHelperController mVaryViewHelperController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_note);
        // Binding has to come first, because the click listeners below use ivBack and
        // btnChoseDate.
        ButterKnife.bind(this);
        onClickEvent = new OnClickEvent(this, this);
        ivBack.setOnClickListener(onClickEvent);
        btnChoseDate.setOnClickListener(onClickEvent);
        // onActivityResult later parses this text with getLongFromyyyyMMdd, so it has to begin
        // with the yyyy年MM月 pattern; otherwise that reload queries with -1.
        btnChoseDate.setText(TimeUtil.formatDate(System.currentTimeMillis()));
        // The DAO must exist before init, because init queries it straight away.
        noteDao = new NoteDao(this);
        init();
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
                onBackPressed();
                break;
            case R.id.btn_chose_date:
                showDateDialog();
                break;
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    private void init() {
        mNoteList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new NoteAdapter(this, mNoteList);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mAdapter.setOnRecyclerViewItemLongClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.divide_gray_color)));
        // The current time is formatted by TimeUtil.formattoDate and parsed back to the first
        // second of its month. For example, 2020年05月 on a device in UTC+8 gives 1588262400.
        mNoteList = noteDao.queryBuilderByTime(
                getLongFromyyyyMMdd(
                        TimeUtil.formattoDate(
                                System.currentTimeMillis())));
        mAdapter.getDataList().addAll(mNoteList);
        mAdapter.notifyDataSetChanged();

        // The controller must be created before any toggleShowEmpty call, which throws while it is
        // null.
        mVaryViewHelperController = new VaryViewHelperController(mRecyclerView);
        // At start the empty state is only ever switched on. Switching it off happens only after a
        // date pick or a return from the editor.
        if (mNoteList.size() < 1) {
            toggleShowEmpty(true, "暂无笔记内容", null);
        }
    }

    /**
     * Opens a month picker limited to 1990–2050, with today preselected. Confirming a pick puts
     * its text on the button and reloads the list for that month.
     */
    public void showDateDialog() {
        NoteDatePicker pickerPopWin = new NoteDatePicker.Builder(this, new NoteDatePicker.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, String dateDesc) {
                btnChoseDate.setText(dateDesc);
                // The picked text is queried directly, so the button and the list always show the
                // same month.
                mNoteList = noteDao.queryBuilderByTime(getLongFromyyyyMMdd(dateDesc));
                mAdapter.getDataList().clear();
                mAdapter.getDataList().addAll(mNoteList);
                mAdapter.notifyDataSetChanged();

                if (mNoteList.size() < 1) {
                    toggleShowEmpty(true, "暂无笔记内容", null);
                } else {
                    toggleShowEmpty(false, "暂无笔记内容", null);
                }
            }
        }).btnTextSize(16).viewTextSize(25).colorCancel(Color.parseColor("#999999"))
                .colorConfirm(Color.parseColor("#009900")).minYear(1990).maxYear(2050)
                .dateChose(TimeUtil.formatDate(System.currentTimeMillis()))
                .build();
        // These lines only log today's month value and how TimeUtil formats it; they do not affect
        // the picker.
        Long time = System.currentTimeMillis();
        String date = TimeUtil.formatDate(time);
        long oo = getLongFromyyyyMMdd(date);
        DLOG.e(TAG_LOG, "time = " + time + " date = " + date + " oo = " + oo + " pp = " + TimeUtil.formatNoteTime(oo));
        pickerPopWin.showPopWin(this);
    }


    /**
     * Parses the leading yyyy年MM月 text in Locale.CHINA and returns the start of that month in
     * local time, in epoch seconds cast to int. Text that does not parse prints the exception and
     * returns -1.
     */
    public static int getLongFromyyyyMMdd(String date) {
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
        Date dst = null;
        try {
            dst = mFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (dst != null)
            return (int) (dst.getTime() / 1000);
        return -1;
    }

    /**
     * Request code for EditNoteActivity. onActivityResult reloads the list only for this code.
     */
    public static final int requestcode = 1100;

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("NoteDb", mAdapter.getDataList().get(position));
        readyGoForResult(EditNoteActivity.class, requestcode, bundle);
    }

    /**
     * A true toggle shows msg, with an optional click listener, in place of the list; false puts
     * the list back.
     */
    protected void toggleShowEmpty(boolean toggle, String msg, View.OnClickListener onClickListener) {
        if (null == mVaryViewHelperController) {
            throw new IllegalArgumentException("You must return a right target view for loading");
        }
        if (toggle) {
            mVaryViewHelperController.showEmpty(msg, onClickListener);
        } else {
            mVaryViewHelperController.restore();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload runs for any resultCode, including a cancelled edit.
        switch (requestCode) {
            case requestcode:
                // Reloads the month that the button shows, as a pick does.
                mNoteList = noteDao.queryBuilderByTime(
                        getLongFromyyyyMMdd(btnChoseDate.getText().toString()));
                mAdapter.getDataList().clear();
                mAdapter.getDataList().addAll(mNoteList);
                mAdapter.notifyDataSetChanged();
                toggleShowEmpty(mNoteList.size() < 1, "暂无笔记内容", null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        showDeleteDialog(position);
    }

    public LayoutInflater mInflater;

    /**
     * Builds a custom delete dialog for the row at position. The button listeners read
     * dialogBuilder only when clicked, which is after it is assigned below.
     */
    public void showDeleteDialog(final int position) {
        mInflater = LayoutInflater.from(this);
        LinearLayout convertView = (LinearLayout) mInflater.inflate(R.layout.dialog_delete_note, null);
        TextView view1 = (TextView) convertView.findViewById(R.id.title);
        Button btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
        Button btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBuilder.dismiss();
                // The note is read from the adapter list before it is removed, so the database
                // delete and the list removal affect the same entry.
                noteDao.delete(mAdapter.getDataList().get(position));
                mAdapter.getDataList().remove(position);
                mAdapter.notifyDataSetChanged();
                // Only the empty case is handled here, because a deletion can make the list empty
                // but never fills it.
                if (mAdapter.getDataList().isEmpty()) {
                    toggleShowEmpty(true, "暂无笔记内容", null);
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBuilder.dismiss();
            }
        });

        // The dialog fades in over 700 ms and closes on a touch outside, which also leaves the
        // note in place.
        dialogBuilder = NiftyDialogBuilder.getInstance(this);
        dialogBuilder
                .withDuration(700)
                .withEffect(Effectstype.Fadein)
                .isCancelableOnTouchOutside(true)
                .setCustomView(convertView, this)
                .show();
    }
}
