// Stand-in for the ad SDK's ad activity (AppTracker's com.apptracker.android.module.AppModuleActivity):
// started by AdDisplayController, it hands itself to that controller, which lays out the ad in it.
package com.apptracker.android.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalrolio.spincoinlink.AdDisplayController;
import com.jalrolio.spincoinlink.InterstitialConfig;

public class AppModuleActivity extends Activity {
    public static AdDisplayController controller;

    /** Starts the activity for the controller's ad. */
    public static void a(Context context, AdDisplayController adController, InterstitialConfig config) {
        controller = adController;
        context.startActivity(new Intent(context, AppModuleActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (controller != null) {
            controller.attachToActivity(this);
        }
    }

    /** Closes the activity. */
    public void a() {
        finish();
    }
}
