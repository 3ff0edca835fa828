package com.ixtenix.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Contact screen from the drawer (row 9): hosts the chat tabs (ChatSlidingTabs in its layout).
 */
public class ContactUs extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_iv) {
			finish();
			overridePendingTransition(0, 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_us);

		((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
		((TextView) findViewById(R.id.title_tv)).setText(R.string.contact_us);
	}
}
