// Stand-in for the ad SDK's tracking service (AppTracker's com.apptracker.android.track.AppTrackerService):
// a plain service that does nothing when started.
package com.apptracker.android.track;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AppTrackerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
