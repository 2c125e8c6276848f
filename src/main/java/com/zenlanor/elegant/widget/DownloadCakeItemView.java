/*
 * A theme download tile that inflates its layout into itself and exposes its image, progress text
 * and buttons as public fields. updateProgress paints a bottom-up slice of the background bitmap
 * through the public canvas and then shows the foreground bitmap. When foreground is set, canvas
 * and background must be set too. The bottom bar changes its label and click listener through
 * setApplyAction and setBottomAction. homeButton serves as either a home or a delete button.
 */
package com.zenlanor.elegant.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.custom.RecyclingImageView;
import com.zenlanor.elegant.R;

public class DownloadCakeItemView extends RelativeLayout {
	public Bitmap background;
	public Bitmap foreground;
	public int percent;
	/**
	 * Starts at 0, so any update that computes 0% or less is ignored.
	 */
	private int lastPercent = 0;
	public int clipPercent;
	public RecyclingImageView itemImage;
	public TextView progressText;

	public ImageView moreButton;
	public ImageView cornerCenter;
	private Context context;

	public Canvas canvas;

	/**
	 * Applied Theme bar 及Downloading bar
	 */
	private ViewGroup downloadLayout;
	private ImageView homeButton;

	public DownloadCakeItemView(Context context) {
		super(context);

		this.context = context;

		View convertView = inflate(context, R.layout.item_download_cake, this);
		homeButton = (ImageView) convertView
				.findViewById(R.id.iv_home_download_cake);
		itemImage = (RecyclingImageView) convertView
				.findViewById(R.id.iv_item_download_cake);
		cornerCenter = (ImageView) convertView
				.findViewById(R.id.iv_corona_center);
		progressText = (TextView) convertView
				.findViewById(R.id.tv_progress_item_download_cake);
		TextView description = (TextView) convertView
				.findViewById(R.id.tv_description_item_download_cake);

		moreButton = (ImageView) convertView
				.findViewById(R.id.btn_more_themes);


		// Looked up on this view, which is the same root convertView refers to, since inflate
		// attached the layout into this.
		downloadLayout = (ViewGroup) findViewById(R.id.download_layout);

	}

	public void updateProgress(long totalBytes, long downLoadBytes) {

		// A zero or negative total is ignored, which also avoids dividing by zero.
		if (totalBytes <= 0) {
			return;
		}

		// Integer percent done. For example, 256 of 1024 bytes gives 25.
		percent = (int) ((downLoadBytes * 100) / totalBytes);
		if (percent <= lastPercent) {
			return;
		}
		
		if (foreground != null) {

			// The complement of percent sets the clip top. At 256 of 1024 bytes, clipPercent is
			// 75, so a 200-pixel-high background is drawn only from row 150 to 200, filling from
			// the bottom up.
			clipPercent = (int) (((totalBytes - downLoadBytes) * 100) / totalBytes);
			// save and restore keep this clip from affecting later drawing on the same canvas.
			canvas.save();
			canvas.clipRect(0, background.getHeight() * clipPercent / 100,
					background.getWidth(), background.getHeight());
			canvas.drawBitmap(background, 0, 0, null);
			canvas.restore();
			itemImage.setImageBitmap(foreground);
			progressText.setText(percent + "%");
		}

	}

	public void showHomeButton() {
		this.homeButton.setVisibility(View.VISIBLE);
		this.homeButton.setImageResource(R.drawable.ic_btn_wallpaper_home);
		this.homeButton.setOnClickListener(null);
	}

	public void hideHomeButton() {
		this.homeButton.setVisibility(View.GONE);
		this.homeButton.setOnClickListener(null);
	}

	public void showDeleteButton(int tag, OnTouchListener listener) {
		this.homeButton.setVisibility(View.VISIBLE);
		this.homeButton.setImageResource(R.drawable.ic_btn_wallpaper_delete);
		// Stores the caller's int on the button, where the listener can read it from the view it
		// receives.
		this.homeButton.setTag(tag);
		this.homeButton.setOnTouchListener(listener);
	}

	public void showDownloading() {
		this.cornerCenter.setVisibility(View.VISIBLE);
		this.progressText.setVisibility(View.VISIBLE);
		TextView tv = (TextView) this.downloadLayout
				.findViewById(R.id.apply_bar_text);
		tv.setText(R.string.txt_item_download_bottom_downloading);
	}

	public void hideProgress() {
		this.cornerCenter.setVisibility(View.GONE);
		this.progressText.setVisibility(View.GONE);
	}

	public void setApplyAction(int type, OnClickListener listener) {
		// Any earlier listener is cleared first. Only type 0 (downloading, not clickable) and type
		// 1 (apply, clickable) assign a label; other values leave text at 0.
		this.downloadLayout.setOnClickListener(null);
		int text = 0;
		switch (type) {
		case 0:
			text = R.string.txt_item_download_bottom_downloading;
			this.downloadLayout.setOnClickListener(null);
			break;
		case 1:
			text = R.string.txt_item_download_bottom_apply;
			this.downloadLayout.setOnClickListener(listener);
			break;
		}

		TextView tv = (TextView) this.downloadLayout
				.findViewById(R.id.apply_bar_text);
		tv.setText(text);
	}

	public void setBottomAction(int type, OnClickListener listener) {
		// Type 0 shows the more-themes label and makes the bar clickable. Type 1 shows the in-use
		// label and leaves it unclickable.
		this.downloadLayout.setOnClickListener(null);
		int text = 0;
		switch (type) {
		case 0:
			text = R.string.theme_more_theme;
			this.downloadLayout.setOnClickListener(listener);
			break;
		case 1:
			text = R.string.txt_item_download_bottom_inUse;
			this.downloadLayout.setOnClickListener(null);
			break;
		}

		TextView tv = (TextView) this.downloadLayout
				.findViewById(R.id.apply_bar_text);
		tv.setText(text);
	}
}
