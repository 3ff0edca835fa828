/*
 * Click handler that leaves only the second session button checked and stores the duration's
 * second session in TryMe, so it relies on the duration holding at least two sessions.
 */
package com.ixtenix.android;

import android.view.View;

import com.ixtenix.android.constant.Duration;
import com.ixtenix.android.constant.Session;

class DurationSecondSessionListener implements View.OnClickListener {
    final Duration duration;
    final TryMe tryMe;

    DurationSecondSessionListener(TryMe tryMe, Duration duration) {
        this.tryMe = tryMe;
        this.duration = duration;
    }

    @Override
    public void onClick(View view) {
        this.tryMe.session1Button.setChecked(false);
        this.tryMe.session2Button.setChecked(true);
        this.tryMe.selectedSession = (Session) this.duration.getSessions().get(1);
    }
}
