/*
 * Shows the interactive exchange menu of three entries, online interviews, leaders' mailbox and
 * opinion collection, each opening SubPageContentActivity with its title and a channel constant.
 * Its view IDs gov_open_7 to gov_open_9 and channel constants 7 to 9 carry on the numbering of the
 * six-entry disclosure menu. showSubContent has a channel overload and a URL overload, and the URL
 * overload opens WebNewsDetailActivity.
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

public class GovOpenInteractiveFragment extends Fragment {
	private Context mContext;
	private View rootView;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.gov_open_interactive_fragment, null);
    	// mContext is null before this point, and both showSubContent overloads cast it to
    	// Activity for the transition.
    	mContext = this.getActivity();
		initView();
        return rootView;
    }
    
	private void initView(){
		// 互动交流
    	int iWidth = (XinHuaApplication.SCREEN_WIDTH - XinHuaApplication.dip2px(30)) / 2;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iWidth, iWidth);
		lp.leftMargin = XinHuaApplication.dip2px(5);
		lp.rightMargin = XinHuaApplication.dip2px(5);
		lp.topMargin = XinHuaApplication.dip2px(5);

		// The local names count from 1, but the views they hold are gov_open_7 to gov_open_9 in
		// gov_open_interactive_fragment; each must be present or setOnClickListener throws.
		LinearLayout linearOpenMenu1 = (LinearLayout) rootView.findViewById(R.id.gov_open_7);
		linearOpenMenu1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the title as the "title" extra and CHANNEL_ID_GOV_OPEN_7 as the "channel"
				// extra; entries 8 and 9 do the same with their own title and constant.
				showSubContent("在线访谈", Constants.CHANNEL_ID_GOV_OPEN_7);
			}
		});

		LinearLayout linearOpenMenu2 = (LinearLayout) rootView.findViewById(R.id.gov_open_8);
		linearOpenMenu2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSubContent("领导信箱", Constants.CHANNEL_ID_GOV_OPEN_8);
			}
		});

		LinearLayout linearOpenMenu3 = (LinearLayout) rootView.findViewById(R.id.gov_open_9);
		linearOpenMenu3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSubContent("民意征集", Constants.CHANNEL_ID_GOV_OPEN_9);
			}
		});

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, iWidth);
		lp2.leftMargin = XinHuaApplication.dip2px(10);
		lp2.rightMargin = XinHuaApplication.dip2px(10);
		lp2.topMargin = XinHuaApplication.dip2px(10);
		lp2.bottomMargin = XinHuaApplication.dip2px(10);
	}

	/**
	 * Builds an explicit intent to SubPageContentActivity; the page receives the title and channel
	 * ID under the "title" and "channel" keys.
	 */
	private void showSubContent(String strTitle, int iChannelId){
		Intent intent = new Intent();
		intent.setClass(mContext, SubPageContentActivity.class);
		intent.putExtra("title", strTitle);
		intent.putExtra("channel", iChannelId);
		// The slide animation only applies if overridePendingTransition comes directly after
		// startActivity.
		startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}
	/**
	 * The URL overload opens WebNewsDetailActivity with the "title" and "url" extras and the same
	 * slide animation.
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
