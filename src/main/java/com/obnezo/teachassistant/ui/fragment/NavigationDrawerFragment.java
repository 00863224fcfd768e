/*
 * Shows the navigation drawer menu: it inflates the layout, binds six views and sends their clicks
 * through an OnClickEvent to OnClick. OnClick either opens an activity, toggles the global shake
 * flag and saves it to preferences, or runs an update check that may show a dialog. After any
 * click it calls close, which reaches whichever host activity onAttach stored. The host must be a
 * MainActivity or a BluetoothActivity.
 */
package com.obnezo.teachassistant.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gitonway.lee.niftymodaldialogeffects.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.NiftyDialogBuilder;
import com.obnezo.teachassistant.R;
import com.obnezo.teachassistant.bean.UpdateInfo;
import com.obnezo.teachassistant.runtime.PreferenceHelper;
import com.obnezo.teachassistant.runtime.RT;
import com.obnezo.teachassistant.service.UpdateService;
import com.obnezo.teachassistant.ui.activity.AboutActivity;
import com.obnezo.teachassistant.ui.activity.BluetoothActivity;
import com.obnezo.teachassistant.ui.activity.FeedBackActivity;
import com.obnezo.teachassistant.ui.activity.MainActivity;
import com.obnezo.teachassistant.ui.activity.NoteListActivity;
import com.obnezo.teachassistant.ui.listener.OnClickEvent;
import com.obnezo.teachassistant.ui.listener.TOnClick;
import com.obnezo.teachassistant.util.ToastUtil;

public class NavigationDrawerFragment extends BaseLazyFragment implements TOnClick{
  
	@Bind(R.id.rly_note)
	RelativeLayout rlyNote;
	@Bind(R.id.rly_vibrate)
	RelativeLayout rlyVibrate;
	@Bind(R.id.rly_update)
	RelativeLayout rlyUpdate;
	@Bind(R.id.rly_feedback)
	RelativeLayout rlyFeedback;
	@Bind(R.id.btn_setting_shake)
	Button btnSettingShake;
	@Bind(R.id.rly_about)
	RelativeLayout rlyAbout;
	

	/**
	 * Holds the dialog shown by checkUpdate; the dialog's button listeners read this field when
	 * clicked, so it must be assigned before show.
	 */
	NiftyDialogBuilder dialogBuilder;
	public LayoutInflater mInflater;

    private OnClickEvent onClickEvent;
	/**
	 * onAttach sets one of these two fields, depending on the host's type, and close checks both
	 * for null.
	 */
	private MainActivity mainActivity;
	private BluetoothActivity bluetoothActivity;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Tells the host that this fragment takes part in the options menu.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		// The binding must run before the listeners below are set, since the fields are null until
		// then.
		ButterKnife.bind(this, v);
		
		// A single OnClickEvent is shared by all six views and is built with this fragment as its
		// TOnClick.
		onClickEvent = new OnClickEvent(getActivity(), this);
		
		rlyNote.setOnClickListener(onClickEvent);
		rlyVibrate.setOnClickListener(onClickEvent);
		rlyUpdate.setOnClickListener(onClickEvent);
		rlyFeedback.setOnClickListener(onClickEvent);
		rlyAbout.setOnClickListener(onClickEvent);
		btnSettingShake.setOnClickListener(onClickEvent);
		// The button's selected state starts out mirroring the global shake flag.
		btnSettingShake.setSelected(RT.IsShake);
		return v;
	}
	
	@Override
	protected void init() {
	}
	
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Any host that is not a MainActivity is cast to BluetoothActivity; any other type
			// throws a ClassCastException with this message.
			if(activity instanceof  MainActivity){
				this.mainActivity = (MainActivity) activity;
			}else{
				this.bluetoothActivity = (BluetoothActivity) activity;
			}
			
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	protected void lazyLoad() {
		
	}
	
	
	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the bound views through the generated binder, which nulls the six fields.
		ButterKnife.unbind(this);
	}
	
	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.rly_note:
			this.readyGo(NoteListActivity.class);
			break;
		case R.id.btn_setting_shake:
			// Flips the global flag, refreshes the button and commits the new value under the
			// "ISSHAKE" key, so the setting survives a restart.
			RT.IsShake = !RT.IsShake;
			btnSettingShake.setSelected(RT.IsShake);
			if(RT.IsShake) {
				
			}
			PreferenceHelper.ins().storeBooleanShareData("ISSHAKE", RT.IsShake);
			PreferenceHelper.ins().commit();
			break;
		case R.id.rly_update:
			checkUpdate();
			break;
		case R.id.rly_feedback:
			this.readyGo(FeedBackActivity.class);
			break;
		case R.id.rly_about:
			this.readyGo(AboutActivity.class);
			break;

		default:
			break;
		}
		close();
	}

	/**
	 * Calls openLeftMenu on each stored host that is non-null; only one of the two is set by
	 * onAttach.
	 */
	public void close(){
		if(this.mainActivity!=null){
			this.mainActivity.openLeftMenu();
		}
		if(this.bluetoothActivity!=null) {
			this.bluetoothActivity.openLeftMenu();
		}
	}
	
	
	
	public void checkUpdate()
	{
		final boolean needUp = UpdateInfo.checkVersionCode();
		if(!(needUp))
		{
			ToastUtil.showtoast("当前是最新版本");
		}
		else
		{
			if(UpdateInfo.checkIsForce())
			{
				LinearLayout mainemptyView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_force_update, null);
				TextView tv_content = (TextView) mainemptyView.findViewById(R.id.tv_content);
				Button btn_update = (Button) mainemptyView.findViewById(R.id.btn_update);
				btn_update.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Dismisses first, then starts UpdateService with the app name, download
						// url and new version code as extras, and toasts that the download is
						// running in the background.
						dialogBuilder.dismiss();
						Intent updateIntent = new Intent(getActivity(),UpdateService.class);
						updateIntent.putExtra("titleId", R.string.app_name);
						updateIntent.putExtra("updateurl", UpdateInfo.download_url);
						updateIntent.putExtra("newversion", UpdateInfo.version_code);
						getActivity().startService(updateIntent);	
						ToastUtil.showtoast("后台下载中...");
					}
				});
				tv_content.setText(UpdateInfo.changelog);
				// Assigned before show, so the update button's listener finds a non-null builder
				// when tapped.
				dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());
				dialogBuilder
				.withDuration(700)
				.withEffect(Effectstype.Fadein)
				.isCancelableOnTouchOutside(false)
				.setCustomView(mainemptyView, getActivity())
				.isCancelable(false)
				.show();
			}
			else
			{
				LinearLayout llView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_update, null);
				// The optional dialog adds a cancel button and can be dismissed by touching
				// outside it.
				TextView tv_content = (TextView) llView.findViewById(R.id.tv_content);
				Button btn_update = (Button) llView.findViewById(R.id.btn_update);
				Button btn_cancel = (Button) llView.findViewById(R.id.btn_cancel);
				tv_content.setText(UpdateInfo.changelog);
				btn_update.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						// Starts the same download as the forced path, passing the same three
						// extras.
						Intent updateIntent = new Intent(getActivity(),UpdateService.class);
						updateIntent.putExtra("titleId", R.string.app_name);
						updateIntent.putExtra("updateurl", UpdateInfo.download_url);
						updateIntent.putExtra("newversion", UpdateInfo.version_code);
						getActivity().startService(updateIntent);	
						ToastUtil.showtoast("后台下载中...");
					}
				});
				btn_cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				});
				dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());
				dialogBuilder
				.withDuration(700)
				.withEffect(Effectstype.Fadein)
				.isCancelableOnTouchOutside(true)
				.setCustomView(llView, getActivity())
				.show();
				TextView titleView=(TextView)llView.findViewById(R.id.title);
				
				
			}
		}
	}
}
