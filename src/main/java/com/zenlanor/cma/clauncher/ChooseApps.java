/*
 * Multi-select app picker view. At construction it wraps a snapshot of the launcher's full app
 * list in unselected SelectableApp entries. Each change to the search text runs a background
 * FilterAppsTask over those entries, and its sorted result replaces the adapter's list. Tapping a
 * row flips the shared entry's selected flag, so choices survive refiltering, and a running
 * counter switches the confirm icon between its on and off images. Tapping confirm hides the
 * keyboard and hands every selected app to the SelectCallback, or reports an empty selection;
 * views are found in onFinishInflate, so the layout must supply those ids.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** 
* 类说明 多选应用
*/

public class ChooseApps extends FrameLayout implements View.OnClickListener,TextWatcher{
	
	private int mode = 2;
	
	
	/**
	 * Number of entries currently selected, kept in step with row taps so the confirm icon changes
	 * image only on the transitions between zero and one.
	 */
	private int selectedCount = 0;
	private ImageView confirmIcon;
	private ListView listView ;
	private AppListAdapter adapter;
	/**
	 * Master list of every app in launcher order; filtering and getSelectResult read from it, and
	 * its SelectableApp objects are the same ones the adapter shows.
	 */
	private ArrayList<SelectableApp> items = new ArrayList<SelectableApp>();
	private SelectCallback selectCallback;
	private EditText searchInput;
	private ProgressBar progressBar;
	private String searchText;
	/**
	 * Latest filter task, kept so the next edit can cancel it.
	 */
	private FilterAppsTask filterTask;
	public ChooseApps(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		adapter = new AppListAdapter(this.getContext());
		// The launcher's list is cloned (a shallow copy) so later changes to it don't alter this
		// snapshot; the AppInfo objects themselves are shared.
		@SuppressWarnings("unchecked")
		ArrayList<AppInfo> allApps = (ArrayList<AppInfo>) ((LauncherApplication)this.getContext().getApplicationContext()).model.allAppsList.data.clone();
		items.clear();
		if(allApps !=null){
			final int count = allApps.size();
			for (int i = 0; i < count; i++) {
				final AppInfo info = allApps.get(i);
				SelectableApp app = new SelectableApp(info, false);
				items.add(app);
			}
		}
	}



	/**
	 * Each edit cancels the previous filter and starts a new one with the full text; a cancelled
	 * task gets onCancelled instead of onPostExecute, so only the newest search reaches the list.
	 */
	@Override
	public void afterTextChanged(Editable editable) {
		searchText = editable.toString();
		if(this.filterTask!=null)
		{
			this.filterTask.cancel(true);
		}
		this.filterTask = new FilterAppsTask(searchText);
		this.filterTask.execute();
		
	}



	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
		
	}



	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		
	}
	/**
	 * 获取选择的结果数据
	 */
	public ArrayList<AppInfo> getSelectResult(){
		// Walks the master list, not the filtered one, so a selected app is returned even if the
		// current search hides it, in launcher order rather than display order.
		ArrayList<AppInfo> result = new ArrayList<AppInfo>();
		for(int i=0,length = items.size();i<length;i++){
			SelectableApp selectable=items.get(i);
			if(selectable.selected)
			 result.add(selectable.app);
		}
		return result;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_confirm_icon:
			Context context = getContext();
			// Hiding the keyboard is best effort; any failure is swallowed so the selection is
			// still delivered.
			try {
				final InputMethodManager inputManager = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
			} catch (Exception e) {
			}
			if(selectCallback!=null){
				ArrayList<AppInfo> result = getSelectResult();
				// An empty selection goes to onSelectionCleared instead of onSelected with an
				// empty list.
				if(result.size()==0){
					selectCallback.onSelectionCleared();
				}else{
					selectCallback.onSelected(result);
				}
			}
			break;

		default:
			break;
		}
		
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		confirmIcon = (ImageView)findViewById(R.id.add_confirm_icon);
		listView = (ListView)findViewById(R.id.add_apps_listView);
		searchInput = (EditText)findViewById(R.id.search_input);
		searchInput.addTextChangedListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This entry is the same object as in the master list, so toggling it here also
				// changes what getSelectResult returns.
				SelectableApp app = adapter.getSelectableApp(position);
				ViewHolder holder = (ViewHolder)view.getTag();
				app.selected = !app.selected;
				holder.checkMark.setSelected(app.selected);
				// Example: selecting the first app moves the count from 0 to 1 and turns the icon
				// on; deselecting the last one moves it from 1 to 0 and turns it off.
				if(app.selected){
					if(selectedCount==0)
						confirmIcon.setImageResource(R.drawable.btn_confirm_on);
					selectedCount++;
				}else{
					if(selectedCount==1)
						confirmIcon.setImageResource(R.drawable.btn_confirm_off);
					selectedCount--;
				}
				
				
			}
		});

	    listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		confirmIcon.setOnClickListener(this);
		progressBar = (ProgressBar)findViewById(R.id.progress_circle);
		// The list is filled once with every app, as for an empty search.
		afterTextChanged(searchInput.getText());
	}
	
	/**
	 * Consumes every touch that reaches this view so it does not fall through to whatever lies
	 * behind the picker.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		return true;
	}
	public void setChoseApplicationCallback(SelectCallback callback){
		selectCallback=callback;
		
		
	}
	
	/**
	 * Sorts the given list in place before handing it to the adapter; a null list clears the rows.
	 */
	public void setItems(ArrayList<SelectableApp> items){
		if(items != null && items.size() > 0){
			Collections.sort(items, appComparator);
		}
		
		adapter.setItems(items);
	}
	
	/**
	 * Orders by title through LauncherModel.compareTitles, treating a null title as an empty
	 * string, and breaks ties by component name so equal titles still get a fixed order.
	 */
	private final Comparator<SelectableApp> appComparator = new Comparator<SelectableApp>() {
		public final int compare(SelectableApp a, SelectableApp b) {
            int result = 0;
        	String a1 = a.app.title == null ? "" : a.app.title.toString();
			String b1 = b.app.title == null ? "" : b.app.title.toString();
            result = LauncherModel.compareTitles(a1, b1);
            if (result == 0) {
                result = a.app.componentName.compareTo(b.app.componentName);
            }
            return result;
        }
    };
	
	
	private class AppListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * The adapter keeps its own copy of the displayed entries, so later changes to the list
		 * passed to setItems don't affect the rows.
		 */
		private ArrayList<SelectableApp> items = new ArrayList<SelectableApp>();
		public AppListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			
			return items.size();
		}
		
		public SelectableApp getSelectableApp(int pos){
			return items.get(pos);
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			// With nothing to show, the recycled view is returned as is, which may be null.
			if (items.isEmpty())
				return contentView;
			
			ViewHolder viewHolder;
			// A row is inflated only when none is recycled, and its children are cached in a
			// ViewHolder tag; recycled rows reuse that holder, so every field is rebound below.
			if (contentView == null) {
				contentView = inflater.inflate(R.layout.choose_apps_item, null,
						false);
				ImageView iconImgView = (ImageView) contentView
						.findViewById(R.id.add_app_item_icon);
				TextView titleTextView = (TextView) contentView
						.findViewById(R.id.add_app_item_title);
				ImageView checkMark = (ImageView) contentView
						.findViewById(R.id.add_app_checkbox);
				viewHolder = new ViewHolder(iconImgView, titleTextView,checkMark);
				contentView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) contentView.getTag();
			}
			SelectableApp selectableApp = items.get(position);
			viewHolder.icon.setImageDrawable(new BitmapHolderDrawable(selectableApp.app.iconBitmap));
			viewHolder.label.setText(selectableApp.app.title);
			// The checkmark is rebound from the entry each time, so a recycled row never keeps the
			// previous app's selection.
			viewHolder.checkMark.setSelected(selectableApp.selected);
			return contentView;
		}



		public void setItems(ArrayList<SelectableApp> newItems) {
			items.clear();
			if(newItems!=null)
			items.addAll(newItems);
			notifyDataSetInvalidated();
		}

	}
	
	private class ViewHolder {
		public ImageView icon;
		public TextView label;
		public ImageView checkMark;

		public ViewHolder(ImageView icon, TextView label,ImageView checkMark) {
			this.icon = icon;
			this.label = label;
			this.checkMark = checkMark;
		}
	}
	
	/**
	 * 是否已被选中
	 */
	private class SelectableApp {
		public boolean selected = false;
		public AppInfo app;

		public SelectableApp(AppInfo app, boolean selected) {
			this.selected = selected;
			this.app = app;
		}
	}
	
	
	/**
	 * 选择应用回调接口
	 * 
	 */
	public interface SelectCallback {
		public void onSelected(ArrayList<AppInfo> selectApps);
		public void onSelectionCleared();
		
	}
	
	 /**
	  * Filters the master list off the UI thread; onPreExecute shows the spinner and onPostExecute
	  * hides it after installing the result.
	  */
	 private class FilterAppsTask extends AsyncTask<String, Void, ArrayList<SelectableApp>> {
	        private final String query;

	        public FilterAppsTask(String query) {
	            this.query = query;
	        }

	        @Override
			protected void onPreExecute() {
	            progressBar.setVisibility(VISIBLE);
	        }

	        @Override
			protected ArrayList<SelectableApp> doInBackground(String... params) {
	            final ArrayList<SelectableApp> drawerItems = new ArrayList<SelectableApp>();
	            final int N = items.size();
	            // Checking isCancelled on each step lets a superseded search stop early.
	            for (int i = 0; i < N && !isCancelled(); i++) {
	                final SelectableApp application = items.get(i);
	                // Hidden apps are left out of every result, even for an empty query.
	                if(application.app.hidden) continue;
	                // An empty query keeps every visible app; otherwise the title must contain the
	                // query ignoring case, e.g. "ma" matches "Maps" and "Email".
	                if (TextUtils.isEmpty(query)) {
	                    drawerItems.add(application);
	                } else if (application.app.title.toString().toLowerCase().contains(query.toLowerCase())) {
	                    drawerItems.add(application);
	                }
	            }

	            return drawerItems;
	        }

	        /**
	         * Left empty so a cancelled search neither changes the list nor hides the spinner,
	         * which the replacing task shows again.
	         */
	        @Override
			protected void onCancelled(ArrayList<SelectableApp> drawerItems) {
	        }

	        @Override
			protected void onPostExecute(ArrayList<SelectableApp> apps) {
	        	ChooseApps.this.setItems(apps);
	        	progressBar.setVisibility(View.INVISIBLE);
	        }
	    }
	
}
