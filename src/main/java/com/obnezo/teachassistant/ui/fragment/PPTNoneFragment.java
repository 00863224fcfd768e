/*
 * Its whole view is one centered TextView built in code, with no layout file; the message is a
 * fixed literal, not a string resource.
 */
package com.obnezo.teachassistant.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The empty view shown while no file is open on the PC.
 */
public class PPTNoneFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView empty = new TextView(getActivity());
        empty.setGravity(Gravity.CENTER);
        empty.setText("电脑上没有打开的文件，请从右侧菜单选择讲义");
        return empty;
    }
}
