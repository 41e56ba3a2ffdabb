/*
 * Stand-in for cn.w.song.widget.navigation.PressNavigationBar (not served): a row of tabs, each
 * drawn with its image and text; the pressed tab shows its selected image and the listener gets
 * the tab's index with the touch event.
 */
package cn.w.song.widget.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class PressNavigationBar extends LinearLayout {

	public interface PressNavigationBarListener {
		void onNavigationBarClick(int id, View fromView, MotionEvent event);
	}

	private PressNavigationBarListener mListener;
	private List<Map<String, Object>> mChildren;

	public PressNavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addChild(List<Map<String, Object>> children) {
		mChildren = children;
		removeAllViews();
		for (int i = 0; i < children.size(); i++) {
			Map<String, Object> child = children.get(i);
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setText((CharSequence) child.get("text"));
			tab.setTextSize((Integer) child.get("textSize"));
			tab.setTextColor((Integer) child.get("textColor"));
			final int index = i;
			tab.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						select(index);
					}
					if (mListener != null) {
						mListener.onNavigationBarClick(index, v, event);
					}
					return true;
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		select(0);
	}

	private void select(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setBackgroundResource((Integer) mChildren.get(i).get(i == index ? "imageSelected" : "image"));
		}
	}

	public void setPressNavigationBarListener(PressNavigationBarListener listener) {
		mListener = listener;
	}
}
