/*
 * Shows the comments for the article id in the "article" extra and lets a logged-in user post a
 * new one. onCreate wires the title bar, the list adapter over lComment, the ProgressView retry
 * hook and the send button, then calls loadComments. GetNewsCommentTask reports to listListener,
 * which refills lComment in place and returns the server's total through setResult. A successful
 * CommentNewsTask reported to commentListener clears the input and reloads the list. Both tasks
 * hold their listener weakly, so they never keep a listener alive.
 */
package com.sydevo.xinhua.newsdetail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.BaseActivity;
import com.sydevo.xinhua.base.interfaces.INotifyCommon;
import com.sydevo.xinhua.newsdetail.adapter.NewsCommentAdapter;
import com.sydevo.xinhua.newsdetail.asynctask.CommentNewsTask;
import com.sydevo.xinhua.newsdetail.asynctask.GetNewsCommentTask;
import com.sydevo.xinhua.newsdetail.bean.NewsCommentDataStruct;
import com.sydevo.xinhua.ui.ProgressView;
import com.sydevo.xinhua.user.activity.LoginActivity;
import com.sydevo.xinhua.user.bean.UserInfoDataStruct;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 评论列表：传入 "article"，返回 "count"（评论总数）
 */
public class NewsCommentActivity extends BaseActivity
{
	private Context mContext;
	private int iArticleId;
	private ProgressView pgView;
	private EditText etContent;
	private NewsCommentAdapter commentAdapter;
	/**
	 * Shared by reference with commentAdapter. listListener clears and refills this same list
	 * instead of replacing it, so the adapter keeps seeing the current data.
	 */
	private List<NewsCommentDataStruct> lComment = new ArrayList<NewsCommentDataStruct>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_comment_detail_activity);
		mContext = this;
		// Falls back to -1 when the extra is missing, and -1 is then sent to the server as
		// articleID.
		iArticleId = getIntent().getIntExtra("article", -1);

		findViewById(R.id.app_title_activity_left_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.app_title_activity_text)).setText("评论");
		findViewById(R.id.app_title_activity_right_img).setVisibility(View.GONE);

		commentAdapter = new NewsCommentAdapter(mContext, lComment);
		((ListView) findViewById(R.id.news_comment_detail_list)).setAdapter(commentAdapter);

		pgView = (ProgressView) findViewById(R.id.news_comment_detail_progress);
		pgView.setOnLoadProgressListener(new ProgressView.OnLoadProgressListener() {
			@Override
			public void onRetry() {
				loadComments();
			}
		});

		etContent = (EditText) findViewById(R.id.news_comment_detail_content);
		findViewById(R.id.news_comment_detail_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When not logged in, opens LoginActivity instead of posting, and the typed text
				// stays in the box.
				if(UserInfoDataStruct.getInstance().isLogin()) {
					new CommentNewsTask(commentListener, iArticleId, etContent.getText().toString()).execute();
				}
				else {
					startActivity(new Intent(mContext, LoginActivity.class));
				}
			}
		});

		loadComments();
	}

	private void loadComments()
	{
		// Always requests page 0, so only the first page of comments is shown.
		new GetNewsCommentTask(listListener, iArticleId, 0).execute();
	}

	private INotifyCommon listListener = new INotifyCommon() {
		@SuppressWarnings("unchecked")
		@Override
		public void notifyChange(Map<String, Object> mData, int iRetCode) {
			// Codes 2 and 3 both show the retry state. No result is set here, so the caller gets
			// whatever the last successful load set, or nothing.
			if(iRetCode != 1) {
				pgView.loadError();
				return;
			}
			lComment.clear();
			// The unchecked cast relies on GetNewsCommentTask always putting a List of
			// NewsCommentDataStruct under "comments" when it reports 1.
			lComment.addAll((List<NewsCommentDataStruct>) mData.get("comments"));
			commentAdapter.notifyDataSetChanged();
			// An empty page shows the no-data text and leaves the ProgressView visible over the
			// list.
			if(lComment.isEmpty()) {
				pgView.setNoData();
			}
			else {
				pgView.loadSuccess();
				// loadSuccess hides only the spinner and text, not the view itself, so the view is
				// hidden here to reveal the list.
				pgView.setVisibility(View.GONE);
			}
			Intent intent = new Intent();
			// Set after every successful load, so after a new post the caller receives the updated
			// total. Unboxing relies on "total" always being present with code 1.
			intent.putExtra("count", (Integer) mData.get("total"));
			setResult(RESULT_OK, intent);
		}
	};

	private INotifyCommon commentListener = new INotifyCommon() {
		@Override
		public void notifyChange(Map<String, Object> mData, int iRetCode) {
			// On success, reloading shows the new comment and refreshes the returned count. On
			// failure, the text is kept so the user can send it again.
			if(iRetCode == 1) {
				Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
				etContent.setText("");
				loadComments();
			}
			else {
				Toast.makeText(mContext, "评论失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
