/*
 * Lists SubPack items by name and detail, and each row opens the goals screen for its pack. Two
 * parallel lists are kept: subPacks supplies the rows and packageIds supplies the id at the same
 * position. packageIds must therefore be at least as long as subPacks, or binding a row throws.
 */
package com.ixtenix.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtenix.android.R;
import com.ixtenix.android.constant.SubPack;

import java.util.List;

@SuppressLint({"InflateParams", "DefaultLocale"})
public class SubPackAdapter extends BaseAdapter {

    Activity activity;
    // Index-aligned with subPacks; each entry is cast to String when its row is bound.
    private List packageIds;
    private List subPacks;
    private LayoutInflater inflater;

    public SubPackAdapter(Activity activity, List subPacks, List packageIds) {

        this.activity = activity;
        this.subPacks = subPacks;
        this.packageIds = packageIds;

    }

    public SubPack getSubPack(int position) {
        return (SubPack) this.subPacks.get(position);
    }

    public int getCount() {
        return this.subPacks.size();
    }

    public Object getItem(int position) {
        return getSubPack(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        if (this.inflater == null)
            this.inflater = (LayoutInflater) this.activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null)
            convertView = this.inflater.inflate(R.layout.sub_pack_item, null);

        final SubPack subPack = getSubPack(position);

        SubPackViewHolder holder = new SubPackViewHolder(this);

        holder.nameView = (TextView) convertView
                .findViewById(R.id.subcat_name_tv);

        holder.detailView = (TextView) convertView
                .findViewById(R.id.subcat_detail_tv);

        holder.nameView.setText(subPack.getName());
        holder.detailView.setText(subPack.getDetail());

        // A new listener replaces the old one on every bind, so a reused row opens the pack it now
        // shows.
        convertView.setOnClickListener(new SubPackClickListener(this, subPack, (String) packageIds.get(position)));

        return convertView;
    }
}
