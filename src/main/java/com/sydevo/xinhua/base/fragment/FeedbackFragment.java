/*
 * Feedback form shown inside a channel, with its title taken from the type argument. The upload
 * button checks, in order, for an upload in progress, empty text and a logged-out user before it
 * starts UploadFeedbackTask. bUploadState blocks repeated submits until the task's callback clears
 * it. A result code of 200 counts as success and empties the text box.
 */
package com.sydevo.xinhua.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.base.interfaces.INotifyCommon;
import com.sydevo.xinhua.right.asynctask.UploadFeedbackTask;
import com.sydevo.xinhua.user.bean.UserInfoDataStruct;

import java.util.Map;

/** 栏目中的意见反馈表单，参数为反馈类别（显示为标题） */
public class FeedbackFragment extends Fragment {
	private Context mContext;
	private TextView tvContent;
	/**
	 * True from the start of a task until uploadListener runs, whether the upload succeeds or
	 * fails.
	 */
	private Boolean bUploadState = false;

	public static FeedbackFragment newInstance(String strType) {
		FeedbackFragment fragment = new FeedbackFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", strType);
		fragment.setArguments(bundle);
		return fragment;
	}

	private INotifyCommon uploadListener = new INotifyCommon() {
		@Override
		public void notifyChange(Map<String, Object> mData, int resultCode) {
			bUploadState = false;
			if (resultCode == 200) {
				Toast.makeText(mContext, "提交成功！", Toast.LENGTH_SHORT).show();
				tvContent.setText("");
			} else {
				Toast.makeText(mContext, "提交失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.feed_back_fragment, null);
		mContext = getActivity();
		String strType = getArguments().getString("type");
		TextView tvTitle = (TextView) rootView.findViewById(R.id.feed_back_activity_title);
		// A missing or empty type leaves the layout's own title in place.
		if (strType != null && strType.length() > 0) {
			tvTitle.setText(strType);
		}
		tvContent = (TextView) rootView.findViewById(R.id.feed_back_activity_content);
		rootView.findViewById(R.id.feed_back_activity_upload).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is not trimmed, so feedback made only of whitespace passes the empty
				// check.
				String strContent = tvContent.getText().toString();
				if (bUploadState) {
					Toast.makeText(mContext, "正在上传中，请稍后！", Toast.LENGTH_SHORT).show();
				} else if (strContent.length() == 0) {
					Toast.makeText(mContext, "内容为空！", Toast.LENGTH_SHORT).show();
				} else if (UserInfoDataStruct.getInstance().iUserId == -1) {
					Toast.makeText(mContext, "请先登录！", Toast.LENGTH_SHORT).show();
				} else {
					bUploadState = true;
					new UploadFeedbackTask(uploadListener, strContent).execute();
				}
			}
		});
		return rootView;
	}
}
