/*
 * Three-question cholesterol form: the first two answers come from SeekBars and the third from
 * four weight icons. Each SeekBar gets its own listener class together with the TextView that
 * shows its value. The weight icons, back arrow, Skip and Next share this activity as click
 * listener. On Next the two seek positions are converted to their shown values and packed with the
 * question strings into a JSON array string in ApiConstants.userId, and UploadPrescriptionActivity
 * is then opened. Skip empties userId and opens the same screen.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixtenix.android.R;
import com.ixtenix.android.constant.ApiConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CholesterolQuestionActivity extends AppCompatActivity implements   View.OnClickListener {
    private ImageView underweightOption,healthyWeightOption,overweightOption,veryOverweightOption;
    /**
     * The two seek answers are computed only when Next is pressed, so they always reflect the
     * bars' final positions. The weight answer defaults to Under Weight, which Next sends if no
     * icon was tapped.
     */
    private String questionOneAnswer="",questionTwoAnswer="",weightAnswer="Under Weight";
    private SeekBar questionOneSeekBar,questionTwoSeekBar;

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            // The back arrow finishes this screen without storing any answers.
            case R.id.toolbar_back_button:
                finish();
                break;
            // Skip clears ApiConstants.userId, dropping answers that any earlier questionnaire
            // left there, then opens the upload screen without finishing this one.
            case R.id.skip:
                ApiConstants.userId="";
                startActivity(new Intent(this,UploadPrescriptionActivity.class));
                break;
            // Each weight case stores its answer, then gives the tapped icon its selected drawable
            // and the other three their unselected drawables. An added option needs an unselect
            // call in every other case.
            case R.id.imageViewQ3Option1:
                weightAnswer="Under Weight";
                underweightOption.setBackgroundResource(R.drawable.icselectunderweight);
                healthyWeightOption.setBackgroundResource(R.drawable.icunselecthealthy);
                overweightOption.setBackgroundResource(R.drawable.icunselectoverweight);
                veryOverweightOption.setBackgroundResource(R.drawable.icunselectveryoverweight);
                break;
            case R.id.imageViewQ3Option2:
                weightAnswer="At a healthy weight";
                healthyWeightOption.setBackgroundResource(R.drawable.icselecthealthy);
                underweightOption.setBackgroundResource(R.drawable.icunselectunderweight);
                overweightOption.setBackgroundResource(R.drawable.icunselectoverweight);
                veryOverweightOption.setBackgroundResource(R.drawable.icunselectveryoverweight);
                break;
            case R.id.imageViewQ3Option3:
                weightAnswer="Slightly overweight";
                overweightOption.setBackgroundResource(R.drawable.icselectoverweight);
                underweightOption.setBackgroundResource(R.drawable.icunselectunderweight);
                healthyWeightOption.setBackgroundResource(R.drawable.icunselecthealthy);
                veryOverweightOption.setBackgroundResource(R.drawable.icunselectveryoverweight);
                break;
            case R.id.imageViewQ3Option4:
                weightAnswer="Very overweight";
                veryOverweightOption.setBackgroundResource(R.drawable.icselectveryoverweight);
                underweightOption.setBackgroundResource(R.drawable.icunselectunderweight);
                healthyWeightOption.setBackgroundResource(R.drawable.icunselecthealthy);
                overweightOption.setBackgroundResource(R.drawable.icunselectoverweight);
                break;

            case R.id.btnNext:
            {

                // The shown value is sent as a decimal string: progress minus 280 for question one,
                // progress plus 80 for question two.
                questionOneAnswer=(questionOneSeekBar.getProgress()-280)+"";
                // Worked values: the first bar at progress 400 sends "120" (400 - 280), and the
                // second bar at progress 100 sends "180" (100 + 80).
                questionTwoAnswer=(questionTwoSeekBar.getProgress()+80)+"";
                // Same array layout as the arthritis screen: three objects with the keys questions
                // and answer, in question order.
                JSONArray arAnswers=new JSONArray();
                JSONObject job1=new JSONObject();
                JSONObject job2=new JSONObject();
                JSONObject job3=new JSONObject();
                try {
                    job1.put("questions",getString(R.string.cholesterol_question_one));
                    job1.put("answer",questionOneAnswer);
                    arAnswers.put(job1);

                    job2.put("questions",getString(R.string.cholesterol_question_two));
                    job2.put("answer",questionTwoAnswer);
                    arAnswers.put(job2);

                    job3.put("questions",getString(R.string.cholesterol_question_three));
                    job3.put("answer",weightAnswer);
                    arAnswers.put(job3);

                    // Replaces any earlier value of the global ApiConstants.userId with the
                    // serialized array, which is then printed to standard output.
                    ApiConstants.userId=arAnswers.toString();

                    System.out.println("QUESTION ANS="+ApiConstants.userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whether or not the JSON step threw. This activity stays on the back stack
                // underneath the upload screen.
                Intent intent=new Intent(this,UploadPrescriptionActivity.class);
                startActivity(intent);

            }break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cholesterol_questions);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Applied only to the Next button at the end of onCreate.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");
        //question-three

        underweightOption=(ImageView)findViewById(R.id.imageViewQ3Option1);
        underweightOption.setOnClickListener(this);
        healthyWeightOption=(ImageView)findViewById(R.id.imageViewQ3Option2);
        healthyWeightOption.setOnClickListener(this);
        overweightOption=(ImageView)findViewById(R.id.imageViewQ3Option3);
        overweightOption.setOnClickListener(this);
        veryOverweightOption=(ImageView)findViewById(R.id.imageViewQ3Option4);
        veryOverweightOption.setOnClickListener(this);

        //seekbar-ONE
        TextView seek1=(TextView)findViewById(R.id.seekbarprogress1);
        TextView seek2=(TextView)findViewById(R.id.seekbarprogress2);
        questionOneSeekBar = (SeekBar) findViewById(R.id.seekBar_question1);
        // The label is updated by CholesterolMinusSeekListener. The -280 offset in onClick must
        // match whatever that listener shows, or the sent answer will differ from the value
        // displayed.
        questionOneSeekBar.setOnSeekBarChangeListener(
                new CholesterolMinusSeekListener(this,seek1));
        //seekbar-TWO
        questionTwoSeekBar = (SeekBar) findViewById(R.id.seekBar_question2);
        // The same rule holds for the +80 offset and CholesterolPlusSeekListener.
        questionTwoSeekBar.setOnSeekBarChangeListener(
                new CholesterolPlusSeekListener(this,seek2));
        ((ImageView) findViewById(R.id.toolbar_back_button)).setOnClickListener(this);

        Button btnNext = (Button) findViewById(R.id.btnNext);

        btnNext.setOnClickListener(this);
        ((TextView) findViewById(R.id.skip)).setOnClickListener(this);

        btnNext.setTypeface(typeface);
    }

}
