/*
 * Shows a fixed block of text as HTML in a full-screen WebView with no title bar.
 */
package com.welvitor.zsmartcc.sc;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

public class WebActivity extends Activity {

    private WebView videowebview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must be called before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去掉信息栏
		setContentView(R.layout.activity_web);
		String videocode = "新浪BLOG意见反馈留言板　不良信息反馈　电话：4006900000 提示音后按1键（按当地市话标准计费）　欢迎批评指正";

		videowebview = (WebView) findViewById(R.id.video_webview);

		videowebview.loadData(videocode, "text/html; charset=UTF-8", null);
	}
}
