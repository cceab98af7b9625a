/*
 * Stores favourited news items as rows of the app_collect_list table and reads them back as
 * NewsCacheItemDataStruct objects. Reads and existence checks go through the shared DBManager
 * passed to the constructor. Inserts and deletes go through separate per-call connections opened
 * from the Context argument. The album array is kept in one comma-joined column and split back on
 * read. Adding and removing first check for a row with the same news_id, so adds through this
 * class store each id once.
 */
package com.sydevo.xinhua.utils;

import android.content.Context;
import android.database.Cursor;

import com.sydevo.xinhua.bean.NewsCacheItemDataStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻收藏
 */
public class NewsCollectUtils {
    /**
     * Every query below is built from this table name. DBManager.query also uses it to create the
     * table when it is missing.
     */
    private final String MESSAGE_TABLE_NAME = "app_collect_list";
    private final String MESSAGE_SELECT_ALL_SQL = "select * from " + MESSAGE_TABLE_NAME;
    private final String MESSAGE_CACHE_SELECT_ID_SQL = "select * from " + MESSAGE_TABLE_NAME + " where news_id = ";
    private DBManager dbManager;

    public NewsCollectUtils(DBManager appDb) {
        dbManager = appDb;
    }

    /**
     * 获得所有的收藏列表
     *
     * @return 收藏列表，查询失败时抛出异常
     */
    public List<NewsCacheItemDataStruct> getCacheList() {
        List<NewsCacheItemDataStruct> lMessageList = new ArrayList<NewsCacheItemDataStruct>();
        Cursor messageCursor = dbManager.query(MESSAGE_SELECT_ALL_SQL, MESSAGE_TABLE_NAME);
        // If the query gives null, the method returns null rather than an empty list, so callers
        // must handle both.
        if (messageCursor == null) {
            lMessageList = null;
        } else {
            // Columns are read by position. Index 0 is skipped, and 1 to 7 must line up with
            // channel_id, news_id, news_type, news_title, news_desc, news_thumb and news_album as
            // written by addCacheList. With no rows, getCount is 0, the loop does not run and an
            // empty list is returned.
            messageCursor.moveToFirst();
            for (int i = 0; i < messageCursor.getCount(); i++) {
                int iChannelId = messageCursor.getInt(1);
                int iNewsId = messageCursor.getInt(2);
                int iNewsType = messageCursor.getInt(3);
                String strNewsTitle = messageCursor.getString(4);
                String strNewsDesc = messageCursor.getString(5);
                String strNewsThumb = messageCursor.getString(6);
                String strNewsAlbum = messageCursor.getString(7);

                NewsCacheItemDataStruct msgData = new NewsCacheItemDataStruct(iChannelId, iNewsId, iNewsType, strNewsTitle, strNewsDesc, strNewsThumb, parseAlbumString(strNewsAlbum));
                lMessageList.add(msgData);
                messageCursor.moveToNext();
            }
            messageCursor.close();
        }
        return lMessageList;
    }

    /**
     * 检查是否收藏了
     *
     * @param iNewsId 消息id
     * @return Boolean
     */
    public Boolean checkIfCollect(int iNewsId) {
        // The int id is appended straight into the SQL. Any matching row means collected, and the
        // cursor is closed on both paths.
        Cursor collectCursor = dbManager.query(MESSAGE_CACHE_SELECT_ID_SQL + iNewsId, MESSAGE_TABLE_NAME);
        if (collectCursor == null || collectCursor.getCount() == 0) {
            if (collectCursor != null) {
                collectCursor.close();
            }
            return false;
        } else {
            collectCursor.close();
            return true;
        }
    }

    /**
     * 添加收藏
     *
     * @param mContext    上下文
     * @param newsItem    新闻对象
     * @param iChannelId 栏目id
     */
    public void addCacheList(Context mContext, NewsCacheItemDataStruct newsItem, int iChannelId) {
        // A null item or a news id of 0 is ignored, so nothing is stored for it.
        if (newsItem == null || newsItem.iNewsId == 0) {
            return;
        }
        // Inserting only when no row has this news_id keeps one entry per id. The write uses a
        // separate connection from mContext rather than dbManager.
        if (!checkIfCollect(newsItem.iNewsId)) {
            String SQL = "insert into app_collect_list(channel_id,news_id,news_type,news_title,news_desc,news_thumb,news_album) values(?,?,?,?,?,?,?)";
            DBManager.writeData(mContext, SQL, new Object[]{iChannelId, newsItem.iNewsId, newsItem.iNewsType, newsItem.strNewsTitle, newsItem.strNewsDesc, newsItem.strNewsThumb, getAlbumString(newsItem.strNewsAlbum)});
        }
    }

    /**
     * 组合Album,由于sqlite数组数据读写的问题,做拼接处理
     */
    private String getAlbumString(String[] strAlbum) {
        // Example: {"a.jpg","b.jpg"} becomes "a.jpg,b.jpg". Null or an empty array becomes "",
        // which parseAlbumString reads back as null.
        String strAlbumString = "";
        if (strAlbum == null || strAlbum.length == 0) {
            strAlbumString = "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < strAlbum.length; i++) {
                sb.append(strAlbum[i]);
                if (i + 1 < strAlbum.length) {
                    sb.append(",");
                }
            }
            strAlbumString = sb.toString();
        }
        return strAlbumString;
    }

    /**
     * 组合Album,由于sqlite数组数据读写的问题,做拆分处理
     */
    private String[] parseAlbumString(String strData) {
        // split drops trailing empty parts and cuts any entry that held a comma, so "a,,b," gives
        // {"a","","b"} and a stored album may not round-trip exactly.
        if (strData == null || strData.length() == 0) {
            return null;
        }
        String[] strArr = strData.split(",");
        return strArr;
    }

    /**
     * 删除收藏
     *
     * @param mContext 上下文
     * @param iNewsId  消息id
     */
    public void removeCacheList(Context mContext, int iNewsId) {
        // Id 0 is ignored. The check avoids opening a write connection when nothing is stored, and
        // the delete removes every row with this news_id.
        if (iNewsId == 0) {
            return;
        }
        if (checkIfCollect(iNewsId)) {
            dbManager.delete(mContext, MESSAGE_TABLE_NAME, "news_id=?", new String[]{String
                    .valueOf(iNewsId)});
        }
    }
}
