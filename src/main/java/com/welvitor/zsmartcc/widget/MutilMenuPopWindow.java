/*
 * Two-level category popup with a top list of ShopType entries and a second list showing the
 * channels of whichever type was tapped. The constructor does all the setup. The sub list gets an
 * adapter only when a top item is clicked, so it starts empty. Sub item clicks reach the
 * OnSubItemClickListener that was set when the top item was tapped, together with that type's id.
 */
package com.welvitor.zsmartcc.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.welvitor.zsmartcc.sc.R;
import com.welvitor.zsmartcc.sc.adapter.SubMenuAdapter;
import com.welvitor.zsmartcc.sc.adapter.TopMenuAdapter;
import com.welvitor.zsmartcc.sc.domain.ShopType;

import java.util.List;

/**
 * 二级菜单弹出窗口.
 */
public class MutilMenuPopWindow extends PopupWindow {

	private Context mContext;
	private TopMenuAdapter myAdapter;
	private SubMenuAdapter subAdapter;

	private MenuListView menuLv;
	private MenuListView subMenuLv;

	private View view;
	private List<ShopType> mShopTypes;
	private OnSubItemClickListener subItemClickListener;

	public MutilMenuPopWindow(final Context mContext,
						  List<ShopType> shopTypes) {
		super(mContext);

		this.mContext = mContext;
		this.mShopTypes = shopTypes;

		view = View.inflate(mContext, R.layout.popwindow_top_menu, null);
		Animation anim = AnimationUtils.loadAnimation(mContext,
				R.anim.fade_ins);
		view.startAnimation(anim);

		// Full screen width, with the height wrapping the two lists.
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		this.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.top_menu));
		// Being focusable and outside-touchable, with a background set, lets a tap outside the
		// popup dismiss it.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		this.update();

		menuLv = (MenuListView) view.findViewById(R.id.top_menu_lv);
		subMenuLv = (MenuListView) view.findViewById(R.id.sub_menu_lv);

		myAdapter = new TopMenuAdapter(mContext, mShopTypes);
		menuLv.setAdapter(myAdapter);
		menuLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Marks the tapped row selected, then rebuilds the sub list with a fresh adapter
				// for that type's channels.
				MutilMenuPopWindow.this.myAdapter.setSelectedPosition(position);
				MutilMenuPopWindow.this.myAdapter.notifyDataSetInvalidated();
				// The listener is read at this point, so setSubItemClickListener must be called
				// before the user picks a top item. A later change applies only from the next
				// top-level tap.
				MutilMenuPopWindow.this.subAdapter = new SubMenuAdapter(mContext, MutilMenuPopWindow.this.mShopTypes.get(position).getChannels(), MutilMenuPopWindow.this.subItemClickListener, MutilMenuPopWindow.this.mShopTypes.get(position).getTypeId());
				MutilMenuPopWindow.this.subMenuLv.setAdapter(MutilMenuPopWindow.this.subAdapter);
			}

		});

		// This only scrolls to the first row. It does not fire the click handler, so no sub list
		// is filled.
		menuLv.setSelection(0);
		menuLv.postInvalidate();
		
	}

	public MutilMenuPopWindow.OnSubItemClickListener getSubItemClickListener() {
		return subItemClickListener;
	}

	public void setSubItemClickListener(MutilMenuPopWindow.OnSubItemClickListener subItemClickListener) {
		this.subItemClickListener = subItemClickListener;
	}

	/**
	 * 子菜单点击回调接口.
	 */
	public interface OnSubItemClickListener {

		/**
		 * 点击子菜单.
		 *
		 * @param typeid 分类id
		 * @param channelId 渠道id
		 * @param channelName 渠道名称
		 */
		void onSubItemClick(String typeid,String channelId, String channelName);
	}
	
}
