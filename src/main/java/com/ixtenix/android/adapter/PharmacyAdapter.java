/*
 * Lists pharmacies for the user to pick from and asks for more when the last row is drawn. Binding
 * the last position while the shared remainingText does not read "0" calls the retry listener.
 * Each row's select button gets a PharmacyClickListener, which leads to startReview. startReview
 * forwards the address, the pharmacy, the promo code and six amount extras from the current intent
 * to ReviewOrder.
 */
package com.ixtenix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixtenix.android.R;
import com.ixtenix.android.ReviewOrder;
import com.ixtenix.android.callback.OnRetryListener;
import com.ixtenix.android.constant.Address;
import com.ixtenix.android.constant.Pharmacy;

import java.util.List;

public class PharmacyAdapter extends BaseAdapter {

    Activity activity;
    private List pharmacies;
    private Address address;
    /**
     * Held by reference and read on each getView, so changes the caller makes to it take effect on
     * the next row drawn.
     */
    private StringBuilder remainingText;
    private OnRetryListener loadMoreListener;
    private LayoutInflater inflater;
    Typeface typeface;
    /**
     * Read once from the PROMO_CODE extra of the launching intent and forwarded unchanged by
     * startReview.
     */
    String promoCode;

    public PharmacyAdapter(Activity activity, List pharmacies, Address address, StringBuilder remainingText, OnRetryListener onRetryListener) {
        this.activity = activity;
        this.pharmacies = pharmacies;
        this.address = address;
        this.remainingText = remainingText;
        this.loadMoreListener = onRetryListener;
        this.promoCode = activity.getIntent().getStringExtra("PROMO_CODE");
        this.typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/opensans_regular.ttf");
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.pharmacies.size();
    }

    @Override
    public Object getItem(int location) {
        return getPharmacy(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Pharmacy getPharmacy(int position) {
        return (Pharmacy) this.pharmacies.get(position);
    }

    void startReview(Pharmacy pharmacy) {
        Intent reviewOrdInt = new Intent(activity, ReviewOrder.class);
        reviewOrdInt.putExtra("ADDRESS", this.address);
        reviewOrdInt.putExtra("PHARMACY", pharmacy);
        reviewOrdInt.putExtra("PROMO_CODE", this.promoCode);
        // Each amount is copied from this activity's own intent and defaults to 0 when the extra
        // is missing.
        reviewOrdInt.putExtra("TOT_MED_AMT", activity.getIntent().getFloatExtra("TOT_MED_AMT", 0));
        reviewOrdInt.putExtra("TOT_GEN_AMT", activity.getIntent().getFloatExtra("TOT_GEN_AMT", 0));
        reviewOrdInt.putExtra("TOT_PROD_AMT", activity.getIntent().getFloatExtra("TOT_PROD_AMT", 0));
        reviewOrdInt.putExtra("NET_MED_AMT", activity.getIntent().getFloatExtra("NET_MED_AMT", 0));
        reviewOrdInt.putExtra("NET_GEN_AMT", activity.getIntent().getFloatExtra("NET_GEN_AMT", 0));
        reviewOrdInt.putExtra("NET_PROD_AMT", activity.getIntent().getFloatExtra("NET_PROD_AMT", 0));
        reviewOrdInt.addFlags(65536);
        activity.startActivity(reviewOrdInt);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This fires every time the last row is bound, re-binds while scrolling included, until
        // remainingText becomes "0".
        if ((position == (getCount() - 1)) && !remainingText.toString().equals("0")) {
            this.loadMoreListener.onRetry();
        }

        View view = convertView;

        if (view == null) {
            view = this.inflater.inflate(R.layout.list_item_pharmacy, parent, false);
        }
        Pharmacy pharmacy = (Pharmacy) pharmacies.get(position);

        // Bind views.
        final PharmacyHolder holder = new PharmacyHolder(PharmacyAdapter.this, view);

        // Every name gets the fixed MediPoint prefix, so a pharmacy named Central shows as
        // MediPoint, Central.
        holder.nameView.setText("MediPoint, " + pharmacy.name);
        // The discount is shown with a percent sign appended, so 10 shows as 10%.
        holder.discountView.setText(pharmacy.discount + "%");
        holder.deliveryView.setText(activity.getString(R.string.delivery_within) + pharmacy.deliveryTime);
        holder.ratingView.setText(pharmacy.rating);
        holder.selectButton.setOnClickListener(new PharmacyClickListener(this, pharmacy));

        return view;
    }
}
