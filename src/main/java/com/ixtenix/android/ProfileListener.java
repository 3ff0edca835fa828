/*
 * Callback contract notified with a VacProfile after that profile changes.
 */
package com.ixtenix.android;

import com.ixtenix.android.constant.VacProfile;

public interface ProfileListener {
    void onProfileUpdated(VacProfile profile);
}
