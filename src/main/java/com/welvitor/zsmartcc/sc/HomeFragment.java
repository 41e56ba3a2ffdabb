/*
 * Home tab showing an area spinner and a grid menu of feature screens. When the view is created it
 * requests the area list as one page of up to 1000 entries, stores it in the static allAreas, and
 * fills the spinner. The chosen area is saved as JSON under "current_area" through DataReference.
 * This happens when the spinner selection changes and when AreaListActivity returns an area.
 * showCurrentArea then moves the spinner to the saved area by matching areaId.
 */
package com.welvitor.zsmartcc.sc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.welvitor.zsmartcc.sc.adapter.AreaAdapterMain;
import com.welvitor.zsmartcc.sc.domain.HomeMenuItem;
import com.welvitor.zsmartcc.sc.domain.req.BaseReq;
import com.welvitor.zsmartcc.sc.domain.resp.Area;
import com.welvitor.zsmartcc.sc.domain.resp.AreaListResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.utils.DataReference;
import com.welvitor.zsmartcc.widget.GridViewMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: 当前小区和功能菜单
 */
public class HomeFragment extends Fragment {
	/**
	 * Request code for AreaListActivity.
	 */
	private static final int SELECT_AREA = 1;

	/**
	 * 全部区域, 登录时按用户 ccId 找当前小区
	 */
	public static List<Area> allAreas = new ArrayList<Area>();

	private Spinner spn_area;

	/**
	 * Grid positions index this list directly in onMenuClicked, so entry order is display order.
	 */
	private List<HomeMenuItem> menuList = new ArrayList<HomeMenuItem>();

	{
		menuList.add(new HomeMenuItem(R.drawable.menu_carpool, "拼车", CarPoolListActivity.class));
		menuList.add(new HomeMenuItem(R.drawable.menu_second, "二手市场", SecondHandActivity.class));
		menuList.add(new HomeMenuItem(R.drawable.menu_news, "新闻", NewsListActivity.class));
		menuList.add(new HomeMenuItem(R.drawable.menu_notice, "公告", NoticeActivity.class));
		menuList.add(new HomeMenuItem(R.drawable.menu_affair, "办事指南", AffairWinActivity.class));
		menuList.add(new HomeMenuItem(R.drawable.menu_env, "环境监测", EnvActivity.class));
		menuList.add(new HomeMenuItem(R.drawable.menu_event, "社区事件", EventListActivity.class));
		menuList.add(new HomeMenuItem(R.drawable.menu_life, "周边商家", LifeActivity.class));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		spn_area = (Spinner) view.findViewById(R.id.spn_area);
		spn_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				// The spinner adapter is built from allAreas, so a position here is also an index
				// into it.
				saveCurrentArea(allAreas.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		view.findViewById(R.id.tv_more_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getActivity(), AreaListActivity.class), SELECT_AREA);
			}
		});
		GridViewMenu menu = (GridViewMenu) view.findViewById(R.id.home_menu);
		menu.refresh(menuList);
		menu.setOnMenuClickListener(new GridViewMenu.OnMenuClickListener() {
			@Override
			public void onMenuClicked(int position) {
				startActivity(new Intent(getActivity(), menuList.get(position).getTarget()));
			}
		});

		// One large page is requested so the whole area list arrives in a single response.
		BaseReq baseReq = new BaseReq();
		baseReq.setPageSize("1000");
		RequestManager.getInstance().post(Config.BASE_URL + "overview/areaList", JSON.toJSONString(baseReq),
				mListener, 0);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SELECT_AREA && resultCode == Activity.RESULT_OK) {
			// The area is saved before showCurrentArea, because that method reads the selection
			// back from storage.
			saveCurrentArea((Area) data.getSerializableExtra("area"));
			showCurrentArea();
		}
	}

	/**
	 * Replaces the stored area with the full Area serialized as JSON.
	 */
	private void saveCurrentArea(Area area) {
		new DataReference(getActivity()).saveData("current_area", JSON.toJSONString(area));
	}

	/**
	 * 下拉框选中保存的当前小区
	 */
	private void showCurrentArea() {
		String current_area = new DataReference(getActivity()).loadString("current_area");
		if (!TextUtils.isEmpty(current_area)) {
			String areaId = JSON.parseObject(current_area, Area.class).getAreaId();
			// There is no break, so the last matching area wins; with no match the spinner keeps
			// its current position.
			for (int i = 0; i < allAreas.size(); i++) {
				if (allAreas.get(i).getAreaId().equals(areaId)) {
					spn_area.setSelection(i);
				}
			}
		}
	}

	private RequestManager.RequestListener mListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			AreaListResp areaListResp = JSON.parseObject(response, AreaListResp.class);
			// A null response or list leaves the previous areas and spinner untouched.
			if (areaListResp != null && areaListResp.getCityAreaList() != null) {
				allAreas = areaListResp.getCityAreaList();
				spn_area.setAdapter(new AreaAdapterMain(getActivity(), R.layout.row_spn, R.id.row_spn_tv, allAreas));
				showCurrentArea();
			}
		}

		@Override
		public void onRequest() {
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			// getActivity() is null once the fragment is detached, so the toast is skipped then.
			if (getActivity() != null) {
				Toast.makeText(getActivity(), "服务器连接失败，请稍后尝试", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
