/*
 * Builds the home screen's explore pager with three cards from one shared home_explore layout: the
 * next reminder, health records and diet plans. instantiateItem picks a card builder by position.
 * Each builder fills the layout's texts and icon and wires a button or the whole card to one of
 * the shared click listeners, which start the matching screen. The reminder card queries the local
 * reminder database each time it is built, and the records card turns into a sign-in prompt when
 * there is no user session.
 */
package com.ixtenix.android.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.R;
import com.ixtenix.android.constant.Reminder;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class HomeExplorePagerAdapter extends PagerAdapter {

    private List<String> titles = new ArrayList<String>();
    private int count;
    Activity activity;
    /**
     * Field initializers run before the constructor body sets activity, so these listeners are
     * built while it is still null; they read adapter.activity only when clicked, by which point
     * it is set.
     */
    View.OnClickListener reminderClickListener = new ReminderClickListener(this);
    View.OnClickListener medDocsClickListener = new MediDocsClickListener(this);
    View.OnClickListener signInClickListener = new SignInClickListener(this);
    View.OnClickListener dietClickListener = new DietClickListener(this);
    /**
     * Loaded once from the app assets and applied to every card's button.
     */
    private Typeface typeface;

    public HomeExplorePagerAdapter(Activity activity, List<String> titles) {
        this.activity = activity;
        this.titles = titles;
        // The page count is fixed here, so later changes to the title list add no pages.
        this.count = titles.size();
        this.typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/opensans_regular.ttf");
    }

    private View createReminderView(ViewGroup container) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.home_explore, container, false);
        ReminderDatabaseHelper hDb = new ReminderDatabaseHelper(activity);
        // A fresh helper and query run every time this page is instantiated, so a page rebuilt by
        // the pager shows the current next reminder.
        Reminder reminder = hDb.getNextReminder();
        if (reminder != null) {
            ((ImageView) layout.findViewById(R.id.icon_iv)).setVisibility(View.GONE);
            ((RelativeLayout) layout.findViewById(R.id.calendar_rl)).setVisibility(View.VISIBLE);
            ((TextView) layout.findViewById(R.id.date_tv)).setText(new SimpleDateFormat("dd").format(reminder.getDate()));
            ((TextView) layout.findViewById(R.id.monthyear_tv)).setText(new SimpleDateFormat("MMM, yyyy").format(reminder.getDate()));
            ((TextView) layout.findViewById(R.id.explore_name_tv)).setText(reminder.getMedName());
            // This local count is the reminder quantity and hides the page count field inside this
            // block.
            int count = reminder.getRemQty();
            String remString;
            // Only exactly 1 takes the singular word; 0 and 2 both take the plural, so a quantity
            // of 3 gives 3, a space and the plural string.
            if (count == 1)
                remString = count + " " + activity.getString(R.string.reminder);
            else
                remString = count + " " + activity.getString(R.string.reminders);
            ((TextView) layout.findViewById(R.id.explore_note_tv)).setText(reminder.getMedQty() + " " + reminder.getMedType() + ", " + remString);
            Button viewBtn = (Button) layout.findViewById(R.id.view_btn);
            viewBtn.setOnClickListener(reminderClickListener);
            viewBtn.setTypeface(typeface);
        } else {
            ((ImageView) layout.findViewById(R.id.icon_iv)).setImageResource(R.drawable.reminder_gray);
            ((TextView) layout.findViewById(R.id.explore_name_tv)).setText(R.string.reminder_all_hp_heading);
            ((TextView) layout.findViewById(R.id.explore_note_tv)).setText(R.string.reminder_explore_note);
            ((ImageView) layout.findViewById(R.id.next_iv)).setVisibility(View.VISIBLE);
            ((Button) layout.findViewById(R.id.view_btn)).setVisibility(View.GONE);
            // With no reminder the view button is hidden, so the whole card opens the reminder
            // screen instead.
            layout.setOnClickListener(reminderClickListener);
        }

        return layout;
    }

    private View createMedDocsView(ViewGroup container) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.home_explore, container, false);
        ((ImageView) layout.findViewById(R.id.icon_iv)).setImageResource(R.drawable.medi_docs_gray);
        // Both branches set the same heading; the session only decides the note text and whether
        // the button opens records or the sign-in screen.
        if (IxteNixUtils.hasUserSession(activity)) {
            ((TextView) layout.findViewById(R.id.explore_name_tv)).setText(R.string.health_records);
            ((TextView) layout.findViewById(R.id.explore_note_tv)).setText(R.string.medi_doc_explore_note);
            Button viewBtn = (Button) layout.findViewById(R.id.view_btn);
            viewBtn.setOnClickListener(medDocsClickListener);
            viewBtn.setTypeface(typeface);
        } else {
            ((TextView) layout.findViewById(R.id.explore_name_tv)).setText(R.string.health_records);
            ((TextView) layout.findViewById(R.id.explore_note_tv)).setText(R.string.medi_doc_explore_note_signin);
            Button viewBtn = (Button) layout.findViewById(R.id.view_btn);
            // Relabels the shared layout's button; the signed-in branch keeps the label from the
            // layout.
            viewBtn.setText(R.string.signin);
            viewBtn.setOnClickListener(signInClickListener);
            viewBtn.setTypeface(typeface);
        }
        return layout;
    }

    private View createDietView(ViewGroup container) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.home_explore, container, false);
        ((ImageView) layout.findViewById(R.id.icon_iv)).setImageResource(R.drawable.medidiet_gray);
        ((TextView) layout.findViewById(R.id.explore_name_tv)).setText(R.string.explore_diet_plans);
        ((TextView) layout.findViewById(R.id.explore_note_tv)).setText(R.string.medi_diet_explore_note);
        Button viewBtn = (Button) layout.findViewById(R.id.view_btn);
        viewBtn.setText(R.string.view_plans);
        viewBtn.setOnClickListener(dietClickListener);
        viewBtn.setTypeface(typeface);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View layout = null;
        // Positions 0, 1 and 2 select the reminder, records and diet cards in that order.
        if (position == 0)
            layout = createReminderView(container);
        else if (position == 1)
            layout = createMedDocsView(container);
        else if (position == 2)
            layout = createDietView(container);
        container.addView(layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each card builder returns the layout that instantiateItem adds and returns, so identity
        // is the match.
        return (object == view);
    }
}
