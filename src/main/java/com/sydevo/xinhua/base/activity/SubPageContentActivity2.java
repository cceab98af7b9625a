/*
 * Shows one channel's content screen: a title bar above a FirstLevelFragment, both set up from the
 * launching Intent. onCreate reads the "title", "data" and "banner" extras into fields before
 * initView runs, because initTitle and initContent read those fields. The back image closes the
 * screen with a slide animation, and the right-hand title image is hidden.
 */
package com.sydevo.xinhua.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.BaseFragmentActivity;
import com.sydevo.xinhua.base.fragment.FirstLevelFragment;

public class SubPageContentActivity2 extends BaseFragmentActivity {
	private String strTitle;
	private String strChannelData;
	private int iBannerChannel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_page_content_activity);
		Intent intent = getIntent();
		strTitle = intent.getStringExtra("title");
		strChannelData = intent.getStringExtra("data");
		// When the launcher sends no "banner" extra, the banner channel is 0.
		iBannerChannel = intent.getIntExtra("banner", 0);
		initView();
	}

	private void initView() {
		initTitle();
		initContent();
	}

	private void initTitle() {
		ImageView imgBack = (ImageView) findViewById(R.id.app_title_activity_left_img);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// This is called right after finish() so that the slide animations apply to this
				// screen's exit.
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		TextView tvTitle = (TextView) findViewById(R.id.app_title_activity_text);
		tvTitle.setText(strTitle);
		ImageView imgSearch = (ImageView) findViewById(R.id.app_title_activity_right_img);
		// GONE also removes the search image from the title bar layout, not just from view.
		imgSearch.setVisibility(View.GONE);
	}

	private void initContent() {
		// replace() swaps out any fragment already in the content container, so the container
		// holds only this one FirstLevelFragment.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(
						R.id.sub_page_content_activity_content,
						FirstLevelFragment
								.newInstance(strChannelData, iBannerChannel))
				.commit();
	}
}
