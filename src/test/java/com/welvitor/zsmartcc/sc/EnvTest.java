/*
 * Checks that EnvActivity shows weather, air quality, noise, water figures and a line chart for
 * the area saved as "current_area". The test waits for the pH level text to fill before reading
 * each view as a string, then idles the main looper so the BoardView dial settles.
 */
package com.welvitor.zsmartcc.sc;

import android.os.Looper;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.welvitor.zsmartcc.utils.DataReference;
import com.welvitor.zsmartcc.widget.BoardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnvTest {

	@Test
	public void showsWeatherAqiNoiseAndWaterOfTheCurrentArea() throws Exception {
		Server.start();
		// Only areaId 2 is stored, and the activity takes its area from this saved JSON.
		new DataReference(RuntimeEnvironment.getApplication()).saveData("current_area", "{\"areaId\":\"2\"}");
		ActivityController<EnvActivity> controller = Robolectric.buildActivity(EnvActivity.class).setup();
		final EnvActivity env = controller.get();
		// Waiting for tv_level_ph gives the data time to arrive before the other fields are
		// compared.
		Server.waitUntil(() -> text(env, R.id.tv_level_ph).length() > 0);
		assertEquals("相对湿度:60%", text(env, R.id.tv_humidity));
		assertEquals("24℃", text(env, R.id.tv_temp));
		assertEquals("160 中度污染", text(env, R.id.tv_air));
		assertEquals("57.4dB", text(env, R.id.tv_env_noise));
		LineChart chart = (LineChart) env.findViewById(R.id.chart);
		// The chart holds three points, and the x label at index 2 is "12:00".
		assertEquals(3, chart.getData().getDataSet().getYVals().size());
		assertEquals("12:00", chart.getData().getXVals().get(2));
		assertEquals("3.5NTU", text(env, R.id.tv_turbidity));
		assertEquals("不合格", text(env, R.id.tv_level_tu));
		// Running the main looper's pending work lets the dial reach 160, the same figure as the
		// air value shown above.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(160, ((BoardView) env.findViewById(R.id.panel)).getDegree());
		controller.pause();
	}

	/**
	 * Reads a view's text as a plain String; the id must belong to a TextView or the cast fails.
	 */
	private static String text(EnvActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
