/*
 * A GridView that measures to the full height of all its rows instead of a bounded height.
 */
package com.bridetra.coolreader.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}


	public MyGridView(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// Integer.MAX_VALUE >> 2 fits within MeasureSpec's size bits while being large enough that
		// AT_MOST never limits the height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);    
         super.onMeasure(widthMeasureSpec, expandSpec); 
	}
}
