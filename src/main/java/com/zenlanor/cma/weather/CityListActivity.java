/*
 * Lets the user search for a city by typing, choose one of the results, or ask for a
 * location-based lookup instead. Text changes go to a SearchTextWatcher, and startSearchTimer
 * schedules a CitySearchAction after delay milliseconds. Results come back as a broadcast that
 * CityResultReceiver turns into cityData (raw maps) and cityItems (rows shown by CityAdapter).
 * Both lists are filled in the same order, so a clicked position indexes both. Picking a row
 * stores that city's key in PreferencesManager, starts NewWeatherService and closes the screen.
 */
package com.zenlanor.cma.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ad.mobo.base.BaseUtil;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.CmaActivity;
import com.zenlanor.cma.clauncher.WallpaperBlurHelper;
import com.zenlanor.cma.weather.newWeather.NewWeatherService;
import com.zenlanor.cma.clauncher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class CityListActivity extends CmaActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	static final String TAG = CityListActivity.class.getSimpleName();

	EditText searchEditText;
	ProgressBar progressBar;
	ImageView clearButton;
	ListView listView;
	
	private TextView cancelButton;
	/**
	 * Set once the locate button starts WeatherService, so that onDestroy leaves that service
	 * running.
	 */
	private boolean locateStarted;

	CityAdapter adapter;
	Timer timer;
	CityResultReceiver cityReceiver;
	/**
	 * Raw search results as maps read by the keys key, name, country and province; row positions
	 * index into it, so it must stay in the same order as cityItems.
	 */
	ArrayList<HashMap<String, String>> cityData;
	/**
	 * Rows the adapter displays: either one per city or a single not-found placeholder.
	 */
	List<CityItem> cityItems;
	ArrayList<String> cityNames;
	private Handler handler;
	
	int delay = 1000; // delay for 1 sec.
	
	// Schedules a city search to run after the typing delay.
	static Timer startSearchTimer(CityListActivity activity) {
		Timer timer = new Timer();
		CitySearchAction searchAction = new CitySearchAction(activity);
		// The returned timer lets the caller cancel the search before it fires, as the clear
		// button does.
		timer.schedule(new SearchTimerTask(activity, searchAction), activity.delay);
		return timer;
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered while the window is attached and unregistered in onDetachedFromWindow, which
		// ties result delivery to the screen being shown.
		cityReceiver = new CityResultReceiver();
		CityListActivity.this.registerReceiver(cityReceiver, cityReceiver.filter);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_search_clear:
			searchEditText.setText("");
			cityItems.clear();

			progressBar.setVisibility(View.INVISIBLE);
			// Cancelling the timer drops a search scheduled from earlier text, so it does not run
			// after the field is cleared.
			if (timer != null)
				timer.cancel();
			adapter.notifyDataSetChanged();
			break;
		
		case R.id.left_button:
			finish();
			break;
			
		case R.id.btn_cancel:
			finish();
			break;
			
		case R.id.btn_locate:
			// finish only marks the activity to close, so the broadcast and service start below
			// still run.
			finish();
			Intent intent = new Intent();
			intent.setAction("com.zenlanor.cma.weather.locating");
			CityListActivity.this.sendBroadcast(intent); 
			
			// Set before starting WeatherService so that onDestroy, which follows the finish call
			// above, does not stop the service this request just started.
			locateStarted = true;
			LocateRequestInfo locateRequestInfo = new LocateRequestInfo();
			intent = new Intent(CityListActivity.this, WeatherService.class);
			intent.putExtra("info", locateRequestInfo);
			CityListActivity.this.startService(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * One displayed row: the city name, and the country and province joined by a hyphen.
	 */
	private static class CityItem {
		public String name;
		public String location;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SystemUtils.setImmersiveWindow(this);
		
		try {
			setContentView(R.layout.ad_mobo_activity_city_list);
		} catch (Error err) {
			finish();
		}

		cityItems = new ArrayList<CityItem>();
		adapter = new CityAdapter();

		View view = findViewById(R.id.root);
		view.setBackgroundDrawable(WallpaperBlurHelper.getWallpaperDrawable(this));

		handler = new Handler();
		progressBar = (ProgressBar) findViewById(R.id.progress_search);

		searchEditText = (EditText) findViewById(R.id.et_search_city);
		clearButton = (ImageView) findViewById(R.id.iv_search_clear);
		clearButton.setVisibility(View.INVISIBLE);

		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		
		cancelButton = (TextView) findViewById(R.id.left_button);
		cancelButton.setOnClickListener(CityListActivity.this);

		clearButton.setOnClickListener(this);
		findViewById(R.id.btn_locate).setOnClickListener(this);

		listView.setAdapter(adapter);

		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
	}

	/**
	 * getItem and getItemId return placeholders; selection works only from the row position passed
	 * to onItemClick.
	 */
	private class CityAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return cityItems.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {

			CityItem cityItem = cityItems.get(pos);
			// A recycled row view is reused, and only a missing one is inflated.
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(CityListActivity.this);
				view = inflater.inflate(R.layout.ad_mobo_city_listview, null);
			}
			TextView textViewName = (TextView) BaseUtil.findCachedView(view, R.id.tv_city_name);
			textViewName.setText(cityItem.name);
			TextView textViewLocation = (TextView) BaseUtil.findCachedView(view, R.id.tv_city_location);
			textViewLocation.setText(cityItem.location);

			return view;
		}
	}
	
	@Override
	protected void onDestroy() {
		// WeatherService is stopped when this screen is destroyed, unless it was started by
		// the locate button.
		Intent intent = new Intent(this, WeatherService.class);
		if (!locateStarted)
			this.stopService(intent);			
		super.onDestroy();
	}

	@Override
	public void onDetachedFromWindow() {
		if (cityReceiver != null) {
			CityListActivity.this.unregisterReceiver(cityReceiver);
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long postID) {
		 // pos indexes cityData because cities2String adds one row per map in the same order. The
		 // not-found placeholder has no entry, which is why the receiver removes this listener
		 // while it is shown.
		 String key = cityData.get(pos).get("key");
		 PreferencesManager.getInstance().setKey(key);
		 Intent intent = new Intent(this, NewWeatherService.class);
			intent.putExtra("key_update_weather_right_now", 1);
			startService(intent);
		 this.finish();
	}
	private class CityResultReceiver extends BroadcastReceiver {
		IntentFilter filter;

		public CityResultReceiver() {
			super();
			filter = new IntentFilter();
			filter.addAction("com.zenlanor.cma.weather.auto.complete.citys");
		}

		@Override
		public void onReceive(Context context, final Intent intent) {
			// The update runs through the handler created in onCreate, so the views are changed on
			// that handler's thread.
			handler.post(new Runnable(){
				public void run() {
			            
			            outerActivity().listView.setVisibility(View.VISIBLE);
						CityListInfo info = (CityListInfo) intent.getSerializableExtra("info");

						outerActivity().progressBar.setVisibility(View.INVISIBLE);

						outerActivity().cityData = info.cities;
						// Cleared first because cities2String appends to cityItems rather than
						// replacing it; without this, new rows would pile up after the old ones.
						outerActivity().cityItems.clear();
						outerActivity().cityNames = outerActivity().cities2String(info.cities);

						// A null or empty city list yields null, so a single placeholder row is
						// shown with clicks disabled.
						if (outerActivity().cityNames == null) {
							CityItem cityItem = new CityItem();
							cityItem.name = outerActivity().getString(R.string.city_list_not_found);
							cityItem.location = outerActivity().getString(R.string.city_list_not_found_summary);
							outerActivity().cityItems.add(cityItem);
							outerActivity().adapter.notifyDataSetChanged();
							outerActivity().listView.setOnItemClickListener(null);
						} else {
							outerActivity().adapter.notifyDataSetChanged();
							// Clicks are set again here because an earlier empty result may have
							// removed the listener.
							outerActivity().listView.setOnItemClickListener(CityListActivity.this);
						}
						
				}
			});

		}
		final CityListActivity outerActivity(){
			return CityListActivity.this;
		}
	}

	// Fills the list items from the cities and returns their combined names, or null if there are none.
	private ArrayList<String> cities2String(ArrayList<HashMap<String, String>> cities) {
		ArrayList<String> cityName = null;

		if (cities != null) {
			if (cities.size() != 0) {
				cityName = new ArrayList<String>();
				
				for (int i = 0, size = cities.size(); i < size; i++) {
					CityItem cityItem = new CityItem();
					StringBuffer name = new StringBuffer("");
					name.append(new String(cities.get(i).get("name")));
					cityItem.name = name.toString();
					StringBuffer location = new StringBuffer("");
					location.append(cities.get(i).get("country"));
					location.append("-" + cities.get(i).get("province"));
					cityItem.location = location.toString();					
					// For name A, country B and province C, the row shows A over B-C, and the
					// string added here is AB-C. Appending to name does not change cityItem.name,
					// which toString copied earlier.
					cityName.add(name.append(location).toString());
					cityItems.add(cityItem);
				}
			}
		}

		return cityName;
	}

}
