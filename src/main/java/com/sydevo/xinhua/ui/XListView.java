/*
 * Adds a pull-down refresh header and a tap-to-load footer to a ListView. Touch moves resize the
 * header's inner content. Releasing past the full header height calls startRefresh, which keeps
 * the header open and calls onRefresh until stopRefresh collapses it. A tap on the footer calls
 * startLoadMore, which shows progress and calls onLoadMore until stopLoadMore or setNoMoreData
 * runs. setHeaderHeight and showFooter redraw from the Boolean flags, so set a flag before calling
 * either one.
 */
package com.sydevo.xinhua.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydevo.nanxiong.R;

/**
 * 下拉刷新、点击底部加载更多的列表。头部是第0行。
 */
public class XListView extends ListView {
	/**
	 * Drag distance is divided by this value, so a 90 px finger move grows the header by 50 px.
	 */
	private final static float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;

	private View mHeaderView;
	private LinearLayout linearHeaderContent;
	private ImageView imgHeaderArrow;
	private ProgressBar pbHeader;
	private TextView tvHeaderHint;
	private TextView tvHeaderTime;
	/**
	 * The full header height is 60 dp in pixels, for example 180 px at density 3. Pulling past it
	 * arms a refresh.
	 */
	private int iHeaderHeight;

	private View mFooterView;
	private View vFooterContent;
	private ProgressBar pbFooter;
	private TextView tvFooterHint;
	private Boolean bFooterAdded = false;

	private Boolean bPullRefresh = true;
	private Boolean bPullLoad = false;
	private Boolean bRefreshing = false;
	private Boolean bLoadingMore = false;
	private Boolean bNoMoreData = false;

	/**
	 * The value -1 means no gesture is being tracked, so onTouchEvent takes the next event's Y as
	 * its start point.
	 */
	private float fLastY = -1;

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public XListView(Context context) {
		super(context);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.ui_xlistview_header, null);
		linearHeaderContent = (LinearLayout) mHeaderView.findViewById(R.id.xlistview_header_content);
		imgHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
		pbHeader = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		tvHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		tvHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		iHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		// The header starts collapsed and is added as a non-selectable row, which makes it row 0.
		setHeaderHeight(0);
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.ui_xlistview_footer, null);
		vFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		pbFooter = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		tvFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		vFooterContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Sets the first footer state; the content is hidden because loading more starts disabled.
		showFooter();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部在设置数据后加入，保证其在最后一行
		if (!bFooterAdded) {
			addFooterView(mFooterView, null, false);
			bFooterAdded = true;
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean bEnable) {
		bPullRefresh = bEnable;
		// While a refresh runs, the header stays open until stopRefresh collapses it.
		if (!bEnable && !bRefreshing) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean bEnable) {
		bPullLoad = bEnable;
		if (bEnable) {
			// Enabling loading again clears an earlier no-more-data state.
			bNoMoreData = false;
		}
		showFooter();
	}

	/** 没有更多数据：底部显示提示，点击不再加载 */
	public void setNoMoreData() {
		bNoMoreData = true;
		bLoadingMore = false;
		showFooter();
	}

	public void setRefreshTime(String strTime) {
		tvHeaderTime.setText(strTime);
	}

	public void stopRefresh() {
		if (bRefreshing) {
			bRefreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (bLoadingMore) {
			bLoadingMore = false;
			showFooter();
		}
	}

	private void showFooter() {
		// The no-more-data text wins first. Next comes the loading or normal text while loading is
		// enabled. Otherwise the footer content is hidden.
		pbFooter.setVisibility(bLoadingMore ? View.VISIBLE : View.GONE);
		if (bNoMoreData) {
			tvFooterHint.setText(R.string.xlistview_footer_hint_nomore);
			vFooterContent.setVisibility(View.VISIBLE);
		} else if (bPullLoad) {
			tvFooterHint.setText(bLoadingMore ? R.string.xlistview_header_hint_loading
					: R.string.xlistview_footer_hint_normal);
			vFooterContent.setVisibility(View.VISIBLE);
		} else {
			vFooterContent.setVisibility(View.GONE);
		}
	}

	private void startLoadMore() {
		// Ignores a tap when loading is disabled, exhausted or already running, so onLoadMore
		// fires once per load.
		if (!bPullLoad || bNoMoreData || bLoadingMore) {
			return;
		}
		bLoadingMore = true;
		showFooter();
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void startRefresh() {
		bRefreshing = true;
		// The flag is set before resizing, so setHeaderHeight shows progress instead of the arrow.
		setHeaderHeight(iHeaderHeight);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	/** 头部可见高度，同时切换箭头、进度与提示文字 */
	private void setHeaderHeight(int iHeight) {
		ViewGroup.LayoutParams lp = linearHeaderContent.getLayoutParams();
		if (lp == null) {
			lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iHeight);
		}
		// A negative height from an upward drag is clamped to 0.
		lp.height = Math.max(iHeight, 0);
		linearHeaderContent.setLayoutParams(lp);
		if (bRefreshing) {
			imgHeaderArrow.setVisibility(View.GONE);
			pbHeader.setVisibility(View.VISIBLE);
			tvHeaderHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			imgHeaderArrow.setVisibility(View.VISIBLE);
			pbHeader.setVisibility(View.GONE);
			// Shows the ready text only once the header is pulled past its full height, for
			// example above 180 px at density 3.
			tvHeaderHint.setText(iHeight > iHeaderHeight ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The first event after a reset supplies the start Y, which covers event streams that skip
		// ACTION_DOWN.
		if (fLastY == -1) {
			fLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			fLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float fDeltaY = ev.getRawY() - fLastY;
			fLastY = ev.getRawY();
			// This is the header's current height before the move is applied.
			int iVisible = linearHeaderContent.getLayoutParams().height;
			// 在顶部向下拉，或头部已拉出时，改变头部高度
			if (bPullRefresh && !bRefreshing && getFirstVisiblePosition() == 0
					&& (fDeltaY > 0 || iVisible > 0)) {
				setHeaderHeight(iVisible + (int) (fDeltaY / OFFSET_RADIO));
				// Keeps the list at the top while the header grows. Returning true keeps the list
				// from scrolling on this move.
				setSelection(0);
				return true;
			}
			break;
		default:
			// Any other action ends the gesture: the list refreshes if the header was pulled past
			// its full height and collapses otherwise.
			fLastY = -1;
			if (bPullRefresh && !bRefreshing && getFirstVisiblePosition() == 0) {
				if (linearHeaderContent.getLayoutParams().height > iHeaderHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
