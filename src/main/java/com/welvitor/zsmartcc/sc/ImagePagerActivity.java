/*
 * Pages through the URLs in "image_urls" with a ViewPager. Each page gets a new ImageView filled
 * by ImageLoader, and the view is removed when the pager drops the page. A missing array gives
 * zero pages.
 */
package com.welvitor.zsmartcc.sc;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片浏览: 全屏左右滑动查看 image_urls, 从 image_index 张开始 (缺省第一张), 点击图片返回
 */
public class ImagePagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		final String[] urls = getIntent().getStringArrayExtra("image_urls");
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return urls == null ? 0 : urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its ImageView itself.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(ImagePagerActivity.this);
				ImageLoader.getInstance().displayImage(urls[position], iv);
				iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// ViewPager clamps an index beyond the last page to the valid range.
		pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
	}
}
