/*
 * Shows a seek bar's position in a text label as a signed number by shifting the raw progress down
 * by 280. The touch start and stop callbacks do nothing.
 */
package com.ixtenix.android.subscription;

import android.widget.SeekBar;
import android.widget.TextView;

class CholesterolMinusSeekListener implements SeekBar.OnSeekBarChangeListener {

	final CholesterolQuestionActivity activity;

	final TextView valueLabel;

	CholesterolMinusSeekListener(CholesterolQuestionActivity activity,
			TextView valueLabel) {
		this.activity = activity;
		this.valueLabel = valueLabel;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Progress 0 shows -280 and progress 280 shows 0. The empty-string prefix turns the int
		// into text, and the label updates on every change, whether the user or code made it.
		valueLabel.setText(""
				+ (progress - 280));

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
