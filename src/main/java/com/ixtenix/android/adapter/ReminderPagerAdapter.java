/*
 * Two-page reminder home: page 0 lists today's reminders and page 1 lists all reminders. Each page
 * reads ReminderDatabaseHelper when it is instantiated. Both pages share the reminder_home layout,
 * which keeps its empty state unless a non-empty list brings up a ListView backed by
 * ReminderListAdapter. The add icon on either page goes through this adapter's onClick to
 * ReminderCreate, started for result with request code 18.
 */
package com.ixtenix.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.R;
import com.ixtenix.android.ReminderCreate;

import java.util.ArrayList;
import java.util.List;

public class ReminderPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private Activity activity;
    /**
     * Fixed at construction from titles.size(), so later changes to the list leave the page count
     * unchanged.
     */
    private int count;
    private List titles = new ArrayList();

    public ReminderPagerAdapter(Activity activity, List titles) {
        this.activity = activity;
        this.titles = titles;
        count = titles.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        View page = null;
        if (position == 0)
            page = createTodayPage(parent);
        else if (position == 1)
            page = createAllPage(parent);

        // The page view itself is the key object returned to the ViewPager. That is why
        // isViewFromObject compares by identity and destroyItem removes the object directly as a
        // view.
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

    private View createTodayPage(ViewGroup parent) {

        View todaysPage = activity.getLayoutInflater().inflate(R.layout.reminder_home, parent, false);

        ImageView addIV = (ImageView) todaysPage.findViewById(R.id.add_iv);
        addIV.setOnClickListener(this);

        // Data is queried when the page is created, so a page shows newer reminders only after the
        // pager recreates it.
        ReminderDatabaseHelper db = new ReminderDatabaseHelper(activity);
        List reminders = db.getTodaysReminders();
        // With reminders, the empty-state block is hidden and the list is shown; with none, the
        // layout's default state stays.
        if (!reminders.isEmpty()) {
            RelativeLayout noRemRL = (RelativeLayout) todaysPage.findViewById(R.id.no_rem_rl);
            noRemRL.setVisibility(View.GONE);
            ListView listView = (ListView) todaysPage.findViewById(R.id.rem_list_view);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(new ReminderListAdapter("Todays", activity, reminders));
        }

        return todaysPage;
    }

    private View createAllPage(ViewGroup parent) {

        View allPage = activity.getLayoutInflater().inflate(R.layout.reminder_home, parent, false);

        ImageView addIV = (ImageView) allPage.findViewById(R.id.add_iv);
        addIV.setOnClickListener(this);

        ReminderDatabaseHelper db = new ReminderDatabaseHelper(activity);
        List reminders = db.getAllReminders();
        if (!reminders.isEmpty()) {
            RelativeLayout noRemRL=(RelativeLayout) allPage.findViewById(R.id.no_rem_rl);
            noRemRL.setVisibility(View.GONE);
            ListView listView = (ListView) allPage.findViewById(R.id.rem_list_view);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(new ReminderListAdapter("All", activity,reminders));
        }
        else
        {
            // The all-reminders page also reveals an explanatory text and sets its own heading
            // when empty.
            TextView contentTV = (TextView) allPage.findViewById(R.id.content_tv);
            contentTV.setVisibility(View.VISIBLE);
            TextView headingTV = (TextView) allPage.findViewById(R.id.heading_tv);
            headingTV.setText(R.string.reminder_all_hp_heading);
        }
        return allPage;
    }

    @Override
    public void onClick(View v) {

        // Both pages register this one listener, and the id check matches the add icon on either
        // page.
        if (v.getId()==R.id.add_iv)
        {
            Intent intent=new Intent(activity, ReminderCreate.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivityForResult(intent,18);
        }
    }
}
