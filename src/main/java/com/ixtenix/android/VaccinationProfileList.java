/*
 * Lists the user's vaccination profiles and lets the user add one. The profiles list is created
 * once and handed to VacProfileAdapter. FetchVaccinationProfilesTask runs on create, and again
 * after VaccinationChild returns RESULT_OK for request 32.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenix.android.adapter.VacProfileAdapter;

import java.util.ArrayList;
import java.util.List;

public class VaccinationProfileList extends Activity implements OnClickListener {

    ListView profileListView;
    List profiles = new ArrayList();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 32) {

            // The same list instance backs the adapter, so clearing it and notifying empties the
            // screen before the refetch fills it again.
            profiles.clear();
            ((BaseAdapter) profileListView.getAdapter()).notifyDataSetChanged();
            new FetchVaccinationProfilesTask(this).execute();
        }
    }

    @Override
    public void onBackPressed() {

        finishActivity();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.back_iv) {

            finishActivity();

        } else if (v.getId() == R.id.add_iv) {

            // VaccinationChild opens without a profile extra, so it starts as a new child. It
            // reports RESULT_OK only when its profile was updated, which triggers the reload
            // above.
            Intent intent = new Intent(this, VaccinationChild.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, 32);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vac_profile_list);

        ((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.my_vaccinations);

        profileListView = (ListView) findViewById(R.id.item_lv);

        ImageView addView = (ImageView) findViewById(R.id.add_iv);
        addView.setOnClickListener(this);
        addView.setVisibility(View.VISIBLE);

        profileListView.setAdapter(new VacProfileAdapter(this, profiles));

        new FetchVaccinationProfilesTask(this).execute();
    }

    /**
     * Finishes without an exit animation; the back icon and the back key both use this.
     */
    private void finishActivity() {

        finish();
        overridePendingTransition(0, 0);
    }
}
