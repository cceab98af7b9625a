/*
 * Second-level page for one or more sub-channels. newInstance packs the SubChannelDataStruct array
 * into a JSON string argument, onCreateView parses it back into lSubChannel and builds the title
 * row, and changeFragment switches the content. Each tab's fragment is created on its first
 * selection and afterwards only hidden or shown, so it keeps its state. Up to four titles share
 * the width evenly; more titles go into a padded horizontal strip.
 */
package com.sydevo.xinhua.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.XinHuaApplication;
import com.sydevo.xinhua.base.bean.SubChannelDataStruct;
import com.sydevo.xinhua.gov.fragment.GovOpenCustomFragment;
import com.sydevo.xinhua.gov.fragment.GovOpenInteractiveFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 二级页面：一个子栏目直接显示内容，多个时显示标题行并切换 */
public class SecondLevelFragment extends Fragment {
	private View rootView;
	private Context mContext;
	private List<SubChannelDataStruct> lSubChannel = new ArrayList<SubChannelDataStruct>();
	private List<View> lTitleView = new ArrayList<View>();
	/**
	 * Keyed by title index, and entries are never removed while this fragment lives.
	 */
	private Map<Integer, Fragment> mSubFragments = new HashMap<Integer, Fragment>();
	private Fragment curFragment;

	private final int MAX_SUB_CHANNEL_COUNT = 4;

	/** 子栏目以各自toString的JSON保存在参数中 */
	public static SecondLevelFragment newInstance(SubChannelDataStruct[] sSubChannel) {
		SecondLevelFragment fragment = new SecondLevelFragment();
		Bundle bundle = new Bundle();
		// deepToString joins each element's toString, which SubChannelDataStruct writes as a JSON
		// object, giving a bracketed, comma-separated list that JSONArray can parse back.
		bundle.putString("data", Arrays.deepToString(sSubChannel));
		fragment.setArguments(bundle);
		return fragment;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.second_level_fragment, null);
		mContext = getActivity();
		parseChannel(getArguments().getString("data"));
		initView(inflater);
		return rootView;
	}

	private void parseChannel(String strData) {
		try {
			JSONArray jsonArr = new JSONArray(strData);
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonItem = jsonArr.optJSONObject(i);
				// Entries that are not objects are skipped. A JSONException stops parsing but
				// keeps the items read so far.
				if (jsonItem == null) {
					continue;
				}
				int iType = jsonItem.getInt("type");
				String strTitle = jsonItem.getString("title");
				// Follows toString: a "channel" key means a channel id, and otherwise the URL is
				// used.
				if (jsonItem.has("channel")) {
					lSubChannel.add(new SubChannelDataStruct(strTitle, iType, jsonItem.getInt("channel")));
				} else {
					lSubChannel.add(new SubChannelDataStruct(strTitle, iType, jsonItem.optString("url")));
				}
			}
		} catch (JSONException e) {
		}
	}

	private void initView(LayoutInflater inflater) {
		View vHorizontal = rootView.findViewById(R.id.second_level_title_horizontal);
		LinearLayout linearDivider = (LinearLayout) rootView.findViewById(R.id.second_level_title_divider_content);
		LinearLayout linearHorizontal = (LinearLayout) rootView
				.findViewById(R.id.second_level_title_horizontal_content);
		// With zero or one sub-channel no title row is shown, and with zero the content area stays
		// empty.
		if (lSubChannel.size() <= 1) {
			vHorizontal.setVisibility(View.GONE);
			linearDivider.setVisibility(View.GONE);
			if (lSubChannel.size() == 1) {
				changeFragment(0);
			}
			return;
		}
		LinearLayout linearTitle = lSubChannel.size() <= MAX_SUB_CHANNEL_COUNT ? linearDivider : linearHorizontal;
		if (linearTitle == linearDivider) {
			vHorizontal.setVisibility(View.GONE);
		} else {
			linearDivider.setVisibility(View.GONE);
		}
		for (int i = 0; i < lSubChannel.size(); i++) {
			View vTitle = inflater.inflate(R.layout.second_level_text_layout, linearTitle, false);
			// In the divider row, width 0 with weight 1 splits the space evenly. In the horizontal
			// strip, titles take their text width.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					linearTitle == linearDivider ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			vTitle.setLayoutParams(lp);
			if (linearTitle != linearDivider) {
				vTitle.setPadding(XinHuaApplication.dip2px(15), 0, XinHuaApplication.dip2px(15), 0);
			}
			((TextView) vTitle.findViewById(R.id.second_level_text_layout_title))
					.setText(lSubChannel.get(i).strChannelTitle);
			// The tag carries the title's index, so every title can use the same kind of listener.
			vTitle.setTag(i);
			vTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeFragment((Integer) v.getTag());
				}
			});
			linearTitle.addView(vTitle);
			lTitleView.add(vTitle);
		}
		changeFragment(0);
	}

	/** 选中的标题显示主色与下划线 */
	private void changeTitleBg(int iIndex) {
		for (int i = 0; i < lTitleView.size(); i++) {
			View vTitle = lTitleView.get(i);
			((TextView) vTitle.findViewById(R.id.second_level_text_layout_title)).setTextColor(getResources()
					.getColor(i == iIndex ? R.color.app_color_main : R.color.app_bgblack));
			vTitle.findViewById(R.id.second_level_text_layout_image).setVisibility(
					i == iIndex ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/** 每个标题的页面建立一次后保留，切换时隐藏与显示 */
	private void changeFragment(int iIndex) {
		changeTitleBg(iIndex);
		FragmentTransaction fTrans = getChildFragmentManager().beginTransaction();
		// Null only on the first switch.
		if (curFragment != null) {
			fTrans.hide(curFragment);
		}
		Fragment subItem = mSubFragments.get(iIndex);
		if (subItem == null) {
			subItem = getContentFragment(lSubChannel.get(iIndex));
			mSubFragments.put(iIndex, subItem);
			fTrans.add(R.id.second_level_content, subItem);
		} else {
			fTrans.show(subItem);
		}
		// Allowing state loss lets a tap still switch tabs after state has been saved, but that
		// switch may be lost if the activity is recreated.
		fTrans.commitAllowingStateLoss();
		curFragment = subItem;
	}

	private Fragment getContentFragment(SubChannelDataStruct subItem) {
		// Types 1, 2 and 4 open the channel list and pass the type through. Type 5 and any unknown
		// type fall to the feedback form, which takes strChannelUrl as its title.
		switch (subItem.iChannelType) {
		case 0:
			return WebViewFragment.newInstance(subItem.strChannelUrl);
		case 1:
		case 2:
		case 4:
			return SubPageContentFragment.newInstance(XinHuaApplication.SCREEN_WIDTH, subItem.iChannelType,
					subItem.iChannelId, 0);
		case 3:
			return ArticleViewFragment.newInstance(subItem.iChannelId);
		case 6:
			return new GovOpenCustomFragment();
		case 7:
			return new GovOpenInteractiveFragment();
		default:
			return FeedbackFragment.newInstance(subItem.strChannelUrl);
		}
	}
}
