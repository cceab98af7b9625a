/*
 * Builds a first-level page from a channel description given as JSON text, plus an optional banner
 * channel id. onCreateView parses the JSON into titled groups of sub-channel entries, builds the
 * views, picks the content, then fetches banners. One group with one entry shows that entry's
 * target fragment directly, and one group otherwise shows a SecondLevelFragment. Up to four groups
 * get equal-width title tabs, while more groups get padded tabs in the horizontal title row.
 * Tapping a tab hides and shows cached SecondLevelFragments, and a banner id of 0 hides the banner
 * area and skips its fetch.
 */
package com.sydevo.xinhua.base.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.XinHuaApplication;
import com.sydevo.xinhua.base.asynctask.SubPageContentDetailTask;
import com.sydevo.xinhua.base.bean.SubChannelDataStruct;
import com.sydevo.xinhua.base.bean.SubPageContentDataStruct;
import com.sydevo.xinhua.base.interfaces.INotifyGovOpen;
import com.sydevo.xinhua.bean.BannerImageDataStruct;
import com.sydevo.xinhua.gov.fragment.GovOpenCustomFragment;
import com.sydevo.xinhua.gov.fragment.GovOpenInteractiveFragment;
import com.sydevo.xinhua.ui.ProgressView;
import com.sydevo.xinhua.ui.ScrollImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 一级页面，在头部标题间切换SecondLevelFragment */
public class FirstLevelFragment extends Fragment {
	private View rootView;
	private Context mContext;

	private ScrollImageView bannerScroll;
	private ProgressView bannerProgress;
	private HorizontalScrollView horizontalTitle;
	private LinearLayout linearHorizontalTitle;
	private LinearLayout linearDividerTitle;
	/**
	 * 0 means no banner; any other value is the channel id the banner task fetches.
	 */
	private int iBannerChannel;
	private String strChannelInfo;
	/**
	 * One map per group: "title" holds the group title and "data" holds a SubChannelDataStruct
	 * array, whose slots stay null for entries of unknown type.
	 */
	private List<Map<String, Object>> lSubChannelInfo;
	private List<TextView> lAutoAddText;
	/**
	 * SecondLevelFragments already in the child fragment manager, keyed by tab index; curFragment
	 * is the one now shown.
	 */
	private Map<Integer, SecondLevelFragment> mSubPageFragments;
	private SecondLevelFragment curFragment;

	/**
	 * More groups than this move the tabs from the equal-width divider row to the horizontal row.
	 */
	private final int MAX_SUB_CHANNEL_COUNT = 4;

	/**
	 * strChannel must be the JSON text that parseChannelInfo expects; iBannerChannel 0 turns the
	 * banner off.
	 */
	public static FirstLevelFragment newInstance(String strChannel,
			int iBannerChannel) {
		FirstLevelFragment fragment = new FirstLevelFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("banner", iBannerChannel);
		bundle.putString("channel", strChannel);
		fragment.setArguments(bundle);
		return fragment;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.first_level_fragment, null);
		mContext = getActivity();

		lAutoAddText = new ArrayList<TextView>();
		mSubPageFragments = new HashMap<Integer, SecondLevelFragment>();

		Bundle bundle = getArguments();
		iBannerChannel = bundle.getInt("banner");
		strChannelInfo = bundle.getString("channel");

		parseChannelInfo(strChannelInfo);

		// The order matters: parseChannelInfo fills lSubChannelInfo, initView finds the title
		// containers, and loadData needs both to add tabs and fragments.
		initView();
		loadData();
		loadBannerData();
		return rootView;
	}

	/**
	 * Expects an array of objects with "title" and "data", where "data" is itself a JSON array
	 * encoded as a string. Any JSONException ends parsing silently and keeps the groups already
	 * added, so one bad entry drops its own group and every group after it.
	 */
	private void parseChannelInfo(String strChannelInfo) {
		try {
			lSubChannelInfo = new ArrayList<Map<String, Object>>();
			JSONArray jsonChannelInfo = new JSONArray(strChannelInfo);
			for (int i = 0; i < jsonChannelInfo.length(); i++) {
				JSONObject jsonFirstObject = jsonChannelInfo.getJSONObject(i);
				String strItemTitle = jsonFirstObject.getString("title");
				String strItemData = jsonFirstObject.getString("data");

				JSONArray jsonItemArr = new JSONArray(strItemData);
				// Sized to the entry count; slots for types other than 0 to 7 remain null.
				SubChannelDataStruct[] sItem = new SubChannelDataStruct[jsonItemArr
						.length()];
				Map<String, Object> mItem = new HashMap<String, Object>();
				mItem.put("title", strItemTitle);
				for (int j = 0; j < jsonItemArr.length(); j++) {
					JSONObject jsonSecondObject = jsonItemArr.getJSONObject(j);
					int iType = jsonSecondObject.getInt("type");
					String strTitle = jsonSecondObject.getString("title");
					// The image value is not stored, but the read still requires it: an entry
					// without an int-convertible "image" ends parsing through the JSONException.
					jsonSecondObject.getInt("image");
					// The type decides the extra field: types 0 and 5 read "url", and types 1 to
					// 4, 6 and 7 read "channel".
					if (iType == 0) {
						String strUrl = jsonSecondObject.getString("url");
						SubChannelDataStruct sSubItem = new SubChannelDataStruct(
								strTitle, 0, strUrl);
						sItem[j] = sSubItem;
					} else if (iType == 1) {
						int iChannelId = jsonSecondObject.getInt("channel");
						SubChannelDataStruct sSubItem = new SubChannelDataStruct(
								strTitle, 1, iChannelId);
						sItem[j] = sSubItem;
					} else if (iType == 2) {
						int iChannelId = jsonSecondObject.getInt("channel");
						SubChannelDataStruct sSubItem = new SubChannelDataStruct(
								strTitle, 2, iChannelId);
						sItem[j] = sSubItem;
					} else if (iType == 3) {
						int iChannelId = jsonSecondObject.getInt("channel");
						SubChannelDataStruct sSubItem = new SubChannelDataStruct(
								strTitle, 3, iChannelId);
						sItem[j] = sSubItem;
					} else if (iType == 4) {
						int iChannelId = jsonSecondObject.getInt("channel");
						SubChannelDataStruct sSubItem = new SubChannelDataStruct(
								strTitle, 4, iChannelId);
						sItem[j] = sSubItem;
					} else if (iType == 5) {
						String strUrl = jsonSecondObject
								.getString("url");
						SubChannelDataStruct sSubItem = new SubChannelDataStruct(
								strTitle, 5, strUrl);
						sItem[j] = sSubItem;
					} else if (iType == 6) {
						int iChannelId = jsonSecondObject.getInt("channel");
						SubChannelDataStruct sSubItem = new SubChannelDataStruct(
								strTitle, 6, iChannelId);
						sItem[j] = sSubItem;
					} else if (iType == 7) {
						int iChannelId = jsonSecondObject.getInt("channel");
						SubChannelDataStruct sSubItem = new SubChannelDataStruct(
								strTitle, 7, iChannelId);
						sItem[j] = sSubItem;
					}
				}
				mItem.put("data", sItem);
				lSubChannelInfo.add(mItem);
			}
		} catch (JSONException e) {
		}
	}

	private void initView() {
		bannerScroll = (ScrollImageView) rootView
				.findViewById(R.id.first_level_banner);
		bannerProgress = (ProgressView) rootView
				.findViewById(R.id.first_level_banner_progress);
		bannerProgress.setOnLoadProgressListener(new ProgressView.OnLoadProgressListener() {
			@Override
			public void onRetry() {
				loadBannerData();
			}
		});
		// Banner id 0 hides both banner views for good. Otherwise the progress view takes the
		// banner height, three fifths of the screen width (1080 px gives 648 px), and the banner
		// itself stays hidden until data arrives.
		if (iBannerChannel == 0) {
			bannerScroll.setVisibility(View.GONE);
			bannerProgress.setVisibility(View.GONE);
		} else {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					XinHuaApplication.SCREEN_WIDTH * 3 / 5);
			bannerProgress.setLayoutParams(lp);
			bannerScroll.setVisibility(View.GONE);
		}

		horizontalTitle = (HorizontalScrollView) rootView
				.findViewById(R.id.first_level_title_horizontal);
		linearHorizontalTitle = (LinearLayout) rootView
				.findViewById(R.id.first_level_title_horizontal_content);
		linearDividerTitle = (LinearLayout) rootView
				.findViewById(R.id.first_level_title_divider_content);
	}

	private void loadData() {
		// With one second-level channel that has exactly one item, the item's type picks the
		// fragment directly. Type 5 falls through to FeedbackFragment. An item of any other type
		// is a null slot, which SecondLevelFragment skips.
		if (lSubChannelInfo.size() == 1) {
			// 若本页面只有一个二级栏目，并且其包含的三级子栏目个数为1，则不再显示二级页面
			SubChannelDataStruct[] subChannel = (SubChannelDataStruct[]) lSubChannelInfo
					.get(0).get("data");
			// A group whose array is empty, has more than one entry, or holds a single null slot
			// goes to SecondLevelFragment with the whole array.
			if (subChannel != null && subChannel.length == 1 && subChannel[0] != null) {
				SubChannelDataStruct subItem = subChannel[0];
				if (subItem.iChannelType == 0) {
					getChildFragmentManager().beginTransaction()
							.replace(R.id.first_level_content,
									WebViewFragment.newInstance(subItem.strChannelUrl))
							.commit();
				} else if (subItem.iChannelType == 1
						|| subItem.iChannelType == 2
						|| subItem.iChannelType == 4) {
					// Types 1, 2 and 4 share SubPageContentFragment, which receives the screen
					// width, the type, the channel id and 0.
					getChildFragmentManager()
							.beginTransaction()
							.replace(
									R.id.first_level_content,
									SubPageContentFragment
											.newInstance(
													XinHuaApplication.SCREEN_WIDTH,
													subChannel[0].iChannelType,
													subChannel[0].iChannelId, 0))
							.commit();
				} else if (subItem.iChannelType == 3) {
					getChildFragmentManager()
							.beginTransaction()
							.replace(
									R.id.first_level_content,
									ArticleViewFragment
											.newInstance(subItem.iChannelId))
							.commit();
				} else if (subItem.iChannelType == 6) {
					getChildFragmentManager()
							.beginTransaction()
							.replace(R.id.first_level_content,
									new GovOpenCustomFragment())
							.commit();
				} else if (subItem.iChannelType == 7) {
					getChildFragmentManager()
							.beginTransaction()
							.replace(R.id.first_level_content,
									new GovOpenInteractiveFragment())
							.commit();
				} else {
					getChildFragmentManager()
							.beginTransaction()
							.replace(
									R.id.first_level_content,
									FeedbackFragment
											.newInstance(subChannel[0].strChannelUrl))
							.commit();
				}
			} else {
				getChildFragmentManager()
						.beginTransaction()
						.replace(R.id.first_level_content,
								SecondLevelFragment.newInstance(subChannel))
						.commit();
			}
		} else if (lSubChannelInfo.size() <= MAX_SUB_CHANNEL_COUNT) {
			// Zero to four groups: each tab is tagged with its group index, which the click
			// handler reads back. With zero groups no tab is added and setInitFragment shows
			// nothing.
			for (int i = 0; i < lSubChannelInfo.size(); i++) {
				Map<String, Object> mItem = lSubChannelInfo.get(i);
				TextView tvTitle = getNewText(mItem);
				tvTitle.setTag(i);
				setTextViewClickListener(tvTitle);
				lAutoAddText.add(tvTitle);
			}
			// The first group is shown and its tab highlighted at start, so the highlighted tab
			// matches curFragment.
			setInitFragment();
			changeTitleBg(0);
		} else {
			// Five or more groups: same steps as above, but the tabs go into the horizontal title
			// row.
			for (int i = 0; i < lSubChannelInfo.size(); i++) {
				Map<String, Object> mItem = lSubChannelInfo.get(i);
				TextView tvTitle = getNewTextHorizontal(mItem);
				tvTitle.setTag(i);
				setTextViewClickListener(tvTitle);
				lAutoAddText.add(tvTitle);
			}
			setInitFragment();
			changeTitleBg(0);
		}
	}

	/**
	 * Also serves as the banner retry action; with banner id 0 no task is started.
	 */
	private void loadBannerData() {
		if (iBannerChannel != 0) {
			SubPageContentDetailTask gvTask = new SubPageContentDetailTask(
					notifySubDataListener, 0, iBannerChannel);
			gvTask.execute();
		}
	}

	private INotifyGovOpen notifySubDataListener = new INotifyGovOpen() {
		@Override
		public void notifyChange(SubPageContentDataStruct lMessage,
				int resultCode) {
			// Success needs resultCode 1 and a non-null page. Of that page, only the banner images
			// and the comment flag are used. A success with no images hides the banner, and on
			// both success paths the progress view is dismissed.
			if (resultCode == 1 && lMessage != null) {
				List<BannerImageDataStruct> lBannerData = lMessage
						.getBannerData();
				if (lBannerData != null && lBannerData.size() > 0) {
					bannerScroll.showContent(XinHuaApplication.SCREEN_WIDTH,
							iBannerChannel, lBannerData, lMessage.bComment);
					bannerScroll.setVisibility(View.VISIBLE);
				} else {
					bannerScroll.setVisibility(View.GONE);
				}

				bannerProgress.loadSuccess();
				bannerProgress.setVisibility(View.GONE);
			} else {
				bannerProgress.loadError();
			}
		}
	};

	/**
	 * Registering the first fragment under index 0 lets changeFragment reuse it instead of adding
	 * a second copy. With no channel at all, nothing is shown.
	 */
	private void setInitFragment() {
		if (lSubChannelInfo.isEmpty()) {
			return;
		}
		SecondLevelFragment subFragment = SecondLevelFragment
				.newInstance((SubChannelDataStruct[]) lSubChannelInfo.get(0)
						.get("data"));
		getChildFragmentManager()
				.beginTransaction()
				.replace(R.id.first_level_content, subFragment).commit();
		curFragment = subFragment;
		mSubPageFragments.put(0, subFragment);
	}

	/**
	 * Makes an equal-share tab (width 0, weight 1) with vertical padding only, adds it to the
	 * divider row, and returns it so the caller can tag it and attach a listener.
	 */
	private TextView getNewText(Map<String, Object> mItem) {
		TextView tvNewText = new TextView(mContext);

		String strTitle = mItem.get("title").toString();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		tvNewText.setLayoutParams(lp);
		tvNewText.setGravity(Gravity.CENTER);
		tvNewText.setBackgroundColor(mContext.getResources().getColor(
				R.color.app_bgwhite));
		tvNewText.setPadding(0, XinHuaApplication.dip2px(15), 0,
				XinHuaApplication.dip2px(15));

		tvNewText.setText(strTitle);
		tvNewText.setTextColor(mContext.getResources().getColor(
				R.color.app_bgblack));
		tvNewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext
				.getResources().getDimension(R.dimen.app_font_large));

		linearDividerTitle.addView(tvNewText);
		return tvNewText;
	}

	/**
	 * Same as getNewText, except for padding on all four sides and the horizontal row as the
	 * container.
	 */
	private TextView getNewTextHorizontal(Map<String, Object> mItem) {
		TextView tvNewText = new TextView(mContext);

		String strTitle = mItem.get("title").toString();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		lp.gravity = Gravity.CENTER;
		tvNewText.setGravity(Gravity.CENTER);
		tvNewText.setLayoutParams(lp);

		tvNewText.setBackgroundColor(mContext.getResources().getColor(
				R.color.app_bgwhite));

		tvNewText.setPadding(XinHuaApplication.dip2px(15),
				XinHuaApplication.dip2px(15), XinHuaApplication.dip2px(15),
				XinHuaApplication.dip2px(15));

		tvNewText.setText(strTitle);
		tvNewText.setTextColor(mContext.getResources().getColor(
				R.color.app_bgblack));
		tvNewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext
				.getResources().getDimension(R.dimen.app_font_large));

		linearHorizontalTitle.addView(tvNewText);
		return tvNewText;
	}

	private void setTextViewClickListener(TextView tvTitle) {
		tvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the group index set in loadData, which also keys mSubPageFragments
				// and lSubChannelInfo.
				int iIndex = (Integer) v.getTag();
				changeTitleBg(iIndex);
				changeFragment(iIndex);
			}
		});
	}

	/**
	 * The selected tab gets the main color on white, and every other tab gets black text on gray.
	 * An index outside the list leaves all tabs unselected.
	 */
	private void changeTitleBg(int iIndex) {
		ColorStateList cslSelector = getResources().getColorStateList(
				R.color.app_color_main);
		ColorStateList cslUnSelector = getResources().getColorStateList(
				R.color.app_bgblack);
		for (int i = 0; i < lAutoAddText.size(); i++) {
			TextView tvText = lAutoAddText.get(i);
			if (i == iIndex) {
				tvText.setTextColor(cslSelector);
				tvText.setBackgroundColor(getResources().getColor(
						R.color.app_bgwhite));
			} else {
				tvText.setTextColor(cslUnSelector);
				tvText.setBackgroundColor(getResources().getColor(
						R.color.app_bggray));
			}
		}
	}

	/**
	 * A cached index is shown and the current fragment hidden. Otherwise a new SecondLevelFragment
	 * for that group is added beside the others, shown, and cached under its index. Hidden
	 * fragments stay added, so each group is built once. commitAllowingStateLoss lets the switch
	 * run even after the state has been saved.
	 */
	private void changeFragment(int iIndex) {
		FragmentTransaction fTrans = getChildFragmentManager()
				.beginTransaction();
		SecondLevelFragment subItem = mSubPageFragments.get(iIndex);
		if (mSubPageFragments.containsKey(iIndex)) {
			fTrans.hide(curFragment).show(subItem).commitAllowingStateLoss();
			curFragment = subItem;
		} else {
			SecondLevelFragment newItem = SecondLevelFragment
					.newInstance((SubChannelDataStruct[]) lSubChannelInfo.get(
							iIndex).get("data"));
			fTrans.add(R.id.first_level_content, newItem, "XinHuaNet")
					.hide(curFragment).show(newItem).commitAllowingStateLoss();
			curFragment = newItem;
			mSubPageFragments.put(iIndex, newItem);
		}
	}
}
