package com.welvitor.zsmartcc.sc;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.videolan.vlc.gui.video.VlcPlayer;

import community.CommunityServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
	private CommunityServer server;
	private CameraListActivityNew screen;
	private ListView cameras;

	@Before
	public void alarmArrives() throws Exception {
		server = Server.start();
		server.find("alarms", "alarmId", "1").put("processFlag", "N");
		ExpressTest.logIn("1", "13800000001");
		// the alarm as the push service hands it to the app
		JSONObject alarm = new JSONObject();
		alarm.put("auth", "a1");
		alarm.put("health", server.find("alarms", "alarmId", "1"));
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.RECEIVE").setPackage(app.getPackageName())
				.putExtra("method", "message").putExtra("message_string", alarm.toJSONString()));
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(CameraListActivityNew.class.getName(), intent.getComponent().getClassName());
		screen = Robolectric.buildActivity(CameraListActivityNew.class, intent).setup().get();
		cameras = (ListView) screen.findViewById(R.id.lv_camera);
		Server.waitUntil(() -> cameras.getAdapter() != null);
	}

	@Test
	public void alarmIsReportedProcessedAndTheUsersCamerasListed() {
		assertEquals("Y", server.find("alarms", "alarmId", "1").getString("processFlag"));
		assertEquals(2, cameras.getAdapter().getCount());
		assertEquals("2号楼大厅", ((TextView) cameras.getChildAt(1).findViewById(R.id.tv_camera)).getText().toString());
	}

	@Test
	public void tappingACameraHandsItsStreamToThePlayer() throws Exception {
		cameras.performItemClick(null, 1, 1);
		Server.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent player = shadowOf(screen).getNextStartedActivity();
		assertEquals(VlcPlayer.class.getName(), player.getComponent().getClassName());
		String token = server.find("streamTokens", "oid", "100002").getString("token");
		assertEquals("rtsp://127.0.0.1:8554/live/ch00_0&token=" + token, player.getStringExtra("path"));
	}

	@Test
	public void locationTabShowsTheAlarmsPosition() {
		ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.topNavBar);
		tabs.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
		Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.fl_container);
		LatLng marker = ((MapView) shown.getView().findViewById(R.id.map)).getMap().getMapScreenMarkers()
				.get(0).getPosition();
		assertEquals(38.4872, marker.latitude, 1e-9);
		assertEquals(106.2309, marker.longitude, 1e-9);
	}
}
