package com.ixtenix.android.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtenix.android.R;
import com.ixtenix.android.VaccinationChild;
import com.ixtenix.android.VaccinationProfileList;
import com.ixtenix.android.constant.VacProfile;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.Calendar;
import java.util.List;

/**
 * One row per vaccination profile: name, age and gender. A row opens the child profile under
 * request 32, so the list is fetched again when the profile changed.
 */
public class VacProfileAdapter extends BaseAdapter {

    final VaccinationProfileList activity;
    private List profiles;

    public VacProfileAdapter(VaccinationProfileList activity, List profiles) {
        this.activity = activity;
        this.profiles = profiles;
    }

    public int getCount() {
        return profiles.size();
    }

    public Object getItem(int position) {
        return profiles.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.vac_profile_item, parent, false);
        }

        final VacProfile profile = (VacProfile) profiles.get(position);

        Calendar dob = Calendar.getInstance();
        dob.setTimeInMillis(profile.getDob());

        ((TextView) convertView.findViewById(R.id.name_tv)).setText(profile.getName());
        ((TextView) convertView.findViewById(R.id.age_tv)).setText(IxteNixUtils.formatDuration(dob, Calendar.getInstance()));
        ((TextView) convertView.findViewById(R.id.gender_tv)).setText(profile.getGender().equals("male") ? "Boy" : "Girl");

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, VaccinationChild.class);
                intent.putExtra("VAC_PROFILE", profile);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.startActivityForResult(intent, 32);
            }
        });

        return convertView;
    }
}
