/*
 * Binds Reminder objects to one of two row layouts chosen by type. "All" rows show name, quantity
 * and type, sub-reminder count and a split date, and open ReminderUpdate on tap. "Todays" rows
 * show the name plus the first sub-reminder's time with the dose. ReminderPagerAdapter builds one
 * adapter per page, so a list never mixes the two layouts and recycled views match the layout
 * being bound.
 */
package com.ixtenix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtenix.android.R;
import com.ixtenix.android.constant.Reminder;
import com.ixtenix.android.constant.SubReminder;

import java.text.SimpleDateFormat;
import java.util.List;

public class ReminderListAdapter extends BaseAdapter {

    Activity activity;
    private String type;
    private List reminders;
    private LayoutInflater inflater;
    /**
     * The date is split across two views. The day of month is two digits, so 5 becomes "05". Month
     * and year use the default locale, such as "Mar, " followed by the four-digit year.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    private SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMM, yyyy");

    public ReminderListAdapter(String type,Activity activity, List reminders) {
        this.type=type;
        this.activity=activity;
        this.reminders=reminders;
    }

    @Override
    public int getCount() {
        return reminders.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is looked up once, on the first row.
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Any type other than "All" or "Todays" binds nothing and returns convertView as given.
        if (type.equals("All"))
        {
            if (convertView == null)
                convertView = inflater.inflate(R.layout.reminder_all_item, parent, false);

            Reminder reminder = (Reminder) reminders.get(position);

            TextView medNameTV = (TextView) convertView.findViewById(R.id.med_name_tv);
            TextView dateTV = (TextView) convertView.findViewById(R.id.date_tv);
            TextView monthYearTV = (TextView) convertView.findViewById(R.id.monthyear_tv);
            TextView medTypeQtyTV = (TextView) convertView.findViewById(R.id.med_type_qty_tv);
            TextView subRemQtyTV = (TextView) convertView.findViewById(R.id.sub_rem_qty_tv);
            medNameTV.setText(reminder.getMedName());
            medTypeQtyTV.setText(reminder.getMedQty()+" "+reminder.getMedType());

            int reminderQty = reminder.getRemQty();
            // The singular label is used only for exactly one: 1 gives "1 " plus the reminder
            // string, while 0 or 2 use the plural string.
            if (reminderQty == 1)
                subRemQtyTV.setText(reminderQty + " " + activity.getString(R.string.reminder));
            else
                subRemQtyTV.setText(reminderQty + " " + activity.getString(R.string.reminders));

            dateTV.setText(dayFormat.format(reminder.getDate()));
            monthYearTV.setText(monthYearFormat.format(reminder.getDate()));

            // Only "All" rows get a click listener; "Todays" rows get none.
            convertView.setOnClickListener(new ReminderClickListener2(this, reminder));

        }
        else if (type.equals("Todays"))
        {
            if (convertView == null)
                convertView = inflater.inflate(R.layout.reminder_todays_item, parent, false);

            Reminder reminder = (Reminder) reminders.get(position);

            TextView medNameTV = (TextView) convertView.findViewById(R.id.med_name_tv);
            TextView dosageTV = (TextView) convertView.findViewById(R.id.dosage_tv);
            medNameTV.setText(reminder.getMedName());
            // Requires at least one sub-reminder. setText and then append build "<time>, <qty>
            // <type>".
            dosageTV.setText(((SubReminder) reminder.getSubReminders().get(0)).getTime() + ", ");
            dosageTV.append(reminder.getMedQty()+" "+reminder.getMedType());

        }
        return convertView;
    }



}
