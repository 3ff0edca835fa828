package com.ixtenix.android;

import static com.ixtenix.android.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixtenix.android.constant.ApiConstants;
import com.ixtenix.android.constant.Prescription;
import com.ixtenix.android.subscription.ActivityFirsttimeSubscription;
import com.ixtenix.android.subscription.ActivityMySubscription;
import com.ixtenix.android.subscription.ArthitisQuestionActivity;
import com.ixtenix.android.subscription.CholesterolQuestionActivity;
import com.ixtenix.android.subscription.DiabetesQuestionActivity;
import com.ixtenix.android.subscription.EditSubscriptionActivity;
import com.ixtenix.android.subscription.EnterDetailsActivity;
import com.ixtenix.android.subscription.StartActivity;
import com.ixtenix.android.subscription.SuccessActivity;
import com.ixtenix.android.subscription.ThyroidQuestionActivity;
import com.ixtenix.android.subscription.UploadPrescriptionActivity;
import com.ixtenix.android.subscription.ViewSubscriptionActivity;
import com.ixtenix.stub.server.ServerRule;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Medicine subscriptions: the first-time flow to AddSubscription, the custom one, and viewing, editing and deleting. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    @Rule public ServerRule backend = new ServerRule();

    @Before
    public void setUp() throws Exception {
        fresh();
        Splash.message = "";
        ApiConstants.userId = "";
        Home.subscriptions.clear();
        prefs().edit().putString("SELECTED_CITY", "Delhi").commit();
    }

    private void signIn() throws Exception {
        backend.signIn(new JSONObject().put("customerRef", "C1").put("name", "Asha Rao").put("mobile", "9876543210"));
        backend.server.list("addresses").put(new JSONObject().put("id", "A1").put("customerRef", "C1").put("Label", "Home")
                .put("Name", "Asha Rao").put("Mobile", "9876543210").put("HouseNo", "12").put("Street", "MG Road")
                .put("Locality", "Saket").put("City", "Delhi").put("Lat", "28.52").put("Lng", "77.21"));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        return nextStarted(activity);
    }

    private static String image() throws Exception {
        File file = File.createTempFile("prescription", ".png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Picks images in the gallery the upload screen opens. */
    private static void pick(UploadPrescriptionActivity upload, String... paths) throws Exception {
        upload.findViewById(R.id.imageViewGallery).performClick();
        ShadowActivity.IntentForResult gallery = nextForResult(upload);
        assertEquals("ACTION_MULTIPLE_PICK", gallery.intent.getAction());
        shadowOf(upload).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("SELECTED_IMAGE_PATH", paths));
    }

    private static void clickDialog(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
    }

    @Test
    public void firstTimeDiabetesSubscriptionRunsFromTheCardsToSuccess() throws Exception {
        signIn();
        ActivityFirsttimeSubscription cards = open(ActivityFirsttimeSubscription.class, null);
        StartActivity start = open(StartActivity.class, click(cards, R.id.relDiabetes));
        assertEquals("Diabetes", ApiConstants.authToken);
        DiabetesQuestionActivity questions = open(DiabetesQuestionActivity.class, click(start, R.id.btnStart));
        questions.findViewById(R.id.imageViewQ1Option2).performClick();
        questions.findViewById(R.id.imageViewQ2Option2).performClick();
        UploadPrescriptionActivity upload = open(UploadPrescriptionActivity.class, click(questions, R.id.btnNext));
        JSONArray answers = new JSONArray(ApiConstants.userId);
        assertEquals("Type B", answers.getJSONObject(0).getString("answer"));
        assertEquals("Insulin,Pills", answers.getJSONObject(1).getString("answer"));

        pick(upload, image());
        assertEquals(1, Splash.items.size());
        upload.findViewById(R.id.c01_rb).performClick();
        EnterDetailsActivity details = open(EnterDetailsActivity.class, click(upload, R.id.order_btn));
        assertEquals(string(R.string.place_instructions_r01), Splash.message);

        until(() -> shown(details, R.id.textViewAddress).equals("12, MG Road, Saket, Delhi"));
        assertEquals("Asha Rao", shown(details, R.id.editTextName));
        text(details, R.id.textViewDOB, "01-02-1980");
        text(details, R.id.textViewStartDate, "10-01-2027");
        details.findViewById(R.id.imageViewFemale).performClick();
        details.findViewById(R.id.textViewFreqEveryFifteen).performClick();
        details.findViewById(R.id.textViewUptoSixMonth).performClick();
        SuccessActivity success = open(SuccessActivity.class, click(details, R.id.btnContinue));

        JSONObject stored = backend.server.list("subscriptions").getJSONObject(0);
        assertEquals("Diabetes", stored.getString("type"));
        assertEquals("Once every 15 days", stored.getString("frequency"));
        assertEquals("6 Months", stored.getString("upto"));
        assertEquals(answers.toString(), stored.getString("questionAnswers"));
        assertEquals(1, stored.getJSONArray("Prescriptions").length());
        assertEquals("Female", stored.getJSONObject("address").getString("Gender"));
        assertEquals("01-02-1980", stored.getJSONObject("address").getString("DOB"));
        assertEquals(0, Splash.items.size());

        Intent home = click(success, R.id.btnHome);
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    /** Opens a card's question screen through StartActivity, taps the options and returns the stored answers. */
    private static JSONArray answer(int card, Class<? extends Activity> screen, int... options) throws Exception {
        ActivityFirsttimeSubscription cards = open(ActivityFirsttimeSubscription.class, null);
        Intent questions = click(open(StartActivity.class, click(cards, card)), R.id.btnStart);
        assertEquals(screen.getName(), questions.getComponent().getClassName());
        Activity asked = open(screen, questions);
        for (int option : options)
            asked.findViewById(option).performClick();
        assertEquals(UploadPrescriptionActivity.class.getName(), click(asked, R.id.btnNext).getComponent().getClassName());
        return new JSONArray(ApiConstants.userId);
    }

    @Test
    public void eachConditionCardLeadsToItsQuestionsWhoseAnswersAreStored() throws Exception {
        JSONArray thyroid = answer(R.id.relThyroid, ThyroidQuestionActivity.class, R.id.imageViewQ1Option2, R.id.imageViewQ2Option4);
        assertEquals("Hyper Thyroid (Loosing Weight)", thyroid.getJSONObject(0).getString("answer"));
        assertEquals("None", thyroid.getJSONObject(1).getString("answer"));
        JSONArray cholesterol = answer(R.id.relChelesterol, CholesterolQuestionActivity.class, R.id.imageViewQ3Option3);
        assertEquals("Cholestrol", ApiConstants.authToken);
        assertEquals(string(R.string.cholesterol_question_one), cholesterol.getJSONObject(0).getString("questions"));
        assertEquals("Slightly overweight", cholesterol.getJSONObject(2).getString("answer"));
        // the levels are sent as shown beside their seek bars
        CholesterolQuestionActivity levels = open(CholesterolQuestionActivity.class, null);
        ((SeekBar) levels.findViewById(R.id.seekBar_question1)).setProgress(480);
        ((SeekBar) levels.findViewById(R.id.seekBar_question2)).setProgress(120);
        click(levels, R.id.btnNext);
        cholesterol = new JSONArray(ApiConstants.userId);
        assertEquals(shown(levels, R.id.seekbarprogress1), cholesterol.getJSONObject(0).getString("answer"));
        assertEquals(shown(levels, R.id.seekbarprogress2), cholesterol.getJSONObject(1).getString("answer"));
        JSONArray arthritis = answer(R.id.relArthitis, ArthitisQuestionActivity.class, R.id.imageViewQ1Option4, R.id.imageViewQ2Option3, R.id.imageViewQ3Option2);
        assertEquals("[\"Gout\",\"Surgery\",\"Distant family members\"]", new JSONArray()
                .put(arthritis.getJSONObject(0).get("answer")).put(arthritis.getJSONObject(1).get("answer"))
                .put(arthritis.getJSONObject(2).get("answer")).toString());
    }

    @Test
    public void customSubscriptionGoesStraightToTheUploadWhoseRulesAreChecked() throws Exception {
        ActivityFirsttimeSubscription cards = open(ActivityFirsttimeSubscription.class, null);
        UploadPrescriptionActivity upload = open(UploadPrescriptionActivity.class, click(cards, R.id.relCustom));
        assertEquals("Custom", ApiConstants.authToken);
        upload.findViewById(R.id.order_btn).performClick();
        assertEquals(string(R.string.msg_no_prescription), dialogMessage());
        String image = image();
        pick(upload, image);
        upload.findViewById(R.id.order_btn).performClick();
        assertEquals(string(R.string.msg_no_instruction), dialogMessage());
        pick(upload, image, image, image, image, image);
        upload.findViewById(R.id.c02_rb).performClick();
        text(upload, R.id.comment_et, "Only the tablets");
        upload.findViewById(R.id.order_btn).performClick();
        assertEquals(string(R.string.msg_limit_pres), dialogMessage());
    }

    @Test
    public void diabetesNeedsATherapyAndSkipClearsTheAnswers() throws Exception {
        ApiConstants.userId = "[old answers]";
        DiabetesQuestionActivity questions = open(DiabetesQuestionActivity.class, null);
        questions.findViewById(R.id.imageViewQ2Option1).performClick();
        questions.findViewById(R.id.btnNext).performClick();
        assertEquals("Please select one Therapy.", toast());
        assertEquals(UploadPrescriptionActivity.class.getName(), click(questions, R.id.skip).getComponent().getClassName());
        assertEquals("", ApiConstants.userId);
    }

    @Test
    public void signedOutDetailsAskToSignUpAndBackKeepsADraft() throws Exception {
        EnterDetailsActivity details = open(EnterDetailsActivity.class, null);
        assertEquals(string(R.string.signup_confirm), dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult signUp = nextForResult(details);
        assertEquals(SignUp.class.getName(), signUp.intent.getComponent().getClassName());
        assertEquals(2, signUp.requestCode);

        text(details, R.id.editTextName, "Asha Rao");
        text(details, R.id.textViewStartDate, "10-01-2027");
        details.findViewById(R.id.toolbar_back_button).performClick();
        assertTrue(details.isFinishing());
        signIn();
        EnterDetailsActivity again = open(EnterDetailsActivity.class, null);
        until(() -> shown(again, R.id.textViewStartDate).equals("10-01-2027"));
        assertEquals("Asha Rao", shown(again, R.id.editTextName));
    }

    @Test
    public void detailsCheckTheFieldsAndShowTheServersErrorAndAMissingNetwork() throws Exception {
        signIn();
        EnterDetailsActivity details = open(EnterDetailsActivity.class, null);
        until(() -> shown(details, R.id.textViewAddress).startsWith("12"));
        text(details, R.id.editTextPhone, "");
        details.findViewById(R.id.btnContinue).performClick();
        assertEquals(string(R.string.enter_phone), toast());
        text(details, R.id.editTextPhone, "9876543210");
        text(details, R.id.textViewDOB, "01-02-1980");
        details.findViewById(R.id.btnContinue).performClick();
        assertEquals(string(R.string.enter_start_date), toast());

        backend.server.list("addresses").getJSONObject(0).put("customerRef", "C2");
        text(details, R.id.textViewStartDate, "10-01-2027");
        details.findViewById(R.id.btnContinue).performClick();
        until(() -> string(R.string.E101).equals(toast()));

        backend.server.stop();
        open(EnterDetailsActivity.class, null);
        until(() -> string(R.string.missing_internet).equals(toast()));
    }

    @Test
    public void mySubscriptionsViewEditAndDelete() throws Exception {
        signIn();
        EnterDetailsActivity details = open(EnterDetailsActivity.class, null);
        until(() -> shown(details, R.id.textViewAddress).startsWith("12"));
        text(details, R.id.textViewDOB, "01-02-1980");
        text(details, R.id.textViewStartDate, "10-01-2027");
        details.findViewById(R.id.imageViewFemale).performClick();
        details.findViewById(R.id.textViewFreqEveryThirty).performClick();
        details.findViewById(R.id.textViewUptoTwelveMonth).performClick();
        Splash.items.add(new Prescription(image(), false, "01 Jan"));
        ApiConstants.authToken = "Thyroid";
        details.findViewById(R.id.btnContinue).performClick();
        nextStarted(details);

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        until(() -> Home.subscriptions.size() == 1);
        ActivityMySubscription mine = open(ActivityMySubscription.class, click(home, R.id.viewall));
        ListView list = (ListView) mine.findViewById(R.id.listview_mysubscription);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(DiabetesQuestionActivity.class.getName(), click(mine, R.id.fab_Diabetes).getComponent().getClassName());
        assertEquals("Diabetes", ApiConstants.authToken);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowActivity.IntentForResult view = nextForResult(mine);
        ViewSubscriptionActivity viewing = open(ViewSubscriptionActivity.class, view.intent);
        assertEquals("Thyroid", shown(viewing, R.id.subscription_name));
        assertEquals("Once every month", shown(viewing, R.id.subscriber_days));
        assertEquals("12, MG Road, Saket, Delhi", shown(viewing, R.id.subscriber_address));

        EditSubscriptionActivity edit = open(EditSubscriptionActivity.class, click(viewing, R.id.btnEdit));
        assertEquals("10-01-2027", shown(edit, R.id.textViewStartDate));
        assertEquals(Color.WHITE, ((TextView) edit.findViewById(R.id.textViewUptoTwelveMonth)).getCurrentTextColor());
        // only the comment is changed: the other choices are sent as they were
        text(edit, R.id.editTextComment, "Leave at the gate");
        assertEquals(Home.class.getName(), click(edit, R.id.btnContinue).getComponent().getClassName());
        JSONObject stored = backend.server.list("subscriptions").getJSONObject(0);
        assertEquals("Once every month", stored.getString("frequency"));
        assertEquals("1 Year", stored.getString("upto"));
        assertEquals("Female", stored.getJSONObject("address").getString("Gender"));
        assertEquals("Leave at the gate", stored.getString("Comment"));
        assertEquals(1, stored.getJSONArray("Prescriptions").length());

        viewing.findViewById(R.id.btnDelete).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Home.class.getName(), nextStarted(viewing).getComponent().getClassName());
        assertEquals(0, backend.server.list("subscriptions").length());
        assertEquals(0, Home.subscriptions.size());
    }
}
