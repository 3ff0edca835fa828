/*
 * Lets the user build a new medical document from images plus patient name, document name,
 * description, date and category, then hands it to MediDocUploadTask. Images come from the camera
 * (request 15, read from captureFile) or a multi-image picker (request 16, read from the
 * SELECTED_IMAGE_PATH extra). Each image is compressed, wrapped as a not-uploaded Prescription and
 * appended to prescriptions. The image strip is rebuilt from that list every time by clearing
 * imageGallery and calling refreshImages. Several members are package-visible and final and are
 * handed, with this activity, to separate listener and runnable classes.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixtenix.android.constant.Prescription;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MediDocCreate extends Activity implements OnClickListener {
	
	HorizontalScrollView imagesScrollView;
	LinearLayout imageGallery;
	/**
	 * Not assigned within this class; onActivityResult reads it only for request code 15 and drops
	 * that result while it is null.
	 */
	File captureFile;
	
	/**
	 * Holds Prescription objects only, because refreshImages casts every element. Entries added on
	 * this screen always have the uploaded flag set to false.
	 */
	List prescriptions;
	
	private TextView addDetailsLabel;
	private RelativeLayout addDetailsLayout;
	
	Spinner categorySpinner;
	EditText patientNameField;
	EditText docNameField;
	EditText descriptionField;
	TextView docDateView;
	
	/**
	 * Seeds the DatePickerDialog built in onCreateDialog, and its current time gives the date
	 * label shown when the screen opens.
	 */
	Calendar calendar = Calendar.getInstance();
	/**
	 * Formats the date label as a two-digit day, an abbreviated month name and a four-digit year,
	 * using the default locale.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
	
	/**
	 * Set to true whenever images are added; while true, refreshImages scrolls the strip to its
	 * end so the newest tile is visible.
	 */
	boolean hasChangedImages;
	int year;
	int month;
	int day;
	/**
	 * Built with this activity as the object is created, and handed to the DatePickerDialog for
	 * dialog id 999.
	 */
	private OnDateSetListener dateSetListener = new MediDocDateListener(this);
	
	/**
	 * Loaded in onCreate before showAddMoreDialog runs, because that dialog's two buttons are
	 * given this font.
	 */
	private Typeface typeface;
	
	/**
	 * Appends tiles to imageGallery without clearing it, so every caller calls removeAllViews
	 * first or tiles repeat. With three entries it adds three image tiles and then one add-more
	 * tile, four children in all. With five entries it adds only the five image tiles.
	 */
	final void refreshImages() {
		
		for (int i = 0; i < prescriptions.size(); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.my_prescription_item_for_cart, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.grid_image);
			String imgPath = ((Prescription) prescriptions.get(i)).getPath();
			
			// Uploaded entries load through IxteNixUtils.loadImage with the tile's progress
			// bar. All others are read as local file paths.
			if(((Prescription) prescriptions.get(i)).isUploaded()) {
				IxteNixUtils.loadImage(this,imageView,imgPath,(ProgressBar)view.findViewById(R.id.progress_bar));	
			}
			else{
				imageView.setImageURI(Uri.fromFile(new File(imgPath)));
			}
			 
			ImageView closeImageView = (ImageView) view.findViewById(R.id.close_iv);	  
		
		    // The listener captures position i; because each change to the list is followed by a
		    // full rebuild, every tile gets its current index again.
		    OnClickListener itemListener = new MediDocItemClickListener(this,i);
		    closeImageView.setOnClickListener(itemListener);

			imageGallery.addView(view);
		}
		
		 // The add-more tile is offered only while fewer than five images are held. Its close icon
		 // is made INVISIBLE, which keeps its space so the tile lines up with the others.
		 if (prescriptions.size() < 5) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.my_prescription_item_for_cart, null);
				ImageView imageView = (ImageView) view
						.findViewById(R.id.grid_image);
				imageView.setImageResource(R.drawable.add_more);
				OnClickListener clickListener = new MediDocButtonListener(this);
				imageView.setOnClickListener(clickListener);
				// CENTER_INSIDE shows the add-more drawable whole, scaling it down only if it is
				// larger than the tile.
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				 ImageView closeImageView = (ImageView) view.findViewById(R.id.close_iv);	  
				   closeImageView.setVisibility(View.INVISIBLE); 
			
				imageGallery.addView(view);
				
			}
		if(hasChangedImages){
			// Posted to the scroll view's queue so the scroll runs later on the UI thread, after
			// the rebuilt strip has been measured and its full width is known.
			imagesScrollView.post(new ScrollToEndRunnable(this));
		}
		
	}

	/**
	 * Confirms removal of the image at index. The yes button gets a MediDocRemoveListener carrying
	 * that index, and no just closes the dialog.
	 */
	final void showRemoveDialog(int index) {
		new AlertDialog.Builder(MediDocCreate.this)
				.setTitle(R.string.app_name).setMessage(R.string.msg_remove_doc)
				.setPositiveButton(R.string.yes,new MediDocRemoveListener(this, index))
				.setNegativeButton(R.string.no, null)
				.show();
	}
	
	/**
	 * Builds an untitled custom dialog with camera and gallery buttons and a cross icon, each
	 * given its own listener that also holds the dialog. Any failure while building it is logged
	 * under COG, and then no dialog appears.
	 */
	final void showAddMoreDialog() {
		try {
			final Dialog dialog = new Dialog(this);
			// Has to be requested before content is set on the window, or Android rejects the
			// call.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setContentView(R.layout.dialog_add_more_pres);

			TextView titleView = (TextView) dialog
					.findViewById(R.id.add_more_tv);

			titleView.setText(R.string.add_doc);

			Button cameraButton = (Button) dialog.findViewById(R.id.photo_btn);
			cameraButton.setTypeface(typeface);

			Button galleryButton = (Button) dialog
					.findViewById(R.id.gallery_btn);
			galleryButton.setTypeface(typeface);

			ImageView crossImageView = (ImageView) dialog
					.findViewById(R.id.cross_iv);

			OnClickListener pickListener = new CameraPickListener(this,dialog);
			cameraButton.setOnClickListener(pickListener);

			OnClickListener imageListener = new MultiImagePickListener(this,dialog);
			galleryButton.setOnClickListener(imageListener);

			OnClickListener crossListener = new DialogDismissListener(this,dialog);
			crossImageView.setOnClickListener(crossListener);

			dialog.show();

		} catch (Exception e) {
			Log.e("COG","Exception while creating custom add more dialog box at:"+ e.getMessage());
		}
	}

	/**
	 * Checks run in a fixed order and only the first failure is shown: no images, then a blank
	 * patient name, then a blank document name. Text made only of spaces counts as blank because
	 * of trim. Description, date and category are not checked.
	 */
	private boolean validateInputs(){
		boolean isValidationSuccessful = false;
		
		if(prescriptions.size() == 0){
			IxteNixUtils.showMessage(this, R.string.error_doc_img_list_empty);
		}
		else if(patientNameField.getText().toString().trim().length() == 0){
			IxteNixUtils.showMessage(this, R.string.error_patient_name_empty);
		}
		else if(docNameField.getText().toString().trim().length() == 0){
			IxteNixUtils.showMessage(this, R.string.error_doc_name_empty);
		}
		else{
			isValidationSuccessful = true;
		}
		
		return isValidationSuccessful;
	}
	
	/**
	 * overridePendingTransition(0, 0) right after finish turns off the exit animation for this
	 * screen.
	 */
	final void closeScreen() {
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
		    // Request 15 is the camera result: the photo is expected at captureFile, and any other
		    // result code is ignored.
		    if (requestCode == 15 && resultCode == Activity.RESULT_OK) 
		    {
		    	if (captureFile != null) 
		    	{	
		    		String imagePath = null;
		    		if (!captureFile.exists()) {
		    			// Give the camera up to three seconds to write the file
						for(int i=0;!captureFile.exists() && i <3;i++){
							Thread.sleep(1000);
						}
		    			// If the file is still missing after the waits, imagePath stays null and
		    			// the photo is dropped without a message.
		    			if(captureFile.exists()){
		    				imagePath = captureFile.getAbsolutePath();
		    			}
		    		}
		    		else{
		    			imagePath = captureFile.getAbsolutePath();
		    		}
		    		
		    		if(imagePath != null){
		    			// The path returned by compressImage is the one stored, so the new entry
		    			// points at the compressed image.
		    			imagePath = IxteNixUtils.compressImage(imagePath);
						Prescription pre = new Prescription(imagePath,false, null);
						prescriptions.add(pre);
						imageGallery.removeAllViews();
						hasChangedImages = true;
						refreshImages();
		    		}
		    	} 
		    }
		    else if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
			
				// Null paths in the picker's array are skipped. A missing intent or extra throws
				// into the catch below, as does a compression failure; in that case earlier picks
				// stay in the list but the strip is not rebuilt here.
				String[] imagesPathList = data.getStringArrayExtra("SELECTED_IMAGE_PATH");
				
				String imagePath;
				int imagesLength = imagesPathList.length;
				for (int i = 0; i < imagesLength; i++) {
					imagePath = imagesPathList[i];
					if(imagePath != null){
						imagePath = IxteNixUtils.compressImage(imagePath);
						Prescription pre = new Prescription(imagePath,false, null);
						prescriptions.add(pre);
					}
				}
				
				imageGallery.removeAllViews();
				hasChangedImages = true;
				refreshImages();
			}
		} catch (Exception ex) {
			// Failures in either branch are only logged; the user sees no message.
			Log.e("COG","Exception while either capture image or browse from gallery at:"+ ex.getMessage());
		}
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeScreen();
	}

	/**
	 * Sends each click by view id: back closes, the details header shows or hides the optional
	 * fields, the date label opens dialog 999, and save starts the upload only once validation
	 * passes.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_iv) {
			closeScreen();
		}
		else if(v.getId() == R.id.add_details_lbl_rl){
			// The arrow on the label follows the panel: down while the panel is hidden, up while
			// it is shown.
			if (addDetailsLayout.getVisibility() == View.VISIBLE) {
				addDetailsLayout.setVisibility(View.GONE);
				addDetailsLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);
			}
			else {
				addDetailsLayout.setVisibility(View.VISIBLE);
				addDetailsLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up, 0);
			}
		}
		else if(v.getId() == R.id.doc_date_tv){  
			 // Managed dialog: the activity builds it once through onCreateDialog and shows the
			 // same instance on later calls.
			 showDialog(999);
		}
		else if(v.getId() == R.id.save_btn){  
			if(validateInputs()){
				new MediDocUploadTask(this).execute();
			}
			
		}
	}

	/**
	 * Wires the views, loads the font, starts with an empty image list and opens the add-more
	 * dialog at once, then shows the current date, fills the category spinner and records the
	 * screen view in Google Analytics and Mixpanel.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.medi_doc_create);

		ImageView backImageView = (ImageView) findViewById(R.id.back_iv);
		backImageView.setOnClickListener(this);
		
		RelativeLayout addLabel = (RelativeLayout)findViewById(R.id.add_details_lbl_rl);
		addLabel.setOnClickListener(this);
		
		TextView titleTextView = (TextView) findViewById(R.id.title_tv);
		titleTextView.setText(R.string.upload_docs);
		
		imagesScrollView = (HorizontalScrollView) findViewById(R.id.images_scrollview);
		imageGallery = (LinearLayout) findViewById(R.id.image_gallery_ll);
		
		addDetailsLabel = (TextView) findViewById(R.id.add_details_tv);
		addDetailsLayout = (RelativeLayout) findViewById(R.id.add_details_rl);

		patientNameField = (EditText) findViewById(R.id.patient_et);
		docNameField= (EditText) findViewById(R.id.doc_name_et);
		descriptionField= (EditText) findViewById(R.id.description_et);
		docDateView = (TextView) findViewById(R.id.doc_date_tv);
		categorySpinner = (Spinner) findViewById(R.id.cat_spinner);
		Button uploadButton = (Button) findViewById(R.id.save_btn);

		typeface= Typeface.createFromAsset(getAssets(),"fonts/opensans_regular.ttf");  
		
		patientNameField.setTypeface(typeface);
		docNameField.setTypeface(typeface);
		descriptionField.setTypeface(typeface);
		uploadButton.setTypeface(typeface);
		
		docDateView.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		
		// Has to exist before onResume, which follows onCreate and calls refreshImages on it.
		prescriptions = new ArrayList();
		showAddMoreDialog();
		
		docDateView.setText(dateFormat.format(calendar.getTime()));
		
		String[] catList = getResources().getStringArray(R.array.medi_doc_type_items);

		// Spinner items come from the medi_doc_type_items array, with one layout for the closed
		// spinner and another for its dropdown rows.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.city_spinner_selected_item, catList);
		adapter.setDropDownViewResource(R.layout.city_spinner_dropdown_item);
		categorySpinner.setAdapter(adapter);
		
		// getPosition returns -1 when CATEGORY is absent or not in the array; the first category
		// stays selected then, so the upload always has one.
		String category = getIntent().getStringExtra("CATEGORY");
		int position = adapter.getPosition(category);
		categorySpinner.setSelection(Math.max(position, 0));

		// The cast needs the application object to be MyApp, which supplies the shared tracker.
		com.google.android.gms.analytics.Tracker mTracker = ((MyApp) getApplication()).getTracker();
		mTracker.setScreenName("MediDoc Create");
		mTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		
		
		// Mixpanel is set up with the token from the mixpanel_token string and logs a MediDoc
		// Create event with no properties.
		com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(this,getString(R.string.mixpanel_token)).track("MediDoc Create", null);
	}
		
	    /**
	     * Only id 999 produces a dialog, a DatePickerDialog opened on calendar's date; every other
	     * id gets null.
	     */
	    @Override
	    protected Dialog onCreateDialog(int id) {
	        switch (id) {
	        case 999:
	            return new DatePickerDialog(this, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
	                    calendar.get(Calendar.DAY_OF_MONTH));
	        }
	        return null;
	    }
	    

	/**
	 * Rebuilds the strip each time the screen comes back to the foreground, clearing first because
	 * refreshImages only appends.
	 */
	@Override
	protected void onResume(){
		super.onResume();
		imageGallery.removeAllViews();
				refreshImages();
	}
	
}
