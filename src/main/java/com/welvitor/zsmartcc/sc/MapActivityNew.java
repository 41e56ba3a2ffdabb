/*
 * Shows one named location on an AMap 2D map, reading coordinates and name from the intent and
 * putting the name in the title bar. onCreate adds a titled marker and animates the camera onto
 * it. Tapping the marker shows a button-styled info window, and a runnable posted on the handler
 * hides it three seconds later. The lifecycle overrides forward create, resume, pause, save and
 * destroy to the map view, which it needs for its own state.
 */
package com.welvitor.zsmartcc.sc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

/**
 * 显示指定位置标记的地图
 */
public class MapActivityNew extends Activity{


	private String name;
	private double longitude;
	private double latitude;
	
	private MapView mapView;
	private AMap aMap;
	private Runnable runnable;
	private TextView tv_title;	
	
	/**
	 * Runs the delayed hide on the main thread; onDestroy clears it.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_new);
		
		View back = findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MapActivityNew.this.finish();
			}
		});
		
		tv_title = (TextView)findViewById(R.id.tv_title);		
		// Unlike the Baidu version there is no range check, so missing extras give a marker at
		// latitude -1, longitude -1.
		longitude = getIntent().getDoubleExtra("longitude", -1);
		latitude = getIntent().getDoubleExtra("latitude", -1);
		name = getIntent().getStringExtra("name");
		LatLng latlng = new LatLng(latitude, longitude);
		tv_title.setText(name);
		
		mapView = (MapView) findViewById(R.id.map);
		// Must precede getMap, since the map is built from the view's created state.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		aMap = mapView.getMap();
		aMap.setMapType(AMap.MAP_TYPE_NORMAL);
				
		// Both callbacks return a fresh orange-text button holding the location name.
		// getInfoWindow supplies the whole window, replacing the default frame.
		aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
			
			@Override
			public View getInfoWindow(Marker shown) {
				Button button = new Button(getApplicationContext());
				button.setBackgroundResource(R.drawable.bg_rect);
				button.setText(name);
				button.setTextColor(getResources().getColor(R.color.app_orange));
				
				return button;
			}
			
			@Override
			public View getInfoContents(Marker shown) {
				Button button = new Button(getApplicationContext());
				button.setBackgroundResource(R.drawable.bg_rect);
				button.setText(name);
				button.setTextColor(getResources().getColor(R.color.app_orange));
				
				return button;
			}
		});
		final Marker marker = aMap.addMarker(new MarkerOptions().position(latlng).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker)).title(name));
		// 设置可视区域为指定位置
		changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng,18 , 0, 30)), null);
		
		// Captures the final marker, so it hides the info window of this single marker.
		runnable = new Runnable() {
			@Override
			public void run() {
				marker.hideInfoWindow();

			}
		};

		aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker clicked) {
				marker.showInfoWindow();
				
				// Each tap adds another delayed hide without removing earlier ones.
				mHandler.postDelayed(runnable, 3000);				
				return false;
			}
		});

	}

	
	/**
	 * 以动画方式改变可视区域
	 */
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		// The 1000 is the animation length in milliseconds; a null callback gets no finish or
		// cancel notice.
		aMap.animateCamera(update, 1000, callback);
	}


	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(runnable != null){
			mHandler.removeCallbacks(runnable);
		}
		mapView.onDestroy();
	}


}
