/*
 * Lets the user collect prescription images and an instruction text, then continue to the cart
 * summary or to medicine search. The images are kept in the static Splash.items list.
 * renderPrescriptionImages only appends views: one tile per entry, plus an "add more" tile while
 * there are fewer than five entries. For that reason every caller clears imageGallery before
 * re-rendering. Photos from the camera (request 15) and picks from the gallery (request 16) are
 * compressed, appended to Splash.items as not uploaded, and the gallery is rebuilt with
 * scrollPending set. The instruction text is kept in Splash.message, which onCreate reads back to
 * restore the radio choice and the comment.
 */
package com.ixtenix.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixtenix.android.constant.Prescription;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint({ "SimpleDateFormat", "InflateParams" })
public class MyPrescription extends Activity implements View.OnClickListener {

	HorizontalScrollView imagesScroll;
	EditText commentEdit;
	LinearLayout imageGallery;
	// Read only in onActivityResult for request 15; while it is null a camera result adds nothing.
	File capturedFile;
	private Typeface typeface;
	private RadioGroup instructionGroup;
	// Set to true after new images are added, so that a render posts PrescriptionScrollRunnable on
	// the horizontal scroll view.
	boolean scrollPending;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_prescription);
		
        ((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
        ((TextView) findViewById(R.id.add_medicines_tv)).setOnClickListener(this);        
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        Button orderBtn = (Button) findViewById(R.id.order_btn);
        titleTv.setText(R.string.upload_prescription);
       
		typeface = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");
		imagesScroll = (HorizontalScrollView) findViewById(R.id.images_scrollview);
		imageGallery = (LinearLayout) findViewById(R.id.image_gallery_ll);
		commentEdit = (EditText) findViewById(R.id.comment_et);
		commentEdit.setTypeface(typeface);
		orderBtn.setTypeface(typeface);
		orderBtn.setOnClickListener(this);

		renderPrescriptionImages();
		// The add-more dialog opens as soon as the screen is created, after the first render of
		// existing items.
		showAddMoreDialog();
		
		instructionGroup = (RadioGroup) findViewById(R.id.instruction_rg);
		((RadioButton) findViewById(R.id.c01_rb)).setTypeface(typeface);
		((RadioButton) findViewById(R.id.c02_rb)).setTypeface(typeface);
		((RadioButton) findViewById(R.id.c03_rb)).setTypeface(typeface);
		
		// The listener is registered before the setChecked calls below, so it also receives the
		// restored choice.
		instructionGroup.setOnCheckedChangeListener(new PrescriptionTypeListener( this));
		
		// Restores the earlier choice: text equal to the r01 string checks c01, text equal to the
		// r03 string checks c03, and any other non-empty text checks c02 and puts the text back
		// into the comment box.
		if(Splash.message.length() > 0) {
			if (Splash.message.equals(getString(R.string.place_instructions_r01))) {
				((RadioButton) findViewById(R.id.c01_rb)).setChecked(true);
			}else if (Splash.message.equals(getString(R.string.place_instructions_r03))) {
				((RadioButton) findViewById(R.id.c03_rb)).setChecked(true);
			}else {
				((RadioButton) findViewById(R.id.c02_rb)).setChecked(true);
				commentEdit.setText(Splash.message);
			}			
		}
			
		com.google.android.gms.analytics.Tracker t = ((MyApp) getApplication()).getTracker();
		
		t.setScreenName("Prescription");
		t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The gallery is cleared before re-rendering because renderPrescriptionImages only
		// appends. onCreate's render is therefore replaced here when the screen resumes.
		imageGallery.removeAllViews();
		renderPrescriptionImages();
	}

	@SuppressWarnings("deprecation")
	final void renderPrescriptionImages() {
		// One tile per item. For uploaded items, getPath is passed to loadImage with a progress
		// bar; for all others it is read as a local file path.
		for (int i = 0; i < Splash.items.size(); i++) {
			View fileView = LayoutInflater.from(this).inflate(R.layout.my_prescription_item_for_cart, null);
			ImageView imageView = (ImageView) fileView.findViewById(R.id.grid_image);
			String path = ((Prescription) Splash.items.get(i)).getPath();
			if (((Prescription) Splash.items.get(i)).isUploaded()) {
				IxteNixUtils.loadImage(this, imageView, path, (ProgressBar) fileView.findViewById(R.id.progress_bar));
			} else {
				imageView.setImageURI(Uri.fromFile(new File(path)));
			}

			ImageView closeView = (ImageView) fileView.findViewById(R.id.close_iv);
			// Each close icon carries the index of its tile in Splash.items, which the remove
			// listener uses.
			closeView.setOnClickListener(new PrescriptionRemoveListener( this, i));

			TextView dateLabel = (TextView) fileView.findViewById(R.id.date_tv);
			dateLabel.setText(((Prescription) Splash.items.get(i)).getDate());
			dateLabel.setVisibility(View.VISIBLE);
			imageGallery.addView(fileView);
		}

		// Adds the add-more tile only while there are fewer than five items. With five or more
		// items, only image tiles are shown.
		if (Splash.items.size() < 5) {
			View fileAddButton = LayoutInflater.from(this).inflate(R.layout.my_prescription_item_for_cart, null);
			ImageView imageView1 = (ImageView) fileAddButton.findViewById(R.id.grid_image);
			imageView1.setImageResource(R.drawable.add_more);
			imageView1.setOnClickListener(new PrescriptionAddListener(this));
			imageView1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			ImageView closeView = (ImageView) fileAddButton.findViewById(R.id.close_iv);
			// 4 is View.INVISIBLE, which hides the close icon on the add tile but keeps its layout
			// space.
			closeView.setVisibility(4);
			imageGallery.addView(fileAddButton);
		}

		if (scrollPending) {
			// The runnable is posted rather than run here, so it executes on a later pass of the
			// UI queue, after the tiles added above.
			imagesScroll.post(new PrescriptionScrollRunnable(this));
		}
	}

	// Asks for confirmation; the removal itself happens in PrescriptionRemoveConfirmListener with
	// the same index. "No" has no listener and only dismisses the dialog.
	final void removePrescription(int index) {
		AlertDialog dialogBuilder = new AlertDialog.Builder(this)
				.setTitle(R.string.app_name).setMessage(R.string.msg_remove_pres)
				.setPositiveButton(R.string.yes, new PrescriptionRemoveConfirmListener(this,index))
				.setNegativeButton(R.string.no, null).show();
	}

	// Builds a custom dialog with camera, gallery and close controls. Each listener gets the
	// dialog so it can dismiss it, and any exception while building the dialog is only logged.
	final void showAddMoreDialog() {
		try {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setContentView(R.layout.dialog_add_more_pres);

			Button camera = (Button) dialog.findViewById(R.id.photo_btn);
			camera.setTypeface(typeface);
			camera.setOnClickListener(new CameraCaptureListener(this, dialog));

			Button gallery = (Button) dialog.findViewById(R.id.gallery_btn);
			gallery.setTypeface(typeface);
			gallery.setOnClickListener(new GalleryPickListener(this, dialog));

			ImageView crossView = (ImageView) dialog.findViewById(R.id.cross_iv);
			crossView.setOnClickListener(new DialogDismissListener2(this, dialog));

			dialog.show();
		} catch (Exception ex) {
			Log.e("COG", "Exception while creating custom add more dialog box at:" + ex.getMessage());
		}
	}
	
	private void closeScreen() {	
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
					
			// 15: photo taken with the camera
			if (requestCode == 15 && resultCode == RESULT_OK) {				

				if (capturedFile != null) {
					// If the file is missing, the loop polls once a second, at most three times.
					// For example, a file that appears after 1.5 s is seen after the second sleep;
					// if it is still missing after three sleeps, nothing is added.
					int nRetry = 0;
					String capturedFileName = null;

					if (capturedFile.exists()) {
						capturedFileName = capturedFile.getAbsolutePath();
					} else {					
						// the camera may not have finished writing the file yet
						while (!capturedFile.exists() && nRetry < 3) {
							Thread.sleep(1000);
							nRetry++;
						}
						if (capturedFile.exists()) {
							capturedFileName = capturedFile.getAbsolutePath();
						}
					}

					if (capturedFileName != null) {
						String compressedFilePath = IxteNixUtils.compressImage(capturedFileName);
						// Stores the compressed copy's path, marked not uploaded so it renders
						// from the local file. The date is the current day and short month name.
						Prescription ctrlFile = new Prescription(compressedFilePath, false, new SimpleDateFormat("dd MMM").format(Calendar.getInstance().getTime()));
						Splash.items.add(ctrlFile);
						imageGallery.removeAllViews();
						// The gallery is cleared and scrollPending is set before rendering, so the
						// rebuilt strip scrolls once the new tile is in place.
						scrollPending = true;
						renderPrescriptionImages();
					}
				}
			// 16: images chosen from the gallery
			} else if (requestCode == 16 && resultCode == RESULT_OK) {
			
				// If data or this extra is null, the exception is caught below and only logged.
				// Null entries in the array are skipped.
				String[] attachedImages = data.getStringArrayExtra("SELECTED_IMAGE_PATH");				
				for (String fileName : attachedImages) {
					if (fileName != null) {
						String compressedFilePath = IxteNixUtils.compressImage(fileName);
						Prescription ctrlFile = new Prescription(compressedFilePath, false, new SimpleDateFormat("dd MMM").format(Calendar.getInstance().getTime()));
						// This path adds every picked image without checking the count; the order
						// button rejects more than five.
						Splash.items.add(ctrlFile);
					}
				}
				imageGallery.removeAllViews();
				scrollPending = true;
				// The gallery is rebuilt once after all picks are added, not once per image.
				renderPrescriptionImages();
			}
		} catch (Exception ex) {
			Log.e("COG", "Exception while either capture image or browse from gallery at:" + ex.getMessage());
		}
	}

	@Override
	public void onBackPressed() {
		// Default back handling runs first, then closeScreen removes the exit animation.
		super.onBackPressed();
		closeScreen();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			closeScreen();
			break;
		case R.id.order_btn:
			// Blocks the order when there is at least one image but the comment is blank. For
			// example, 2 images and an empty comment show msg_no_instruction, while 0 images, an
			// empty comment and retryCount 0 fall through to msg_no_prescription.
			if (!(Splash.items.size() > 0 && commentEdit.getText().toString().trim().equals(""))) {				
			
				if (Splash.items.size() > 5) {
					IxteNixUtils.showMessage(this, R.string.msg_limit_pres);
				} else if (Splash.items.size() > 0 || Splash.retryCount > 0) {
					// The trimmed comment is stored in Splash.message before leaving, which is
					// where onCreate restores it from.
					Splash.message = commentEdit.getText().toString().trim();					
					Intent buyMedicineCartSummary = new Intent(MyPrescription.this, BuyMedicineCartSummary.class);
					// 0x10000 is Intent.FLAG_ACTIVITY_NO_ANIMATION, so the next screen opens
					// without a transition.
					buyMedicineCartSummary.addFlags(0x10000);
					startActivity(buyMedicineCartSummary);
				} else if (Splash.items.size() <= 0) {					
					IxteNixUtils.showMessage(this, R.string.msg_no_prescription);
				}
			} else {
				IxteNixUtils.showMessage(this, R.string.msg_no_instruction);
			}
			break;
		case R.id.add_medicines_tv:
			// Uses the same rule as the order button (images with a blank comment are refused),
			// but with no image-count checks.
			if (!(Splash.items.size() > 0 && commentEdit.getText().toString().trim().equals(""))) {				
			
				Splash.message = commentEdit.getText().toString().trim();
				Intent buyMedicineSearchSubItemList = new Intent(MyPrescription.this, BuyMedicineSearchSubItemList.class);
				buyMedicineSearchSubItemList.addFlags(0x10000);
				startActivity(buyMedicineSearchSubItemList);

			} else {
				IxteNixUtils.showMessage(this, R.string.msg_no_instruction);
			}
			break;

		default:
			break;
		}
	}
}
