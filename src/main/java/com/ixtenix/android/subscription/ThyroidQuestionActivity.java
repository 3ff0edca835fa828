/*
 * Asks two thyroid-related questions through image options and keeps the chosen answer text for
 * each. On Next, it stores both questions and answers as a JSON array string in
 * ApiConstants.userId and then opens UploadPrescriptionActivity. Skip sets ApiConstants.userId to
 * an empty string and opens the same upload screen. onClick handles every option, the Next and
 * skip actions, and the back icon.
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

public class ThyroidQuestionActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView q1Option1;
    private ImageView q1Option2;
    private ImageView q1Option3;
    private ImageView q2Option1;
    private ImageView q2Option2;
    private ImageView q2Option3;
    private ImageView q2Option4;
    /**
     * These defaults are sent if the user taps Next without choosing. Each option tap overwrites
     * the answer for its question with that option's label.
     */
    private String q1Answer = "Hypo Thyroid (Gaining Weight)";
    private String q2Answer = "High blood Pressure";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thyroid_questions);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Typeface tf = Typeface.createFromAsset(getAssets(),
                "fonts/opensans_regular.ttf");

        q1Option1 = (ImageView) findViewById(R.id.imageViewQ1Option1);
        q1Option1.setOnClickListener(this);
        q1Option2 = (ImageView) findViewById(R.id.imageViewQ1Option2);
        q1Option2.setOnClickListener(this);
        q1Option3 = (ImageView) findViewById(R.id.imageViewQ1Option3);
        q1Option3.setOnClickListener(this);
        q2Option1 = (ImageView) findViewById(R.id.imageViewQ2Option1);
        q2Option1.setOnClickListener(this);
        q2Option2 = (ImageView) findViewById(R.id.imageViewQ2Option2);
        q2Option2.setOnClickListener(this);
        q2Option3 = (ImageView) findViewById(R.id.imageViewQ2Option3);
        q2Option3.setOnClickListener(this);
        q2Option4 = (ImageView) findViewById(R.id.imageViewQ2Option4);
        q2Option4.setOnClickListener(this);
        ImageView backImage = (ImageView) findViewById(R.id.toolbar_back_button);
        backImage.setOnClickListener(this);
        Button nextButton = (Button) findViewById(R.id.btnNext);
        nextButton.setOnClickListener(this);
        TextView skipText = (TextView) findViewById(R.id.skip);
        skipText.setOnClickListener(this);
        nextButton.setTypeface(tf);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageViewQ1Option1:
                q1Answer = "Hypo Thyroid (Gaining Weight)";
                q1Option1.setBackgroundResource(R.drawable.icselecthypo);
                q1Option2.setBackgroundResource(R.drawable.icunselecthyper);
                q1Option3.setBackgroundResource(R.drawable.icunselectdon_tknow);
                break;
            case R.id.imageViewQ1Option2:
                q1Answer = "Hyper Thyroid (Loosing Weight)";
                q1Option2.setBackgroundResource(R.drawable.icselecthyper);
                q1Option1.setBackgroundResource(R.drawable.icunselecthypo);
                q1Option3.setBackgroundResource(R.drawable.icunselectdon_tknow);
                break;
            case R.id.imageViewQ1Option3:
                q1Answer = "Dont know";
                q1Option3.setBackgroundResource(R.drawable.icselectdon_tknow);
                q1Option2.setBackgroundResource(R.drawable.icunselecthyper);
                q1Option1.setBackgroundResource(R.drawable.icunselecthypo);
                break;
            case R.id.imageViewQ2Option1:
                q2Answer = "High Blood pressure";
                q2Option1.setBackgroundResource(R.drawable.icselectheighblood);
                q2Option2.setBackgroundResource(R.drawable.icunselectcholestrol);
                q2Option3.setBackgroundResource(R.drawable.icunselectheart);
                q2Option4.setBackgroundResource(R.drawable.icunselectnone);
                break;
            case R.id.imageViewQ2Option2:
                q2Answer = "High Chlesterol";
                q2Option2.setBackgroundResource(R.drawable.icselectcholestrol);
                q2Option1.setBackgroundResource(R.drawable.icunselectheighblood);
                q2Option3.setBackgroundResource(R.drawable.icunselectheart);
                q2Option4.setBackgroundResource(R.drawable.icunselectnone);
                break;
            case R.id.imageViewQ2Option3:
                q2Answer = "Heart Disease or angina (chest pain)";
                q2Option3.setBackgroundResource(R.drawable.icselectheart);
                q2Option1.setBackgroundResource(R.drawable.icunselectheighblood);
                q2Option2.setBackgroundResource(R.drawable.icunselectcholestrol);
                q2Option4.setBackgroundResource(R.drawable.icunselectnone);
                break;
            case R.id.imageViewQ2Option4:
                q2Answer = "None";
                q2Option4.setBackgroundResource(R.drawable.icselectnone);
                q2Option1.setBackgroundResource(R.drawable.icunselectheighblood);
                q2Option2.setBackgroundResource(R.drawable.icunselectcholestrol);
                q2Option3.setBackgroundResource(R.drawable.icunselectheart);
                break;
            // Builds an array of two objects. Each has a "questions" key holding that question's
            // string resource and an "answer" key holding the chosen label, for example
            // [{"questions":"<question one>","answer":"Dont know"},{"questions":"<question
            // two>","answer":"None"}].
            case R.id.btnNext:
                JSONArray questObj = new JSONArray();
                JSONObject queObj1 = new JSONObject();
                JSONObject queObj2 = new JSONObject();
                try {
                    queObj1.put("questions",getString(R.string.thyroid_question_one));
                    queObj1.put("answer", q1Answer);
                    questObj.put(queObj1);
                    queObj2.put("questions",getString(R.string.thyroid_question_two));
                    queObj2.put("answer", q2Answer);
                    questObj.put(queObj2);
                    // The serialized array is kept in the static ApiConstants.userId field, where
                    // it remains after this screen closes.
                    ApiConstants.userId = questObj.toString();
                    System.out.println("QUESTION ANS="+questObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent questionIntent = new Intent(this, UploadPrescriptionActivity.class);
                startActivity(questionIntent);
                break;
            case R.id.skip:
                // Skipping replaces any earlier answers with an empty string before opening the
                // same upload screen.
                ApiConstants.userId = "";
                Intent prescIntent = new Intent(this, UploadPrescriptionActivity.class);
                startActivity(prescIntent);
                break;
            case R.id.toolbar_back_button:
                // Closes only this screen, and any answers already stored in ApiConstants.userId
                // are left as they are.
                finish();
                break;
        }
    }
}
