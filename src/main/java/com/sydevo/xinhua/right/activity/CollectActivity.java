/*
 * Lists items from NewsCollectUtils.getCacheList(), read through the application's dbManager, and
 * opens a detail screen when a row is tapped. onCreate sets the layout and stores the activity as
 * mContext before building the title bar and list. The same lCollectData list feeds both the
 * adapter and the click handler. Each tapped row is routed by its iNewsType to the text or the
 * album detail activity.
 */
package com.sydevo.xinhua.right.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.BaseActivity;
import com.sydevo.xinhua.XinHuaApplication;
import com.sydevo.xinhua.bean.NewsCacheItemDataStruct;
import com.sydevo.xinhua.newsdetail.activity.AlbumNewsDetailActivity;
import com.sydevo.xinhua.newsdetail.activity.TextNewsDetailActivity;
import com.sydevo.xinhua.right.adapter.UserCollectAdapter;
import com.sydevo.xinhua.utils.NewsCollectUtils;

import java.util.List;

public class CollectActivity extends BaseActivity {
    private Context mContext;

    private UserCollectAdapter collectAdapter;
    /**
     * The same list instance is given to the adapter and indexed by the click handler, so tap
     * positions match only while the ListView has no header rows and this list stays the one the
     * adapter holds.
     */
    private List<NewsCacheItemDataStruct> lCollectData;
    private ListView lstContent;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_collect_activity);
        mContext = this;
        // Runs after mContext is assigned because initContent passes mContext to the adapter's
        // constructor.
        initView();
    }

    private void initView()
    {
        initTitle();
        initContent();
    }

    private void initTitle()
    {
        ImageView imgBack = (ImageView)findViewById(R.id.app_title_activity_left_img);
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                finish();
                // Called after finish() so the slide animation replaces the default exit
                // transition.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        ((TextView)findViewById(R.id.app_title_activity_text)).setText("收藏");

        findViewById(R.id.app_title_activity_right_img).setVisibility(View.GONE);
    }

    private void initContent()
    {
        lstContent = (ListView)findViewById(R.id.user_collect_list);
        NewsCollectUtils collectUtils = new NewsCollectUtils(XinHuaApplication.dbManager);
        lCollectData = collectUtils.getCacheList();
        collectAdapter = new UserCollectAdapter(mContext, lCollectData);
        lstContent.setAdapter(collectAdapter);
        lstContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // The ListView position is used directly as the list index.
                NewsCacheItemDataStruct newsItem = lCollectData.get(index);
                // Types 0 and 1 share the text detail screen and type 4 uses the album screen; any
                // other value makes the tap do nothing.
                switch(newsItem.iNewsType){
                    case 0:
                    case 1:
                    {
                        Intent intent = new Intent();
                        intent.setClass(mContext, TextNewsDetailActivity.class);
                        intent.putExtra("channelId", newsItem.iChannelId);
                        intent.putExtra("articleId", newsItem.iNewsId);
                        // The whole item goes in as an extra, which compiles only if
                        // NewsCacheItemDataStruct is Serializable or Parcelable.
                        intent.putExtra("newsinfo", newsItem);
                        intent.putExtra("thumb", newsItem.strNewsThumb);
                        startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        break;
                    }
                    case 4:
                    {
                        Intent intent = new Intent();
                        intent.setClass(mContext, AlbumNewsDetailActivity.class);
                        intent.putExtra("articleId", newsItem.iNewsId);
                        intent.putExtra("newsinfo", newsItem);
                        // Takes the first album entry as the thumbnail, or an empty string when
                        // strNewsAlbum is null or has no entries; unlike the text branch, no
                        // channelId is sent.
                        intent.putExtra("thumb", (newsItem.strNewsAlbum != null && newsItem.strNewsAlbum.length > 0 ) ? newsItem.strNewsAlbum[0] : "");
                        startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }
            }
        });
    }
}
