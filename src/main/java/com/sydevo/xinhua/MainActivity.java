/*
 * Hosts the app's main screen: a content frame whose fragment showPage swaps, a title bar, and a
 * right-side sliding menu. onCreate builds the menu, then the content view and title, then starts
 * automatic login, push registration and a version check, all asynchronous. Login results come
 * back through loginListener, which stores the user in the UserInfoDataStruct singleton and sends
 * the "com.sydevo.xinhua.login" broadcast. The push token is cached in BasicCache under
 * CACHE_USER_TOKEN and uploaded. autoLogin runs before startPush, so it reads the token cached on
 * an earlier run. iCurrentPage, popupWindow and exitTime are shared between menu, popup and
 * back-key handling.
 */
package com.sydevo.xinhua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.smtt.sdk.QbSdk;
import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.asynctask.GetVersionTask;
import com.sydevo.xinhua.base.activity.SubPageContentActivity2;
import com.sydevo.xinhua.base.asynctask.UploadTokenTask;
import com.sydevo.xinhua.base.bean.SubChannelDataStruct;
import com.sydevo.xinhua.base.fragment.FirstLevelFragment;
import com.sydevo.xinhua.base.fragment.SubPageContentFragment;
import com.sydevo.xinhua.base.interfaces.INotifyCommon;
import com.sydevo.xinhua.gov.fragment.GovMainContainerFragment;
import com.sydevo.xinhua.people.fragment.PeopleMainFragment;
import com.sydevo.xinhua.user.asynctask.UserLogin3rdTask;
import com.sydevo.xinhua.user.asynctask.UserLoginTask;
import com.sydevo.xinhua.user.bean.UserInfoDataStruct;
import com.sydevo.xinhua.utils.BasicCache;
import com.sydevo.xinhua.utils.Constants;
import com.sydevo.xinhua.utils.UpdateManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends SlidingFragmentActivity {
	/**
	 * Created fresh on first launch; after recreation it is looked up from the fragment manager
	 * instead, so a second menu fragment is not added on top of the restored one.
	 */
	private Fragment mRightMenuFrag; // 右侧Fragment菜单
	private SlidingMenu smRightMenu; // 菜单控制

	private Context mContext;

	private PopupWindow popupWindow;

	private TextView tvTitle;

	/**
	 * Starts at 0 because onCreate installs the index page. showPage compares against it, so
	 * choosing the page already shown only toggles the menu.
	 */
	private int iCurrentPage = 0; // 记录当前是哪一个页面

	private long exitTime = 0; // 退出判断

	/**
	 * Receives GetVersionTask's result. Only resultCode 1 opens the update dialog, and its map
	 * must hold version, url, description and force.
	 */
	private INotifyCommon notifyVersion = new INotifyCommon() {
		@Override
		public void notifyChange(Map<String, Object> mData, int resultCode) {
			if (resultCode == 1) {
				showUpdateDialog(mData);
			}
		}
	};

	/**
	 * Shared by UserLoginTask and UserLogin3rdTask. The status value is parsed as an int; only
	 * status 1 stores the user, broadcasts and greets, and any other status is ignored.
	 */
	private INotifyCommon loginListener = new INotifyCommon() {
		@Override
		public void notifyChange(Map<String, Object> map, int resultCode) {
			if (resultCode == 1) {
				// 此处需要解析用户信息，获取用户名称等
				int iStatus = Integer.parseInt(map.get("status").toString());
				if (iStatus == 1) {
					// 此处需要判断的是是否登录成功
					parseUserInfo(map);
					// Read after parseUserInfo, so the greeting uses the nickname just stored.
					UserInfoDataStruct userInfo = UserInfoDataStruct
							.getInstance();
					// 此处通知当前的右侧菜单改变信息
					sendLoginBroadcast();
					Toast.makeText(mContext,
							userInfo.strNickName + ",欢迎回来", 1000).show();
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initMenuContent runs before setContentView so the behind view and menu fragment are
		// in place, and initTitle runs after it because findViewById only finds the title views
		// once the content view is set.
		super.onCreate(savedInstanceState);
		// Kept so the anonymous listeners and tasks can reach this activity; the popup handlers
		// also cast it back to Activity.
		mContext = this;

		XGPushConfig.enableDebug(this.getApplicationContext(), true);

		// Registering here lets AppManager.AppExit, called from onKeyDown, close this activity
		// along with the others it tracks.
		AppManager.getAppManager().addActivity(this);

		initMenuContent(savedInstanceState, XinHuaApplication.SCREEN_HEIGHT);
		setContentView(R.layout.content_frame);

		// The start page is an IndexPageContentFragment built with the screen height. Returning to
		// page 0 through showPage installs a SubPageContentFragment built with the screen width
		// instead.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(
						R.id.content_frame,
						IndexPageContentFragment.newInstance(
								XinHuaApplication.SCREEN_HEIGHT, Constants.CHANNEL_ID_INDEX, 0))
				.commit();

		// Must run before autoLogin, because startLogin may call ShareSDK.getPlatform; onDestroy
		// pairs it with stopSDK.
		ShareSDK.initSDK(getApplicationContext());

		initTitle();

		// 自动登录
		autoLogin();

		// 启动推送服务
		startPush();

		// 版本检测
		checkVersion();
		
		QbSdk.preInit(this,null);
	}

	/**
	 * 版本检测
	 */
	private void checkVersion() {
		// Runs asynchronously; the outcome arrives later through notifyVersion.
		GetVersionTask versionTask = new GetVersionTask(notifyVersion);
		versionTask.execute();
	}

	private void showUpdateDialog(Map<String, Object> mData) {
		String strVersion = mData.get("version").toString();
		String strUrl = mData.get("url").toString();
		String strDesc = mData.get("description").toString();
		// force is parsed as an int and passed to UpdateManager with a trailing 0. Any exception
		// from checkUpdate is discarded, so a failed update check leaves the screen running.
		int iForce = Integer.parseInt(mData.get("force").toString());
		UpdateManager manager = new UpdateManager(mContext, strVersion, strUrl,
				strDesc, iForce, 0);
		try {
			manager.checkUpdate();
		} catch (Exception e) {

		}
	}

	/**
	 * Builds the popup and wires its four entries, but does not display it.
	 */
	protected void initPopuptWindow() {
		// 获取自定义布局文件popup_left_menu.xml的视图
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.popup_left_menu, null, false);
		// 创建PopupWindow实例，宽度自适应，高度填满
		popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// 设置动画效果 ,R.style.AnimationFade 是自定义的一个动画效果
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		// 触摸弹出视图时关闭popupwindow
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the touch continue to the child views, so their click
				// listeners still fire. Nulling the field lets getPopupWindow build a new popup
				// next time.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
		// 跳转到图片新闻
		ViewGroup vgPic = (ViewGroup) popupWindow_view
				.findViewById(R.id.left_menu_pic);
		ViewGroup vgSubject = (ViewGroup) popupWindow_view
				.findViewById(R.id.left_menu_topic);
		ViewGroup vgVote = (ViewGroup) popupWindow_view
				.findViewById(R.id.left_menu_vote);
		ViewGroup vgHome = (ViewGroup) popupWindow_view
				.findViewById(R.id.left_menu_main);
		// 返回主页
		vgHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// Each of the three entries builds the same one-entry channel list. Arrays.deepToString on
		// a one-element array holding null yields "[null]", so the extra resembles "[{title=图片,
		// data=[null]}]", with key order left to HashMap.
		vgPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 此处计划跳转到图片新闻
				popupWindow.dismiss();
				List<Map<String, Object>> lChannelInfo = new ArrayList<Map<String, Object>>();
				// 增加本地测试数据，试用
				Map<String, Object> mData = new HashMap<String, Object>();
				SubChannelDataStruct[] sItem1 = new SubChannelDataStruct[1];
				mData.put("title", "图片");
				mData.put("data", Arrays.deepToString(sItem1));
				lChannelInfo.add(mData);

				String strData = lChannelInfo.toString();
				Intent intent = new Intent();
				
				intent.setClass(mContext, SubPageContentActivity2.class);
				intent.putExtra("title", "图片");
				intent.putExtra("data", strData);
				// The cast holds because mContext is this activity.
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		// 跳转专题
		vgSubject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 此次计划跳转专题
				popupWindow.dismiss();
				List<Map<String, Object>> lChannelInfo = new ArrayList<Map<String, Object>>();
				// 增加本地测试数据，试用
				Map<String, Object> mData = new HashMap<String, Object>();
				SubChannelDataStruct[] sItem1 = new SubChannelDataStruct[1];
				mData.put("title", "专题");
				mData.put("data", Arrays.deepToString(sItem1));
				lChannelInfo.add(mData);

				String strData = lChannelInfo.toString();
				Intent intent = new Intent();
				intent.setClass(mContext, SubPageContentActivity2.class);
				intent.putExtra("title", "专题");
				intent.putExtra("data", strData);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		// 跳转投票
		vgVote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 此处计划跳转投票
				popupWindow.dismiss();
				List<Map<String, Object>> lChannelInfo = new ArrayList<Map<String, Object>>();
				// 增加本地测试数据，试用
				Map<String, Object> mData = new HashMap<String, Object>();
				SubChannelDataStruct[] sItem1 = new SubChannelDataStruct[1];
				mData.put("title", "投票");
				mData.put("data", Arrays.deepToString(sItem1));
				lChannelInfo.add(mData);

				String strData = lChannelInfo.toString();
				Intent intent = new Intent();
				intent.setClass(mContext, SubPageContentActivity2.class);
				intent.putExtra("title", "投票");
				intent.putExtra("data", strData);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
	}

	/**
	 * If a popup exists it is dismissed, otherwise one is built; the field stays set after a
	 * dismiss here.
	 */
	private void getPopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}

	/**
	 * 初始化右侧菜单内容
	 * 
	 * @param savedInstanceState
	 */
	private void initMenuContent(Bundle savedInstanceState, int iHeight) {

		// The behind view must be set before the menu fragment is placed into menu_frame_two,
		// which lives in that layout.
		setBehindContentView(R.layout.main_index_right_menu_content);
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			mRightMenuFrag = new MainIndexRightMenuFragment();
			t.replace(R.id.menu_frame_two, mRightMenuFrag);
			t.commit();
		} else {
			mRightMenuFrag = this
					.getSupportFragmentManager().findFragmentById(
							R.id.menu_frame_two);
		}
		smRightMenu = getSlidingMenu();
		// 阴影的设置与否
		smRightMenu.setShadowWidth(40);
		smRightMenu.setShadowDrawable(R.drawable.shadow);
		smRightMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		smRightMenu.setFadeDegree(0.35f);
		smRightMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		getSlidingMenu().setBackgroundColor(
				getResources().getColor(R.color.app_leftmenu_bg_color));
		// 侧边栏菜单选择
		getSlidingMenu().setMode(SlidingMenu.RIGHT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	}

	/**
	 * The last setTouchModeAbove call wins, so the menu ends in margin mode even though FULLSCREEN
	 * is set first.
	 */
	private void initRightMenuContent() {
		setBehindContentView(R.layout.main_index_right_menu_content);
		getSlidingMenu().setMode(SlidingMenu.RIGHT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
        getSlidingMenu().setShadowDrawable(R.drawable.shadow);
        getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	}

	/**
	 * 初始化抬头
	 */
	private void initTitle() {
		// 左侧图标
		ImageView imgLeftTitle = (ImageView) this
				.findViewById(R.id.app_title_left_img);
		imgLeftTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		imgLeftTitle.setImageResource(R.drawable.home_mean);
		imgLeftTitle.setVisibility(View.GONE);

		// 右侧图标
		ImageView imgRightTitle = (ImageView) this
				.findViewById(R.id.app_title_right_img);
		imgRightTitle.setVisibility(View.VISIBLE);
		imgRightTitle.setImageResource(R.drawable.home_user);
		// smRightMenu is already set here because initMenuContent runs before initTitle in
		// onCreate.
		imgRightTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				smRightMenu.toggle();
			}
		});

		tvTitle = (TextView) findViewById(R.id.app_title_text);
		tvTitle.setText("大美南雄");
		// 设置标题栏最小高度
		RelativeLayout relTitle = (RelativeLayout) findViewById(R.id.app_title_content);
		// The minimum height is 100 pixels, not density-scaled.
		relTitle.setMinimumHeight(100);
	}

	/**
	 * 页面切换
	 * 
	 * @param iIndex
	 */
	public void showPage(int iIndex, String strTitle) {
		// The menu toggles for every call, including a repeat of the current page or an index
		// outside 0 to 8. For example, showPage(2, "政务") while on page 0 toggles the menu, sets
		// iCurrentPage to 2, sets the title and installs GovMainContainerFragment; a second
		// identical call only toggles.
		smRightMenu.toggle();// 右侧菜单切换
		switch (iIndex) { // 页面切换
		case 0:// 首页
			if (iCurrentPage != 0) {
				// 先切换实现
				iCurrentPage = 0;
				tvTitle.setText(strTitle);

				getSupportFragmentManager()
						.beginTransaction()
						.replace(
								R.id.content_frame,
								SubPageContentFragment.newInstance(
										XinHuaApplication.SCREEN_WIDTH, 1,
										Constants.CHANNEL_ID_INDEX, 0)).commit();
			}
			break;
		case 1:// 本地，异类
			if (iCurrentPage != 1) {
				// 先切换实现
				iCurrentPage = 1;
				tvTitle.setText(strTitle);
				// 此处模拟整体的数据
				showLocalNewsPage();
			}
			break;
		case 2:// 政务
			if (iCurrentPage != 2) {
				// 先切换实现
				iCurrentPage = 2;
				tvTitle.setText(strTitle);
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.content_frame, new GovMainContainerFragment()).commit();
			}
			break;
		case 3:// 民声
			if (iCurrentPage != 3) {
				// 先切换实现
				iCurrentPage = 3;
				tvTitle.setText(strTitle);
				getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new PeopleMainFragment())
						.commit();
			}
			break;
		// Cases 4 to 8 update only iCurrentPage and the title; the content frame keeps whatever
		// fragment it held.
		case 4:
			if (iCurrentPage != 4) {
				// 先切换实现
				iCurrentPage = 4;
				tvTitle.setText(strTitle);
			}
			break;
		case 5:
			if (iCurrentPage != 5) {
				// 先切换实现
				iCurrentPage = 5;
				tvTitle.setText(strTitle);
			}
			break;
		case 6:
			if (iCurrentPage != 6) {
				// 先切换实现
				iCurrentPage = 6;
				tvTitle.setText(strTitle);
			}
			break;
		case 7:
			if (iCurrentPage != 7) {
				// 先切换实现
				iCurrentPage = 7;
				tvTitle.setText(strTitle);
			}
			break;
		case 8:
			if (iCurrentPage != 8) {
				// 先切换实现
				iCurrentPage = 8;
				tvTitle.setText(strTitle);
			}
			break;
		}
	}

	/**
	 * 本地新闻页面
	 */
	private void showLocalNewsPage() {
		// Three channel entries are built. The first holds three nulls, so its data is "[null,
		// null, null]". The other two hold SubChannelDataStruct objects whose text comes from that
		// class's toString. FirstLevelFragment receives the whole list as one string.
		List<Map<String, Object>> lChannelInfo = new ArrayList<Map<String, Object>>();
		// 增加本地测试数据，试用
		Map<String, Object> mData = new HashMap<String, Object>();
		SubChannelDataStruct[] sItem1 = new SubChannelDataStruct[3];
		mData.put("title", "测试1");
		mData.put("data", Arrays.deepToString(sItem1));
		lChannelInfo.add(mData);

		Map<String, Object> mData1 = new HashMap<String, Object>();
		SubChannelDataStruct[] sItem2 = new SubChannelDataStruct[1];
		sItem2[0] = new SubChannelDataStruct("测试2", 1, Constants.CHANNEL_ID_GOV_OPEN_1);
		mData1.put("title", "测试2");
		mData1.put("data", Arrays.deepToString(sItem2));
		lChannelInfo.add(mData1);

		Map<String, Object> mData2 = new HashMap<String, Object>();
		SubChannelDataStruct[] sItem3 = new SubChannelDataStruct[2];
		sItem3[0] = new SubChannelDataStruct("测试2", 1, Constants.CHANNEL_ID_GOV_OPEN_1);
		sItem3[1] = new SubChannelDataStruct("测试2", 0, "http://www.baidu.com");
		mData2.put("title", "测试2");
		mData2.put("data", Arrays.deepToString(sItem3));
		lChannelInfo.add(mData2);

		String strData = lChannelInfo.toString();

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, FirstLevelFragment.newInstance(strData, 0)).commit();
	}

	/**
	 * 处理返回键：关闭菜单或再按一次退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 如果当前显示了菜单，则关闭菜单
			if (smRightMenu.isMenuShowing()) {
				smRightMenu.toggle();
			} else {
				// Two back presses within 2000 ms exit the app. For example, a press at 10,000 ms
				// with exitTime 0 shows the hint and stores 10,000; a press at 11,500 ms is 1,500
				// ms later and exits, while one at 12,500 ms shows the hint again.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					AppManager.getAppManager().AppExit();
				}
			}
			// Returning true consumes the key, so the default back action never closes the
			// activity directly.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 自动登录
	 */
	private void autoLogin() {
		BasicCache basicCache = BasicCache.getInstance(mContext);
		String strSource = basicCache
				.ReadSharedPreferences(Constants.CACHE_USER_SOURCE);
		String strUserName = basicCache
				.ReadSharedPreferences(Constants.CACHE_USER_NAME);
		String strUserPass = basicCache
				.ReadSharedPreferences(Constants.CACHE_USER_PASS);
		// This token is whatever uploadToken cached on an earlier run, since startPush is called
		// after this.
		String strToken = basicCache.ReadSharedPreferences(Constants.CACHE_USER_TOKEN);
		// 开始登录
		startLogin(strSource, strUserName, strUserPass, strToken);
	}

	/**
	 * 开始登录
	 * 
	 * @param strUserName
	 * @param strUserPass
	 */
	private void startLogin(String strUserSource, String strUserName,
			String strUserPass, String strToken) {
		// A missing or empty source means no stored login, so nothing runs.
		if (strUserSource == null || strUserSource.length() == 0) {
			// 此处不进行处理
		} else {
			// "self" logins need a non-empty name and password; if either is absent, no task
			// starts.
			if (strUserSource.equals("self")) {
				// 通过普通方式登录
				if (strUserName == null || strUserName.length() == 0) {

				} else {
					if (strUserPass == null || strUserPass.length() == 0) {

					} else {
						UserLoginTask userLoginTask = new UserLoginTask(
								loginListener, strUserName, strUserPass, strToken);
						userLoginTask.execute();
					}
				}
			} else if (strUserSource.equals("WeChat")) {
				//微信
				BasicCache basicCache = BasicCache
						.getInstance(mContext);
				String strOpenId = basicCache
						.ReadSharedPreferences(Constants.CACHE_WECHAT_OPENID);
				// WeChat logins take the open id from the cache and send an empty nickname.
				startLogin3rd(strOpenId, "WeChat", "", strToken);
			} else {
				// Any other source is treated as a ShareSDK platform name. Login proceeds only if
				// the platform exists and isValid, using the id and name stored in that platform's
				// database.
				Platform platform = ShareSDK.getPlatform(mContext, strUserSource);
				if (platform != null && platform.isValid()) {
					String strUserId = platform.getDb().getUserId();
					String strPlatformUserName = platform.getDb().getUserName();
					startLogin3rd(strUserId, platform.getName(), strPlatformUserName, strToken);
				}
			}
		}
	}

	/**
	 * 三方登录
	 * 
	 * @param strUserId
	 * @param strPlatform
	 * @param strUserNick
	 * @param strToken
	 */
	private void startLogin3rd(String strUserId, String strPlatform,
			String strUserNick, String strToken) {
		// The task takes the platform before the user id, the reverse of this method's parameter
		// order.
		UserLogin3rdTask userLoginTask = new UserLogin3rdTask(loginListener,
				strPlatform, strUserId, strUserNick, strToken);
		userLoginTask.execute();
	}

	/**
	 * 解析用户信息
	 * 
	 * @param mUserInfo
	 */
	private void parseUserInfo(Map<String, Object> mUserInfo) {
		// 对各种参数信息进行解析
		String strRealName = mUserInfo.get("realname").toString();
		// Every key must be present, since each value is read with toString.
		String strNickName = mUserInfo.get("nickname").toString();
		String strPhone = mUserInfo.get("phone").toString();
		String strEmail = mUserInfo.get("email").toString();
		String strUserId = mUserInfo.get("userid").toString();
		String strUserToken = mUserInfo.get("logintoken").toString();
		String strUserHead = mUserInfo.get("avatar").toString();
		String strUserSex = mUserInfo.get("sex").toString();
		String strSource = mUserInfo.get("source").toString();
		// 将信息设置到缓存区
		UserInfoDataStruct userInfo = UserInfoDataStruct.getInstance();
		// userid must parse as an int, or NumberFormatException stops the call before setUserInfo
		// runs.
		userInfo.loginUser(Integer.parseInt(strUserId), strUserToken);
		userInfo.setUserInfo(strSource, strNickName, strRealName, strPhone,
				strEmail, strUserHead, strUserSex);
	}

	/**
	 * 发送广播
	 */
	private void sendLoginBroadcast() {
		Intent intent = new Intent();
		// Components listening for this action learn that login finished after the singleton is
		// already filled.
		intent.setAction("com.sydevo.xinhua.login");

		sendBroadcast(intent);
	}

	private void startPush() {
		Context context = getApplicationContext();
		// onFail is empty, so a failed registration leaves the previously cached token in place.
		XGPushManager.registerPush(context, new XGIOperateCallback() {

			@Override
			public void onFail(Object data, int errCode, String msg) {

			}

			@Override
			public void onSuccess(Object token, int flag) {
				uploadToken(token.toString());
			}
		});
	}

	private void uploadToken(String strToken) {
		BasicCache basicCache = BasicCache.getInstance(mContext);

		// The token is cached before the upload so the next autoLogin can send it even if the
		// upload fails.
		basicCache.WriteSharedPreferences(Constants.CACHE_USER_TOKEN, strToken);

		// A null listener means the upload result is not reported back.
		UploadTokenTask uploadTask = new UploadTokenTask(null, strToken);
		uploadTask.execute();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Makes later getIntent calls return the newest intent rather than the one that first
		// created the activity.
		setIntent(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK();
	}
}
