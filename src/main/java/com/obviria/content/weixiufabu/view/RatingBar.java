package com.obviria.content.weixiufabu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obviria.R;

/**
 * A display-only row of five stars: filled up to the mark, empty after it.
 */
public class RatingBar extends LinearLayout {
	private static final int STAR_COUNT = 5;
	private ImageView[] stars = new ImageView[STAR_COUNT];

	public RatingBar(Context context) {
		this(context, null);
	}

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		float density = context.getResources().getDisplayMetrics().density;
		int size = (int) (16 * density + 0.5f);
		int gap = (int) (4 * density + 0.5f);
		for (int i = 0; i < STAR_COUNT; i++) {
			stars[i] = new ImageView(context);
			stars[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
			LayoutParams lp = new LayoutParams(size, size);
			if (i > 0) {
				lp.leftMargin = gap;
			}
			addView(stars[i], lp);
		}
		setStar(0);
	}

	/**
	 * Marks run from 0 to 5; a fraction of one half or more fills the next star.
	 */
	public void setStar(float star) {
		int filled = Math.round(star);
		for (int i = 0; i < STAR_COUNT; i++) {
			stars[i].setImageResource(i < filled ? R.drawable.collection_p : R.drawable.collection);
		}
	}
}
