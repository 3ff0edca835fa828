/*
 * Shows a profile's bookings, taken from the VAC_PROFILE extra, in a list backed by
 * VaccineDueAdapter. The adapter also receives the profile, the value 34 and a
 * VaccineBookedProfileListener. On leaving, the profile goes back to the caller when
 * profileChanged is set.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenix.android.adapter.VaccineDueAdapter;
import com.ixtenix.android.constant.VacProfile;

public class VaccineBookedList extends Activity implements OnClickListener {

    ListView bookedListView;
    private VacProfile profile;
    /**
     * No method in this class sets it. When it is true, finishWithResult sends the profile back in
     * VAC_PROFILE with RESULT_OK.
     */
    boolean profileChanged;

    @Override
    public void onBackPressed() {
        // The result is set before the default back handling finishes the activity, so the caller
        // still receives it.
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.back_iv) {

            finishWithResult();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vaccine_list);

        Intent recdIntent = getIntent();

        profile = recdIntent.getParcelableExtra("VAC_PROFILE");

        ((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.vaccinations_booked);

        bookedListView = (ListView) findViewById(R.id.item_lv);
        bookedListView.setAdapter(new VaccineDueAdapter(this, profile.getBookings(), profile, 34, new VaccineBookedProfileListener(this)));
    }

    private void finishWithResult() {

        if (profileChanged) {

            Intent intent = new Intent();
            intent.putExtra("VAC_PROFILE", profile);
            setResult(RESULT_OK, intent);

        }

        finish();
        overridePendingTransition(0, 0);
    }

}
