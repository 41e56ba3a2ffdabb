/*
 * A fixed-size pop-up menu of three actions for one event, each row built from an icon resource
 * and a label. The event id given to the constructor is stored on the list view as its tag. A tap
 * reads that tag back and opens EventHandlerActivity with the id and a one-based action number
 * taken from the row position. The row order therefore defines the action numbers.
 */
package com.welvitor.zsmartcc.widget;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.welvitor.zsmartcc.sc.EventHandlerActivity;
import com.welvitor.zsmartcc.sc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventPopupWindow extends PopupWindow {

	public EventPopupWindow(final Context mContext,String eventId) {
		super(mContext);
		final View view = View.inflate(mContext, R.layout.popwin_cmpl_handler, null);
		//加载动画，定义在res/anim/目录下
		Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.fade_ins);
		view.startAnimation(anim);
		//自定义控件尺寸
		setWidth(320);
		setHeight(320);
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		//为弹出窗口提供背景图片
		setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.menu_bg));
		update();

		ListView lv=(ListView)view.findViewById(R.id.cmpl_handler_lv);
		List<Map<String,Object>> data=new ArrayList<Map<String,Object>>();
		Map<String,Object> map;	
	
		// Rows are added in order 投诉处理, 处理完成, 反馈评价, giving positions 0, 1 and 2.
		map=new HashMap<String,Object>();
		map.put("icon", R.drawable.cmpl_handler);
		map.put("text","投诉处理");
		data.add(map);
		
		map=new HashMap<String,Object>();
		map.put("icon", R.drawable.cmpl_finish);
		map.put("text","处理完成");
		data.add(map);

		map=new HashMap<String,Object>();
		map.put("icon", R.drawable.evalute);
		map.put("text","反馈评价");
		data.add(map);
		
		SimpleAdapter adapter=new SimpleAdapter(mContext, data, R.layout.menu_list_item,
									   new String[]{"icon","text"},
									   new int[]{R.id.menu_icon,R.id.menu_name});
		// The tag carries the id into the click handler, which reads it from parent.
		lv.setTag(eventId);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new ListView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int pos,
									long id) {
				Intent evtHandlerIntent=new Intent(mContext,EventHandlerActivity.class);
				 String eventId=(String) parent.getTag();
				 Log.i("eventId","eventId Tag"+eventId);
				 evtHandlerIntent.putExtra("eventId", eventId);
				 // Position is shifted to start at one: tapping 处理完成 at position 1 sends
				 // ACTION_FLAG 2.
				 evtHandlerIntent.putExtra("ACTION_FLAG", pos+1);
				 mContext.startActivity(evtHandlerIntent);
			}
		});
	}
	 
}
