/*
 * Shows environment readings for the area stored under "current_area": weather, an air quality
 * index with a dial, a noise line chart, and three water measures with level icons. onCreate reads
 * the area id, sets up the views and chart, and posts one request to "evirData/getEvirData". While
 * the activity is resumed, a Timer repeats that request. Each timer tick only sends a message to
 * myHandler, which posts the request. Responses go through mListener, which parses an Enviroment
 * object and refills every view, while mFlag limits the progress dialog to the first request.
 */
package com.welvitor.zsmartcc.sc;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.welvitor.zsmartcc.sc.domain.env.Air;
import com.welvitor.zsmartcc.sc.domain.env.Data;
import com.welvitor.zsmartcc.sc.domain.env.Enviroment;
import com.welvitor.zsmartcc.sc.domain.env.Noise;
import com.welvitor.zsmartcc.sc.domain.env.Water;
import com.welvitor.zsmartcc.sc.domain.env.Weather;
import com.welvitor.zsmartcc.sc.domain.resp.Area;
import com.welvitor.zsmartcc.sc.domain.resp.EnvData;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.BaseActivity;
import com.welvitor.zsmartcc.widget.BoardView;
import com.welvitor.zsmartcc.widget.SecretTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EnvActivity extends BaseActivity {

	private SecretTextView tv_temp, tv_air,tv_ph,tv_turbidity,tv_residuaChlorine;
	private SecretTextView mTV_env_noise; // 噪声
	private TextView tv_wind, tv_humidity,tv_suggest,tv_level_rc,tv_level_ph,tv_level_tu;
	private BoardView panel;
	private LineChart chart;
	private LoginResp userInfo;
	private String ccId;
	private Timer mTimer;
	private TimerTask mTask;
	/**
	 * Created during construction, so it uses the looper of the thread that built the activity; a
	 * tick with what == 1 posts the request from there instead of from the Timer thread, using the
	 * ccId set in onCreate.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("channel", "1");
				map.put("pCode", ccId);
				mLoadController = RequestManager.getInstance().post(
						Config.BASE_URL + "evirData/getEvirData", map, mListener,
						0);
			}
		}
	};
	/**
	 * Stays true until the first success or error; while it is true, onRequest shows the progress
	 * dialog, so timer refreshes run without one.
	 */
	private boolean mFlag = true;
	private ArrayList<String> mXVals = new ArrayList<String>();
	private ArrayList<Entry> mYVals = new ArrayList<Entry>();
	private List<EnvData> envDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_env);
		String current_area_str = getDataReference().loadString(
				"current_area");
		Area current_area = JSON.parseObject(current_area_str, Area.class);
		// The area id becomes the pCode parameter of the first request and of every timed refresh.
		ccId = current_area.getAreaId();
		findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						EnvActivity.this.finish();
					}
				});

		tv_humidity = (TextView) findViewById(R.id.tv_humidity);
		tv_wind = (TextView) findViewById(R.id.tv_wind);
		tv_temp = (SecretTextView) findViewById(R.id.tv_temp);

		tv_air = (SecretTextView) findViewById(R.id.tv_air);
		tv_suggest = (TextView) findViewById(R.id.tv_suggest);
		
		tv_residuaChlorine = (SecretTextView) findViewById(R.id.tv_residuaChlorine);
		tv_turbidity = (SecretTextView) findViewById(R.id.tv_turbidity);
		tv_ph = (SecretTextView) findViewById(R.id.tv_ph);
		
		tv_level_rc = (TextView) findViewById(R.id.tv_level_rc);
		tv_level_tu = (TextView) findViewById(R.id.tv_level_tu);
		tv_level_ph = (TextView) findViewById(R.id.tv_level_ph);
		
		mTV_env_noise = (SecretTextView) findViewById(R.id.tv_env_noise);
		panel = (BoardView) findViewById(R.id.panel);
		chart = (LineChart) findViewById(R.id.chart);

		chart.setDrawYValues(true);

		YLabels yl = chart.getYLabels();
		yl.setPosition(YLabels.YLabelPosition.LEFT);
		yl.setLabelCount(8);// Y坐标轴的分段值
		XLabels xl = chart.getXLabels();
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setCenterXLabelText(true);
		chart.setDrawGridBackground(false);

		chart.setDrawHorizontalGrid(true); // 控制Y GRIDLINE
		chart.setDrawVerticalGrid(true);// 控制X GRIDLINE

		chart.setValueTextSize(10);

		chart.setPinchZoom(false);

		// you can set a minimum scale to not zoom in too much
		chart.setScaleMinima(3f, 1f);
		chart.setDrawBorder(false);
		chart.animateX(2000);

		Map<String, String> map = new HashMap<String, String>();
		map.put("channel", "1");
		map.put("pCode", ccId);

		// The first load is sent at once; timed loads start only after the delay scheduled in
		// onResume.
		mLoadController = RequestManager.getInstance().post(
				Config.BASE_URL + "evirData/getEvirData", map, mListener, 0);

		// The task is only created here and is scheduled in onResume; onPause cancels and nulls
		// both objects because a cancelled Timer or TimerTask cannot be scheduled again, and
		// onResume then builds new ones.
		mTask = new TimerTask() {
			@Override
			public void run() {
				Message m = myHandler.obtainMessage();
				m.what = 1;
				myHandler.sendMessage(m);
			}
		};
		mTimer = new Timer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mTimer == null) {
			mTimer = new Timer();
		}
		if (mTask == null) {
			mTask = new TimerTask() {
				@Override
				public void run() {
					Message m = myHandler.obtainMessage();
					m.what = 1;
					myHandler.sendMessage(m);
				}
			};
		}
		// Example: resuming at 0 s sends requests at 5 s, 20 s, 35 s and so on, until onPause.
		mTimer.schedule(mTask, 5000, 15000);
	}

	@Override
	protected void onPause() {
		// This stops further ticks, but a message already queued in myHandler can still post one
		// more request.
		mTimer.cancel();
		mTimer = null;
		mTask.cancel();
		mTask = null;
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private RequestManager.RequestListener mListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String jsonString, String url, int actionId) {

			// Whichever finishes first, success or error, closes the dialog opened for the first
			// request.
			if (mFlag) {
				mFlag = false;
				cancelNetProgressDialog();
			}
			// Any exception while parsing or filling views is printed and ends this refresh, so
			// views set before the failing step show new values and the rest keep the old ones.
			try {
				if (actionId == 0) {
					Enviroment enviroment = JSON.parseObject(jsonString,
							Enviroment.class);
					Weather weather = enviroment.getWeather();

					tv_humidity.setText("相对湿度:" + weather.getHumidity());
					tv_wind.setText(weather.getWind() + weather.getSpeed());
					tv_temp.setText(weather.getTemperature() + "℃");
					tv_temp.show();

					Air air = enviroment.getAir();
					tv_air.setText(air.getAqi() + " " + air.getAqiDesc());
					tv_air.show();
					// The aqi string is parsed as an integer for the dial; a non-numeric value
					// throws NumberFormatException, which the catch below handles.
					panel.setDegree(Integer.valueOf(air.getAqi()));
					tv_suggest.setText(air.getSuggest());

					Noise noise = enviroment.getNoise();
					ArrayList<String> xVals = new ArrayList<String>();
					ArrayList<Entry> yVals = new ArrayList<Entry>();

					int i = 0;
					// Each reading becomes one point whose x index is its position and whose label
					// is its time; readings at 10:00, 10:05 and 10:10 give x 0, 1 and 2.
					for (Data d : noise.getDatas()) {
						xVals.add(d.getTime());
						Entry value = new Entry(Float.valueOf(d.getData()), i);
						yVals.add(value);
						i++;
					}
					
					
					Data realdata = noise.getDataL();
					if(realdata != null){
						mTV_env_noise.setText(realdata.getData()+"dB");
						mTV_env_noise.show();
					}

					LineDataSet set1;
					set1 = new LineDataSet(yVals, "");

					set1.setLineWidth(1f);
					set1.setCircleSize(4f);
					chart.setData(null);
					// The data is rebuilt from this response alone, so points from earlier
					// refreshes are not kept.
					LineData data = new LineData(xVals, set1);

					chart.setData(data);

					// Centres the view on the last reading, using the reading count as x and the
					// last value as y; with an empty noise list get(-1) throws, and the catch then
					// skips the water section.
					chart.centerViewPort(xVals.size(), yVals.get(
							yVals.size() - 1).getVal());
					chart.invalidate();
					Water water = enviroment.getWater();
					// 水
					tv_ph.setText(water.getPH().getValue());
					tv_ph.show();
					tv_residuaChlorine.setText(water.getResiduaChlorine().getValue());
					tv_residuaChlorine.show();
					tv_turbidity.setText(water.getTurbidity().getValue());
					tv_turbidity.show();
					
					
					Drawable drawable = null;
					// Only the exact level text "不合格" selects the bad icon; any other value, null
					// included, gets the good icon, and the level text is shown next to it.
					if ("不合格".equals(water.getResiduaChlorine().getLevel())) {
						drawable = getResources()
								.getDrawable(R.drawable.bad);
						tv_level_rc.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
					} else {
						drawable = getResources().getDrawable(
								R.drawable.good);
						tv_level_rc.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
					}
					tv_level_rc.setText(water.getResiduaChlorine().getLevel());
					// Same icon rule as residual chlorine, applied to turbidity.
					if ("不合格".equals(water.getTurbidity().getLevel())) {
						drawable = getResources()
								.getDrawable(R.drawable.bad);
						tv_level_tu.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
					} else {
						drawable = getResources().getDrawable(
								R.drawable.good);
						tv_level_tu.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
					}
					tv_level_tu.setText(water.getTurbidity().getLevel());
					
					
					// Same icon rule again, for pH.
					if ("不合格".equals(water.getPH().getLevel())) {
						drawable = getResources()
								.getDrawable(R.drawable.bad);
						tv_level_ph.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
					} else {
						drawable = getResources().getDrawable(
								R.drawable.good);
						tv_level_ph.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
					}
					tv_level_ph.setText(water.getPH().getLevel());
					

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onRequest() {
			// Only the first request shows the dialog, since mFlag is cleared once that request
			// finishes.
			if (mFlag) {
				showNetProgressDialog();
			}
		}

		@Override
		public void onError(String msg, String url, int actionId) {
			// A failed first load also clears mFlag; later errors change nothing, so the views
			// keep their last values.
			if (mFlag) {
				mFlag = false;
				cancelNetProgressDialog();
			}
		}
	};

}
