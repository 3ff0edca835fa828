/*
 * Three-question arthritis form in which each answer is picked by tapping one of several icon
 * ImageViews. Every option view, the back arrow, Skip and Next all share this activity as click
 * listener. onClick records the choice in one of three String fields and swaps background
 * drawables, so the tapped icon shows its selected image and the other icons of the same question
 * show unselected ones. Next packs the three question texts and answers into a JSON array string
 * held in the global ApiConstants.userId, while Skip sets that field to an empty string. Both then
 * open UploadPrescriptionActivity without finishing this screen.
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

import com.ixtenix.android.R;
import com.ixtenix.android.constant.ApiConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArthitisQuestionActivity extends AppCompatActivity implements  View.OnClickListener {
    /**
     * Option views grouped by question: five for arthritis type, three for treatment and three for
     * family history. Each option case repaints only the views of its own question.
     */
    private ImageView osteoarthritisOption,rheumatoidOption,psoriaticOption,goutOption,unknownOption;
    private ImageView medicinesOption,exercisesOption,surgeryOption;
    private ImageView familyOption,distantFamilyOption,noOneOption;

    /**
     * Each answer starts as its first option's value. Pressing Next without tapping anything still
     * sends three answers: Osteoarthitis, Medicines and immediate family member.
     */
    private String arthritisType="Osteoarthitis",treatmentChoice="Medicines",familyHistory="immediate family member";

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            // The back arrow and Skip share this switch with the option icons, so every registered
            // view needs a distinct id.
            case R.id.toolbar_back_button:
                finish();
                break;
            case R.id.skip:
                // Clearing the field drops any answers that an earlier questionnaire left in
                // ApiConstants.userId before the upload screen opens.
                ApiConstants.userId="";
                startActivity(new Intent(this,UploadPrescriptionActivity.class));
                break;
            // Each option case stores its answer string first, then sets the background of every
            // view in its question: the selected drawable on the tapped view and the unselected
            // drawable on the rest. A new option needs its unselect call added to every other case
            // of that question; otherwise two icons can look selected at once.
            case R.id.imageViewQ1Option1:
                arthritisType="Osteoarthitis";
                osteoarthritisOption.setBackgroundResource(R.drawable.icselectosrteo);
                rheumatoidOption.setBackgroundResource(R.drawable.icunselectrhru);
                psoriaticOption.setBackgroundResource(R.drawable.icunselectpso);
                goutOption.setBackgroundResource(R.drawable.icunselectgout);
                unknownOption.setBackgroundResource(R.drawable.icunselecquestiont);
                break;
            case R.id.imageViewQ1Option2:
                arthritisType="Rheumatoid";
                rheumatoidOption.setBackgroundResource(R.drawable.icselectrheumatoid);
                osteoarthritisOption.setBackgroundResource(R.drawable.icunselectosrteo);
                psoriaticOption.setBackgroundResource(R.drawable.icunselectpso);
                goutOption.setBackgroundResource(R.drawable.icunselectgout);
                unknownOption.setBackgroundResource(R.drawable.icunselecquestiont);
                break;
            case R.id.imageViewQ1Option3:
                arthritisType="Psoriatic";
                psoriaticOption.setBackgroundResource(R.drawable.icselectpso);
                osteoarthritisOption.setBackgroundResource(R.drawable.icunselectosrteo);
                rheumatoidOption.setBackgroundResource(R.drawable.icunselectrhru);
                goutOption.setBackgroundResource(R.drawable.icunselectgout);
                unknownOption.setBackgroundResource(R.drawable.icunselecquestiont);
                break;
            case R.id.imageViewQ1Option4:
                arthritisType="Gout";
                goutOption.setBackgroundResource(R.drawable.icselectgout);
                osteoarthritisOption.setBackgroundResource(R.drawable.icunselectosrteo);
                rheumatoidOption.setBackgroundResource(R.drawable.icunselectrhru);
                psoriaticOption.setBackgroundResource(R.drawable.icunselectpso);
                unknownOption.setBackgroundResource(R.drawable.icunselecquestiont);
                break;
            case R.id.imageViewQ1Option5:
                arthritisType="Dont know";
                unknownOption.setBackgroundResource(R.drawable.icselectquestion);
                osteoarthritisOption.setBackgroundResource(R.drawable.icunselectosrteo);
                rheumatoidOption.setBackgroundResource(R.drawable.icunselectrhru);
                psoriaticOption.setBackgroundResource(R.drawable.icunselectpso);
                goutOption.setBackgroundResource(R.drawable.icunselectgout);
                break;
            // Second question, treatment, follows the same pattern with three options.
            case R.id.imageViewQ2Option1:
                treatmentChoice="Medicines";
                medicinesOption.setBackgroundResource(R.drawable.icselectmedi);
                exercisesOption.setBackgroundResource(R.drawable.icunselecexcert);
                surgeryOption.setBackgroundResource(R.drawable.icunselectsergery);
                break;
            case R.id.imageViewQ2Option2:
                treatmentChoice="Excercises";
                exercisesOption.setBackgroundResource(R.drawable.icselectexerc);
                medicinesOption.setBackgroundResource(R.drawable.icunselectmedi);
                surgeryOption.setBackgroundResource(R.drawable.icunselectsergery);
                break;
            case R.id.imageViewQ2Option3:
                treatmentChoice="Surgery";
                surgeryOption.setBackgroundResource(R.drawable.icselectsergury);
                medicinesOption.setBackgroundResource(R.drawable.icunselectmedi);
                exercisesOption.setBackgroundResource(R.drawable.icunselecexcert);
                break;
            // Third question, family history, follows the same pattern with three options.
            case R.id.imageViewQ3Option1:
                familyHistory="immediate family member";
                familyOption.setBackgroundResource(R.drawable.icselectfamily);
                distantFamilyOption.setBackgroundResource(R.drawable.icunselectdistant);
                noOneOption.setBackgroundResource(R.drawable.icunselectcrossnoone);
                break;
            case R.id.imageViewQ3Option2:
                familyHistory="Distant family members";
                distantFamilyOption.setBackgroundResource(R.drawable.icselectdistant);
                familyOption.setBackgroundResource(R.drawable.icunselectfamily);
                noOneOption.setBackgroundResource(R.drawable.icunselectcrossnoone);
                break;
            case R.id.imageViewQ3Option3:
                familyHistory="No one";
                noOneOption.setBackgroundResource(R.drawable.icselectnoone);
                familyOption.setBackgroundResource(R.drawable.icunselectfamily);
                distantFamilyOption.setBackgroundResource(R.drawable.icunselectdistant);
                break;
            case R.id.btnNext:
            {
                // The answers go out as an array of three objects, each with the keys questions
                // and answer, in question order. With the defaults, the answers are Osteoarthitis,
                // Medicines and immediate family member, each paired with its question string.
                JSONArray arAnswers=new JSONArray();
                JSONObject job1=new JSONObject();
                JSONObject job2=new JSONObject();
                JSONObject job3=new JSONObject();
                try {
                    // Question texts are read from string resources when Next is pressed, so a
                    // localized resource changes the questions but not the fixed answer values.
                    job1.put("questions",getString(R.string.arthitis_question_one));
                    job1.put("answer",arthritisType);
                    arAnswers.put(job1);
                    job2.put("questions",getString(R.string.arthitis_question_two));
                    job2.put("answer",treatmentChoice);
                    arAnswers.put(job2);
                    job3.put("questions",getString(R.string.arthitis_question_three));
                    job3.put("answer",familyHistory);
                    arAnswers.put(job3);

                    // The serialized array replaces whatever ApiConstants.userId held before, and
                    // the same string is printed to standard output.
                    ApiConstants.userId=arAnswers.toString();
                    System.out.println("QUESTION ANS=" + ApiConstants.userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This activity is not finished, so going back from the upload screen returns here
                // with the current selections still shown.
                Intent intent=new Intent(this,UploadPrescriptionActivity.class);
                startActivity(intent);

            }break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arthritis_questions);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // This regular Open Sans typeface is applied only to the Next button, at the end of
        // onCreate.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");
        //question-one
        osteoarthritisOption=(ImageView)findViewById(R.id.imageViewQ1Option1);
        osteoarthritisOption.setOnClickListener(this);
        rheumatoidOption=(ImageView)findViewById(R.id.imageViewQ1Option2);
        rheumatoidOption.setOnClickListener(this);
        psoriaticOption=(ImageView)findViewById(R.id.imageViewQ1Option3);
        psoriaticOption.setOnClickListener(this);
        goutOption=(ImageView)findViewById(R.id.imageViewQ1Option4);
        goutOption.setOnClickListener(this);
        unknownOption=(ImageView)findViewById(R.id.imageViewQ1Option5);
        unknownOption.setOnClickListener(this);

        //question-two
        medicinesOption=(ImageView)findViewById(R.id.imageViewQ2Option1);
        medicinesOption.setOnClickListener(this);
        exercisesOption=(ImageView)findViewById(R.id.imageViewQ2Option2);
        exercisesOption.setOnClickListener(this);
        surgeryOption=(ImageView)findViewById(R.id.imageViewQ2Option3);
        surgeryOption.setOnClickListener(this);

        //question 3
        familyOption=(ImageView)findViewById(R.id.imageViewQ3Option1);
        familyOption.setOnClickListener(this);
        distantFamilyOption=(ImageView)findViewById(R.id.imageViewQ3Option2);
        distantFamilyOption.setOnClickListener(this);
        noOneOption=(ImageView)findViewById(R.id.imageViewQ3Option3);
        noOneOption.setOnClickListener(this);

        ((ImageView) findViewById(R.id.toolbar_back_button)).setOnClickListener(this);

        Button btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);

        ((TextView) findViewById(R.id.skip)).setOnClickListener(this);

        btnNext.setTypeface(typeface);
    }
}
