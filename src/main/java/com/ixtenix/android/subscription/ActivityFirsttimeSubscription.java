/*
 * Screen that shows four condition cards plus a custom card, each wired in onCreate to its own
 * listener class that is constructed with this activity. The card layouts and their name and
 * description text views are kept in package-visible fields, and selectLayout and styleHeadings
 * repaint such views, showing the first card passed as selected and the rest as unselected.
 * onResume paints all four condition cards back to the unselected look every time the screen
 * becomes visible. The custom card is never recoloured by any method here.
 */
package com.ixtenix.android.subscription;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.R;

public class ActivityFirsttimeSubscription extends AppCompatActivity {


    RelativeLayout diabetesLayout;
    RelativeLayout thyroidLayout;
    RelativeLayout arthritisLayout;
    RelativeLayout cholesterolLayout;
    /**
     * Unlike the four condition layouts, this card is private and is not touched by selectLayout,
     * styleHeadings or onResume.
     */
    private RelativeLayout customLayout;
    TextView diabetesName;
    TextView diabetesDescription;

    TextView thyroidName;
    TextView thyroidDescription;

    TextView arthritisName;
    TextView arthritisDescription;

    TextView cholesterolName;
    TextView cholesterolDescription;



    /**
     * The card passed first gets R.color.blue and the other three get white, whatever their
     * parameter names. The caller picks the selected card by argument order. For example, passing
     * thyroidLayout first makes the thyroid card blue and the diabetes card white.
     */
    final void selectLayout(RelativeLayout diabetesLayout, RelativeLayout thyroidLayout, RelativeLayout arthitisLayout, RelativeLayout cholesterolLayout){
        diabetesLayout.setBackgroundColor(getResources().getColor(R.color.blue));
        thyroidLayout.setBackgroundColor(getResources().getColor(android.R.color.white));
        arthitisLayout.setBackgroundColor(getResources().getColor(android.R.color.white));
        cholesterolLayout.setBackgroundColor(getResources().getColor(android.R.color.white));
    }

    /**
     * Same argument-order rule as selectLayout: the first name and description pair turns white,
     * and the other three pairs get the heading gray and description gray colours. Calling both
     * methods with the cards in the same order keeps white text on the blue card.
     */
    final void styleHeadings(TextView diabetesName,TextView diabetesDescription,TextView thyroidName,TextView thyroidDescription,TextView arthitisName,TextView arthitisDescription,TextView cholesterolName,TextView cholesterolDescription){
        diabetesName.setTextColor(getResources().getColor(R.color.white));
        diabetesDescription.setTextColor(getResources().getColor(R.color.white));
        thyroidName.setTextColor(getResources().getColor(R.color.subscription_heading_gray));
        thyroidDescription.setTextColor(getResources().getColor(R.color.subscription_heading_desc_gray));
        arthitisName.setTextColor(getResources().getColor(R.color.subscription_heading_gray));
        arthitisDescription.setTextColor(getResources().getColor(R.color.subscription_heading_desc_gray));
        cholesterolName.setTextColor(getResources().getColor(R.color.subscription_heading_gray));
        cholesterolDescription.setTextColor(getResources().getColor(R.color.subscription_heading_desc_gray));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_it_works);
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));

        // The toolbar back arrow is handled by FirstTimeCloseListener, not by this class.
        ImageView closeButton = (ImageView)findViewById(R.id.toolbar_back_button);
        closeButton.setOnClickListener(new FirstTimeCloseListener(this));

        diabetesName = (TextView)findViewById(R.id.diabetes_name);
        diabetesDescription = (TextView)findViewById(R.id.diabetes_description);

        thyroidName = (TextView)findViewById(R.id.thyroid_name);
        thyroidDescription = (TextView)findViewById(R.id.thyroid_description);

        arthritisName = (TextView)findViewById(R.id.arthitis_name);
        arthritisDescription = (TextView)findViewById(R.id.arthitis_description);

        cholesterolName = (TextView)findViewById(R.id.cholestrol_name);
        cholesterolDescription = (TextView)findViewById(R.id.cholestrol_description);




        // Each card gets a separate listener object that holds this activity, so clicks on a card
        // are handled in that listener class. These fields must be assigned here, because onResume
        // dereferences them and it runs after onCreate.
        diabetesLayout = (RelativeLayout)findViewById(R.id.relDiabetes);
        diabetesLayout.setOnClickListener(new FirsttimeDiabetesListener(this));

        thyroidLayout = (RelativeLayout)findViewById(R.id.relThyroid);
        thyroidLayout.setOnClickListener(new FirsttimeThyroidListener(this));

        arthritisLayout = (RelativeLayout)findViewById(R.id.relArthitis);
        arthritisLayout.setOnClickListener(new FirsttimeArthritisListener(this));

        cholesterolLayout = (RelativeLayout)findViewById(R.id.relChelesterol);
        cholesterolLayout.setOnClickListener(new FirsttimeCholesterolListener(this));

        customLayout = (RelativeLayout)findViewById(R.id.relCustom);
        customLayout.setOnClickListener(new FirsttimeCustomListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets every condition card to a white background with gray text, including on the first
        // display right after onCreate. A card highlighted before the user left the screen
        // therefore shows as unselected on return.
        diabetesLayout.setBackgroundColor(getResources().getColor(android.R.color.white));
        thyroidLayout.setBackgroundColor(getResources().getColor(android.R.color.white));
        arthritisLayout.setBackgroundColor(getResources().getColor(android.R.color.white));
        cholesterolLayout.setBackgroundColor(getResources().getColor(android.R.color.white));
        diabetesName.setTextColor(getResources().getColor(R.color.subscription_heading_gray));
        diabetesDescription.setTextColor(getResources().getColor(R.color.subscription_heading_desc_gray));

        thyroidName.setTextColor(getResources().getColor(R.color.subscription_heading_gray));
        thyroidDescription.setTextColor(getResources().getColor(R.color.subscription_heading_desc_gray));

        arthritisName.setTextColor(getResources().getColor(R.color.subscription_heading_gray));
        arthritisDescription.setTextColor(getResources().getColor(R.color.subscription_heading_desc_gray));

        cholesterolName.setTextColor(getResources().getColor(R.color.subscription_heading_gray));
        cholesterolDescription.setTextColor(getResources().getColor(R.color.subscription_heading_desc_gray));
    }

}
