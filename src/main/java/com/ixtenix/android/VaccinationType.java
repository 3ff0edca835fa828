/*
 * Entry screen for vaccinations with a child option and an other option. The child option opens
 * VaccinationChild for request 33. When that returns RESULT_OK and a user session exists, this
 * screen finishes and opens VaccinationProfileList in its place. The other option has no action.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.utilities.IxteNixUtils;

public class VaccinationType extends Activity implements OnClickListener {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 33 && resultCode == RESULT_OK) {

            try {

                // Without a session the result is ignored and this screen stays open. Exceptions
                // from the session check are logged.
                if (IxteNixUtils.hasUserSession(this)) {

                    // Finishing before startActivity still lets the list open, and the list takes
                    // this screen's place instead of stacking above it.
                    finishActivity();

                    Intent intent = new Intent(this, VaccinationProfileList.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }

            } catch (Exception e) {

                Log.e("COG", "Exception during onActivityResult in VaccinationType at:" + e.getMessage());
            }
        }
    }

    @Override
    public void onBackPressed() {

        // The default back handling already finishes the activity; finishActivity then only
        // suppresses the exit animation.
        super.onBackPressed();
        finishActivity();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.back_iv) {

            finishActivity();

        } else if (v.getId() == R.id.child_tab) {

            Intent intent = new Intent(VaccinationType.this, VaccinationChild.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, 33);

        } else if (v.getId() == R.id.other_tab) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vaccination_type);

        ((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.vaccination);
        ((RelativeLayout) findViewById(R.id.child_tab)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.other_tab)).setOnClickListener(this);
    }

    private void finishActivity() {

        finish();
        overridePendingTransition(0, 0);
    }
}
