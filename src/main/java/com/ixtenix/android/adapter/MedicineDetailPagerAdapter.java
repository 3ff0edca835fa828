/*
 * Builds the pages of a medicine detail pager from lists handed in once at construction. The pages
 * are salt information as an expandable list, FAQs as a list, and substitutes and generics as two
 * lists. instantiateItem chooses a page builder from the position and formType. Each builder
 * inflates its layout and either attaches an adapter or shows the layout's "no item" text when its
 * data is empty. The page view itself is the key object: it is added to the container on creation,
 * matched by identity in isViewFromObject, and removed in destroyItem.
 */
package com.ixtenix.android.adapter;

import android.app.Activity;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenix.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MedicineDetailPagerAdapter extends PagerAdapter implements
		View.OnClickListener {

	private Activity activity;
	private int formType;
	/**
	 * These empty defaults are always replaced by the constructor arguments.
	 */
	private List pageTitles = new ArrayList();
	private List saltGroups;
	private Map saltChildren;
	private List faqs;
	private List substitutes = new ArrayList();
	private List generics = new ArrayList();

	private int pageCount;

	public MedicineDetailPagerAdapter(Activity activity, int formType,
			List pageTitles, List saltGroups, Map saltChildren, List faqs,
			List substitutes, List generics) {
		this.activity = activity;
		this.formType = formType;
		this.pageTitles = pageTitles;
		this.saltGroups = saltGroups;
		this.saltChildren = saltChildren;
		this.faqs = faqs;
		this.substitutes = substitutes;
		this.generics = generics;
		// The page count is fixed from the number of titles at construction. instantiateItem
		// builds pages only for positions 0 to 2, so the titles list is expected to hold at most
		// three entries.
		this.pageCount = pageTitles.size();
	}

	private View createSaltPage(ViewGroup container) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.med_detail_information,
				container, false);
		// An empty group list shows the placeholder text, and the expandable list is left without
		// an adapter.
		if (saltGroups.isEmpty()) {
			((TextView) view.findViewById(R.id.no_item_tv))
					.setVisibility(View.VISIBLE);
		} else {
			ExpandableListView listView = (ExpandableListView) view
					.findViewById(R.id.salt_exp_list_view);
			SaltExpandableAdapter adapter = new SaltExpandableAdapter(
					activity, saltGroups, saltChildren);
			listView.setAdapter(adapter);
			setIndicatorPosition(listView);
		}
		return view;
	}

	/**
	 * Puts the expand indicator near the right edge, from 35 dp to 5 dp short of the screen width.
	 * For example, a width of 1080 px at density 3 gives bounds 1080 - 105 = 975 and 1080 - 15 =
	 * 1065.
	 */
	private void setIndicatorPosition(ExpandableListView listView) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
	    // API 18 and later take relative (start/end) bounds; older versions take absolute
	    // left/right bounds.
	    if (Build.VERSION.SDK_INT < 18) {
	        listView.setIndicatorBounds(width - dpToPx(35), width-dpToPx(5));
	    } else {
	        listView.setIndicatorBoundsRelative(width - dpToPx(35), width-dpToPx(5));
	    }
	}

	private View createFaqPage(ViewGroup container) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.med_detail_faq, container, false);
		if (faqs.isEmpty()) {
			((TextView) view.findViewById(R.id.no_item_tv))
					.setVisibility(View.VISIBLE);
		} else {
			ListView listView = (ListView) view.findViewById(R.id.list_view);
			// The FAQ adapter shares this same list and edits its arrays in place when rows are
			// shown.
			FaqListAdapter adapter = new FaqListAdapter(activity, faqs);
			listView.setAdapter(adapter);
		}
		return view;
	}

	private View createSubstitutePage(ViewGroup container) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.med_detail_substitute, container, false);
		// The placeholder appears only when both lists are empty. Otherwise each non-empty list
		// gets its own adapter, and an empty one is left without an adapter.
		if (substitutes.size() == 0 && generics.size() == 0) {
			((TextView) view.findViewById(R.id.no_item_tv))
					.setVisibility(View.VISIBLE);
		} else {
			if (substitutes.size() > 0) {
				ListView listView = (ListView) view
						.findViewById(R.id.med_list_view);
				// formType is passed on as the adapter's trigger, which the row click listener
				// puts into the detail Intent.
				SubstituteListAdapter adapter = new SubstituteListAdapter(
						activity, formType, substitutes);
				listView.setAdapter(adapter);
			}
			if (generics.size() > 0) {
				ListView listView = (ListView) view.findViewById(R.id.generic_list_view);
				GenericAdapter adapter = new GenericAdapter(activity, formType, generics);
				listView.setAdapter(adapter);
			}
		}
		return view;
	}
	
    /**
     * Scales dp by the screen density and adds 0.5 so the int cast rounds to nearest. For example,
     * 35 dp at density 2.75 gives 96.25 + 0.5 = 96.75, which becomes 96.
     */
    public int dpToPx(float dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view returned by instantiateItem, so it can be removed directly.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Each title must be a CharSequence, or this cast throws.
		return (CharSequence) pageTitles.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Page order depends on formType. 16777221 gives substitute, salt, FAQ; any other (16777217,
		// or 16777218 from the cart) gives salt, FAQ, substitute.
		View view = null;
		if (position == 0) {
			if (formType != 16777221) {
				view = createSaltPage(container);
			} else {
				view = createSubstitutePage(container);
			}
		} else if (position == 1) {
			if (formType != 16777221) {
				view = createFaqPage(container);
			} else {
				view = createSaltPage(container);
			}
		} else if (position == 2) {
			if (formType != 16777221) {
				view = createSubstitutePage(container);
			} else {
				view = createFaqPage(container);
			}
		}
		// The page must be added to the container before it is returned; the pager then finds it
		// through the identity check in isViewFromObject.
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return object == view;
	}

	@Override
	public void onClick(View view) {

	}

}
