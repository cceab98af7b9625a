/*
 * Shows the online-service panel, whose email and service entries each get a click listener when
 * the view is created. Two showSubContent overloads open a sub page: one passes a title and
 * channel ID to SubPageContentActivity, the other a title and URL to WebNewsDetailActivity.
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
import com.sydevo.xinhua.base.activity.SubPageContentActivity;
import com.sydevo.xinhua.newsdetail.activity.WebNewsDetailActivity;

public class GovOnlineCustomFragment extends Fragment {
	private Context mContext;
	private View rootView;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.gov_active_custom_fragment, null);
    	// showSubContent casts mContext to Activity, so it relies on getActivity returning the
    	// hosting activity; mContext is null until this runs.
    	mContext = this.getActivity();
		initView();
        return rootView;
    }

	private void initView(){
		// Each entry must exist in gov_active_custom_fragment, because a null from findViewById
		// would make setOnClickListener throw.
		LinearLayout linearEmailContent = (LinearLayout) rootView.findViewById(R.id.gov_active_email);
		linearEmailContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		LinearLayout linearServiceContent = (LinearLayout) rootView.findViewById(R.id.gov_active_service);
		linearServiceContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	private void showSubContent(String strTitle, int iChannelId){
		Intent intent = new Intent();
		intent.setClass(mContext, SubPageContentActivity.class);
		intent.putExtra("title", strTitle);
		intent.putExtra("channel", iChannelId);
		// overridePendingTransition has to follow startActivity directly to apply the
		// slide-in-left and slide-out-right animation to this launch.
		startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}
	private void showSubContent(String strTitle, String strUrl){
		Intent intent = new Intent();
		intent.setClass(mContext, WebNewsDetailActivity.class);
		intent.putExtra("title", strTitle);
		// The web detail page receives its address under the "url" key, next to "title", whereas
		// the channel overload uses "channel".
		intent.putExtra("url", strUrl);
		startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}
}
