/*
 * Shows a grid of service tiles and opens a different screen for each tapped tile. onCreateView
 * inflates the layout, wires the tile clicks through initView, and then calls renderView, which
 * waits for the first layout pass before initViewPos sizes the tiles from the screen width. Most
 * tiles start an activity with a title and an int channel id. The transport tile instead passes a
 * text list of sub-channels. Every launch casts mContext, taken from getActivity() in
 * onCreateView, to an Activity to apply the same slide animation, so the click handlers depend on
 * that field being set first.
 */
package com.sydevo.xinhua.people.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.XinHuaApplication;
import com.sydevo.xinhua.base.activity.SubPageContentActivity;
import com.sydevo.xinhua.base.activity.SubPageContentActivity2;
import com.sydevo.xinhua.base.bean.SubChannelDataStruct;
import com.sydevo.xinhua.newsdetail.activity.WebNewsDetailActivity;
import com.sydevo.xinhua.people.activity.PeopleDetailContentActivity;
import com.sydevo.xinhua.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeopleMainFragment extends Fragment 
{
	/**
	 * Replaced on every onCreateView; the click handlers and initViewPos all look their views up
	 * in this tree.
	 */
	private View rootView;     //缓存Fragment view
	private Context mContext;
	
	/**
	 * Outer margin in dp. It is doubled in the tile-width formula to cover both the left and the
	 * right side.
	 */
	private int MARGI_LEFT_RIGHT = 10;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		rootView = inflater.inflate(R.layout.people_main_fragment, null);
		
		mContext = getActivity();
		
		initView();
		renderView();
		
		return rootView;
	}
	
	private void initView()
	{
		LinearLayout linearTelContent = (LinearLayout) rootView.findViewById(R.id.people_service_1);
		linearTelContent.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				showTelView("热线电话", Constants.CHANNEL_ID_PEOPLE_1);
			}
		});
		
		LinearLayout linearTransContent = (LinearLayout) rootView.findViewById(R.id.people_service_2);
		linearTransContent.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// Builds three maps, each holding a "title" and a "data" entry. "data" is the
				// Arrays.deepToString text of a one-element SubChannelDataStruct array. The whole
				// list is then turned into a string with toString and sent as the "data" extra, so
				// the receiving activity has to parse that text form.
				List<Map<String, Object>> lChannelInfo = new ArrayList<Map<String, Object>>();
				
				SubChannelDataStruct sItem1[] = new SubChannelDataStruct[1];
				Map<String, Object> mData = new HashMap<String, Object>();
				
				// Reusing sItem1 for all three entries works because deepToString copies its
				// contents into a string before the next assignment overwrites the slot.
				sItem1[0] = new SubChannelDataStruct("火车", 0, Constants.CHANNEL_ID_PEOPLE_2_1);
				mData.put("title", "火车");
				mData.put("data", Arrays.deepToString(sItem1));

				lChannelInfo.add(mData);

				sItem1[0] = new SubChannelDataStruct("航班", 0, Constants.CHANNEL_ID_PEOPLE_2_2);
				// A new map is needed here; reusing the previous one would put the same map in the
				// list repeatedly, and every entry would end up with the last values.
				mData = new HashMap<String, Object>();
				mData.put("title", "航班");
				mData.put("data", Arrays.deepToString(sItem1));
				lChannelInfo.add(mData);
				
				sItem1[0] = new SubChannelDataStruct("客车", 0, Constants.CHANNEL_ID_PEOPLE_2_3);
				mData = new HashMap<String, Object>();
				mData.put("title", "客车");
				mData.put("data", Arrays.deepToString(sItem1));
				lChannelInfo.add(mData);
				
				String strData = lChannelInfo.toString();
				
				Intent intent = new Intent();
				intent.setClass(mContext, SubPageContentActivity2.class);
				intent.putExtra("title", "交通出行");
				intent.putExtra("data", strData);
				startActivity(intent);
				((Activity)mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); 
			}
		});
		
		LinearLayout linearHospitalContent = (LinearLayout) rootView.findViewById(R.id.people_service_3);
		linearHospitalContent.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				showSubContent("求职就业", Constants.CHANNEL_ID_PEOPLE_3);
			}
		});
		
		LinearLayout linearCustomContent = (LinearLayout) rootView.findViewById(R.id.people_service_4);
		linearCustomContent.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				showSubContent("违章查询", Constants.CHANNEL_ID_PEOPLE_4);
			}
		});
		
		LinearLayout linearSecurityContent = (LinearLayout) rootView.findViewById(R.id.people_service_5);
		linearSecurityContent.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				showSubContent("社保查询", Constants.CHANNEL_ID_PEOPLE_5);
			}
		});
	}
	
	/**
	 * Sizes depend on the measured layout, so they cannot be applied directly in onCreateView.
	 */
	private void renderView()
	{
		LinearLayout layoutContent = (LinearLayout) rootView.findViewById(R.id.people_main_content);
        // The sizes depend on the measured layout, so they are applied from a global-layout
        // callback. Applying them asks for another layout pass, so the callback removes itself
        // after its first run.
        ViewTreeObserver vto2 = layoutContent.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
        { 
              public void onGlobalLayout() 
              { 
            	  initViewPos();
            	  rootView.findViewById(R.id.people_main_content).getViewTreeObserver().removeGlobalOnLayoutListener(this);
              } 
        }); 
	}
	
	private void initViewPos()
	{
		LinearLayout linearTelContent1 = (LinearLayout) rootView.findViewById(R.id.people_service_1);
		LinearLayout linearTelContent2 = (LinearLayout) rootView.findViewById(R.id.people_service_2);
		LinearLayout linearTelContent3 = (LinearLayout) rootView.findViewById(R.id.people_service_3);
		LinearLayout linearTelContent4 = (LinearLayout) rootView.findViewById(R.id.people_service_4);
		LinearLayout linearTelContent5 = (LinearLayout) rootView.findViewById(R.id.people_service_5);
		ImageView linearTelContent6 = (ImageView) rootView.findViewById(R.id.people_service_6);
		ImageView linearTelContent7 = (ImageView) rootView.findViewById(R.id.people_service_7);
		
		LinearLayout.LayoutParams lp1 = null;
		LinearLayout.LayoutParams lp2 = null;
		LinearLayout.LayoutParams lp3 = null;
		
		// The 30 dp covers three tiles that each have 5 dp of margin on both sides, and the other
		// 20 dp covers the outer margins. For example, if dip2px(50) gave 150 on a 1080 px wide
		// screen, each tile would be (1080 - 150) / 3 = 310 px. Integer division drops any
		// remainder.
		int iSmallWidth = (XinHuaApplication.SCREEN_WIDTH - XinHuaApplication.dip2px(MARGI_LEFT_RIGHT * 2 + 30)) / 3;
		int iSmallHeight = iSmallWidth;
		// One params object is shared by all five tiles, so any later change to lp1 would resize
		// every one of them.
		lp1 = new LinearLayout.LayoutParams(iSmallWidth, iSmallHeight);
        lp1.leftMargin = XinHuaApplication.dip2px(5f); 
        lp1.rightMargin = XinHuaApplication.dip2px(5f); 
        lp1.topMargin = XinHuaApplication.dip2px(5f);
        lp1.bottomMargin = XinHuaApplication.dip2px(5f);
		linearTelContent1.setLayoutParams(lp1);
		linearTelContent2.setLayoutParams(lp1);
		linearTelContent3.setLayoutParams(lp1);
		linearTelContent4.setLayoutParams(lp1);
		linearTelContent5.setLayoutParams(lp1);
		
		// The wide image spans two small tiles plus the 10 dp of margin between them, so its edges
		// line up with a row of two tiles. With the 310 px example and dip2px(10) = 30, it is 650
		// px wide.
		int iBigHorWidth = iSmallWidth * 2 + XinHuaApplication.dip2px(10);
		int iBigHorHeight = iSmallHeight;
		lp2 = new LinearLayout.LayoutParams(iBigHorWidth, iBigHorHeight);
        lp2.leftMargin = XinHuaApplication.dip2px(5f); 
        lp2.rightMargin = XinHuaApplication.dip2px(5f); 
        lp2.topMargin = XinHuaApplication.dip2px(5f);
        lp2.bottomMargin = XinHuaApplication.dip2px(5f);
        linearTelContent6.setLayoutParams(lp2);
        
        int iBigVerWidth = iSmallWidth;
		// The tall image applies the same two-tiles-plus-margin rule vertically, so it lines up
		// with a column of two tiles.
		int iBigVerHeight = iSmallWidth * 2 + XinHuaApplication.dip2px(10);
		lp3 = new LinearLayout.LayoutParams(iBigVerWidth, iBigVerHeight);
        lp3.leftMargin = XinHuaApplication.dip2px(5f); 
        lp3.rightMargin = XinHuaApplication.dip2px(5f); 
        lp3.topMargin = XinHuaApplication.dip2px(5f);
        lp3.bottomMargin = XinHuaApplication.dip2px(5f);
		linearTelContent7.setLayoutParams(lp3);
	}
	
	/**
	 * Used by the hotline tile; opens PeopleDetailContentActivity with a "title" extra and an int
	 * "channel" extra.
	 */
	private void showTelView(String strTitle, int iChannelId)
	{
		Intent intent = new Intent();
		intent.setClass(mContext, PeopleDetailContentActivity.class);
		intent.putExtra("title", strTitle);
		intent.putExtra("channel", iChannelId);
		startActivity(intent);
		((Activity)mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); 
	}
	
	/**
	 * Opens SubPageContentActivity with the same "title" and int "channel" extras that showTelView
	 * sends.
	 */
	private void showSubContent(String strTitle, int iChannelId)
	{
		Intent intent = new Intent();
		intent.setClass(mContext, SubPageContentActivity.class);
		intent.putExtra("title", strTitle);
		intent.putExtra("channel", iChannelId);
		startActivity(intent);
		((Activity)mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); 
	}
	
	/**
	 * This overload is chosen at compile time when a String is passed. It opens
	 * WebNewsDetailActivity with a "url" extra instead of a channel id.
	 */
	private void showSubContent(String strTitle, String strUrl)
	{
		Intent intent = new Intent();
		intent.setClass(mContext, WebNewsDetailActivity.class);
		intent.putExtra("title", strTitle);
		intent.putExtra("url", strUrl);
		startActivity(intent);
		((Activity)mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); 
	}
}
