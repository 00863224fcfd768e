/*
 * Shows a list of Bluetooth devices found by a scan and lets the user start a scan, open the
 * capture screen, or pick a listed device. onCreate inflates the layout and binds the views, then
 * init builds the list with two empty placeholder entries and registers one receiver for
 * device-found and discovery-finished broadcasts. Tapping the Bluetooth icon clears the list, then
 * either makes the phone discoverable and starts discovery or asks the user to turn Bluetooth on.
 * Each device found arrives through the receiver and is appended to the adapter's list, and the
 * receiver stays registered until onDestroy.
 */
package com.obnezo.teachassistant.ui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.log.KLog;
import com.obnezo.teachassistant.R;
import com.obnezo.teachassistant.bean.BluetoothMsg;
import com.obnezo.teachassistant.constant.Constant;
import com.obnezo.teachassistant.ui.activity.qrcode.CaptureActivity;
import com.obnezo.teachassistant.ui.adapter.BluetoothItemAdapter;
import com.obnezo.teachassistant.ui.adapter.listener.OnRecyclerViewItemClickListener;
import com.obnezo.teachassistant.ui.widget.SpaceItemDecoration;
import com.obnezo.teachassistant.util.PhoneUtil;
import com.obnezo.teachassistant.util.StringUtil;
import com.obnezo.teachassistant.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BluetoothActivity1 extends BaseActivity implements View.OnClickListener,
        XRecyclerView.LoadingListener, OnRecyclerViewItemClickListener {

    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.iv_bluetooth)
    ImageView ivBluetooth;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.bluetooth_list)
    XRecyclerView mRecyclerView;
    private BluetoothItemAdapter mAdapter;
    /**
     * Backing list handed to BluetoothItemAdapter in init; onItemClick indexes it by the clicked
     * position, so it must stay in step with what the adapter shows.
     */
    private List<BluetoothMsg> mBluetoothList;
    @Bind(R.id.rly_scanning)
    RelativeLayout rlyScanning;
    @Bind(R.id.ll_mainview)
    RelativeLayout llMainview;


    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected Constant.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth);
        // Binding must follow setContentView so the views exist, and precede init and the listener
        // calls, which dereference the bound fields.
        ButterKnife.bind(this);
        init();
        ivBluetooth.setOnClickListener(this);
        rlyScanning.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_bluetooth:

                // Clearing first removes the placeholders and earlier results, so after each tap
                // the list shows only devices found by the new scan.
                mBluetoothList.clear();
                mAdapter.notifyDataSetChanged();
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // getDefaultAdapter returns null on hardware without Bluetooth, which takes this
                // branch.
                if (bluetoothAdapter == null) {
                    // 设备不支持蓝牙
                    ToastUtil.showtoast("本机没有蓝牙设备");

                } else {
                    // 设备支持蓝牙
                    if (bluetoothAdapter.isEnabled()) {
                        //蓝牙可用
                        ToastUtil.showtoast("蓝牙可用");
                        // Requests 300 seconds of discoverability; setBluetoothDiscovering also
                        // starts discovery itself.
                        setBluetoothDiscovering(300);
                    } else {
                        //要求用户开启蓝牙
                        ToastUtil.showtoast("蓝牙");
                        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        // The enable request uses request code 0; onActivityResult only reports
                        // the outcome and starts no scan, so scanning needs another tap of the
                        // icon.
                        startActivityForResult(intent, 0);
                    }
                }

                break;
            case R.id.rly_scanning:
                readyGo(CaptureActivity.class);
                break;
        }
    }

    private void init() {
        mBluetoothList = new ArrayList<>();
        // Two empty BluetoothMsg entries fill the list before any scan; they carry no address, a
        // case onItemClick checks for.
        for (int i = 0; i < 2; i++) {
            mBluetoothList.add(new BluetoothMsg());
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new BluetoothItemAdapter(this, mBluetoothList);
        mRecyclerView.setAdapter(mAdapter);
        // Spacing of 5 dp between rows, converted to pixels for this screen's density.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(PhoneUtil.dipToPixel(5, this)));
        // With pull-to-refresh and load-more both off, the empty onRefresh and onLoadMore are not
        // expected to be called.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        //添加底部View
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.ic_connect_refresh);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The footer image gets 10 dp of space above it and 40 dp below.
        params.setMargins(0, PhoneUtil.dipToPixel(10, this), 0, PhoneUtil.dipToPixel(40, this));
        params.gravity = Gravity.CENTER;
        imageView.setLayoutParams(params);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showtoast("haha");
            }
        });
        mRecyclerView.addFootView(imageView);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        // Register the BroadcastReceiver
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(mReceiver, filter); // Don't forget to unregister during onDestroy
        IntentFilter discoveryFilter = new IntentFilter(
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(mReceiver, discoveryFilter);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(View view, int position) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        String adress = mBluetoothList.get(position).getMacAdress();
        KLog.e(TAG_LOG, "adress = " + adress);
        // Any discovery still running is stopped as soon as the user picks an entry, whether or
        // not that entry has an address.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        // The placeholder rows have no address, so there is no device to look up.
        if (!StringUtil.isEmpty(adress)) {
            bluetoothAdapter.getRemoteDevice(adress);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Decides on resultCode, not requestCode: RESULT_OK when the user turned Bluetooth on,
        // RESULT_CANCELED when refused; any other code shows nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                Toast.makeText(this, "开启成功", Toast.LENGTH_SHORT).show();
                KLog.e(TAG_LOG, "SUC requestCode = " + requestCode);
                break;
            case Activity.RESULT_CANCELED:
                Toast.makeText(this, "开启失败", Toast.LENGTH_SHORT).show();
                KLog.e(TAG_LOG, "fail requestCode = " + requestCode);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    //此方法设置蓝牙可探测 ，并且开启搜索 ，参数为可被搜索的时间。
    public boolean setBluetoothDiscovering(int time) {
        // If launching the discoverable request throws, the method logs it, returns false and does
        // not start discovery.
        try {
            Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            // The duration extra is in seconds, 300 when called from onClick.
            discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, time);
            startActivity(discoverableIntent);
        } catch (Exception e) {
            Log.i("设置蓝牙可探测错误--->", e.toString());
            return false;
        }
        // Discovery starts right after the request is launched, without waiting for the user's
        // answer; startDiscovery is asynchronous, and results reach mReceiver as ACTION_FOUND
        // broadcasts followed by ACTION_DISCOVERY_FINISHED.
        BluetoothAdapter.getDefaultAdapter().startDiscovery();
        return true;
    }


    // Create a BroadcastReceiver for ACTION_FOUND and ACTION_DISCOVERY_FINISHED
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Add the name and address to the adapter's list
                BluetoothMsg bluetoothMsg = new BluetoothMsg(device.getName(), device.getAddress());
                // No duplicate check is made, so a device reported twice during one scan appears
                // twice; the whole list is redrawn after each addition.
                mAdapter.getDataList().add(bluetoothMsg);
                mAdapter.notifyDataSetChanged();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                ToastUtil.showtoast("扫描完成");

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the two registerReceiver calls in init; since those run only from onCreate,
        // the receiver is registered exactly once per activity instance.
        unregisterReceiver(mReceiver);
    }
}
