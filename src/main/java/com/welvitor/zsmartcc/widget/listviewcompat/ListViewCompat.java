package com.welvitor.zsmartcc.widget.listviewcompat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 行为 SlideView 的列表: 把触摸事件交给按下的那一行, 横向滑动时由该行处理
 */
public class ListViewCompat extends ListView {
	private SlideView mFocusedItemView;

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mFocusedItemView = null;
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			View item = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			if (item != null && item.getTag() instanceof PrivateListingAdapter.ViewHolder) {
				mFocusedItemView = ((PrivateListingAdapter.ViewHolder) item.getTag()).slideView;
			}
		}
		if (mFocusedItemView != null && mFocusedItemView.onRequireTouchEvent(event)) {
			// 横向滑动: 取消列表自己的点击和滚动
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
