package com.welvitor.zsmartcc.sc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

/**
 * 主界面: 底部标签切换首页等各页
 */
public class MainActivity extends FragmentActivity {

	private RadioGroup mTabs;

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

	private void showTab(int tabId) {
		String tag = String.valueOf(tabId);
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
		}
		ft.commit();
	}

	private Fragment newTab(int tabId) {
		if (tabId == R.id.rb_life) {
			return new LifeFragment();
		}
		return new HomeFragment();
	}

	public void goToHome() {
		mTabs.check(R.id.rb_home);
	}
}
