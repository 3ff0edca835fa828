/*
 * Serves as the medicine buying hub: onCreate sets this activity as the click listener for the
 * back button, search bar, cart icon and four tabs. onClick routes each id to its screen with
 * animations turned off. Screens share state through static Splash fields: tabs write
 * Splash.source before launching, and the cart choice and badge read Splash.items and
 * Splash.retryCount. The refill tab needs a user session; without one, a confirm dialog leads to
 * sign-in, and a successful result with request code 1 opens refill in onActivityResult.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.utilities.IxteNixUtils;

public class MedicineHome extends Activity implements OnClickListener {
	
	private TextView cartCountView;
	
	/**
	 * Finishing and then passing zero animations closes the screen without an exit transition;
	 * both the back arrow and the system back key end here.
	 */
	private void closeScreen() {
		finish();
		overridePendingTransition(0, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK with request code 1 continues to refill; a cancelled or failed result
		// leaves the user on this screen.
		if (resultCode == RESULT_OK &&  (requestCode == 1)) {
			Intent intent = new Intent(this, BuyMedicineRefill.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        startActivity(intent);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeScreen();
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId()== R.id.back_iv) {
			closeScreen();
		} else if (view.getId() == R.id.search_rl) {
			Intent intent = new Intent(MedicineHome.this, SearchList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else if (view.getId() == R.id.cart_iv) {
			// The empty-cart screen opens only when both values are zero or less; for example, an
			// empty items list with retryCount 2 still opens the cart summary.
			if ( Splash.items.size() <= 0 && Splash.retryCount <= 0) {
				Intent intent = new Intent(MedicineHome.this, EmptyCart.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		        startActivity(intent);
			} else  {
				Intent intent = new Intent(MedicineHome.this, BuyMedicineCartSummary.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		        startActivity(intent);
			}
		}
		
		// This if-chain is separate from the one above, but the ids differ, so a single click
		// launches at most one screen.
		if (view.getId() == R.id.search_tab) {
			Splash.source = "FROMBUYMEDSEARCH";
			Intent intent = new Intent(MedicineHome.this, BuyMedicineSearchSubItemList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else if (view.getId() == R.id.upload_tab) {
        	Splash.source = "FROMBUYMEDUPLOAD";
        	Intent intent = new Intent(MedicineHome.this, MyPrescription.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else if (view.getId() == R.id.refill_tab) {
        	// Refill needs a signed-in session. Without one the user confirms, goes to SignIn, and
        	// the result is handled in onActivityResult.
        	if (IxteNixUtils.hasUserSession(this)) {
        		Intent intent = new Intent(MedicineHome.this, BuyMedicineRefill.class);
    			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
			} else {
		        new AlertDialog.Builder(this)
	            .setMessage(R.string.signin_confirm)
	            .setPositiveButton(R.string.ok, new MedicineHomeSignInListener(this))
	            .setNegativeButton(R.string.cancel, null).show();
			}
        } else if (view.getId() == R.id.substitute_tab) {
        	Splash.source = "FROMBUYMEDSEARCH";
			Intent intent = new Intent(MedicineHome.this, SearchSubstituteList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.medicine_home);
        
        ImageView view = (ImageView) findViewById(R.id.back_iv);
        view.setOnClickListener(this);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.search_rl);
        layout.setOnClickListener(this);
        view = (ImageView) findViewById(R.id.cart_iv);
        view.setOnClickListener(this);
        layout = (RelativeLayout) findViewById(R.id.upload_tab);
        layout.setOnClickListener(this);
        layout = (RelativeLayout) findViewById(R.id.search_tab);
        layout.setOnClickListener(this);
        layout = (RelativeLayout) findViewById(R.id.refill_tab);
        layout.setOnClickListener(this);
        layout = (RelativeLayout) findViewById(R.id.substitute_tab);
        layout.setOnClickListener(this);
        // Cart count
        cartCountView = (TextView) findViewById(R.id.cart_count_tv);
        
        // Displaying the stored medicine note and its icon, if any
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // When nothing is stored under HOME_NOTE_MEDICINE, the bundled string resource is shown
        // instead.
        String buyMedicineHomeNote = pref.getString("HOME_NOTE_MEDICINE", getString(R.string.home_note_medicine));
        TextView noteView = (TextView) findViewById(R.id.home_note_med_tv);
        noteView.setText(buyMedicineHomeNote);
        String homeNoteIconUrl = pref.getString("HOME_NOTE_MEDICINE_ICON", null);
        // Picasso fetches the icon only for a non-empty stored URL; otherwise the image view keeps
        // whatever the layout sets.
        if (homeNoteIconUrl != null && homeNoteIconUrl.length() > 0) {
        	ImageView homeNoteIcon = (ImageView) findViewById(R.id.home_note_med_iv);
			com.squareup.picasso.Picasso.with(this)
				.load(homeNoteIconUrl).into(homeNoteIcon);
        }
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// This is set on every resume rather than once in onCreate, so a count changed by other
		// screens appears when the user returns.
		cartCountView.setText(String.valueOf(Splash.retryCount));
	}
}
