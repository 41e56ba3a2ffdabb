/*
 * Sends the alarm id from the launching intent to the server, then lists the user's followed
 * cameras and plays a tapped camera's live stream. onCreate posts the alarm request with action id
 * 1. mListener chains on that: a result of 0, or any error, posts the camera list request with
 * action id 0. The action-0 reply fills cameraList, fades out the background overlay and sets
 * CameraAdapter, whose rows read cameraList directly. A row tap builds a stream-token URL from the
 * camera code and runs GetPathTask. The task turns the token reply into an RTSP address and starts
 * VlcPlayer.
 */
package com.welvitor.zsmartcc.sc;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.welvitor.zsmartcc.sc.domain.AttentionCamerDto;
import com.welvitor.zsmartcc.sc.domain.resp.BaseResp;
import com.welvitor.zsmartcc.sc.domain.resp.CameraListResp;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.BaseActivity;
import com.welvitor.zsmartcc.widget.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.videolan.libvlc.domain.GetStreamTokenResult;
import org.videolan.libvlc.domain.HttpsUtil;
import org.videolan.vlc.gui.video.VlcPlayer;

public class CameraListActivity extends BaseActivity {

	private ImageButton btn_back;

	private ListView lv_camera;
	private FrameLayout fl_bg;
	private CameraAdapter adapter;

	private List<AttentionCamerDto> cameraList;
	private LoginResp userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_cameralist);

		// "auth" is only printed. alarmId may be null and is still put into the request map.
		String auth = getIntent().getStringExtra("auth");
		String alarmId = getIntent().getStringExtra("alarmId");
		System.out.println(auth == null ? "null" : auth);
		System.out.println(alarmId == null ? "null" : alarmId);
		// userInfo supplies the user id for the camera list request, which is sent from the
		// listener.
		userInfo = getDataReference().getUserInfo();

		btn_back = (ImageButton) findViewById(R.id.btn_back);
		lv_camera = (ListView) findViewById(R.id.lv_camera);
		fl_bg = (FrameLayout) findViewById(R.id.fl_bg);

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CameraListActivity.this.finish();
			}
		});

		Map<String, String> map = new HashMap<String, String>();
		map.put("alarmId", alarmId);
		// Action id 1 marks this alarm request, and mListener branches on that id.
		mLoadController = RequestManager.getInstance().post(
				Config.BASE_URL + "attention/alarmProcess", map, mListener, 1);
	}

	private RequestManager.RequestListener mListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			if (actionId == 0) {
				CameraListResp cameraListResp = JSON.parseObject(response,
						CameraListResp.class);
				if (cameraListResp != null) {
					cameraList = cameraListResp.getCamers();
					// A missing or empty camera list leaves the overlay showing and sets no
					// adapter.
					if (cameraList != null && cameraList.size() > 0) {

						AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f,
								0.0f);
						// Fades the overlay from opaque to clear over 1000 ms. It is then set to
						// GONE, because without fill-after the view would snap back to opaque and
						// cover the list.
						alphaAnimation.setDuration(1000);
						alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(
									Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								fl_bg.setVisibility(View.GONE);
							}
						});

						fl_bg.startAnimation(alphaAnimation);

						adapter = new CameraAdapter();
						lv_camera.setAdapter(adapter);

						lv_camera
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
										// The camera code fills the oid parameter. Position
										// indexes cameraList directly, since this list has no
										// header rows.
										String path = String
										.format(Config.STREAM_URL + "api/get-stream-token?oid=%s&quality=4&reqtype=3",cameraList.get(position).getCamerCode());
										// The token fetch is a network call, so it runs in an
										// AsyncTask rather than on the main thread.
										new GetPathTask().execute(path);
									}
								});
					}
				}

			} else if (actionId == 1) {
				BaseResp base = JSON
						.parseObject(response, BaseResp.class);
				// Only result 0 goes on to the camera list. Any other result stops here with no
				// message and no list.
				if (base.getResult() == 0) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("userId", userInfo.getUserId());
					mLoadController = RequestManager.getInstance().post(
							Config.BASE_URL + "attention/userCamerList", map,
							mListener, 0);
				}
			}
		}

		@Override
		public void onRequest() {

		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			if (actionId == 1) {
				// When the alarm request fails, the camera list is still requested, so the screen
				// can load cameras either way. The toast below shows for errors of both actions.
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userInfo.getUserId());
				mLoadController = RequestManager.getInstance().post(
						Config.BASE_URL + "attention/userCamerList", map,
						mListener, 0);
			}
			Toast.makeText(getApplicationContext(), "获取摄像头失败", Toast.LENGTH_SHORT)
					.show();
		}
	};

	class CameraAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports 0 rows while cameraList is unset, so the adapter is safe before data
			// arrives.
			return cameraList == null ? 0 : cameraList.size();
		}

		@Override
		public Object getItem(int position) {
			return cameraList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row inflates its views once and keeps them in a ViewHolder tag. Recycled rows
			// reuse the tag and skip the lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(CameraListActivity.this)
						.inflate(R.layout.item_camera, null);
				holder.iv_camera = (RoundedImageView) convertView
						.findViewById(R.id.iv_camera);
				holder.tv_camera = (TextView) convertView
						.findViewById(R.id.tv_camera);
				holder.tv_num = (TextView) convertView
						.findViewById(R.id.tv_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_camera.setText(cameraList.get(position).getCamerName());
			// The second line of each row shows the camera code, the same value used as oid for
			// the stream.
			holder.tv_num.setText(cameraList.get(position).getCamerCode());

			return convertView;
		}

		class ViewHolder {
			public RoundedImageView iv_camera;
			public TextView tv_camera;
			public TextView tv_num;
		}

	}

	class GetPathTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			String url = params[0];
			HttpsUtil httpsUtil = new HttpsUtil();
			String result = httpsUtil.GetHttps(url);
			// A null or empty reply, or an error reply with no result, is only logged and no player
			// starts.
			if (result==null || TextUtils.isEmpty(result)) {
				System.out.println("get stream null");
			} else {
				System.out.println(result);
				GetStreamTokenResult getStreamTokenResult = JSON.parseObject(
						result, GetStreamTokenResult.class);
				if (getStreamTokenResult.getResult() == null) {
					return null;
				}
				String path = "rtsp://"
						+ getStreamTokenResult.getResult().getRelayserver()
						+ "/live/ch00_0" + "&token="
						+ getStreamTokenResult.getResult().getToken();
				System.out.println(path);
				// Runs on the task's background thread, passing the activity as context together
				// with the oid from the reply.
				VlcPlayer.start(CameraListActivity.this, path,
						getStreamTokenResult.getResult().getOid());
			}
			return null;
		}

	}
}
