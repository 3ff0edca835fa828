package com.ixtenix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenix.android.async.ProductListTask;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * City choice: lists the cities of the stored CITY_LIST, saves the chosen one as SELECTED_CITY and
 * returns RESULT_OK to the screen that asked, echoing its PRODUCT_TYPE and SUB_CATEGORY. With
 * items in the cart, a dialog asks first, because changing the city empties the cart.
 */
public class CityList extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	List<String> cityNames = new ArrayList<String>();

	final void saveCity(String city) {
		IxteNixUtils.savePreference(this, "SELECTED_CITY", city);
		Splash.pendingQuery = city;
	}

	final void reloadData() {
		new ProductListTask(this, true, new CityListResultCallback(this)).execute(new Void[0]);
	}

	final void closeScreen() {
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_iv) {
			closeScreen();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CityListDialogClickListener chooseCity = new CityListDialogClickListener(this, position);
		if (Splash.retryCount > 0 || Splash.items.size() > 0) {
			new AlertDialog.Builder(this).setMessage(R.string.change_city_confirm)
					.setPositiveButton(R.string.ok, chooseCity).setNegativeButton(R.string.cancel, null).show();
		} else {
			chooseCity.onClick(null, 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.city_list);

		((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
		((TextView) findViewById(R.id.title_tv)).setText(R.string.select_city);

		try {
			JSONArray cities = new JSONArray(PreferenceManager.getDefaultSharedPreferences(this).getString("CITY_LIST", "[]"));
			for (int i = 0; i < cities.length(); i++) {
				cityNames.add(cities.getString(i));
			}
		} catch (Exception e) {
			Log.e("COG", "Exception during parse city list at: " + e.getMessage());
		}

		ListView cityLv = (ListView) findViewById(R.id.city_lv);
		cityLv.setAdapter(new ArrayAdapter<String>(this, R.layout.city_spinner_dropdown_item, R.id.name_tv, cityNames));
		cityLv.setOnItemClickListener(this);
	}
}
