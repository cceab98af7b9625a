/*
 * Logs the user in, either with a typed name and password or through a third-party platform. Both
 * paths end in loginListener. The login button starts UserLoginTask directly. A platform button
 * asks the platform for the user first and, on completion, starts UserLogin3rdTask with the
 * returned id and nickname. bLogining blocks a second attempt until a result, a platform error or
 * a cancel clears it. On success the listener fills the user singleton and saves the source, and
 * for own-account logins also the name and password. It then broadcasts the login action and
 * finishes with RESULT_OK.
 */
package com.sydevo.xinhua.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.BaseActivity;
import com.sydevo.xinhua.base.interfaces.INotifyCommon;
import com.sydevo.xinhua.user.asynctask.UserLogin3rdTask;
import com.sydevo.xinhua.user.asynctask.UserLoginTask;
import com.sydevo.xinhua.user.bean.UserInfoDataStruct;
import com.sydevo.xinhua.utils.BasicCache;
import com.sydevo.xinhua.utils.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录：账号密码登录，或经第三方平台授权后登录。成功后保存登录信息、发送登录广播并返回 RESULT_OK。
 */
public class LoginActivity extends BaseActivity {

	private Context mContext;
	private EditText etUserName;
	private EditText etUserPass;

	/** 本次登录的来源 ("self" 或平台名)，登录成功后写入缓存 */
	private String strSource = "self";
	/**
	 * Set when a login starts and cleared by the result listener or by a platform error or cancel,
	 * so requests never overlap.
	 */
	private Boolean bLogining = false;

	private INotifyCommon loginListener = new INotifyCommon() {
		@Override
		public void notifyChange(Map<String, Object> map, int resultCode) {
			bLogining = false;
			// A resultCode of 1 means a reply with code 200 was parsed; the status field in that
			// reply then decides between success and a server message.
			if (resultCode != 1) {
				Toast.makeText(mContext, "登录失败，请检查网络！", Toast.LENGTH_SHORT).show();
			} else if (Integer.parseInt(map.get("status").toString()) != 1) {
				Object message = map.get("message");
				Toast.makeText(mContext, message == null ? "登录失败！" : message.toString(), Toast.LENGTH_SHORT).show();
			} else {
				parseUserInfo(map);
				// saveLoginInfo writes strSource, so it must already hold this login's source.
				saveLoginInfo();
				Intent intent = new Intent();
				// Receivers registered for this action are told about the login.
				intent.setAction("com.sydevo.xinhua.login");
				sendBroadcast(intent);
				Toast.makeText(mContext, UserInfoDataStruct.getInstance().strNickName + ",欢迎回来", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		}
	};

	/** 第三方平台授权回调 (在主线程) */
	private PlatformActionListener platformListener = new PlatformActionListener() {
		@Override
		public void onComplete(Platform platform, int iAction, HashMap<String, Object> res) {
			// Recorded before the task starts, so that on success saveLoginInfo stores the
			// platform name.
			strSource = platform.getName();
			UserLogin3rdTask loginTask = new UserLogin3rdTask(loginListener, platform.getName(),
					String.valueOf(res.get("id")), String.valueOf(res.get("nickname")), getDeviceToken());
			loginTask.execute();
		}

		@Override
		public void onError(Platform platform, int iAction, Throwable t) {
			bLogining = false;
			Toast.makeText(mContext, "授权失败！", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(Platform platform, int iAction) {
			bLogining = false;
			Toast.makeText(mContext, "已取消授权！", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		mContext = this;
		initTitle();
		initContent();
	}

	private void initTitle() {
		ImageView imgBack = (ImageView) findViewById(R.id.app_title_activity_left_img);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		((TextView) findViewById(R.id.app_title_activity_text)).setText("用户登录");
		findViewById(R.id.app_title_activity_right_img).setVisibility(View.GONE);
	}

	private void initContent() {
		etUserName = (EditText) findViewById(R.id.login_user_name);
		etUserPass = (EditText) findViewById(R.id.login_user_pass);
		// Pre-fills the account name saved by the last own-account login.
		String strName = BasicCache.getInstance(mContext).ReadSharedPreferences(Constants.CACHE_USER_NAME);
		if (strName != null) {
			etUserName.setText(strName);
		}

		findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strName = etUserName.getText().toString().trim();
				String strPass = etUserPass.getText().toString();
				// The name is trimmed, but the password is checked and sent exactly as typed.
				if (strName.length() == 0 || strPass.length() == 0) {
					Toast.makeText(mContext, "请输入用户名和密码！", Toast.LENGTH_SHORT).show();
				} else if (!bLogining) {
					bLogining = true;
					// Reset to "self" so the source from an earlier platform attempt is not saved
					// for this login.
					strSource = "self";
					UserLoginTask loginTask = new UserLoginTask(loginListener, strName, strPass, getDeviceToken());
					loginTask.execute();
				}
			}
		});

		bindPlatform(R.id.login_user_qq, "QQ");
		bindPlatform(R.id.login_user_sina, "SinaWeibo");
		bindPlatform(R.id.login_user_tt, "TencentWeibo");
		bindPlatform(R.id.login_user_wechat, "Wechat");
	}

	/** 第三方登录按钮：授权并取用户信息 */
	private void bindPlatform(int iViewId, final String strPlatform) {
		findViewById(iViewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!bLogining) {
					bLogining = true;
					Platform platform = ShareSDK.getPlatform(mContext, strPlatform);
					platform.setPlatformActionListener(platformListener);
					// The outcome comes back through platformListener, which either starts the
					// server login or clears bLogining.
					platform.showUser(null);
				}
			}
		});
	}

	private String getDeviceToken() {
		// BasicCache returns an empty string when no token is stored.
		return BasicCache.getInstance(mContext).ReadSharedPreferences(Constants.CACHE_USER_TOKEN);
	}

	/** 与 MainActivity.parseUserInfo 相同 */
	private void parseUserInfo(Map<String, Object> mUserInfo) {
		// Fills the singleton with the id and token first, then with the profile fields from the
		// same reply map.
		UserInfoDataStruct userInfo = UserInfoDataStruct.getInstance();
		userInfo.loginUser(Integer.parseInt(mUserInfo.get("userid").toString()), mUserInfo.get("logintoken").toString());
		userInfo.setUserInfo(mUserInfo.get("source").toString(), mUserInfo.get("nickname").toString(),
				mUserInfo.get("realname").toString(), mUserInfo.get("phone").toString(),
				mUserInfo.get("email").toString(), mUserInfo.get("avatar").toString(), mUserInfo.get("sex").toString());
	}

	/** 记下登录方式，供下次启动自动登录 */
	private void saveLoginInfo() {
		BasicCache basicCache = BasicCache.getInstance(mContext);
		basicCache.WriteSharedPreferences(Constants.CACHE_USER_SOURCE, strSource);
		// Only own-account logins keep the name and password; platform logins keep just the
		// source.
		if (strSource.equals("self")) {
			basicCache.WriteSharedPreferences(Constants.CACHE_USER_NAME, etUserName.getText().toString().trim());
			basicCache.WriteSharedPreferences(Constants.CACHE_USER_PASS, etUserPass.getText().toString());
		}
	}
}
