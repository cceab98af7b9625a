/*
 * Shows a static about screen. onCreate sets the layout, and initView titles the shared header
 * bar, hides its right image, and makes the left image close the screen with a slide animation.
 */
package com.sydevo.xinhua.right.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.BaseActivity;

public class AboutUsActivity extends BaseActivity
{
	private Context mContext;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_setting_about_us_activity);
		
		this.mContext = this;
		
		initView();
	}
	
	private void initView()
	{
		ImageView imgBack = (ImageView) findViewById(R.id.app_title_activity_left_img);
		imgBack.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// The transition is applied right after finish() so that the exit slides the
				// opposite way to the slide used when screens are opened.
				finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); 
			}
		});
		
		TextView textTitle = (TextView) findViewById(R.id.app_title_activity_text);
		textTitle.setText("关于");
		
		ImageView imgRightTitle = (ImageView) findViewById(R.id.app_title_activity_right_img);
		imgRightTitle.setVisibility(View.GONE);
	}
}
