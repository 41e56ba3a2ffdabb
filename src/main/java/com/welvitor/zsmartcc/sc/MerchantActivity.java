/*
 * Shows one of two MerchantFragment tabs: index 0 for the to-do button, 1 for the done button.
 * Each fragment is created by newInstance(index) the first time it is shown and is afterwards only
 * hidden or shown. The initial check of the to-do button fires the listener, which creates tab 0.
 */
package com.welvitor.zsmartcc.sc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.welvitor.zsmartcc.widget.BaseActivity;

/**
 * 商户订单: 两个标签, 未完成(A/P)和已完成(C/B)的服务订单
 */
public class MerchantActivity extends BaseActivity {

	private Fragment[] mTabs = new Fragment[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_merchant);
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the done button maps to tab 0.
				showTab(checkedId == R.id.rb_merchant_done ? 1 : 0);
			}
		});
		tabs.check(R.id.rb_merchant_todo);
	}

	private void showTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// 1 - index is the other tab; for example, showing index 1 hides mTabs[0].
		if (mTabs[1 - index] != null) {
			ft.hide(mTabs[1 - index]);
		}
		if (mTabs[index] == null) {
			mTabs[index] = MerchantFragment.newInstance(index);
			ft.add(R.id.merchant_container, mTabs[index]);
		} else {
			ft.show(mTabs[index]);
		}
		ft.commit();
	}
}
