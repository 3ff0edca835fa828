/*
 * Edits an existing medical document passed in as the MEDIDOC parcelable, reusing the create
 * layout with an update title and a visible delete button. onCreate copies the document's id,
 * category, text fields and date into the form, and takes the list from getImages as
 * prescriptions. Camera (request 15) and picker (request 16) images are compressed and appended as
 * not-uploaded entries, while entries flagged as uploaded load through loadImage. Save runs
 * MediDocUpdateTask with UpdateMedidocs once validation passes, and delete goes through a
 * confirmation dialog to MediDocDeleteConfirmListener.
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

import com.ixtenix.android.constant.MediDoc;
import com.ixtenix.android.constant.Prescription;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MediDocUpdate extends Activity implements OnClickListener {
	
	HorizontalScrollView imagesScrollView;
	LinearLayout imageGallery;
	/**
	 * Not assigned within this class; a camera result for request 15 is dropped while it is null.
	 */
	File captureFile;
	
	/**
	 * This is the list returned by medDoc.getImages(), and every element must be a Prescription.
	 * Images added here have the uploaded flag set to false.
	 */
	List prescriptions;
	/**
	 * Copied from the document in onCreate and matched against the spinner's entries to preselect
	 * one.
	 */
	String category;
	/**
	 * The document's id, copied from the MEDIDOC extra in onCreate.
	 */
	String docId;

	private TextView addDetailsLabel;
	private RelativeLayout addDetailsLayout;
	
	Spinner categorySpinner;
	EditText patientNameField;
	EditText docNameField;
	EditText descriptionField;
	TextView docDateView;
	
	/**
	 * Moved in onCreate to the document's parsed date, so the date picker opens on that day; if
	 * parsing fails it keeps the current time.
	 */
	Calendar calendar = Calendar.getInstance();
	/**
	 * Has to match the stored date text, because onCreate parses that text with this same pattern.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
	
	private OnDateSetListener dateSetListener = new MediDocUpdateDateListener(this);
	boolean hasChangedImages;
	/**
	 * Together with month and day, filled from the parsed document date in onCreate; all three
	 * stay zero if parsing fails.
	 */
	int year;
	int month;
	int day;
	/**
	 * Applied to the form's fields and buttons and to the add-more dialog's buttons.
	 */
	private Typeface typeface;
	
	/**
	 * Appends one tile per entry, plus an add-more tile while fewer than five are held, without
	 * clearing imageGallery, so each caller clears it first. For example, a document opened with
	 * two uploaded images shows both through loadImage plus an add-more tile; after one photo is
	 * added it shows two loaded tiles, one local-file tile and the add-more tile.
	 */
	final void refreshImages() {
		
		for (int i = 0; i < prescriptions.size(); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.my_prescription_item_for_cart, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.grid_image);
			
			String imgPath = ((Prescription) prescriptions.get(i)).getPath();
			// Entries with the uploaded flag load through loadImage; the rest are local files
			// added on this screen.
			if(((Prescription) prescriptions.get(i)).isUploaded()) {
				IxteNixUtils.loadImage(this,imageView,imgPath,(ProgressBar)view.findViewById(R.id.progress_bar));	
			}
			else{
				imageView.setImageURI(Uri.fromFile(new File(imgPath)));
			}
			ImageView closeImageView = (ImageView) view.findViewById(R.id.close_iv);	  
		
		    // Each close icon's listener captures that tile's position i; a full rebuild after
		    // each change hands out current indexes again.
		    OnClickListener itemListener = new MediDocUpdateItemClickListener(this,i);
		    closeImageView.setOnClickListener(itemListener);

			imageGallery.addView(view);
		}
		
		 // The add-more tile is left out once five or more images are held; its close icon is
		 // hidden but keeps its space.
		 if (prescriptions.size() < 5) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.my_prescription_item_for_cart, null);
				ImageView imageView = (ImageView) view
						.findViewById(R.id.grid_image);
				imageView.setImageResource(R.drawable.add_more);
				OnClickListener clickListener = new MediDocUpdateButtonListener(this);
				imageView.setOnClickListener(clickListener);
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				 ImageView closeImageView = (ImageView) view.findViewById(R.id.close_iv);	  
				   closeImageView.setVisibility(View.INVISIBLE); 
			
				imageGallery.addView(view);
		 }
		
		if(hasChangedImages){
			// Posted so the scroll to the end runs after the rebuilt strip has been laid out.
			imagesScrollView.post(new UpdateScrollToEndRunnable(this));
		}
	}

	/**
	 * Confirms removal of the image at index through a MediDocUpdateRemoveListener; no just closes
	 * the dialog.
	 */
	final void showRemoveDialog(int index) {
		new AlertDialog.Builder(MediDocUpdate.this)
				.setTitle(R.string.app_name).setMessage(R.string.msg_remove_doc)
				.setPositiveButton(R.string.yes,new MediDocUpdateRemoveListener(this, index))
				.setNegativeButton(R.string.no, null)
				.show();
	}

	/**
	 * Not called from onCreate here, unlike the create screen. Its camera, gallery and cross
	 * controls get UpdateCameraPickListener, MediDocUpdateImagePickListener and
	 * MediDocUpdateCancelListener, each holding the dialog; a failure while building it is only
	 * logged.
	 */
	final void showAddMoreDialog() {

		try {
			final Dialog dialog = new Dialog(this);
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

			OnClickListener pickListener = new UpdateCameraPickListener(this,dialog);
			cameraButton.setOnClickListener(pickListener);

			MediDocUpdateImagePickListener imageListener = new MediDocUpdateImagePickListener(this,dialog);
			galleryButton.setOnClickListener(imageListener);

			OnClickListener crossListener = new MediDocUpdateCancelListener(this,dialog);
			crossImageView.setOnClickListener(crossListener);

			dialog.show();

		} catch (Exception e) {
			Log.e("COG","Exception while creating custom add more dialog box at:"+ e.getMessage());
		}
	}
	

	/**
	 * Only the first failure is reported, in order: no images, then a blank patient name, then a
	 * blank document name; the trim makes names of only spaces count as blank.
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
	 * Asks before deleting: OK hands off to MediDocDeleteConfirmListener, and cancel just closes
	 * the dialog.
	 */
	private void showDeleteDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.delete_all)
				.setMessage(R.string.delete_doc_confirm)
				.setPositiveButton(R.string.ok,
						new MediDocDeleteConfirmListener(this))
				.setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * Finishes with no exit animation.
	 */
	final void closeScreen() {
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
		    // Camera result: the image is read from captureFile, but only when the result code is
		    // RESULT_OK.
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
		    			// If the file has not appeared after the waits, imagePath stays null and
		    			// no image is added.
		    			if(captureFile.exists()){
		    				imagePath = captureFile.getAbsolutePath();
		    			}
		    		}
		    		else{
		    			imagePath = captureFile.getAbsolutePath();
		    		}
		    		
		    		
		    		if(imagePath != null){
		    			// The compressed image's path, not the original, is stored in the new
		    			// entry.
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
			
				// Paths come from the SELECTED_IMAGE_PATH extra, and null entries are skipped. A
				// missing extra or a failed compression ends in the catch, which leaves earlier
				// picks in the list without a rebuild.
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
			// Either branch's failure is logged under COG and nothing is shown to the user.
			Log.e("COG","Exception while either capture image or browse from gallery at:"+ ex.getMessage());
		}
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeScreen();
	}

	/**
	 * Same dispatch as the create screen, plus the delete button, which only opens the
	 * confirmation dialog.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_iv) {
			closeScreen();
		}
		else if(v.getId() == R.id.add_details_lbl_rl){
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
			 showDialog(999);
		}
		else if(v.getId() == R.id.save_btn){ 
			if(validateInputs()){
				// The UpdateMedidocs string is the argument handed to the task's execute; the task
				// starts only after validation passes.
				new MediDocUpdateTask(this).execute("UpdateMedidocs");
			}
		}
		else if(v.getId() == R.id.delete_btn){ 
			showDeleteDialog();
		}
	}

	/**
	 * Fills the form from the MEDIDOC extra instead of starting empty. The extra has to be
	 * present, since getId is called on it directly. The date picker's calendar is then moved to
	 * the stored date.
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
		titleTextView.setText(R.string.update_docs);
		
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
		Button deleteButton = (Button) findViewById(R.id.delete_btn);

		typeface= Typeface.createFromAsset(getAssets(),"fonts/opensans_regular.ttf");  
		
		patientNameField.setTypeface(typeface);
		docNameField.setTypeface(typeface);
		descriptionField.setTypeface(typeface);
		uploadButton.setTypeface(typeface);
		deleteButton.setTypeface(typeface);
		
		docDateView.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		// Made visible here; the create screen shares the medi_doc_create layout but never sets up
		// this button.
		deleteButton.setVisibility(View.VISIBLE); 
		
		String[] catList = getResources().getStringArray(R.array.medi_doc_type_items);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.city_spinner_selected_item, catList);
		adapter.setDropDownViewResource(R.layout.city_spinner_dropdown_item);
		categorySpinner.setAdapter(adapter);
		
		MediDoc medDoc = (MediDoc) getIntent().getParcelableExtra("MEDIDOC");
		docId = medDoc.getId();
		// Has to be non-null before onResume, where refreshImages reads its size and casts each
		// element to Prescription.
		prescriptions = medDoc.getImages();
		category = medDoc.getCategory();
		
		// Finds the stored category by matching its text against the entries loaded from
		// medi_doc_type_items.
		int position = adapter.getPosition(category);
		categorySpinner.setSelection(position);

		patientNameField.setText(medDoc.getPatientName());
		docNameField.setText(medDoc.getDocName());
		// The label shows the stored date text unchanged; the parse below only feeds the calendar
		// and the year, month and day fields.
		docDateView.setText(medDoc.getDate());
		descriptionField.setText(medDoc.getDescription());
		
		 try {
			 // A parse failure is logged under COG, and the calendar and the three date fields
			 // keep their earlier values.
			 Date date = dateFormat.parse(medDoc.getDate());
			 calendar.setTime(date);
			 this.year = calendar.get(Calendar.YEAR);
			 this.month = calendar.get(Calendar.MONTH);
			 this.day = calendar.get(Calendar.DAY_OF_MONTH);
		} catch (Exception e) {
			Log.e("COG","Exception during parse the date at: "+ e.getMessage() );
		}
	}

	/**
	 * Id 999 gives a DatePickerDialog starting on calendar's date, which is the stored date once
	 * parsing has succeeded.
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
	 * Clears and rebuilds the strip whenever the screen comes back to the foreground.
	 */
	@Override
	protected void onResume(){
		super.onResume();
		imageGallery.removeAllViews();
				refreshImages();
	}
}
