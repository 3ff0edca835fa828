/*
 * Lists the vaccines due for the profile passed as VAC_PROFILE and lets the user book the ones
 * marked as booked. The book button gathers those vaccines and opens the booking screen with the
 * profile and the list under request code 37. When that screen returns RESULT_OK, its profile
 * replaces the current one, the list is rebuilt, and a flag is set so that leaving this screen
 * hands the updated profile back. The back icon and the back key both leave through exitActivity.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenix.android.adapter.VaccineDueAdapter2;
import com.ixtenix.android.constant.VacProfile;
import com.ixtenix.android.constant.Vaccine;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.ArrayList;

public class VaccineDueList extends Activity implements
        View.OnClickListener {

    private VacProfile vacProfile;
    private ListView dueListView;
    /**
     * Stays false until a booking comes back with RESULT_OK; while it is false, leaving sets no
     * result.
     */
    private boolean finishWithResult;

    //region Initialize views
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vaccine_list);
        vacProfile = getIntent().getParcelableExtra("VAC_PROFILE");
        ImageView backButton = (ImageView) findViewById(R.id.back_iv);
        backButton.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.title_tv);
        titleText.setText(R.string.vaccinations_due);
        dueListView = (ListView) findViewById(R.id.item_lv);
        Button bookButton = (Button) findViewById(R.id.book_btn);
        bookButton.setVisibility(View.VISIBLE);
        bookButton.setOnClickListener(this);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");
        bookButton.setTypeface(typeFace);
        // The adapter gets the profile's vaccine list and the profile itself, so the booked flags
        // it changes are the ones the book button reads later.
        VaccineDueAdapter2 dueListAdapter = new VaccineDueAdapter2(this, vacProfile.getVaccines(), vacProfile, 34);
        dueListView.setAdapter(dueListAdapter);
    }
    //endregion

    //region Handle button click
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            exitActivity();
        } else if (v.getId() == R.id.book_btn){
            ArrayList<Vaccine> pickedVaccines = new ArrayList<>();
            for (Vaccine vaccine : vacProfile.getVaccines()) {
                // Only vaccines whose booked flag is set are sent to the booking screen.
                if (vaccine.isBooked()) {
                    pickedVaccines.add(vaccine);
                }
            }
            if (!pickedVaccines.isEmpty()) {
                Intent intent = new Intent(this, VaccinationBooking.class);
                intent.putExtra("VAC_PROFILE", vacProfile);
                intent.putParcelableArrayListExtra("VACCINE_LIST", pickedVaccines);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 37);
            } else {
                // If no vaccine is marked, an alert is shown instead of starting the booking.
                IxteNixUtils.showMessage(VaccineDueList.this, R.string.alert_book_vac);
            }
        }
    }
    //endregion

    //region Finish activity with result
    private void exitActivity() {
        // The profile is returned only after a successful booking; otherwise the caller gets no
        // result data.
        if (finishWithResult) {
            Intent data = new Intent();
            data.putExtra("VAC_PROFILE", vacProfile);
            setResult(RESULT_OK, data);
        }
        finish();
        // Passing 0 for both animations removes the exit transition.
        overridePendingTransition(0, 0);
    }
    //endregion

    //region Handle back press
    @Override
    public void onBackPressed() {
        // exitActivity sets any result before the framework's back handling runs.
        exitActivity();
        super.onBackPressed();
    }
    //endregion

    //region Handle activity result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the booking request (37) with RESULT_OK refreshes the list; other results are
        // ignored.
        if (requestCode == 37 && resultCode == RESULT_OK) {
            try {
                //Build list if vaccines are booked
                finishWithResult = true;
                // A null data intent or a missing profile throws inside this try, and the
                // exception is only logged.
                vacProfile = data.getParcelableExtra("VAC_PROFILE");
                VaccineDueAdapter2 dueListAdapter = new VaccineDueAdapter2(this, vacProfile.getVaccines(), vacProfile, 34);
                dueListView.setAdapter(dueListAdapter);
            } catch (Exception e) {
                Log.e("COG", "Exception during onActivityResult in VaccineDueList at:" + e.getMessage());
            }
        }
    }
    //endregion
}
