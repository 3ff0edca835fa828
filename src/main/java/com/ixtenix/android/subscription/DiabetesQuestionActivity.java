/*
 * Collects answers to two diabetes questions and passes them on as a JSON string before opening
 * UploadPrescriptionActivity. Question one is a single choice between two types held in
 * selectedType. Question two has two independent toggles, insulin and pills, whose state comes
 * from click counters. Next builds a two-element JSON array of question and answer objects and
 * stores its text in the static ApiConstants.userId. Skip clears that field instead, so whatever
 * reads it later sees either the answers or an empty string.
 */
package com.ixtenix.android.subscription;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtenix.android.R;
import com.ixtenix.android.constant.ApiConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiabetesQuestionActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView typeAOptionImage;
    private ImageView typeBOptionImage;
    private ImageView insulinOptionImage;
    private ImageView pillsOptionImage;
    /**
     * Click counters whose parity gives each toggle's state, both starting at zero. Insulin counts
     * as selected on even counts and pills on odd counts, which matches the initial values below:
     * insulin starts chosen and pills do not.
     */
    int answerOneToggleCount, answerTwoToggleCount = 0;

    private String selectedType = "Type A";
    /**
     * Overwritten when Next is pressed, so this initial value is never sent.
     */
    private String therapyAnswer = "Insulin,";
    private String selectedInsulin = "Insulin";
    private String selectedPills = "";


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.toolbar_back_button:
                finish();
                break;
            case R.id.skip:
                // Clears any answers saved by an earlier Next, so the next screen receives an
                // empty string instead of stale JSON.
                ApiConstants.userId = "";
                startActivity(new Intent(DiabetesQuestionActivity.this, UploadPrescriptionActivity.class));
                break;

            case R.id.imageViewQ1Option1:
                selectedType = "Type A";
                typeAOptionImage.setBackgroundResource(R.drawable.icselecta);
                typeBOptionImage.setBackgroundResource(R.drawable.icunselectb);
                break;

            case R.id.imageViewQ1Option2:
                selectedType = "Type B";
                typeBOptionImage.setBackgroundResource(R.drawable.icselectb);
                typeAOptionImage.setBackgroundResource(R.drawable.icunselecta);
                break;

            case R.id.imageViewQ2Option1:
                // Example: the first click makes the count 1, which is odd, so insulin is
                // deselected; a second click makes it 2 and reselects it.
                answerOneToggleCount += 1;
                if (answerOneToggleCount % 2 == 0) {
                    selectedInsulin = "Insulin";
                    insulinOptionImage.setBackgroundResource(R.drawable.icselectinsulin);
                } else {
                    selectedInsulin = "";
                    insulinOptionImage.setBackgroundResource(R.drawable.icunselectinsulin);
                }
                break;
            case R.id.imageViewQ2Option2:
                answerTwoToggleCount += 1;
                if (answerTwoToggleCount % 2 == 1) {
                    selectedPills = "Pills";
                    pillsOptionImage.setBackgroundResource(R.drawable.icselectpills);
                } else {
                    pillsOptionImage.setBackgroundResource(R.drawable.icunselectpills);
                    selectedPills = "";
                }
                break;
            case R.id.btnNext:
                // At least one therapy must be chosen; the type question always holds a value, so
                // it needs no check.
                if (selectedInsulin.equals("") && selectedPills.equals("")) {
                    Toast.makeText(DiabetesQuestionActivity.this, "Please select one Therapy.", Toast.LENGTH_LONG).show();
                } else {
                    JSONArray jsonArrayPresricption = new JSONArray();
                    JSONObject jsonObjQuestion = new JSONObject();
                    JSONObject jsonObjAnswer = new JSONObject();
                    try {

                        jsonObjQuestion.put("questions", getString(R.string.diabities_question_one));
                        jsonObjQuestion.put("answer", selectedType);
                        jsonArrayPresricption.put(jsonObjQuestion);

                        jsonObjAnswer.put("questions", getString(R.string.diabities_question_two));
                        // Joins both toggles with a comma even when one is empty, giving
                        // "Insulin,", ",Pills" or "Insulin,Pills".
                        therapyAnswer = selectedInsulin + "," + selectedPills;
                        jsonObjAnswer.put("answer", therapyAnswer);
                        jsonArrayPresricption.put(jsonObjAnswer);

                        // The array holds question one, then question two, each as an object with
                        // questions and answer keys.
                        ApiConstants.userId = jsonArrayPresricption.toString();
                        System.out.println("QUESTION ANS=" + ApiConstants.userId);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs even if a JSONException was caught, in which case ApiConstants.userId
                    // keeps whatever value it held before.
                    startActivity(new Intent(DiabetesQuestionActivity.this, UploadPrescriptionActivity.class));
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diabetes_questions);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Only the Next button gets this font.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");

        typeAOptionImage = (ImageView) findViewById(R.id.imageViewQ1Option1);
        typeAOptionImage.setOnClickListener(this);

        typeBOptionImage = (ImageView) findViewById(R.id.imageViewQ1Option2);
        typeBOptionImage.setOnClickListener(this);

        insulinOptionImage = (ImageView) findViewById(R.id.imageViewQ2Option1);
        insulinOptionImage.setOnClickListener(this);


        pillsOptionImage = (ImageView) findViewById(R.id.imageViewQ2Option2);
        pillsOptionImage.setOnClickListener(this);

        ((ImageView) findViewById(R.id.toolbar_back_button)).setOnClickListener(this);
        Button btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);
        TextView skip = (TextView) findViewById(R.id.skip);
        skip.setOnClickListener(this);
        btnNext.setTypeface(typeface);
    }
}
