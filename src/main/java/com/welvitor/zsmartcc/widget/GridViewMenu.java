/*
 * Shows a list of menu items as a swipeable pager of four-column grids, eight items per page, with
 * a row of page dots underneath. refresh stores the list and then rebuilds the view in a fixed
 * order. initView inflates the layout and finds the pager and the dot row. initDots derives the
 * page count and builds the dots, and setAdapter then creates one grid per page. The dot array and
 * currentIndex are shared by the page-change listener and the grid click handlers. Those handlers
 * turn a cell position into an index over the whole list and pass it to the registered
 * OnMenuClickListener.
 */
package com.welvitor.zsmartcc.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvitor.zsmartcc.sc.R;
import com.welvitor.zsmartcc.sc.domain.HomeMenuItem;
import com.welvitor.zsmartcc.utils.ScreenTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单栏. 支持多页.
 * 
 */
public class GridViewMenu extends LinearLayout {

	private Context context;
	private ViewPager viewPager;
	private LinearLayout ll_dot;

	/**
	 * Holds one dot per page and is filled only when there is more than one page. currentIndex is
	 * the page whose dot is drawn as selected.
	 */
	private ImageView[] dots;
	private int currentIndex;
	/**
	 * Page size, reset to 8 in initDots. It is also used to turn a grid cell position back into an
	 * index over the whole list.
	 */
	private int pageItemCount = 8;

	private List<HomeMenuItem> menuList;
	private List<View> list_views;
	/**
	 * Page count derived in initDots. setAdapter builds exactly this many grid pages, so initDots
	 * must run before it.
	 */
	private int viewpager_size = 0;

	private OnMenuClickListener onMenuClickListener;

	public GridViewMenu(Context context) {
		super(context);
		this.context = context;
	}

	public GridViewMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Each call rebuilds the whole view from the new list. The order matters: initDots needs the
	 * views found by initView, and setAdapter needs the page count from initDots.
	 */
	public void refresh(List<HomeMenuItem> menuList){
		this.menuList = menuList;
		this.initView();
		this.initDots();
		this.setAdapter();
		this.invalidate();
	}

	/**
	 * 每页数据.
	 */
	private void setAdapter() {
		list_views = new ArrayList<View>(); // 给ViewPager页面集合
		for (int i = 0; i < viewpager_size; i++) {
			// 给ViewPager添加gridview对象及数据
			list_views.add(getViewPagerItem(i));
		}
		viewPager.setAdapter(new ViewPager_GridView_Adapter(list_views));
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_home_menu_view, null);
		viewPager = (ViewPager) view.findViewById(R.id.vPager);
		ll_dot = (LinearLayout) view.findViewById(R.id.ll_channel_dots);
		// A later refresh replaces the menu instead of adding a second one beside it.
		removeAllViews();
		addView(view);
	}

	/**
	 * 初始化小圆点.
	 */
	private void initDots() {
		ScreenTools.instance(context).getScreenWidth();
		ScreenTools.instance(context).getScreenHeight();

		pageItemCount = 8;

		// Always at least 1. For example, 10 items give 2 pages, and 8 or 5 items give 1 page.
		viewpager_size = Math.max(1, (menuList.size() + pageItemCount - 1) / pageItemCount);

		if (viewpager_size > 0) {

			// Clears dots left over from an earlier refresh so the row holds exactly one dot per
			// page.
			ll_dot.removeAllViews();

			if (1 == viewpager_size) {
				ll_dot.setVisibility(View.GONE);
			} else if (1 < viewpager_size) {
				ll_dot.setVisibility(View.VISIBLE);
				for (int i = 0; i < viewpager_size; i++) {
					ImageView imageView = new ImageView(context);

					// Dot size and margins are raw pixels.
					LayoutParams imgParams = new LayoutParams(10, 10);
					imgParams.setMargins(3, 0, 3, 0);

					imageView.setBackgroundResource(R.drawable.banner_round_normal);
					ll_dot.addView(imageView, imgParams);
				}
			}
		}

		// The dot array is read back from the dot row's children built above. With a single page,
		// no dots or page listener are set up.
		if (viewpager_size != 1) {
			dots = new ImageView[viewpager_size];
			for (int i = 0; i < viewpager_size; i++) {
				dots[i] = (ImageView) ll_dot.getChildAt(i);
				dots[i].setEnabled(true);
				dots[i].setTag(i);
			}

			currentIndex = 0;
			// Page 0 starts selected, meaning it is disabled and drawn with the selected image.
			// The other dots stay enabled with the normal background.
			dots[currentIndex].setEnabled(false);
			dots[currentIndex].setImageResource(R.drawable.banner_round_select);

			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					setCurDot(position);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}
	}

	/**
	 * 设置当前页面的小圆点.
	 * 
	 * @param position
	 */
	private void setCurDot(int position) {
		// Ignores pages outside 0..viewpager_size-1 and reselection of the current page. Otherwise
		// the new dot takes the selected state and the old one returns to normal.
		if (position < 0 || position > viewpager_size - 1
				|| currentIndex == position) {
			return;
		}
		dots[position].setEnabled(false);
		dots[position].setImageResource(R.drawable.banner_round_select);

		dots[currentIndex].setEnabled(true);
		dots[currentIndex].setImageResource(R.drawable.banner_round_normal);

		currentIndex = position;
	}

	/**
	 * 填充每个viewpager的数据
	 * 
	 * @param index
	 * @return
	 */
	private View getViewPagerItem(int index) {

		View onePageView = LayoutInflater.from(context).inflate(
				R.layout.layout_home_menu_gridview, null);
		GridView gridView = (GridView) onePageView.findViewById(R.id.vp_gv);
		gridView.setNumColumns(4);

		// The adapter receives the whole list plus this page's index and the page size.
		HomeMenuAdapter gridViewAdapter = new HomeMenuAdapter(menuList, context,
				index, pageItemCount);

		gridView.setAdapter(gridViewAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (null != onMenuClickListener) {
					// position is relative to the visible grid, so the page offset is added. On
					// page 1 with 8 items per page, cell 2 reports 10.
					onMenuClickListener.onMenuClicked(currentIndex
							* pageItemCount + position);
				}
				System.out.println(currentIndex * pageItemCount + position);
			}
		});

		return gridView;
	}

	public OnMenuClickListener getOnMenuClickListener() {
		return onMenuClickListener;
	}

	public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
		this.onMenuClickListener = onMenuClickListener;
	}

	public interface OnMenuClickListener {
		public void onMenuClicked(int position);
	}
	
}
