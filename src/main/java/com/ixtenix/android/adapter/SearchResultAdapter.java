/*
 * Lists search result items as "name - subcategory" and highlights the first match of the current
 * query in bold and highlightColor. Tapping a row opens the item's detail screen through
 * SearchResultClickListener.
 */
package com.ixtenix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtenix.android.R;
import com.ixtenix.android.constant.Item;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
    Activity activity;
    private List items;
    /**
     * Held by reference, so each getView reads the builder's current contents.
     */
    private StringBuilder query;
    private int highlightColor;
    private LayoutInflater inflater;

    public SearchResultAdapter(Activity activity, List items, StringBuilder query, int highlightColor) {
        this.activity=activity;
        this.items=items;
        this.query=query;
        this.highlightColor=highlightColor;
    }

    public Item itemAt(int position) {
        return (Item) items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return itemAt(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null)
            view = inflater.inflate(R.layout.search_item, parent, false);

        Item item=itemAt(position);

        TextView nameTV = (TextView) view.findViewById(R.id.name_tv);

        // Only the displayed text is lowercased before matching, so an uppercase query never
        // matches, and a match may fall in the sub-category part. Example: name Abc, sub-category
        // Tab, query "bc" gives "abc - tab", start 1, end 3, so "bc" is styled.
        String name = item.getName() + " - " + item.getSubCategory();
        SpannableString spannableString = new SpannableString(name);
        int startPos = name.toLowerCase().indexOf(query.toString());
        int endPos = startPos + query.length();
        // No match gives -1 and the text is shown unstyled; both spans cover the same range.
        if (startPos != -1) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(highlightColor), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        nameTV.setText(spannableString);

        view.setOnClickListener(new SearchResultClickListener(this, item));

        return view;
    }


}
