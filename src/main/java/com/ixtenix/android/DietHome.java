/*
 * Builds the diet package list from a JSON array cached in default shared preferences under
 * "DIET_PACK". onCreate walks each health pack down through its sub-packs, durations and sessions
 * into HealthPack, SubPack, Duration and Session objects. It then flattens the sub-packs into one
 * list that SubPackAdapter shows in the ListView, with a parallel list of parent pack ids. The
 * dietitian-home image can be tapped once per screen visit, recorded in the static dietHomeClicked
 * flag, and each open reports a screen view to Google Analytics and Mixpanel.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenix.android.adapter.SubPackAdapter;
import com.ixtenix.android.constant.Duration;
import com.ixtenix.android.constant.HealthPack;
import com.ixtenix.android.constant.Session;
import com.ixtenix.android.constant.SubPack;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the stored diet packages as a list. The dietitian-home image becomes clickable only when
 * IxteNixUtils.hasFreeDiet reports a free diet.
 */
public class DietHome extends Activity implements View.OnClickListener {

	/**
	 * Static, so it is shared across instances and readable from other classes; onCreate resets it
	 * to false and a tap on the dietitian-home image sets it to true.
	 */
	public static boolean dietHomeClicked = false;
	/**
	 * Stays null when no free diet exists; this activity only receives diet_home_iv clicks after
	 * onCreate registers itself as that image's listener, so onClick never reaches it while null.
	 */
	private ImageView dietHomeIv;

	/**
	 * finish followed by overridePendingTransition(0, 0) closes the screen with no exit animation;
	 * both the back image and the system back button go through here.
	 */
	private void closeScreen() {
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		closeScreen();
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back_iv) {
			closeScreen();
		} else if (view.getId() == R.id.diet_home_iv) {
			// One use per visit: the listener is removed so later taps do nothing, and the image
			// switches from the dietitian_home_2 drawable to dietitian_home_3.
			dietHomeClicked = true;
			dietHomeIv.setOnClickListener(null);
			dietHomeIv.setImageDrawable(getResources().getDrawable(
					R.drawable.dietitian_home_3));
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.diet_home);

		((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
		((TextView) findViewById(R.id.title_tv)).setText(R.string.diet_title);
		ListView packagesLv = (ListView) findViewById(R.id.package_lv);

		// Reset on every onCreate so a tap from an earlier visit does not carry over into this
		// one.
		dietHomeClicked = false;
		if (IxteNixUtils.hasFreeDiet(this)) {
			dietHomeIv = (ImageView) findViewById(R.id.diet_home_iv);
			dietHomeIv.setOnClickListener(this);
			dietHomeIv.setImageDrawable(getResources().getDrawable(
					R.drawable.dietitian_home_2));
		}

		try {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			// A missing key yields "[]", which parses to an empty array; the outer loop then never
			// runs, so no adapter is set and the list stays empty.
			String packagesJson = preferences.getString("DIET_PACK", "[]");

			JSONArray packageArray = new JSONArray(packagesJson);
			List<HealthPack> healthPacks = new ArrayList<HealthPack>();
			// The sub-packs of every health pack, each with the id of its pack.
			List<SubPack> allSubPacks = new ArrayList<SubPack>();
			List<String> packageIds = new ArrayList<String>();
			for (int i = 0; i < packageArray.length(); i++) {
				JSONObject healthPackObject = packageArray.getJSONObject(i);
				JSONArray subPackageArray = healthPackObject
						.getJSONArray("subPackages");

				List<SubPack> subPacks = new ArrayList<SubPack>();
				for (int j = 0; j < subPackageArray.length(); j++) {
					JSONObject subPackObject = subPackageArray.getJSONObject(j);
					JSONArray durationArray = subPackObject
							.getJSONArray("durations");

					List<Duration> durations = new ArrayList<Duration>();
					for (int k = 0; k < durationArray.length(); k++) {
						JSONObject storageItemObject = durationArray
								.getJSONObject(k);
						JSONArray priceslabArray = storageItemObject
								.getJSONArray("sessions");

						List<Session> priceList = new ArrayList<Session>();
						for (int l = 0; l < priceslabArray.length(); l++) {
							JSONObject priceObject = priceslabArray
									.getJSONObject(l);
							// Every session field is required: getString and getInt throw
							// JSONException on a missing key, which abandons the rest of the parse
							// and jumps to the catch below.
							priceList.add(new Session(priceObject
									.getString("id"), priceObject
									.getString("type"), priceObject
									.getString("price"), priceObject
									.getInt("count")));
						}

						durations.add(new Duration(storageItemObject
								.getString("type"), priceList));
					}

					JSONArray goalsArray = subPackObject.getJSONArray("goals");

					String[] goalArray = new String[goalsArray.length()];
					for (int k = 0; k < goalsArray.length(); k++) {
						goalArray[k] = goalsArray.getString(k);
					}

					JSONArray bannerImagesArray = subPackObject
							.getJSONArray("bannerImages");

					String[] imageArray = new String[bannerImagesArray.length()];
					for (int k = 0; k < bannerImagesArray.length(); k++) {
						imageArray[k] = bannerImagesArray.getString(k);
					}

					subPacks.add(new SubPack(subPackObject.getString("id"),
							subPackObject.getString("name"), subPackObject
									.getString("description"), subPackObject
									.getString("bookingAmount"), goalArray,
							imageArray, durations));
				}

				healthPacks.add(new HealthPack(healthPackObject
						.getString("id"), healthPackObject.getString("name"),
						healthPackObject.getString("bannerImage"), subPacks));

				// Adds each sub-pack with its pack's id at the same index, so packageIds.get(i) is
				// the parent of allSubPacks.get(i); e.g. pack A with two sub-packs and pack B with
				// one give [a1, a2, b1] and [A, A, B].
				for (SubPack subPack : subPacks) {
					allSubPacks.add(subPack);
					packageIds.add(healthPackObject.getString("id"));
				}
				// The adapter is replaced on every pass of the outer loop with the sub-packs read
				// so far. If parsing fails partway, the last adapter set before the failure stays.
				SubPackAdapter adapter = new SubPackAdapter(this, allSubPacks,
						packageIds);
				packagesLv.setAdapter(adapter);
			}
		} catch (Exception exception) {
			// Any parsing failure, such as a missing key or a wrong value type, is only logged;
			// the screen still opens and the analytics calls below still run.
			Log.e("Error", "Error - " + exception.toString());
		}

		// Reports the screen view through the application's shared tracker, then logs the same
		// event name to Mixpanel.
		com.google.android.gms.analytics.Tracker t = ((MyApp) getApplication()).getTracker();
		t.setScreenName("MediDiet Home");
		t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

		com.mixpanel.android.mpmetrics.MixpanelAPI mixpanel = com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(this,
				getString(R.string.mixpanel_token));

		mixpanel.track("MediDiet Home", null);
	}
}
