/*
 * Shows and edits one child's vaccination profile: header fields, a photo, a horizontal strip of
 * prescription images with an add tile while there are fewer than five, and two tabs of
 * vaccinations. onCreate reads the VAC_PROFILE extra and calls loadProfile. With an existing
 * profile it fills the header and tabs; without one it starts an empty prescription list and opens
 * a profile dialog that cannot be cancelled. Camera and gallery results come back through
 * onActivityResult, which compresses each image, rebuilds the strip and shows the upload button.
 * The static today, selectedDate and dateFormat fields are shared with the nested
 * DatePickerFragment, so the date-of-birth text goes into the picker and back through one format.
 */
package com.ixtenix.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixtenix.android.adapter.VaccinePagerAdapter;
import com.ixtenix.android.constant.Prescription;
import com.ixtenix.android.constant.VacProfile;
import com.ixtenix.android.utilities.IxteNixUtils;
import com.ixtenix.android.utilities.SlidingTabLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VaccinationChild extends Activity implements OnClickListener {

    /**
     * Request codes for the profile photo: 100 is a camera capture into cameraFile, and 101 is a
     * single gallery pick whose path arrives in the SELECTED_IMAGE_PATH extra.
     */
    final int captureRequestCode = 100;
    final int galleryRequestCode = 101;
    /**
     * Target file for a camera capture. It has to be set before a capture result arrives; when it
     * is null, the results for requests 100 and 15 are ignored.
     */
    File cameraFile;
    Button uploadButton;
    private Typeface typeface;
    private ImageView profileImage;
    private TextView nameText, ageText, genderText, bloodGroupText;
    String imagePath;
    HorizontalScrollView imagesScrollView;
    LinearLayout imageGallery;
    /**
     * These are static so the nested DatePickerFragment can reach them. today is fixed when the
     * class is first loaded and is the upper bound for a date of birth. selectedDate holds the
     * picker's last value.
     */
    static Calendar today = Calendar.getInstance();
    static Calendar selectedDate = Calendar.getInstance();
    /**
     * Display and parse format for the date-of-birth text. The fragment parses that text back with
     * this same pattern, so the dialog text and the picker must use the same format.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
    /**
     * imageChanged and prescriptionsChanged mark local edits, set alongside showing the upload
     * button. profileUpdated decides whether finishWithResult reports RESULT_OK. Once scrollToLast
     * is set, every later gallery rebuild scrolls to the end.
     */
    boolean imageChanged, prescriptionsChanged, profileUpdated, scrollToLast;
    /**
     * Raw list of Prescription objects. The gallery's click listeners capture these indices, so
     * any change to the list must be followed by a gallery rebuild.
     */
    ArrayList prescriptions;
    int prescriptionCount = 0;
    /**
     * genderLabel holds Boy or Girl for the current selection. It starts empty until loadProfile
     * or the profile dialog sets it.
     */
    String profileId, genderLabel = "";
    VacProfile profile;

    /**
     * Asks for confirmation before removing the prescription at index. Only the Yes button passes
     * the index on; No simply closes the dialog.
     */
    final void confirmRemovePrescription(int index) {

        new Builder(VaccinationChild.this).setTitle(R.string.app_name).setMessage(R.string.msg_remove_pres).setPositiveButton(R.string.yes, new RemovePrescriptionClickListener(VaccinationChild.this, index)).setNegativeButton(R.string.no, null).show();
    }

    final void loadProfile() {

        // A missing profile means a new child. The strip shows only the add tile, because zero
        // items is under five, and the profile dialog opens. The tabs are not built on this path.
        if (profile == null) {

            genderLabel = "Boy";
            prescriptions = new ArrayList();
            refreshImageGallery();
            showProfileDialog();

        } else {

            // The age is the span from the stored birth time, in milliseconds, to the static
            // today.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(profile.getDob());

            ageText.setText(IxteNixUtils.formatDuration(c, today));

            // Any gender value other than exactly male is shown as Girl.
            genderLabel = profile.getGender().equals("male") ? "Boy" : "Girl";

            nameText.setText(profile.getName());
            genderText.setText(genderLabel);
            bloodGroupText.setText(profile.getBloodGroup());

            // An empty image path leaves the layout's default picture in place.
            if (profile.getImagePath().length() > 0) {

                imagePath = profile.getImagePath();

                com.squareup.picasso.Picasso.with(this).load(imagePath).into(profileImage);
            }

            // prescriptionCount records how many prescriptions the profile had when it was loaded.
            prescriptions = profile.getPrescriptions();
            prescriptionCount = prescriptions.size();

            // The gallery must be cleared first because refreshImageGallery only appends views.
            imageGallery.removeAllViews();

            refreshImageGallery();

            initVaccinationTabs();
        }
    }

    /**
     * Builds the two-tab pager, due and booked, for the current profile. It runs again after
     * request 35 so the tabs reflect the returned profile. Any failure is logged and leaves the
     * tabs as they were.
     */
    private void initVaccinationTabs() {

        /** Getting a reference to ViewPager from the layout */
        try {

            ViewPager mPager = (ViewPager) findViewById(R.id.vac_view_pager);
            /** Getting a reference to SlidingTabLayout from the layout */
            SlidingTabLayout mTabs = (SlidingTabLayout) findViewById(R.id.vac_sliding_tabs);

            List fragments_titles = new ArrayList<String>();

            fragments_titles.add(getString(R.string.vaccinations_due));
            fragments_titles.add(getString(R.string.vaccinations_booked));

        /* Setting an adapter to ViewPager */
            mPager.setAdapter(new VaccinePagerAdapter(this, fragments_titles, profile));

            // Each tab label gets an equal share of the screen width after subtracting twice the
            // box margin. For example, a 1080 px screen with a 16 px margin gives (1080 - 32) / 2
            // = 524 px per tab.
            float padding = this.getResources().getDimension(R.dimen.vaccination_box_margin) * 2;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;

            mTabs.setTextWidth((int) ((width - padding) / fragments_titles.size()));

            /** Setting text color of label in the sliding tab strip */
            mTabs.setTextColor(getResources().getColor(R.color.gray_dark_text));

            /** Setting text size and font of tab in the sliding tab strip */
            mTabs.setTabTextStyle(13, "fonts/opensans_regular.ttf");

            /** Setting padding for tab in the sliding tab strip */
            mTabs.setTabPadding(2, 16, 2, 16);

            /** Setting color for the sliding bar with in the tab */
            mTabs.setCustomTabColorizer(new ChildColorProvider(this));

            /** Setting the ViewPager For the SlidingTabsLayout */
            mTabs.setViewPager(mPager);

            /** Setting listener when page is changed in pager */
            mTabs.setOnPageChangeListener(new PageChangeListener(this));

        } catch (Exception e) {

            Log.e("Error", "Exception during initVaccinations() in VaccinationChild at: " + e.toString());
        }
    }

    /**
     * Builds the profile form in a plain Dialog. For an existing profile the fields are prefilled;
     * otherwise they start empty with the first blood group selected. The Save listener receives
     * the name, date and spinner views plus the dialog to close.
     */
    private void showProfileDialog() {

        try {

            final Dialog dialog = new Dialog(VaccinationChild.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setContentView(R.layout.dialog_vac_child_profile);

            // For a new child, neither back nor an outside touch can cancel the form.
            if (profile == null)
                dialog.setCancelable(false);

            ((TextView) dialog.findViewById(R.id.title_tv)).setText(R.string.child_profile);
            ((ImageView) dialog.findViewById(R.id.back_iv)).setVisibility(View.GONE);

            ImageView close_btn = (ImageView) dialog.findViewById(R.id.home_iv);
            final EditText nameField = (EditText) dialog.findViewById(R.id.name_et);
            final TextView boyBtn = (TextView) dialog.findViewById(R.id.gender_boy_tv);
            final TextView girlBtn = (TextView) dialog.findViewById(R.id.gender_girl_tv);
            final TextView dob = (TextView) dialog.findViewById(R.id.dob_tv);
            final Spinner bloodGroupSpinner = (Spinner) dialog.findViewById(R.id.bld_grp_spinner);
            Button saveBtn = (Button) dialog.findViewById(R.id.done_btn);

            // Blood group options come from a string array. Position 0 is the default and is
            // replaced below by the stored group's position for an existing profile.
            String[] bloodGroupItems = getResources().getStringArray(R.array.blood_grp_items);
            final ArrayAdapter<CharSequence> bloodGroupAdapter = new ArrayAdapter<CharSequence>(VaccinationChild.this, R.layout.city_spinner_selected_item, bloodGroupItems);
            bloodGroupAdapter.setDropDownViewResource(R.layout.city_spinner_dropdown_item);
            bloodGroupSpinner.setAdapter(bloodGroupAdapter);
            bloodGroupSpinner.setSelection(0);

            if (profile != null) {

                profileId = profile.getId();

                nameField.setText(profile.getName());
                // The birth time is formatted with dateFormat so the DatePickerFragment can parse
                // it back when it opens.
                dob.setText(dateFormat.format(profile.getDob()));

                bloodGroupSpinner.setSelection(bloodGroupAdapter.getPosition(profile.getBloodGroup()));

                // The coloured icon marks the chosen gender and the gray one the other. For a new
                // profile the layout's own icons stay as they are.
                if (profile.getGender().equals("male")) {

                    genderLabel = "Boy";
                    boyBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vac_gender_boy, 0, 0, 0);
                    girlBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vac_gender_girl_gray, 0, 0, 0);

                } else {

                    genderLabel = "Girl";
                    boyBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vac_gender_boy_gray, 0, 0, 0);
                    girlBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vac_gender_girl, 0, 0, 0);
                }
            }

            boyBtn.setOnClickListener(new SelectBoyClickListener(VaccinationChild.this, boyBtn, girlBtn));
            girlBtn.setOnClickListener(new SelectGirlClickListener(VaccinationChild.this, boyBtn, girlBtn));

            // The date field's own TextView goes to the listener, so the picker can read its text
            // as the starting date and write the chosen date back.
            dob.setOnClickListener(new DatePickerClickListener(VaccinationChild.this, dob));

            close_btn.setImageResource(R.drawable.close_trans);
            close_btn.setVisibility(View.VISIBLE);
            close_btn.setOnClickListener(new CloseClickListener(VaccinationChild.this, dialog));

            saveBtn.setTypeface(typeface);

            saveBtn.setOnClickListener(new SaveProfileClickListener(VaccinationChild.this, nameField, dob, dialog, bloodGroupSpinner));

            dialog.show();

        } catch (Exception e) {

            Log.e("COG", "Exception while creating edit child profile's custom dialog box at:" + e.getMessage());
        }
    }

    /**
     * Reuses the add-more dialog layout under a new title. It offers a camera capture or a single
     * gallery pick for the profile photo.
     */
    private void showAddProfilePicDialog() {

        try {

            final Dialog dialog = new Dialog(VaccinationChild.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setContentView(R.layout.dialog_add_more_pres);

            TextView titleTv = (TextView) dialog.findViewById(R.id.add_more_tv);
            titleTv.setText(R.string.add_profile_pic);
            ImageView cross_iv = (ImageView) dialog.findViewById(R.id.cross_iv);
            final Button photoBtn = (Button) dialog.findViewById(R.id.photo_btn);
            photoBtn.setTypeface(typeface);
            final Button galleryBtn = (Button) dialog.findViewById(R.id.gallery_btn);
            galleryBtn.setTypeface(typeface);

            photoBtn.setOnClickListener(new ProfileImageCaptureClickListener(this, dialog));
            galleryBtn.setOnClickListener(new SinglePickClickListener2(this, dialog));
            cross_iv.setOnClickListener(new ChildDismissClickListener(this, dialog));

            dialog.show();

        } catch (Exception e) {

            Log.e("COG", "Exception while creating custom add profile pic dialog box in VaccinationChild at:" + e.getMessage());
        }
    }

    /**
     * Dispatches on request code, and every branch requires RESULT_OK, so a cancelled picker
     * changes nothing. Any exception, including one from a null data intent, is logged and the
     * screen keeps its state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        try {

            // Request 35 replaces the profile with the one returned in VAC_PROFILE, marks it
            // updated so the caller gets RESULT_OK, and rebuilds the tabs. The header fields are
            // not refreshed here.
            if (requestCode == 35 && resultCode == RESULT_OK) {

                profileUpdated = true;

                profile = data.getParcelableExtra("VAC_PROFILE");

                initVaccinationTabs();

            } else if (requestCode == captureRequestCode && resultCode == RESULT_OK) {

                // picturePath stays null if the file never appears, and then nothing on screen
                // changes.
                String picturePath = null;

                if (cameraFile != null) {

                    if (cameraFile.exists()) {

                        picturePath = cameraFile.getAbsolutePath();

                    } else {

                        // Give the camera up to three seconds to write the file
                        int count = 0;

                        while (!cameraFile.exists() && count < 3) {

                            Thread.sleep(1000);
                            count++;
                        }

                        if (cameraFile.exists()) {

                            picturePath = cameraFile.getAbsolutePath();
                        }
                    }

                    if (picturePath != null) {

                        // compressImage returns the path that is stored in imagePath and shown;
                        // the raw capture path is not kept.
                        imagePath = IxteNixUtils.compressImage(picturePath);

                        File imageFile = new File(imagePath);

                        profileImage.setImageURI(Uri.fromFile(imageFile));

                        imageChanged = true;

                        uploadButton.setVisibility(View.VISIBLE);
                    }
                }

            } else if (requestCode == galleryRequestCode && resultCode == RESULT_OK) {

                // The gallery picker returns a single path in the SELECTED_IMAGE_PATH string
                // extra, which is compressed the same way as a capture.
                imagePath = IxteNixUtils.compressImage(data.getStringExtra("SELECTED_IMAGE_PATH"));

                File imageFile = new File(imagePath);
                profileImage.setImageURI(Uri.fromFile(imageFile));

                imageChanged = true;

                uploadButton.setVisibility(View.VISIBLE);

            } else if (requestCode == 15 && resultCode == RESULT_OK) {

                // Request 15 uses the same wait-for-file steps as the profile capture. It appends
                // the image to the prescription list instead of replacing the photo.
                if (cameraFile != null) {

                    String picPath = null;

                    if (cameraFile.exists()) {

                        picPath = cameraFile.getAbsolutePath();

                    } else {

                        // Give the camera up to three seconds to write the file
                        int count = 0;

                        while (!cameraFile.exists() && count < 3) {

                            Thread.sleep(1000);
                            count++;
                        }

                        if (cameraFile.exists())
                            picPath = cameraFile.getAbsolutePath();
                    }

                    if (picPath != null) {

                        String targPic = IxteNixUtils.compressImage(picPath);
                        // New items are not uploaded, so refreshImageGallery loads them from the
                        // local file. The notes hold the add date as "dd MMM", e.g. "05 Mar".
                        prescriptions.add(new Prescription(targPic, false, (new SimpleDateFormat("dd MMM")).format(Calendar.getInstance().getTime())));

                        // The strip is cleared and rebuilt so every tile's index matches the list
                        // again, and scrollToLast brings the new item into view.
                        imageGallery.removeAllViews();

                        scrollToLast = true;

                        refreshImageGallery();

                        prescriptionsChanged = true;
                        uploadButton.setVisibility(View.VISIBLE);
                    }
                }

            } else if (requestCode == 16 && resultCode == RESULT_OK) {

                // Request 16 returns an array of paths. Null entries are skipped, and every other
                // path is compressed and appended. For example, three picks on a list of two give
                // five items and no add tile.
                String[] selectedImages = data.getStringArrayExtra("SELECTED_IMAGE_PATH");

                for (String image : selectedImages) {

                    if (image != null) {

                        String targPic = IxteNixUtils.compressImage(image);
                        prescriptions.add(new Prescription(targPic, false, (new SimpleDateFormat("dd MMM")).format(Calendar.getInstance().getTime())));
                    }
                }

                imageGallery.removeAllViews();

                scrollToLast = true;

                refreshImageGallery();

                prescriptionsChanged = true;

                uploadButton.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {

            Log.e("COG", "Exception while either capture image or browse from gallery at:" + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {

        finishWithResult();
    }

    /**
     * RESULT_OK is reported only when profileUpdated is set; otherwise the caller sees the default
     * cancelled result. The zero-duration transition removes the exit animation.
     */
    private void finishWithResult() {

        if (profileUpdated) {

            setResult(RESULT_OK);
        }

        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.back_iv) {

            finishWithResult();

        } else if (v.getId() == R.id.edit_iv) {

            // The edit button reopens the same profile dialog used for a new child, this time
            // prefilled from the profile.
            showProfileDialog();

        } else if (v.getId() == R.id.profile_iv) {

            showAddProfilePicDialog();

        } else if (v.getId() == R.id.upload_btn) {


            new SaveVaccinationProfileTask(this).execute("NotFromDialog", "UpdateVaccinationProfile");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vaccination_child);

        ((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
        ImageView edit_iv = (ImageView) findViewById(R.id.edit_iv);
        edit_iv.setOnClickListener(this);

        TextView profileText = (TextView) findViewById(R.id.title_tv);
        profileText.setText(R.string.child_profile);

        profileImage = (ImageView) findViewById(R.id.profile_iv);
        nameText = (TextView) findViewById(R.id.name_tv);
        ageText = (TextView) findViewById(R.id.age_tv);
        genderText = (TextView) findViewById(R.id.gender_tv);
        bloodGroupText = (TextView) findViewById(R.id.bld_grp_tv);

        imagesScrollView = (HorizontalScrollView) findViewById(R.id.images_scrollview);
        imageGallery = (LinearLayout) findViewById(R.id.image_gallery_ll);
        uploadButton = (Button) findViewById(R.id.upload_btn);

        profileImage.setOnClickListener(this);
        uploadButton.setOnClickListener(this);

        // The font is loaded once and reused for the upload button and every dialog button.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");

        uploadButton.setTypeface(typeface);

        // The extra may be absent, as in the launches from VaccinationType and
        // VaccinationProfileList, and then loadProfile takes the new-child path.
        Intent recdVaccination = getIntent();
        profile = recdVaccination.getParcelableExtra("VAC_PROFILE");

        loadProfile();
    }

    /**
     * Uses the same dialog layout as the profile-photo chooser, but for adding prescription images
     * by camera or by multiple gallery pick.
     */
    final void showAddMoreDialog() {

        try {

            final Dialog dialog = new Dialog(VaccinationChild.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setContentView(R.layout.dialog_add_more_pres);

            Button photoBtn = (Button) dialog.findViewById(R.id.photo_btn);
            photoBtn.setTypeface(typeface);
            Button galleryBtn = (Button) dialog.findViewById(R.id.gallery_btn);
            galleryBtn.setTypeface(typeface);
            ImageView cross_iv = (ImageView) dialog.findViewById(R.id.cross_iv);

            photoBtn.setOnClickListener(new ProfileCameraClickListener(this, dialog));
            galleryBtn.setOnClickListener(new MultiplePickClickListener(this, dialog));
            cross_iv.setOnClickListener(new CancelDialogClickListener(this, dialog));

            dialog.show();

        } catch (Exception e) {

            Log.e("COG", "Exception while creating custom add more dialog box in VaccinationChild at:" + e.getMessage());
        }
    }

    /**
     * Appends one tile per prescription and binds each tile's view and remove listeners to its
     * list index. It then appends an add tile while the list has fewer than five items: three
     * prescriptions give four tiles, and five give five. It only appends, so callers clear
     * imageGallery first when rebuilding.
     */
    final void refreshImageGallery() {

        for (int i = 0; i < prescriptions.size(); i++) {

            View view = LayoutInflater.from(VaccinationChild.this).inflate(R.layout.my_prescription_item_for_cart, null);

            ImageView gridImage = (ImageView) view.findViewById(R.id.grid_image);
            ImageView closeImage = (ImageView) view.findViewById(R.id.close_iv);
            TextView dateText = (TextView) view.findViewById(R.id.date_tv);

            String imagePath = ((Prescription) prescriptions.get(i)).getPath();

            // Uploaded items are loaded through loadImage with a progress bar; all others are
            // read as local files.
            if (((Prescription) prescriptions.get(i)).isUploaded()) {

                IxteNixUtils.loadImage(VaccinationChild.this, gridImage, imagePath, (ProgressBar) view.findViewById(R.id.progress_bar));

            } else {

                gridImage.setImageURI(Uri.fromFile(new File(imagePath)));
            }

            gridImage.setOnClickListener(new ViewPrescriptionClickListener2(VaccinationChild.this, i));

            closeImage.setOnClickListener(new ItemClickListener(this, i));

            dateText.setText(((Prescription) prescriptions.get(i)).getDate());
            dateText.setVisibility(View.VISIBLE);

            imageGallery.addView(view);
        }

        if (prescriptions.size() < 5) {

            View view = LayoutInflater.from(VaccinationChild.this).inflate(R.layout.my_prescription_item_for_cart, null);

            ImageView gridImage = (ImageView) view.findViewById(R.id.grid_image);
            gridImage.setImageResource(R.drawable.add_more);

            gridImage.setOnClickListener(new ChildRefreshClickListener(this));
            gridImage.setScaleType(ScaleType.CENTER_INSIDE);

            // INVISIBLE hides the close icon but keeps its space, so the add tile keeps the size
            // of the other tiles.
            view.findViewById(R.id.close_iv).setVisibility(View.INVISIBLE);

            imageGallery.addView(view);
        }

        // The scroll is posted to run on a later turn of the UI thread, after the new tiles have
        // been added to the scroll view.
        if (scrollToLast)
            imagesScrollView.post(new ScrollRightRunnable(this));
    }

    /**
     * Suppressed because the constructor takes a TextView. Android recreates fragments through the
     * no-argument constructor, which leaves the date field unset.
     */
    @SuppressLint("ValidFragment")
    public static class DatePickerFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {

        /**
         * The TextView whose text seeds the picker and receives the chosen date. It is null when
         * the fragment is built through the empty constructor.
         */
        private TextView dateField;

        public DatePickerFragment() {
        }

        public DatePickerFragment(TextView tv) {

            dateField = tv;
        }

        /**
         * Seeds the picker from the field's text, parsed with dateFormat. Empty text starts at the
         * current time. A parse failure is logged and leaves selectedDate at its previous value.
         */
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            try {

                String strdate = dateField.getText().toString().trim();

                if (strdate.length() != 0) {

                    VaccinationChild.selectedDate.setTime(VaccinationChild.dateFormat.parse(strdate));

                } else {

                    VaccinationChild.selectedDate = Calendar.getInstance();
                }

            } catch (Exception e) {

                Log.e("COG", "Exception during parse the date in vaccination child at: " + e.getMessage());
            }

            DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, VaccinationChild.selectedDate.get(Calendar.YEAR), VaccinationChild.selectedDate.get(Calendar.MONTH), VaccinationChild.selectedDate.get(Calendar.DATE));

            // The picker cannot go past today, so a birth date in the future cannot be chosen.
            dialog.getDatePicker().setMaxDate(VaccinationChild.today.getTimeInMillis());

            return dialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {

            // clear() zeroes the time fields, so the chosen day is taken at midnight and is never
            // after today even when it is today's date.
            VaccinationChild.selectedDate.clear();
            VaccinationChild.selectedDate.set(year, month, day);

            if (dateField != null && VaccinationChild.selectedDate.getTimeInMillis() <= VaccinationChild.today.getTimeInMillis())
                dateField.setText(VaccinationChild.dateFormat.format(VaccinationChild.selectedDate.getTimeInMillis()));
        }
    }
};
