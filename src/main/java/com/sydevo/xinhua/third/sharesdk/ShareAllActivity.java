/*
 * Lists every platform ShareSDK reports and shares the intent's "title", "text", "thumb" and
 * "shareUrl" to the one tapped. onCreate initialises ShareSDK and builds display names in the same
 * order as arrPlatform, so a list index maps straight to a platform. share sends the parameters.
 * Its listener then shows a toast and closes the activity on completion, error or cancel.
 */
package com.sydevo.xinhua.third.sharesdk;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.BaseActivity;

import java.util.HashMap;

/**
 * 分享：列出各平台，点选后分享 title、text、thumb、shareUrl，提示结果后关闭
 */
public class ShareAllActivity extends BaseActivity
{
	private Context mContext;
	/**
	 * Indexed by list position, so it must stay in the same order as the names handed to the
	 * adapter.
	 */
	private Platform[] arrPlatform;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.third_share_all_activity);
		mContext = this;

		// Initialised before the platform list is read.
		ShareSDK.initSDK(mContext);
		arrPlatform = ShareSDK.getPlatformList();
		String[] arrName = new String[arrPlatform.length];
		for(int i = 0; i < arrPlatform.length; i++)
		{
			// 平台名小写即其显示名的字符串资源名，例如 SinaWeibo -> R.string.sinaweibo
			int iRes = getResources().getIdentifier(arrPlatform[i].getName().toLowerCase(), "string", getPackageName());
			// getIdentifier returns 0 when no such string resource exists, and the platform's own
			// name is then shown.
			arrName[i] = iRes == 0 ? arrPlatform[i].getName() : getString(iRes);
		}

		ListView lstContent = (ListView) findViewById(R.id.third_share_all_content);
		lstContent.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, arrName));
		lstContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				share(arrPlatform[index]);
			}
		});

		findViewById(R.id.third_share_all_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void share(Platform platform)
	{
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(getIntent().getStringExtra("title"));
		sp.setText(getIntent().getStringExtra("text"));
		sp.setImageUrl(getIntent().getStringExtra("thumb"));
		// "shareUrl" serves both as the title link and as the content link.
		sp.setTitleUrl(getIntent().getStringExtra("shareUrl"));
		sp.setUrl(getIntent().getStringExtra("shareUrl"));
		// The listener is set on the Platform object itself, so it replaces any listener left from
		// an earlier share on it.
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int iAction, HashMap<String, Object> res) {
				showResult(R.string.share_notice_success);
			}

			@Override
			public void onError(Platform platform, int iAction, Throwable t) {
				showResult(R.string.share_notice_fail);
			}

			@Override
			public void onCancel(Platform platform, int iAction) {
				showResult(R.string.share_notice_cancel);
			}
		});
		platform.share(sp);
	}

	private void showResult(int iRes)
	{
		// Every outcome ends this activity, so each opening allows one share attempt.
		Toast.makeText(mContext, iRes, Toast.LENGTH_SHORT).show();
		finish();
	}
}
