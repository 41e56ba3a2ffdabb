/*
 * Shows a full-screen, focusable popup that lists photo albums (ImageBucket entries) through
 * AlbumAdapter and forwards item clicks to the caller's listener. A touch listener on the root
 * view closes the popup when a finger is released vertically outside the ll_popup container.
 */
package com.welvitor.zsmartcc.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvitor.zsmartcc.sc.R;
import com.welvitor.zsmartcc.sc.adapter.AlbumAdapter;
import com.welvitor.zsmartcc.sc.domain.ImageBucket;

import java.util.List;

@SuppressLint("ViewConstructor")
public class AlbumPopupWindow extends PopupWindow {

	private View view;

	public AlbumPopupWindow(final Context mContext,
			List<ImageBucket> photoAlbum,
			AdapterView.OnItemClickListener onItemClickListener) {
		super(mContext);

		view = View.inflate(mContext, R.layout.popwin_album, null);
		view.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.fade_ins));

		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		update();

		ListView albumLv = (ListView) view.findViewById(R.id.album_lv);
		AlbumAdapter adapter = new AlbumAdapter(mContext, photoAlbum);
		albumLv.setAdapter(adapter);
		// The caller's listener decides what a tap on an album does; this class neither dismisses
		// the popup nor reads the selection.
		albumLv.setOnItemClickListener(onItemClickListener);

		// 触摸监听
		view.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Only y is checked, so a
				// release above or below ll_popup dismisses the popup, while a tap beside it does
				// not.
				int top = view.findViewById(R.id.ll_popup).getTop();
				int bottom = view.findViewById(R.id.ll_popup).getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP
						&& (y < top || y > bottom)) {
					dismiss();
				}
				// Returning true consumes every touch that reaches the root, ACTION_DOWN included,
				// so the rest of the gesture and its ACTION_UP keep arriving at this listener;
				// touches the list handles itself never get here.
				return true;
			}
		});

	}

}
