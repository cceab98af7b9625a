/*
 * Shows one of three load states: a spinner while loading, an error text that retries on tap, or a
 * no-data text. It starts in the loading state, and callers then call loadSuccess, loadError or
 * setNoData as results arrive. A tap in the error state switches back to loading before calling
 * the registered onRetry. bError records whether the text currently means an error.
 */
package com.sydevo.xinhua.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydevo.nanxiong.R;

/**
 * 加载状态控件：加载中、加载失败（点击重试）、无数据
 */
public class ProgressView extends LinearLayout {
	private ProgressBar pbLoading;
	private TextView tvState;
	private OnLoadProgressListener mListener;
	/**
	 * Boxed, but every state method assigns it, so it never holds null.
	 */
	private Boolean bError = false;

	public interface OnLoadProgressListener {
		public void onRetry();
	}

	public ProgressView(Context context) {
		super(context);
		initView(context);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Attaches ui_loading as this layout's children, which the findViewById calls below depend
		// on.
		LayoutInflater.from(context).inflate(R.layout.ui_loading, this, true);
		pbLoading = (ProgressBar) findViewById(R.id.ui_loadding_state_progress);
		tvState = (TextView) findViewById(R.id.ui_loadding_state_error);
		tvState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 只有失败状态可以重试
				if (bError) {
					// Switching to loading first clears bError, so further taps do nothing until
					// the retry reports back.
					setLoading();
					if (mListener != null) {
						mListener.onRetry();
					}
				}
			}
		});
		// A new view starts visible with the spinner showing.
		setLoading();
	}

	public void setOnLoadProgressListener(OnLoadProgressListener listener) {
		mListener = listener;
	}

	private void setLoading() {
		bError = false;
		setVisibility(View.VISIBLE);
		pbLoading.setVisibility(View.VISIBLE);
		tvState.setVisibility(View.GONE);
	}

	/**
	 * Leaves the view itself visible; callers such as NewsCommentActivity set it GONE to reveal
	 * their content.
	 */
	public void loadSuccess() {
		bError = false;
		pbLoading.setVisibility(View.GONE);
		tvState.setVisibility(View.GONE);
	}

	public void loadError() {
		bError = true;
		// Shows the view again in case a caller hid it after an earlier success.
		setVisibility(View.VISIBLE);
		pbLoading.setVisibility(View.GONE);
		tvState.setText(R.string.progress_view_error);
		tvState.setVisibility(View.VISIBLE);
	}

	public void setNoData() {
		bError = false;
		setVisibility(View.VISIBLE);
		pbLoading.setVisibility(View.GONE);
		tvState.setText(R.string.progress_view_nodata);
		tvState.setVisibility(View.VISIBLE);
	}
}
