/*
 * Shows a paged list of news items. Each request posts nodeId "A", the area id from the stored
 * "current_area" JSON, pageIndex and pageSize 15 to the qryContents endpoint. Pulling to refresh
 * asks for page 0, and reaching the last row asks for the next page. The listener clears the rows
 * on page 0, appends one row map per item to lvArr behind a SimpleAdapter, and on failure
 * recomputes pageIndex from the row count. Tapping a row opens NewsInfoActivity with that item's
 * content id and nodeId "A".
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvitor.zsmartcc.sc.domain.resp.Area;
import com.welvitor.zsmartcc.sc.domain.resp.Content;
import com.welvitor.zsmartcc.sc.domain.resp.NewsListResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsListActivity extends BaseActivity {
    private ImageButton backBtn;
    private PullToRefreshListView prlv;
    private SimpleAdapter mAdapter;
    /**
     * One map per row with the keys "news_title", "newsId" and "create_date". The adapter shows
     * the title and date, and a tap reads newsId.
     */
    private List<Map<String, Object>> lvArr = new ArrayList<Map<String, Object>>();
    /**
     * Zero-based number of the page last requested. onSuccess reads it to decide whether to
     * replace or append the rows.
     */
    private int pageIndex = 0;
    private int pageSize = 15;
    private String ccId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_lv);
        backBtn = (ImageButton) findViewById(R.id.newsListBackBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        prlv = (PullToRefreshListView) findViewById(R.id.news_lv);
        prlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The current time, abbreviated with both date and time, is shown as the pull
                // header's last-update label.
                String label = DateUtils.formatDateTime(NewsListActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
                getNews(0);
            }
        });
        prlv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // The page number grows on every reach of the last row. An empty answer only shows
                // a toast and does not step it back; a failed one steps back to the last page shown.
                pageIndex++;
                getNews(pageIndex);
            }
        });
        prlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
                // SimpleAdapter uses the row position as its item id, so id indexes lvArr
                // directly.
                String newsId = lvArr.get((int) id).get("newsId").toString();
                Intent newsInfo = new Intent(NewsListActivity.this, NewsInfoActivity.class);
                newsInfo.putExtra("id", newsId);
                newsInfo.putExtra("nodeId", "A");
                startActivity(newsInfo);
            }
        });
        // Maps each row's title and date keys onto the two TextViews of the row layout.
        mAdapter = new SimpleAdapter(this, lvArr, R.layout.notice_lv_item, new String[] { "news_title",
                "create_date" }, new int[] { R.id.notice_title, R.id.create_date });
        prlv.setAdapter(mAdapter);

        getNews(0);
    }

    private void getNews(int pageIndex) {
        // The page is stored before the request is sent, so the listener treats the answer as
        // belonging to the most recently requested page.
        this.pageIndex = pageIndex;
        String url = Config.BASE_URL + "overview/qryContents";

        // ccId keeps its last parsed value. If the stored area is missing or fails to parse, the
        // previous ccId, which starts as null, is sent instead.
        String current_area = getDataReference().loadString("current_area");
        if (!TextUtils.isEmpty(current_area)) {
            try {
                Area area = JSON.parseObject(current_area, Area.class);
                if (area != null) {
                    ccId = area.getAreaId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Map<String, String> reqParam = new HashMap<String, String>();
        reqParam.put("ccId", ccId);
        reqParam.put("nodeId", "A");
        reqParam.put("pageIndex", "" + this.pageIndex);
        reqParam.put("pageSize", "" + this.pageSize);

        mLoadController = RequestManager.getInstance().post(url, reqParam, newsListListener, 0);
    }

    // 请求监听器
    private RequestManager.RequestListener newsListListener = new RequestManager.RequestListener() {

        @Override
        public void onSuccess(String response, String url, int actionId) {
            cancelNetProgressDialog();
            // The refresh indicator is stopped for every answer, including an empty one.
            prlv.onRefreshComplete();

            Log.i("news list", "supercitizen" + response);
            NewsListResp contentListResp = JSON.parseObject(response, NewsListResp.class);
            // A result code of 0 means success; any other code shows the server's message.
            if (contentListResp.getResult() == 0) {
                List<Content> newsList = contentListResp.getContentList();
                if (newsList == null || newsList.isEmpty()) {
                    Toast.makeText(NewsListActivity.this, "没有更多数据！", Toast.LENGTH_SHORT).show();
                } else {
                    // 第一页，清空列表
                    if (NewsListActivity.this.pageIndex == 0) {
                        // Page 0 replaces all rows, and later pages are appended after them.
                        lvArr.clear();
                    }
                    for (int i = 0; i < newsList.size(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("news_title", newsList.get(i).getTitle());
                        map.put("newsId", newsList.get(i).getContentId());
                        map.put("create_date", newsList.get(i).getCreateDate());
                        lvArr.add(map);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                // Resets to the page of the last shown row. For example, 30 rows give (30 - 1) /
                // 15 = 1, and 0 rows give -1 / 15 = 0, because Java integer division truncates
                // toward zero.
                pageIndex = (lvArr.size() - 1) / pageSize;
                Toast.makeText(NewsListActivity.this, contentListResp.getResultMsg(), Toast.LENGTH_SHORT).show();
            }
        }

        // 请求错误时进行的处理
        @Override
        public void onError(String errorMsg, String url, int actionId) {
            cancelNetProgressDialog();
            prlv.onRefreshComplete();
            // Uses the same recomputation as a non-zero result, so the next scroll to the bottom
            // retries the page after the last one shown.
            pageIndex = (lvArr.size() - 1) / pageSize;
            Toast.makeText(NewsListActivity.this, "服务器连接失败，请稍后尝试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequest() {
            System.out.println("request send...");
            showNetProgressDialog();
        }
    };
}
