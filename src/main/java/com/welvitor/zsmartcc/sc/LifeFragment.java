/*
 * Shows a paged list of franchisees with area and shop-type filters. One shared request object and
 * one response listener feed all of it. On view creation it fetches areas, shop types and the
 * first page. Each post carries an action index that the listener uses to route the response: -1
 * for shop types, ACTION_AREA for areas, 0 for a fresh first page and any positive number for an
 * appended page. Filter choices change fields on franchiseeListReq and re-post page 0, while
 * pulling up at the list end posts the next page number.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadController;
import com.android.http.RequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvitor.zsmartcc.sc.domain.Franchisee;
import com.welvitor.zsmartcc.sc.domain.ShopType;
import com.welvitor.zsmartcc.sc.domain.req.BaseReq;
import com.welvitor.zsmartcc.sc.domain.req.FranchiseeListReq;
import com.welvitor.zsmartcc.sc.domain.resp.Area;
import com.welvitor.zsmartcc.sc.domain.resp.AreaListResp;
import com.welvitor.zsmartcc.sc.domain.resp.FranchiseeResp;
import com.welvitor.zsmartcc.sc.domain.resp.FranchiseeTypeResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.utils.DataReference;
import com.welvitor.zsmartcc.widget.MutilMenuPopWindow;
import com.welvitor.zsmartcc.widget.SecHandFilterPopWin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifeFragment extends Fragment {
	PullToRefreshListView prlv;
	private List<Franchisee> mFranchisees;
	private FranchiseeAdapter mAdapter;
	private Button btn_area;
	private Button classBtn;
	private SecHandFilterPopWin filterPopWin;
	/**
	 * Runs when an area entry is picked. Keys are built in the listener as AREA_ALL or AREA_
	 * followed by the area id, so splitting on the underscore yields the id; for example, AREA_12
	 * gives 12. Choosing any area resets paging and re-posts page 0, which makes the listener
	 * replace the whole list.
	 */
	private SecHandFilterPopWin.IActionFilter actionFilter = new SecHandFilterPopWin.IActionFilter() {

		@Override
		public void doAction(Map<String, String> item) {
			filterPopWin.dismiss();
			if (item.get("key").startsWith("AREA")) {
				btn_area.setText(item.get("name"));
				if (item.get("key").contains("ALL")) {
					// A null area id sends the list request without an area filter.
					franchiseeListReq.setAreaId(null);

				} else {
					franchiseeListReq.setAreaId(item.get("key").split("_")[1]);
				}

				currentPage = 0;
				franchiseeListReq.setPageIndex(currentPage + "");

				mController = RequestManager.getInstance().post(Config.BASE_URL + "convenience/franchiseeList",
						JSON.toJSONString(franchiseeListReq), mListener, currentPage);

			}

		}
	};

	private MutilMenuPopWindow menuPopupWin;
	private List<ShopType> mShopTypes;
	private List<Map<String, String>> areaFilter;
	/**
	 * Shared by every list request, so area, type and channel choices carry across pages and stay
	 * in place when the other filter changes.
	 */
	private FranchiseeListReq franchiseeListReq = new FranchiseeListReq();
	/**
	 * Index of the last page shown; it advances only when an appended page brings rows.
	 */
	private int currentPage = 0;
	/**
	 * Negative so it cannot clash with page numbers, which are 0 or greater; -1 plays the same
	 * role for the shop-type request.
	 */
	private static final int ACTION_AREA = -2;
	/**
	 * Overwritten on each post, so it only refers to the latest request.
	 */
	private LoadController mController;
	private RequestManager.RequestListener mListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String responseMsg, String request, int actionIndex) {
			try {
				if (actionIndex == -1) {
					FranchiseeTypeResp franchiseeTypeResp = JSON.parseObject(responseMsg, FranchiseeTypeResp.class);
					mShopTypes = franchiseeTypeResp.getShopTypes();
					classBtn.setEnabled(true);
				} else if (actionIndex == ACTION_AREA) {
					AreaListResp areaListResp = JSON.parseObject(responseMsg, AreaListResp.class);
					List<Area> areas = areaListResp.getCityAreaList();
					// Cleared first so a repeated area response does not duplicate entries. The
					// first entry is always the all-areas choice, followed by one entry per area
					// in server order.
					areaFilter.clear();

					Map<String, String> item = new HashMap<String, String>();
					item.put("name", "全部");
					item.put("key", "AREA_ALL");
					areaFilter.add(item);
					Map<String, String> areaItem;
					for (int i = 0; i < areas.size(); i++) {
						areaItem = new HashMap<String, String>();
						areaItem.put("name", areas.get(i).getAreaName());
						areaItem.put("key", "AREA_" + areas.get(i).getAreaId());
						areaFilter.add(areaItem);
					}
					// The area button stays disabled until here, so the popup only opens after the
					// entries are filled.
					btn_area.setEnabled(true);
					btn_area.setText("全部");
				} else {
					// Stops the pull-up spinner before parsing, so it ends even if parsing throws.
					prlv.onRefreshComplete();
					FranchiseeResp franchiseeResp = JSON.parseObject(responseMsg, FranchiseeResp.class);

					// Action 0 replaces the list and the adapter; it is used for the initial load
					// and for every filter change. Any other index appends.
					if (actionIndex == 0) {
						mFranchisees = franchiseeResp.getFranchisees();
						mAdapter = new FranchiseeAdapter(mFranchisees);
						prlv.setAdapter(mAdapter);
					} else {
						// An empty or missing page leaves currentPage as it is, so the next pull
						// asks for the same page again. For example, after page 2 is shown, an
						// empty page 3 keeps currentPage at 2.
						if (franchiseeResp.getFranchisees() != null && franchiseeResp.getFranchisees().size() > 0) {
							currentPage++;
							mFranchisees.addAll(franchiseeResp.getFranchisees());
							mAdapter.notifyDataSetChanged();
						}
					}

				}

			} catch (Exception e) {
				// Parse failures are only logged, and the list keeps its previous content.
				e.printStackTrace();
			}

		}

		@Override
		public void onRequest() {

		}

		@Override
		public void onError(String errorMsg, String request, int actionIndex) {
			// Ends the refresh spinner on failure; currentPage is untouched, so the same page is
			// requested on the next pull.
			prlv.onRefreshComplete();

		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_life, null);
		prlv = (PullToRefreshListView) view.findViewById(R.id.top_sp_lv);
		// 设置拉动刷新模式
		prlv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		// 为加载标签设置label
		prlv.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_pull_label));
		prlv.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.pull_to_refresh_refreshing_label));
		prlv.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
		// Only pull-up is active in PULL_FROM_END mode, which is why the pull-down callback is
		// empty.
		prlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for the page after the last one shown without advancing currentPage. The
				// page number also goes as the action index, so the listener appends the result.
				int page = currentPage + 1;
				franchiseeListReq.setPageIndex(page + "");
				franchiseeListReq.setPageSize(10 + "");
				mController = RequestManager.getInstance().post(Config.BASE_URL + "convenience/franchiseeList",
						JSON.toJSONString(franchiseeListReq), mListener, page);
			}

		});
		prlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), LifeDetailActivityNew.class);
				Bundle bundle = new Bundle();
				// The click position counts one ahead of the adapter rows, so one is subtracted
				// before indexing mFranchisees.
				bundle.putString("spid", mFranchisees.get(position - 1).getSpId());
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		btn_area = (Button) view.findViewById(R.id.btn_area);
		// Disabled until the area list arrives.
		btn_area.setEnabled(false);
		btn_area.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is built once and reused. Later opens push the current areaFilter
				// through setData, and a tap while it is showing closes it.
				if (filterPopWin == null) {
					filterPopWin = new SecHandFilterPopWin(getActivity(), areaFilter);
					filterPopWin.setActionFilter(actionFilter);
					filterPopWin.showAsDropDown(classBtn, 0, 0);
				} else {
					if (filterPopWin.isShowing())
						filterPopWin.dismiss();
					else {
						filterPopWin.setData(areaFilter);
						filterPopWin.showAsDropDown(classBtn, 0, 0);
					}
				}

			}
		});
		classBtn = (Button) view.findViewById(R.id.class_btn);
		// Disabled until shop types arrive, because the menu is built from mShopTypes on the first
		// tap.
		classBtn.setEnabled(false);
		classBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (menuPopupWin == null) {
					menuPopupWin = new MutilMenuPopWindow(getActivity(), mShopTypes);
					menuPopupWin.showAsDropDown(classBtn, 0, 0);

				} else {
					if (menuPopupWin.isShowing())
						menuPopupWin.dismiss();
					else {
						menuPopupWin.showAsDropDown(classBtn, 0, 0);
					}
				}
				// The sub-item listener is attached again on every tap. Each pick resets to page 0
				// with the chosen type and channel and posts with action 0, so the list is
				// replaced.
				menuPopupWin.setSubItemClickListener(new MutilMenuPopWindow.OnSubItemClickListener() {

					@Override
					public void onSubItemClick(String typeId, String channelId, String name) {
						classBtn.setText(name);
						System.out.println(typeId + ":" + channelId);

						currentPage = 0;

						franchiseeListReq.setPageIndex(currentPage + "");
						franchiseeListReq.setPageSize(10 + "");
						franchiseeListReq.setTypeId(typeId);
						franchiseeListReq.setChannelId(channelId);

						mController = RequestManager.getInstance().post(Config.BASE_URL + "convenience/franchiseeList",
								JSON.toJSONString(franchiseeListReq), mListener, 0);

						menuPopupWin.dismiss();
					}
				});

			}
		});
		// Runs after both buttons are found, because the responses enable and relabel them.
		initData();
		return view;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void initData() {
		// Allocated before the area request so the listener has a list to fill.
		areaFilter = new ArrayList<Map<String, String>>();

		BaseReq baseReq = new BaseReq();
		// A large page size so that one request returns every area.
		baseReq.setPageSize("1000");
		// The three requests are independent and may answer in any order; each response is told
		// apart by its action index.
		mController = RequestManager.getInstance().post(Config.BASE_URL + "overview/areaList",
				JSON.toJSONString(baseReq), mListener, ACTION_AREA);

		mController = RequestManager.getInstance().post(Config.BASE_URL + "convenience/franchiseeType",
				JSON.toJSONString(new BaseReq()), mListener, -1);

		franchiseeListReq.setPageIndex(currentPage + "");
		franchiseeListReq.setPageSize(10 + "");

		new DataReference(getActivity()).getUserInfo();
		mController = RequestManager.getInstance().post(Config.BASE_URL + "convenience/franchiseeList",
				JSON.toJSONString(franchiseeListReq), mListener, 0);

	}

	/**
	 * Draws franchisee rows from the list it is given. That list is held by reference, so rows
	 * appended to mFranchisees appear after notifyDataSetChanged.
	 */
	class FranchiseeAdapter extends BaseAdapter {
		private List<Franchisee> mFrans;

		public FranchiseeAdapter(List<Franchisee> list) {
			this.mFrans = list;
		}

		@Override
		public int getCount() {
			// Reports zero rows for a null list, as when the response carries no franchisees.
			return mFrans == null ? 0 : mFrans.size();
		}

		@Override
		public Object getItem(int position) {
			return mFrans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated only when no recycled view is offered; the holder cached in the
			// tag avoids repeated view lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_view, null);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
				holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
				holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Franchisee fran = mFrans.get(position);

			ImageLoader.getInstance().displayImage(fran.getLogo(), holder.img);
			holder.tv.setText(fran.getName());
			// The level string is parsed into a float for the star count; for example, 3.5 fills
			// three and a half stars.
			holder.ratingBar.setRating(Float.valueOf(fran.getLevel()));
			holder.tv_tag.setText(fran.getTag());
			holder.tv3.setText(fran.getLocation());
			return convertView;
		}

		class ViewHolder {
			public ImageView img;
			public TextView tv;
			public RatingBar ratingBar;
			public TextView tv_tag;
			public TextView tv3;
		}
	}
}
