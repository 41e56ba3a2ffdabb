/*
 * Shows a full-screen popup with three buttons: close dismisses it, while publish and request open
 * the carpool owner and passenger screens and then dismiss it. startAnim plays the trans_anim
 * animation on the two navigation buttons, which the constructor has already looked up.
 */
package com.welvitor.zsmartcc.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.welvitor.zsmartcc.sc.CarpoolOwnerActivity;
import com.welvitor.zsmartcc.sc.CarpoolPassengerActivity;
import com.welvitor.zsmartcc.sc.R;

public class CarpoolPopupWin extends PopupWindow {

	private Context mContext;
	private ImageButton btn_pub;
	private ImageButton btn_req;

	public CarpoolPopupWin(final Context mContext) {
		super(mContext);

		this.mContext = mContext;

		// Inflated without a parent because PopupWindow takes the view through setContentView.
		View view = View.inflate(mContext, R.layout.popwin_carpool, null);

		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.pop_win_bg));
		update();

		ImageButton btn_close = (ImageButton) view.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		btn_pub = (ImageButton) view.findViewById(R.id.btn_pub);
		btn_pub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent pubIntent = new Intent(mContext, CarpoolOwnerActivity.class);
				mContext.startActivity(pubIntent);
				// Dismissal follows startActivity, so the popup closes once the new screen has
				// been requested.
				dismiss();
			}
		});

		btn_req = (ImageButton) view.findViewById(R.id.btn_req);
		btn_req.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent reqIntent = new Intent(mContext,
						CarpoolPassengerActivity.class);
				mContext.startActivity(reqIntent);
				dismiss();
			}
		});

	}

	/**
	 * Loads trans_anim once and starts the same Animation on both buttons, so they share one
	 * timeline and move in step.
	 */
	public void startAnim() {

		Animation animation = AnimationUtils.loadAnimation(mContext,
				R.anim.trans_anim);

		btn_pub.startAnimation(animation);
		btn_req.startAnimation(animation);
	}

}
