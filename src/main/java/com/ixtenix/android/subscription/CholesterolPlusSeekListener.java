/*
 * Shows a seek bar's position in a text label as the raw progress raised by 80. The touch start
 * and stop callbacks do nothing.
 */
package com.ixtenix.android.subscription;

import android.widget.SeekBar;
import android.widget.TextView;

class CholesterolPlusSeekListener implements SeekBar.OnSeekBarChangeListener {

	final CholesterolQuestionActivity activity;

	final TextView valueLabel;

	CholesterolPlusSeekListener(CholesterolQuestionActivity activity,
			TextView valueLabel) {
		this.activity = activity;
		this.valueLabel = valueLabel;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Progress 0 shows 80 and progress 120 shows 200. The label updates on every change,
		// whether the user or code made it.
		valueLabel.setText(""
				+ (progress + 80));

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
