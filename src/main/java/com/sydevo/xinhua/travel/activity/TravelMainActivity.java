/*
 * Shows a title bar and five tiles, each opening SubPageContentActivity with a fixed title and a
 * travel channel id from Constants. initTile binds one view id to its title and channel through a
 * click listener. The parameters are final so the anonymous listener can capture them.
 */
package com.sydevo.xinhua.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.BaseActivity;
import com.sydevo.xinhua.base.activity.SubPageContentActivity;
import com.sydevo.xinhua.utils.Constants;

/**
 * 畅游南雄：每个方块打开Constants中的一个旅游栏目。
 */
public class TravelMainActivity extends BaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_main_fragment);
		
		ImageView imgBack = (ImageView) findViewById(R.id.app_title_activity_left_img);
		imgBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				// Called right after finish so the closing transition uses these slide animations.
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		TextView tvTitle = (TextView) findViewById(R.id.app_title_activity_text);
		tvTitle.setText(getIntent().getStringExtra("title"));
		
		// Tile ids 1 and 6 are not bound here; only these five views get listeners.
		initTile(R.id.travel_main_2, "旅游景点", Constants.CHANNEL_ID_TRAVEL_2);
		initTile(R.id.travel_main_3, "交通指南", Constants.CHANNEL_ID_TRAVEL_3);
		initTile(R.id.travel_main_4, "酒店住宿", Constants.CHANNEL_ID_TRAVEL_4);
		initTile(R.id.travel_main_5, "特色美食", Constants.CHANNEL_ID_TRAVEL_5);
		initTile(R.id.travel_main_7, "特产购物", Constants.CHANNEL_ID_TRAVEL_7);
	}
	
	private void initTile(int iViewId, final String strTitle, final int iChannelId)
	{
		findViewById(iViewId).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(TravelMainActivity.this, SubPageContentActivity.class);
				intent.putExtra("title", strTitle);
				intent.putExtra("channel", iChannelId);
				startActivity(intent);
				// Opening uses slide_in_left and slide_out_right, the reverse of the pair used on
				// back.
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
	}
}
