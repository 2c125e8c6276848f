/*
 * Lays out wallpapers as rows of three equally sized cells, where the first cell of the first row
 * is a gallery entry and each later cell shows one wallpaper unit. getCount turns the item count
 * plus that extra cell into a row count, getView maps a row to its item indices, and bindUnit
 * loads each thumbnail and chooses its corner badge. The badge depends on the in-use wallpaper
 * value read once in the constructor and on the delete-mode flag. Clicks, long clicks and badge
 * taps all go to the owning activity, and removeUnit and setDeleteMode change what the rows show.
 */
package com.zenlanor.elegant.wallpaper.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.custom.RecyclingImageView;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.model.ImageRequest;
import com.zenlanor.elegant.model.WallPaperUnit;
import com.zenlanor.elegant.theme.adapter.BaseThemeAdapter;
import com.zenlanor.elegant.util.AppUtils;
import com.zenlanor.elegant.wallpaper.WallPaperNativeActivity;
import com.makeramen.roundedimageview.RoundedRecyclingImageView;

import java.io.File;
import java.util.List;

import common.base.util.codec.FileNameEncoder;

public class NativeWallPaperAdapter extends
		BaseThemeAdapter<WallPaperUnit> {

	/**
	 * Cell size in pixels, fixed in the constructor and used both for every cell's layout and for
	 * every image request.
	 */
	private int itemWidth = 0;
	private int itemHeight = 0;

	/**
	 * When set, wallpapers other than the one in use show a delete badge instead of no badge.
	 */
	private boolean deleteMode = false;
	private WallPaperNativeActivity activity;

	/**
	 * Read only in the constructor, so a wallpaper change after construction is not reflected by
	 * this adapter instance.
	 */
	private String storagePath;

	public NativeWallPaperAdapter(WallPaperNativeActivity activity) {
		this.activity = activity;
		int itemMargin = activity.getResources().getDimensionPixelSize(
				R.dimen.size_6dp);
		int itemSpacing = activity.getResources().getDimensionPixelSize(
				R.dimen.size_4dp);
		// Three columns per row; the height keeps a 9:16 aspect ratio
		itemWidth = (AppUtils.getScreenWidth(activity) - (itemMargin + itemSpacing) * 2) / 3;
		// For example, a 1080-pixel screen with 18-pixel margins and 12-pixel spacing gives (1080
		// - 60) / 3 = 340 wide and 340 / 0.5625 = 604.4, truncated to 604, high.
		itemHeight = (int) (itemWidth / 0.5625f);

		storagePath = AppUtils.getInUseWallpaper(this.activity);
	}

	/**
	 * Counts rows as the cells, items plus one, divided by three and rounded up: 5 items make 6
	 * cells and 2 rows, while 6 items make 7 cells and 3 rows. An empty or missing list still
	 * yields one row so the gallery entry appears.
	 */
	@Override
	public int getCount() {
		// The first cell is taken by the gallery entry
		if (items == null || items.isEmpty()) {
			return 1;
		} else if ((items.size() + 1) <= 3) {
			// Up to two items fit beside the gallery in the first row.
			return 1;
		} else {
			int delta = (items.size() + 1) % 3 > 0 ? 1 : 0;
			return (items.size() + 1) / 3 + delta;
		}
	}

	/**
	 * Position 0, the gallery slot, and negative positions give null; any other position reads
	 * items[position - 1].
	 */
	@Override
	public Object getItem(int position) {
		if (position <= 0)
			return null;
		else
			return items.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Row r holds cells 3r to 3r + 2, which are items 3r - 1, 3r and 3r + 1 because cell 0 is the
	 * gallery; row 1, for example, shows items 2, 3 and 4. Every visibility and binding is set
	 * again on each call because a recycled row view keeps whatever its previous row left.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NativeViewHolder holder;
		if (convertView == null) {
			holder = new NativeViewHolder();
			convertView = View.inflate(activity,
					R.layout.wallpaper_native_item, null);

			holder.galleryLayout = (RelativeLayout) convertView
					.findViewById(R.id.native_gallery);
			holder.leftLayout = (RelativeLayout) convertView
					.findViewById(R.id.left_native_layout);
			holder.leftImage = (RoundedRecyclingImageView) convertView
					.findViewById(R.id.left_native_image);
			holder.leftCorner = (ImageView) convertView
					.findViewById(R.id.left_cornor);
			holder.centerLayout = (RelativeLayout) convertView
					.findViewById(R.id.center_native_layout);
			holder.centerImage = (RoundedRecyclingImageView) convertView
					.findViewById(R.id.center_native_image);
			holder.centerCorner = (ImageView) convertView
					.findViewById(R.id.center_cornor);
			holder.rightLayout = (RelativeLayout) convertView
					.findViewById(R.id.right_native_layout);
			holder.rightImage = (RoundedRecyclingImageView) convertView
					.findViewById(R.id.right_native_image);
			holder.rightCorner = (ImageView) convertView
					.findViewById(R.id.right_cornor);

			// The casts require each cell's parent to be a LinearLayout; sizing happens once per
			// inflated view since the cell size never changes.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.galleryLayout
					.getLayoutParams();
			params.width = itemWidth;
			params.height = itemHeight;
			holder.galleryLayout.setLayoutParams(params);

			params = (LinearLayout.LayoutParams) holder.leftLayout
					.getLayoutParams();
			params.width = itemWidth;
			params.height = itemHeight;
			holder.leftLayout.setLayoutParams(params);

			params = (LinearLayout.LayoutParams) holder.centerLayout
					.getLayoutParams();
			params.width = itemWidth;
			params.height = itemHeight;
			holder.centerLayout.setLayoutParams(params);

			params = (LinearLayout.LayoutParams) holder.rightLayout
					.getLayoutParams();
			params.width = itemWidth;
			params.height = itemHeight;
			holder.rightLayout.setLayoutParams(params);

			convertView.setTag(holder);
		} else {
			holder = (NativeViewHolder) convertView.getTag();
		}

		// Row 0 swaps its left cell for the gallery entry; GONE drops the left cell from layout so
		// the gallery takes that slot.
		if (position == 0) {
			holder.galleryLayout.setVisibility(View.VISIBLE);
			holder.galleryLayout.setOnClickListener(activity);
			holder.leftLayout.setVisibility(View.GONE);
		} else {
			holder.galleryLayout.setVisibility(View.GONE);
			holder.leftLayout.setVisibility(View.VISIBLE);
		}
		// Item 3r - 1 always exists for a row that getCount reports, since that row's first cell
		// 3r is at most the item count.
		if (position != 0)
			bindUnit(holder.leftImage, holder.leftCorner, position * 3 - 1);
		if ((position * 3) < items.size()) {
			holder.centerLayout.setVisibility(View.VISIBLE);
			bindUnit(holder.centerImage, holder.centerCorner, position * 3);
		} else {
			// INVISIBLE rather than GONE keeps the empty slot's space, so a short last row keeps
			// the column positions of full rows.
			holder.centerLayout.setVisibility(View.INVISIBLE);
		}
		if ((position * 3 + 1) < items.size()) {
			holder.rightLayout.setVisibility(View.VISIBLE);
			bindUnit(holder.rightImage, holder.rightCorner, (position * 3 + 1));
		} else {
			holder.rightLayout.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Binds item index position to one cell: chooses the corner badge, routes clicks to the
	 * activity and starts the thumbnail load.
	 */
	private void bindUnit(RecyclingImageView imageView,
			ImageView cornorView, int position) {

		WallPaperUnit unit = items.get(position);
		boolean isHome = false;
		// Mark the wallpaper that is currently in use
		if (storagePath != null && unit.localPath != null
				&& unit.localPath.contains(storagePath)) {
			// The in-use wallpaper matches either when its local path contains the stored value or
			// when its encoded URL equals it; the home badge gets no click listener, so tapping it
			// does nothing.
			cornorView.setImageResource(R.drawable.ic_btn_wallpaper_home);
			cornorView.setVisibility(View.VISIBLE);
			cornorView.setOnClickListener(null);
			isHome = true;
		} else if (storagePath != null && FileNameEncoder.encode(unit.url).equals(
				storagePath)) {
			cornorView.setImageResource(R.drawable.ic_btn_wallpaper_home);
			cornorView.setVisibility(View.VISIBLE);
			cornorView.setOnClickListener(null);
			isHome = true;
		}
		// The home badge takes precedence over delete mode, so the in-use wallpaper never shows a
		// delete badge.
		if (!isHome) {
			if (deleteMode) {
				cornorView.setImageResource(R.drawable.ic_btn_wallpaper_delete);
				cornorView.setVisibility(View.VISIBLE);
				// The badge's tag is the item index, the same kind of index removeUnit takes.
				cornorView.setTag(position);
				cornorView.setOnClickListener(activity);
			} else {
				// Hides any badge left over from a recycled cell.
				cornorView.setVisibility(View.INVISIBLE);
			}
		}
		imageView.setOnClickListener(activity);
		imageView.setOnLongClickListener(activity);
		unit = items.get(position);
		// The unit itself goes on the image's tag so it can be read back from the clicked view.
		imageView.setTag(unit);
		File imageFile = new File(unit.localPath);

		// The request is sized to the cell and shows the loading drawable until the image arrives;
		// the local file is passed alongside the URL.
		ImageRequest request = new ImageRequest(imageView, unit.url, itemWidth, itemHeight, R.drawable.common_icon_pic_loading, 0);
		WallpaperRequestManager.getInstance().loadImageParams(request, imageFile, 16);
	}

	/**
	 * Replaces the contents of the existing list rather than the reference; a null argument just
	 * empties it. If the adapter has no list yet, nothing changes and no refresh happens.
	 */
	@Override
	public void setItems(List<WallPaperUnit> items) {
		if (this.items != null) {
			this.items.clear();
			if (items != null) {
				this.items.addAll(items);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Kept in the row view's tag so recycled rows skip the view lookups.
	 */
	private static class NativeViewHolder {
		public RelativeLayout leftLayout;
		public RecyclingImageView leftImage;
		public ImageView leftCorner;
		public RelativeLayout centerLayout;
		public RecyclingImageView centerImage;
		public ImageView centerCorner;
		public RelativeLayout rightLayout;
		public RecyclingImageView rightImage;
		public ImageView rightCorner;
		public RelativeLayout galleryLayout;
	}

	/**
	 * Takes an item index, not a row; indices at or past the end are ignored, and every later item
	 * moves back one cell when the refresh redraws.
	 */
	public void removeUnit(int position) {
		if (items != null && items.size() > position) {
			items.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * Refreshes all rows so each badge is chosen again under the new mode.
	 */
	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
		notifyDataSetChanged();
	}
}
