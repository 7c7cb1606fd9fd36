package com.unicom.woopenoneway.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes for the payment screens, which build their views in code. dip2px and its other names turn
 * dp into pixels; scaleSize and its other names scale a size given for a 720 pixel wide screen to
 * this screen's width (the shorter side, so both orientations match).
 */
public class DensityUtil {
	private static final float DESIGN_WIDTH = 720f;

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dp(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int scaleSize(Context context, int size) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int width = Math.min(metrics.widthPixels, metrics.heightPixels);
		return (int) (size * width / DESIGN_WIDTH + 0.5f);
	}
}
