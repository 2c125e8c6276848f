/*
 * Shows an app picker panel: a grid of apps the user toggles on and off, with an editable title
 * field above it. The grid's first headerCount cells are blank spacers, and scrolling past them
 * moves and fades the title area. setAppList loads the picked apps first and the rest after them
 * into the inner adapter. Each tap toggles an item and reports the counts to the
 * SelectAppCallBack; the confirm footer hands the picked apps and the pending title back to it.
 * show blocks launcher interaction and slides the panel in; hide gives interaction back, clears
 * the panel and removes it from the launcher's root layout.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.OverGridView;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class SelectAppLayout extends FrameLayout implements
		View.OnFocusChangeListener, View.OnClickListener, TextView.OnEditorActionListener,
		AdapterView.OnItemClickListener {

	SelectAppCallBack selectAppCallBack;
	FolderEditText editText;
	/**
	 * Static, so every instance shares it; each constructor call loads it again from resources.
	 */
	private static String defaultHint;
	private static String defaultTitle;
	private GridView gridView;
	private ViewGroup footerGroup;
	private View headerView;
	private View editTextRegion;
	private AppAdapter adapter;
	private InputMethodManager inputMethodManager;
	Button actionButton;
	
	private CharSequence pendingTitle;
	private int selectedCount = 0;
	/**
	 * Number of entries in the adapter, picked or not, set again by each setItems call.
	 */
	public int totalCount = 0;
	private boolean editing = false;
	private LayoutInflater inflater;
	private Context context;
	private Launcher launcher;
	private Resources resources;
	/**
	 * Adapter positions below this value are blank spacer cells, so a real item's index is
	 * position minus headerCount.
	 */
	protected int headerCount;
	protected int columnCount;
	/**
	 * Height of the spacer cells and the scroll distance over which the header goes from rest to
	 * fully moved, set in onFinishInflate.
	 */
	int scrollRange;
	/**
	 * Furthest the header moves up, 44dp; the edit region moves half of this.
	 */
	int maxTranslation;
	AbsListView.LayoutParams placeholderParams;
	public Animation showAnimation;
	public Animation hideAnimation;
	private final IconCache iconCache;
	boolean showing;
	boolean opening;
	boolean closing;
	/**
	 * True on API 11 and later, where views can be translated; older versions move the edit region
	 * by changing its bottom padding.
	 */
	private boolean useAnimatorTranslation;
	int basePaddingTop;
	int basePaddingHorizontal;
	
	public SelectAppLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
		this.context = context;
		this.launcher = (Launcher)context;
		resources = context.getResources();
		inflater = LayoutInflater.from(context);
		headerCount = 4;
		columnCount = 4;
		// Screens at medium density or lower get three columns instead of four.
		if (LauncherApplication.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
			columnCount = 3;
		}
		maxTranslation = SystemUtils.dpToPx(44);
		inputMethodManager = (InputMethodManager) this.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		defaultHint = resources.getString(R.string.wallpaper_folder_hint);
		defaultTitle = resources.getString(R.string.wallpaper_folder_title_hint);
		setFocusableInTouchMode(true);
		showAnimation = AnimationUtils.loadAnimation(this.context, R.anim.warn_chooser_up_in);
		hideAnimation = AnimationUtils.loadAnimation(this.context, R.anim.warn_chooser_up_out);
		iconCache = ((LauncherApplication) context.getApplicationContext()).iconCache;
		useAnimatorTranslation = SdkVersion.isApi11OrLater();
		basePaddingTop = resources.getDimensionPixelSize(R.dimen.app_select_layout_padding_top);
		basePaddingHorizontal = SystemUtils.dpToPx(20);
		showing = false;
	}

	public View getEditTextRegion() {
		return editTextRegion;
	}

	public SelectAppCallBack getSelectAppCallBack() {
		return selectAppCallBack;
	}

	/**
	 * Confirm does nothing while the callback reports busy. pendingTitle is only set by
	 * collapseEditText, so it is null if editing was never ended.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_cancel:
			if (selectAppCallBack != null) {
				selectAppCallBack.onCancel();
			}
			break;
		case R.id.select_confirm:
			if (selectAppCallBack != null) {
				if(selectAppCallBack.isBusy()) {
					return;
				}
				ArrayList<AppInfo> selectApps = adapter.getSelectedApps();
				selectAppCallBack.onConfirm(selectApps, pendingTitle);
			}
			break;
		case R.id.select_action:
			collapseEditText();
			break;
		default:
			break;
		}
	}

	/**
	 * The Done key on the soft keyboard ends editing just like the action button.
	 */
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			collapseEditText();
			return true;
		}
		return false;
	}

	/**
	 * Reads the launcher root layout's current height, so the spacer size is only right if that
	 * layout has already been measured when inflation finishes.
	 */
	protected void onFinishInflate() {

		gridView = (GridView) findViewById(R.id.select_gridview);
		gridView.setOnItemClickListener(this);
		if (SdkVersion.isApi11OrLater()) {
			gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
		}
		editText = (FolderEditText) findViewById(R.id.select_edittext);
		editText.setOnFocusChangeListener(this);
		editText.setBackgroundDrawable(null);
		editText.setEditCallBack(new FolderEditText.EditCallback() {

			public void ok() {
			}

			public void hide() {
				editText.setCursorVisible(false);
				setTextTitle(editText.getText());
				collapseEditText();
			}
		});
		actionButton = (Button) findViewById(R.id.select_action);
		actionButton.setOnClickListener(this);
		actionButton.setVisibility(INVISIBLE);
		findViewById(R.id.select_cancel).setOnClickListener(this);
		footerGroup = (ViewGroup) findViewById(R.id.select_confirm);
		footerGroup.setOnClickListener(this);
		resources.getDimensionPixelSize(R.dimen.app_select_layout_margin);
		editText.setOnEditorActionListener(this);
        editText.setSelectAllOnFocus(true);
        
		editText.setCursorVisible(false);
		editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
				| InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		headerView = findViewById(R.id.select_title_area);
		int windowHeight = launcher.getRootLayout().getHeight();
		editTextRegion = findViewById(R.id.select_editarea);
		// Subtracts the grid's own height from the window height. Example: window 1000px, 4 rows
		// of 150px, 20px grid padding and a 40px placeholder dimension give 660px; with 30px top
		// padding, scrollRange is 310px.
		int gridViewheight = columnCount*resources.getDimensionPixelSize(R.dimen.app_select_layout_column_height) 
				+ gridView.getPaddingTop() + resources.getDimensionPixelSize(R.dimen.app_select_layout_placeholder);
		scrollRange = windowHeight - gridViewheight - getPaddingTop();
		// -2 is WRAP_CONTENT; each spacer cell is scrollRange pixels tall.
		placeholderParams = new AbsListView.LayoutParams(-2, scrollRange);
		// An OverGridView reports head-scroll progress directly, so it gets a single head view
		// instead of spacer rows.
		if (gridView instanceof OverGridView) {
			View placeholder = new View(context);
			placeholder.setLayoutParams(new ViewGroup.LayoutParams(-1, scrollRange));
			OverGridView overGridView = (OverGridView) gridView;
			overGridView.setHeadView(placeholder);
			overGridView.setHeadScrollProgressCallBack(new OverGridView.HeadScrollCallBack() {
				
				@Override
				public void onScrollProgress(float p) {
					// Progress outside 0..1 is ignored, and so is NaN, since it fails both
					// comparisons.
					if (!(p >= 0 && p <= 1)) {
						return;
					}
					// Example: p = 0.5 with maxTranslation 88px moves the header up 44px and the
					// edit region up 22px, and sets the header's alpha to 0.5.
					float y = -p * (float)maxTranslation;
					ViewHelper.setTranslationY(headerView, y);
					if (useAnimatorTranslation) {
						ViewHelper.setTranslationY(editTextRegion, y/2);
					} else {
						// Without translation support, a bottom padding equal to -y pushes the
						// content upward instead.
						editTextRegion.setPadding(basePaddingHorizontal, basePaddingTop, basePaddingHorizontal, (int)-y);
					}
					ViewHelper.setAlpha(headerView, p);
				}
			});
		} else {
			// move and fade the title area as the grid scrolls
			gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Works out the progress from where the first real row sits, since this grid
					// has no progress callback.
					int childCount = gridView.getChildCount();
					int range = scrollRange;
					int headerCount = SelectAppLayout.this.headerCount;
					if (childCount > headerCount) {
						View rowView = gridView.getChildAt(headerCount);
						if (rowView == null) {
							return;
						}
						// With headerCount cells per row, p2 is the number of rows scrolled past.
						// Example: firstVisibleItem 0 and the first real row's top at 155px with
						// scrollRange 310 give distance 155 and p = 0.5.
						int p2 = firstVisibleItem/headerCount;
						int top = rowView.getTop();
						float distance = rowView.getMeasuredHeight() * p2 + range - top;
						float p = distance/scrollRange;
						if (!(p >= 0 && p <= 1)) {
							return;
						}
						float y = -p*maxTranslation;
						ViewHelper.setTranslationY(headerView, y);
						if (useAnimatorTranslation) {
							ViewHelper.setTranslationY(editTextRegion, y/2);
						} else {
							editTextRegion.setPadding(basePaddingHorizontal, basePaddingTop, basePaddingHorizontal, (int)-y);
						}
						ViewHelper.setAlpha(headerView, p);
					}
				}
			});
		}
		
	}

	/**
	 * Taking focus clears the hint, marks editing, and posts ShowSearchBoxRunnable 50 ms later.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		if (v == editText && hasFocus) {
			editText.setHint("");
			editing = true;
			this.postDelayed(new ShowSearchBoxRunnable(this), 50);
		}
	}

	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		// Taps on spacer cells are ignored.
		if (position < headerCount) {
			return;
		}
		AppItem appItem = adapter.getItem(position - headerCount);
		// The tag is the ViewHolder that getView attached to every real row.
		ViewHolder holder = (ViewHolder) view.getTag();
		// A picked item shows the tint overlay and dims the app image to 0.4 alpha; unpicking
		// reverses both.
		if (appItem.selected) {
			selectedCount--;
			appItem.selected = false;
			holder.icon.setVisibility(GONE);
			ViewHelper.setAlpha(holder.checkMark, 1);
		} else {
			selectedCount++;
			appItem.selected = true;
			holder.icon.setVisibility(VISIBLE);
			ViewHelper.setAlpha(holder.checkMark, 0.4f);
		}
		if (selectAppCallBack != null) {
			selectAppCallBack.updateCount(selectedCount, totalCount);
			// The confirm button's enabled state is only handled for editable callbacks without a
			// pending item, and it needs at least one picked app to be enabled.
			if (selectAppCallBack.isEditable() 
					&& selectAppCallBack.getPendingItem() == null) {
				if (selectedCount >= 1) {
					if (footerGroup != null) {
						footerGroup.setEnabled(true);
						((TextView) footerGroup.getChildAt(0))
								.setTextColor(Color.WHITE);
					}
				} else {
					disableConfirm();
				}
			}
		}
	}

	public void setListTitle(int resId) {
		setListTitle(getResources().getString(resId));
	}

	/**
	 * Setting a callback calls onAttached at once. For an editable callback with no pending item,
	 * confirm starts disabled.
	 */
	public void setSelectAppCallBack(SelectAppCallBack selectAppCallBack) {
		this.selectAppCallBack = selectAppCallBack;
		if (this.selectAppCallBack != null) {
			this.selectAppCallBack.onAttached();
			if (this.selectAppCallBack.isEditable() 
					&& this.selectAppCallBack.getPendingItem() == null) {
				disableConfirm();
			}
		}
	}

	/**
	 * A null title, or one equal to the default title, leaves the field empty on API 11 and later
	 * so the hint shows; older versions put the hint text itself in the field.
	 */
	public void setTextTitle(CharSequence title) {
		if (title == null || defaultTitle.contentEquals(title)) {
			if (SdkVersion.isApi11OrLater()) {
				editText.setText("");
			} else {
				editText.setText(defaultHint);
			}

		} else {
			editText.setText(title);
		}
	}

	public void setListTitle(String title) {
		if (editText != null) {
			editText.setText(title);
		}
	}

	public void clearItems() {
		if (adapter != null) {
			adapter.clearItems();
		}
	}

	/**
	 * Also drops the callback, so later taps report counts to nobody.
	 */
	public void reset() {
		if (adapter != null) {
			adapter.clearItems();
		}
		removeAllViews();
		this.selectAppCallBack = null;
	}

	public void disableConfirm() {
		if (footerGroup != null) {
			footerGroup.setEnabled(false);
			((TextView) footerGroup.getChildAt(0)).setTextColor(Color.GRAY);
		}
	}

	/**
	 * Ends editing: hides the keyboard, restores the hint and plain look, and stores the text as
	 * pendingTitle, using defaultTitle when the text is empty. Focus moves to the layout itself so
	 * the next tap on the field fires onFocusChange again.
	 */
	public void collapseEditText() {
		inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
		editText.setHint(defaultHint);
		editText.setBackgroundDrawable(null);
		actionButton.setVisibility(INVISIBLE);
		int padding = SystemUtils.dpToPx(10);
		editText.setPadding(padding, 0, padding, 0);
		editText.setCursorVisible(false);
		Editable text = editText.getText();
		if (!TextUtils.isEmpty(text)) {
			pendingTitle = text;
		} else {
			pendingTitle = defaultTitle;
		}
		requestFocus();
		// Moves the cursor to the start of the text, which clears the select-all left by focusing.
		Selection.setSelection(editText.getText(), 0, 0);
		editing = false;
	}

	public boolean isEditing() {
		return editing;
	}

	/**
	 * selectedItem holds either AppInfo entries, which are cloned as they are, or ShortcutInfo
	 * entries; only the first element is checked, so every element must share its type. Each
	 * shortcut is matched by component name, and the match is removed from appInfos so that app
	 * appears only once, as picked.
	 */
	public void setAppList(ArrayList<? extends ItemInfo> selectedItem,
			ArrayList<AppInfo> appInfos, boolean isFullUpdate) {
		if (adapter == null) {
			adapter = new AppAdapter();
			gridView.setAdapter(adapter);
		}
		ArrayList<AppInfo> list = null;
		if (selectedItem != null && selectedItem.size() > 0) {
			list = new ArrayList<AppInfo>(selectedItem.size());
			if (selectedItem.get(0) instanceof AppInfo) {
				list = (ArrayList<AppInfo>) selectedItem.clone();
			} else {
				for (ItemInfo item : selectedItem) {
					boolean find = false;
					ShortcutInfo shortcutInfo = (ShortcutInfo) item;
					if (shortcutInfo.intent != null
							&& shortcutInfo.intent.getComponent() != null) {
						Iterator<AppInfo> iterator = appInfos.iterator();
						while (iterator.hasNext()) {
							AppInfo appInfo = iterator.next();
							if (appInfo.componentName
									.equals(shortcutInfo.intent
											.getComponent())) {
								list.add(appInfo);
								iterator.remove();
								find = true;
								break;
							}
						}
					}
					// A shortcut with no matching app is wrapped in an AppInfo flagged
					// fromShortcut, so getView takes its icon and title from the shortcut.
					if (!find) {
						AppInfo appInfo = new AppInfo();
						appInfo.shortcutInfo = shortcutInfo;
						appInfo.fromShortcut = true;
						list.add(appInfo);
					}
				}
			}
		}
		// A null list means nothing is picked beforehand.
		adapter.setItems(list, appInfos, isFullUpdate);
		if (selectAppCallBack != null) {
			selectAppCallBack.updateCount(selectedCount, totalCount);
		}
	}

	/**
	 * Positions 0 to headerCount-1 are spacers; the items follow, picked first, in the order
	 * setItems added them.
	 */
	private class AppAdapter extends BaseAdapter {

		private ArrayList<AppItem> items = new ArrayList<AppItem>();

		public int getCount() {
			// The spacers are counted even when there are no items.
			return items.size()+headerCount;
		}

		public AppItem getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View row, ViewGroup parent) {
			// With no items, every position gets a bare, unsized View.
			if (items.isEmpty()) {
				return new View(context);
			} else if (position < headerCount){
				View emptyView = new View(context);
				emptyView.setLayoutParams(placeholderParams);
				return emptyView;
			}
			ViewHolder holder;
			// A recycled spacer has no tag, so a real row is inflated in its place.
			if (row == null || row.getTag() == null) {
				row = inflater.inflate(R.layout.app_select_item, null, false);
				ImageView image = (ImageView) row.findViewById(R.id.app_image);
				TextView label = (TextView) row.findViewById(R.id.app_label);
				ImageView imageView = (ImageView) row
						.findViewById(R.id.app_select_tint);
				holder = new ViewHolder(image, label, imageView);
				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
			}
			AppItem item = items.get(position-headerCount);
			holder.icon.setVisibility(item.selected ? VISIBLE : GONE);
			if(item.selected) {
				ViewHelper.setAlpha(holder.checkMark, 0.4f);
			} else {
				ViewHelper.setAlpha(holder.checkMark, 1);
			}
			Bitmap bitmap;
			CharSequence title;
			if (item.callBack.fromShortcut) {
				bitmap = item.callBack.shortcutInfo.loadIcon(iconCache);
				title = item.callBack.shortcutInfo.title;
			} else {
				bitmap = item.callBack.iconBitmap;
				title = item.callBack.title;
			}
			holder.checkMark.setImageDrawable(new BitmapHolderDrawable(bitmap));
			holder.label.setText(title);
			return row;
		}

		/**
		 * Rebuilds the list and both counters from scratch. Example: 2 picked and 5 other apps
		 * give selectedCount 2, totalCount 7 and getCount 7 + headerCount.
		 */
		public void setItems(ArrayList<AppInfo> selectedApps,
				ArrayList<AppInfo> appList, boolean isFullUpdate) {
			items.clear();
			selectedCount = 0;
			totalCount = 0;
			int appListSize = 0;
			if (selectedApps != null) {
				appListSize = selectedApps.size();
				int count = 0;
				while (count < appListSize) {
					items.add(new AppItem(selectedApps.get(count), true));
					count++;
				}
				selectedCount += appListSize;
				totalCount += appListSize;
			}
			if (appList != null) {
				int size = appList.size();
				int count = 0;
				while (count < size) {
					items.add(new AppItem(appList.get(count), false));
					count++;
				}
				totalCount += size;
			}
			// A full update invalidates the grid; otherwise it only refreshes the existing rows.
			if (isFullUpdate) {
				notifyDataSetInvalidated();
			} else {
				notifyDataSetChanged();
			}
		}

		public void clearItems() {
			items.clear();
		}

		/**
		 * Returns the picked apps in adapter order, including shortcut-wrapped entries.
		 */
		public ArrayList<AppInfo> getSelectedApps() {
			ArrayList<AppInfo> results = new ArrayList<AppInfo>();
			for (int i = 0, size = items.size(); i < size; ++i) {
				AppItem item = items.get(i);
				if (item.selected) {
					results.add(item.callBack);
				}
			}
			return results;
		}
	}

	/**
	 * Pairs an app with the picked flag that onItemClick toggles and getView draws.
	 */
	private class AppItem {
		public boolean selected = false;
		public AppInfo callBack;

		public AppItem(AppInfo itemInfo, boolean select) {
			this.selected = select;
			this.callBack = itemInfo;
		}
	}

	/**
	 * icon is the tint overlay shown on picked rows; checkMark shows the app's own image.
	 */
	private class ViewHolder {

		public TextView label;
		public ImageView icon;
		public ImageView checkMark;

		public ViewHolder(ImageView icon, TextView label,
				ImageView circleImageView) {
			super();
			this.icon = icon;
			this.label = label;
			this.checkMark = circleImageView;
		}
	}

	/**
	 * Returns at once if already shown; otherwise blocks launcher interaction and starts the
	 * slide-in animation.
	 */
	public void show() {
		if(showing) {
			return;
		}
		showing = true;
		launcher.setInteractionEnabled(false);
		startAnimation(showAnimation);
	}

	/**
	 * closing stops a second animated hide from starting while one is running. The animated path
	 * calls onHide and gives interaction back when the animation starts, and tears down when it
	 * ends; the other path does all of this at once.
	 */
	public void hide(final boolean animation) {
		if(closing) {
			return;
		}
		if(animation) {
			closing = true;
			hideAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation anim) {
					if (selectAppCallBack != null) {
						selectAppCallBack.onHide(animation);
					}
					launcher.setInteractionEnabled(true);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// The animation is cleared before the view is removed from its parent.
					clearAnimation();
					closing = false;
					reset();
					removeAllViews();
					launcher.getRootLayout().removeView(SelectAppLayout.this);
				}
			});
			startAnimation(hideAnimation);
		} else {
			if (selectAppCallBack != null) {
				selectAppCallBack.onHide(animation);
			}
			reset();
			removeAllViews();
			launcher.getRootLayout().removeView(SelectAppLayout.this);
			launcher.setInteractionEnabled(true);
		}
	}

	/**
	 * Callback that ignores every event. It reports editable with no pending item, so confirm
	 * starts disabled until something is picked.
	 */
	public static class EmptySelectAppCallBack implements SelectAppCallBack {

		public void updateCount(int currentCount, int totalCount) {
		}

		public void onConfirm(ArrayList<AppInfo> selectApps, CharSequence title) {
		}

		public void onCancel() {
		}

		public BaseItemInfo getPendingItem() {
			return null;
		}

		public void onAttached() {
		}

		public void onHide(boolean animation) {
		}

		public CharSequence getTitle() {
			return null;
		}

		public boolean isEditable() {
			return true;
		}

		public ArrayList<? extends ItemInfo> getItems() {
			return null;
		}

		public boolean isBusy() {
			return false;
		}
	}

	/**
	 * onAttached runs when the callback is set, updateCount after each toggle and list load,
	 * isBusy before confirm, and onHide when the panel hides.
	 */
	public interface SelectAppCallBack {

		BaseItemInfo getPendingItem();

		void onAttached();

		void onHide(boolean animation);

		CharSequence getTitle();

		boolean isEditable();

		ArrayList<? extends ItemInfo> getItems();

		void updateCount(int currentCount, int totalCount);

		void onConfirm(ArrayList<AppInfo> selectApps, CharSequence newTitle);

		void onCancel();
		
		boolean isBusy();
	}
}
