/*
 * Bottom-anchored option dialog built in code. builder() must run first, because it creates the
 * vertical layout, the hidden title row and the Dialog that every other method uses. Rows are
 * appended in call order. Clicking a row reports its SheetItem and dismisses the dialog. show()
 * adds the cancel row last, and only once.
 */
package com.welvitor.zsmartcc.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * 底部弹出的选项列表: 标题, 每个选项一行, 取消
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout content;
	private TextView txt_title;
	private TextView txt_cancel;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		// Added first so the title stays on top; it stays hidden until setTitle makes it visible.
		txt_title = row("", Color.GRAY);
		txt_title.setVisibility(View.GONE);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Full width with wrapped height, combined with bottom gravity, makes the sheet span the
		// screen width at the bottom.
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * 每个 key-名称 一行, 点击时回调该项并关闭
	 */
	public ActionSheetDialog addSheetItems(Map<String, String> items, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		// Rows follow the map's iteration order, so a LinkedHashMap such as Config.sex gives a
		// fixed order and a HashMap does not.
		for (Map.Entry<String, String> e : items.entrySet()) {
			final SheetItem item = new SheetItem(e.getKey(), e.getValue());
			row(item.name, color.color).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener runs before dismiss; a null listener throws here on click, so
					// dismiss is never reached.
					listener.onClick(item);
					dialog.dismiss();
				}
			});
		}
		return this;
	}

	/**
	 * Rows are only ever appended, so items added after the first show land below the cancel row.
	 */
	public void show() {
		// 取消一行只加一次, 同一个对话框可以再次显示
		if (txt_cancel == null) {
			txt_cancel = row("取消", Color.BLACK);
			txt_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		dialog.show();
	}

	private TextView row(String text, int color) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(color);
		tv.setTextSize(18);
		tv.setGravity(Gravity.CENTER);
		// Padding is 30 raw pixels top and bottom, not scaled by screen density.
		tv.setPadding(0, 30, 0, 30);
		content.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		return tv;
	}

	public enum SheetItemColor {
		/**
		 * ARGB values with full alpha.
		 */
		Blue(0xFF037BFF), Red(0xFFFD4A2E);

		private int color;

		SheetItemColor(int color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(SheetItem item);
	}

	/**
	 * key is the map key passed to addSheetItems, and name is the text shown on the row.
	 */
	public static class SheetItem {
		public String key;
		public String name;

		public SheetItem(String key, String name) {
			this.key = key;
			this.name = name;
		}
	}
}
