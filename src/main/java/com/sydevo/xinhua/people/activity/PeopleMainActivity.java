/*
 * Shows a title bar with text from the "title" extra and puts a single PeopleMainFragment into the
 * content container.
 */
package com.sydevo.xinhua.people.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.BaseFragmentActivity;
import com.sydevo.xinhua.people.fragment.PeopleMainFragment;

/**
 * 便民服务：标题栏下放PeopleMainFragment。
 */
public class PeopleMainActivity extends BaseFragmentActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.people_main_activity);
		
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
		
		// Runs only on first creation. After a restore, the fragment manager re-adds the saved
		// fragment itself, and replacing again would create a fresh instance.
		if (savedInstanceState == null)
		{
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.people_main_activity_content, new PeopleMainFragment()).commit();
		}
	}
}
