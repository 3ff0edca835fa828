/*
 * Confirmation screen showing a message built from two string resources around the DATE extra. The
 * back icon, the OK button and the back key each close it without an exit animation.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class VaccinationSuccess extends Activity implements OnClickListener {

    @Override
    public void onBackPressed() {

        finishActivity();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.back_iv) {

            finishActivity();

        } else if (v.getId() == R.id.ok_btn) {

            finishActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vac_success);

        // A missing DATE extra is null, which string concatenation renders as the text null.
        String date = getIntent().getStringExtra("DATE");

        ((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.success);
        ((TextView) findViewById(R.id.msg_tv)).setText(getString(R.string.vac_success_msg_1) + date + getString(R.string.vac_success_msg_2));
        ((Button) findViewById(R.id.ok_btn)).setOnClickListener(this);
    }

    private void finishActivity() {

        finish();
        overridePendingTransition(0, 0);
    }
}
