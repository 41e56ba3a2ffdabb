/*
 * Builds an advertisement card that shows a title, a star rating, an address line and an image, in
 * a landscape or a portrait layout chosen once at construction. Callers fill it through the
 * setters and load the picture into the ImageView returned by getImageView.
 */
package com.welvitor.zsmartcc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.zsmartcc.sc.R;

public class AdvCardView extends RelativeLayout{

	private TextView tv_title;
	private RatingBar ratingBar;
	private TextView tv_address;
	private ImageView iv_adv;

	public AdvCardView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.CardAdvertisement);
		// When the horizontal attribute is absent the card falls back to portrait.
		boolean is_horizontal = ta.getBoolean(R.styleable.CardAdvertisement_horizontal, false);
		ta.recycle();
		
		// Inflating with attachToRoot true adds the layout's views as children of this
		// RelativeLayout, so both layouts must provide the four ids looked up below.
		if (is_horizontal) {
			LayoutInflater.from(context).inflate(R.layout.card_adv_land, this,
					true);
		} else {
			LayoutInflater.from(context).inflate(R.layout.card_adv_port, this,
					true);
		}

		tv_title = (TextView) findViewById(R.id.tv_title);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		tv_address = (TextView) findViewById(R.id.tv_address);
		iv_adv = (ImageView) findViewById(R.id.iv_adv);
	}
	
	public void setText(String text, String color, Typeface typeface) {
		tv_title.setText(text);
		// Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
		// otherwise, after the text has already been set and before the typeface is applied.
		tv_title.setTextColor(Color.parseColor(color));
		tv_title.setTypeface(typeface);
	}
	
	public void setRate(float rate) {
		ratingBar.setRating(rate);
	}
	
	public void setAddress(String address) {
		tv_address.setText(address);
	}
	
	public ImageView getImageView() {
		return iv_adv;
	}

	public AdvCardView(Context context) {
		// With null attrs obtainStyledAttributes returns defaults, so this constructor always
		// yields the portrait card.
		this(context, null);
	}

}
