/*
 * Shows the user's subscriptions in a ListView and offers a floating action menu for starting a
 * new one. The list field is assigned in onCreate to the same ArrayList object that
 * Home.subscriptions refers to, and it is given to SubscriptionListAdapter. When a result with
 * request code 2 and RESULT_OK arrives, a new adapter is set over that shared list. Each menu
 * button writes a condition label into the global ApiConstants.authToken and then opens the
 * matching question screen or the upload screen.
 */
package com.ixtenix.android.subscription;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixtenix.android.Home;
import com.ixtenix.android.R;
import com.ixtenix.android.constant.ApiConstants;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.ArrayList;

public class ActivityMySubscription extends AppCompatActivity implements View.OnClickListener{

    private ArrayList subscriptions;
    private ListView listView;

    FloatingActionsMenu fabMenu;
    private SubscriptionListAdapter adapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK rebuilds the adapter; any other combination leaves
        // the current adapter in place. The list reference is not re-read from Home here.
        if(requestCode==2){
            if(resultCode==RESULT_OK){
                adapter=new SubscriptionListAdapter(this, subscriptions);
                listView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case overwrites ApiConstants.authToken with a fixed label before starting its
        // screen, so the last button tapped decides the value. The hypertension button opens the
        // thyroid questions and the obesity button opens the arthritis questions. Ids not listed
        // do nothing.
        switch (v.getId()){
            case R.id.fab_Diabetes:
                ApiConstants.authToken="Diabetes";
                Intent intent=new Intent(this, DiabetesQuestionActivity.class);
                startActivity(intent);
                break;
            case R.id.fab_hypertension:
                ApiConstants.authToken="Thyroid";
                intent=new Intent(this, ThyroidQuestionActivity.class);
                startActivity(intent);
                break;
            case R.id.fab_obesity:
                ApiConstants.authToken="Arthritis";
                intent=new Intent(this, ArthitisQuestionActivity.class);
                startActivity(intent);
                break;
            case R.id.fab_Cholesterol:
                ApiConstants.authToken="Cholestrol";
                intent=new Intent(this, CholesterolQuestionActivity.class);
                startActivity(intent);
                break;
            case R.id.fab_CustomAdd:
                ApiConstants.authToken="Custom";
                intent=new Intent(this, UploadPrescriptionActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscription);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        subscriptions=Home.subscriptions;

        ((ImageView)findViewById(R.id.toolbar_back_button)).setOnClickListener(new MySubscriptionCloseListener(this));
        listView= (ListView) findViewById(R.id.listview_mysubscription);
        FrameLayout frame= (FrameLayout) findViewById(R.id.frame_layout);
        // Alpha 0 makes the frame's background fully transparent at start. The frame is then
        // handed to MySubscriptionFabListener together with this activity.
        frame.getBackground().setAlpha(0);


        fabMenu= (FloatingActionsMenu) findViewById(R.id.fab_menu);

        // The buttons are looked up inside fabMenu, and all five share this activity as their
        // click listener, so onClick tells them apart by view id.
        final FloatingActionButton buttonDiabetes= (FloatingActionButton) fabMenu.findViewById(R.id.fab_Diabetes);
        final FloatingActionButton buttonCholesterol= (FloatingActionButton) fabMenu.findViewById(R.id.fab_Cholesterol);
        final FloatingActionButton buttonCustomAdd= (FloatingActionButton) fabMenu.findViewById(R.id.fab_CustomAdd);
        final FloatingActionButton buttonObesity= (FloatingActionButton) fabMenu.findViewById(R.id.fab_obesity);
        final FloatingActionButton buttonHypertension= (FloatingActionButton) fabMenu.findViewById(R.id.fab_hypertension);

        buttonDiabetes.setOnClickListener(this);
        buttonCholesterol.setOnClickListener(this);
        buttonCustomAdd.setOnClickListener(this);
        buttonObesity.setOnClickListener(this);
        buttonHypertension.setOnClickListener(this);

        fabMenu.setOnFloatingActionsMenuUpdateListener(new MySubscriptionFabListener(this, frame));

        // Row clicks go to MySubscriptionItemClickListener rather than to onClick.
        adapter=new SubscriptionListAdapter(this, subscriptions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MySubscriptionItemClickListener(this));
    }

}
