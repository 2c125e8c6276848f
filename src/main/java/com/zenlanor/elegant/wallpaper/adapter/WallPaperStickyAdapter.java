/*
 * Shows wallpaper thumbnails in a grid with sticky section headers that separate free wallpapers
 * from paid ones. getView loads each thumbnail with Picasso from the unit's URL plus a fixed file
 * name, getHeaderId and getHeaderView both classify a unit by parsing its price, and onClick opens
 * the browse screen with the tapped unit and the whole list. The unit list is kept by reference
 * and is the single source for counts, thumbnails, headers and the browse screen.
 */
package com.zenlanor.elegant.wallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.custom.RecyclingImageView;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.analytics.FirebaseTracker;
import com.zenlanor.elegant.model.WallPaperUnit;
import com.zenlanor.elegant.wallpaper.WallPaperBrowseActivity;
import com.zenlanor.elegant.widget.stickygridheaders.HeaderListAdapter;

import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class WallPaperStickyAdapter extends BaseAdapter implements
		HeaderListAdapter, View.OnClickListener {

	private Context context;

	/**
	 * String resources for the two headers: index 0 for free wallpapers, index 1 for paid ones.
	 */
	private List<Integer> headerTitles;
	private ArrayList<WallPaperUnit> units;

	public WallPaperStickyAdapter(Context context, ArrayList<WallPaperUnit> units) {
		this.context = context;
		this.units = units;
		headerTitles = new ArrayList<Integer>();
		headerTitles.add(R.string.currently_available);
		headerTitles.add(R.string.only_for_prime);
	}

	@Override
	public int getCount() {
		return units.size();
	}

	/**
	 * Returns null for every position; the click handler reads units from view tags instead.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PreviewViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_wallpaper_single_item, parent, false);
			holder = new PreviewViewHolder();
			holder.image = (RecyclingImageView) convertView
					.findViewById(R.id.wallpaper_preview);
			convertView.setTag(holder);
		} else {
			holder = (PreviewViewHolder) convertView.getTag();
		}
		ImageView image = holder.image;
		WallPaperUnit unit = units.get(position);
		// url is used as a prefix as it is, so it must end where the file name begins.
		String url = unit.url + "wallpaper_verticalSmall.jpg";

		// Picasso replaces any earlier load into this recycled image view, and the placeholder
		// shows until the new image arrives.
		RequestCreator request = Picasso.with(context).load(url);
		request.placeholder(R.drawable.common_icon_pic_loading);
		request.into(image, null);

		// The unit rides on the image view's tag for onClick, which also checks the view id to
		// confirm the tap came from a preview.
		image.setTag(unit);
		image.setOnClickListener(this);
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_theme_stickyheader, parent, false);
			holder.headerLayout = (RelativeLayout) convertView
					.findViewById(R.id.headerView);
			holder.headerText = (TextView) convertView
					.findViewById(R.id.tv_stickyheader);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		WallPaperUnit unit = units.get(position);
		holder.headerLayout.setVisibility(View.VISIBLE);
		// Paid wallpapers are grouped under the prime-only header
		if (Float.parseFloat(unit.price) > 0) {
			// Uses the same test as getHeaderId, so header text and grouping agree: a price of "0"
			// gives headerTitles[0] and "1.99" gives headerTitles[1].
			holder.headerText.setText(headerTitles.get(1));
		} else {
			holder.headerText.setText(headerTitles.get(0));
		}

		return convertView;
	}

	/**
	 * The header id is 1 for paid wallpapers and 0 for free ones, matching the header text, which
	 * only distinguishes free from paid. A price that doesn't parse throws NumberFormatException,
	 * and a null price throws NullPointerException.
	 */
	@Override
	public long getHeaderId(int position) {
		return Float.parseFloat(units.get(position).price) > 0 ? 1 : 0;
	}

	class PreviewViewHolder {
		RecyclingImageView image;
	}

	class HeaderViewHolder {
		RelativeLayout headerLayout;
		TextView headerText;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.wallpaper_preview) {
			WallPaperUnit unit = (WallPaperUnit) v.getTag();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The browse screen receives the tapped unit under "single" and the full list under
			// "all", both as parcelables, so WallPaperUnit must implement Parcelable.
			bundle.putParcelable("single", unit);
			bundle.putParcelableArrayList("all", units);
			intent.setClass(context, WallPaperBrowseActivity.class);
			intent.putExtras(bundle);
			// A failed launch is only logged, and the tracking event below is still sent.
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The event name is the fixed prefix followed by the unit id.
			FirebaseTracker.getInstance().track(
					"wpp_click_" + unit.id);
		}
	}
}
