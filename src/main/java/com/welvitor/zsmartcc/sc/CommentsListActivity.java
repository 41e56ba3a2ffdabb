/*
 * Shows a franchisee's comments page by page and lets a logged-in user open CommentRemarkActivity
 * to write one. Each onResume starts over from page 0, which also picks up a comment just written,
 * and each pull from the bottom asks for the next page. Every request is posted with its page
 * index as request code. The shared requestListener hands that code to dealGradeListData, which
 * replaces the rows for page 0 and appends them for later pages. The progress dialog is used only
 * for the first request the activity makes.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvitor.zsmartcc.sc.adapter.CommtentsItemAdaper;
import com.welvitor.zsmartcc.sc.domain.req.FranchiseeGradeListReq;
import com.welvitor.zsmartcc.sc.domain.resp.FranchiseeGrade;
import com.welvitor.zsmartcc.sc.domain.resp.FranchiseeGradeListResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.utils.LoginUtil;
import com.welvitor.zsmartcc.widget.BaseActivity;
import com.welvitor.zsmartcc.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价列表界面
 * 
 */
public class CommentsListActivity extends BaseActivity {
	private ImageButton mBtn_back, mBtn_write;
	private FranchiseeGradeListResp mGradeList;
	/**
	 * Rows behind the adapter; the list from page 0's response becomes this list, and later pages
	 * are appended to it.
	 */
	private List<FranchiseeGrade> mFranchiseeGradelst = new ArrayList<FranchiseeGrade>();
	private PullToRefreshListView mLst;
	private CommtentsItemAdaper adapter = null;
	/**
	 * Index of the newest page asked for; it starts at 0 and rises by one per pull.
	 */
	private int pageIndex = 0;
	/**
	 * Rows asked for per page.
	 */
	private int pageSize = 8;
	private String mSpid;
	private CustomProgressDialog mProgressDialog;
	/**
	 * True until the first response or error arrives; while it is set, a starting request shows
	 * the progress dialog.
	 */
	private boolean firstFlag=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comments);
		mSpid = getIntent().getExtras().getString("spid");
		System.out.println("Commtents spid:[" + mSpid + "]");
		mProgressDialog=CustomProgressDialog.createDialog(this);
		mLst = (PullToRefreshListView) findViewById(R.id.comments_lv);
		// Only pulling from the end is enabled, so onPullUpToRefresh does the paging and
		// onPullDownToRefresh stays empty.
		mLst.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// The labels go to the end loading layout, the one pulling up shows.
		mLst.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_pull_label));
		mLst.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
		mLst.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_release_label));

		mLst.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				FranchiseeGradeListReq request = new FranchiseeGradeListReq();
				request.setFranchiseeId(mSpid);
				// Raised before the request so that the page number doubles as the request code,
				// e.g. the second pull sends page 2 with code 2.
				pageIndex++;
				request.setPageIndex(pageIndex);
				request.setPageSize(pageSize);
				System.out.println("评价列表json request： " + JSON.toJSONString(request));
				mLoadController = RequestManager.getInstance().post(Config.BASE_URL + "convenience/franchiseeGradeList", JSON.toJSONString(request),
						requestListener, pageIndex);
			}
		});

		mBtn_back = (ImageButton) findViewById(R.id.btn_back);
		mBtn_write = (ImageButton) findViewById(R.id.btn_write);

		mBtn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					finish();
			}
		});
		mBtn_write.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The writing screen opens only when validLogin returns true.
				boolean login = LoginUtil.validLogin(CommentsListActivity.this);
				if (login) {
					Intent intent = new Intent();
					// CommentRemarkActivity reads this extra in onCreate and needs it to be
					// present.
					intent.putExtra("spid", mSpid);
					intent.setClass(CommentsListActivity.this, CommentRemarkActivity.class);
					startActivity(intent);
				}

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mFranchiseeGradelst=new ArrayList<FranchiseeGrade>();
		// Runs on first show and on return from CommentRemarkActivity, so paging restarts at page
		// 0 and a newly written comment shows up.
		pageIndex=0;
		initData();
	}
	private void initData() {
		FranchiseeGradeListReq request = new FranchiseeGradeListReq();
		request.setFranchiseeId(mSpid);
		request.setPageIndex(pageIndex);
		request.setPageSize(pageSize);
		System.out.println("评价列表json request： " + JSON.toJSONString(request));
		mLoadController = RequestManager.getInstance().post(Config.BASE_URL + "convenience/franchiseeGradeList", JSON.toJSONString(request),
				requestListener, pageIndex);
	}
	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String data, String msg, int code) {
			if(firstFlag){
				firstFlag=false;
				mProgressDialog.dismiss();
			}
			// Ends the pull-up spinner whether or not the page brought rows.
			mLst.onRefreshComplete();
			// code is the request code, here the page index the request was sent with.
			dealGradeListData(data, code);

		}

		@Override
		public void onRequest() {
			if(firstFlag)
			mProgressDialog.show();
		}

		@Override
		public void onError(String data, String msg, int code) {
			if(firstFlag){
				firstFlag=false;
				mProgressDialog.dismiss();
			}
			mLst.onRefreshComplete();
			// The failed page is asked for again on the next pull, unless onResume has restarted
			// the paging since.
			if (code == pageIndex) {
				pageIndex--;
			}
			Toast.makeText(CommentsListActivity.this, "连接服务器失败!", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * pageIndex is the response's request code and hides the field; e.g. after two pulls the
	 * response for code 2 is appended, while a response for code 0 rebuilds the adapter.
	 */
	private void dealGradeListData(String result, int pageIndex) {
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(this, "从服务器获取数据为空!", Toast.LENGTH_SHORT).show();
		} else {
			try {
				mGradeList = JSON.parseObject(result, FranchiseeGradeListResp.class);
				if (mGradeList != null) {
					if (mGradeList.getResult() == 0) {
						List<FranchiseeGrade> lst = mGradeList.getGrades();
						if (lst != null && lst.size() > 0) {
							// Page 0 replaces the rows and binds a new adapter, dropping rows kept
							// from an earlier visit.
							if (pageIndex == 0) {
								mFranchiseeGradelst = lst;
								adapter = new CommtentsItemAdaper(this, mFranchiseeGradelst);
								adapter.setShowItemCounts(mFranchiseeGradelst.size());
								mLst.setAdapter(adapter);
							} else {
								mFranchiseeGradelst.addAll(lst);
								// adapter is still null when no page-0 response with rows has
								// arrived, so it is built here over the appended list.
								if (adapter == null)
									adapter = new CommtentsItemAdaper(this, mFranchiseeGradelst);
								adapter.setShowItemCounts(mFranchiseeGradelst.size());
								adapter.notifyDataSetChanged();
							}
						} else {
							// An empty page leaves the rows as they are, and pageIndex is not
							// lowered, so after an empty page 2 the next pull asks for page 3.
							Toast.makeText(this, "没有更多数据了！", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, "从服务器获取数据失败!", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "从服务器获取数据解析失败！", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
