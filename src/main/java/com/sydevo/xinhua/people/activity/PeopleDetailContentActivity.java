/*
 * Shows the list for the channel id in the "channel" extra under the "title" extra. onCreate wires
 * the back button and the ProgressView retry hook, then loadData starts SubPageContentDetailTask.
 * Its result arrives at notifyListener, where a non-empty page gets a fresh
 * PeopleDetailListAdapter. An empty page shows the no-data state, and a failure shows the retry
 * state.
 */
package com.sydevo.xinhua.people.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.BaseActivity;
import com.sydevo.xinhua.base.asynctask.SubPageContentDetailTask;
import com.sydevo.xinhua.base.bean.SubPageContentDataStruct;
import com.sydevo.xinhua.base.interfaces.INotifyGovOpen;
import com.sydevo.xinhua.people.adapter.PeopleDetailListAdapter;
import com.sydevo.xinhua.ui.ProgressView;

/**
 * 便民服务栏目列表（如热线电话）："title"，"channel"。
 */
public class PeopleDetailContentActivity extends BaseActivity
{
	private int iChannelId;
	private ListView lvContent;
	private ProgressView pgView;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.people_detail_content_activity);
		
		// Defaults to 0 when the extra is missing, and 0 is then requested as is.
		iChannelId = getIntent().getIntExtra("channel", 0);
		
		ImageView imgBack = (ImageView) findViewById(R.id.app_title_activity_left_img);
		imgBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				// Called right after finish so the closing transition uses these two animations.
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		TextView tvTitle = (TextView) findViewById(R.id.app_title_activity_text);
		tvTitle.setText(getIntent().getStringExtra("title"));
		
		lvContent = (ListView) findViewById(R.id.people_detail_content_activity_list);
		pgView = (ProgressView) findViewById(R.id.people_detail_content_activity_progress);
		pgView.setOnLoadProgressListener(new ProgressView.OnLoadProgressListener()
		{
			@Override
			public void onRetry()
			{
				loadData();
			}
		});
		loadData();
	}
	
	private void loadData()
	{
		// Always passes 0 as the second argument, so a retry repeats the identical request.
		new SubPageContentDetailTask(notifyListener, 0, iChannelId).execute();
	}
	
	private INotifyGovOpen notifyListener = new INotifyGovOpen()
	{
		@Override
		public void notifyChange(SubPageContentDataStruct pageData, int resultCode)
		{
			// A code of 1 with a null page is still handled as an error.
			if (resultCode == 1 && pageData != null)
			{
				pgView.loadSuccess();
				if (pageData.getNewsCount() != 0)
				{
					pgView.setVisibility(View.GONE);
					// A new adapter is built on each successful load, so a retry replaces the list
					// rather than adding to it.
					lvContent.setAdapter(new PeopleDetailListAdapter(PeopleDetailContentActivity.this, pageData));
				}
				else
				{
					pgView.setNoData();
				}
			}
			else
			{
				pgView.loadError();
			}
		}
	};
}
