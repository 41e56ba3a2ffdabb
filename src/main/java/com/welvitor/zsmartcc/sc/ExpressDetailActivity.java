/*
 * Shows every field of one delivery order, which arrives as the Parcelable extra "order" from
 * ExpressActivity. onCreate reads the order, binds each TextView, and fills them once; nothing is
 * refreshed later and no network call is made.
 */
package com.welvitor.zsmartcc.sc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvitor.zsmartcc.sc.domain.resp.Order;

public class ExpressDetailActivity extends Activity {

	private TextView tv_number, tv_delivery_name, tv_terminal_address,
			tv_operator_mobile, tv_operator_name, tv_delivery_phone,
			tv_terminal_village_address, tv_deliver_time, tv_fetch_time,
			tv_password, tv_mobile, tv_verbose_state;
	private Order order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expressorder_detail);
		// The key "order" must match the one ExpressActivity puts in the bundle, and the extras
		// must be present, or there is no order to display.
		order = getIntent().getExtras().getParcelable("order");

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_delivery_name = (TextView) findViewById(R.id.tv_delivery_name);
		tv_terminal_address = (TextView) findViewById(R.id.tv_terminal_address);
		tv_operator_mobile = (TextView) findViewById(R.id.tv_operator_mobile);
		tv_operator_name = (TextView) findViewById(R.id.tv_operator_name);
		tv_delivery_phone = (TextView) findViewById(R.id.tv_delivery_phone);
		tv_deliver_time = (TextView) findViewById(R.id.tv_deliver_time);
		tv_fetch_time = (TextView) findViewById(R.id.tv_fetch_time);
		tv_password = (TextView) findViewById(R.id.tv_password);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		tv_verbose_state = (TextView) findViewById(R.id.tv_verbose_state);
		tv_terminal_village_address = (TextView) findViewById(R.id.tv_terminal_village_address);

		tv_number.setText(order.getNumber());
		tv_delivery_name.setText(order.getDelivery_name());
		tv_terminal_address.setText(order.getTerminal_address());
		tv_operator_mobile.setText(order.getOperator_mobile());
		tv_operator_name.setText(order.getOperator_name());
		tv_delivery_phone.setText(order.getDelivery_phone());
		tv_deliver_time.setText(order.getDeliver_time());
		tv_fetch_time.setText(order.getFetch_time());
		tv_password.setText(order.getPassword());
		tv_mobile.setText(order.getMobile());
		tv_verbose_state.setText(order.getVerbose_state());
		// Puts three fields on one line separated by single spaces, so a village address "A", rack
		// "3" and box "12" read "A 3 12".
		tv_terminal_village_address.setText(order
				.getTerminal_village_address()
				+ " "
				+ order.getRack_name()
				+ " "
				+ order.getBox_name());
	}
}
