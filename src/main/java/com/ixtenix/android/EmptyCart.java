/*
 * Shows the empty-cart screen with a back image and an add button; the button replaces this screen
 * with SearchList, and the back image and the system back button both close it without an exit
 * animation.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class EmptyCart extends Activity implements View.OnClickListener {

	String target;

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
		} else if (view.getId() == R.id.add_btn) {
			// Finishing before startActivity takes this screen off the back stack, so going back
			// from SearchList does not return here.
			closeScreen();
			startActivity(new Intent(this, SearchList.class));
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.empty_cart);

		target = getIntent().getStringExtra("TARGET");

		((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
		((TextView) findViewById(R.id.title_tv)).setText(R.string.my_cart);

		Button addToCartBtn = (Button) findViewById(R.id.add_btn);
		addToCartBtn.setOnClickListener(this);
		addToCartBtn.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/opensans_regular.ttf"));
	}
}
