package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Contact screen from the drawer: shows the help line, and a tap on it calls it (as the help-line
 * dialog of TellUsMoreActivity does, only with the call permission held).
 */
public class ContactUs extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_iv) {
			finish();
			overridePendingTransition(0, 0);
		} else if (v.getId() == R.id.help_line_tv) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.help_line_no)));
			if (ActivityCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") == 0) {
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_us);

		((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
		((TextView) findViewById(R.id.title_tv)).setText(R.string.contact_us);
		findViewById(R.id.help_line_tv).setOnClickListener(this);
	}
}
