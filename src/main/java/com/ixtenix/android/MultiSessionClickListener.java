/*
 * Selects the second session option on the Try Me page. It checks the second button, unchecks the
 * first and stores the duration's session at index 1, so the duration must hold at least two
 * sessions.
 */
package com.ixtenix.android;

import android.view.View;

import com.ixtenix.android.constant.Duration;
import com.ixtenix.android.constant.Session;

class MultiSessionClickListener implements View.OnClickListener {

    final TryMe tryMe;
    final Duration duration;

    MultiSessionClickListener(TryMe page, Duration selectedDuration) {
        this.tryMe = page;
        this.duration = selectedDuration;
    }

    @Override
    public void onClick(View v) {
        tryMe.session1Button.setChecked(false);
        tryMe.session2Button.setChecked(true);
        tryMe.selectedSession = (Session) duration.getSessions().get(1);
    }

}
