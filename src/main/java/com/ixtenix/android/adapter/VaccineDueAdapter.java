/*
 * Lists booked vaccinations with their name and booking date. In mode 34 each row gets a remove
 * icon that opens a cancel dialog. The dialog shows the booking's vaccines through
 * VaccineDueAdapter2, their summed price, the booked date and time, and three reason radio
 * buttons. Its close icon goes to DialogDismissClickListener and its cancel button to
 * CancelOrderClickListener. profile is passed on to the nested adapter.
 */
package com.ixtenix.android.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.ProfileListener;
import com.ixtenix.android.R;
import com.ixtenix.android.constant.VacProfile;
import com.ixtenix.android.constant.Vaccine;
import com.ixtenix.android.constant.VaccineBooked;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

/**
 * The Class VaccineDueAdapter.
 */
public class VaccineDueAdapter extends BaseAdapter {

    Activity activity;
    ProfileListener listener;
    VacProfile profile;

    /**
     * Compared with 32 and 34 in getView; any other value leaves the icon as the layout or a
     * reused row had it.
     */
    private int mode;

    private List bookings;
    private LayoutInflater inflater;
    private SimpleDateFormat dateFormat;

    /**
     * Instantiates a new vaccine due adapter.
     *
     * @param activity the activity
     * @param bookings the bookings
     * @param profile  the profile
     * @param mode     the mode
     * @param l        listener
     */
    public VaccineDueAdapter(Activity activity, List bookings, VacProfile profile, int mode, ProfileListener l) {

        this.activity = activity;
        this.bookings = bookings;
        this.profile = profile;
        this.listener = l;
        this.mode = mode;
        this.inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Uses the default locale for month names, unlike the chat adapter's fixed US locale.
        this.dateFormat = new SimpleDateFormat("MMM dd, yyyy");
    }

    /**
     * Builds and shows the cancel dialog for one booking; any exception while building it is
     * logged and no dialog appears.
     */
    void showCancelDialog(VaccineBooked booked) {

        try {

            final Dialog dialog = new Dialog(this.activity);

            dialog.requestWindowFeature(1);

            dialog.getWindow().setContentView(
                    R.layout.dialog_vac_cancel);

            TextView title = (TextView) dialog
                    .findViewById(R.id.title_tv);

            title.setText(R.string.vac_cancel_title);

            ImageView back = (ImageView) dialog.findViewById(R.id.back_iv);

            back.setVisibility(View.GONE);

            ImageView home = (ImageView) dialog.findViewById(R.id.home_iv);

            ListView vaccineListView = (ListView) dialog
                    .findViewById(R.id.vac_lv);

            RadioGroup rg = (RadioGroup) dialog
                    .findViewById(R.id.cancel_reason_rg);

            Button cancel = (Button) dialog.findViewById(R.id.cancel_order_btn);

            final Typeface typeface = Typeface.createFromAsset(
                    this.activity.getAssets(), "fonts/opensans_regular.ttf");

            ((RadioButton) dialog.findViewById(R.id.vac_rb_1))
                    .setTypeface(typeface);
            ((RadioButton) dialog.findViewById(R.id.vac_rb_2))
                    .setTypeface(typeface);
            ((RadioButton) dialog.findViewById(R.id.vac_rb_3))
                    .setTypeface(typeface);

            // The nested adapter is given mode 37 and this adapter's profile.
            VaccineDueAdapter2 itemsAdapter = new VaccineDueAdapter2(
                    this.activity, booked.getVaccines(), profile, 37);

            vaccineListView.setAdapter(itemsAdapter);

            // The total is the plain sum of each vaccine's price; for example, 450 and 300 give
            // 750.0.
            float totalAmount = 0.0f;

            Iterator iterator = booked.getVaccines().iterator();
            while (iterator.hasNext())
                totalAmount = ((Vaccine) iterator.next()).getPrice() + totalAmount;

            TextView totAmt = (TextView) dialog.findViewById(R.id.tot_amt_tv);

            totAmt.setText(this.activity.getString(R.string.rupee)
                    + String.format("%.1f", totalAmount));

            TextView alertTv = (TextView) dialog.findViewById(R.id.alert_tv);

            StringBuilder sb = new StringBuilder();

            sb.append(this.activity.getString(R.string.vac_cancel_alert));
            // The alert text is the cancel-alert string followed by the booked date, " at " and
            // the booked time.
            sb.append(dateFormat.format(booked.getDate()));
            sb.append(" at ");
            sb.append(booked.getTime());

            alertTv.setText(sb.toString());

            // The list height is sized to fit every vaccine: each row counts as 66 times the
            // display density, rounded up, plus the divider. For example, density 2.0, a 1-pixel
            // divider and 3 vaccines give (1 + 132) * 3 = 399 pixels.
            float deviceScale = this.activity.getResources()
                    .getDisplayMetrics().density;

            RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) vaccineListView
                    .getLayoutParams();

            int vaccineItemHeight = (int) Math.ceil(deviceScale * 66);

            l.height = (vaccineListView.getDividerHeight() + vaccineItemHeight)
                    * booked.getVaccines().size();

            // The home icon is turned into a close button for this dialog.
            home.setImageResource(R.drawable.close_trans);
            home.setVisibility(View.VISIBLE);
            home.setOnClickListener(new DialogDismissClickListener(this, dialog));

            cancel.setTypeface(typeface);
            // The radio group is handed over so the listener reads the chosen reason at click
            // time.
            cancel.setOnClickListener(new CancelOrderClickListener(this, dialog, booked, rg));

            dialog.show();

        } catch (Exception e) {
            Log.e("COG",
                    "Exception during create vac cancel order dialog box at:"
                            + e.getMessage());
        }
    }

    /**
     * Gets the booking.
     *
     * @param position the position
     * @return the booking
     */
    public VaccineBooked getBooking(int position) {
        return (VaccineBooked) this.bookings.get(position);

    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    public int getCount() {
        return this.bookings.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    public Object getItem(int position) {
        return getBooking(position);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    public long getItemId(int position) {
        return 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    public View getView(int pos, View convertView, ViewGroup parent) {

        // Each call builds a fresh holder and shows the name, a fixed book-date label and the
        // booking timestamp formatted by dateFormat.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.vac_due_list_item,
                    null);
        }

        VaccineBookedViewHolder holder = new VaccineBookedViewHolder(this);

        VaccineBooked rowItem = this.getBooking(pos);

        holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
        holder.dateText = (TextView) convertView
                .findViewById(R.id.due_date_lbl_tv);
        holder.timeText = (TextView) convertView.findViewById(R.id.due_date_tv);
        holder.icon = (ImageView) convertView.findViewById(R.id.remove_iv);

        holder.nameText.setText(rowItem.getName());
        holder.dateText.setText(R.string.book_date);
        holder.timeText.setText(dateFormat.format(rowItem.getTimestamp()));

        if (this.mode == 32) {

            holder.icon.setVisibility(View.GONE);

        } else if (mode == 34) {

            holder.icon.setVisibility(View.VISIBLE);
            // The listener captures this row's booking, so a click opens the cancel dialog for
            // that booking.
            holder.icon
                    .setOnClickListener(new VaccineRemoveClickListener(this, rowItem));
        }

        return convertView;
    }

}
