/*
 * Collects a subscriber's name, phone, birth date, gender, delivery frequency, duration, start
 * date, comment and delivery address, then passes control to SubscriptionApiTask. onCreate wires
 * every tappable view to onClick. Depending on IxteNixUtils.hasUserSession, it then either asks
 * the user to sign up or starts the task with "GetMyAddresses". Tapping the address row opens an
 * address screen with request code 20, and onActivityResult copies the returned address into the
 * form. Birth and start dates come from two managed date dialogs keyed 999 and 1000. The back
 * button saves the text fields to preferences under the keys that loadSavedDetails reads back.
 */
package com.ixtenix.android.subscription;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtenix.android.DeliveryAddress;
import com.ixtenix.android.DeliveryAddressList;
import com.ixtenix.android.R;
import com.ixtenix.android.constant.Address;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class EnterDetailsActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView maleImage;
    private ImageView femaleImage;
    private TextView maleLabel;
    private TextView femaleLabel;
    private EditText commentField;
    private TextView freqSevenView;
    private TextView freqFifteenView;
    private TextView freqThirtyView;
    private Button   continueButton;
    private TextView uptoThreeView;
    private TextView uptoSixView;
    private TextView uptoTwelveView;
    /**
     * Replaced as a whole by the list returned in onActivityResult. While it is empty, tapping the
     * address opens DeliveryAddress instead of DeliveryAddressList.
     */
    ArrayList addressList = new ArrayList();
    EditText nameField;
    EditText phoneField;
    TextView dobView;
    TextView startDateView;
    TextView addressView;
    /**
     * Set only when an address comes back from the address screens, and null until then.
     */
    Address address;
    /**
     * Filled from the views by validateInput just before the continue check, so these hold the
     * text as of the last validation rather than the live field contents.
     */
    String name;
    String phone;
    String dob;
    String startDate;
    /**
     * Overwritten by validateInput with the untrimmed comment text.
     */
    String comment = " ";
    /**
     * Current selector values. Each stays at its default until the matching option is tapped in
     * onClick, and the back button saves frequency and upto.
     */
    String gender ="Male";
    String frequency = "Once every week";
    String upto = "3 Months";
    ImageView addressEditImage;
    /**
     * Taken once when the activity is built, and both date dialogs open on this day.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Pattern of two-digit day, two-digit month and four-digit year joined by hyphens.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Set to this in onCreate and used as the Context for every preference read and write.
     */
    Context context;

    /**
     * Copies the trimmed view text into name, phone, dob and startDate, and the untrimmed text
     * into comment. It then checks name, phone, birth date and start date in that order. Only the
     * first empty one shows a toast, and false is returned. For example, a name of "   " trims to
     * "", so the enter_name toast shows and the phone is never checked. The comment may be empty.
     */
    private boolean validateInput(){
        boolean valid = true;
        name = nameField.getText().toString().trim();
        phone = phoneField.getText().toString().trim();
        dob = dobView.getText().toString().trim();
        startDate = startDateView.getText().toString().trim();
        comment = commentField.getText().toString();
        if(nameField ==null || name.equals("")){
            valid = false;
            Toast.makeText(this, getString(R.string.enter_name), Toast.LENGTH_SHORT).show();
        }
        else if(phoneField == null || phone.equals("")){
            valid = false;
            Toast.makeText(this, getString(R.string.enter_phone), Toast.LENGTH_SHORT).show();
        }
        else if(dobView == null || dob.equals("")){
            valid = false;
            Toast.makeText(this, getString(R.string.enter_dob_date), Toast.LENGTH_SHORT).show();
        }
        else if(startDateView == null || startDate.equals("")){
            valid = false;
            Toast.makeText(this, getString(R.string.enter_start_date), Toast.LENGTH_SHORT).show();
        }
        return valid;
    }
    /**
     * Refills the form from the preferences the back button writes. Each getPreference result must
     * be non-null because equals is called on it, and an empty value leaves that view as it is.
     * Only the name, phone, comment, birth date, start date and address views are set.
     */
    public void loadSavedDetails(){
        String strName = IxteNixUtils.getPreference(context, "name");
        System.out.println("strName=" + strName);
        String strDob = IxteNixUtils.getPreference(context, "dob");
        String strGender = IxteNixUtils.getPreference(context, "gender");
        String strPhone = IxteNixUtils.getPreference(context, "phone");
        String strFreq = IxteNixUtils.getPreference(context, "frequency");
        String strStart = IxteNixUtils.getPreference(context, "start_date");
        String strUpto = IxteNixUtils.getPreference(context, "upto");
        String strComment = IxteNixUtils.getPreference(context, "comment");
        String strAddress = IxteNixUtils.getPreference(context, "address");
        if(!strName.equals("")){
            nameField.setText(strName);
        }
        if(!strPhone.equals("")){
            phoneField.setText(strPhone);
        }

        if(!strComment.equals("")){
            commentField.setText(strComment);
        }
        if(!strDob.equals("")){
            dobView.setText(strDob);
        }
        if(!strStart.equals("")){
            startDateView.setText(strStart);
        }
        if(!strAddress.equals("")){
            addressView.setText(strAddress);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_your_details);
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView backImage = (ImageView) findViewById(R.id.toolbar_back_button);
        backImage.setOnClickListener(this);
        maleLabel = (TextView)findViewById(R.id.subscriber_male);
        femaleLabel = (TextView)findViewById(R.id.subscriber_female);
        maleImage = (ImageView)findViewById(R.id.imageViewMale);
        maleImage.setOnClickListener(this);
        femaleImage = (ImageView)findViewById(R.id.imageViewFemale);
        femaleImage.setOnClickListener(this);
        addressEditImage = (ImageView)findViewById(R.id.imageViewAddressEdit);
        addressEditImage.setOnClickListener(this);
        View editImage= findViewById(R.id.imageViewDOBEdit);
        editImage.setOnClickListener(this);
        View dateEditImage=findViewById(R.id.imageViewStartDateEdit);
        dateEditImage.setOnClickListener(this);
        nameField   = (EditText)findViewById(R.id.editTextName);
        phoneField = (EditText)findViewById(R.id.editTextPhone);
        commentField = (EditText)findViewById(R.id.editTextComment);
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "fonts/opensans_regular.ttf");
        dobView = (TextView)findViewById(R.id.textViewDOB);
        dobView.setOnClickListener(this);
        addressView  = (TextView)findViewById(R.id.textViewAddress);
        addressView.setOnClickListener(this);
        freqSevenView = (TextView)findViewById(R.id.textViewFreqEverySeven);
        freqSevenView.setOnClickListener(this);
        freqFifteenView = (TextView)findViewById(R.id.textViewFreqEveryFifteen);
        freqFifteenView.setOnClickListener(this);
        freqThirtyView = (TextView)findViewById(R.id.textViewFreqEveryThirty);
        freqThirtyView.setOnClickListener(this);
        startDateView = (TextView)findViewById(R.id.textViewStartDate);
        startDateView.setOnClickListener(this);
        uptoThreeView =(TextView)findViewById(R.id.textViewUptoThreeMonth);
        uptoThreeView.setOnClickListener(this);
        uptoSixView = (TextView)findViewById(R.id.textViewUptoSixMonth);
        uptoSixView.setOnClickListener(this);
        uptoTwelveView = (TextView)findViewById(R.id.textViewUptoTwelveMonth);
        uptoTwelveView.setOnClickListener(this);
        continueButton = (Button)findViewById(R.id.btnContinue);
        continueButton.setOnClickListener(this);
        nameField.setTypeface(tf);
        phoneField.setTypeface(tf);
        commentField.setTypeface(tf);
        continueButton.setTypeface(tf);

        // Without a session, OK goes to SignUpDialogListener and Cancel to FinishActivityListener.
        // With a session, the task starts with "GetMyAddresses".
        if (!IxteNixUtils.hasUserSession(this)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.signup_confirm).setPositiveButton(R.string.ok, new SignUpDialogListener(this))
                    .setNegativeButton(R.string.cancel, new FinishActivityListener(this))
                    .show();

        } else {
            SubscriptionApiTask fetchAddressTask = new SubscriptionApiTask(this);
            fetchAddressTask.execute("GetMyAddresses");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // 20 is the request code used when opening the address screens
            if(requestCode==20&& resultCode == RESULT_OK){
                    // The returned list replaces addressList even when no single address comes
                    // back, so the next address tap chooses its screen from this list.
                    addressList =  data.getParcelableArrayListExtra("ADDRESS_LIST");
                    Address savedAddrss = data.getParcelableExtra("ADDRESS");
                    if(savedAddrss != null) {
                            address = savedAddrss;
                            System.out.println("Address=" + savedAddrss.getHouseNo());
                            // Shows the house number, street, locality and city joined by ", " and
                            // switches the icon to the edit drawable. It also overwrites the name
                            // and phone fields with the address's name and mobile.
                            addressView.setText(savedAddrss.getHouseNo() + ", "
                                    + savedAddrss.getStreet() + ", "
                                    + savedAddrss.getLocality() + ", "
                                    + savedAddrss.getCity());
                            addressEditImage.setImageDrawable(getResources().getDrawable(R.drawable.icedit));
                            nameField.setText(savedAddrss.getName());
                            phoneField.setText(savedAddrss.getMobile());
                            System.out.println("Address=" + savedAddrss.getHouseNo());
                    }
            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageViewDOBEdit:
            case R.id.textViewDOB:
                    // 999 is the birth-date id in onCreateDialog. The first showDialog call
                    // creates that dialog, and later calls reuse the same instance.
                    showDialog(999);
                    break;
            case R.id.imageViewMale:
                    gender = "Male";
                    maleImage.setBackgroundResource(R.drawable.icselectmale);
                    femaleImage.setBackgroundResource(R.drawable.icunselectfemale);
                    maleLabel.setTextColor(getResources().getColor(R.color.blue));
                    femaleLabel.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    break;
            case R.id.imageViewFemale:
                gender = "Female";
                maleImage.setBackgroundResource(R.drawable.icunselectmale);
                femaleImage.setBackgroundResource(R.drawable.icselectfemale);
                maleLabel.setTextColor(getResources().getColor(android.R.color.darker_gray));
                femaleLabel.setTextColor(getResources().getColor(R.color.blue));
                break;
            case R.id.imageViewAddressEdit:
            case R.id.textViewAddress:
                // An empty list opens DeliveryAddress. Otherwise DeliveryAddressList receives the
                // list under "ADDRESS_LIST". Request code 20 routes the result back to
                // onActivityResult.
                Intent intent;
                if(addressList.isEmpty()){
                        intent = new Intent(this, DeliveryAddress.class);
                }
                else{
                        intent = new Intent(this, DeliveryAddressList.class);
                        intent.putParcelableArrayListExtra("ADDRESS_LIST",addressList);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent,20);
                break;
            // The frequency options and the duration options each act as a group of three where
            // only one is selected. The tapped option gets a blue background with white text, the
            // other two get a transparent background with blue text, and its label is stored in
            // frequency or upto.
            case R.id.textViewFreqEveryThirty:
                frequency = "Once every month";
                freqThirtyView.setBackgroundColor(getResources().getColor(R.color.blue));
                freqThirtyView.setTextColor(getResources().getColor(android.R.color.white));
                freqFifteenView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                freqFifteenView.setTextColor(getResources().getColor(R.color.blue));
                freqSevenView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                freqSevenView.setTextColor(getResources().getColor(R.color.blue));
                break;
            case R.id.textViewFreqEveryFifteen:
                frequency = "Once every 15 days";
                freqFifteenView.setBackgroundColor(getResources().getColor(R.color.blue));
                freqFifteenView.setTextColor(getResources().getColor(android.R.color.white));
                freqSevenView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                freqSevenView.setTextColor(getResources().getColor(R.color.blue));
                freqThirtyView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                freqThirtyView.setTextColor(getResources().getColor(R.color.blue));
                break;
            case R.id.textViewFreqEverySeven:
                frequency = "Once every week";
                freqSevenView.setBackgroundColor(getResources().getColor(R.color.blue));
                freqSevenView.setTextColor(getResources().getColor(android.R.color.white));
                freqFifteenView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                freqFifteenView.setTextColor(getResources().getColor(R.color.blue));
                freqThirtyView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                freqThirtyView.setTextColor(getResources().getColor(R.color.blue));
                break;
            case R.id.imageViewStartDateEdit:
            case R.id.textViewStartDate:
                // 1000 is the start-date id in onCreateDialog.
                showDialog(1000);
                break;
            case R.id.textViewUptoThreeMonth:
                upto = "3 Months";
                uptoThreeView.setBackgroundColor(getResources().getColor(R.color.blue));
                uptoThreeView.setTextColor(getResources().getColor(android.R.color.white));
                uptoSixView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                uptoSixView.setTextColor(getResources().getColor(R.color.blue));
                uptoTwelveView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                uptoTwelveView.setTextColor(getResources().getColor(R.color.blue));
                break;
            case R.id.textViewUptoSixMonth:
                upto = "6 Months";
                uptoSixView.setBackgroundColor(getResources().getColor(R.color.blue));
                uptoSixView.setTextColor(getResources().getColor(android.R.color.white));
                uptoThreeView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                uptoThreeView.setTextColor(getResources().getColor(R.color.blue));
                uptoTwelveView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                uptoTwelveView.setTextColor(getResources().getColor(R.color.blue));
                break;
            case R.id.textViewUptoTwelveMonth:
                upto = "1 Year";
                uptoTwelveView.setBackgroundColor(getResources().getColor(R.color.blue));
                uptoTwelveView.setTextColor(getResources().getColor(android.R.color.white));
                uptoSixView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                uptoSixView.setTextColor(getResources().getColor(R.color.blue));
                uptoThreeView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                uptoThreeView.setTextColor(getResources().getColor(R.color.blue));
                break;
            case R.id.btnContinue:
                // The task starts with "EditMyAddress" only when validateInput returns true.
                // Otherwise a toast has already been shown.
                if(validateInput()) {
                    SubscriptionApiTask fetchAddressTask = new SubscriptionApiTask(this);
                    fetchAddressTask.execute("EditMyAddress");
                }
                break;
            case R.id.toolbar_back_button:
                // Saves the current text of each field, plus frequency and upto, under the keys
                // loadSavedDetails reads, then closes the screen.
                IxteNixUtils.savePreference(context, "name", nameField.getText().toString());
                IxteNixUtils.savePreference(context, "dob", dobView.getText().toString());
                IxteNixUtils.savePreference(context, "address", addressView.getText().toString());
                IxteNixUtils.savePreference(context, "phone", phoneField.getText().toString());
                IxteNixUtils.savePreference(context, "frequency", frequency);
                IxteNixUtils.savePreference(context, "start_date", startDateView.getText().toString());
                IxteNixUtils.savePreference(context, "upto", upto);
                IxteNixUtils.savePreference(context, "comment", commentField.getText().toString());
                finish();
                break;
        }
    }

    /**
     * Both listeners are created when the activity is built, with this activity passed in, and
     * onCreateDialog hands them to the two pickers.
     */
    private DatePickerDialog.OnDateSetListener dobListener = new EnterDetailsDateListener(this);
    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickedListener(this);
    @Override
    protected Dialog onCreateDialog(int id) {
        DatePickerDialog dateDialog;
        switch (id){
            case 999:
                dateDialog = new DatePickerDialog(this, dobListener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // The birth date cannot be later than now.
                dateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                return dateDialog;
            case 1000:
                    dateDialog = new DatePickerDialog(this, startDateListener,  calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    // The start date cannot be earlier than today, because the minimum is set one
                    // second before the current time.
                    dateDialog.getDatePicker().setMinDate(System.currentTimeMillis()-1000);
                    return dateDialog;

        }
        return null;

    }
}
