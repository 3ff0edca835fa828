/*
 * Builds the rows of a navigation drawer from parallel title and icon-name arrays. Each row is
 * inflated from one layout and then styled by its position. Row 1 gets a gray background and a
 * trailing arrow, and takes the selected city from IxteNixUtils as its title when one is returned.
 * Rows 2 and 6 carry section headings. With no user session, row 2 becomes a sign-up entry and
 * rows 4 and 5 are grayed out.
 */
package com.ixtenix.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.R;
import com.ixtenix.android.utilities.IxteNixUtils;

@SuppressLint({"InflateParams", "DefaultLocale"})
public class DrawerAdapter extends BaseAdapter {

	private Activity activity;
	// Parallel to iconNames: index i of each array describes row i, and getCount uses only this
	// array's length, so iconNames must be at least as long.
	private String titles[];
	private String iconNames[];
	// Created lazily on the first getView call from the activity's layout inflater service.
	private LayoutInflater inflater;

	public static int lastSelected = 0;

	/**
	 * Constructor.
	 * 
	 * @param activity : hosting activity.
	 * @param titles : list of element titles.
	 * @param iconNames : list of icon names.
	 */
	public DrawerAdapter(Activity activity, String[] titles, String[] iconNames) {
		this.activity = activity;
		this.titles = titles;
		this.iconNames = iconNames;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			// A recycled row keeps whatever the previous position left on it, so every visibility,
			// color, text and icon below is set on each path.
			convertView = inflater.inflate(R.layout.drawer_list_item, null);
		}
		DrawerViewHolder viewHolder = new DrawerViewHolder();
		viewHolder.icon = (ImageView) convertView
				.findViewById(R.id.list_item_image);
		viewHolder.name = (TextView) convertView
				.findViewById(R.id.list_item_name);
		viewHolder.name.setText(titles[index]);
		viewHolder.name.setTextColor(activity.getResources().getColor(
				R.color.black));
		// The icon is looked up by name among the app's drawable resources; a name with no match
		// yields id 0.
		viewHolder.icon.setImageResource(activity.getResources()
				.getIdentifier(iconNames[index], "drawable",
						activity.getPackageName()));

		if (index == 1) {
			((ImageView) convertView.findViewById(R.id.next_iv))
					.setVisibility(View.VISIBLE);
			((RelativeLayout) convertView.findViewById(R.id.item_rl))
					.setBackgroundColor(activity.getResources().getColor(
							R.color.gray_chat_bg));
			// A null city leaves the title from the array in place.
			if (IxteNixUtils.getSelectedCity(activity) != null) {
				viewHolder.name.setText(IxteNixUtils.getSelectedCity(activity));
			}
		} else {
			((ImageView) convertView.findViewById(R.id.next_iv))
					.setVisibility(View.GONE);

			((RelativeLayout) convertView.findViewById(R.id.item_rl))
					.setBackgroundColor(activity.getResources().getColor(
							R.color.trans));
		}

		// Both branches show headings on rows 2 and 6 and hide heading_rl elsewhere; only the
		// no-session branch also relabels row 2 and grays rows 4 and 5.
		if (IxteNixUtils.hasUserSession(activity)) {
			if (index == 2) {
				((RelativeLayout) convertView.findViewById(R.id.heading_rl))
						.setVisibility(View.VISIBLE);
				((TextView) convertView.findViewById(R.id.heading_tv))
						.setText(R.string.my_information);
			} else if (index == 6) {
				((RelativeLayout) convertView.findViewById(R.id.heading_rl))
						.setVisibility(View.VISIBLE);
				((TextView) convertView.findViewById(R.id.heading_tv))
						.setText(R.string.others);
			} else {
				((RelativeLayout) convertView.findViewById(R.id.heading_rl))
						.setVisibility(View.GONE);
			}
		} else {
			if (index == 2) {
				((RelativeLayout) convertView.findViewById(R.id.heading_rl))
						.setVisibility(View.VISIBLE);
				((TextView) convertView.findViewById(R.id.heading_tv))
						.setText(R.string.my_information);
				// Overrides the array title and icon set above, so without a session row 2 always
				// reads as sign-up whatever titles holds.
				viewHolder.name.setText(R.string.signup);
				viewHolder.icon.setImageResource(R.drawable.db_sign_in);
			} else if (index == 6) {
				((RelativeLayout) convertView.findViewById(R.id.heading_rl))
						.setVisibility(View.VISIBLE);
				((TextView) convertView.findViewById(R.id.heading_tv))
						.setText(R.string.others);
			} else {
				((RelativeLayout) convertView.findViewById(R.id.heading_rl))
						.setVisibility(View.GONE);
			}
			// The gray icon name is the row's icon name plus the suffix _gray, so a name "x" looks
			// up "x_gray"; the gray text color replaces the black set earlier.
			if (index == 4 || index == 5) {
				viewHolder.name.setTextColor(activity.getResources().getColor(
						R.color.gray));
				viewHolder.icon.setImageResource(activity
						.getResources()
						.getIdentifier(iconNames[index] + "_gray", "drawable",
								activity.getPackageName()));
			}

		}

		return convertView;
	}

}
