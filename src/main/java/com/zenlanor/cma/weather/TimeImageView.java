/*
 * A LinearLayout built from XML whose two constructors pass straight to the superclass.
 */
package com.zenlanor.cma.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.zenlanor.cma.clauncher.R;

public class TimeImageView extends LinearLayout{
	
	public TimeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public TimeImageView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// Children exist only after inflation finishes, so this is the first point where the
		// ImageViews with ids iv_1 to iv_4 can be found.
		super.onFinishInflate();
		
		ImageView iv1 = (ImageView)findViewById(R.id.iv_1);
		ImageView iv2 = (ImageView)findViewById(R.id.iv_2);
		
		ImageView iv3 = (ImageView)findViewById(R.id.iv_3);
		ImageView iv4 = (ImageView)findViewById(R.id.iv_4);
	}
	
}
