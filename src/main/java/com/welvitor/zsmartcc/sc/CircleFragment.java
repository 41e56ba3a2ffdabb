/*
 * Shows a two-tab messaging area to a logged-in user, or sends anyone else to the login screen.
 * With stored user info, onCreateView builds a two-item navigation bar and starts a runnable that
 * rereads "msgInstId" every second. Once that value is non-empty, it creates the conversation and
 * contact fragments, shows the first one, and wires tab clicks and the add button. onStop removes
 * the pending poll, and onResume posts it again while the id is still empty. onDestroy drops the
 * handler and runnable.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import cn.w.song.widget.navigation.PressNavigationBar;

import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.utils.DataReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 好友
 * 
 */
public class CircleFragment extends Fragment {

	// 自动登录接口返回结果
	private LoginResp mUserInfo;

	private ImageButton btn_add;
	private PressNavigationBar pressNavigationBar;

	/**
	 * Index 0 is the conversation tab and 1 the contact tab, matching the navigation bar's order;
	 * it stays null until the id is found.
	 */
	private List<Fragment> fragments;

	/**
	 * The handler and runnable are set only for a logged-in user and stay null otherwise, which
	 * the lifecycle methods check before use.
	 */
	private Handler mHandler;
	private Runnable mRunnable;

	/**
	 * Empty until the poll reads a stored id; once set, onResume no longer restarts the poll.
	 */
	private String mInstId;
	private View view;

	@Override
	public void onResume() {
		super.onResume();
		// A poll that onStop cancelled before the message instance id was stored starts again.
		if (mHandler != null && mRunnable != null && TextUtils.isEmpty(mInstId)) {
			// Removing first prevents a second copy of the poll from being queued alongside one
			// still pending.
			mHandler.removeCallbacks(mRunnable);
			mHandler.post(mRunnable);
		}
	}

	@Override
	public void onStop() {
		// Cancels a pending poll; onResume posts it again while the instance id is still missing.
		if (mHandler != null && mRunnable != null) {

			mHandler.removeCallbacks(mRunnable);

		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// The poll is dropped with the screen.
		mHandler = null;
		mRunnable = null;
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		view = inflater
				.inflate(R.layout.activity_circle, null);

		mUserInfo = new DataReference(getActivity()).getUserInfo();

		// Only stored user info with a non-null user id gets the tabs; anything else goes to the
		// login branch.
		if (mUserInfo != null && mUserInfo.getUserId() != null) {

			btn_add = (ImageButton) view.findViewById(R.id.btn_add);
			pressNavigationBar = (PressNavigationBar) view
					.findViewById(R.id.circle_top_nav_bar);
			// The arrays are parallel, so entry i of each describes tab i; the loop runs to
			// image.length, so every array needs at least that many entries.
			String[] text = { "消息", "专属服务" };
			int[] textSize = { 16, 16 };
			int[] textColor = { Color.GRAY, Color.GRAY };

			int[] image = { R.drawable.left_btn_normal,
					R.drawable.right_btn_normal };
			int[] imageSelected = { R.drawable.left_btn_selected,
					R.drawable.right_btn_selected };

			List<Map<String, Object>> pressBarList = new LinkedList<Map<String, Object>>();
			Map<String, Object> map = null;
			for (int i = 0; i < image.length; i++) {
				map = new HashMap<String, Object>();
				map.put("text", text[i]);
				map.put("textSize", textSize[i]);
				map.put("textColor", textColor[i]);
				map.put("image", image[i]);
				map.put("imageSelected", imageSelected[i]);
				pressBarList.add(map);
			}
			pressNavigationBar.addChild(pressBarList);
			pressNavigationBar.invalidate();

			mHandler = new Handler();
			// Polls every second until the message instance id is available
			mRunnable = new Runnable() {

				@Override
				public void run() {

					// Rereading storage each run picks up an id saved after this screen opened.
					mInstId = new DataReference(getActivity())
							.loadString("msgInstId");
					System.out.println("instid = " + mInstId);

					if (TextUtils.isEmpty(mInstId)) {
						System.out.println("handler null  loop...");

						// Reposts itself after 1000 ms; the chain ends only when the id appears or
						// onStop or onDestroy removes the runnable.
						mHandler.postDelayed(this, 1000);
					} else {
						System.out.println("got it");
						fragments = new ArrayList<Fragment>();
						ConversationFragment conversationFragment = new ConversationFragment();
						ContactFragment_new contactFragment = new ContactFragment_new();
						fragments.add(0, conversationFragment);
						fragments.add(1, contactFragment);

						FragmentTransaction ft = getActivity()
								.getSupportFragmentManager()
								.beginTransaction();

						// The conversation tab is shown first by default.
						ft.replace(R.id.fl_container, fragments.get(0));
						ft.commit();

						pressNavigationBar
								.setPressNavigationBarListener(new PressNavigationBar.PressNavigationBarListener() {

									@Override
									public void onNavigationBarClick(int id,
											View fromView, MotionEvent event) {

										FragmentTransaction ft = getActivity()
												.getSupportFragmentManager()
												.beginTransaction();

										// The clicked id is used directly as the list index, so it
										// must be 0 or 1 here.
										ft.replace(R.id.fl_container,
												fragments.get(id));
										ft.commit();

									}
								});

						// The add button gets its action only after the id is found; until then
						// tapping it does nothing here.
						btn_add.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent intent = new Intent(getActivity(),
										AddContactActivity.class);
								startActivity(intent);

							}
						});

					}

				}
			};

			// The first check runs right away rather than after a one-second delay.
			mHandler.post(mRunnable);

		} else {

			// Without a logged-in user, this opens the login screen and switches the main activity
			// home, returning the view without tabs.
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			((MainActivity) getActivity()).goToHome();
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

}
