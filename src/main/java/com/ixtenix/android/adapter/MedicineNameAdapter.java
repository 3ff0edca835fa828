/*
 * List adapter showing medicine names. A tap on a row hands that name back to the calling activity
 * through MedicineNameClickListener. The first name is shown bold and in quotes; the others are
 * shown as plain text.
 */
package com.ixtenix.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtenix.android.R;

import java.util.List;

@SuppressLint({"InflateParams", "DefaultLocale"})
public class MedicineNameAdapter extends BaseAdapter  {

    Activity activity;
    private  List medicineNames;
    private LayoutInflater inflater;

    public MedicineNameAdapter(Activity activity,List medicineNames) {
        this.activity = activity;
        this.medicineNames=medicineNames;
    }

    @Override
    public int getCount() {
        return medicineNames.size();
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
    public View getView(int position, View view, ViewGroup parent) {

        // The inflater is fetched on the first getView and reused; recycled rows skip inflation.
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null)
            view = inflater.inflate(R.layout.rem_med_list_item, null);

        // A fresh holder is made on every call and never stored on the view, so findViewById runs
        // for each bind.
        MedicineNameViewHolder holder=new MedicineNameViewHolder(this);

        final String medicineName=(String)medicineNames.get(position);
        holder.nameView=(TextView)view.findViewById(R.id.medname);
        // Row 0 renders as bold quoted text: a name Abc shows as "Abc" in bold.
        if (position==0)
         holder.nameView.setText(Html.fromHtml("<b>"+"\""+medicineName+"\""+"</b>"));
        else
            holder.nameView.setText(medicineName);

        view.setOnClickListener(new MedicineNameClickListener(this,medicineName));


        return view;
    }

}
