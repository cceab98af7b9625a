/*
 * Shows one channel's sub-page as a pull-to-refresh list with an optional ad banner, loading pages
 * through SubPageContentDetailTask and opening the matching detail screen for each tapped row.
 * onCreateView reads the arguments, wires the views and starts the first-page load. The task
 * reports back to one of two listeners: the first-page listener renders the list and sets iPage to
 * 1, while the load-more listener appends to the held page data and advances iPage. The bLoading
 * flag, set before each task and cleared in both listeners, makes refresh and load-more gestures
 * wait until the running request ends.
 */
package com.sydevo.xinhua.base.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.XinHuaApplication;
import com.sydevo.xinhua.right.activity.FeedbackActivity;
import com.sydevo.xinhua.base.activity.SubPageContentActivity;
import com.sydevo.xinhua.base.adapter.SubPageContentAdapter;
import com.sydevo.xinhua.base.asynctask.SubPageContentDetailTask;
import com.sydevo.xinhua.base.bean.SubPageContentDataStruct;
import com.sydevo.xinhua.base.interfaces.INotifyGovOpen;
import com.sydevo.xinhua.bean.ChildItemDataStruct;
import com.sydevo.xinhua.bean.NewsCacheItemDataStruct;
import com.sydevo.xinhua.bean.NewsItemDataStruct;
import com.sydevo.xinhua.newsdetail.activity.AlbumNewsDetailActivity;
import com.sydevo.xinhua.newsdetail.activity.TextNewsDetailActivity;
import com.sydevo.xinhua.newsdetail.activity.WebNewsDetailActivity;
import com.sydevo.xinhua.ui.ProgressView;
import com.sydevo.xinhua.ui.ProgressView.OnLoadProgressListener;
import com.sydevo.xinhua.ui.XListView;
import com.sydevo.xinhua.ui.XListView.IXListViewListener;
import com.sydevo.xinhua.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("SimpleDateFormat")
public class SubPageContentFragment  extends Fragment{
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * Inflated layout; initView looks up every child view from it, so it must be set before
     * initView runs.
     */
    private View rootView;
    
    private int iWidth;
    /**
     * Channel type; value 4 shows the control bar that opens FeedbackActivity.
     */
    private int iChannleType;
    private int iChannleId;
    
    /**
     * Selects the end-of-data rule: 0 compares the news count with Constants.PAGE_SIZE, 1 compares
     * the child channel count; other values never disable load-more.
     */
    private int iType;
    /**
     * Set to true whenever a load succeeds.
     */
    private Boolean bLoadFinish = false;
    
    private SubPageContentAdapter pageAdapter;
    
    /** 下拉刷新列表的控件 */
    private XListView lvContent;
    
    /**
     * Accumulated page data shown by the list; null until the first successful render, after which
     * it is kept and filled in place.
     */
    private SubPageContentDataStruct lPageDetailData;
    private ProgressView pgView;
    
    /**
     * Next page number for load-more. A non-empty first page sets it to 1, so the first load-more
     * asks for page 1, and each success then raises it by one.
     */
    private int iPage = 0;
    
    private RelativeLayout relAds;
    private ImageView imgAds;
    private ImageView imgClose;

    /**
     * True while a task is running; the pull listeners check it so only one request runs at a
     * time.
     */
    private Boolean bLoading = false;
    /**
     * Timer that hides the ad; held so a later render or the close handler can cancel it.
     */
    private Timer closeTimer;

    /**
     * Packs the four values into the fragment arguments; the width goes in under the "height" key,
     * which onCreateView reads back into iWidth.
     */
    public static SubPageContentFragment newInstance(int iWidth, int iChannelType, int iChannelId, int iType){
        SubPageContentFragment fragment = new SubPageContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("height", iWidth);
        bundle.putInt("channel_type", iChannelType);
        bundle.putInt("channel", iChannelId);
        bundle.putInt("type", iType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout is not attached here; the returned view is
        // attached by the fragment manager.
        rootView = inflater.inflate(R.layout.sub_page_content_fragment, null);
        
        mContext = getActivity();
        Bundle bundle = getArguments();
        iWidth = bundle.getInt("height");
        iChannleType = bundle.getInt("channel_type");
        iChannleId = bundle.getInt("channel");
        // A missing "type" argument falls back to 0, the news-count end rule.
        iType = bundle.getInt("type", 0);
        
        initView();
        loadSubPageData();
        return rootView;
    }
    
    /**
     * Looks up the list, control bar, progress view and ad views, and hooks the progress view's
     * retry to a fresh first-page load.
     */
    private void initView(){
        lvContent = (XListView) rootView.findViewById(R.id.sub_page_content_fragment_list);
        
        LinearLayout linearControl = (LinearLayout)rootView.findViewById(R.id.sub_page_content_fragment_control);
        linearControl.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, FeedbackActivity.class);
                intent.putExtra("type", "拍客");
                intent.putExtra("title", "拍客");
                startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        // The control bar keeps its layout visibility unless the channel type is 4.
        if(iChannleType == 4){
            linearControl.setVisibility(View.VISIBLE);
        }
        
        pgView = (ProgressView) rootView.findViewById(R.id.sub_page_content_fragment_progress);
        pgView.setOnLoadProgressListener(new OnLoadProgressListener() {
            @Override
            public void onRetry() {
                loadSubPageData();
            }
        });
        
        relAds = (RelativeLayout) rootView.findViewById(R.id.sub_page_content_fragment_ads_content);
        imgAds = (ImageView) rootView.findViewById(R.id.sub_page_content_ads_image);
        imgClose = (ImageView) rootView.findViewById(R.id.sub_page_content_ads_close);
    }
    
    /**
     * 加载第一页数据
     */
    private void loadSubPageData() {
        // Always requests page 0, so both the first load and a pull-to-refresh restart from the
        // top; results go to notifySubDataListener.
        bLoading = true;
        
        SubPageContentDetailTask gvTask = new SubPageContentDetailTask(notifySubDataListener, 0, iChannleId);
        gvTask.execute();
    }
    
    /**
     * 加载下一页数据
     */
    private void loadMoreSubPageData() {
        bLoading = true;
        
        // Requests page iPage with the load-more listener, which appends instead of replacing.
        SubPageContentDetailTask gvTask = new SubPageContentDetailTask(notifyLoadMoreListener, iPage, iChannleId);
        gvTask.execute();
    }
    
    /**
     * Handles the first-page result; resultCode 1 with non-null data means success.
     */
    private INotifyGovOpen notifySubDataListener = new INotifyGovOpen() {
        @Override
        public void notifyChange(SubPageContentDataStruct pageData, int resultCode) {
        	bLoading = false;
            if (resultCode == 1 && pageData != null) {
                bLoadFinish = true;
                pgView.loadSuccess();
                // An empty page (count 0) leaves iPage unchanged and shows the no-data state
                // instead of rendering.
                if (pageData != null && pageData.getCount() != 0){
                    pgView.setVisibility(View.GONE);
                    renderListView(pageData);
                    
                    iPage = 1;
                }
                else{
                    pgView.setNoData();
                }
                // Only a successful first-page load stops the list indicators with bUpdate true,
                // stamping a new refresh time.
                resetHomeTimelineList( lvContent , true );
            }
            else{
                // On failure the progress view shows its error state; its retry calls
                // loadSubPageData again.
                pgView.loadError();
                resetHomeTimelineList( lvContent , false );
            }
        }

    };
    
    /**
     * Handles a load-more result: appends the page, or renders it if nothing has been rendered
     * yet.
     */
    private INotifyGovOpen notifyLoadMoreListener = new INotifyGovOpen() {
        @Override
        public void notifyChange(SubPageContentDataStruct pageData, int resultCode) {
        	bLoading = false;
            if (resultCode == 1 && pageData != null) {
                bLoadFinish = true;
                
                // Page advances only on success; a failed load-more keeps iPage, so the next pull
                // asks for the same page again.
                iPage++;
                
                // With no data rendered yet the page is treated as a first render, which also
                // creates the adapter.
                if(lPageDetailData == null){
                    renderListView(pageData);
                }
                else{
                    lPageDetailData.add(pageData);
                    // After an append only the iType 0 rule is checked; a short news page (fewer
                    // than PAGE_SIZE items) marks the end and turns load-more off.
                    if(iType == 0 && pageData.getNewsCount() < Constants.PAGE_SIZE){
                        lvContent.setNoMoreData();
                        lvContent.setPullLoadEnable(false);
                    }
                    pageAdapter.notifyDataSetChanged();
                }
            }
            // Runs on success and failure alike, stopping both indicators without changing the
            // refresh time.
            resetHomeTimelineList(lvContent, false);
        }
    };
    
    /**
     * Merges page data, sets up or hides the ad banner, then either builds the adapter and
     * listeners or refreshes the existing adapter.
     */
    @SuppressWarnings("deprecation")
	private void renderListView(final SubPageContentDataStruct pageData) {
        // The first page becomes the held object; later pages are copied into it, so the object
        // passed to the adapter constructor stays the same one.
        if(lPageDetailData == null){
            lPageDetailData = pageData;
        }
        else{
            lPageDetailData.copyData(pageData);
        }
        
        // An ad is shown only for a non-null, non-empty image address; otherwise all three ad
        // views are hidden.
        if(lPageDetailData.strAds != null && lPageDetailData.strAds.length() > 0){
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.news_place_holder)
                .showImageForEmptyUri(R.drawable.news_place_holder)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .showImageForEmptyUri(R.drawable.news_place_holder)
                .showImageOnFail(R.drawable.news_place_holder)
                .build();
            XinHuaApplication.imageLoader.displayImage(lPageDetailData.strAds, imgAds, options);
            
            relAds.setVisibility(View.VISIBLE);
            imgAds.setVisibility(View.VISIBLE);
            imgClose.setVisibility(View.VISIBLE);
            
            // Timer tasks run on the timer's own thread, so the task only posts message 1 to
            // closehandler, which hides the views on the handler's thread.
            TimerTask task = new TimerTask(){  
                public void run() {  
                    Message message = new Message();      
                    message.what = 1;  
                    closehandler.sendMessage(message);     
                }  
            };  
            // A daemon timer, so it does not keep the process alive. The timer of an earlier render
            // is cancelled first, so only the newest one closes the ad.
            if (closeTimer != null) {
                closeTimer.cancel();
            }
            closeTimer = new Timer(true);  
            // First run after 10000 ms, then every 10000 ms until closehandler cancels the timer,
            // so the ad closes about ten seconds after it appears.
            closeTimer.schedule(task, 10000, 10000);
            
            // The close button hides the ad but leaves the timer running; when it fires it hides
            // the already hidden views again and cancels itself.
            imgClose.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View v) {
                	relAds.setVisibility(View.GONE);
                	imgAds.setVisibility(View.GONE);
                	imgClose.setVisibility(View.GONE);
                }
            });
        	 // The ad opens a web page only when a link address is present; tapping it hides the
        	 // ad and opens WebNewsDetailActivity with that address.
        	 if(lPageDetailData.strAdsUrl.length()>0){
        		    imgAds.setOnClickListener(new OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        relAds.setVisibility(View.GONE);
                        imgAds.setVisibility(View.GONE);
                        imgClose.setVisibility(View.GONE);
                        Intent intent = new Intent();
                        intent.setClass(mContext, WebNewsDetailActivity.class);
                        intent.putExtra("url", lPageDetailData.strAdsUrl);
                        intent.putExtra("title", "广告");
                        startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                });
        	}
        }
        else{
            relAds.setVisibility(View.GONE);
            imgAds.setVisibility(View.GONE);
            imgClose.setVisibility(View.GONE);
        }
    	

        // The adapter, item clicks and pull listeners are set up only once. Later renders only
        // turn load-more back on, recheck the end of data and refresh the adapter.
        if (pageAdapter == null) {
            pageAdapter = new SubPageContentAdapter(mContext, iChannleId, lPageDetailData);
            lvContent.setVisibility(View.VISIBLE);
            lvContent.setAdapter(pageAdapter);

            lvContent.setPullRefreshEnable(true);
            lvContent.setPullLoadEnable(true);
            
            // A first page with fewer items than PAGE_SIZE is the last one, so the list shows its
            // no-more-data state and load-more is disabled.
            if(iType == 0){
                if(pageData.getNewsCount() < Constants.PAGE_SIZE){
                    lvContent.setNoMoreData();
                    lvContent.setPullLoadEnable(false);
                }
            }
            else if(iType == 1){
                if(pageData.getChildCount() < Constants.PAGE_SIZE){
                    lvContent.setNoMoreData();
                    lvContent.setPullLoadEnable(false);
                }
            }
            lvContent.setOnItemClickListener(new OnItemClickListener(){

                @Override
                public void onItemClick(AdapterView<?> adapter,
                        View view, int index, long sec) {
                    // Position 0 ignores taps. With b = 1 when a banner exists and 0 otherwise,
                    // positions 1 to b are the banner, the next getChildCount() positions are
                    // child channels, and the rest are news. Example: banner present and 3
                    // children gives position 1 banner, 2 to 4 children 0 to 2, and position 5
                    // news item 0.
                    if(index == 0){
                    }
                    else if(index < (lPageDetailData.hasBanner() ? 1 : 0) + 1){//the banner view.
                    }
                    else if(index < (lPageDetailData.hasBanner() ? 1 : 0) + lPageDetailData.getChildCount() + 1){//Child channel
                        // Subtracts the banner offset and the ignored position 0 to get the child
                        // index; position 3 with a banner gives child 1.
                        ChildItemDataStruct childItem = lPageDetailData.getChildItem(index - (lPageDetailData.hasBanner() ? 1 : 0) - 1);
                        
                        Intent intent = new Intent();
                        intent.setClass(mContext, SubPageContentActivity.class);
                        intent.putExtra("title", childItem.strImageTitle);
                        intent.putExtra("channel", childItem.iChannelId);
                        startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                    else {//News
                        // Subtracts banner, child rows and position 0; with a banner and 3
                        // children, position 7 maps to news item 2.
                        NewsItemDataStruct newsItem = lPageDetailData.getNewsItemData(index - ((lPageDetailData.hasBanner() ? 1 : 0) + lPageDetailData.getChildCount()) - 1);
                        // Types 0 and 1 open the text view, 2 plays video, 3 opens a web page and
                        // 4 opens an album; other types do nothing.
                        switch(newsItem.iType){
                        case 0://文本类
                        case 1:
                            Intent intent = new Intent();
                            intent.setClass(mContext, TextNewsDetailActivity.class);
                            intent.putExtra("comment", lPageDetailData.bComment);
                            intent.putExtra("articleId", newsItem.iArticleId);
                            intent.putExtra("channelId", iChannleId);
                            intent.putExtra("newsinfo", new NewsCacheItemDataStruct(iChannleId, newsItem.iArticleId, newsItem.iType, newsItem.strTitle, newsItem.strDescription, newsItem.strNewsThumbUrl, null));
                            intent.putExtra("thumb", newsItem.strNewsThumbUrl);
                            startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            break;
                        case 2://视频类
                            Intent intent2 = new Intent(Intent.ACTION_VIEW);  
                            Uri videoUri = Uri.parse(newsItem.strVideoUrl);  
                            intent2.setDataAndType(videoUri, "video/*");
                            startActivity(intent2);
                            ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            break;
                        case 3://网页类
                            Intent intent3 = new Intent();
                            intent3.setClass(mContext, WebNewsDetailActivity.class);
                            intent3.putExtra("url", newsItem.strLinkUrl);
                            startActivity(intent3);
                            ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            break;
                        case 4://图集
                            Intent intent4 = new Intent();
                            intent4.setClass(mContext, AlbumNewsDetailActivity.class);
                            intent4.putExtra("comment", lPageDetailData.bComment);
                            intent4.putExtra("articleId", newsItem.iArticleId);
                            intent4.putExtra("channelId", iChannleId);
                            // The album thumbnail is the first image of strNewsThumb, or an empty
                            // string when that array is null or empty.
                            intent4.putExtra("thumb", (newsItem.strNewsThumb != null && newsItem.strNewsThumb.length > 0) ? newsItem.strNewsThumb[0] : "");
                            intent4.putExtra("newsinfo", new NewsCacheItemDataStruct(iChannleId, newsItem.iArticleId, newsItem.iType, newsItem.strTitle, newsItem.strDescription, newsItem.strNewsThumbUrl, newsItem.strNewsThumb));
                            startActivity(intent4);
                            ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            break;
                        }
                    }
                }
            });
            
            // Refresh restarts from page 0 and load-more fetches page iPage; while a request is
            // running, either gesture only shows a wait toast.
            lvContent.setXListViewListener(new IXListViewListener(){
    
    
                @Override
                public void onRefresh() {
                    if(bLoading){
                        Toast.makeText(mContext, "正在加载中，请稍后....", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        loadSubPageData();
                    }
                }
    
    
                @Override
                public void onLoadMore() {
                    if(bLoading){
                        Toast.makeText(mContext, "正在加载中，请稍后....", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        loadMoreSubPageData();
                    }
                }
            });
        }
        else {
            // A refresh re-enables load-more first, then applies the same end-of-data check to the
            // new first page.
            lvContent.setPullLoadEnable(true);
            if(iType == 0){
                if(pageData.getNewsCount() < Constants.PAGE_SIZE){
                    lvContent.setNoMoreData();
                    lvContent.setPullLoadEnable(false);
                }
            }
            else if(iType == 1){
                if(pageData.getChildCount() < Constants.PAGE_SIZE){
                    lvContent.setNoMoreData();
                    lvContent.setPullLoadEnable(false);
                }
            }
            pageAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Stops both the refresh and load-more indicators; only when bUpdate is true does it set the
     * refresh label to the current time, such as 2000-01-31 13:05:09 in the yyyy-MM-dd HH:mm:ss
     * pattern.
     */
    private void resetHomeTimelineList( XListView mListView , Boolean bUpdate)
    {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        if( bUpdate ){
            SimpleDateFormat sDateFormat = new    SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = sDateFormat.format(new    Date());
            mListView.setRefreshTime( date );
        }
    }
    @SuppressWarnings("deprecation")
	final Handler closehandler = new Handler(){  
        public void handleMessage(Message msg) {
            switch(msg.what){ 
                case 1:  
            		relAds.setVisibility(View.GONE);
                	imgAds.setVisibility(View.GONE);
                	imgClose.setVisibility(View.GONE);
                	// Cancelling stops the periodic repeats, so message 1 hides the ad and ends
                	// the current timer in one step.
                	closeTimer.cancel(); 
                default:
                    break;
            }
            super.handleMessage(msg);
        } 
    	};

}
