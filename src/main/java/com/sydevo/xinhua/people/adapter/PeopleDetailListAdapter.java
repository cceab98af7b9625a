/*
 * Feeds a list view with one row per news item held in a SubPageContentDataStruct. The count and
 * the items are read straight from that object on every call, so the list always shows whatever it
 * currently holds. Each row shows the item's title and description.
 */
package com.sydevo.xinhua.people.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.base.bean.SubPageContentDataStruct;
import com.sydevo.xinhua.bean.NewsItemDataStruct;

public class PeopleDetailListAdapter  extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater mInflater;
	private SubPageContentDataStruct govData;
	
	public PeopleDetailListAdapter(Context context,SubPageContentDataStruct govData)
	{
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.govData = govData;
	}
	
	@Override
	public int getCount()
	{
		return this.govData.getNewsCount();
	}

	@Override
	public Object getItem(int position)
	{
		return this.govData.getNewsItemData(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A recycled row is reused as is, so the layout is inflated only when no view is passed
		// in.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.people_detail_content_list_item, null);
		}
		
		// Both texts are set on every call, because a reused row still shows the previous item's
		// title and description.
		TextView tvTitle = (TextView)convertView.findViewById(R.id.people_detail_content_list_item_title);
		TextView tvDesc = (TextView)convertView.findViewById(R.id.people_detail_content_list_item_desc);
		
		// The item is looked up again by position, so position must be below getNewsCount().
		NewsItemDataStruct newsItem = this.govData.getNewsItemData(position);
		
		tvTitle.setText(newsItem.strTitle);
		tvDesc.setText(newsItem.strDescription);
		
		return convertView;
	}

}
