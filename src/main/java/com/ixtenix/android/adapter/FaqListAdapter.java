/*
 * Supplies FAQ rows to a list. Each list element must be a String array: its first entry fills the
 * salt name view, and its second entry is rendered as HTML in the answer view.
 */
package com.ixtenix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtenix.android.R;

import java.util.List;

public class FaqListAdapter extends BaseAdapter  {
	private Activity activity;
	private LayoutInflater inflater;
	private List faqs;
	
	public FaqListAdapter(Activity activity, List faqs) {
		this.activity = activity;
		this.faqs = faqs;
	}

	@Override
	public int getCount() {
		return faqs.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem gives back no element and getItemId is always 0, so callers read the FAQ list
		// directly rather than through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		try {
			// The inflater is looked up once, on the first getView call, and reused for every
			// later row.
			if (inflater == null) {
				inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			if (convertView == null) {
				vi = inflater.inflate(R.layout.med_faq_item, null);
			}

			// A non-array element or an array shorter than two entries throws here. The catch
			// below only logs it, and the row comes back in whatever state it had reached.
			String[] faq = (String[]) faqs.get(position);
			TextView saltNameView = (TextView) vi
					.findViewById(R.id.salt_name_tv);
			TextView faqView = (TextView) vi.findViewById(R.id.faq_tv);
			saltNameView.setText(faq[0]);
			// Only one leading "<br>" is removed. The result is written back into the shared
			// array, so the list element itself is changed, not just this row's text.
			if (faq[1].startsWith("<br>")) {
				faq[1] = faq[1].replaceFirst("<br>", "");
			}
			faqView.setText(Html.fromHtml(faq[1]));
		} catch (Exception ex) {
			Log.e("COG",
					"Exception during showing the FAQs in medicine detail page at: "
							+ ex.getMessage());
		}
		return vi;
	}
}
