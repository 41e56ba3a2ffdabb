/*
 * Shows a transparent-backed, full-width popup list of filter choices, each a map whose "title"
 * entry fills a row. The popup keeps its own list behind the SimpleAdapter so setData can swap
 * items in place, and a tap hands the tapped row's map to the registered callback.
 */
package com.welvitor.zsmartcc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.welvitor.zsmartcc.sc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarpoolFilterPopWin extends PopupWindow {

	private View view;
	private Context mContext;
	/**
	 * Never replaced, only cleared and refilled, because the adapter holds this same list object.
	 */
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	private ListView lv;
	private SimpleAdapter adapter;

	public interface IActionCallBack {
		public void doAction(Map<String, String> d);
	}

	private IActionCallBack actionCallBack;

	public CarpoolFilterPopWin(final Context mContext,
			List<Map<String, String>> items) {
		super(mContext);

		this.mContext = mContext;
		data.clear();
		data.addAll(items);

		view = View.inflate(mContext, R.layout.popwin_carpool_filter, null);
		view.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.fade_ins));

		setWidth(LayoutParams.FILL_PARENT);
		// A fixed 350 pixels rather than a dp value, so how much of the list shows varies with
		// screen density.
		setHeight(350);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 透明度
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		update();

		// 拼车菜单
		lv = (ListView) view.findViewById(R.id.carpool_filter_lv);
		adapter = new SimpleAdapter(mContext, data,
				R.layout.item_evt_filter, new String[] { "title" },
				new int[] { R.id.menu_tv });
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// setActionCallBack must be called before the first tap, since the listener calls
				// actionCallBack without a null check.
				actionCallBack.doAction(data.get(position));
			}
		});

	}

	public void setActionCallBack(IActionCallBack actionCallBack) {
		this.actionCallBack = actionCallBack;
	}

	public void setData(List<Map<String, String>> items) {
		data.clear();
		data.addAll(items);
		// Clearing and refilling the same list, then notifying, lets the ListView redraw with the
		// new rows without a new adapter.
		adapter.notifyDataSetChanged();
	}

}
