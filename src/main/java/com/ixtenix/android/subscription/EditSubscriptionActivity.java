/*
 * Lets the user edit one saved subscription: contact details, gender, address, delivery frequency,
 * duration, comment and a horizontal gallery of prescription images. onCreate takes the
 * subscription from Home.subscriptions at the index in the intent, fills the form from it and
 * starts a SubscriptionRequestTask with "GetMyAddresses". Continue validates the form and starts
 * another task with "EditMyAddress". Images come in through a dialog leading to the camera
 * (request 15) or a picker (request 16), and the address comes back from DeliveryAddressList
 * (request 20), all handled in onActivityResult. The prescriptions list drives the gallery:
 * changes made here are followed by clearing imageGalleryLayout and calling renderPrescriptions,
 * which onResume also does.
 */
package com.ixtenix.android.subscription;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
import android.widget.TextView;
import android.widget.Toast;

import com.ixtenix.android.DeliveryAddressList;
import com.ixtenix.android.Home;
import com.ixtenix.android.R;
import com.ixtenix.android.constant.Address;
import com.ixtenix.android.constant.Prescription;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EditSubscriptionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The entry of Home.subscriptions being edited, chosen by SUBSCRIPTION_POSITION in onCreate,
     * with 0 used when the extra is absent.
     */
    ModelMySubscription subscription;
    private int subscriptionPosition;
    private Button continueButton;
    private ImageView maleIcon, femaleIcon, addressEditIcon;
    private EditText nameField, phoneField, commentField;
    TextView startDateLabel, dobLabel;
    private TextView uptoLabel;
    private TextView addressLabel, freqWeekLabel, freqFortnightLabel, freqMonthLabel, upto3MonthLabel, upto6MonthLabel, upto12MonthLabel, maleLabel, femaleLabel;

    /**
     * Values copied in by validateForm; all except commentText are trimmed.
     */
    String nameText, phoneText, dobText, commentText, startDateText;
    String gender, frequency, duration;
    Address address;
    /**
     * Taken from the subscription in onCreate and rendered as one tile per entry by
     * renderPrescriptions; entries added in onActivityResult are always marked not uploaded.
     */
    ArrayList<Prescription> prescriptions;
    /**
     * Raw list passed to DeliveryAddressList and replaced by the list that activity returns under
     * ADDRESS_LIST.
     */
    ArrayList addressList = new ArrayList();
    /**
     * Holds the date at the moment this activity object was built, and that date seeds both date
     * pickers.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Display format for the start and end dates, for example "05-03-2021".
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * When set, renderPrescriptions posts EditScrollRunnable after adding its tiles; each image
     * added in onActivityResult sets it.
     */
    boolean scrollPending;
    HorizontalScrollView imageScrollView;
    LinearLayout imageGalleryLayout;
    /**
     * Target file of a camera capture, checked when request 15 returns; this class only reads it,
     * so it must be assigned before the camera is launched.
     */
    File pendingCaptureFile;
    private Typeface typeface;

    /**
     * Handed to the picker that showDialog(1000) opens.
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new EditStartDateListener(this);

    /**
     * Handed to the date-of-birth picker that showDialog(999) opens.
     */
    private DatePickerDialog.OnDateSetListener dobListener = new EditEndDateListener(this);

    /**
     * Gives the chosen frequency label a blue background and white text, and resets the other two
     * to transparent with blue text. The argument must be non-null, since equalsIgnoreCase is
     * called on it; a value matching none of the three strings, case ignored, leaves every label
     * as it was.
     */
    private void highlightFrequency(String strSelectedFrequency) {
        System.out.println("strSelectedFrequency=" + strSelectedFrequency);
        if (strSelectedFrequency.equalsIgnoreCase("Once every week")) {
            freqWeekLabel.setBackgroundColor(getResources().getColor(R.color.blue));
            freqWeekLabel.setTextColor(getResources().getColor(android.R.color.white));

            freqFortnightLabel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            freqFortnightLabel.setTextColor(getResources().getColor(R.color.blue));

            freqMonthLabel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            freqMonthLabel.setTextColor(getResources().getColor(R.color.blue));

        } else if (strSelectedFrequency.equalsIgnoreCase("Once every 15 days")) {
            freqFortnightLabel.setBackgroundColor(getResources().getColor(R.color.blue));
            freqFortnightLabel.setTextColor(getResources().getColor(android.R.color.white));

            freqWeekLabel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            freqWeekLabel.setTextColor(getResources().getColor(R.color.blue));

            freqMonthLabel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            freqMonthLabel.setTextColor(getResources().getColor(R.color.blue));
        } else if (strSelectedFrequency.equalsIgnoreCase("Once every month")) {
            freqMonthLabel.setBackgroundColor(getResources().getColor(R.color.blue));
            freqMonthLabel.setTextColor(getResources().getColor(android.R.color.white));

            freqFortnightLabel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            freqFortnightLabel.setTextColor(getResources().getColor(R.color.blue));

            freqWeekLabel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            freqWeekLabel.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    /**
     * Asks before removing the prescription at index; Yes hands the index to
     * EditConfirmRemoveListener, while No has no listener and only closes the dialog.
     */
    void confirmRemovePrescription(final int index) {
        new AlertDialog.Builder(this).setTitle(R.string.app_name)
                .setMessage(R.string.msg_remove_pres)
                .setPositiveButton(R.string.yes, new EditConfirmRemoveListener(this, index))
                .setNegativeButton(R.string.no, null).show();
    }

    /**
     * Same highlighting as highlightFrequency, applied to the three duration labels. onCreate can
     * derive values such as "4 Months" or an empty string, which match none of them and leave all
     * three unhighlighted.
     */
    private void highlightDuration(String strSelectedDuration) {
        if (strSelectedDuration.equalsIgnoreCase("3 Months")) {
            upto3MonthLabel.setBackgroundColor(getResources().getColor(R.color.blue));
            upto3MonthLabel.setTextColor(getResources().getColor(android.R.color.white));

            upto6MonthLabel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            upto6MonthLabel.setTextColor(getResources().getColor(R.color.blue));

            upto12MonthLabel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            upto12MonthLabel.setTextColor(getResources().getColor(R.color.blue));

        } else if (strSelectedDuration.equalsIgnoreCase("6 Months")) {
            upto6MonthLabel.setBackgroundColor(getResources().getColor(R.color.blue));
            upto6MonthLabel.setTextColor(getResources().getColor(android.R.color.white));

            upto3MonthLabel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            upto3MonthLabel.setTextColor(getResources().getColor(R.color.blue));

            upto12MonthLabel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            upto12MonthLabel.setTextColor(getResources().getColor(R.color.blue));

        } else if (strSelectedDuration.equalsIgnoreCase("1 Year")) {
            upto12MonthLabel.setBackgroundColor(getResources().getColor(R.color.blue));
            upto12MonthLabel.setTextColor(getResources().getColor(android.R.color.white));

            upto6MonthLabel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            upto6MonthLabel.setTextColor(getResources().getColor(R.color.blue));

            upto3MonthLabel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            upto3MonthLabel.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    /**
     * Checks name, phone, date of birth, start date, then at least one prescription, in that
     * order, and shows the toast for the first failure only. It returns true only when all pass.
     * As a side effect it copies the field texts into the String fields; the comment is optional.
     */
    private boolean validateForm() {
        boolean valid = false;
        nameText = nameField.getText().toString().trim();
        phoneText = phoneField.getText().toString().trim();
        dobText = dobLabel.getText().toString().trim();
        startDateText = startDateLabel.getText().toString().trim();
        commentText = commentField.getText().toString();
        System.out.println("PRESCIPTION SIZE="+prescriptions.size());
        if (nameField != null && !nameText.equals("")) {
            if (phoneField != null && !phoneText.equals("")) {
                if (dobLabel != null && !dobText.equals("")) {
                    if (startDateLabel != null && !startDateText.equals("")) {
                        if (prescriptions.isEmpty()) {
                            Toast.makeText(this, getString(R.string.enter_prescription), Toast.LENGTH_SHORT).show();
                        }
                        else
                            valid = true;
                    } else
                        Toast.makeText(this, getString(R.string.enter_start_date), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(this, getString(R.string.enter_dob_date), Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(this, getString(R.string.enter_phone), Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(this, getString(R.string.enter_name), Toast.LENGTH_SHORT).show();


        return valid;
    }

    /**
     * Appends one tile per prescription to imageGalleryLayout without clearing it first, so
     * callers must call removeAllViews beforehand or tiles appear twice. Each tile's listeners
     * capture its index at render time, so after the list changes it must be rendered again for
     * taps to reach the right entry.
     */
    final void renderPrescriptions() {
        for (int index = 0; index < prescriptions.size(); index++) {
            View view = LayoutInflater.from(this).inflate(R.layout.my_prescription_item_for_cart, null);
            ImageView impressionImage = (ImageView) view.findViewById(R.id.grid_image);
            ImageView closeImage = (ImageView) view.findViewById(R.id.close_iv);
            TextView dateLabel = (TextView)view.findViewById(R.id.date_tv);
            String photoUrl = prescriptions.get(index).getPath();

            System.out.println("EDIT URL =" + photoUrl);
            // Uploaded entries load through IxteNixUtils with a progress bar. The rest are read
            // as local files, and every image added in onActivityResult is created with uploaded
            // false.
            if (prescriptions.get(index).isUploaded())
                IxteNixUtils.loadImage(this, impressionImage, photoUrl, (ProgressBar) view.findViewById(R.id.progress_bar));
            else {
                System.out.println("ELSE EDIT IS URL =" + photoUrl);
                impressionImage.setImageURI(Uri.fromFile(new File(photoUrl)));
            }
            // Tapping the image goes through EditViewPrescriptionListener and the close icon
            // through EditRemovePrescriptionListener, both given this index.
            impressionImage.setOnClickListener(new EditViewPrescriptionListener(this, index));
            closeImage.setOnClickListener(new EditRemovePrescriptionListener(this, index));
            dateLabel.setText(prescriptions.get(index).getDate());
            dateLabel.setVisibility(View.VISIBLE);
            imageGalleryLayout.addView(view);
        }
        // The add-more tile appears while fewer than five prescriptions exist: with 4 there are
        // five tiles, with 5 none is added. This only hides the tile; the picker branch of
        // onActivityResult adds every path it receives.
        if (prescriptions.size() < 5) {
            View view = LayoutInflater.from(this).inflate(R.layout.my_prescription_item_for_cart, null);
            ImageView addMoreImage = (ImageView) view.findViewById(R.id.grid_image);
            addMoreImage.setImageResource(R.drawable.add_more);
            addMoreImage.setOnClickListener(new EditUpdateListener(this));
            addMoreImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ((ImageView) view.findViewById(R.id.close_iv)).setVisibility(View.INVISIBLE);
            imageGalleryLayout.addView(view);
        }
        // Posted, so the runnable runs later on the UI thread, after this method returns and the
        // new tiles have been added.
        if (scrollPending)
            imageScrollView.post(new EditScrollRunnable(this));
    }

    /**
     * Opens a titleless dialog offering camera or gallery; both button listeners and the close
     * icon receive this dialog instance. Any exception while building it is logged, and the dialog
     * is then not shown.
     */
    final void showAddPrescriptionDialog() {
        try {
            final Dialog addPrescDlg = new Dialog(this);
            addPrescDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            addPrescDlg.getWindow().setContentView(R.layout.dialog_add_more_pres);
            Button photoButton = (Button) addPrescDlg.findViewById(R.id.photo_btn);
            photoButton.setTypeface(typeface);
            photoButton.setOnClickListener(new EditCameraListener(this, addPrescDlg));
            Button galleryButton = (Button) addPrescDlg.findViewById(R.id.gallery_btn);
            galleryButton.setTypeface(typeface);
            galleryButton.setOnClickListener(new EditGalleryListener(this, addPrescDlg));
            ((ImageView) addPrescDlg.findViewById(R.id.cross_iv)).setOnClickListener(new EditDialogDismissListener(this, addPrescDlg));
            addPrescDlg.show();
        } catch (Exception e) {
            Log.e("COG", "Exception while creating custom add more dialog box at:" + e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Camera result: the capture file may not exist yet, so it is polled up to three
            // times, one second apart, on the main thread. Example: if it appears 1.5 seconds
            // later, two sleeps pass before the third check finds it; if it is still missing after
            // three sleeps, nothing is added.
            if (requestCode == 15 && resultCode == RESULT_OK) {
                if (pendingCaptureFile != null) {
                    String imagePath;
                    int retryCount = 0;
                    if (pendingCaptureFile.exists()) imagePath = pendingCaptureFile.getAbsolutePath();
                    else {
                        while (!pendingCaptureFile.exists() && retryCount < 3) {
                            Thread.sleep(1000);
                            retryCount++;
                        }
                        if (pendingCaptureFile.exists()) imagePath = pendingCaptureFile.getAbsolutePath();
                        else imagePath = null;
                    }
                    if (imagePath != null) {
                        String compressedPath = IxteNixUtils.compressImage(imagePath);
                        // New entries hold the path returned by compressImage, are marked not
                        // uploaded and are dated with today's day and short month, such as "05
                        // Mar".
                        prescriptions.add(new Prescription(compressedPath, false, new SimpleDateFormat("dd MMM").format(Calendar.getInstance().getTime())));
                        // Clearing before rendering keeps the existing tiles from being appended a
                        // second time.
                        imageGalleryLayout.removeAllViews();
                        scrollPending = true;
                        renderPrescriptions();
                    }
                }
            } else if (requestCode == 16 && resultCode == RESULT_OK) {
                // Null entries in the returned array are skipped; a missing intent or array
                // throws, and the outer catch logs it.
                String[] imagePath = data.getStringArrayExtra("SELECTED_IMAGE_PATH");
                for (String strImagePath : imagePath) {
                    if (strImagePath != null) {
                        String compressedPath = IxteNixUtils.compressImage(strImagePath);
                        prescriptions.add(new Prescription(compressedPath, false, new SimpleDateFormat("dd MMM").format(Calendar.getInstance().getTime())));
                    }
                }
                imageGalleryLayout.removeAllViews();
                scrollPending = true;
                renderPrescriptions();
            } else if (requestCode == 20 && resultCode == RESULT_OK) {
                // Address picker result: the returned list replaces addressList for the next
                // launch. A chosen address overwrites the address, its label and the name and
                // phone fields, replacing anything typed there.
                addressList = data.getParcelableArrayListExtra("ADDRESS_LIST");
                Address address = (Address) data.getParcelableExtra("ADDRESS");
                if (address != null) {
                    this.address = address;
                    addressLabel.setText(address.getHouseNo() + ", " + address.getStreet() + ", " + address.getLocality() + ", " + address.getCity());
                    addressEditIcon.setImageDrawable(getResources().getDrawable(R.drawable.icedit));
                    nameField.setText(address.getName());
                    phoneField.setText(address.getMobile());
                }
            }
        } catch (Exception e) {
            // Failures from any of the three branches end here and are only logged; nothing is
            // shown to the user.
            Log.e("COG", "Exception while either capture image or browse from gallery at:" + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                finish();
                break;
            // Both the edit icon and the label open the date-of-birth picker; showDialog builds it
            // in onCreateDialog the first time and reuses it afterwards.
            case R.id.imageViewDOBEdit:
                showDialog(999);
                break;
            case R.id.textViewDOB:
                showDialog(999);
                break;
            // Gender is stored as "Male" or "Female" and shown by swapping both icons and both
            // label colours.
            case R.id.imageViewMale:
                gender = "Male";
                maleIcon.setBackgroundResource(R.drawable.icselectmale);
                femaleIcon.setBackgroundResource(R.drawable.icunselectfemale);

                maleLabel.setTextColor(getResources().getColor(R.color.blue));
                femaleLabel.setTextColor(getResources().getColor(android.R.color.darker_gray));
                break;
            case R.id.imageViewFemale:
                gender = "Female";
                maleIcon.setBackgroundResource(R.drawable.icunselectmale);
                femaleIcon.setBackgroundResource(R.drawable.icselectfemale);

                maleLabel.setTextColor(getResources().getColor(android.R.color.darker_gray));
                femaleLabel.setTextColor(getResources().getColor(R.color.blue));
                break;
            // Opens the address list with the addresses already held; the choice comes back in
            // onActivityResult under request 20.
            case R.id.imageViewAddressEdit:
            case R.id.textViewAddress:
                Intent intent = new Intent(this, DeliveryAddressList.class);
                intent.putParcelableArrayListExtra("ADDRESS_LIST", addressList);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 20);
                break;
            // These strings must match the ones tested in highlightFrequency, or nothing is
            // highlighted.
            case R.id.textViewFreqEverySeven:
                frequency = "Once every week";
                highlightFrequency(frequency);
                break;
            case R.id.textViewFreqEveryFifteen:
                frequency = "Once every 15 days";
                highlightFrequency(frequency);
                break;
            case R.id.textViewFreqEveryThirty:
                frequency = "Once every month";
                highlightFrequency(frequency);
                break;
            case R.id.imageViewStartDateEdit:
            case R.id.textViewStartDate:
                showDialog(1000);
                break;
            // These three strings are the only values highlightDuration recognises.
            case R.id.textViewUptoThreeMonth:
                duration = "3 Months";
                highlightDuration(duration);
                break;
            case R.id.textViewUptoSixMonth:
                duration = "6 Months";
                highlightDuration(duration);
                break;
            case R.id.textViewUptoTwelveMonth:
                duration = "1 Year";
                highlightDuration(duration);
                break;
            case R.id.btnContinue:
                // The request task starts only after every check in validateForm passes.
                if (validateForm())
                    new SubscriptionRequestTask(this).execute("EditMyAddress");
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_subscription);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The index selects from the static Home.subscriptions, so that list must already hold the
        // entry when this screen opens.
        subscriptionPosition = getIntent().getIntExtra("SUBSCRIPTION_POSITION", 0);
        subscription = (ModelMySubscription) Home.subscriptions.get(subscriptionPosition);
        ModelSubscriptionAddress subscriptionAddress = subscription.getSubscriptionAddress();
        // Rebuilds an Address from the subscription's address, the same type the address picker
        // returns in onActivityResult.
        address = new Address(subscriptionAddress.getId(), subscriptionAddress.getLabel(), subscriptionAddress.getName(), subscriptionAddress.getPhone(), subscriptionAddress.getHouseNo(), subscriptionAddress.getStreet(), subscriptionAddress.getLocality(), subscriptionAddress.getCity(), subscriptionAddress.getLat(), subscriptionAddress.getLng());
        prescriptions = subscription.getPrescriptions();

        imageScrollView = (HorizontalScrollView) findViewById(R.id.images_scrollview);
        imageGalleryLayout = (LinearLayout) findViewById(R.id.image_gallery_ll);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");
        // Needs imageGalleryLayout, imageScrollView and typeface assigned above; onResume clears
        // the gallery and renders it again right after.
        renderPrescriptions();

        maleLabel = (TextView) findViewById(R.id.subscriber_male);
        femaleLabel = (TextView) findViewById(R.id.subscriber_female);

        ((ImageView) findViewById(R.id.toolbar_back_button)).setOnClickListener(this);
        maleIcon = (ImageView) findViewById(R.id.imageViewMale);
        maleIcon.setOnClickListener(this);

        femaleIcon = (ImageView) findViewById(R.id.imageViewFemale);
        femaleIcon.setOnClickListener(this);

        addressEditIcon = (ImageView) findViewById(R.id.imageViewAddressEdit);
        addressEditIcon.setOnClickListener(this);

        findViewById(R.id.imageViewDOBEdit).setOnClickListener(this);
        findViewById(R.id.imageViewStartDateEdit).setOnClickListener(this);

        nameField = (EditText) findViewById(R.id.editTextName);
        phoneField = (EditText) findViewById(R.id.editTextPhone);
        commentField = (EditText) findViewById(R.id.editTextComment);

        dobLabel = (TextView) findViewById(R.id.textViewDOB);
        dobLabel.setOnClickListener(this);

        addressLabel = (TextView) findViewById(R.id.textViewAddress);
        addressLabel.setOnClickListener(this);

        freqWeekLabel = (TextView) findViewById(R.id.textViewFreqEverySeven);
        freqWeekLabel.setOnClickListener(this);

        freqFortnightLabel = (TextView) findViewById(R.id.textViewFreqEveryFifteen);
        freqFortnightLabel.setOnClickListener(this);

        freqMonthLabel = (TextView) findViewById(R.id.textViewFreqEveryThirty);
        freqMonthLabel.setOnClickListener(this);

        startDateLabel = (TextView) findViewById(R.id.textViewStartDate);
        startDateLabel.setOnClickListener(this);

        uptoLabel = (TextView) findViewById(R.id.textViewUpto);
        uptoLabel.setOnClickListener(this);

        upto3MonthLabel = (TextView) findViewById(R.id.textViewUptoThreeMonth);
        upto3MonthLabel.setOnClickListener(this);

        upto6MonthLabel = (TextView) findViewById(R.id.textViewUptoSixMonth);
        upto6MonthLabel.setOnClickListener(this);

        upto12MonthLabel = (TextView) findViewById(R.id.textViewUptoTwelveMonth);
        upto12MonthLabel.setOnClickListener(this);

        continueButton = (Button) findViewById(R.id.btnContinue);
        continueButton.setOnClickListener(this);

        // Any gender other than exactly "Male" shows the female option as selected.
        gender = subscriptionAddress.getGender();
        if (subscriptionAddress.getGender().equals("Male")) {
            maleIcon.setBackgroundResource(R.drawable.icselectmale);
            femaleIcon.setBackgroundResource(R.drawable.icunselectfemale);

            maleLabel.setTextColor(getResources().getColor(R.color.blue));
            femaleLabel.setTextColor(getResources().getColor(android.R.color.darker_gray));

        } else {
            maleIcon.setBackgroundResource(R.drawable.icunselectmale);
            femaleIcon.setBackgroundResource(R.drawable.icselectfemale);

            maleLabel.setTextColor(getResources().getColor(android.R.color.darker_gray));
            femaleLabel.setTextColor(getResources().getColor(R.color.blue));
        }
        nameField.setText(subscriptionAddress.getName());
        phoneField.setText(subscriptionAddress.getPhone());
        addressLabel.setText(subscriptionAddress.getHouseNo() + ", " + subscriptionAddress.getStreet() + ", " + subscriptionAddress.getLocality() + ", " + subscriptionAddress.getCity());
        dobLabel.setText(subscriptionAddress.getDob());
        String startDate = subscription.getStartDate();
        Date dateStart = null;
        try {
            // Stored dates are parsed in the form "Mar 05, 2021", with month names in the default
            // locale, and shown as "05-03-2021"; a date that fails to parse leaves its label
            // empty.
            dateStart = new SimpleDateFormat("MMM dd, yyyy").parse(startDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String startDateString = dateStart == null ? "" : dateFormat.format(dateStart);
        startDateLabel.setText(startDateString);

        String endDate = subscription.getEndDate();
        Date dateEnd = null;
        try {
            dateEnd = new SimpleDateFormat("MMM dd, yyyy").parse(endDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String endDateString = dateEnd == null ? "" : dateFormat.format(dateEnd);
        // Whole months between the dates, ignoring days: Jan 31, 2021 to Jul 01, 2021 gives 0 * 12
        // + 6 - 0 = 6, so "6 Months", and 12 becomes "1 Year". getYear is the year minus 1900 and
        // getMonth is zero-based, and both offsets cancel in the differences.
        int months = dateStart == null || dateEnd == null ? 0 : (dateEnd.getYear() - dateStart.getYear()) * 12 + dateEnd.getMonth() - dateStart.getMonth();
        duration = dateStart == null || dateEnd == null ? "" : months == 12 ? "1 Year" : months + " Months";
        uptoLabel.setText(endDateString);
        commentField.setText(subscription.getComment());

        nameField.setTypeface(typeface);
        phoneField.setTypeface(typeface);
        commentField.setTypeface(typeface);
        continueButton.setTypeface(typeface);

        // The stored frequency must be non-null, because highlightFrequency calls equalsIgnoreCase
        // on it.
        frequency = subscription.getFrequency();
        highlightFrequency(frequency);
        highlightDuration(duration);
        new SubscriptionRequestTask(this).execute("GetMyAddresses");
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 999:
                DatePickerDialog datePickerDialog1 = new DatePickerDialog(this, dobListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // A date of birth cannot be later than today.
                datePickerDialog1.getDatePicker().setMaxDate(System.currentTimeMillis());
                return datePickerDialog1;
            case 1000:
                DatePickerDialog datePickerDialog2 = new DatePickerDialog(this, startDateListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // The start date cannot be before today; subtracting one second keeps the current
                // moment itself within range.
                datePickerDialog2.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                return datePickerDialog2;
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        imageGalleryLayout.removeAllViews();
        renderPrescriptions();
    }
}
