/*
 * Lets the user gather prescription images from the camera or a multi-select gallery picker, shows
 * them in a horizontal strip, and collects a delivery instruction before moving on to the details
 * form. The images live in the shared Splash.items list, so the strip is rebuilt from that list on
 * resume and after each capture or pick. Removing an image goes through a confirmation dialog. The
 * instruction is stored in Splash.message when the user proceeds, and on creation a saved message
 * reselects the matching radio button. A camera capture is written to a timestamped file, whose
 * path is kept until the camera returns.
 */
package com.ixtenix.android.subscription;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.MyApp;
import com.ixtenix.android.R;
import com.ixtenix.android.Splash;
import com.ixtenix.android.constant.Prescription;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UploadPrescriptionActivity extends AppCompatActivity implements View.OnClickListener {
	private static final String PRESCRIPTION = "PRESCRIPTION";
	/**
	 * The two request codes only need to differ, so that onActivityResult can tell the camera
	 * result from the gallery result.
	 */
	private static final int REQUEST_CODE_TAKE_PICTURE = 15;
	private static final int REQUEST_CODE_PICK_IMAGE = 16;
	private Typeface typeface;
	/**
	 * Set just before the camera starts and read when it returns; if it is null, the capture is
	 * skipped.
	 */
	private File capturedImageFile;
	/**
	 * Once true, each rebuild of the strip also posts a scroll task to the scroll view.
	 */
	boolean needsRefresh;
	EditText commentEditText;
	HorizontalScrollView imagesScrollView;
	LinearLayout imageGalleryLayout;
	private RadioGroup instructionGroup;
	private RelativeLayout uploadLayout;

	/**
	 * position is the index into Splash.items that the confirm listener receives.
	 */
	protected void showRemoveDialog(final int position) {
		new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(R.string.msg_remove_pres).setPositiveButton(R.string.yes, new UploadConfirmRemoveListener(this, position)).setNegativeButton(R.string.no, null).show();
	}

	/**
	 * Appends one tile per cart item without clearing first, so callers empty imageGalleryLayout
	 * beforehand or tiles repeat. The upload area is hidden while the cart is empty.
	 */
	final void refreshPrescriptionList() {
		if (Splash.items.size() > 0) {
			uploadLayout.setVisibility(View.VISIBLE);
		} else {
			uploadLayout.setVisibility(View.GONE);
		}
		for (int i = 0; i < Splash.items.size(); i++) {
			View v = LayoutInflater.from(this).inflate(R.layout.my_prescription_item_for_cart, null);
			ImageView imageView = (ImageView) v.findViewById(R.id.grid_image);
			String code = ((Prescription) Splash.items.get(i)).getPath();
			// Uploaded items hold a path that is loaded through IxteNixUtils.loadImage with a
			// progress bar. Other items hold a local file path that is shown directly.
			if (((Prescription) Splash.items.get(i)).isUploaded()) {
				IxteNixUtils.loadImage(this, imageView, code, (ProgressBar) v.findViewById(R.id.progress_bar));
			} else {
				imageView.setImageURI(Uri.fromFile(new File(code)));
			}
			ImageView removeImageView = (ImageView) v.findViewById(R.id.close_iv);
			// Each remove button carries the index i, which matches Splash.items only until the
			// list changes and the strip is rebuilt.
			removeImageView.setOnClickListener(new UploadRemoveListener(this, i));
			TextView dateTV = (TextView) v.findViewById(R.id.date_tv);
			dateTV.setText(((Prescription) Splash.items.get(i)).getDate());
			dateTV.setVisibility(View.VISIBLE);
			imageGalleryLayout.addView(v);
		}
		if (needsRefresh) {
			// Posted rather than run now, so it executes after the tiles just added.
			imagesScrollView.post(new UploadScrollRunnable(this));
		}
	}

	private void closeActivity() {
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (requestCode == REQUEST_CODE_TAKE_PICTURE && resultCode == RESULT_OK) {
				if (capturedImageFile != null) {
					String imagePath = null;
					if (capturedImageFile.exists()) {
						imagePath = capturedImageFile.getAbsolutePath();
					} else {
						// If the file is not there yet, this waits on the current thread for up to
						// three seconds in one-second steps, stopping as soon as the file appears.
						for (int i = 0; !capturedImageFile.exists() && i < 3; i++) {
							Thread.sleep(1000);
						}
						if (capturedImageFile.exists()) {
							imagePath = capturedImageFile.getAbsolutePath();
						}
					}
					if (imagePath != null) {
						// The compressed image's path replaces the original. The tile date is
						// today in "dd MMM" form, the day followed by the short month.
						imagePath = IxteNixUtils.compressImage(imagePath);
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM");
						String strDate = simpleDateFormat.format(Calendar.getInstance().getTime());
						Prescription prescription = new Prescription(imagePath, false, strDate);
						Splash.items.add(prescription);
						imageGalleryLayout.removeAllViews();
						needsRefresh = true;

						refreshPrescriptionList();
					}
				}
			} else if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
				// The picker returns paths under SELECTED_IMAGE_PATH. Null entries are skipped,
				// and every other path is compressed and added like a capture. A null intent or
				// array throws here and is only logged.
				String[] imageUris = data.getStringArrayExtra("SELECTED_IMAGE_PATH");
				for (String imagePath : imageUris) {
					if (imagePath != null) {
						imagePath = IxteNixUtils.compressImage(imagePath);
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM");
						String strDate = simpleDateFormat.format(Calendar.getInstance().getTime());
						Prescription prescription = new Prescription(imagePath, false, strDate);
						Splash.items.add(prescription);
					}
				}
				imageGalleryLayout.removeAllViews();
				needsRefresh = true;
				refreshPrescriptionList();
			}
		} catch (Exception e) {
			Log.e("COG", "Exception while either capture image or browse from gallery at:" + e.getMessage());
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// closeActivity also sets a zero exit transition, so the screen leaves without animation.
		closeActivity();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.toolbar_back_button) {
			closeActivity();
		} else if (view.getId() == R.id.order_btn) {
			// The checks run in order: images without an instruction, then more than five images,
			// then proceeding when there are images or Splash.retryCount is positive. Only with no
			// images and no retries does the no-prescription message show. For example, six images
			// with a comment hit the limit message.
			if (Splash.items.size() > 0 && commentEditText.getText().toString().trim().equals("")) {
				IxteNixUtils.showMessage(this, R.string.msg_no_instruction);
			} else if (Splash.items.size() > 5) {
				IxteNixUtils.showMessage(this, R.string.msg_limit_pres);
			} else if (Splash.items.size() > 0 || Splash.retryCount > 0) {
				Splash.message = commentEditText.getText().toString().trim();
				Intent intent = new Intent(this, EnterDetailsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
			} else if (Splash.items.size() <= 0) {
				IxteNixUtils.showMessage(this, R.string.msg_no_prescription);
			}
		} else if (view.getId() == R.id.imageViewTakePhoto) {
			// Captures go to a MedTrack folder on external storage, created on demand, under a
			// name built from the current time in milliseconds.
			File imageDir = new File(Environment.getExternalStorageDirectory(), "MedTrack");
			if (!imageDir.exists()) {
				imageDir.mkdirs();
			}
			String fileName = "image_" + Calendar.getInstance().getTimeInMillis() + ".png";
			capturedImageFile = new File(imageDir, fileName);
			Intent intent = IxteNixUtils.createCameraIntent(this, Uri.fromFile(capturedImageFile));
			// A null intent from createCameraIntent starts nothing, but capturedImageFile stays
			// set.
			if (intent != null) {
				startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
			}
		} else if (view.getId() == R.id.imageViewGallery) {
			// Passes the image type and the current cart size to the picker.
			Intent intent = new Intent("ACTION_MULTIPLE_PICK");
			intent.putExtra("IMAGE_TYPE", PRESCRIPTION);
			intent.putExtra("ADDED_IMAGE_COUNT", Splash.items.size());
			startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_prescription);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ImageView backButton = (ImageView) findViewById(R.id.toolbar_back_button);
		backButton.setOnClickListener(this);
		ImageView galleryButton = (ImageView) findViewById(R.id.imageViewGallery);
		galleryButton.setOnClickListener(this);
		ImageView cameraButton = (ImageView) findViewById(R.id.imageViewTakePhoto);
		cameraButton.setOnClickListener(this);
		Button finishBtn = (Button) findViewById(R.id.order_btn);
		typeface = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");
		imagesScrollView = (HorizontalScrollView) findViewById(R.id.images_scrollview);
		imageGalleryLayout = (LinearLayout) findViewById(R.id.image_gallery_ll);
		commentEditText = (EditText) findViewById(R.id.comment_et);
		uploadLayout = (RelativeLayout) findViewById(R.id.relativeLayoutUploadPres);
		commentEditText.setTypeface(typeface);
		finishBtn.setTypeface(typeface);
		finishBtn.setOnClickListener(this);
		// Builds the strip once here; onResume then clears it and builds it again.
		refreshPrescriptionList();
		// process instruction radiobuttons
		instructionGroup = (RadioGroup) findViewById(R.id.instruction_rg);
		RadioButton instruction01 = (RadioButton) findViewById(R.id.c01_rb);
		instruction01.setTypeface(typeface);
		RadioButton instruction02 = (RadioButton) findViewById(R.id.c02_rb);
		instruction02.setTypeface(typeface);
		RadioButton instruction03 = (RadioButton) findViewById(R.id.c03_rb);
		instruction03.setTypeface(typeface);
		instructionGroup.setOnCheckedChangeListener(new UploadRadioListener(this));
		// An empty message leaves every button unchecked. Text equal to the first or third preset
		// checks that button; any other text checks the second button and goes into the comment
		// box. The listener is attached first, so these setChecked calls reach it too.
		if (Splash.message.length() > 0) {
			if (Splash.message.equals(getString(R.string.place_instructions_r01))) {
				instruction01.setChecked(true);
			} else if (Splash.message.equals(getString(R.string.place_instructions_r03))) {
				instruction03.setChecked(true);
			} else {
				instruction02.setChecked(true);
				commentEditText.setText(Splash.message);
			}
		}
		// Reports a "Prescription" screen view to Google Analytics through the application's
		// tracker.
		com.google.android.gms.analytics.Tracker tracker = ((MyApp) getApplication()).getTracker();
		tracker.setScreenName("Prescription");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		finishBtn.setTypeface(typeface);
	}

	@Override
	public void onResume() {
		super.onResume();
		imageGalleryLayout.removeAllViews();
		refreshPrescriptionList();
	}
}
