/*
 * Shows one content item's detail screen. onCreate posts the "id" and "nodeId" extras with channel
 * "1" to the qryContentDetail endpoint, and the listener fills the screen from the JSON answer.
 * The "htmlDetail" HTML is rendered in a WebView. A "pics" array, or else a "videoList" array,
 * fills pageViews with URLs for a ViewPager, with one dot ImageView per URL in dv. ADImageAdapter
 * builds a VideoView page for URLs ending in "avi" or "mp4" and an image page otherwise, and
 * records the video views in two parallel lists. ADImageChangeListener reads those lists to move
 * the dot highlight and pause videos on other pages.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.http.RequestManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsInfoActivity extends BaseActivity {
    private ImageButton backBtn;
    private ViewPager vp;
    private ViewGroup vps;
    private WebView wv;
    private String contentId;
    private String nodeId;
    /**
     * Page URLs in server order. The adapter reads them for the page count and page content, the
     * page listener reads them on selection, and an image tap passes the whole list on.
     */
    private ArrayList<String> pageViews = new ArrayList<String>();
    private ImageView imageView;
    /**
     * One dot per page, created when the answer arrives; the dot at index i is highlighted while
     * page i is selected.
     */
    private ImageView[] dv;
    /**
     * Frame around the pager and its dots; it is shown only when the answer carries at least one
     * picture or video.
     */
    private FrameLayout fl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_info);

        backBtn = (ImageButton) findViewById(R.id.newsInfoBackBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        vp = (ViewPager) findViewById(R.id.news_vp);
        vps = (ViewGroup) findViewById(R.id.news_vpp);
        wv = (WebView) findViewById(R.id.news_info_wv);
        // Zoom, a single-column layout and overview mode let wide detail HTML be fitted to the
        // screen width and then zoomed.
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv.getSettings().setLoadWithOverviewMode(true);

        fl = (FrameLayout) findViewById(R.id.fl);

        contentId = getIntent().getStringExtra("id");
        // NewsListActivity passes "A" as nodeId for news and NoticeActivity passes "B" for
        // notices; both are forwarded unchanged to the server.
        nodeId = getIntent().getStringExtra("nodeId");

        String url = Config.BASE_URL + "overview/qryContentDetail";
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("contentId", contentId);
        reqParams.put("nodeId", nodeId);
        reqParams.put("channel", "1");

        // The post is asynchronous: onRequest shows the progress dialog, and onSuccess or onError
        // closes it.
        mLoadController = RequestManager.getInstance().post(url, reqParams, newsInfoListener, 0);
    }

    // 请求监听器
    private RequestManager.RequestListener newsInfoListener = new RequestManager.RequestListener() {

        @Override
        public void onSuccess(String response, String url, int actionId) {
            cancelNetProgressDialog();
            try {
                Log.i("news response", response);
                JSONObject json = new JSONObject(response);
                // Each media list is used only if the key is present and not JSON null, its text
                // is not an empty string, and it is an array with at least one entry. If the value
                // is present but not an array, getJSONArray throws, and the catch below also skips
                // loading the HTML.
                if (!json.isNull("pics") && !"".equals(json.getString("pics")) && json.getJSONArray("pics").length() > 0) {
                    fl.setVisibility(View.VISIBLE);
                    JSONArray pics = json.getJSONArray("pics");
                    for (int i = 0; i < pics.length(); i++) {
                        JSONObject jo = pics.getJSONObject(i);
                        // A missing "picPath" throws JSONException, which ends the handler at the
                        // catch before the HTML is loaded.
                        pageViews.add(jo.getString("picPath"));
                    }
                    // Sized after the loop, so there is exactly one dot per collected URL.
                    dv = new ImageView[pageViews.size()];

                    // The adapter is set only after pageViews is filled, so getCount sees every
                    // page from the start.
                    vp.setAdapter(new ADImageAdapter());
                    vp.setOnPageChangeListener(new ADImageChangeListener());
                    for (int i = 0; i < pageViews.size(); i++) {
                        imageView = new ImageView(NewsInfoActivity.this);
                        // Each dot is 20 by 20 pixels with 5 pixels of padding on each side.
                        imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
                        imageView.setPadding(5, 0, 5, 0);
                        dv[i] = imageView;
                        if (i == 0) {
                            // 默认选中第一张图片
                            dv[i].setImageDrawable(getResources().getDrawable(
                                    R.drawable.banner_round_select));
                        } else {
                            dv[i].setImageDrawable(getResources().getDrawable(
                                    R.drawable.banner_round_normal));
                        }
                        vps.addView(dv[i]);
                    }
                } else if (!json.isNull("videoList") && !"".equals(json.getString("videoList")) && json.getJSONArray("videoList").length() > 0) {
                    fl.setVisibility(View.VISIBLE);
                    JSONArray videos = json.getJSONArray("videoList");
                    for (int i = 0; i < videos.length(); i++) {
                        JSONObject jo = videos.getJSONObject(i);
                        pageViews.add(jo.getString("videoPath"));
                    }
                    dv = new ImageView[pageViews.size()];

                    vp.setAdapter(new ADImageAdapter());
                    vp.setOnPageChangeListener(new ADImageChangeListener());
                    for (int i = 0; i < pageViews.size(); i++) {
                        imageView = new ImageView(NewsInfoActivity.this);
                        imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
                        imageView.setPadding(5, 0, 5, 0);
                        dv[i] = imageView;
                        if (i == 0) {
                            // 默认选中第一张图片
                            dv[i].setImageDrawable(getResources().getDrawable(
                                    R.drawable.banner_round_select));
                        } else {
                            dv[i].setImageDrawable(getResources().getDrawable(
                                    R.drawable.banner_round_normal));
                        }
                        vps.addView(dv[i]);
                    }
                } else {
                    // With neither list, only the HTML body is shown.
                    fl.setVisibility(View.GONE);
                }
                // "htmlDetail" is required; if it is missing, the lookup throws, so the WebView
                // stays empty.
                String html = json.getString("htmlDetail");
                System.out.println(html);
                wv.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            } catch (JSONException e) {
                // The dialog was already closed at the top of onSuccess, so a parse failure leaves
                // the screen without a progress indicator.
                e.printStackTrace();
            }
        }

        // 请求错误时进行的处理
        @Override
        public void onError(String errorMsg, String url, int actionId) {
            cancelNetProgressDialog();
            // On a failed request, nothing is loaded; only the toast tells the user.
            Toast.makeText(NewsInfoActivity.this, "服务器连接失败，请稍后尝试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequest() {
            System.out.println("request send...");
            showNetProgressDialog();
        }
    };

    class ADImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count always follows pageViews, which is filled once per detail answer.
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so comparing identities is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            final String picName = pageViews.get(position);
            View view = null;
            // The suffix test is case-sensitive and has no dot. For example, "a.mp4" becomes a
            // video page, while "a.MP4" becomes an image page.
            if (!TextUtils.isEmpty(picName) && (picName.endsWith("avi") || picName.endsWith("mp4"))) {
                LinearLayout rl = new LinearLayout(NewsInfoActivity.this);
                // The wrapper fills the page and centers the VideoView inside it.
                rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                view = rl;

                VideoView vv = new VideoView(NewsInfoActivity.this);
                Uri uri = Uri.parse(picName);
                vv.setVideoURI(uri);
                MediaController mc = new MediaController(NewsInfoActivity.this);
                vv.setMediaController(mc);
                // The controller is anchored to the video view so its playback controls appear
                // over that page.
                mc.setAnchorView(vv);
                vv.requestFocus();
                // The two lists are filled in parallel, in creation order; a page created again
                // replaces its entry. onPageSelected indexes them by page position, so entry i
                // matches page i only while every page is a video and pages are created in order.
                if (position < mLstVideoview.size()) {
                    mLstVideoview.set(position, vv);
                    mLstVideoController.set(position, mc);
                } else {
                    mLstVideoview.add(vv);
                    mLstVideoController.add(mc);
                }

                rl.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                rl.addView(vv, 0, layoutParams);
                ((ViewPager) container).addView(rl);
            } else {
                ImageView iv = new ImageView(NewsInfoActivity.this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves
                // the memory used by cached bitmaps.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.empty) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.empty)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.empty) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build(); // 创建配置过得DisplayImageOption对象
                ImageLoader.getInstance().displayImage(picName, iv, options);
                iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NewsInfoActivity.this, ImagePagerActivity.class);
                        // The tap sends every page URL, not only the tapped one, under the
                        // "image_urls" key.
                        String[] urls = pageViews.toArray(new String[pageViews.size()]);
                        intent.putExtra("image_urls", urls);
                        startActivity(intent);
                    }
                });

                ((ViewPager) container).addView(iv);
                // The returned view becomes the key that the pager later passes to
                // isViewFromObject and destroyItem.
                view = iv;
            }

            return view;
        }

        /**
         * Removes the page view that instantiateItem added.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

    }

    class ADImageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // 设置底部小点选中状态
            for (int i = 0; i < dv.length; i++) {

                // Every dot is first marked selected, and every dot except the one at position is
                // then reset, so exactly one dot ends up highlighted.
                dv[i].setImageDrawable(getResources().getDrawable(R.drawable.banner_round_select));
                if (position != i) {
                    dv[i].setImageDrawable(getResources().getDrawable(R.drawable.banner_round_normal));
                }
            }

            // Once any video controller has been recorded, selecting a page hides, pauses and
            // rewinds each recorded video whose list index differs from the selected position.
            String picName = pageViews.get(position);
            if ((!TextUtils.isEmpty(picName) || picName.endsWith("avi") || picName.endsWith("mp4"))
                    && mLstVideoController != null && mLstVideoController.size() > 0) {
                // 暂停其他页的视频
                for (int i = 0; i < mLstVideoController.size(); i++) {
                    // seekTo(0) makes a video start from its beginning when the user returns to
                    // it.
                    if (i != position) {
                        ((MediaController)mLstVideoController.get(i)).hide();
                        ((VideoView)mLstVideoview.get(i)).pause();
                        ((VideoView)mLstVideoview.get(i)).seekTo(0);
                    }

                }
            }
        }

    }

    /**
     * Declared as List<View>, so onPageSelected casts the entries back to VideoView and
     * MediaController.
     */
    private List<View> mLstVideoview = new ArrayList<View>();
    private List<View> mLstVideoController = new ArrayList<View>();

}
