/*
 * Shows a list of two-text rows, where each item is a String array whose first two entries fill
 * the row's two text views. A row view is inflated and its holder tagged on it only when no
 * recycled view is given. Later calls reuse the tagged holder and only reset the texts.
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

import java.util.List;

public class MedSaltAdapter extends BaseAdapter {

    private Activity activity;
    private List items;
    private LayoutInflater inflater;

    public MedSaltAdapter(Activity activity, List itemList) {
        this.activity = activity;
        this.items = itemList;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemPair(position);
    }

    public String[] getItemPair(int position) {
        return (String[]) this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated with no parent, so layout parameters on the item layout's root are not
            // applied from the list.
            view = this.inflater.inflate(R.layout.med_salt_child_item, null);
            final MedSaltHolder holder = new MedSaltHolder(this);
            holder.firstText = (TextView) view.findViewById(R.id.text_view_1);
            holder.secondText = (TextView) view.findViewById(R.id.text_view_2);
            view.setTag(holder);
        }
        // Bound on every call, so a recycled view shows this position's texts.
        final MedSaltHolder holder = (MedSaltHolder) view.getTag();
        // Each item must have at least two entries or the indexing throws, and an item that is not
        // a String[] fails the cast.
        String[] labels = getItemPair(position);
        holder.firstText.setText(labels[0]);
        holder.secondText.setText(labels[1]);
        return view;
    }
}
