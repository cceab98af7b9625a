/*
 * A home-page fragment loads one page of content for a channel in the background and shows it in a
 * list, opening a different screen for each tapped row. It also wires nine fixed menu tiles, each
 * of which starts a screen. Some tiles start a single-channel screen with a channel extra. Others
 * start a tabbed screen and pass its tabs as one string built from maps of title and serialized
 * channel data. Loading goes through loadSubPageData, which starts a task; the task calls back
 * into notifySubDataListener, which either reports an error on the progress view or hands the data
 * to renderListView. The click handler there reads the same lPageDetailData to turn a list
 * position into a child channel or a news item.
 */
package com.sydevo.xinhua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.base.activity.SubPageContentActivity;
import com.sydevo.xinhua.base.activity.SubPageContentActivity2;
import com.sydevo.xinhua.base.adapter.IndexPageContentAdapter;
import com.sydevo.xinhua.base.asynctask.IndexPageContentDetailTask;
import com.sydevo.xinhua.base.bean.SubChannelDataStruct;
import com.sydevo.xinhua.base.bean.SubPageContentDataStruct;
import com.sydevo.xinhua.base.interfaces.INotifyGovOpen;
import com.sydevo.xinhua.bean.ChildItemDataStruct;
import com.sydevo.xinhua.bean.NewsCacheItemDataStruct;
import com.sydevo.xinhua.bean.NewsItemDataStruct;
import com.sydevo.xinhua.newsdetail.activity.AlbumNewsDetailActivity;
import com.sydevo.xinhua.newsdetail.activity.TextNewsDetailActivity;
import com.sydevo.xinhua.newsdetail.activity.WebNewsDetailActivity;
import com.sydevo.xinhua.people.activity.PeopleMainActivity;
import com.sydevo.xinhua.travel.activity.TravelMainActivity;
import com.sydevo.xinhua.ui.ProgressView;
import com.sydevo.xinhua.ui.WrapContentListView;
import com.sydevo.xinhua.ui.XListView;
import com.sydevo.xinhua.utils.Constants;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Expects its arguments Bundle to come from newInstance, because onCreateView reads getArguments()
 * without a null check.
 */
public class IndexPageContentFragment extends Fragment {
    private View rootView;
    private Context mContext;

    private WrapContentListView lvContent;
    private ProgressView pgView;

    /**
     * The last successfully loaded page; renderListView sets it and the item click handler reads
     * it to map positions to rows.
     */
    private SubPageContentDataStruct lPageDetailData;

    private Boolean bLoadFinish = false;
    /**
     * Page index sent with each load request; it advances only after a non-empty successful
     * result, so a retry re-requests the same page.
     */
    private int iPage = 0;
    private Boolean bLoading = false;

    /**
     * Filled from the "height" argument, which newInstance fills with its iWidth parameter.
     */
    private int iWidth;
    private int iChannleId;
    private int iType;
    /**
     * Derived from the screen width in onCreateView, so each of three tiles gets about a third of
     * the width after a fixed inset.
     */
    private int iMenuHeight;

    private final int DIVIDER = 20;

    /**
     * Rebuilt on every render, so each loaded page replaces the list contents rather than adding
     * to them.
     */
    private IndexPageContentAdapter pageAdapter;

    /**
     * Factory that stores the width, channel id and type under the keys "height", "channel" and
     * "type"; onCreateView reads them back with the same keys.
     */
    public static IndexPageContentFragment newInstance(int iWidth,int iChannelId, int iType) {
        IndexPageContentFragment mf = new IndexPageContentFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("height", iWidth);
        bundle.putInt("channel", iChannelId);
        bundle.putInt("type", iType);
        //将Bundle对象赋给该Fragment
        mf.setArguments(bundle);
        return mf;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent, layout parameters declared on the XML root are not applied to
        // rootView.
        rootView = inflater.inflate(R.layout.index_page_content_fragment, null);
        mContext = getActivity();
        // The Bundle is assumed present; a fragment created without newInstance would fail on the
        // next line.
        Bundle bundle = getArguments();
        iWidth = bundle.getInt("height");
        iChannleId = bundle.getInt("channel");
        // Falls back to 0 when no "type" key was stored.
        iType = bundle.getInt("type", 0);
        // Integer arithmetic; for example, with a screen width of 1080 and dip2px(50) returning
        // 150, this gives (1080 - 150) / 3 + 10 = 310 + 10 = 320.
        iMenuHeight = (XinHuaApplication.SCREEN_WIDTH - XinHuaApplication.dip2px(50))/3 + 10;
        // initView must run before loadSubPageData, because the load callback uses pgView and
        // lvContent, which initView looks up.
        initView();
        loadSubPageData();
        return rootView;
    }

    /**
     * Reads the status bar height in pixels by reflection on the platform's internal dimension
     * resource class; it returns 0 if any step throws.
     */
    private int getStatusHeight(){
        int statusHeight = 0;
        try {
            //获取status_bar_height资源的ID
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            // Instantiating the class gives an object for field.get, although the field read is
            // static.
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds a resource id; converting it through toString and parseInt yields
            // that id as an int for getDimensionPixelSize.
            int x = Integer.parseInt(field.get(obj).toString());
            statusHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * Binds the list, the progress view and the nine menu tiles, and sizes the progress view; it
     * has to run after rootView is inflated.
     */
    private void initView() {
        lvContent = (WrapContentListView) rootView.findViewById(R.id.sub_page_content_fragment_list);
        pgView = (ProgressView) rootView.findViewById(R.id.sub_page_content_fragment_progress);
        // Retry from the progress view reloads with the current iPage, which did not advance on
        // failure.
        pgView.setOnLoadProgressListener(new ProgressView.OnLoadProgressListener() {
            @Override
            public void onRetry() {
                loadSubPageData();
            }
        });
        // The height is 3/5 of the screen width in integer math, for example 1080 * 3 = 3240, and
        // 3240 / 5 = 648 pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, XinHuaApplication.SCREEN_WIDTH * 3/5);
        pgView.setLayoutParams(lp);

        LinearLayout.LayoutParams lpMenu = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, iMenuHeight);
        lpMenu.leftMargin = XinHuaApplication.dip2px(3);
        lpMenu.rightMargin = XinHuaApplication.dip2px(3);
        // Each of the nine tiles calls the matching showMenu method; the method decides which
        // screen opens and what extras it gets.
        LinearLayout linearLayoutMenu1 = (LinearLayout) rootView.findViewById(R.id.sub_menu1_content);
        linearLayoutMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu1();
            }
        });
        LinearLayout linearLayoutMenu2 = (LinearLayout) rootView.findViewById(R.id.sub_menu2_content);
        linearLayoutMenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu2();
            }
        });
        LinearLayout linearLayoutMenu3 = (LinearLayout) rootView.findViewById(R.id.sub_menu3_content);
        linearLayoutMenu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu3();
            }
        });
        LinearLayout linearLayoutMenu4 = (LinearLayout) rootView.findViewById(R.id.sub_menu4_content);
        linearLayoutMenu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu4();
            }
        });
        LinearLayout linearLayoutMenu5 = (LinearLayout) rootView.findViewById(R.id.sub_menu5_content);
        linearLayoutMenu5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu5();
            }
        });
        LinearLayout linearLayoutMenu6 = (LinearLayout) rootView.findViewById(R.id.sub_menu6_content);
        linearLayoutMenu6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu6();
            }
        });
        LinearLayout linearLayoutMenu7 = (LinearLayout) rootView.findViewById(R.id.sub_menu7_content);
        linearLayoutMenu7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu7();
            }
        });
        LinearLayout linearLayoutMenu8 = (LinearLayout) rootView.findViewById(R.id.sub_menu8_content);
        linearLayoutMenu8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu8();
            }
        });
        LinearLayout linearLayoutMenu9 = (LinearLayout) rootView.findViewById(R.id.sub_menu9_content);
        linearLayoutMenu9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu9();
            }
        });
    }

    /**
     * Opens the tabbed screen with two tabs, each holding one channel entry, passed as a single
     * "data" string.
     */
    private void showMenu1() {
        List<Map<String, Object>> lChannelInfo = new ArrayList<Map<String, Object>>();
        Map<String, Object> mData = new HashMap<String, Object>();
        SubChannelDataStruct[] sItem1 = new SubChannelDataStruct[1];
        sItem1[0] = new SubChannelDataStruct("南雄要闻", 1, Constants.CHANNEL_ID_NEWS_BIG);
        mData.put("title", "南雄要闻");
        mData.put("data", Arrays.deepToString(sItem1));
        lChannelInfo.add(mData);
        Map<String, Object> mData1 = new HashMap<String, Object>();
        sItem1[0] = new SubChannelDataStruct("视频新闻", 1, Constants.CHANNEL_ID_NEWS_FOCUS);
        mData1.put("title", "视频新闻");
        mData1.put("data", Arrays.deepToString(sItem1));
        lChannelInfo.add(mData1);

        // List.toString renders the maps with HashMap.toString, so the key order inside each entry
        // is not fixed; the receiving screen gets only this string.
        String strData = lChannelInfo.toString();
        Intent intent = new Intent();
        intent.setClass(mContext, SubPageContentActivity2.class);
        intent.putExtra("title", "南雄动态");
        intent.putExtra("data", strData);
        // After starting the screen, the hosting activity sets the slide-in animation; mContext is
        // cast to Activity because it came from getActivity().
        startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    /**
     * Same string format as showMenu1, but each tab has its own array and the channel id argument
     * is 0, with 6 and 7 as the second constructor argument.
     */
    private void showMenu2() {
        List<Map<String, Object>> lChannelInfo = new ArrayList<Map<String, Object>>();
        Map<String, Object> mData = new HashMap<String, Object>();
        SubChannelDataStruct[] sItem1 = new SubChannelDataStruct[1];
        sItem1[0] = new SubChannelDataStruct("信息公开", 6, 0);
        mData.put("title", "信息公开");
        mData.put("data", Arrays.deepToString(sItem1));
        lChannelInfo.add(mData);
        Map<String, Object> mData1 = new HashMap<String, Object>();
        SubChannelDataStruct[] sItem2 = new SubChannelDataStruct[1];
        sItem2[0] = new SubChannelDataStruct("政民互动", 7, 0);
        mData1.put("title", "政民互动");
        mData1.put("data", Arrays.deepToString(sItem2));
        lChannelInfo.add(mData1);

        String strData = lChannelInfo.toString();
        Intent intent = new Intent();
        intent.setClass(mContext, SubPageContentActivity2.class);
        intent.putExtra("title", "网上政务");
        intent.putExtra("data", strData);
        startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }
    /**
     * Builds two tabs by reusing one array, which works for the same reason as in showMenu1: each
     * string is taken before the slot is replaced.
     */
    private void showMenu3() {
        List<Map<String, Object>> lChannelInfo = new ArrayList<Map<String, Object>>();
        Map<String, Object> mData = new HashMap<String, Object>();
        SubChannelDataStruct[] sItem1 = new SubChannelDataStruct[1];
        sItem1[0] = new SubChannelDataStruct("招商引资", 1, Constants.CHANNEL_ID_3_1);
        mData.put("title", "招商引资");
        mData.put("data", Arrays.deepToString(sItem1));
        lChannelInfo.add(mData);
        Map<String, Object> mData1 = new HashMap<String, Object>();
        sItem1[0] = new SubChannelDataStruct("企业之窗", 1, Constants.CHANNEL_ID_3_2);
        mData1.put("title", "企业之窗");
        mData1.put("data", Arrays.deepToString(sItem1));
        lChannelInfo.add(mData1);

        String strData = lChannelInfo.toString();
        Intent intent = new Intent();
        intent.setClass(mContext, SubPageContentActivity2.class);
        intent.putExtra("title", "投资南雄");
        intent.putExtra("data", strData);
        startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    /**
     * Starts a dedicated activity with only a title extra, without channel data.
     */
    private void showMenu4() {
        Intent intent = new Intent();
        intent.setClass(mContext, PeopleMainActivity.class);
        intent.putExtra("title", "便民服务");
        startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    /**
     * Two tabs, where the second entry is built with a string third argument instead of a channel
     * constant.
     */
    private void showMenu5() {
        List<Map<String, Object>> lChannelInfo = new ArrayList<Map<String, Object>>();
        Map<String, Object> mData = new HashMap<String, Object>();
        SubChannelDataStruct[] sItem1 = new SubChannelDataStruct[1];
        sItem1[0] = new SubChannelDataStruct("中国网事", 0, Constants.CHANNEL_ID_XINHUA_CHINA);
        mData.put("title", "中国网事");
        mData.put("data", Arrays.deepToString(sItem1));
        lChannelInfo.add(mData);
        Map<String, Object> mData1 = new HashMap<String, Object>();
        SubChannelDataStruct[] sItem2 = new SubChannelDataStruct[1];
        sItem2[0] = new SubChannelDataStruct("新华社发布", 0, "http://feed.example/news/list.php");
        mData1.put("title", "新华社发布");
        mData1.put("data", Arrays.deepToString(sItem2));
        lChannelInfo.add(mData1);
        String strData = lChannelInfo.toString();
        Intent intent = new Intent();
        intent.setClass(mContext, SubPageContentActivity2.class);
        intent.putExtra("title", "新华资讯");
        intent.putExtra("data", strData);
        startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }
    /**
     * Opens the single-channel screen directly with a "channel" extra instead of a serialized tab
     * list.
     */
    private void showMenu6() {
        Intent intent = new Intent();
        intent.setClass(mContext, SubPageContentActivity.class);
        intent.putExtra("title", "广东发布");
        intent.putExtra("channel", Constants.CHANNEL_ID_GD);
        startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    /**
     * Same pattern as showMenu6, using a different channel constant.
     */
    private void showMenu7() {
        Intent intent = new Intent();
        intent.setClass(mContext, SubPageContentActivity.class);
        intent.putExtra("title", "公益广告");
        intent.putExtra("channel", Constants.CHANNEL_ID_7);
        startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }
    /**
     * Four tabs built by reusing one array slot; each deepToString runs before the next
     * assignment, so each tab keeps its own entry.
     */
    private void showMenu8() {
        List<Map<String, Object>> lChannelInfo = new ArrayList<Map<String, Object>>();
        Map<String, Object> mData = new HashMap<String, Object>();
        SubChannelDataStruct[] sItem1 = new SubChannelDataStruct[1];
        sItem1[0] = new SubChannelDataStruct("南雄概况", 1, Constants.CHANNEL_ID_8_1);
        mData.put("title", "南雄概况");
        mData.put("data", Arrays.deepToString(sItem1));
        lChannelInfo.add(mData);
        Map<String, Object> mData1 = new HashMap<String, Object>();
        sItem1[0] = new SubChannelDataStruct("人文南雄", 1, Constants.CHANNEL_ID_8_2);
        mData1.put("title", "人文南雄");
        mData1.put("data", Arrays.deepToString(sItem1));
        lChannelInfo.add(mData1);
        Map<String, Object> mData2 = new HashMap<String, Object>();
        sItem1[0] = new SubChannelDataStruct("民俗风情", 1, Constants.CHANNEL_ID_8_3);
        mData2.put("title", "民俗风情");
        mData2.put("data", Arrays.deepToString(sItem1));
        lChannelInfo.add(mData2);
        Map<String, Object> mData3 = new HashMap<String, Object>();
        sItem1[0] = new SubChannelDataStruct("南雄风光", 1, Constants.CHANNEL_ID_8_4);
        mData3.put("title", "南雄风光");
        mData3.put("data", Arrays.deepToString(sItem1));
        lChannelInfo.add(mData3);

        String strData = lChannelInfo.toString();
        Intent intent = new Intent();
        intent.setClass(mContext, SubPageContentActivity2.class);
        intent.putExtra("title", "走进南雄");
        intent.putExtra("data", strData);
        startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }
    /**
     * Starts a dedicated activity with only a title extra, like showMenu4.
     */
    private void showMenu9() {
        Intent intent = new Intent();
        intent.setClass(mContext, TravelMainActivity.class);
        intent.putExtra("title", "畅游南雄");
        startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }
    /**
     * Starts an asynchronous fetch of page iPage for iChannleId; the result arrives later through
     * notifySubDataListener.
     */
    private void loadSubPageData() {
        // Marks a load in progress; the callback clears it whatever the result.
        bLoading = true;

        // A new task object is built for each call, so a retry never reuses an already executed
        // task.
        IndexPageContentDetailTask gvTask = new IndexPageContentDetailTask(
                notifySubDataListener, iPage, iChannleId);

        gvTask.execute();

    }

    /**
     * Receives the task result and sets the progress view and list visibility from it.
     */
    private INotifyGovOpen notifySubDataListener = new INotifyGovOpen() {

        @Override
        public void notifyChange(SubPageContentDataStruct lMessage,
                                 int resultCode) {
            // Cleared first so that both the error branch and the success branch leave the flag
            // false.
            bLoading = false;
            // Only resultCode 1 with non-null data counts as success; anything else shows the
            // error state, whose retry calls loadSubPageData again.
            if (resultCode != 1 || lMessage == null) {
                pgView.loadError();
            } else {
                // Set on any successful response, including one with zero items.
                bLoadFinish = true;
                pgView.loadSuccess();
                // An empty page keeps the progress view showing the no-data state, and the list
                // stays as it was.
                if (lMessage == null || lMessage.getCount() == 0) {
                    pgView.setNoData();
                } else {
                    // The progress view is removed from layout before the list is shown in its
                    // place.
                    pgView.setVisibility(View.GONE);
                    renderListView(lMessage);
                    // Advanced only after rendering real data, so the next load requests the
                    // following page.
                    iPage++;
                }
            }

        }

    };

    /**
     * Stores the page, builds a fresh adapter for it and installs a click handler that turns list
     * positions into child-channel or news-item navigation.
     */
    private void renderListView(SubPageContentDataStruct lMessage) {
        // The click handler reads this field rather than the parameter, so it always sees the most
        // recently rendered page.
        lPageDetailData = lMessage;
        pageAdapter = new IndexPageContentAdapter(mContext, iChannleId, lPageDetailData);
        lvContent.setVisibility(View.VISIBLE);
        lvContent.setAdapter(pageAdapter);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 never navigates; the handler treats it as a header row.
                if(position == 0){
                    return;
                }
                // With a banner, position 1 is skipped too, so the first usable position is 2.
                int iHeaderStart = 0;
                if (lPageDetailData.hasBanner()) {
                    iHeaderStart = 1;
                }
                // For example, with a banner, positions 0 and 1 return here; without one, only 0
                // has already returned.
                if(position < iHeaderStart + 1){
                    return;
                }
                // This is the last position, counted after the header, that maps to a child
                // channel: 1 with a banner, otherwise the child count.
                int iChannelStart = 0;
                if(lPageDetailData.hasBanner()){
                    iChannelStart = 1;
                }
                else{
                    // For example, with no banner and 3 children, positions 1 to 3 open child
                    // channels and position 4 is the first news item.
                    iChannelStart = lPageDetailData.getChildCount();
                }
                // With a banner, position must be below 2 here, but positions below 2 already
                // returned above, so every remaining position goes to the news branch.
                if (position < iChannelStart + 1) {
                    // Child index = position - iHeaderStart - 1; with no banner, position 1
                    // becomes child 0 and position 3 becomes child 2.
                    ChildItemDataStruct childItem = lPageDetailData.getChildItem(position - iHeaderStart - 1);
                    Intent intent = new Intent();
                    intent.setClass(mContext, SubPageContentActivity.class);
                    intent.putExtra("title", childItem.strImageTitle);
                    intent.putExtra("channel", childItem.iChannelId);
                    startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(
                            R.anim.slide_in_left, R.anim.slide_out_right);
                } else {
                    // News index = position - iChannelStart - 1; with no banner and 3 children,
                    // position 4 gives 0; with a banner, position 2 gives 0.
                    int iCurPos = position - iChannelStart - 1;
                    NewsItemDataStruct newsItem = lPageDetailData
                            .getNewsItemData(iCurPos);

                    // The item type picks the target: 0 and 1 open text detail, 2 plays video, 3
                    // opens a web page, and 4 opens an album; other values do nothing.
                    switch (newsItem.iType) {
                        case 0:
                        case 1:
                            // Text detail gets the page's comment flag, article and channel ids, a
                            // cache record with a null image array, and the thumbnail URL.
                            Intent intent1 = new Intent();
                            intent1.setClass(mContext,
                                    TextNewsDetailActivity.class);
                            intent1.putExtra("comment",
                                    lPageDetailData.bComment);
                            intent1.putExtra("articleId", newsItem.iArticleId);
                            intent1.putExtra("channelId", iChannleId);
                            intent1.putExtra(
                                    "newsinfo",
                                    new NewsCacheItemDataStruct(iChannleId, newsItem.iArticleId,
                                            newsItem.iType,
                                            newsItem.strTitle, newsItem.strDescription,
                                            newsItem.strNewsThumbUrl, null));
                            intent1.putExtra("thumb", newsItem.strNewsThumbUrl);
                            startActivity(intent1);
                            ((Activity) mContext).overridePendingTransition(
                                    R.anim.slide_in_left, R.anim.slide_out_right);
                            break;
                        case 2:
                            Intent intent = new Intent(
                                    Intent.ACTION_VIEW);
                            // Uri.parse accepts any string, so the URL is not checked here.
                            Uri videoUri = Uri.parse(newsItem.strVideoUrl);
                            intent.setDataAndType(videoUri, "video/*");
                            startActivity(intent);

                            ((Activity) mContext).overridePendingTransition(
                                    R.anim.slide_in_left, R.anim.slide_out_right);
                            break;
                        // Web items pass only the link URL to the web detail screen.
                        case 3:
                            Intent intent2 = new Intent();
                            intent2.setClass(mContext,
                                    WebNewsDetailActivity.class);
                            intent2.putExtra("url", newsItem.strLinkUrl);
                            startActivity(intent2);
                            ((Activity) mContext).overridePendingTransition(
                                    R.anim.slide_in_left, R.anim.slide_out_right);
                            break;
                        // Album items pass the same extras as text items, but their cache record
                        // carries the strNewsThumb image array.
                        case 4:
                            Intent intent3 = new Intent();

                            intent3.setClass(mContext, AlbumNewsDetailActivity.class);
                            intent3.putExtra("comment",
                                    lPageDetailData.bComment);
                            intent3.putExtra("articleId", newsItem.iArticleId);
                            intent3.putExtra("channelId", iChannleId);
                            intent3.putExtra(
                                    "newsinfo",
                                    new NewsCacheItemDataStruct(iChannleId, newsItem.iArticleId,
                                            newsItem.iType,
                                            newsItem.strTitle, newsItem.strDescription,
                                            newsItem.strNewsThumbUrl, newsItem.strNewsThumb));
                            // Uses the first album image as the thumbnail, or an empty string when
                            // the array is null or empty.
                            intent3.putExtra("thumb",
                                    newsItem.strNewsThumb != null
                                            && newsItem.strNewsThumb.length > 0 ? newsItem.strNewsThumb[0]
                                            : "");

                            startActivity(intent3);
                            ((Activity) mContext).overridePendingTransition(
                                    R.anim.slide_in_left, R.anim.slide_out_right);
                            break;
                        // Unknown types are ignored, so tapping them does nothing.
                        default:
                            break;
                    }


                }
            }

        });
    }



    /**
     * Ends both the pull-to-refresh and the load-more states on the given XListView so that both
     * indicators stop.
     */
    private void resetHomeTimelineList(XListView mListView) {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }
}
