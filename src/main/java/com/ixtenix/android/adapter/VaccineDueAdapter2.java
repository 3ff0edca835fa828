package com.ixtenix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.android.R;
import com.ixtenix.android.constant.VacProfile;
import com.ixtenix.android.constant.Vaccine;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Lists vaccines with their due dates. In mode 34 (picking vaccines to book) a row click toggles
 * the vaccine's booked flag and its icon; any other mode only shows the vaccines.
 */
public class VaccineDueAdapter2 extends BaseAdapter {

    Activity activity;
    VacProfile profile;

    private int mode;

    private List vaccines;
    private LayoutInflater inflater;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");

    public VaccineDueAdapter2(Activity activity, List vaccines, VacProfile profile, int mode) {

        this.activity = activity;
        this.vaccines = vaccines;
        this.profile = profile;
        this.mode = mode;
        this.inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.vaccines.size();
    }

    public Object getItem(int position) {
        return this.vaccines.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int pos, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.vac_due_list_item, null);
        }

        final Vaccine vaccine = (Vaccine) this.vaccines.get(pos);

        ((TextView) convertView.findViewById(R.id.name_tv)).setText(vaccine.getName());
        ((TextView) convertView.findViewById(R.id.due_date_lbl_tv)).setText(R.string.due_date);
        ((TextView) convertView.findViewById(R.id.due_date_tv)).setText(dateFormat.format(vaccine.getTimestamp()));

        final ImageView icon = (ImageView) convertView.findViewById(R.id.remove_iv);

        if (mode == 34) {

            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(vaccine.isBooked() ? R.drawable.rem_on : R.drawable.rem_off);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vaccine.setBooked(!vaccine.isBooked());
                    icon.setImageResource(vaccine.isBooked() ? R.drawable.rem_on : R.drawable.rem_off);
                }
            });

        } else {

            icon.setVisibility(View.GONE);
        }

        return convertView;
    }
}
