package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.constant.MediDoc;

import java.util.List;

/**
 * Lists the documents of one category, given as the "CATEGORY" extra, and filters them live by the
 * search box text.
 */
public class MediDocsReportList extends Activity implements OnClickListener {
	
	private LinearLayout typeListLayout;
	// List of medidoc objects
	List docs;
	// Category of the medidocs shown
	private String category;
	EditText searchEditText;
	
	// text watcher for handling edits in search box
	private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable arg0) {
        }
        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                int arg3) {
        }
        @Override
        public void onTextChanged(CharSequence searchTerm, int arg1, int arg2,
                int arg3) {
        	// Lowercasing here and on the document side makes the match case-insensitive. An empty
        	// box matches every document, since contains("") is always true.
        	showMatchingDocs(searchTerm.toString().toLowerCase());
        }
	};
	
	private void closeScreen() {
		finish();
		// Must come after finish() so that the zero animations replace the closing transition.
		overridePendingTransition(0, 0);
	}

	/**
	 * Rebuilds the whole list on every call, so old views are cleared first, and a null term shows
	 * everything. docs must be filled before the first text change, and each entry must be a
	 * MediDoc or the cast fails.
	 */
	final void showMatchingDocs(String term) {
		typeListLayout.removeAllViews();
		for (Object obj : docs) {
			final MediDoc doc = (MediDoc) obj;
			if (term == null || doc.getDocName().toLowerCase().contains(term)) {
				View listItem = LayoutInflater.from(this).inflate(
						R.layout.medi_docs_type_item, null);
				// set the medidoc click handler
				listItem.setOnClickListener(new MediDocsReportOpenListener(this, doc));
				// Set the pin icon
				ImageView iv = (ImageView) listItem.findViewById(R.id.icon_iv);
				iv.setImageResource(R.drawable.pin);
				// Set the name of the document
				TextView tv = (TextView) listItem.findViewById(R.id.type_name_tv);
				tv.setText(doc.getDocName());
				tv = (TextView) listItem.findViewById(R.id.date_tv);
				tv.setText(Html.fromHtml("<i>(" + doc.getDate() + ")</i>"));
				// Add item to layout
				typeListLayout.addView(listItem);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refresh the list after a successful result
		if (resultCode == RESULT_OK && ((requestCode == 12) || (requestCode == 13))) {
			// Loading medidocs data in the background
			new MediDocsReportFetchTask(this).execute(category);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeScreen();
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId()== R.id.back_iv) {
			closeScreen();
		} else if (view.getId()== R.id.add_iv) {
			Intent intent = new Intent(MediDocsReportList.this, MediDocCreate.class);
			// The creation screen gets the current category. A result is awaited so that
			// onActivityResult can reload the list.
			intent.putExtra("CATEGORY", category);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        startActivityForResult(intent, 13);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.medi_docs_type_list);
		
		// Get the medidoc category from the intent
		category = getIntent().getStringExtra("CATEGORY");
		
		// Show the search bar
		RelativeLayout searchBar = (RelativeLayout) findViewById(R.id.search_bar_layout);
		searchBar.setVisibility(View.VISIBLE);
		
		// Set the click listener for the back button on top left
		ImageView view = (ImageView) findViewById(R.id.back_iv);
		view.setOnClickListener(this);
		// Set the click listener for the add button on top right
		view = (ImageView) findViewById(R.id.add_iv);
		view.setOnClickListener(this);
		TextView tv = (TextView) findViewById(R.id.title_tv);
		tv.setText(category);
		// layout container which will hold the list of medidocs
		typeListLayout = (LinearLayout) findViewById(R.id.type_list_ll);
		// Watch for the text changes in the search field
		searchEditText = (EditText) findViewById(R.id.search_et);
		searchEditText.addTextChangedListener(searchWatcher);
		
		// The font file must exist under assets/fonts; createFromAsset throws if it is missing.
		searchEditText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/opensans_regular.ttf"));
		// Loading medidocs data in the background
		new MediDocsReportFetchTask(this).execute(category);
	}
	
	
}
