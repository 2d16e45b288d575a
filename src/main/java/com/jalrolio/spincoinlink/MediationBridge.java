/*
 * Passes user age, gender, segment, and activity pause and resume events to a mediation layer.
 */
package com.jalrolio.spincoinlink;

import android.app.Activity;

public interface MediationBridge {
    void setAge(int age);

    void setGender(String gender);

    void setMediationSegment(String segment);

    void onPause(Activity activity);

    void onResume(Activity activity);

}
