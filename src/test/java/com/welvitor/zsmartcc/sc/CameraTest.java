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
import com.welvitor.zsmartcc.sc.domain.AttentionCamerDto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.videolan.vlc.gui.video.VlcPlayer;

import java.util.ArrayList;
import java.util.List;

import community.CommunityServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
	private CommunityServer server;
	private ActivityController<CameraListActivityNew> controller;
	private CameraListActivityNew screen;
	private ListView cameras;

	@Before
	public void alarmArrives() throws Exception {
		server = Server.start();
		server.find("alarms", "alarmId", "1").put("processFlag", "N");
		ExpressTest.logIn("1", "13800000001");
		alarmArrives(server.find("alarms", "alarmId", "1"));
	}

	private void alarmArrives(JSONObject health) throws Exception {
		// the alarm as the push service hands it to the app
		JSONObject alarm = new JSONObject();
		alarm.put("auth", "a1");
		alarm.put("health", health);
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.RECEIVE").setPackage(app.getPackageName())
				.putExtra("method", "message").putExtra("message_string", alarm.toJSONString()));
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(CameraListActivityNew.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(CameraListActivityNew.class, intent).setup();
		screen = controller.get();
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
	public void noPlayerStartsWithoutATokenOrAfterTheUserLeft() throws Exception {
		List<Runnable> tokenRequests = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(tokenRequests::add);
		((AttentionCamerDto) cameras.getAdapter().getItem(1)).setCamerCode("100009"); // unknown to the stream service
		cameras.performItemClick(null, 1, 1);
		cameras.performItemClick(null, 0, 0);
		tap(1); // the camera list is left before the tokens arrive
		for (Runnable request : tokenRequests) {
			request.run();
		}
		assertNull(shadowOf(screen).peekNextStartedActivity());
	}

	@Test
	public void locationTabShowsTheAlarmsPosition() {
		tap(1);
		shadowOf(Looper.getMainLooper()).idle();
		Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.fl_container);
		LatLng marker = ((MapView) shown.getView().findViewById(R.id.map)).getMap().getMapScreenMarkers()
				.get(0).getPosition();
		assertEquals(38.4872, marker.latitude, 1e-9);
		assertEquals(106.2309, marker.longitude, 1e-9);
	}

	@Test
	public void anAlarmWithoutAPositionStillListsItsCameras() throws Exception {
		JSONObject health = new JSONObject();
		health.put("alarmId", "1");
		health.put("lng", "E"); // and no latitude
		alarmArrives(health);
		assertEquals(2, cameras.getAdapter().getCount());
		tap(1);
		assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof CameraListFargment);
	}

	@Test
	public void turningTheScreenOnEitherTabKeepsIt() throws Exception {
		controller.recreate();
		screen = controller.get();
		tap(1);
		controller.recreate();
		screen = controller.get();
		ListView list = (ListView) screen.findViewById(R.id.lv_camera);
		Server.waitUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void aFailureAfterTheUserLeftTheCameraListShowsNothing() throws Exception {
		LifeTest.networkDown(); // the server can no longer be reached
		tap(1);
		tap(0); // the camera list asks again
		tap(1); // and is left before its requests fail
		long end = System.currentTimeMillis() + 2000;
		Server.waitUntil(() -> System.currentTimeMillis() > end);
		assertNull(ShadowToast.getLatestToast());
	}

	private void tap(int tab) {
		ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.topNavBar);
		tabs.getChildAt(tab).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		screen.getSupportFragmentManager().executePendingTransactions();
	}
}
