/*
 * Shows the logged-in user's nickname, avatar and profile rows, all read from the user singleton,
 * and offers logout. initView builds the screen once in onCreate and adds one inflated row per
 * field through addDetailItem. logout clears the singleton and the stored password, broadcasts the
 * logout action and closes the screen.
 */
package com.sydevo.xinhua.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.BaseActivity;
import com.sydevo.xinhua.XinHuaApplication;
import com.sydevo.xinhua.user.bean.UserInfoDataStruct;
import com.sydevo.xinhua.utils.BasicCache;
import com.sydevo.xinhua.utils.Constants;

/**
 * 用户中心：当前用户的昵称、头像和资料，可退出登录。
 */
public class UserCenterActivity extends BaseActivity {

	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_activity);
		mContext = this;
		initView();
	}

	private void initView() {
		findViewById(R.id.user_center_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		UserInfoDataStruct userInfo = UserInfoDataStruct.getInstance();
		((TextView) findViewById(R.id.user_center_nickname)).setText(userInfo.strNickName);

		// The default head image is shown while loading, for an empty URL and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_center_default_head).showImageForEmptyUri(R.drawable.user_center_default_head)
				.showImageOnFail(R.drawable.user_center_default_head).cacheInMemory(true).cacheOnDisc(true).build();
		XinHuaApplication.imageLoader.displayImage(userInfo.strUserHead, (ImageView) findViewById(R.id.user_center_head_img), options);

		LinearLayout linearDetail = (LinearLayout) findViewById(R.id.user_center_detail);
		addDetailItem(linearDetail, "真实姓名", userInfo.strRealName);
		addDetailItem(linearDetail, "性        别", userInfo.strSex);
		addDetailItem(linearDetail, "手        机", userInfo.strPhone);
		addDetailItem(linearDetail, "邮        箱", userInfo.strEmail);
		// An own-account login shows a fixed local label; a platform login shows the platform
		// name.
		addDetailItem(linearDetail, "登录方式", "self".equals(userInfo.strSource) ? "本站账号" : userInfo.strSource);

		findViewById(R.id.user_center_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		});
	}

	private void addDetailItem(LinearLayout linearDetail, String strKey, String strValue) {
		// Passing false uses the parent for layout params without attaching the row, so the
		// addView call below adds it exactly once.
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.user_center_detail_item, linearDetail, false);
		((TextView) itemView.findViewById(R.id.user_center_detail_item_key)).setText(strKey);
		((TextView) itemView.findViewById(R.id.user_center_detail_item_value)).setText(
				strValue == null || strValue.length() == 0 ? "未填写" : strValue);
		linearDetail.addView(itemView);
	}

	/** 退出登录：清除用户和保存的密码，通知右侧菜单并关闭 */
	private void logout() {
		UserInfoDataStruct.getInstance().logoutUser();
		BasicCache basicCache = BasicCache.getInstance(mContext);
		// Only the password is blanked; the saved name and source stay, so the login form can
		// still pre-fill the name.
		basicCache.WriteSharedPreferences(Constants.CACHE_USER_PASS, "");

		Intent intent = new Intent();
		intent.setAction("com.sydevo.xinhua.logout");
		sendBroadcast(intent);

		Toast.makeText(mContext, "已退出登录", Toast.LENGTH_SHORT).show();
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
