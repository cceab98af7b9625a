/*
 * Feeds the settings ListView from SettingItemDataStruct rows, binding icon, title, description
 * and the right-hand image. Types 0 and 3 ignore the stored description and show on/off text and a
 * switch image for the current setting. Every other type shows strDesc with a right arrow.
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
import com.sydevo.xinhua.right.bean.SettingItemDataStruct;
import com.sydevo.xinhua.utils.PushUtils;
import com.sydevo.xinhua.utils.SaveBwUtils;

import java.util.List;

/**
 * 设置列表适配器。type 0 推送开关，1 普通入口，2 缓存大小，3 2G/3G无图开关。
 * The switch rows read their state on every redraw, so notifyDataSetChanged shows a toggle.
 */
public class SettintListAdapter extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Kept by reference, so changes to the caller's list appear after notifyDataSetChanged.
	 */
	private List<SettingItemDataStruct> lData;
	
	public SettintListAdapter(Context context, List<SettingItemDataStruct> lData)
	{
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.lData = lData;
	}
	
	@Override
	public int getCount()
	{
		return lData.size();
	}

	@Override
	public Object getItem(int position)
	{
		return lData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids follow list order rather than the items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// Inflated without a parent, so the item root's layout parameters are not applied. A
			// recycled view is reused, and every field is rebound below.
			convertView = mInflater.inflate(R.layout.system_setting_activity_list_item, null);
		}
		
		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.system_setting_activity_list_item_img);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.system_setting_activity_list_item_title);
		TextView tvDesc = (TextView) convertView.findViewById(R.id.system_setting_activity_list_item_desc);
		ImageView imgArrow = (ImageView) convertView.findViewById(R.id.system_setting_activity_list_item_arrow);
		
		SettingItemDataStruct sItem = lData.get(position);
		imgIcon.setImageResource(sItem.iIcon);
		tvTitle.setText(sItem.strTitle);
		
		String strDesc = sItem.strDesc;
		// Default for types 1, 2 and any other value: the given description and a right arrow.
		int iArrow = R.drawable.arrow_right;
		if (sItem.iType == 0 || sItem.iType == 3)
		{
			// Type 0 asks PushUtils and type 3 asks SaveBwUtils. For example, push enabled gives
			// "已开启" with right_setting_push_button_on.
			Boolean bOn = (sItem.iType == 0) ? PushUtils.isPushEnabled(mContext) : SaveBwUtils.saveBwEnabled(mContext);
			strDesc = bOn ? "已开启" : "已关闭";
			iArrow = bOn ? R.drawable.right_setting_push_button_on : R.drawable.right_setting_push_button_off;
		}
		tvDesc.setText(strDesc);
		imgArrow.setImageResource(iArrow);
		
		return convertView;
	}
}
