/*
 * Shows the home screen's right-hand menu as a full activity: a header with the user's avatar and
 * nickname, a weather line, and a four-row list that opens SearchActivity, CollectActivity,
 * FeedbackActivity and SystemSettingActivity. onCreate registers a receiver for the login and
 * logout actions and then builds the views. The header is redrawn from the UserInfoDataStruct
 * singleton on each matching broadcast and on a non-cancelled return from the login screen.
 * Weather is fetched asynchronously, and the callback keeps the result for the weather tap and in
 * a shared application field. The receiver is released in finish or onDestroy, whichever runs
 * first.
 */
package com.sydevo.xinhua;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.right.activity.FeedbackActivity;
import com.sydevo.xinhua.base.activity.SearchActivity;
import com.sydevo.xinhua.right.activity.CollectActivity;
import com.sydevo.xinhua.right.activity.SystemSettingActivity;
import com.sydevo.xinhua.user.activity.LoginActivity;
import com.sydevo.xinhua.user.activity.UserCenterActivity;
import com.sydevo.xinhua.user.bean.UserInfoDataStruct;
import com.sydevo.xinhua.weather.activity.SmartWeatherActivity;
import com.sydevo.xinhua.weather.asynctask.GetSmartWeatherTodayTask;
import com.sydevo.xinhua.weather.bean.TodayWeatherDataStruct;
import com.sydevo.xinhua.weather.interfaces.INotifySmartWeatherToday;

/**
 * 首页右菜单
 */
public class MainIndexRightMenuActivity extends BaseActivity implements View.OnClickListener {

    private View rootView;
    private ImageView imgClose;
    private Context mContext;
    private ImageView mUserPhoto;
    private TextView tvUserName;
    private UpdateUserStateReceiver updateUserReceiver;

    // 天气
    private TextView tvWeather;
    /**
     * Last weather item delivered with resultCode 1; it stays null until the task reports, so a
     * tap on the weather line before then passes a null "today" extra.
     */
    private TodayWeatherDataStruct todayItem;

    /**
     * Callback from GetSmartWeatherTodayTask. Only resultCode 1 with a non-null item updates the
     * view; any other code or a null item leaves both the previous text and todayItem unchanged.
     */
    private INotifySmartWeatherToday notifyWeather = new INotifySmartWeatherToday() {
	@Override
	public void notifyChange(TodayWeatherDataStruct wItem, int resultCode) {
	    if (resultCode == 1 && wItem != null) {
		renderRightWeatherView(wItem);
	    }
	}
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);
	setContentView(R.layout.main_index_right_menu_layout);

	// Must be set before initReceiver and initView, which use it for registration, intents and the
	// Activity casts.
	mContext = this;

	initReceiver();
	initView();
    }

    private void initView() {
	// initTitle must run first, because initContent and renderUserLoginState write to the TextView
	// and ImageView fields it looks up.
	initTitle();
	initContent();
	renderUserLoginState();
    }

    private void initTitle() {
	mUserPhoto = (ImageView) findViewById(R.id.right_menu_user_photo);
	tvUserName = (TextView) findViewById(R.id.right_menu_user_name);
	imgClose = (ImageView) findViewById(R.id.user_center_back);

	imgClose.setOnClickListener(this);
	mUserPhoto.setOnClickListener(this);
	tvUserName.setOnClickListener(this);

	// 天气
	tvWeather = (TextView) findViewById(R.id.main_index_right_menu_weather_value);
	tvWeather.setOnClickListener(this);
    }

    private void initContent() {
	loadWeather();
	lodListItems();
    }

    @Override
    public void onClick(View view) {

	// Views are matched by identity against the fields set in initTitle. Closing uses the mirror
	// of the slide animations used when opening screens.
	if (view == imgClose) {
	    finish();
	    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	} else if (view == mUserPhoto) {
	    UserInfoDataStruct userInfo = UserInfoDataStruct.getInstance();
	    // Not logged in opens login with request code 0, which onActivityResult matches to redraw
	    // the header. Logged in opens the user center without expecting a result.
	    if (!userInfo.isLogin()) {
		Intent intent = new Intent();
		intent.setClass(mContext, LoginActivity.class);
		startActivityForResult(intent, 0);

		((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	    } else {
		Intent intent = new Intent();
		intent.setClass(mContext, UserCenterActivity.class);
		startActivity(intent);

		((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	    }
	} else if (view == tvWeather) {
	    Intent intent = new Intent();
	    intent.setClass(mContext, SmartWeatherActivity.class);

    	    // Null if the weather task has not yet delivered a successful result.
    	    intent.putExtra("today", todayItem);
    	    startActivity(intent);
    
    	    ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
    }

    /**
     * Rows are added in the order the click handler's positions expect, so adding, removing or
     * reordering an item means changing both places.
     */
    public void lodListItems() {
	SampleAdapter adapter = new SampleAdapter(mContext);
	adapter.add(new SampleItem("搜        索", R.drawable.sub_4_trans_search));
	adapter.add(new SampleItem("我的收藏", R.drawable.user_center_collect));
	adapter.add(new SampleItem("报        料", R.drawable.user_center_baoliao));
	adapter.add(new SampleItem("设        置", R.drawable.user_center_setup));

	ListView lstView = (ListView) findViewById(R.id.main_index_right_menu_layout_menu_content);
	lstView.setAdapter(adapter);

	lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {

		// 0 opens search, 1 collect, 2 feedback and 3 settings; any other index falls through and
		// does nothing.
		switch (index) {
		case 0:
		    Intent intent = new Intent();
		    intent.setClass(mContext, SearchActivity.class);
		    startActivity(intent);

		    ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

		    break;
		case 1:
		    intent = new Intent();
		    intent.setClass(mContext, CollectActivity.class);
		    startActivity(intent);

		    ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

		    break;
		case 2:
		    intent = new Intent();
		    intent.setClass(mContext, FeedbackActivity.class);
		    startActivity(intent);

		    ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

		    break;
		case 3:
		    intent = new Intent();
		    intent.setClass(mContext, SystemSettingActivity.class);
		    startActivity(intent);

		    ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

		    break;
		}
	    }
	});
    }

    /**
     * Reads the singleton on every call, so it shows the state at call time. When logged in it
     * sets the nickname and loads strUserHead through the shared image loader, showing the default
     * head while loading, for an empty URI and on failure. When logged out it shows the login
     * prompt and the default head.
     */
    private void renderUserLoginState() {

	UserInfoDataStruct userInfo = UserInfoDataStruct.getInstance();
	if (userInfo.isLogin()) {
	    String strNickName = userInfo.strNickName;
	    tvUserName.setText(strNickName);

	    DisplayImageOptions options = new DisplayImageOptions.Builder()
		    .showImageOnLoading(R.drawable.user_center_default_head).showImageForEmptyUri(R.drawable.user_center_default_head)
		    .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
		    .showImageForEmptyUri(R.drawable.user_center_default_head).showImageOnFail(R.drawable.user_center_default_head).build();

	    XinHuaApplication.imageLoader.displayImage(userInfo.strUserHead, mUserPhoto, options);

	} else {
	    tvUserName.setText("立即登录");
	    mUserPhoto.setImageResource(R.drawable.user_center_default_head);
	}
    }

    /**
     * Both actions go to one receiver registered on this activity's context; finish or onDestroy
     * unregisters it.
     */
    private void initReceiver() {

	IntentFilter ifi = new IntentFilter();
	ifi.addAction("com.sydevo.xinhua.login");
	ifi.addAction("com.sydevo.xinhua.logout");

	updateUserReceiver = new UpdateUserStateReceiver();
	mContext.registerReceiver(updateUserReceiver, ifi);
    }

    // 监听用户状态
    private class UpdateUserStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

	    if (intent != null) {
		String action = intent.getAction();
		// Either action triggers the same redraw, since renderUserLoginState reads the current
		// singleton state rather than anything carried by the broadcast.
		if (action.equals("com.sydevo.xinhua.logout") || action.equals("com.sydevo.xinhua.login")) {
		    renderUserLoginState();
		}
	    }
	}
    }

    /**
     * Pairs with the registration in onCreate. Clearing the field keeps a second finish call, or
     * onDestroy, from unregistering again, which would throw.
     */
    @Override
    public void finish() {
	super.finish();

	if (updateUserReceiver != null) {
	    mContext.unregisterReceiver(updateUserReceiver);
	    updateUserReceiver = null;
	}
    }

    /**
     * Releases the receiver when the activity is destroyed without finish, e.g. on rotation.
     */
    @Override
    protected void onDestroy() {
	super.onDestroy();

	if (updateUserReceiver != null) {
	    mContext.unregisterReceiver(updateUserReceiver);
	    updateUserReceiver = null;
	}
    }

    /**
     * Passes resource id 0 to the superclass because getView inflates its own row layout. A
     * recycled convertView is reused, so getView resets the icon and title on every call to avoid
     * leftovers from another row.
     */
    public class SampleAdapter extends ArrayAdapter<SampleItem> {

	private Context mContext;

	public SampleAdapter(Context context) {
	    super(context, 0);
	    this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

	    if (convertView == null) {
		LayoutInflater vi = LayoutInflater.from(getContext());
		convertView = vi.inflate(R.layout.main_index_right_menu_list_item, null);
	    }

	    ImageView icon = (ImageView) convertView.findViewById(R.id.row_icon);
	    icon.setImageResource(getItem(position).iconRes);
	    TextView title = (TextView) convertView.findViewById(R.id.row_title);
	    title.setText(getItem(position).tag);

	    return convertView;
	}
    }

    /**
     * Holds one row's label text and drawable resource id.
     */
    private class SampleItem {

	public String tag;
	public int iconRes;

	public SampleItem(String tag, int iconRes) {
	    this.tag = tag;
	    this.iconRes = iconRes;
	}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Only non-cancelled results are handled; request code 0 is the login launch from onClick.
	if (resultCode != RESULT_CANCELED) {
	    switch (requestCode) {
	    case 0: //登录页面返回
		renderUserLoginState();
		break;
	    default:
		break;
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	}
    }

    // 加载天气
    private void loadWeather() {
	// Runs asynchronously on each onCreate; the result arrives through notifyWeather.
	GetSmartWeatherTodayTask weatherTask = new GetSmartWeatherTodayTask(notifyWeather);
	weatherTask.execute();
    }

    // 刷新天气
    private void renderRightWeatherView(TodayWeatherDataStruct wItem) {
	// Stored in both the field read by the weather tap and the static XinHuaApplication.todayItem,
	// which other code can read.
	todayItem = wItem;
	XinHuaApplication.todayItem = wItem;
	tvWeather.setText(wItem.getWeather());
    }

}
