/*
 * Hosts the bottom-tab screens in one container. Each fragment is tagged with its RadioButton id
 * as a string. Checking a button calls showTab, which hides the current fragment and shows or
 * creates the target, so tabs keep their state between switches. onNewIntent drops every fragment
 * and starts over from the home tab.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioGroup;

/**
 * 主界面: 底部标签切换首页等各页
 */
public class MainActivity extends FragmentActivity {

	private RadioGroup mTabs;

	/**
	 * The visible fragment; it is null only before the first tab and right after onNewIntent
	 * clears everything.
	 */
	private Fragment mCurrent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mTabs = (RadioGroup) findViewById(R.id.rg_tabs);
		mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showTab(checkedId);
			}
		});
		goToHome();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 登录或修改资料后重新进入: 各页按新的用户和小区重建
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (Fragment f : getSupportFragmentManager().getFragments()) {
			ft.remove(f);
		}
		// commitNow runs the removals right away, so the following showTab cannot find the removed
		// fragments by tag.
		ft.commitNow();
		mCurrent = null;
		goToHome();
		// The check in goToHome fires no change when home was already checked, so showTab is
		// called directly; if both run, the tag test returns early on the second call.
		showTab(R.id.rb_home);
	}

	private void showTab(int tabId) {
		String tag = String.valueOf(tabId);
		// RadioGroup.check() reports the same tab twice
		if (mCurrent != null && tag.equals(mCurrent.getTag())) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mCurrent != null) {
			ft.hide(mCurrent);
		}
		mCurrent = getSupportFragmentManager().findFragmentByTag(tag);
		if (mCurrent == null) {
			mCurrent = newTab(tabId);
			ft.add(R.id.main_container, mCurrent, tag);
		} else {
			ft.show(mCurrent);
			if (mCurrent instanceof CircleFragment) {
				// 消息页每次显示时重新建立: 登录状态和消息实例可能已变
				ft.detach(mCurrent).attach(mCurrent);
			}
		}
		ft.commit();
	}

	/**
	 * Any id not listed, including rb_home, creates a HomeFragment.
	 */
	private Fragment newTab(int tabId) {
		switch (tabId) {
		case R.id.rb_msg:
			return new CircleFragment();
		case R.id.rb_life:
			return new LifeFragment();
		case R.id.rb_web:
			return new MobileWebFragment();
		case R.id.rb_person:
			return new PersonFragment();
		default:
			return new HomeFragment();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 微社区页内返回上一网页
		if (mCurrent instanceof MobileWebFragment && MobileWebFragment.onkeydown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Both methods switch tabs by checking a radio button, which reaches showTab through the
	 * change listener.
	 */
	public void goToHome() {
		mTabs.check(R.id.rb_home);
	}

	public void goMsg() {
		mTabs.check(R.id.rb_msg);
	}
}
