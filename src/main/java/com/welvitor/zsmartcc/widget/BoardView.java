/*
 * Draws a half-circle gauge whose needle sweeps from the left end (0) over the top to the right
 * end (500), and animates the needle toward a new value. setDegree works out a step size and posts
 * the remaining distance to a Handler, which adds one step to degree per message and requests a
 * redraw; onDraw reads degree to place and colour the needle. The needle moves 18 degrees of arc
 * per 50 units, but the coloured bands are unequal: 50 units each up to 200, then 100, then 200.
 */
package com.welvitor.zsmartcc.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class BoardView extends View {

	/**
	 * Needle position on the 0 to 500 scale, not an angle; onDraw converts it to radians as PI *
	 * degree / 500.
	 */
	private int degree;// 指针的角度
	private Rect bgRect;
	private RectF boardRect;
	private int indicatorCircleRadio = 10;// 指针底部圆点半径
	private int indicatorCircleWidth = 3;// 指针圆弧宽度
	private Paint bgPaint;

	private Paint boardPaint;// 画笔
	private Paint shadowPaint;// 画笔
	private Paint indicatorPaint;// 画笔
	private Paint indicatorBottomPaint;// 画笔
	private Paint textPaint;

	private int radius;
	private String colors[] = { "#2FFF31", "#FCFE31", "#FE9730", "#FF2F2E",
			"#AA336D", "#95334C" };

	/**
	 * step is the signed amount added to degree per Handler message and times is its size; isAnima
	 * makes setDegree ignore calls while an animation runs.
	 */
	private int step = 0;
	private int times = 1;
	private boolean isAnima = false;

	/**
	 * Created without a Looper, so it runs on the thread that built the view. msg.what holds the
	 * distance still to go: from 0 to 250 step is 2, the first message (250) sets degree to 2 and
	 * posts 248, and the message carrying 2 sets degree to 250, leaves 0 and stops.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			degree = degree + step;
			postInvalidate();

			int dd = msg.what - step;

			// 说明已到预期结果
			if (msg.what * dd <= 0) {
				isAnima = false;
			} else {
				handler.sendEmptyMessage(dd);
			}

		}

	};

	public BoardView(Context context) {
		super(context);
		init();
	}

	public BoardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		bgRect = new Rect();
		boardRect = new RectF();

		bgPaint = new Paint();// 画笔
		bgPaint.setAntiAlias(true);// 去锯齿
		bgPaint.setColor(Color.CYAN);// 设置颜色

		boardPaint = new Paint();// 画笔
		boardPaint.setAntiAlias(true);// 去锯齿
		boardPaint.setStyle(Paint.Style.STROKE);
		boardPaint.setStrokeWidth(120);

		shadowPaint = new Paint();// 画笔
		shadowPaint.setAntiAlias(true);// 去锯齿
		shadowPaint.setColor(Color.LTGRAY);// 设置颜色
		shadowPaint.setStyle(Paint.Style.STROKE);
		shadowPaint.setStrokeWidth(122);

		textPaint = new Paint();// 画笔
		textPaint.setAntiAlias(true);// 去锯齿
		textPaint.setColor(Color.GRAY);// 设置颜色

		indicatorPaint = new Paint();// 画笔
		indicatorPaint.setAntiAlias(true);// 去锯齿
		indicatorPaint.setColor(Color.parseColor("#FF7A01"));
		indicatorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		indicatorPaint.setStrokeWidth(indicatorCircleWidth);

		indicatorBottomPaint = new Paint();// 画笔
		indicatorBottomPaint.setAntiAlias(true);// 去锯齿
		indicatorBottomPaint.setColor(Color.BLACK);
		indicatorBottomPaint.setStyle(Paint.Style.FILL);
	}

	protected void onDraw(Canvas canvas) {

		getDrawingRect(bgRect);

		int width = bgRect.width();
		int height = bgRect.height();

		// When the view is more than half as tall as it is wide, the width limits the radius;
		// otherwise the height does, less room for the pivot dot. A 400x300 view gives radius 200,
		// a 50 px band and a 54 px shadow.
		if (height * 2 > width) {
			radius = width / 2;

			BlurMaskFilter bf = new BlurMaskFilter(radius / 4 + 4,
					BlurMaskFilter.Blur.INNER);
			shadowPaint.setMaskFilter(bf);
			shadowPaint.setStrokeWidth(radius / 4 + 4);
			boardPaint.setStrokeWidth(radius / 4);

			// The oval is inset by half the stroke because strokes are centred on the path; its
			// centre sits just above the bottom edge and only its upper half is drawn.
			boardRect.set(bgRect.left + boardPaint.getStrokeWidth() / 2 + 4,
					bgRect.top + height - radius + boardPaint.getStrokeWidth()
							/ 2 - indicatorCircleRadio - indicatorCircleWidth,
					bgRect.right - boardPaint.getStrokeWidth() / 2 - 4,
					bgRect.bottom + radius - boardPaint.getStrokeWidth() / 2
							- indicatorCircleRadio - indicatorCircleWidth);
		} else {
			radius = height - indicatorCircleRadio * 2;

			BlurMaskFilter bf = new BlurMaskFilter(radius / 4 + 4,
					BlurMaskFilter.Blur.INNER);
			shadowPaint.setMaskFilter(bf);
			shadowPaint.setStrokeWidth(radius / 4 + 4);
			boardPaint.setStrokeWidth(radius / 4);

			boardRect.set(bgRect.left + width / 2 - radius
					+ boardPaint.getStrokeWidth() / 2, bgRect.top
					+ boardPaint.getStrokeWidth() / 2 + indicatorCircleRadio
					- indicatorCircleWidth, bgRect.right - (width / 2 - radius)
					- boardPaint.getStrokeWidth() / 2, bgRect.bottom + radius
					- boardPaint.getStrokeWidth() / 2 - indicatorCircleRadio
					- indicatorCircleWidth);
		}

		// 阴影弧线
		canvas.drawArc(boardRect, 179.5f, 181.5f, false, shadowPaint);

		// 颜色弧线
		boardPaint.setColor(Color.parseColor(colors[0]));
		// Angles run clockwise from 180 (left end) over the top to 360. Each sweep is a degree
		// longer than its band so neighbours overlap without gaps, and the shadow above runs from
		// 179.5 to 361 to show past both ends.
		canvas.drawArc(boardRect, 180, 19, false, boardPaint);

		boardPaint.setColor(Color.parseColor(colors[1]));
		canvas.drawArc(boardRect, 180 + 18, 19, false, boardPaint);

		boardPaint.setColor(Color.parseColor(colors[2]));
		canvas.drawArc(boardRect, 180 + 36, 19, false, boardPaint);

		boardPaint.setColor(Color.parseColor(colors[3]));
		canvas.drawArc(boardRect, 180 + 54, 19, false, boardPaint);

		boardPaint.setColor(Color.parseColor(colors[4]));
		canvas.drawArc(boardRect, 180 + 72, 37, false, boardPaint);

		boardPaint.setColor(Color.parseColor(colors[5]));
		canvas.drawArc(boardRect, 180 + 108, 72, false, boardPaint);

		int x = bgRect.centerX();
		// Needle pivot: horizontally centred and about 16 px above the bottom of the drawing rect
		// with the default field values.
		int y = bgRect.centerY() + height / 2 - 10 - indicatorCircleWidth * 2;
		int indicatorRadius = (int) (radius - boardPaint.getStrokeWidth() / 2);

		// 指针
		double angel = Math.PI * degree / 500;
		// 两点(顶点和底部中间点)之间的距离
		int dx = (int) (indicatorRadius * Math.cos(angel));
		// The tip is at (x - dx, y - dy): degree 0 points left, 250 gives PI/2 and points straight
		// up, 500 points right.
		int dy = (int) (indicatorRadius * Math.sin(angel));

		// 计算底部的顶点
		int x1 = (int) (x + 10 * Math.sin(angel));
		// The base corners sit 10 px either side of the pivot, perpendicular to the needle, so the
		// triangle stays symmetric at any angle.
		int y1 = (int) (y - 10 * Math.cos(angel));
		// 计算底部的底点
		int x2 = (int) (x - 10 * Math.sin(angel));
		int y2 = (int) (y + 10 * Math.cos(angel));

		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x - dx, y - dy);
		path.lineTo(x2, y2);
		path.lineTo(x1, y1);

		// Needle colour follows the same breakpoints as the bands; a negative degree matches no
		// branch and keeps the colour from the previous draw.
		if (degree >= 0 && degree <= 50) {
			indicatorPaint.setColor(Color.parseColor("#D000CE"));
		} else if (degree > 50 && degree <= 100) {
			indicatorPaint.setColor(Color.parseColor("#0301CE"));
		} else if (degree > 100 && degree <= 150) {
			indicatorPaint.setColor(Color.parseColor("#0168CF"));
		} else if (degree > 150 && degree <= 200) {
			indicatorPaint.setColor(Color.parseColor("#00D0D1"));
		} else if (degree > 200 && degree <= 300) {
			indicatorPaint.setColor(Color.parseColor("#55CC92"));
		} else if (degree > 300) {
			indicatorPaint.setColor(Color.parseColor("#6ACC95"));
		}

		canvas.drawPath(path, indicatorPaint);

		// 指针底部圆点
		canvas.drawCircle(x, y, indicatorCircleRadio, indicatorBottomPaint);

		textPaint.setTextSize(14);
		textPaint.setTextAlign(Paint.Align.CENTER);

		int tempRadius = (int) (radius - boardPaint.getStrokeWidth() - 15);

		// "0"
		int tempX = (int) (tempRadius * Math.cos(Math.PI / 500 * 0));
		int tempY = (int) (tempRadius * Math.sin(Math.PI / 500 * 0));
		textPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("0", x - tempX, y - tempY, textPaint);

		// "50"
		tempX = (int) (tempRadius * Math.cos(Math.PI / 500 * 50));
		tempY = (int) (tempRadius * Math.sin(Math.PI / 500 * 50));
		textPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("50", x - tempX, y - tempY, textPaint);

		// "100"
		tempX = (int) (tempRadius * Math.cos(Math.PI / 500 * 100));
		tempY = (int) (tempRadius * Math.sin(Math.PI / 500 * 100));
		textPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("100", x - tempX, y - tempY, textPaint);

		// "150"
		tempX = (int) (tempRadius * Math.cos(Math.PI / 500 * 150));
		tempY = (int) (tempRadius * Math.sin(Math.PI / 500 * 150));
		textPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("150", x - tempX, y - tempY, textPaint);

		// "200"
		tempX = (int) (tempRadius * Math.cos(Math.PI / 500 * 200));
		tempY = (int) (tempRadius * Math.sin(Math.PI / 500 * 200));
		textPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("200", x - tempX, y - tempY, textPaint);

		// "300"
		tempX = (int) (tempRadius * Math.cos(Math.PI / 500 * 300));
		tempY = (int) (tempRadius * Math.sin(Math.PI / 500 * 300));
		// From 300 on the labels are right-aligned, so text on the right half extends inward.
		textPaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText("300", x - tempX, y - tempY, textPaint);

		// "500"
		tempX = (int) (tempRadius * Math.cos(Math.PI / 500 * 500));
		tempY = (int) (tempRadius * Math.sin(Math.PI / 500 * 500));
		textPaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText("500", x - tempX, y - tempY, textPaint);

		super.onDraw(canvas);

	}

	/**
	 * 设置度数
	 */
	public void setDegree(int degree) {
		// A target equal to the current degree does nothing.
		if (!isAnima) {
			int dd = degree - this.degree;
			if (dd != 0) {
				isAnima = true;
				// Integer division gives one unit of step per full 100 of distance, at least 1: a
				// move of 250 steps by 2, a move of -50 by -1.
				times = Math.abs(dd / 100);
				times = times == 0 ? 1 : times;
				step = times * dd / Math.abs(dd);
				handler.sendEmptyMessage(dd);
			}
		}
	}

	/**
	 * 获取度数
	 */
	public int getDegree() {
		return degree;
	}

}
