/*
 * Keeps the comment field in step with the chosen radio button. The c02_rb option empties the
 * field and shows it for typing. Any other option hides the field and copies that button's label
 * into it.
 */
package com.ixtenix.android.subscription;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixtenix.android.R;

class UploadRadioListener implements RadioGroup.OnCheckedChangeListener {

	final UploadPrescriptionActivity activity;

	
	UploadRadioListener(UploadPrescriptionActivity activity)
	{
		this.activity = activity;
	
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	 if (group.getCheckedRadioButtonId() == R.id.c02_rb) {
         activity.commentEditText.setText("");
         activity.commentEditText.setVisibility(View.VISIBLE);
     } else {
         // The field is hidden but still filled, so reading it later gives the comment whichever
         // way it was chosen.
         activity.commentEditText.setText(((RadioButton)activity.findViewById(checkedId))
                 .getText().toString());
   activity.commentEditText.setVisibility(View.GONE);
     }
		
	}

}
