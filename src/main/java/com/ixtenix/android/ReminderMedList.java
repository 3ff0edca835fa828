package com.ixtenix.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Picks a medicine name for a reminder: the typed text and the catalogue's matches are listed as
 * the user types, and the row tapped is returned as "Medicine".
 */
public class ReminderMedList extends Activity implements View.OnClickListener {

	EditText searchEdit;
	ListView resultList;
	MedicineSearchTask medicineAdapter;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_iv) {
			finish();
			overridePendingTransition(0, 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reminder_med_list);

		((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
		((TextView) findViewById(R.id.title_tv)).setText(R.string.search_medicine);

		searchEdit = (EditText) findViewById(R.id.search_et);
		resultList = (ListView) findViewById(R.id.search_result);
		searchEdit.addTextChangedListener(new MedListSearchWatcher(this));
	}
}
