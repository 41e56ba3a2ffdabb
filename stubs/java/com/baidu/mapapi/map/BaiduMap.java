/* Stand-in for the Baidu map SDK (not served): a plain renderer, see MapView. */
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mView;
	private MapStatus mStatus;
	private OnMarkerClickListener mListener;
	private View mInfoWindow;

	BaiduMap(MapView view) {
		mView = view;
	}

	public Marker addOverlay(OverlayOptions options) {
		// Any overlay but MarkerOptions throws ClassCastException here; Baidu's addOverlay also
		// takes polylines, circles and other kinds.
		MarkerOptions o = (MarkerOptions) options;
		final Marker marker = new Marker();
		ImageView icon = new ImageView(mView.getContext());
		icon.setImageResource(o.getIcon().resId);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onMarkerClick(marker);
				}
			}
		});
		mView.addView(icon, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
		return marker;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mStatus = update.status;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mListener = listener;
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		mInfoWindow = window.view;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER);
		lp.bottomMargin = 2 * window.yOffset;
		mView.addView(mInfoWindow, lp);
	}

	public void hideInfoWindow() {
		if (mInfoWindow != null) {
			mView.removeView(mInfoWindow);
			mInfoWindow = null;
		}
	}
}
