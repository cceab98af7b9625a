/*
 * Shows the government information disclosure menu of six entries, each opening
 * SubPageContentActivity with a fixed title and its own channel constant from Constants. initView
 * looks up each entry in the inflated layout and binds its listener. showSubContent builds the
 * intent and plays a slide animation, and its URL overload sends a title and address to
 * WebNewsDetailActivity instead.
 */
package com.sydevo.xinhua.gov.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.XinHuaApplication;
import com.sydevo.xinhua.base.activity.SubPageContentActivity;
import com.sydevo.xinhua.newsdetail.activity.WebNewsDetailActivity;
import com.sydevo.xinhua.utils.Constants;

public class GovOpenCustomFragment extends Fragment {
	private Context mContext;
	private View rootView;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.gov_open_custom_fragment, null);
    	// mContext is set here and is null before onCreateView; both showSubContent overloads
    	// depend on it, including its cast to Activity.
    	mContext = this.getActivity();
		initView();
        return rootView;
    }
    
	private void initView(){
		// 政府信息公开
    	int iWidth = (XinHuaApplication.SCREEN_WIDTH - XinHuaApplication.dip2px(30)) / 2;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iWidth, iWidth);
		lp.leftMargin = XinHuaApplication.dip2px(5);
		lp.rightMargin = XinHuaApplication.dip2px(5);
		lp.topMargin = XinHuaApplication.dip2px(5);

		// Each entry view must exist in gov_open_custom_fragment, because a null from findViewById
		// would make setOnClickListener throw here.
		LinearLayout linearOpenMenu1 = (LinearLayout) rootView.findViewById(R.id.gov_open_1);
		linearOpenMenu1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title and channel ID go out as the "title" and "channel" extras; the other
				// five entries follow the same pattern, numbered 2 to 6 in both the view ID and
				// the constant.
				showSubContent("公示公告", Constants.CHANNEL_ID_GOV_OPEN_1);
			}
		});

		LinearLayout linearOpenMenu2 = (LinearLayout) rootView.findViewById(R.id.gov_open_2);
		linearOpenMenu2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSubContent("政府文件", Constants.CHANNEL_ID_GOV_OPEN_2);
			}
		});

		LinearLayout linearOpenMenu3 = (LinearLayout) rootView.findViewById(R.id.gov_open_3);
		linearOpenMenu3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSubContent("总结报告", Constants.CHANNEL_ID_GOV_OPEN_3);
			}
		});

		LinearLayout linearOpenMenu4 = (LinearLayout) rootView.findViewById(R.id.gov_open_4);
		linearOpenMenu4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSubContent("财政信息", Constants.CHANNEL_ID_GOV_OPEN_4);
			}
		});

		LinearLayout linearOpenMenu5 = (LinearLayout) rootView.findViewById(R.id.gov_open_5);
		linearOpenMenu5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSubContent("重大项目", Constants.CHANNEL_ID_GOV_OPEN_5);
			}
		});

		LinearLayout linearOpenMenu6 = (LinearLayout) rootView.findViewById(R.id.gov_open_6);
		linearOpenMenu6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSubContent("发展规划", Constants.CHANNEL_ID_GOV_OPEN_6);
			}
		});

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, iWidth);
		lp2.leftMargin = XinHuaApplication.dip2px(10);
		lp2.rightMargin = XinHuaApplication.dip2px(10);
		lp2.topMargin = XinHuaApplication.dip2px(10);
		lp2.bottomMargin = XinHuaApplication.dip2px(10);
	}

	/**
	 * mContext serves both as the intent's source and as the Activity for the transition, so this
	 * only works after onCreateView has set it.
	 */
	private void showSubContent(String strTitle, int iChannelId){
		Intent intent = new Intent();
		intent.setClass(mContext, SubPageContentActivity.class);
		intent.putExtra("title", strTitle);
		intent.putExtra("channel", iChannelId);
		// The animation call must come right after startActivity so that it applies to this
		// launch.
		startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}
	/**
	 * The URL variant sends "title" and "url" to WebNewsDetailActivity and plays the same slide
	 * animation.
	 */
	private void showSubContent(String strTitle, String strUrl){
		Intent intent = new Intent();
		intent.setClass(mContext, WebNewsDetailActivity.class);
		intent.putExtra("title", strTitle);
		intent.putExtra("url", strUrl);
		startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}
}
