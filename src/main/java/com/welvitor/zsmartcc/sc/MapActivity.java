/*
 * Shows one named location on a Baidu map, with coordinates and name taken from the launching
 * intent's extras. onCreate adds a marker and centres the map only when both coordinates are
 * positive. Tapping the marker opens a button-styled info window above it, and a posted runnable
 * sends a message to the handler, which hides the window three seconds later. The lifecycle
 * overrides pass each pause, resume and destroy on to the map view.
 */
package com.welvitor.zsmartcc.sc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * 地图
 */
public class MapActivity extends Activity {

	/**
	 * Created by the layout inflation in onCreate, so it is non-null in every later lifecycle
	 * callback.
	 */
	private MapView bmapView;
	/**
	 * Set on the first marker tap; the handler uses it to decide whether there is a window to
	 * hide.
	 */
	private InfoWindow infoWindow;
	private String name;
	private double longitude;
	private double latitude;

	/**
	 * Posted with a 3000 ms delay on each marker tap. Earlier posts are not cancelled, so taps at
	 * 0 s and 1 s hide the window at 3 s, 2 s after the second tap.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(1);
		}
	};

	/**
	 * Any message hides the shown info window; the runnable sends message 1.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (infoWindow != null && bmapView != null) {
				bmapView.getMap().hideInfoWindow();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout holds the MapView, so the SDK is initialised before setContentView inflates
		// it.
		SDKInitializer.initialize(getApplicationContext());

		setContentView(R.layout.activity_bmap);

		View back = findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MapActivity.this.finish();
			}
		});

		// A missing extra reads as -1, which fails the positivity check below and leaves the map
		// without a marker.
		longitude = getIntent().getDoubleExtra("longitude", -1);
		latitude = getIntent().getDoubleExtra("latitude", -1);
		name = getIntent().getStringExtra("name");

		bmapView = (MapView) findViewById(R.id.bmapView);

		// Both values must be above zero: latitude 31.2 with longitude 121.5 gets a marker, but
		// any negative or zero coordinate gets none.
		if (longitude > 0 && latitude > 0) {
			// 定义Maker坐标点
			LatLng point = new LatLng(latitude, longitude);

			// 构建Marker图标
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.marker);
			// 构建MarkerOption，用于在地图上添加Marker
			OverlayOptions options = new MarkerOptions().position(point).icon(bitmap);
			// 在地图上添加Marker，并显示
			bmapView.getMap().addOverlay(options);

			// Centres the camera on the marker at zoom level 12.
			MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(12).build();

			// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			// 改变地图状态
			bmapView.getMap().setMapStatus(mMapStatusUpdate);

			bmapView.getMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				/**
				 * 地图 Marker 覆盖物点击事件监听函数
				 * 
				 * @param clicked
				 *            被点击的 marker
				 */
				@Override
				public boolean onMarkerClick(Marker clicked) {
					// 创建InfoWindow展示的view

					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marker);

					// The button is only the info window's view; it has no click listener.
					Button button = new Button(getApplicationContext());
					button.setBackgroundResource(R.drawable.bg_rect);
					button.setText(name);
					button.setTextColor(getResources().getColor(R.color.app_orange));

					// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
					infoWindow = new InfoWindow(button, point, bitmap.getHeight() + 5);
					// 显示InfoWindow
					bmapView.getMap().showInfoWindow(infoWindow);

					mHandler.postDelayed(runnable, 3000);
					return false;
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Drops a pending hide so it cannot run after the map view is destroyed.
		mHandler.removeCallbacks(runnable);
		bmapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		bmapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		bmapView.onPause();
	}
}
