/*
 * Shows a paged, filterable list of franchisees. initData posts three requests through
 * RequestManager, each tagged with a request code: ACTION_AREA for areas, -1 for shop types and 0
 * for the first list page. The shared mListener branches on that code. Area and type responses
 * fill the filter data and enable their buttons. A list response with code 0 replaces the adapter,
 * and any other list code appends a page. The area filter, the type menu and pull-up paging all
 * change the one franchiseeListReq, so a later page keeps whatever filters are set.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.welvitor.zsmartcc.widget.BaseActivity;
import com.welvitor.zsmartcc.widget.MutilMenuPopWindow;
import com.welvitor.zsmartcc.widget.SecHandFilterPopWin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifeActivity extends BaseActivity {

	/**
	 * Request code of the area-list request, on which mListener matches its response.
	 */
	private static final int ACTION_AREA = -2;

	/**
	 * Set up in onCreate to load more only from the end; pull-down does nothing.
	 */
	PullToRefreshListView prlv;
	private Button btn_area;
	private SecHandFilterPopWin filterPopWin;
	private Button classBtn;

	/**
	 * Each entry holds "name" for display and "key", which is either "AREA_ALL" or "AREA_" plus an
	 * area id. The list object is created once in initData and refilled in place by the area
	 * response, and the popup is handed this same list.
	 */
	private List<Map<String, String>> areaFilter;

	private MutilMenuPopWindow menuPopupWin;

	private LoadController mController;

	/**
	 * Runs when an area is picked in the popup; it sets the area on the shared request and reloads
	 * from page 0.
	 */
	private SecHandFilterPopWin.IActionFilter actionFilter = new SecHandFilterPopWin.IActionFilter() {

		@Override
		public void doAction(Map<String, String> item) {
			filterPopWin.dismiss();

			// Only keys starting with "AREA" are acted on; other keys just close the popup.
			if (item.get("key").startsWith("AREA")) {
				btn_area.setText(item.get("name"));
				// The "AREA_ALL" entry clears the area filter; for any other key the id is the
				// piece after the first underscore, so "AREA_12" gives "12".
				if (item.get("key").contains("ALL")) {
					franchiseeListReq.setAreaId(null);
				} else {
					franchiseeListReq.setAreaId(item.get("key").split("_")[1]);
				}
				// Passing 0 both as page and as request code makes mListener replace the list
				// rather than append to it.
				currentPage = 0;
				franchiseeListReq.setPageIndex("" + currentPage);
				mController = RequestManager.getInstance().post(
						Config.BASE_URL + "convenience/franchiseeList",
						JSON.toJSONString(franchiseeListReq), mListener,
						currentPage);
			}
		}
	};

	/**
	 * The single request shared by the first load, both filters and paging, so its filter fields
	 * carry over from page to page.
	 */
	private FranchiseeListReq franchiseeListReq = new FranchiseeListReq();
	/**
	 * Index of the last page that actually arrived; it only advances in mListener when a non-empty
	 * page comes back.
	 */
	private int currentPage = 0;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_life);
		View backbtn = this.findViewById(R.id.btn_back);
		backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		prlv = (PullToRefreshListView) findViewById(R.id.top_sp_lv);
		prlv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		prlv.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_refresh_pull_label));
		prlv.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.pull_to_refresh_refreshing_label));
		prlv.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.pull_to_refresh_release_label));
		prlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Asks for the next page without advancing currentPage yet, and the page number
				// doubles as the request code, so any non-zero code means append. With currentPage
				// 2 this posts page 3 under code 3. If that page fails or comes back empty,
				// currentPage stays 2 and the next pull asks for page 3 again.
				int page = currentPage + 1;
				franchiseeListReq.setPageIndex("" + page);
				franchiseeListReq.setPageSize("" + 10);
				System.out.println(JSON.toJSONString(franchiseeListReq));
				mController = RequestManager.getInstance().post(
						Config.BASE_URL + "convenience/franchiseeList",
						JSON.toJSONString(franchiseeListReq), mListener, page);
			}
		});
		prlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				Intent intent = new Intent(LifeActivity.this,
						LifeDetailActivityNew.class);
				Bundle bundle = new Bundle();
				// Click positions run one ahead of mFranchisees, so the data index is position - 1.
				bundle.putString("spid", mFranchisees.get(position - 1).getSpId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		btn_area = (Button) findViewById(R.id.btn_area);
		// Stays disabled until the area list has arrived and areaFilter has been filled.
		btn_area.setEnabled(false);
		btn_area.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is built on the first click, and later clicks toggle it. On reopening,
				// setData passes in the current areaFilter. The popup is anchored under classBtn,
				// not btn_area.
				if (filterPopWin == null) {
					filterPopWin = new SecHandFilterPopWin(LifeActivity.this,
							areaFilter);
					filterPopWin.setActionFilter(actionFilter);
					filterPopWin.showAsDropDown(classBtn, 0, 0);
				} else if (filterPopWin.isShowing()) {
					filterPopWin.dismiss();
				} else {
					filterPopWin.setData(areaFilter);
					filterPopWin.showAsDropDown(classBtn, 0, 0);
				}
			}
		});

		classBtn = (Button) findViewById(R.id.class_btn);
		// Stays disabled until mShopTypes has arrived, because the menu is built from it.
		classBtn.setEnabled(false);

		classBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The menu is built once, from mShopTypes as it is at the first click.
				if (menuPopupWin == null) {
					menuPopupWin = new MutilMenuPopWindow(LifeActivity.this,
							mShopTypes);

					menuPopupWin.showAsDropDown(classBtn, 0, 0);
				} else if (menuPopupWin.isShowing()) {
					menuPopupWin.dismiss();
				} else {

					menuPopupWin.showAsDropDown(classBtn, 0, 0);
				}

				// The sub-item listener is set again on every click, after the menu has been shown
				// or dismissed.
				menuPopupWin
						.setSubItemClickListener(new MutilMenuPopWindow.OnSubItemClickListener() {

							@Override
							public void onSubItemClick(String typeId,
									String channelId, String name) {
								classBtn.setText(name);
								System.out.println(typeId + ":" + channelId);
								// Choosing a type resets paging and posts with code 0, so the
								// results replace the list; any area filter already on the request
								// is kept.
								currentPage = 0;
								franchiseeListReq.setPageIndex("" + currentPage);
								franchiseeListReq.setPageSize("" + 10);
								franchiseeListReq.setTypeId(typeId);
								franchiseeListReq.setChannelId(channelId);
								mController = RequestManager.getInstance()
										.post(Config.BASE_URL
												+ "convenience/franchiseeList",
												JSON.toJSONString(franchiseeListReq),
												mListener, 0);
								menuPopupWin.dismiss();
							}
						});
			}
		});
		initData();
	}

	/**
	 * Backing list shared with mAdapter; appended pages go into it, and the adapter shows them
	 * after notifyDataSetChanged.
	 */
	private List<Franchisee> mFranchisees;
	private List<ShopType> mShopTypes;
	private FranchiseeAdapter mAdapter;

	/**
	 * Binds each Franchisee to a list_item_view row and reuses rows through a ViewHolder stored in
	 * the view tag.
	 */
	class FranchiseeAdapter extends BaseAdapter {

		private List<Franchisee> mFrans;

		public FranchiseeAdapter(List<Franchisee> franchisees) {
			mFrans = franchisees;
		}

		@Override
		public int getCount() {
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
			// Only a fresh row is inflated and has its child views looked up; a recycled row gets
			// its cached holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(LifeActivity.this).inflate(
						R.layout.list_item_view, null);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				holder.ratingBar = (RatingBar) convertView
						.findViewById(R.id.ratingBar);
				holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
				holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Franchisee fran = mFrans.get(position);
			ImageLoader.getInstance().displayImage(fran.getLogo(), holder.img);
			holder.tv.setText(fran.getName());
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

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Sorts responses by request code: -1 is shop types, ACTION_AREA is areas, and anything else
	 * is a franchisee page. Within pages, 0 replaces the list and any other code appends.
	 */
	private RequestManager.RequestListener mListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String extra, int requestType) {
			// Any exception from parsing or a missing field is printed and swallowed. A button
			// whose data failed to load therefore stays disabled.
			try {
				if (requestType == -1) {
					FranchiseeTypeResp typeResp = JSON.parseObject(response,
							FranchiseeTypeResp.class);
					mShopTypes = typeResp.getShopTypes();
					classBtn.setEnabled(true);
				} else if (requestType == ACTION_AREA) {

					AreaListResp areaListResp = JSON.parseObject(
							response, AreaListResp.class);
					List<Area> cityAreaList = areaListResp
							.getCityAreaList();
					// Cleared first so a repeated response does not duplicate entries, and "全部"
					// with key AREA_ALL always comes first. For one area with id 5, the list
					// becomes the "全部" entry followed by an entry with key "AREA_5".
					areaFilter.clear();
					Map<String, String> map = new HashMap<String, String>();
					map.put("name", "全部");
					map.put("key", "AREA_ALL");
					areaFilter.add(map);
					for (int i = 0; i < cityAreaList.size(); i++) {
						map = new HashMap<String, String>();
						map.put("name", cityAreaList.get(i).getAreaName());
						map.put("key",
								"AREA_" + cityAreaList.get(i).getAreaId());
						areaFilter.add(map);
					}
					btn_area.setEnabled(true);
					btn_area.setText("全部");

				} else {
					// Stops the pull-up spinner before parsing, so it stops even if parsing then
					// fails.
					prlv.onRefreshComplete();
					FranchiseeResp franchiseeResp = JSON.parseObject(response,
							FranchiseeResp.class);
					if (requestType == 0) {
						// Code 0 takes the returned list as the new backing list and builds a
						// fresh adapter around it, which drops earlier pages.
						mFranchisees = franchiseeResp.getFranchisees();
						mAdapter = new FranchiseeAdapter(mFranchisees);
						prlv.setAdapter(mAdapter);
					} else {
						// A null or empty page leaves both the list and currentPage as they were.
						if (franchiseeResp.getFranchisees() != null
								&& franchiseeResp.getFranchisees().size() > 0) {
							currentPage = currentPage + 1;
							mFranchisees.addAll(franchiseeResp.getFranchisees());
							mAdapter.notifyDataSetChanged();
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onRequest() {

		}

		@Override
		public void onError(String response, String extra, int requestType) {
			// Only the spinner is stopped; currentPage is unchanged, so the next pull asks for the
			// same page.
			prlv.onRefreshComplete();

		}
	};

	/**
	 * Makes sure areaFilter exists before its response can arrive, then posts the area, type and
	 * first-page requests. Each response is handled by its code, whatever order they come back in.
	 */
	private void initData() {

		if (areaFilter == null)
			areaFilter = new ArrayList<Map<String, String>>();

		BaseReq req = new BaseReq();
		req.setPageSize("1000");// 取得所有城市
		mController = RequestManager.getInstance().post(
				Config.BASE_URL + "overview/areaList", JSON.toJSONString(req),
				mListener, ACTION_AREA);

		mController = RequestManager.getInstance().post(
				Config.BASE_URL + "convenience/franchiseeType",
				JSON.toJSONString(new BaseReq()), mListener, -1);
		// The first page is index 0 with 10 rows, and the same size is set again on each later
		// page.
		franchiseeListReq.setPageIndex("" + currentPage);
		franchiseeListReq.setPageSize("" + 10);
		new DataReference(this).getUserInfo();
		mController = RequestManager.getInstance().post(
				Config.BASE_URL + "convenience/franchiseeList",
				JSON.toJSONString(franchiseeListReq), mListener, 0);

	}

}
