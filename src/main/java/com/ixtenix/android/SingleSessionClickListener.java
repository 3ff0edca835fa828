/*
 * Selects the first session option on the Try Me page. It checks the first button, unchecks the
 * second and stores the duration's session at index 0, so the duration must hold at least one
 * session.
 */
package com.ixtenix.android;

import android.view.View;

import com.ixtenix.android.constant.Duration;
import com.ixtenix.android.constant.Session;

class SingleSessionClickListener implements View.OnClickListener {

    final TryMe tryMe;
    final Duration duration;

    SingleSessionClickListener(TryMe page, Duration selectedDuration) {
        this.tryMe = page;
        this.duration = selectedDuration;
    }

    @Override
    public void onClick(View v) {
        tryMe.session1Button.setChecked(true);
        tryMe.session2Button.setChecked(false);
        tryMe.selectedSession = (Session) duration.getSessions().get(0);
    }

}
