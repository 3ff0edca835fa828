/*
 * Books a trial pack: the user steps through the durations of the SubPack from the intent, picks a
 * session option, sees a trainer card, chooses a date and time slot, enters a mobile number and
 * checks out. onCreate runs bindViews first, since later steps write to the bound views. It then
 * calls showDurations, loadStaticTrainer and initDate, which sets the shared calendar and starts
 * FetchSlotsTask, and finally starts FetchTrainersTask. State shared across methods is calendar,
 * dates, trainers with trainerIndex, and durationIndex with selectedSession. Helper listeners and
 * tasks are constructed with this activity.
 */
package com.ixtenix.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixtenix.android.constant.ApiConstants;
import com.ixtenix.android.constant.Duration;
import com.ixtenix.android.constant.Session;
import com.ixtenix.android.constant.SubPack;
import com.ixtenix.android.constant.Trainer;
import com.ixtenix.android.utilities.IxteNixUtils;
import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({"SimpleDateFormat", "ClickableViewAccessibility"})
public class TryMe extends Activity implements View.OnClickListener {
    TextView trainerName;
    TextView trainerExperience;
    TextView trainerSpeciality;
    private TextView durationText;
    private TextView sessionPrice1;
    private TextView sessionPrice2;
    TextView dateText;
    ImageView trainerImage, trainerLeftArrow, trainerRightArrow;
    private ImageView durationLeftArrow, durationRightArrow;
    Spinner timeSpinner;
    private RelativeLayout trainerLayout;
    RadioButton session1Button, session2Button;
    String city, packageId;
    EditText mobileField;
    // Entries read by showSlots, each holding a "date" string and a "slots" array, both as
    // epoch-millisecond strings.
    JSONArray dates;
    // Trainer objects shown one at a time; trainerIndex is the position on screen, and each arrow
    // is enabled only when a neighbour exists on that side.
    ArrayList trainers;
    private Typeface typeface;
    // From the FREE_DIET_USED extra; when true the whole duration selector is hidden.
    boolean freeDietUsed;

    private int trainerIndex = 0;
    // Initial values for the date picker, captured by initDate before calendar is moved.
    int year, month, day, hour, minute;
    ProgressBar trainerProgress;
    ProgressBar pageProgress;
    SubPack subPack;
    // The session option currently chosen; reset to the first option of a duration whenever the
    // shown duration changes.
    Session selectedSession;

    // Index into subPack.getDurations() for the duration on screen.
    int durationIndex = 0;
    // The chosen booking day: initDate moves it forward, showSlots matches slot dates against it,
    // and the picker limits are taken from it.
    Calendar calendar = Calendar.getInstance();

    // Dates picked in the dialog built by onCreateDialog go to TryMeDateListener, which holds this
    // activity.
    private DatePickerDialog.OnDateSetListener dateSetListener = new TryMeDateListener(
            this);

    // Looks up every view, registers this activity as click listener for the arrows, the date text
    // and the checkout button, and applies the bundled font. The trainer and duration arrow
    // listeners set here are later replaced by loadStaticTrainer and showDurations.
    private void bindViews() {
        ((TextView) this.findViewById(R.id.title_tv)).setText(this
                .getResources().getString(R.string.trial_pack));
        Button navigateBtn = (Button) this.findViewById(R.id.checkout_btn);
        this.trainerName = (TextView) this.findViewById(R.id.trainer_name_tv);
        this.trainerLayout = (RelativeLayout) this.findViewById(R.id.trainer_rl);
        this.trainerExperience = (TextView) this.findViewById(R.id.trainer_exp_tv);
        this.trainerSpeciality = (TextView) this.findViewById(R.id.trainer_spc_tv);
        this.trainerImage = (ImageView) this.findViewById(R.id.trainer_iv);
        this.trainerLeftArrow = (ImageView) this.findViewById(R.id.trainer_left_iv);
        this.trainerRightArrow = (ImageView) this.findViewById(R.id.trainer_right_iv);
        this.trainerProgress = (ProgressBar) this.findViewById(R.id.trainer_progress_bar);
        this.durationText = (TextView) this.findViewById(R.id.duration_tv);
        this.durationLeftArrow = (ImageView) this.findViewById(R.id.duration_left_iv);
        this.durationRightArrow = (ImageView) this.findViewById(R.id.duration_right_iv);
        this.session1Button = (RadioButton) this.findViewById(R.id.session_rb_1);
        this.session2Button = (RadioButton) this.findViewById(R.id.session_rb_2);
        this.sessionPrice1 = (TextView) this.findViewById(R.id.session_amt_tv_1);
        this.sessionPrice2 = (TextView) this.findViewById(R.id.session_amt_tv_2);
        this.pageProgress = (ProgressBar) this.findViewById(R.id.page_progress_bar);
        this.dateText = (TextView) this.findViewById(R.id.date_tv);
        this.timeSpinner = (Spinner) this.findViewById(R.id.time_sp);
        this.mobileField = (EditText) this.findViewById(R.id.mobile_et);

        ((ImageView) this.findViewById(R.id.back_iv)).setOnClickListener(this);
        this.trainerLeftArrow.setOnClickListener(this);
        this.trainerRightArrow.setOnClickListener(this);
        this.durationLeftArrow.setOnClickListener(this);
        this.durationRightArrow.setOnClickListener(this);
        this.dateText.setOnClickListener(this);
        navigateBtn.setOnClickListener(this);

        this.typeface = Typeface.createFromAsset(this.getAssets(),
                "fonts/opensans_regular.ttf");

        this.session1Button.setTypeface(this.typeface);
        this.session2Button.setTypeface(this.typeface);
        navigateBtn.setTypeface(this.typeface);
        this.mobileField.setTypeface(this.typeface);
    }

    // Finds the first entry in dates whose "date" (epoch millis as a string) falls on the same day
    // as calendar, and lists its slots in the spinner. If no entry matches, the spinner is emptied.
    // Parse or JSON errors are only logged.
    final void showSlots() {
        try {
            final List<String> slots = new ArrayList<String>();
            for (int i = 0; i < this.dates.length(); i++) {
                final Calendar slotCalendar = Calendar.getInstance();
                final JSONObject dateEntry = this.dates.getJSONObject(i);
                // Both instants are formatted with the same day pattern, so only the calendar day
                // is compared and the time of day is ignored; an entry at 09:00 matches a calendar
                // at 17:30 on the same day.
                final SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "dd-MMM-yyyy");
                slotCalendar
                        .setTimeInMillis(Long.parseLong(dateEntry.getString("date")));
                if (dateFormat.format(slotCalendar.getTime()).equals(
                        dateFormat.format(this.calendar.getTime()))) {
                    final JSONArray timeSlots = dateEntry.getJSONArray("slots");
                    for (int j = 0; j < timeSlots.length(); j++) {
                        slotCalendar.setTimeInMillis(Long.parseLong(timeSlots
                                .getString(j)));
                        // Each label runs from the slot start to 30 minutes later, e.g. a slot at
                        // 10:00 becomes "10:00 AM - 10:30 AM".
                        SimpleDateFormat slotFormat = new SimpleDateFormat(
                                "hh:mm aa");
                        String time = slotFormat.format(slotCalendar.getTime())
                                + " - ";
                        // each slot lasts 30 minutes
                        slotCalendar.setTimeInMillis(Long.parseLong(timeSlots
                                .getString(j)) + 1800000);
                        time += slotFormat.format(slotCalendar.getTime());
                        slots.add(time);
                    }
                    // Only the first matching entry is used; any later entry for the same day is
                    // ignored.
                    break;
                }
            }
            // The adapter is replaced even when slots is empty, which clears times left from an
            // earlier day; if parsing throws, this line is skipped and the spinner keeps its old
            // adapter.
            ArrayAdapter<String> slotAdapter = new ArrayAdapter<String>(
                    this, R.layout.city_spinner_selected_item, slots);
            slotAdapter
                    .setDropDownViewResource(R.layout.city_spinner_dropdown_item);
            this.timeSpinner.setAdapter(slotAdapter);
        } catch (Exception e) {
            Log.e("Error",
                    "Exception while fetch slots on Try Me page at: "
                            + e.getMessage());
        }
    }

    // Fills the trainer card from a fixed JSON literal, whose picture path is built from
    // ApiConstants.trainerImagesUrl, and resets trainers to that single entry. Both trainer arrows
    // lose their listeners because a one-entry list has no neighbour. Any JSON error is only
    // logged.
    private void loadStaticTrainer() {
        try {
            final JSONObject trainerObject = new JSONObject(
                    "{ \"id\": \"10\", \"name\": \"Alex\", \"experience\": \"2\", \"specialities\": \"Public Nutrition and Health\", \"pic\": \"" + ApiConstants.trainerImagesUrl + "10.jpg\" }");
            final String name = trainerObject.getString("name");
            final String experience = trainerObject.getString("experience");
            final String speciality = trainerObject.getString("specialities");
            final String image = trainerObject.getString("pic");
            this.trainers = new ArrayList<Trainer>();
            this.trainers.add(new Trainer(name, experience, speciality,
                    image));
            IxteNixUtils.loadImage(this, this.trainerImage, image,
                    this.trainerProgress);
            this.trainerName.setText(name);
            // The text is R.string.exp, the raw experience value, then R.string.yrs, joined
            // without added spaces.
            this.trainerExperience.setText(this.getString(R.string.exp)
                    + experience + this.getString(R.string.yrs));
            this.trainerSpeciality.setText(speciality);
            this.trainerLeftArrow.setOnClickListener(null);
            this.trainerRightArrow.setOnClickListener(null);
        } catch (Exception e) {
            Log.e("COG",
                    "Exception during create json to fetch static first trainer data on Try-Me page at: "
                            + e.getMessage());
        }
    }

    // Shows the first duration and selects its first session option. The first duration must have
    // at least two sessions, since the second is always read and shown; the first label uses the
    // singular string and the second the plural. The left arrow is disabled at index 0. The right
    // arrow is enabled only when more than one duration exists, so with three durations it turns
    // blue and clickable.
    private void showDurations() {
        final Duration duration = this.subPack.getDurations().get(0);
        this.durationText.setText(duration.getTitle());
        this.durationIndex = 0;
        this.selectedSession = (Session) duration.getSessions().get(0);
        final RelativeLayout secondLayout = (RelativeLayout) this
                .findViewById(R.id.session_rl_2);
        this.session1Button.setText(this.getString(R.string.book) + " "
                + this.selectedSession.getSessionCount() + " "
                + this.getString(R.string.session));
        this.sessionPrice1.setText(this.getString(R.string.rupee)
                + this.selectedSession.getPrice());
        secondLayout.setVisibility(View.VISIBLE);
        final Session secondSession = (Session) duration.getSessions().get(1);
        this.session2Button.setText(this.getString(R.string.book) + " "
                + secondSession.getSessionCount() + " " + this.getString(R.string.sessions));
        this.sessionPrice2.setText(this.getString(R.string.rupee)
                + secondSession.getPrice());
        // Each option's listener is built with this activity and the first duration.
        this.session1Button.setOnClickListener(new SingleSessionClickListener(this,
                duration));
        this.session2Button.setOnClickListener(new MultiSessionClickListener(this,
                duration));
        this.durationLeftArrow.setOnClickListener(null);
        this.durationLeftArrow.setImageResource(R.drawable.previous_gray);
        if (this.subPack.getDurations() != null
                && this.subPack.getDurations().size() <= 1) {
            this.durationRightArrow.setOnClickListener(null);
            this.durationRightArrow.setImageResource(R.drawable.next_gray);
        } else {
            this.durationRightArrow.setOnClickListener(this);
            this.durationRightArrow.setImageResource(R.drawable.next_blue);
        }
    }

    // Checks the time first and the mobile number second, shows a message for the first failure
    // only, and returns true only if both pass. A position of -1 means the spinner has no
    // selection, as when showSlots found no slots for the day. The mobile check is on trimmed
    // length alone: "9876543210" passes, while "98765 43210" has 11 characters and fails.
    private boolean validateBooking() {
        boolean valid = false;
        if (this.timeSpinner.getSelectedItemPosition() == -1) {
            IxteNixUtils.showMessage(this, R.string.error_time_length);
        } else if (this.mobileField.getText().toString().trim().length() != 10) {
            IxteNixUtils.showMessage(this, R.string.error_mobile_length);
        } else {
            valid = true;
        }
        return valid;
    }

    // Returns false and changes nothing when already on the first trainer. Otherwise it steps
    // back, greys out and detaches the left arrow on reaching index 0, and redraws the card. It
    // re-enables the right arrow because a later trainer now always exists.
    final boolean previousTrainer() {
        boolean success;
        if (this.trainerIndex == 0) {
            success = false;
        } else {
            success = true;
            this.trainerIndex--;
            if (this.trainerIndex == 0) {
                this.trainerLeftArrow.setOnClickListener(null);
                this.trainerLeftArrow
                        .setImageResource(R.drawable.arrow_left_light);
            }
            final Trainer trainer = (Trainer) this.trainers.get(this.trainerIndex);
            IxteNixUtils.loadImage(this, this.trainerImage, trainer.getImage(),
                    this.trainerProgress);
            this.trainerName.setText(trainer.getName());
            this.trainerExperience.setText(this.getString(R.string.exp)
                    + trainer.getExperience() + this.getString(R.string.yrs));
            this.trainerSpeciality.setText(trainer.getSpeciality());

            this.trainerRightArrow.setOnClickListener(this);
            this.trainerRightArrow.setImageResource(R.drawable.arrow_right_dark);
        }
        return success;
    }

    // Mirror of previousTrainer toward the end of the list. With three trainers at index 1, a call
    // moves to index 2, which equals size - 1, so the right arrow is detached and lightened while
    // the left arrow is reactivated.
    final boolean nextTrainer() {
        boolean success;
        if (this.trainerIndex == this.trainers.size() - 1) {
            success = false;
        } else {
            success = true;
            this.trainerIndex++;
            if (this.trainerIndex == this.trainers.size() - 1) {
                this.trainerRightArrow.setOnClickListener(null);
                this.trainerRightArrow
                        .setImageResource(R.drawable.arrow_right_light);
            }
            final Trainer trainer = (Trainer) this.trainers.get(this.trainerIndex);
            IxteNixUtils.loadImage(this, this.trainerImage, trainer.getImage(),
                    this.trainerProgress);
            this.trainerName.setText(trainer.getName());
            this.trainerExperience.setText(this.getString(R.string.exp)
                    + trainer.getExperience() + this.getString(R.string.yrs));
            this.trainerSpeciality.setText(trainer.getSpeciality());

            this.trainerLeftArrow.setOnClickListener(this);
            this.trainerLeftArrow.setImageResource(R.drawable.arrow_left_dark);
        }
        return success;
    }

    // Finishes without an exit animation; used by both the back arrow and the back key.
    final void closeScreen() {
        this.finish();
        this.overridePendingTransition(0, 0);
    }

    @SuppressWarnings("deprecation")
    public void initDate() {
        this.year = this.calendar.get(Calendar.YEAR);
        this.month = this.calendar.get(Calendar.MONTH);
        this.day = this.calendar.get(Calendar.DAY_OF_MONTH) + 1;
        this.hour = this.calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = this.calendar.get(Calendar.MINUTE);
        this.calendar.set(Calendar.DAY_OF_MONTH, this.day);
        // no sessions on Sundays, move on to Monday
        if (this.calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            // The day is re-read from calendar, so after a month roll-over the extra day is added
            // to the real date.
            this.day = this.calendar.get(Calendar.DAY_OF_MONTH) + 1;
            this.calendar.set(Calendar.DAY_OF_MONTH, this.day);
        }

        this.dateText.setText(new SimpleDateFormat("dd-MMM-yyyy")
                .format(this.calendar.getTime()));
        // The slot fetch starts only once calendar holds the first bookable day.
        new FetchSlotsTask(this).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 3 is handled, and the order is pushed only if a user
        // session exists by then; otherwise nothing happens.
        if (resultCode == Activity.RESULT_OK && requestCode == 3) {
            if (IxteNixUtils.hasUserSession(TryMe.this)) {
                new PushOrderTask(TryMe.this).execute();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity; closeScreen adds the zero transition.
        super.onBackPressed();
        this.closeScreen();
    }

    @Override
    public void onClick(View v) {
        // A single dispatcher for all clickable views; an arrow whose listener was removed never
        // reaches it.
        if (v.getId() == R.id.back_iv) {
            this.closeScreen();
        } else if (v.getId() == R.id.trainer_left_iv) {
            this.previousTrainer();
        } else if (v.getId() == R.id.trainer_right_iv) {
            this.nextTrainer();
        } else if (v.getId() == R.id.duration_left_iv) {
            // Reached only when durationIndex > 0, because the left arrow is detached at index 0.
            // The label below picks the singular or plural string from the session count.
            this.durationIndex--;
            final Duration duration = this.subPack.getDurations().get(
                    this.durationIndex);
            this.selectedSession = (Session) duration.getSessions().get(0);
            this.durationText.setText(duration.getTitle());
            if (this.selectedSession.getSessionCount() == 1) {
                this.session1Button.setText(this.getString(R.string.book)
                        + " " + this.selectedSession.getSessionCount() + " "
                        + this.getString(R.string.session));
            } else {
                this.session1Button.setText(this.getString(R.string.book)
                        + " " + this.selectedSession.getSessionCount() + " "
                        + this.getString(R.string.sessions));
            }
            this.sessionPrice1.setText(this.getString(R.string.rupee)
                    + this.selectedSession.getPrice());
            // Only the first duration shows a second option, so returning to index 0 shows its
            // layout again and rebuilds both option listeners for that duration.
            if (this.durationIndex == 0) {
                final RelativeLayout secondLayout = (RelativeLayout) this
                        .findViewById(R.id.session_rl_2);
                secondLayout.setVisibility(View.VISIBLE);
                final Session secondSession = (Session) duration.getSessions().get(1);
                this.session2Button.setText(this.getString(R.string.book)
                        + " " + secondSession.getSessionCount() + " "
                        + this.getString(R.string.sessions));
                this.sessionPrice2.setText(this.getString(R.string.rupee)
                        + secondSession.getPrice());
                this.session1Button
                        .setOnClickListener(new DurationFirstSessionListener(this,
                                duration));
                this.session2Button
                        .setOnClickListener(new DurationSecondSessionListener(this,
                                duration));
            }
            // The radio buttons are reset to the first option to match selectedSession.
            this.session1Button.setChecked(true);
            this.session2Button.setChecked(false);
            // Moving left always leaves a later duration, so the right arrow is re-enabled.
            this.durationRightArrow.setOnClickListener(this);
            this.durationRightArrow.setImageResource(R.drawable.next_blue);
            if (this.durationIndex == 0) {
                this.durationLeftArrow.setOnClickListener(null);
                this.durationLeftArrow.setImageResource(R.drawable.previous_gray);
            }
        } else if (v.getId() == R.id.duration_right_iv) {
            // Reached only when a later duration exists, because the right arrow is detached on
            // the last one.
            this.durationIndex++;
            final Duration duration = this.subPack.getDurations().get(
                    this.durationIndex);
            this.selectedSession = (Session) duration.getSessions().get(0);
            this.durationText.setText(duration.getTitle());
            this.session1Button.setText(this.getString(R.string.book) + " "
                    + this.selectedSession.getSessionCount() + " "
                    + this.getString(R.string.sessions));
            this.sessionPrice1.setText(this.getString(R.string.rupee)
                    + this.selectedSession.getPrice());
            // Leaving index 0 for index 1 hides the second option; it stays hidden at higher
            // indexes until the user comes back to 0.
            if (this.durationIndex == 1) {
                final RelativeLayout secondLayout = (RelativeLayout) this
                        .findViewById(R.id.session_rl_2);
                secondLayout.setVisibility(View.GONE);
            }
            this.session1Button.setChecked(true);
            this.session2Button.setChecked(false);
            this.durationLeftArrow.setOnClickListener(this);
            this.durationLeftArrow.setImageResource(R.drawable.previous_blue);
            // With three durations, reaching index 2 detaches and greys the right arrow.
            if (this.durationIndex == this.subPack.getDurations().size() - 1) {
                this.durationRightArrow.setOnClickListener(null);
                this.durationRightArrow.setImageResource(R.drawable.next_gray);
            }
        } else if (v.getId() == R.id.date_tv) {
            // 999 is the dialog id handled in onCreateDialog.
            this.showDialog(999);
        } else if (v.getId() == R.id.checkout_btn) {
            if (this.validateBooking()) {
                // With a user session the order is pushed at once; otherwise a confirm dialog
                // offers sign-in through SignInRedirectListener, and Cancel only closes it.
                if (IxteNixUtils.hasUserSession(this)) {
                    new PushOrderTask(this).execute();
                } else {
                    final AlertDialog.Builder builderOuter = new AlertDialog.Builder(
                            this);
                    builderOuter.setMessage(R.string.signin_confirm);
                    builderOuter.setPositiveButton(R.string.ok,
                            new SignInRedirectListener(this));
                    builderOuter.setNegativeButton(R.string.cancel, null);
                    builderOuter.show();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.try_me);
        this.bindViews();
        // SUBPACK must carry at least one duration, since showDurations reads the first one
        // directly.
        this.subPack = this.getIntent().getParcelableExtra(
                "SUBPACK");
        this.packageId = this.getIntent().getStringExtra("PACKAGEID");
        this.city = this.getIntent().getStringExtra("CITY");
        this.freeDietUsed = this.getIntent().getBooleanExtra("FREE_DIET_USED",
                false);
        // Hiding the selector does not skip showDurations below, so selectedSession is set either
        // way.
        if (this.freeDietUsed) {
            ((RelativeLayout) this.findViewById(R.id.duration_rl))
                    .setVisibility(View.GONE);
        }
        this.mobileField.setText(IxteNixUtils.getMobile(this));
        this.showDurations();
        // The static trainer fills the card right away, before FetchTrainersTask is started.
        this.loadStaticTrainer();
        this.initDate();
        new FetchTrainersTask(this).execute();

        // Touch gestures on the trainer card go to TryMeGestureListener, which receives this
        // activity.
        this.trainerLayout.setOnTouchListener(new TryMeGestureListener(this,
                this));
        // Each creation reports a screen view to the analytics tracker and a matching event to
        // Mixpanel.
        Tracker tracker = ((MyApp) this.getApplication()).getTracker();
        tracker.setScreenName("MediDiet Customize");
        tracker.send(
                new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

        MixpanelAPI mixpanel = MixpanelAPI.getInstance(
                this, this.getString(R.string.mixpanel_token));
        mixpanel.track("MediDiet Customize", null);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 999:
                // The picker opens at the year, month and day captured by initDate; the minimum is
                // the exact instant in calendar, so earlier days cannot be picked.
                dialog = new DatePickerDialog(this,
                        this.dateSetListener, this.year, this.month, this.day);
                // allow picking within the next six days only
                ((DatePickerDialog) dialog).getDatePicker().setMinDate(
                        this.calendar.getTimeInMillis());
                ((DatePickerDialog) dialog).getDatePicker().setMaxDate(
                        this.calendar.getTimeInMillis() + 518400000);
                break;
        }
        return dialog;
    }
}
