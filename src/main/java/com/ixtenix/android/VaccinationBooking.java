/*
 * Collects the details for booking the vaccines passed in by the previous screen: contact number,
 * address, date, time and up to five prescription images. It then sends them as a JSON request
 * through BookingTask. onCreate reads the profile and vaccine list from the intent, fills the
 * header, total and list, and asks BookingTask for the saved addresses. Address selection, camera
 * capture and gallery picks come back through onActivityResult, which rebuilds the prescription
 * gallery. The two picker fragments write into the static selectedDate calendar that onClick also
 * parses into before booking.
 */
package com.ixtenix.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixtenix.android.adapter.VaccineDueAdapter2;
import com.ixtenix.android.constant.Address;
import com.ixtenix.android.constant.Prescription;
import com.ixtenix.android.constant.VacProfile;
import com.ixtenix.android.constant.Vaccine;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class VaccinationBooking extends Activity implements View.OnClickListener {

	private ListView vaccineListView;
	private EditText contactEditText;
	TextView addressView;
	TextView dateView;
	private TextView timeView;

	private Button bookButton;

	/**
	 * Raw list holding Vaccine objects from the "VACCINE_LIST" extra; the total, the list height
	 * and the booking payload each iterate it.
	 */
	private ArrayList vaccines;
	VacProfile vacProfile;

	HorizontalScrollView imagesScrollView;
	LinearLayout imageGalleryLayout;
	private TextView prescriptionCountView;

	private Typeface typeface;

	/**
	 * Starts empty and is replaced by the "ADDRESS_LIST" returned from the address screens;
	 * emptiness decides which address screen onClick opens.
	 */
	ArrayList addresses;
	ArrayList prescriptions;

	/**
	 * Checked when request code 15 returns; if it is null the captured image is ignored.
	 */
	File cameraImageFile;
	Address selectedAddress;

	/**
	 * Set once an image has been added, so later renders post a scroll of the gallery; it is never
	 * reset here.
	 */
	boolean needsScroll;
	private float totalAmount = 0;

	/**
	 * Captured once when the class loads and used as the lower bound for selectable dates, so it
	 * keeps that first moment for the life of the process.
	 */
	static Calendar today = Calendar.getInstance();
	/**
	 * Shared by the activity and both picker fragments: each fragment overwrites it, and the
	 * booking step re-parses the date text into it before reading it.
	 */
	static Calendar selectedDate = Calendar.getInstance();
	static SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
	static SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vac_booking);

		// Both extras are required: vacProfile and vaccines are dereferenced below without null
		// checks.
		vacProfile = getIntent().getParcelableExtra("VAC_PROFILE");
		vaccines = getIntent().getParcelableArrayListExtra("VACCINE_LIST");

		((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
		((TextView) findViewById(R.id.title_tv)).setText(R.string.vac_booking);
		((TextView) findViewById(R.id.name_tv)).setText(vacProfile.getName());

		vaccineListView = (ListView) findViewById(R.id.vac_lv);
		contactEditText = (EditText) findViewById(R.id.contact_no_et);
		addressView = (TextView) findViewById(R.id.address_tv);
		dateView = (TextView) findViewById(R.id.date_tv);
		timeView = (TextView) findViewById(R.id.time_tv);

		imagesScrollView = (HorizontalScrollView) findViewById(R.id.images_scrollview);
		imageGalleryLayout = (LinearLayout) findViewById(R.id.image_gallery_ll);
		prescriptionCountView = (TextView) findViewById(R.id.pres_count_tv);

		bookButton = (Button) findViewById(R.id.book_btn);

		addressView.setOnClickListener(this);
		dateView.setOnClickListener(this);
		timeView.setOnClickListener(this);
		bookButton.setOnClickListener(this);

		// The age label is the span from the profile's birth timestamp to the static today
		// calendar.
		Calendar birthday = Calendar.getInstance();
		birthday.setTimeInMillis(vacProfile.getDob());
		((TextView) findViewById(R.id.age_tv)).setText(IxteNixUtils.formatDuration(birthday, today));

		String fontPath = "fonts/opensans_regular.ttf";
		typeface = Typeface.createFromAsset(getAssets(), fontPath);
		bookButton.setTypeface(typeface);

		addresses = new ArrayList();
		prescriptions = new ArrayList();

		// An empty image path skips the Picasso load and leaves the layout's default profile
		// image.
		if (vacProfile.getImagePath().length() > 0) {
			ImageView profileIv = ((ImageView) findViewById(R.id.profile_iv));
			com.squareup.picasso.Picasso.with(this).load(vacProfile.getImagePath()).into(profileIv);
		}

		((TextView) findViewById(R.id.vac_count_tv)).setText("(" + IxteNixUtils.formatItemCount(this, vaccines.size()) + ")");
		vaccineListView.setAdapter(new VaccineDueAdapter2(this, vaccines, vacProfile, 37));

		// Sums prices for the label, which is shown with one decimal, e.g. prices 500 and 750.5
		// give the rupee sign followed by "1250.5".
		for (Vaccine vaccine : (ArrayList<Vaccine>) vaccines) {
			totalAmount += vaccine.getPrice();
		}
		((TextView) findViewById(R.id.tot_amt_tv)).setText(getString(R.string.rupee)
				+ String.format("%.1f", totalAmount));

		// size the list so that every vaccine row is shown without scrolling
		final float scale = getResources().getDisplayMetrics().density;
		// Each row is 66dp rounded up to pixels, plus one divider per row, e.g. density 2.0,
		// divider 2px and 3 vaccines give 132*3 + 2*3 = 402px.
		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) vaccineListView.getLayoutParams();
		lParams.height = ((int) Math.ceil(scale * 66.0F))
				* vaccines.size()
				+ vaccineListView.getDividerHeight() * vaccines.size();

		renderPrescriptions();

		// Fetches the saved addresses for the selected city; a JSON failure is only logged and
		// leaves addresses empty.
		try {
			JSONObject reqMessage = new JSONObject();
			reqMessage.put("city", IxteNixUtils.getSelectedCity(this));

			BookingTask bookingTask = new BookingTask(VaccinationBooking.this);
			bookingTask.execute("GetMyAddresses", reqMessage.toString());

		} catch (Exception e) {
			Log.e("COG", "Exception during create json to get address list at: " + e.getMessage());
		}
	}

	/**
	 * Appends one tile per prescription to imageGalleryLayout without clearing it, so every caller
	 * that re-renders first calls removeAllViews. The index given to each listener is the
	 * prescription's position in the list.
	 */
	final void renderPrescriptions() {

		String imagePath;
		for (int index = 0; index < prescriptions.size(); index++) {
			View view = LayoutInflater.from(this).inflate(R.layout.my_prescription_item_for_cart, null);

			ImageView imageView = (ImageView) view.findViewById(R.id.grid_image);
			ImageView crossButton = (ImageView) view.findViewById(R.id.close_iv);

			TextView tv = (TextView) view.findViewById(R.id.date_tv);

			// The path is loaded through loadImage when uploaded, otherwise it is a local file
			// path.
			imagePath = ((Prescription) prescriptions.get(index)).getPath();
			// Uploaded prescriptions are loaded through IxteNixUtils.loadImage with the tile's
			// progress bar; local ones load straight from the file.
			if (((Prescription) prescriptions.get(index)).isUploaded()) {
				IxteNixUtils.loadImage(this, imageView, imagePath, (ProgressBar) view.findViewById(R.id.progress_bar));
			} else {
				imageView.setImageURI(Uri.fromFile(new File(imagePath)));
			}

			imageView.setOnClickListener(new ViewPrescriptionClickListener(this, index));
			crossButton.setOnClickListener(new VaccineItemClickListener(this, index));

			tv.setText(((Prescription) prescriptions.get(index)).getDate());
			tv.setVisibility(View.VISIBLE);

			imageGalleryLayout.addView(view);
		}

		// The add tile appears only while fewer than five prescriptions exist, so at five the user
		// can add no more.
		if (prescriptions.size() < 5) {
			// add image
			View view = LayoutInflater.from(this).inflate(R.layout.my_prescription_item_for_cart, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.grid_image);
			imageView.setImageResource(R.drawable.add_more);
			imageView.setOnClickListener(new SubmitClickListener(this));
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			ImageView crossImageView = (ImageView) view.findViewById(R.id.close_iv);
			crossImageView.setVisibility(View.INVISIBLE);
			imageGalleryLayout.addView(view);
		}

		prescriptionCountView.setText("(" + IxteNixUtils.formatItemCount(this, prescriptions.size()) + ")");

		// The scroll is posted so it runs after the new tiles have been laid out.
		if (needsScroll) {
			imagesScrollView.post(new ScrollToBottomRunnable3(this));
		}
	}

	/**
	 * Builds the camera/gallery/cancel chooser; each listener gets the dialog so it can dismiss
	 * it. Any failure while building is only logged.
	 */
	final void showAddMoreDialog() {
		try {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setContentView(R.layout.dialog_add_more_pres);

			Button photoButton = (Button) dialog.findViewById(R.id.photo_btn);
			photoButton.setTypeface(typeface);
			photoButton.setOnClickListener(new CameraCaptureClickListener(this, dialog));

			Button galleryButton = (Button) dialog.findViewById(R.id.gallery_btn);
			galleryButton.setTypeface(typeface);
			galleryButton.setOnClickListener(new GalleryPickClickListener(this, dialog));

			ImageView cancelImageView = (ImageView) dialog.findViewById(R.id.cross_iv);
			cancelImageView.setOnClickListener(new DismissDialogClickListener2(this, dialog));

			dialog.show();

		} catch (Exception e) {
			Log.e("COG", "Exception while creating custom add more dialog box in VaccinationBooking at:"
					+ e.getMessage());
		}
	}

	/**
	 * Checks fields in a fixed order and shows only the first failing message: a contact shorter
	 * than 10 characters after trimming, then an empty address, date or time.
	 */
	private boolean validateInputs() {
		boolean validated = false;
		String contactNumber = contactEditText.getText().toString().trim();

		if (contactNumber.length() < 10) {
			IxteNixUtils.showMessage(this, R.string.error_contact_empty);
		} else if (addressView.getText().toString().trim().length() == 0) {
			IxteNixUtils.showMessage(this, R.string.error_vac_address_empty);
		} else if (dateView.getText().toString().trim().length() == 0) {
			IxteNixUtils.showMessage(this, R.string.error_date_empty);
		} else if (timeView.getText().toString().trim().length() == 0) {
			IxteNixUtils.showMessage(this, R.string.error_time_empty);
		} else {
			validated = true;
		}

		return validated;
	}

	/**
	 * Finishes with no exit animation; both back paths use this.
	 */
	final void closeActivity() {
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Asks for confirmation; only the positive button removes the prescription at index, while the
	 * negative button just closes the dialog.
	 */
	final void confirmRemovePrescription(int index) {
		new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(R.string.msg_remove_pres)
				.setPositiveButton(R.string.yes, new RemovePrescriptionListener(this, index))
				.setNegativeButton(R.string.no, null).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Request 20 is the address screen; the address label is set only together with
			// selectedAddress, which the booking step reads.
			if (requestCode == 20 && resultCode == RESULT_OK) {

				addresses = data.getParcelableArrayListExtra("ADDRESS_LIST");
				Address address = data.getParcelableExtra("ADDRESS");

				if (address != null) {
					selectedAddress = address;
					addressView.setText(address.getAddressLine() + ", " + address.getLocality() + ", "
							+ address.getCity() + ", " + address.getPinCode());
				}
			}

			else if (requestCode == 15 && resultCode == RESULT_OK) {

				if (cameraImageFile != null) {

					// If the camera file is not there yet, it is polled once a second up to three
					// times, blocking this thread for at most about three seconds; if it still
					// does not exist, nothing is added.
					int attempts = 0;
					String imagePath = null;
					if (cameraImageFile.exists()) {
						imagePath = cameraImageFile.getAbsolutePath();
					} else {
						// the camera may still be writing the file, wait for it a few seconds
						while (!cameraImageFile.exists() && attempts < 3) {
							Thread.sleep(1000L);
							attempts++;
						}

						if (cameraImageFile.exists()) {
							imagePath = cameraImageFile.getAbsolutePath();
						}
					}

					// Captured images are stored as not uploaded, so they render from the local
					// file. The date is today's day and month, e.g. "05 Mar".
					if (imagePath != null) {
						// Images are compressed before being stored; the stored path is whatever
						// compressImage returns.
						imagePath = IxteNixUtils.compressImage(imagePath);
						prescriptions
								.add(new Prescription(imagePath, false, new SimpleDateFormat("dd MMM")
										.format(Calendar.getInstance().getTime())));
						// Clears the gallery before re-rendering so tiles are not duplicated.
						imageGalleryLayout.removeAllViews();
						needsScroll = true;

						renderPrescriptions();
					}
				}
			}

			else if (requestCode == 16 && resultCode == RESULT_OK) {
				String path;
				String[] imagePaths = data.getStringArrayExtra("SELECTED_IMAGE_PATH");

				// Null entries in the gallery result are skipped; every other path is compressed
				// and added with today's "dd MMM" date, even past the five-image limit of the add
				// tile.
				for (String imagePath : imagePaths) {
					if (imagePath != null) {
						path = IxteNixUtils.compressImage(imagePath);
						prescriptions.add(new Prescription(path, false, new SimpleDateFormat("dd MMM")
								.format(Calendar.getInstance().getTime())));
					}
				}
				imageGalleryLayout.removeAllViews();
				needsScroll = true;
				renderPrescriptions();
			}

		} catch (Exception e) {
			Log.e("COG",
					"Exception while either capture image or browse from gallery at:" + e.getMessage());
		}
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back_iv) {
			closeActivity();
		} else if (view.getId() == R.id.address_tv) {
			Intent intent;
			// With no saved addresses the user goes to the new-address form; otherwise the list
			// screen receives the current addresses. Both return under request code 20.
			if (addresses.isEmpty()) {
				intent = new Intent(this, DeliveryAddress.class);
			} else {
				intent = new Intent(this, DeliveryAddressList.class);
				intent.putParcelableArrayListExtra("ADDRESS_LIST", addresses);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			startActivityForResult(intent, 20);
		} else if (view.getId() == R.id.date_tv) {
			DatePickerFragment datePickerFragment = new DatePickerFragment(dateView);
			datePickerFragment.show(getFragmentManager(), DatePickerFragment.class.getSimpleName());
		} else if (view.getId() == R.id.time_tv) {
			TimePickerFragment timePickerFragment = new TimePickerFragment(timeView);
			timePickerFragment.show(getFragmentManager(), TimePickerFragment.class.getSimpleName());
		} else if (view.getId() == R.id.book_btn) {
			if (validateInputs()) {
				try {
					JSONArray vacArray = new JSONArray();
					for (Vaccine vaccine : (ArrayList<Vaccine>) vaccines) {
						JSONObject jVaccine = new JSONObject();

						jVaccine.put("name", vaccine.getName());
						jVaccine.put("price", vaccine.getPrice());
						jVaccine.put("dueDate", vaccine.getTimestamp());

						vacArray.put(jVaccine);
					}

					// The date label is parsed back with dateFormat, so selectedDate holds the
					// chosen day; the time is sent separately as its label text.
					selectedDate.setTime(dateFormat.parse(dateView.getText().toString().trim()));

					JSONObject reqMessage = new JSONObject();

					reqMessage.put("id", vacProfile.getId());
					reqMessage.put("vaccinations", vacArray);
					reqMessage.put("contactNo", contactEditText.getText().toString().trim());
					// selectedAddress is non-null here only because validation required a
					// non-empty address label, which is filled only alongside it.
					reqMessage.put("addressRef", selectedAddress.getId());
					reqMessage.put("date", selectedDate.getTimeInMillis());
					reqMessage.put("time", timeView.getText().toString().trim());

					BookingTask bookingTask = new BookingTask(VaccinationBooking.this);
					bookingTask.execute("BookVaccinations", reqMessage.toString());

				} catch (Exception e) {
					Log.e("COG", "Exception during create json to send vac booking details at: "
							+ e.getMessage());
				}
			}
		}
	}

	/**
	 * To display date picker dialog
	 * 
	 */

	@SuppressLint("ValidFragment")
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

		private TextView targetView;

		/**
		 * Leaves targetView null, and the set callback below then updates no label.
		 */
		public DatePickerFragment() {
		}

		public DatePickerFragment(TextView targetView) {
			this.targetView = targetView;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// An empty label starts the picker at now; otherwise it starts at the shown date. A
			// parse failure is only logged, and the picker opens at the calendar's previous value.
			try {
				String date = targetView.getText().toString().trim();
				if (date.length() != 0) {
					VaccinationBooking.selectedDate.setTime(VaccinationBooking.dateFormat.parse(date));
				} else {
					VaccinationBooking.selectedDate = Calendar.getInstance();
				}
			} catch (Exception e) {
				Log.e("COG", "Exception during parse the date in vaccination booking at: " + e.getMessage());
			}

			DatePickerDialog datePickDialog = new DatePickerDialog(getActivity(), this,
					VaccinationBooking.selectedDate.get(Calendar.YEAR), VaccinationBooking.selectedDate.get(Calendar.MONTH),
					VaccinationBooking.selectedDate.get(Calendar.DATE));

			// Days before the moment today was captured cannot be picked.
			datePickDialog.getDatePicker().setMinDate(VaccinationBooking.today.getTimeInMillis());

			return datePickDialog;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			// The calendar is reset to today before setting the date, so it keeps today's time of
			// day and today itself passes the check below, e.g. picking today at 10:15 gives 10:15
			// on that day, which is not earlier than today.
			VaccinationBooking.selectedDate.setTimeInMillis(VaccinationBooking.today.getTimeInMillis());
			VaccinationBooking.selectedDate.set(year, monthOfYear, dayOfMonth);

			// only accept dates from today onwards
			if (targetView != null && VaccinationBooking.selectedDate.getTimeInMillis() >= VaccinationBooking.today.getTimeInMillis()) {
				targetView.setText(VaccinationBooking.dateFormat.format(VaccinationBooking.selectedDate.getTimeInMillis()));
			}
		}
	}

	/**
	 * To display time picker dialog
	 * 
	 */
	@SuppressLint("ValidFragment")
	public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

		private TextView targetView;

		public TimePickerFragment() {
		}

		public TimePickerFragment(TextView targetView) {
			this.targetView = targetView;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			try {
				String time = targetView.getText().toString().trim();
				if (time.length() != 0) {
					// Parsing "hh:mm aa" replaces the whole shared calendar value with that time,
					// and only the hour and minute are read below.
					VaccinationBooking.selectedDate.setTime(VaccinationBooking.timeFormat.parse(time));
				} else {
					VaccinationBooking.selectedDate = Calendar.getInstance();
				}
			} catch (Exception e) {
				Log.e("COG", "Exception during parse the time in vaccination booking at: " + e.getMessage());
			}

			// The false argument shows a 12-hour picker, matching the "hh:mm aa" label format.
			TimePickerDialog timePickDialog = new TimePickerDialog(getActivity(), this,
					VaccinationBooking.selectedDate.get(Calendar.HOUR_OF_DAY),
					VaccinationBooking.selectedDate.get(Calendar.MINUTE), false);

			return timePickDialog;
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Only hour and minute change, leaving the calendar's date part as it was; the label
			// shows just the time.
			VaccinationBooking.selectedDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
			VaccinationBooking.selectedDate.set(Calendar.MINUTE, minute);
			if (targetView != null)
				targetView.setText(VaccinationBooking.timeFormat.format(VaccinationBooking.selectedDate.getTimeInMillis()));
		}
	}
}
