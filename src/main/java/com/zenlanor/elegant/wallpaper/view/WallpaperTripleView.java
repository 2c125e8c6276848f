/*
 * Builds one list row of three equally sized wallpaper thumbnails, a left one and two on the
 * right, sized from the screen width. The constructor inflates the row layout into this view and
 * sizes the three containers once. bindRow then fills them from three consecutive items of the
 * data list through the inherited bindImage, which loads each thumbnail and attaches the click
 * listener.
 */
package com.zenlanor.elegant.wallpaper.view;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.model.WallPaperUnit;
import com.zenlanor.elegant.util.AppUtils;
import com.makeramen.roundedimageview.RoundedRecyclingImageView;

import java.util.List;

public class WallpaperTripleView extends WallpaperBaseView {
	private int itemWidth = 0;
	private int itemHeight = 0;

	private Activity activity;

	private RoundedRecyclingImageView leftImage;

	private RoundedRecyclingImageView rightTopImage;

	private RoundedRecyclingImageView rightBottomImage;

	private FrameLayout leftContainer;

	private FrameLayout rightTopContainer;

	private FrameLayout rightBottomContainer;

	public WallpaperTripleView(Activity activity, OnClickListener clickListener) {
		super(activity, clickListener);
		this.activity = activity;
		
		int top = activity.getResources().getDimensionPixelSize(R.dimen.size_6dp);
		int bottom = activity.getResources().getDimensionPixelSize(R.dimen.size_4dp);
		// Two margin dimensions, each counted twice, come off the screen width before splitting it
		// in three; at 1080 px with 18 and 12 px that is (1080 - 60) / 3 = 340.
		itemWidth = (AppUtils.getScreenWidth(activity) - (top + bottom) * 2) / 3;
		// Dividing by 0.5625 makes each cell 16/9 as tall as it is wide, so 340 gives 604 after
		// truncation.
		itemHeight = (int) (itemWidth / 0.5625f);
		
		FrameLayout.inflate(activity, R.layout.wallpaper_listview_item_center, this);
		leftContainer = (FrameLayout) findViewById(R.id.left_picks_container2);
		rightTopContainer = (FrameLayout) findViewById(R.id.right_picks_container_top2);
		rightBottomContainer = (FrameLayout) findViewById(R.id.right_picks_container_bottom2);

		// The cast requires these containers to sit directly in a LinearLayout in the inflated
		// layout.
		LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) leftContainer.getLayoutParams();
		mLayoutParams.width = itemWidth;
		mLayoutParams.height = itemHeight;
		leftContainer.setLayoutParams(mLayoutParams);

		mLayoutParams = (LinearLayout.LayoutParams) rightTopContainer.getLayoutParams();
		mLayoutParams.width = itemWidth;
		mLayoutParams.height = itemHeight;
		rightTopContainer.setLayoutParams(mLayoutParams);

		mLayoutParams = (LinearLayout.LayoutParams) rightBottomContainer.getLayoutParams();
		mLayoutParams.width = itemWidth;
		mLayoutParams.height = itemHeight;
		rightBottomContainer.setLayoutParams(mLayoutParams);

		leftImage = (RoundedRecyclingImageView) findViewById(R.id.left_picks_item_image2);
		rightTopImage = (RoundedRecyclingImageView) findViewById(R.id.right_picks_item_image_top2);
		rightBottomImage = (RoundedRecyclingImageView) findViewById(R.id.right_picks_item_image_bottom2);
	}

	@Override
	public void bindRow(List<WallPaperUnit> dataList, int index) {
		if (dataList == null) {
			return;
		}

		int size = dataList.size();
		if (size == 0) {
			return;
		}

		int startIndex = index * 3;
		if (startIndex < size) {
			leftContainer.setVisibility(View.VISIBLE);
			bindImage(activity, dataList, leftImage, startIndex);
		} else {
			// INVISIBLE rather than GONE keeps the empty cell's space, so a partial last row keeps
			// the same thumbnail positions.
			leftContainer.setVisibility(View.INVISIBLE);
		}

		if (startIndex + 1 < dataList.size()) {
			rightTopContainer.setVisibility(View.VISIBLE);
			bindImage(activity, dataList, rightTopImage, startIndex + 1);
		} else {
			rightTopContainer.setVisibility(View.INVISIBLE);
		}

		if (startIndex + 2 < dataList.size()) {
			rightBottomContainer.setVisibility(View.VISIBLE);
			bindImage(activity, dataList, rightBottomImage, startIndex + 2);
		} else {
			rightBottomContainer.setVisibility(View.INVISIBLE);
		}
	}
}
