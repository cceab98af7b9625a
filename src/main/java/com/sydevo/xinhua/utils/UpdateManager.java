/*
 * Runs an in-app update. checkUpdate shows a prompt with the version and description, and its
 * confirm button opens a non-cancelable progress dialog. It then starts a background thread that
 * downloads the APK from strUrl into the cache directory. Progress and completion are posted back
 * to the main looper through mHandler; the completion step dismisses the dialog and then either
 * launches the package installer or shows a failure toast. The dialog and progress-bar fields are
 * shared between the UI thread and the download thread, so they must be set before the thread
 * starts.
 */
package com.sydevo.xinhua.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sydevo.nanxiong.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：提示对话框（强制更新不可取消）、带进度的下载、安装
 */
public class UpdateManager {
	private Context mContext;
	private String strVersion;
	private String strUrl;
	private String strDesc;
	private Boolean bForce;

	private Dialog downloadDialog;
	private ProgressBar pbProgress;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context mContext, String strVersion, String strUrl, String strDesc, int iForce,
			int iShowType) {
		this.mContext = mContext;
		this.strVersion = strVersion;
		this.strUrl = strUrl;
		this.strDesc = strDesc;
		// Only the value 1 makes the update forced; any other value lets the user dismiss or
		// postpone the prompt.
		this.bForce = (iForce == 1);
	}

	/**
	 * 显示更新提示
	 */
	public void checkUpdate() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("发现新版本：" + strVersion);
		builder.setMessage(strDesc);
		builder.setCancelable(!bForce);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		if (!bForce) {
			builder.setNegativeButton("以后再说", null);
		}
		builder.show();
	}

	private void showDownloadDialog() {
		View vProgress = LayoutInflater.from(mContext).inflate(R.layout.utils_update_progress, null);
		pbProgress = (ProgressBar) vProgress.findViewById(R.id.update_progress);
		downloadDialog = new AlertDialog.Builder(mContext).setTitle("正在下载").setView(vProgress)
				.setCancelable(false).create();
		downloadDialog.show();
		// The dialog and bar fields are assigned before this thread starts, so the runnables it
		// posts later find them set.
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadApk();
			}
		}).start();
	}

	private void downloadApk() {
		File apkFile = new File(mContext.getCacheDir(), mContext.getString(R.string.app_file_name));
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
			int iLength = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apkFile);
			byte[] buffer = new byte[4096];
			int iCount = 0;
			int iRead;
			while ((iRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, iRead);
				iCount += iRead;
				// The long multiply keeps the sum from overflowing int past about 21 MB. For
				// example, 500,000 of 2,000,000 bytes gives 25. An unknown length (-1) keeps the
				// bar at 0.
				final int iProgress = iLength > 0 ? (int) (iCount * 100L / iLength) : 0;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						pbProgress.setProgress(iProgress);
					}
				});
			}
			out.close();
			in.close();
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					downloadDialog.dismiss();
					installApk(apkFile);
				}
			});
		} catch (Exception e) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					downloadDialog.dismiss();
					Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private void installApk(File apkFile) {
		Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// NEW_TASK lets a non-activity context start the installer, and the read grant lets the
		// installer open the FileProvider URI of the private cache file.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		mContext.startActivity(intent);
	}
}
