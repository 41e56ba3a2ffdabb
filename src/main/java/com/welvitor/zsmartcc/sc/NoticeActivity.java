/*
 * Shows a paged list of notices. Each request posts nodeId "B", channel "1", the area id from the
 * stored "current_area" JSON, pageIndex and pageSize 15 to the qryContents endpoint. Pulling to
 * refresh asks for page 0, and reaching the last row asks for the next page. The listener reads
 * the answer's announcement list, clears the rows on page 0, appends one row map per item to lvArr
 * behind a SimpleAdapter, and on failure recomputes pageIndex from the row count. Tapping a row
 * opens NewsInfoActivity with that notice's content id and nodeId "B".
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
import com.welvitor.zsmartcc.sc.domain.resp.NoticeListResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeActivity extends BaseActivity {
    private PullToRefreshListView prlv;
    private SimpleAdapter mAdapter;
    /**
     * One map per row with the keys "notice_title", "create_date" and "id". The adapter shows the
     * title and date, and a tap reads id.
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
        setContentView(R.layout.activity_notice);
        ImageButton backBtn = (ImageButton) findViewById(R.id.noticeBackBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        prlv = (PullToRefreshListView) findViewById(R.id.notice_lv);
        prlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The current time, abbreviated with both date and time, is shown as the pull
                // header's last-update label.
                String label = DateUtils.formatDateTime(NoticeActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
                getNotice(0);
            }
        });
        prlv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // The page number grows on every reach of the last row. An empty answer only shows
                // a toast and does not step it back; a failed one steps back to the last page shown.
                pageIndex++;
                getNotice(pageIndex);
            }
        });
        prlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
                // SimpleAdapter uses the row position as its item id, so id indexes lvArr. Rows
                // keep the content id under "id".
                String noticeId = lvArr.get((int) id).get("id").toString();
                Intent newsInfo = new Intent(NoticeActivity.this, NewsInfoActivity.class);
                newsInfo.putExtra("id", noticeId);
                // "B" tells the detail screen, and through it the server, that this id belongs to
                // a notice rather than to a news item.
                newsInfo.putExtra("nodeId", "B");
                startActivity(newsInfo);
            }
        });
        // Maps each row's title and date keys onto the two TextViews of the shared row layout.
        mAdapter = new SimpleAdapter(this, lvArr, R.layout.notice_lv_item, new String[] { "notice_title",
                "create_date" }, new int[] { R.id.notice_title, R.id.create_date });
        prlv.setAdapter(mAdapter);

        getNotice(0);
    }

    private void getNotice(int pageIndex) {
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
        reqParam.put("nodeId", "B");
        reqParam.put("pageIndex", "" + this.pageIndex);
        reqParam.put("pageSize", "" + this.pageSize);
        reqParam.put("channel", "1");

        mLoadController = RequestManager.getInstance().post(url, reqParam, requestListener, 0);
    }

    // 请求监听器
    private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

        @Override
        public void onSuccess(String response, String url, int actionId) {
            cancelNetProgressDialog();
            // The refresh indicator is stopped for every answer, including an empty one.
            prlv.onRefreshComplete();

            NoticeListResp noticeListResp = JSON.parseObject(response, NoticeListResp.class);
            Log.i("notice", "supercitizen" + response);
            // A result code of 0 means success. Notices arrive in the announcement list of the
            // answer, not in a content list.
            if (noticeListResp.getResult() == 0) {
                List<Content> anounceList = noticeListResp.getAnounceList();
                if (anounceList == null || anounceList.isEmpty()) {
                    Toast.makeText(NoticeActivity.this, "没有更多数据！", Toast.LENGTH_SHORT).show();
                } else {
                    // 第一页，清空列表
                    if (NoticeActivity.this.pageIndex == 0) {
                        // Page 0 replaces all rows, and later pages are appended after them.
                        lvArr.clear();
                    }
                    for (int i = 0; i < anounceList.size(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("notice_title", anounceList.get(i).getTitle());
                        map.put("create_date", anounceList.get(i).getCreateDate());
                        map.put("id", anounceList.get(i).getContentId());
                        lvArr.add(map);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                // Resets to the page of the last shown row. For example, 16 rows give (16 - 1) /
                // 15 = 1, and 0 rows give -1 / 15 = 0, because Java integer division truncates
                // toward zero.
                pageIndex = (lvArr.size() - 1) / pageSize;
                Toast.makeText(NoticeActivity.this, noticeListResp.getResultMsg(), Toast.LENGTH_SHORT).show();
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
            Toast.makeText(NoticeActivity.this, "服务器连接失败，请稍后尝试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequest() {
            System.out.println("request send...");
            showNetProgressDialog();
        }
    };
}
