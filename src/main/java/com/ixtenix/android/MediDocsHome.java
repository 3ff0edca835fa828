/*
 * Entry screen for medical documents, with a records button that opens MediDocsTypeList and an add
 * icon that opens MediDocCreate, both gated on a user session. Without a session a sign-in prompt
 * appears, and its OK button gets a MediDocsHomeSignInListener holding the tapped view. Results
 * for request codes 4 and 5 open the records list and the create screen, the same screens those
 * two actions open.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.android.utilities.IxteNixUtils;

public class MediDocsHome extends Activity implements OnClickListener {
	
	private void closeScreen(){
		finish();
		overridePendingTransition(0, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, or any result other than RESULT_OK, is ignored.
		if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
			Intent intent = new Intent(this,MediDocsTypeList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}

		else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
			Intent intent = new Intent(this,MediDocCreate.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}

		
	}
	
	@Override
	public void onBackPressed() {
		closeScreen();
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		// Back is checked before the session, so leaving never requires signing in.
		if (v.getId() == R.id.back_iv) {
			closeScreen();
		}
		else if (IxteNixUtils.hasUserSession(this)) 
		{
			// With a session, both screens start directly without waiting for a result.
			if (v.getId() == R.id.records_btn) {
				Intent intent = new Intent(this,MediDocsTypeList.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
			} 
			
			else if (v.getId() == R.id.add_iv) {
				Intent intent = new Intent(this,MediDocCreate.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
			} 
			
		} else {
			/* If no user session present, promt the user for login and will allow user to proceed 
			 * upon successful sign-in */
			new AlertDialog.Builder(this)
					.setMessage(R.string.signin_confirm)
					.setPositiveButton(R.string.ok,new MediDocsHomeSignInListener(this, v))
					.setNegativeButton(R.string.cancel, null)
					.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.medi_docs_home);

		ImageView backImageView = (ImageView) findViewById(R.id.back_iv);
		backImageView.setOnClickListener(this);
		
		TextView titleTextView = (TextView) findViewById(R.id.title_tv);
		titleTextView.setText(R.string.title_home_medidocs);
		
		ImageView addImageView = (ImageView) findViewById(R.id.add_iv);
		addImageView.setOnClickListener(this);

		Button docsButton = (Button) findViewById(R.id.records_btn);
		
		docsButton.setOnClickListener(this);
		
		// The font comes from the app's assets and is applied only to the records button.
		Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/opensans_regular.ttf");  
		
		docsButton.setTypeface(typeface);
	}
}
