/*
 * Click handler that leaves only the first session button checked and stores the duration's first
 * session as TryMe's selected session, so the duration needs at least one session.
 */
package com.ixtenix.android;

import android.view.View;

import com.ixtenix.android.constant.Duration;
import com.ixtenix.android.constant.Session;

class DurationFirstSessionListener implements View.OnClickListener {
    final Duration duration;
    final TryMe tryMe;

    DurationFirstSessionListener(TryMe tryMe, Duration duration) {
        this.tryMe = tryMe;
        this.duration = duration;
    }

    @Override
    public void onClick(View view) {
        this.tryMe.session1Button.setChecked(true);
        this.tryMe.session2Button.setChecked(false);
        this.tryMe.selectedSession = (Session) this.duration.getSessions().get(0);
    }
}
