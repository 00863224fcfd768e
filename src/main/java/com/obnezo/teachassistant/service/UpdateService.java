/*
 * Started service that downloads an update APK into the download folder and offers it for install.
 * onStartCommand reads the URL and version from the intent, posts an ongoing progress notification
 * and starts a worker thread. The worker streams the file through downloadUpdateFile, which keeps
 * that notification updated, and then sends one message to updateHandler. The handler checks the
 * APK and its signatures against the installed app, opens the installer on success or shows a
 * failure notice otherwise, and stops the service. The static isDownloading flag blocks a second
 * download while one runs, and the worker clears it when it finishes.
 */
package com.obnezo.teachassistant.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.obnezo.teachassistant.R;
import com.obnezo.teachassistant.runtime.RT;
import com.obnezo.teachassistant.util.PackageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class UpdateService extends Service{
	
	private final String TAG = UpdateService.class.getSimpleName();
    String appname = "授课助手";
	private SharedPreferences UpdateServicesp;
	private int titleId = 0;
	private String updateurl;
	private String newversion;

	// 定义全局变量
	private File updateDir = null;
	private File updateFile = null;
	
	// 通知栏相关
	private NotificationManager updateNotificationManager = null;
	private Notification updateNotification = null;

	// 通知队里的定义
	private Intent updateIntent = null;
	private PendingIntent updatePendingIntent = null;

	/**
	 * Static, so every instance shares it; set in onStartCommand and cleared in the worker's
	 * finally block.
	 */
	private static boolean isDownloading = false;

	private static final int DOWNLOAD_COMPLETE = 0;
	private static final int DOWNLOAD_FAIL = 1;

	public static boolean isDownloading() {
		return isDownloading;
	}

	/**
	 * True only when the archive parses, declares this app's package name and has at least one
	 * signature, and its signature array equals the installed one element by element, in order. A
	 * missing installed package also yields false.
	 */
	private boolean hasMatchingSignature(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return archive.signatures != null && archive.signatures.length > 0
					&& installed.signatures != null
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	RemoteViews contentView;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			titleId = intent.getIntExtra("titleId", 0);
			updateurl=intent.getStringExtra("updateurl");
			newversion=intent.getStringExtra("newversion");

			// updateDir and updateFile are set only when external storage is mounted and no download
			// runs; otherwise they keep their previous values, null on first start. The file name is
			// the package name + "." + newversion + ".apk".
			if (!isDownloading && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				updateDir = new File(RT.defaultDownLoad, "");
				updateFile = new File(updateDir.getPath(), getPackageName() + "." + newversion + ".apk");
			}

			this.updateNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

			// A repeat start while downloading only shows a toast; the running download keeps its
			// updateFile.
			if (!isDownloading) {
				isDownloading = true;

				UpdateService.this.updateIntent = new Intent("");
				UpdateService.this.updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0,
						UpdateService.this.updateIntent, 0);
				// 设置通知栏显示内容
				updateNotification = new Notification.Builder(UpdateService.this).setTicker("开始下载")
						.setSmallIcon(R.mipmap.ic_launcher)
						.setContentTitle(appname)
						.setContentText("0%")
						.setContentIntent(updatePendingIntent).build();

				// The ongoing flag keeps the progress notification from being swiped away while
				// the download runs.
				updateNotification.flags = Notification.FLAG_ONGOING_EVENT;

				// Every notification here uses id 1, so each notify replaces the one shown before.
				updateNotificationManager.notify(1, updateNotification);

				contentView = new RemoteViews(getPackageName(), R.layout.notificationupdate);
				contentView.setTextViewText(R.id.tvnow, "正在下载...");
				contentView.setTextViewText(R.id.tvjingdu, "0%");
				contentView.setProgressBar(R.id.progress_horizontal, 100, 0, false);
				// The custom view is attached after the first notify, so it appears from the first
				// progress update on.
				updateNotification.contentView = contentView;

				// 开启一个新的线程下载
				new Thread(new updateRunnable()).start();
			} else {
				Toast.makeText(this, "正在下载...", Toast.LENGTH_SHORT).show();

			}

		}
		return super.onStartCommand(intent, flags, startId);

	}

	public class updateRunnable implements Runnable {
		/**
		 * The message is obtained when the runnable is created, on the thread that calls
		 * onStartCommand, and the worker fills it in.
		 */
		Message message = updateHandler.obtainMessage();

		public void run() {
			message.what = DOWNLOAD_COMPLETE;
			try {
				// If updateDir or updateFile was never set, the resulting exception goes to the
				// catch below and DOWNLOAD_FAIL is sent.
				if (!updateDir.exists()) {
					updateDir.mkdirs();
				}
				if (!updateFile.exists()) {
					updateFile.createNewFile();
				}

				long downloadSize = downloadUpdateFile(updateurl, updateFile);
				// Zero bytes counts as failure, the same as an exception.
				if (downloadSize > 0) {
					// 下载成功
					updateHandler.sendMessage(message);

				} else {
					message.what = DOWNLOAD_FAIL;
					// 下载失败
					updateHandler.sendMessage(message);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				message.what = DOWNLOAD_FAIL;
				// 下载失败
				updateHandler.sendMessage(message);

			} finally {
				// Cleared whether or not the download succeeded, so a later start can begin a new
				// one.
				isDownloading = false;
			}

		}
	}

	/**
	 * 下载函数
	 * 
	 * @return 为下载文件大小
	 * @throws Exception
	 */
	public long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {
		// Streams the URL into saveFile, overwriting it, and returns the number of bytes written.
		// Timeouts are 10 s to connect and 20 s per read.
		int downloadCount = 0;
		int currentSize = 0;
		long totalSize = 0;
		HttpURLConnection httpConnection = null;
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			URL url = new URL(downloadUrl);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
			if (currentSize > 0) {

				httpConnection.setRequestProperty("RANGE", "bytes=" + currentSize + "-");

			}
			httpConnection.setConnectTimeout(10000);
			httpConnection.setReadTimeout(20000);



			// HttpURLConnection reports -1 when the server sends no length, which turns off the
			// progress updates below.
			int updateTotalSize = httpConnection.getContentLength();

			// Only 404 is turned into an exception here; for other error codes from 400 up,
			// getInputStream throws an IOException itself.
			if (httpConnection.getResponseCode() == 404) {
				throw new Exception("fail!");
			}

			is = httpConnection.getInputStream();
			fos = new FileOutputStream(saveFile, false);
			byte buffer[] = new byte[4096];
			int readsize = 0;

			while ((readsize = is.read(buffer)) > 0) {
				fos.write(buffer, 0, readsize);
				totalSize += readsize;
				// 为了防止频繁的通知导致应用吃紧，百分比增加时才通知一次

				// Without a content length there is no percentage to show.
				if (updateTotalSize > 0 && (downloadCount == 0 || (int) (totalSize * 100 / updateTotalSize) - 1 > downloadCount)) {
					downloadCount++;

					contentView.setProgressBar(R.id.progress_horizontal, 100, downloadCount, false);

					contentView.setTextViewText(R.id.tvjingdu, (int) (totalSize * 100 / updateTotalSize) + "%");

					updateNotificationManager.notify(1, updateNotification);
				}
			}
		} finally {
			// The connection is disconnected before the streams close, and everything is released
			// even when the download throws.
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
		return totalSize;
	}

	/**
	 * Created on the thread that constructs the service, so handleMessage runs there and not on
	 * the worker.
	 */
	private Handler updateHandler = new Handler() {
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_COMPLETE:
				// 点击安装PendingIntent
				Boolean iswanzheng=PackageUtil.getUninatllApkInfo(UpdateService.this, UpdateService.this.updateFile.toString())
						&& hasMatchingSignature(UpdateService.this.updateFile);
				if(iswanzheng){

					Uri uri = Uri.fromFile(updateFile);
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
					updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0, installIntent, 0);
					updateNotification = new Notification.Builder(UpdateService.this)
							.setSmallIcon(R.mipmap.ic_launcher)
							.setContentTitle(appname)
							.setContentText("下载完成,点击安装。")
							.setContentIntent(updatePendingIntent)
							.build();
					updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
					updateNotification.defaults = Notification.DEFAULT_SOUND;

					updateNotificationManager.notify(1,updateNotification);

					// Besides the notification, the installer opens at once;
					// FLAG_ACTIVITY_NEW_TASK is needed because a service has no task of its own.
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_VIEW);
					String type = "application/vnd.android.package-archive";

					intent.setDataAndType(Uri.fromFile(updateFile), type);
					startActivity(intent);
				}else{
					// Reuses the updatePendingIntent created in onStartCommand.
					updateNotification = new Notification.Builder(UpdateService.this)
							.setSmallIcon(R.mipmap.ic_launcher)
							.setContentTitle(appname)
							.setContentText("下载失败,可能是网络 不好。")
							.setContentIntent(updatePendingIntent)
							.build();
					updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
					updateNotificationManager.notify(1,updateNotification);

					Toast.makeText(UpdateService.this, "下载包不完整，请重新下载...", Toast.LENGTH_SHORT).show();
				}



				// Stops the service once a result is shown, whatever the verification outcome.
				UpdateService.this.stopSelf();
				break;
			case DOWNLOAD_FAIL:
				// 下载失败
				updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
				updateNotificationManager.notify(1, updateNotification);
				UpdateService.this.stopSelf();
				break;

			default:
				UpdateService.this.stopSelf();
				break;
			}
		}
	};
}
