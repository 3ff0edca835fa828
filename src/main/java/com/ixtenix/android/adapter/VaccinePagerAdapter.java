package com.ixtenix.android.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.ixtenix.android.R;
import com.ixtenix.android.VaccinationChild;
import com.ixtenix.android.VaccineBookedList;
import com.ixtenix.android.VaccineDueList;
import com.ixtenix.android.constant.VacProfile;

import java.util.List;

/**
 * The child profile's two tabs: due vaccinations (its button opens VaccineDueList to book them)
 * and bookings (its button opens VaccineBookedList to cancel one). Both return the updated
 * profile under request 35.
 */
public class VaccinePagerAdapter extends PagerAdapter {

    private VaccinationChild activity;
    private List titles;
    private VacProfile profile;

    public VaccinePagerAdapter(VaccinationChild activity, List titles, VacProfile profile) {
        this.activity = activity;
        this.titles = titles;
        this.profile = profile;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup parent, final int position) {
        View page = activity.getLayoutInflater().inflate(R.layout.vac_tab_page, parent, false);

        ListView listView = (ListView) page.findViewById(R.id.item_lv);
        Button button = (Button) page.findViewById(R.id.open_btn);

        if (position == 0) {
            listView.setAdapter(new VaccineDueAdapter2(activity, profile.getVaccines(), profile, 32));
            button.setText(R.string.vac_book);
        } else {
            listView.setAdapter(new VaccineDueAdapter(activity, profile.getBookings(), profile, 32, null));
            button.setText(R.string.vac_view_bookings);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, position == 0 ? VaccineDueList.class : VaccineBookedList.class);
                intent.putExtra("VAC_PROFILE", profile);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.startActivityForResult(intent, 35);
            }
        });

        parent.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup parent, int position, Object object) {
        parent.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }
}
