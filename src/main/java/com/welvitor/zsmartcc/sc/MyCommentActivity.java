/*
 * Lists the ratings and comments the logged-in user has left for shops, loaded 20 rows at a time
 * from convenience/userGradeList. onCreate closes the screen when there is no user id; otherwise
 * it sets up pull-up loading and sends the request for page 0. The first successful reply becomes
 * mGrades and gets a new MyCommentAdapter. Later replies append to that same list and advance
 * currentPage. Whether mGrades is null tells both the pull handler and the listener whether a
 * first page has arrived, which decides the page to ask for and whether to append or build the
 * adapter.
 */
package com.welvitor.zsmartcc.sc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvitor.zsmartcc.sc.domain.UserGrade;
import com.welvitor.zsmartcc.sc.domain.req.GetMyCommentReq;
import com.welvitor.zsmartcc.sc.domain.resp.GetMyCommentResp;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.BaseActivity;

import java.util.List;

/**
 * 我的评论
 * 
 */
public class MyCommentActivity extends BaseActivity {

	private PullToRefreshListView lv_comment;
	private MyCommentAdapter commentAdapter;

	/**
	 * Null until a first successful reply sets it. After that it is the very list the adapter
	 * reads, so addAll followed by notifyDataSetChanged shows the new rows.
	 */
	private List<UserGrade> mGrades;
	/**
	 * Index of the last page that came back with rows. It stays 0 after the first page and goes up
	 * by one for each non-empty page appended.
	 */
	private int currentPage = 0;
	/**
	 * Sent as a string in each request, so every page asks for up to 20 rows.
	 */
	public static String PAGE_SIZE = "20";

	private LoginResp mUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycomment);
		mUserInfo = getDataReference().getUserInfo();

		// Without a user id the screen closes before any view is set up or any request is sent.
		if (mUserInfo == null || TextUtils.isEmpty(mUserInfo.getUserId())) {
			finish();
			return;
		}

		findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		lv_comment = (PullToRefreshListView) findViewById(R.id.lv_comment);

		// With PULL_FROM_END only a pull up at the bottom starts loading, so onPullUpToRefresh is
		// the handler that runs and the pull-down handler is not reached in this mode.
		lv_comment.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// The arguments (false, true) pick the end (footer) loading layout only, which is the one
		// this mode shows.
		lv_comment
				.getLoadingLayoutProxy(false, true).setPullLabel(
						getString(R.string.pull_to_refresh_pull_label));
		lv_comment
				.getLoadingLayoutProxy(false, true).setRefreshingLabel(
						getString(R.string.pull_to_refresh_refreshing_label));
		lv_comment
				.getLoadingLayoutProxy(false, true).setReleaseLabel(
						getString(R.string.pull_to_refresh_release_label));

		lv_comment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				
				GetMyCommentReq commentReq = new GetMyCommentReq();
				// currentPage is not advanced here. It moves only when a page comes back with
				// rows, so an empty or failed page is asked for again on the next pull; until a
				// first page has come back, that is page 0.
				int page = mGrades == null ? currentPage : currentPage + 1;
				commentReq.setPageIndex(String.valueOf(page));
				commentReq.setPageSize(MyCommentActivity.PAGE_SIZE);
				commentReq.setUserId(mUserInfo.getUserId());
				
				System.out.println(JSON.toJSONString(commentReq));
				// The page number is passed as the action id, but the listener does not read it.
				mLoadController = RequestManager.getInstance().post(Config.BASE_URL+ "convenience/userGradeList", JSON.toJSONString(commentReq), mListener, page);
			}
		});

		// The first page is requested once, here in onCreate; nothing reloads it on resume.
		GetMyCommentReq commentReq = new GetMyCommentReq();
		commentReq.setPageIndex(String.valueOf(currentPage));
		commentReq.setPageSize(MyCommentActivity.PAGE_SIZE);
		commentReq.setUserId(mUserInfo.getUserId());

		System.out.println(JSON.toJSONString(commentReq));
		mLoadController = RequestManager.getInstance().post(
				Config.BASE_URL + "convenience/userGradeList",
				JSON.toJSONString(commentReq), mListener, currentPage);
	}

	private RequestManager.RequestListener mListener = new RequestManager.RequestListener() {

		@Override
		public void onRequest() {
		}

		@Override
		public void onSuccess(String response, String url, int actionId) {
			// The indicator is stopped first, so it stops whatever the reply holds.
			lv_comment.onRefreshComplete();
			try {
				GetMyCommentResp commentResp = JSON.parseObject(response,GetMyCommentResp.class);
				// A non-zero result is dropped without a message, and currentPage stays as it is.
				if (commentResp.getResult() == 0) {
					if (mGrades != null) {
						List<UserGrade> grades = commentResp.getGrades();
						// For example, after page 0 has loaded, a pull asks for page 1. If 5 rows
						// come back, they are appended and currentPage becomes 1, so the next pull
						// asks for page 2. An empty page only shows the toast.
						if (grades != null && grades.size() > 0) {
							mGrades.addAll(commentResp.getGrades());
							commentAdapter.notifyDataSetChanged();
							currentPage++;
						} else {
							Toast.makeText(getApplicationContext(),"没有更多数据", Toast.LENGTH_SHORT).show();
						}
					} else {
						// If the reply has no list, mGrades stays null and the adapter shows zero
						// rows. The next pull then asks for page 0 again and builds a fresh
						// adapter.
						mGrades = commentResp.getGrades();
						commentAdapter = new MyCommentAdapter(mGrades);
						lv_comment.setAdapter(commentAdapter);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			// A failure only stops the indicator. No message is shown and the page is not
			// advanced, so the next pull repeats the same page.
			lv_comment.onRefreshComplete();
		}
	};

	/**
	 * Reads the list it is given directly, with no copy, so appends made by the listener show
	 * after notifyDataSetChanged.
	 */
	class MyCommentAdapter extends BaseAdapter {

		private List<UserGrade> grades;

		public MyCommentAdapter(List<UserGrade> grades) {
			super();
			this.grades = grades;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, which covers a first reply that held no list.
			return grades == null ? 0 : grades.size();
		}

		@Override
		public Object getItem(int position) {
			return grades.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row view is inflated only when none is recycled. Its child views are found once
			// and kept in a ViewHolder stored as the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(MyCommentActivity.this)
						.inflate(R.layout.item_mycomment_view, null);

				holder.mTVName = (TextView) convertView
						.findViewById(R.id.tv_user_name);
				holder.mRateBar = (RatingBar) convertView
						.findViewById(R.id.ratingBar_user);
				holder.mTVCommtent = (TextView) convertView
						.findViewById(R.id.tv_comment);

				holder.tv_date = (TextView) convertView
						.findViewById(R.id.tv_date);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A null entry skips binding, so a recycled row keeps the texts it showed last.
			if (grades.get(position) != null) {
				holder.mTVName.setText(grades.get(position).getShopName());
				holder.mTVCommtent.setText(grades.get(position).getComments());
				holder.tv_date.setText(grades.get(position).getGradeDate());

				try {
					// Level text that is missing or not a number is logged, and the bar shows no
					// stars.
					holder.mRateBar.setRating(Float.parseFloat(grades.get(position).getLevel()));
				} catch (NumberFormatException | NullPointerException e) {
					holder.mRateBar.setRating(0);
					e.printStackTrace();
				}
			}
			return convertView;
		}

		class ViewHolder {
			public RatingBar mRateBar;
			public TextView mTVName, mTVCommtent,tv_date;
		}

	}
}
