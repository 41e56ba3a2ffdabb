/*
 * Stand-in for the waterfall XListView (not served): the adapter's rows in two columns, each row
 * going to the shorter one. Pulling down at the top refreshes; scrolling to the end, or tapping
 * the footer, loads more while pull-load is enabled, until stopLoadMore().
 */
package com.water.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

public class XListView extends PLA_AdapterView<ListAdapter> {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final LinearLayout[] mColumns = new LinearLayout[2];
	private final LinearLayout mContent;
	private final TextView mHeader;
	private final TextView mFooter;
	private ListAdapter mAdapter;
	private IXListViewListener mListener;
	private boolean mPullLoadEnable;
	private boolean mRefreshing;
	private boolean mLoading;
	private float mDownY;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContent = new LinearLayout(context);
		mContent.setOrientation(LinearLayout.VERTICAL);
		mHeader = label("正在刷新...");
		mHeader.setVisibility(GONE);
		mContent.addView(mHeader);
		LinearLayout row = new LinearLayout(context);
		for (int i = 0; i < mColumns.length; i++) {
			mColumns[i] = new LinearLayout(context);
			mColumns[i].setOrientation(LinearLayout.VERTICAL);
			row.addView(mColumns[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		mContent.addView(row);
		mFooter = label("查看更多");
		mFooter.setVisibility(GONE);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mContent.addView(mFooter);
		addView(mContent);
	}

	private TextView label(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 20, 0, 20);
		return tv;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFooter.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		fill();
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeader.setVisibility(GONE);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooter.setText("查看更多");
	}

	/** Rebuilds the columns from the adapter; each row goes under the shorter column. */
	private void fill() {
		int[] heights = new int[mColumns.length];
		int width = (getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels) / mColumns.length;
		for (LinearLayout column : mColumns) {
			column.removeAllViews();
		}
		for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
			int c = heights[1] < heights[0] ? 1 : 0;
			final View view = mAdapter.getView(i, null, mColumns[c]);
			final int position = i;
			final long id = mAdapter.getItemId(i);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(view, position, id);
				}
			});
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
			heights[c] += view.getMeasuredHeight();
			mColumns[c].addView(view);
		}
	}

	private void startLoadMore() {
		if (mPullLoadEnable && !mLoading && mListener != null) {
			mLoading = true;
			mFooter.setText("正在加载...");
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && getScrollY() == 0 && !mRefreshing
				&& ev.getY() - mDownY > 60 * getResources().getDisplayMetrics().density && mListener != null) {
			mRefreshing = true;
			mHeader.setVisibility(VISIBLE);
			mListener.onRefresh();
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (t > oldt && t + getHeight() >= mContent.getHeight()) {
			startLoadMore();
		}
	}
}
