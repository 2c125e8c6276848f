/*
 * A ViewPager for image banners that reports short taps as clicks, advances pages on a timer, and
 * marks the selected page in a row of indicator views. Touch handling pauses auto play on press
 * and resumes it after a swipe. The timer task posts page changes through the activity passed to
 * setContext, so setContext must be called before startAutoPlay. PageChangeListener swaps
 * indicator backgrounds and records the position that clicks report, while ImagePagerAdapter
 * builds one ImageView per item and loads its image with Picasso.
 */
package com.zenlanor.elegant.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.model.Thumbnailable;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerPager extends ViewPager {

	/**
	 * Shared flag read by the timer task on the UI thread; when false, ticks are skipped without
	 * stopping the timer.
	 */
	boolean bOpenAutoPlay = true;
	
	public BannerPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BannerPager(Context context) {
		super(context);
	}
	
	OnBannerClickListener mClickLisener;
	float downX;
	float lastTouchX;
	int currentPosition;
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch(ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Pressing pauses auto play; a tap leaves it paused, since only the swipe branch below
			// sets it back to true.
			bOpenAutoPlay = false;
			downX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			lastTouchX = ev.getX();
			// a short horizontal move counts as a click on the current banner
			if(Math.abs(lastTouchX - downX) < 5.0F) {
				if(mClickLisener != null){
					mClickLisener.onBannerClick(currentPosition);
				}
			} else {
				bOpenAutoPlay = true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
	
	public void setClickListener(OnBannerClickListener listener) {
		mClickLisener = listener;
	}
	
	public static interface OnBannerClickListener {
		void onBannerClick(int position);
	}
	
	/*************** auto play ************************/
	Timer mTimer;
	Activity mActivity;

	
	public void setContext(Activity ac) {
		this.mActivity = ac;
	}
	
	public void stopAutoPlay() {
		if(mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	public void startAutoPlay() {
		bOpenAutoPlay = true;
		// Cancels any earlier timer so repeated calls never run two schedules; a cancelled Timer
		// cannot be reused, hence a fresh one.
		stopAutoPlay();
		if(mTimer == null) {
			mTimer = new Timer();
		}
		// First run is immediate, then every 3000 ms; tick lives in each new task, so every start
		// begins again at page 0.
		mTimer.scheduleAtFixedRate(new TimerTask() {
			
			int tick = 0;
			
			@Override
			public void run() {
				// Timer tasks run on a background thread, so the page change is posted to the UI
				// thread; mActivity must already be set.
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						if(bOpenAutoPlay) {
							// Resets before tick++ could overflow to a negative value, which would
							// yield a negative page index.
							if(tick == Integer.MAX_VALUE) {
								tick = 0;
							}
							// The page index cycles through every page the adapter holds,
							// e.g. with four pages tick 5 selects page 1.
							PagerAdapter adapter = BannerPager.this.getAdapter();
							int count = adapter == null ? 0 : adapter.getCount();
							if(count > 0) {
								BannerPager.this.setCurrentItem((tick++) % count, true);
							}
						}
					}
				});
			}
		}, 0L, 3000L);
	}
	
	public class PageChangeListener implements OnPageChangeListener {

		LinearLayout indicators;
		int position;
		
		public PageChangeListener(LinearLayout indicators) {
			this.indicators = indicators;
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int pos) {
			// Greys the previously selected dot (index 0 at first) and whitens the new one;
			// indicators needs one child per page.
			indicators.getChildAt(position).setBackgroundResource(R.drawable.banner_point_gray);
			indicators.getChildAt(pos).setBackgroundResource(R.drawable.banner_point_white);
			position = pos;
			// Keeps the pager's currentPosition in step so taps report the page on screen.
			currentPosition = pos;
		}
		
	}
	
	public static class ImagePagerAdapter<T extends Thumbnailable> extends PagerAdapter {

		
		List<T> items = new ArrayList<T>();
		Context context;
		public ImagePagerAdapter(Context context) {
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}
		
		public void setItems(List<T> list) {
			// Stores the caller's list itself, so later changes to that list need another
			// notifyDataSetChanged.
			items = list;
			notifyDataSetChanged();
		}
		
		public List<T> getItems() {
			return items;
		}

		@Override
		public Object instantiateItem(ViewGroup container,
				int position) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			container.addView(image);
			T model = items.get(position);
			// A null item still gets an empty ImageView, keeping the page count and views aligned.
			if(model != null) {
				Picasso.with(context).load(model.getImageUrl()).placeholder(R.drawable.theme_pick_banner_default).into(image, null);
			}
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its own view, so identity comparison suffices.
			return view == object;
		}
	}

	
}
