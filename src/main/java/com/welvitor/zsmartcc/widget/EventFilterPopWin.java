/*
 * A full-width pop-up list of filter options, each shown by its "title" value, that hands the
 * tapped entry's map to a registered callback. The constructor copies the caller's list into its
 * own list and builds an adapter over it. setData later refills that same list, so the adapter
 * shows the new entries without being rebuilt. setActionCallBack must be called before any item is
 * tapped.
 */
package com.welvitor.zsmartcc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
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
 * 事件筛选弹出窗口
 */
public class EventFilterPopWin extends PopupWindow {
	private Context mContext;
	private View view;
	private ListView lv;
	/**
	 * Owned list that the adapter reads, so it is cleared and refilled but never replaced.
	 */
	private List<Map<String,String>> data=new ArrayList<Map<String,String>>();
	private SimpleAdapter adapter;
	
	public EventFilterPopWin(Context context,List<Map<String,String>> data) {
		super(context);
		this.mContext=context;
		this.data.clear();
		this.data.addAll(data);
		view = View.inflate(context, R.layout.popwin_evt_filter, null);
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_ins);
		view.startAnimation(anim);
		//宽度填充父窗口，高度自适应内容
		setWidth(WindowManager.LayoutParams.FILL_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// A non-null background lets outside touches and the back key dismiss the focusable
		// pop-up.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		update();
		lv=(ListView)view.findViewById(R.id.evt_filter_lv);
		// Only the "title" key of each map is shown, in the menu_tv text view.
		adapter = new SimpleAdapter(mContext, this.data, R.layout.item_evt_filter,
				new String[] { "title" },
				new int[] { R.id.menu_tv });
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The whole map is passed on, so keys other than "title" reach the callback too.
				actionCallBack.doAction(EventFilterPopWin.this.data.get(position));
			}
		});
	}

	private IActionCallBack actionCallBack;
	public void setActionCallBack(IActionCallBack actionCallBack){
		this.actionCallBack=actionCallBack;
		
	}
	
	/**
	 * Mutating the shared list, then notifying, refreshes the visible rows in place.
	 */
	public void setData(List<Map<String, String>> listData) {
		data.clear();
		data.addAll(listData);
		adapter.notifyDataSetChanged();
	}

	public interface IActionCallBack {
		void doAction(Map<String, String> itemData);
	}
	
}
