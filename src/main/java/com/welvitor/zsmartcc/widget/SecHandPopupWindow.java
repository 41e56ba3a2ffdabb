package com.welvitor.zsmartcc.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.welvitor.zsmartcc.sc.R;
import com.welvitor.zsmartcc.sc.SecondHandPublishActivity;
import com.welvitor.zsmartcc.sc.SecondHandReqActivity;

/**
 * 二手发布弹窗: 转让打开发布页, 求购打开求购页
 */
public class SecHandPopupWindow extends PopupWindow {

	private Context mContext;
	private ImageButton btn_pub;
	private ImageButton btn_req;

	public SecHandPopupWindow(final Context mContext) {
		super(mContext);
		this.mContext = mContext;

		View view = View.inflate(mContext, R.layout.popwin_sec_hand, null);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_win_bg));

		view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		btn_pub = (ImageButton) view.findViewById(R.id.btn_pub);
		btn_pub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, SecondHandPublishActivity.class));
				dismiss();
			}
		});

		btn_req = (ImageButton) view.findViewById(R.id.btn_req);
		btn_req.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, SecondHandReqActivity.class));
				dismiss();
			}
		});
	}

	public void startAnim() {
		Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.trans_anim);
		btn_pub.startAnimation(animation);
		btn_req.startAnimation(animation);
	}
}
