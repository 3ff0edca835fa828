/*
 * Shows one medical document read-only: title, patient, document name, date, description and a
 * strip of its images, all taken from the MEDIDOC parcelable. The header's home icon becomes an
 * edit icon that opens MediDocUpdate with the same document under request 12. When that editor
 * returns RESULT_OK, this screen returns RESULT_OK to its own caller and finishes, passing the
 * success one level up.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtenix.android.constant.MediDoc;
import com.ixtenix.android.constant.Prescription;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.List;

public class MediDocView extends Activity implements OnClickListener{

	private LinearLayout imageGallery;
	/**
	 * Kept after onCreate so the edit action can forward the same document to the editor.
	 */
	private MediDoc medDoc;

	private void closeScreen(){
		finish();
		overridePendingTransition(0, 0);
	}
	
	/**
	 * Every image loads through loadImage, whatever its uploaded flag. Tapping an image opens
	 * its path, and the remove icon is hidden.
	 */
	private void showImages(List prescriptions){
		
		for (int i = 0; i < prescriptions.size(); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.my_prescription_item_for_cart, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.grid_image);
			String imgPath = ((Prescription) prescriptions.get(i)).getPath();

	    	IxteNixUtils.loadImage(this,imageView,imgPath,(ProgressBar)view.findViewById(R.id.progress_bar));
			// Each tile's tap listener holds that tile's image path, not its index.
			OnClickListener itemListener = new MediDocViewOpenListener(this,imgPath);
		  
		    imageView.setOnClickListener(itemListener);
		    
			// Close ImageView Disable 
		    ImageView closeImageView = (ImageView) view.findViewById(R.id.close_iv);	  
		    closeImageView.setVisibility(View.INVISIBLE);  
		 
			
			imageGallery.addView(view);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful edit closes this screen; any other result leaves it showing the
		// details it opened with.
		if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			closeScreen();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
			closeScreen();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_iv) {
				closeScreen();
		}	
		else if(v.getId() == R.id.home_iv){
				// Request code 12 ties the editor's result back to the check in onActivityResult.
				Intent intent = new Intent(this,MediDocUpdate.class);
				intent.putExtra("MEDIDOC", medDoc);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);			
				startActivityForResult(intent,12);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.medi_doc_view);

		// Has to be present; the title, each text field and the image strip all read from it.
		medDoc = (MediDoc) getIntent().getParcelableExtra("MEDIDOC");
		ImageView backImageView = (ImageView) findViewById(R.id.back_iv);
		backImageView.setOnClickListener(this);
		
		TextView titleTextView = (TextView) findViewById(R.id.title_tv);
		titleTextView.setText(medDoc.getDocName());
		
		TextView patientTextView = (TextView) findViewById(R.id.patient_tv);
		patientTextView.setText(medDoc.getPatientName());

		TextView docNameTextView = (TextView) findViewById(R.id.doc_name_tv);
		docNameTextView.setText(medDoc.getDocName());

		TextView dateTextView = (TextView) findViewById(R.id.doc_date_tv);
		dateTextView.setText(medDoc.getDate());

		TextView desTextView = (TextView) findViewById(R.id.description_tv);
		desTextView.setText(medDoc.getDescription());

		imageGallery = (LinearLayout) findViewById(R.id.image_gallery_ll);

		ImageView homeImageView = (ImageView) findViewById(R.id.home_iv);
		// The shared header's home icon is reused as the edit button by swapping its drawable and
		// making it visible.
		homeImageView.setImageResource(R.drawable.edit_trans);
		
		homeImageView.setVisibility(View.VISIBLE);
		homeImageView.setOnClickListener(this);
	
		showImages(medDoc.getImages());
	}	      
	
}
