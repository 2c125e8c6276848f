/*
 * Shows a single-choice list of countries and saves the one the user taps. The base hooks inflate
 * the list into the tab container, and initData then calls loadCountries. loadCountries uses the
 * request manager's cached list, or requests the list with this activity as listener when there is
 * none. onResponse parses the JSON array with Gson, fills the adapter, checks the saved country's
 * row and stores the list back in the manager. onErrorResponse shows the error panel, whose
 * refresh button calls loadCountries again.
 */
package com.zenlanor.elegant.theme;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.model.CountryModel;
import com.zenlanor.elegant.theme.adapter.CountryAdapter;
import com.zenlanor.elegant.util.AppUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class CountrySettingActivity extends BaseActivity implements AdapterView.OnItemClickListener, Response.Listener, Response.ErrorListener {
	protected LinearLayout loadMoreLayout;
	private RelativeLayout errorLayout;
	private CountryAdapter countryAdapter;
	private ListView countryList;
	private CountryModel selectedCountry = null;

	private void loadCountries() {
		loadMoreLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		List<CountryModel> countries = WallpaperRequestManager.getInstance().getCountryModels();
		selectedCountry = WallpaperRequestManager.getInstance().getCountryModel(getApplicationContext());
		// Without a saved country the method returns before filling or fetching, and the loading
		// indicator stays visible.
		if (selectedCountry == null) {
			return;
		}
		if (countries != null) {
			countryAdapter.setItems(countries);
			// indexOf relies on CountryModel equality; if the saved country is not in the list,
			// the first row is checked instead.
			int pos = countries.indexOf(selectedCountry);
			if (pos >= 0) {
				countryList.setItemChecked(pos, true);
			} else {
				countryList.setItemChecked(0, true);
			}
			loadMoreLayout.setVisibility(View.GONE);
			return;
		}
		// With no cached list, the countries are fetched. This activity is passed as both
		// callbacks, so the result lands in onResponse or onErrorResponse.
		this.loadTask = WallpaperRequestManager.getInstance().requestCountryList(
				getApplicationContext(), this, this, true);
	}

	@Override
	public void onClick(View view) {
		// super closes the screen for the back arrow; the refresh button inside the error panel
		// reloads the list.
		super.onClick(view);
		if (view.getId() == R.id.refresh) {
			loadCountries();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (countryAdapter == null) {
			return;
		}
		CountryModel country = countryAdapter.getCountry(position);
		AppUtils.saveCountryInfo(this, country);
		// The chosen country is already persisted when the fixed result code is returned to the
		// caller.
		setResult(1110);
		finish();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(Object response) {
		JSONObject json = (JSONObject) response;
		if (loadMoreLayout != null) {
			loadMoreLayout.setVisibility(View.GONE);
		}
		if (errorLayout != null) {
			errorLayout.setVisibility(View.GONE);
		}
		// If the data object or the countryList array is missing, the callback ends after both
		// panels have been hidden.
		JSONObject dataObject = json.optJSONObject("data");
		if (dataObject == null) {
			return;
		}
		JSONArray countryListObject = dataObject.optJSONArray("countryList");
		if (countryListObject == null) {
			return;
		}
		try {
			// Gson turns the array text into a list using the type from
			// CountrySettingListCallback; malformed JSON is caught below and only logged.
			List<CountryModel> countries = (List<CountryModel>) WallpaperRequestManager.getInstance()
					.getPendingRequests().fromJson(countryListObject.toString(), new CountrySettingListCallback(this).getType());
			if (countries != null && !countries.isEmpty()) {
				if (countryAdapter != null) {
					countryAdapter.setItems(countries);
					// selectedCountry was set by loadCountries before the request, so the same
					// rule applies: its row is checked if present, otherwise row 0.
					int pos = countries.indexOf(selectedCountry);
					if (pos >= 0) {
						countryList.setItemChecked(pos, true);
					} else {
						countryList.setItemChecked(0, true);
					}
				}
				// Only a non-empty list is stored, so an empty reply leaves the next loadCountries
				// call fetching again.
				WallpaperRequestManager.getInstance().setCountryModels(this, countries);
			}
		} catch (com.google.gson.JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initTabContent() {
		super.initTabContent();
		// The country layout is inflated into tabContent, so super must run first to set that
		// field; the lookups below then find views inside it.
		View.inflate(CountrySettingActivity.this, R.layout.activity_country_setting, tabContent);
		loadMoreLayout = ((LinearLayout) findViewById(R.id.top_loadMore));
		errorLayout = ((RelativeLayout) findViewById(R.id.network_error_layout));
		countryList = ((ListView) findViewById(R.id.country_list));
		countryAdapter = new CountryAdapter(CountrySettingActivity.this);
		countryList.setAdapter(this.countryAdapter);
		// Mode 1 is ListView's single-choice mode, so setItemChecked keeps exactly one row
		// checked.
		countryList.setChoiceMode(1);
		countryList.setOnItemClickListener(this);
		findViewById(R.id.refresh).setOnClickListener(this);
	}

	@Override
	public void initViews() {
		super.initViews();
		titleText.setText(R.string.select_country);
	}

	@Override
	public void initData() {
		loadCountries();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		System.out.println("Country Josn volley error:" + error);
		if (loadMoreLayout != null) {
			loadMoreLayout.setVisibility(View.GONE);
		}
		if (errorLayout != null) {
			errorLayout.setVisibility(View.VISIBLE);
		}
	}
}
