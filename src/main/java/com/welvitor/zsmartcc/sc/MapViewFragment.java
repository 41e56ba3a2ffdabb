/*
 * Fragment form of the single-marker AMap view, taking its coordinates from a constructor and
 * keeping them across recreation through the saved-instance bundle. onCreateView inflates the map,
 * adds an untitled marker, animates the camera onto it and wires a tap to show an info window that
 * a handler runnable hides after three seconds. Lifecycle callbacks are forwarded to the map view,
 * and onSaveInstanceState writes the coordinates that onCreateView reads back.
 */
package com.welvitor.zsmartcc.sc;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public class MapViewFragment extends Fragment{


	/**
	 * Filled by the two-argument constructor or restored from saved state; with neither, both stay
	 * 0.0.
	 */
	private double longitude;
	private double latitude;
	
	private MapView mapView;
	private AMap aMap;
	private Runnable runnable;
	private TextView tv_title;	
	private View mView;
	
	private Handler mHandler = new Handler();
	
	/**
	 * The fragment manager recreates the fragment with this constructor; the coordinates come back
	 * from the saved state.
	 */
	public MapViewFragment(){
	}

	/**
	 * lng is the longitude and lat the latitude; note the order differs from LatLng's
	 * latitude-first form.
	 */
	public MapViewFragment(double lng,double lat){
		longitude = lng;
		latitude = lat;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.mapfragment, container, false);
		// Saved values take priority over constructor values, since a recreated fragment comes
		// through the empty constructor.
		if (savedInstanceState != null) {
			longitude = savedInstanceState.getDouble("longitude");
			latitude = savedInstanceState.getDouble("latitude");
		}
		LatLng latlng = new LatLng(latitude, longitude);
		
		mapView = (MapView) mView.findViewById(R.id.map);
		
		// Passing the saved bundle lets the map view restore its own state before getMap.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		aMap = mapView.getMap();
		aMap.setMapType(AMap.MAP_TYPE_NORMAL);

		// Both callbacks build a styled button with no text, as this fragment has no name to show.
		aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {

			@Override
			public View getInfoWindow(Marker shown) {
				Button button = new Button(getActivity());
				button.setBackgroundResource(R.drawable.bg_rect);
				button.setTextColor(getResources().getColor(R.color.app_orange));

				return button;
			}

			@Override
			public View getInfoContents(Marker shown) {
				Button button = new Button(getActivity());
				button.setBackgroundResource(R.drawable.bg_rect);
				button.setTextColor(getResources().getColor(R.color.app_orange));

				return button;
			}
		});
		final Marker marker = aMap.addMarker(new MarkerOptions().position(latlng).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker)));
		// 设置可视区域为指定位置
		changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, 18, 0, 30)), null);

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

				// Hides the info window three seconds after each tap.
				mHandler.postDelayed(runnable, 3000);
				return false;
			}
		});

		return mView;
	}

	/**
	 * 以动画方式改变可视区域
	 */
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		aMap.animateCamera(update, 1000, callback);
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
		// Read back in onCreateView; getDouble returns 0.0 for a key that is absent.
		outState.putDouble("longitude", longitude);
		outState.putDouble("latitude", latitude);
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (runnable != null) {
			mHandler.removeCallbacks(runnable);
		}
		mapView.onDestroy();
	}
}
