/*
 * Lists pharmacies near a delivery address passed in as the ADDRESS extra. onCreate sends one
 * GetNearestVendor request, carrying the address id and page 1, through ProgressRequestTask, and
 * the result goes to PharmacyResponseHandler. The adapter shares the vendors list, the
 * distanceText builder and PharmacyListLoadMoreListener, so the handlers and the adapter work on
 * state held in this activity's package-private fields.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtenix.android.adapter.PharmacyAdapter;
import com.ixtenix.android.async.ProgressRequestTask;
import com.ixtenix.android.callback.OnResultListener;
import com.ixtenix.android.callback.OnRetryListener;
import com.ixtenix.android.constant.Address;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PharmacyList extends Activity implements View.OnClickListener{
    ListView listView;
    List vendors;
    JSONObject requestJson;
    OnRetryListener itemListener = new PharmacyListLoadMoreListener(this);
    boolean requested;
    ProgressBar progressBar;
    /**
     * Page number sent with the request, starting at 1.
     */
    int pageNumber = 1;
    OnResultListener vendorListener = new PharmacyResponseHandler(this);
    StringBuilder distanceText;

    final void closeScreen(){
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed(){
        closeScreen();
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.back_iv:
                closeScreen();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        // 1 is the value of Window.FEATURE_NO_TITLE, requested before setContentView as the
        // platform requires.
        requestWindowFeature(1);
        setContentView(R.layout.list_pharmacy);

        listView = (ListView) findViewById(R.id.item_lv);
        progressBar = (ProgressBar) findViewById(R.id.btm_progress_bar);
        ((TextView)findViewById(R.id.title_tv)).setText(R.string.choose_pharmacy);
        findViewById(R.id.back_iv).setOnClickListener(this);

        Address address = (Address) getIntent().getParcelableExtra("ADDRESS");

        // The adapter receives this same StringBuilder object, starting as "0"; each reply sets it
        // to the size of the page that came back, so a non-empty page asks for the next one.
        distanceText = new StringBuilder("0");
        vendors = new ArrayList();
        listView.setAdapter(new PharmacyAdapter(this, vendors, address, distanceText, itemListener));
        try{
            // Set to true before the first page request starts.
            requested = true;
            requestJson = new JSONObject();
            requestJson.put("addressRef", address.getId());
            new ProgressRequestTask(this, progressBar, "GetNearestVendor", requestJson.toString(), pageNumber, vendorListener).execute();
        }
        catch (Exception e){
            // Any failure in this block is only logged, including a null ADDRESS extra reaching
            // getId. No request is sent and the list stays empty.
            Log.e("COG", "Exception during create json in PharmacyList at: "+e.getMessage());
        }
    }
}
