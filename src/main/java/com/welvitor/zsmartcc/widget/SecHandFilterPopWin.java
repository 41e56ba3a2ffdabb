/*
 * Popup listing filter options, each a string map whose "name" entry is shown in a row. Tapping a
 * row hands that row's whole map to the IActionFilter. Items are copied into a list owned by the
 * popup, and setData later replaces its contents.
 */
package com.welvitor.zsmartcc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.welvitor.zsmartcc.sc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索过滤弹窗.
 */
public class SecHandFilterPopWin extends PopupWindow {

	private ListView filterGv;

	private SimpleAdapter mAdapter;

	/**
	 * The adapter keeps this same list, so it must be refilled in place rather than reassigned.
	 */
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();

	private IActionFilter actionFilter;

	@SuppressWarnings("deprecation")
	public SecHandFilterPopWin(final Context mContext, List<Map<String, String>> items) {
		super(mContext);

		data.clear();
		data.addAll(items);

		View view = View.inflate(mContext, R.layout.popwin_sec_hand_filter, null);
		Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.fade_ins);
		view.startAnimation(anim);

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Fixed height in pixels. The transparent background lets the layout draw its own look
		// while outside touches still dismiss the popup.
		this.setHeight(350);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setFocusable(true);
		this.setOutsideTouchable(true);

		filterGv = (ListView) view.findViewById(R.id.filter_gv);

		mAdapter = new SimpleAdapter(mContext, data,
				R.layout.item_sec_hand_filter, new String[] { "name" },
				new int[] { R.id.name });

		filterGv.setAdapter(mAdapter);
		filterGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				// setActionFilter must be called before any row can be tapped.
				actionFilter.doAction(data.get(position));
			}
		});

		this.setContentView(view);
		this.update();
	}
	
	public void setData(List<Map<String, String>> items) {
		
		// Clears and refills the shared list, then notifies the adapter so the rows redraw with
		// the new items.
		data.clear();
		data.addAll(items);
		mAdapter.notifyDataSetChanged();
	}

	public void setActionFilter(IActionFilter actionFilter) {
		this.actionFilter = actionFilter;
	}

	public interface IActionFilter {

		/**
		 * 选择过滤项回调.
		 * 
		 * @param data
		 */
		void doAction(Map<String, String> data);
	}
}
