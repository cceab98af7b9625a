/*
 * Binds saved news items to list rows with title, description and a thumbnail loaded through
 * XinHuaApplication.imageLoader. The list is kept by reference, and a null list shows as empty.
 */
package com.sydevo.xinhua.right.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.XinHuaApplication;
import com.sydevo.xinhua.bean.NewsCacheItemDataStruct;

import java.util.List;

/**
 * 收藏列表：标题、摘要、缩略图（图集取第一张）
 */
public class UserCollectAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private List<NewsCacheItemDataStruct> lData;

	public UserCollectAdapter(Context context, List<NewsCacheItemDataStruct> lCollectData)
	{
		mInflater = LayoutInflater.from(context);
		lData = lCollectData;
	}

	@Override
	public int getCount()
	{
		// A null list counts as zero rows, so getView and getItem are not called for it.
		return lData == null ? 0 : lData.size();
	}

	@Override
	public Object getItem(int position)
	{
		return lData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView == null)
		{
			// Passing the parent without attaching keeps the row root's layout parameters.
			convertView = mInflater.inflate(R.layout.farm_history_content_list_item, parent, false);
		}
		NewsCacheItemDataStruct newsItem = lData.get(position);
		((TextView) convertView.findViewById(R.id.farm_history_content_open_list_item_title1)).setText(newsItem.strNewsTitle);
		((TextView) convertView.findViewById(R.id.farm_history_content_open_list_item_content1)).setText(newsItem.strNewsDesc);

		String strThumb = newsItem.strNewsThumb;
		// For example, a thumb of "" with album {a.jpg, b.jpg} shows a.jpg. A null thumb with a
		// null or empty album hides the image.
		if((strThumb == null || strThumb.length() == 0) && newsItem.strNewsAlbum != null && newsItem.strNewsAlbum.length > 0)
		{
			strThumb = newsItem.strNewsAlbum[0];
		}
		ImageView imgThumb = (ImageView) convertView.findViewById(R.id.farm_history_content_open_list_item_img1);
		imgThumb.setVisibility(strThumb == null || strThumb.length() == 0 ? View.GONE : View.VISIBLE);
		// Also called for a hidden image, with its null or empty URL.
		XinHuaApplication.imageLoader.displayImage(strThumb, imgThumb);
		return convertView;
	}
}
