package com.welvitor.zsmartcc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

/**
 * 语音播放时画出正在播放的声音波形
 */
public class VisualizerView extends View {
	private Visualizer mVisualizer;
	private byte[] mBytes;
	private Paint mPaint = new Paint();

	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
		mPaint.setStrokeWidth(2f);
	}

	/**
	 * 开始捕获该音频会话的波形
	 */
	public void setupVisualizerFx(int audioSessionId) {
		releaseVisualizerFx();
		mVisualizer = new Visualizer(audioSessionId);
		mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
		mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
			@Override
			public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
				mBytes = waveform;
				invalidate();
			}

			@Override
			public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
			}
		}, Visualizer.getMaxCaptureRate() / 2, true, false);
		mVisualizer.setEnabled(true);
	}

	public void releaseVisualizerFx() {
		if (mVisualizer != null) {
			mVisualizer.setEnabled(false);
			mVisualizer.release();
			mVisualizer = null;
		}
		mBytes = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBytes == null) {
			return;
		}
		float w = getWidth(), h = getHeight();
		for (int i = 0; i < mBytes.length - 1; i++) {
			canvas.drawLine(w * i / (mBytes.length - 1), h / 2 + ((byte) (mBytes[i] + 128)) * (h / 2) / 128,
					w * (i + 1) / (mBytes.length - 1), h / 2 + ((byte) (mBytes[i + 1] + 128)) * (h / 2) / 128, mPaint);
		}
	}
}
