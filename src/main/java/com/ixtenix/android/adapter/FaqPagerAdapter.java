/*
 * Supplies the pages of a help and FAQ pager, one list page per title, each filling its list
 * through its own FaqLoadTask.
 */
package com.ixtenix.android.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixtenix.android.R;

import java.util.ArrayList;
import java.util.List;

public class FaqPagerAdapter extends PagerAdapter {

	private List<String> titles = new ArrayList<String>();
	private int count;
	Activity activity;
	
	public FaqPagerAdapter(Activity activity, List<String> titles) {
		this.activity = activity;
		this.titles = titles;
		// The page count is fixed here; adding titles to the list later does not add pages.
		this.count = titles.size();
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
		LayoutInflater inflater = activity.getLayoutInflater();

		View layout = inflater.inflate(R.layout.med_detail_faq, container, false);
        ListView listView = (ListView) layout.findViewById(R.id.list_view);
        // Positions 0 to 3 each request one category by name; any other position shows an empty
        // list. A page the pager destroys and rebuilds sends a fresh request.
        if (position == 0)
            new FaqLoadTask(this, listView).execute("Medicines");
		else if (position == 1)
            new FaqLoadTask(this, listView).execute("Other products");
        else if (position == 2)
            new FaqLoadTask(this, listView).execute("General");
        else if (position == 3)
            new FaqLoadTask(this, listView).execute("Help");
		container.addView(layout);
		return layout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated layout itself, so identity is the match.
		return (object == view);
	}
}
