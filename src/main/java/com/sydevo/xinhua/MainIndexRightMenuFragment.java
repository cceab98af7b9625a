/*
 * Provides the same right-hand menu as a support Fragment, with each list row also tinted by its
 * own color resource. onCreateView inflates the layout and takes the host activity as context. It
 * registers the login/logout receiver once, then wires the list, avatar and weather views in init,
 * which also starts the weather task, and finally draws the header. The header is redrawn from the
 * UserInfoDataStruct singleton on each matching broadcast and on a non-cancelled return from
 * login. The weather callback keeps its result for the weather tap and in a shared application
 * field. onDestroy unregisters the receiver.
 */
package com.sydevo.xinhua;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class MainIndexRightMenuFragment extends Fragment {

    /**
     * Inflated layout. Every view lookup goes through it, since a fragment has no findViewById of
     * its own.
     */
    private View rootView;
    private Context mContext;
    private ImageView mUserPhoto;
    private TextView tvUserName;
    private UpdateUserStateReceiver updateUserReceiver;

    // 天气
    private TextView tvWeather;
    /**
     * Null until a weather result with code 1 arrives; the weather tap forwards it as the "today"
     * extra.
     */
    private TodayWeatherDataStruct todayItem;

    /**
     * Only resultCode 1 with a non-null item updates the view; other results leave the previous
     * text and todayItem unchanged.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	// Inflated with a null parent, so the root element's layout params are not resolved against
	// the container.
	rootView = inflater.inflate(R.layout.main_index_right_menu_layout, null);
	// The host activity serves as context; the (Activity) casts in the click handlers depend on
	// this.
	mContext = getActivity();
	initReceiver();
	init();
	// Must follow init, which looks up tvUserName and mUserPhoto.
	renderUserLoginState();
	return rootView;

    }

    /**
     * Rows are added in the order the click handler's positions expect: 0 search, 1 collect, 2
     * feedback and 3 settings. Change both together.
     */
    public void init() {
	SampleAdapter adapter = new SampleAdapter(getActivity());
	adapter.add(new SampleItem("搜        索", R.drawable.sub_4_trans_search, R.color.app_color_main_1));
	adapter.add(new SampleItem("我的收藏", R.drawable.user_shoucang_03, R.color.app_color_main_2));
	adapter.add(new SampleItem("报        料", R.drawable.baoliao_03, R.color.app_color_main_3));
	adapter.add(new SampleItem("设         置", R.drawable.user_setting_03, R.color.app_color_main_4));

	ListView lstView = (ListView) rootView.findViewById(R.id.main_index_right_menu_layout_menu_content);
	lstView.setAdapter(adapter);

	lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {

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

	mUserPhoto = (ImageView) rootView.findViewById(R.id.right_menu_user_photo);
	mUserPhoto.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		UserInfoDataStruct userInfo = UserInfoDataStruct.getInstance();
		if (!userInfo.isLogin()) {
		    Intent intent = new Intent();
		    intent.setClass(mContext, LoginActivity.class);
		    // Launched through the fragment, so the result comes back to this fragment's
		    // onActivityResult with request code 0.
		    startActivityForResult(intent, 0);

		    ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		} else {
		    Intent intent = new Intent();
		    intent.setClass(mContext, UserCenterActivity.class);
		    startActivity(intent);

		    ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}

	    }
	});

	tvUserName = (TextView) rootView.findViewById(R.id.right_menu_user_name);

	// 天气
	tvWeather = (TextView) rootView.findViewById(R.id.main_index_right_menu_weather_value);
	tvWeather.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {

		Intent intent = new Intent();
		intent.setClass(mContext, SmartWeatherActivity.class);

		// Null if the weather task has not yet succeeded.
		intent.putExtra("today", todayItem);
		startActivity(intent);

		((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	    }
	});

	// Started on every onCreateView, so a recreated view fetches the weather again.
	loadWeather();
    }

    /**
     * Shows the nickname and loads the head image when logged in, with the default head for
     * loading, an empty URI and failure. When logged out it shows the login prompt and the default
     * head.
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

    private void initReceiver() {

	// A recreated view keeps the receiver already registered for this fragment.
	if (updateUserReceiver != null) {
	    return;
	}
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
		// Both actions redraw from the current singleton state; the broadcast's contents are not
		// read.
		if (action.equals("com.sydevo.xinhua.logout") || action.equals("com.sydevo.xinhua.login")) {
		    renderUserLoginState();
		}
	    }
	}
    }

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

	    // getResources here is the enclosing fragment's method, since ArrayAdapter has none. The
	    // color is set on every bind so a recycled row takes this item's color.
	    convertView.setBackgroundColor(getResources().getColor(getItem(position).bg));
	    ImageView icon = (ImageView) convertView.findViewById(R.id.row_icon);
	    icon.setImageResource(getItem(position).iconRes);
	    TextView title = (TextView) convertView.findViewById(R.id.row_title);
	    title.setText(getItem(position).tag);

	    return convertView;
	}
    }

    /**
     * Holds one row's label, drawable resource id and background color resource id.
     */
    private class SampleItem {

	public String tag;
	public int iconRes;
	public int bg;

	public SampleItem(String tag, int iconRes, int bg) {
	    this.tag = tag;
	    this.iconRes = iconRes;
	    this.bg = bg;
	}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Only non-cancelled results are handled; request code 0 is the avatar's login launch.
	if (resultCode != Activity.RESULT_CANCELED) {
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

    @Override
    public void onDestroy() {
	super.onDestroy();

	// The guard covers a fragment whose view was never created, because initReceiver runs only
	// from onCreateView.
	if (updateUserReceiver != null) {
	    mContext.unregisterReceiver(updateUserReceiver);
	}
    }

    // 加载天气
    private void loadWeather() {
	// Runs asynchronously; the result arrives through notifyWeather.
	GetSmartWeatherTodayTask weatherTask = new GetSmartWeatherTodayTask(notifyWeather);
	weatherTask.execute();
    }

    // 刷新天气
    private void renderRightWeatherView(TodayWeatherDataStruct wItem) {
	todayItem = wItem;
	// Also published to the static application field so other code can read the latest weather.
	XinHuaApplication.todayItem = wItem;
	tvWeather.setText(wItem.getWeather());
    }

}
