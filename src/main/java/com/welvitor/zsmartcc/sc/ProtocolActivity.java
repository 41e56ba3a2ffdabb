/*
 * Displays the service agreement layout with a back button that closes the screen; there is no
 * other logic.
 */
package com.welvitor.zsmartcc.sc;

import android.os.Bundle;
import android.view.View;

import com.welvitor.zsmartcc.widget.BaseActivity;

/**
 * 社区通服务协议
 */
public class ProtocolActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
