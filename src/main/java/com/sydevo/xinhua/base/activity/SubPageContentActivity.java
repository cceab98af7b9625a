/*
 * Hosts one channel list. It reads the channel id and title from the intent, makes the title bar's
 * back button finish with a slide, and puts a SubPageContentFragment sized to the screen width
 * into the content container.
 */
package com.sydevo.xinhua.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.BaseFragmentActivity;
import com.sydevo.xinhua.XinHuaApplication;
import com.sydevo.xinhua.base.fragment.SubPageContentFragment;

/**
 * 单个栏目的列表页，intent给出"title"与"channel"
 */
public class SubPageContentActivity extends BaseFragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_page_content_activity);
		Intent intent = getIntent();
		// Uses channel 0 when the intent has no "channel" extra.
		int iChannelId = intent.getIntExtra("channel", 0);

		ImageView imgBack = (ImageView) findViewById(R.id.app_title_activity_left_img);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		((TextView) findViewById(R.id.app_title_activity_text)).setText(intent.getStringExtra("title"));
		findViewById(R.id.app_title_activity_right_img).setVisibility(View.GONE);

		// Adds the fragment only on first creation. After recreation the fragment manager restores
		// the existing fragment, and replacing it here would build a second copy that discards the
		// restored one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.sub_page_content_activity_content,
							SubPageContentFragment.newInstance(XinHuaApplication.SCREEN_WIDTH, 1, iChannelId, 0))
					.commit();
		}
	}
}
