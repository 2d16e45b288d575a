/*
 * Splash screen that downloads a remote JSON config, copies its ad-network, data-URL and flag
 * settings into default SharedPreferences for later screens, and after five seconds decides where
 * to go from newAppFlag. onCreate starts OneSignal, gets the config URL from
 * LoadMakSekure.AdsService, and sends fetchConfig's request on a Volley queue. The delayed
 * runnable then reads newAppFlag and newAppLink, which only the response sets. The timer does not
 * wait for the response, so the runnable sees whatever had been parsed by then.
 */
package com.jalrolio.spincoinlink;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.onesignal.OneSignal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.advanced.spincalculator.dailyspins.R;

public class SplashActivity extends AppCompatActivity {

    /**
     * Set only by fetchConfig from "newappflag", and null until a config response has parsed.
     */
    public String newAppFlag;

    /**
     * Address opened by the dialog's positive button, also taken from the config.
     */
    public String newAppLink;

    public LoadMakSekure loadMakSekure;

    public Context context;

    public SharedPreferences sharedPreferences;

    public SharedPreferences.Editor prefsEditor;

    /**
     * configValue is the URL the config is fetched from. adnetworkFirstKey holds the last parsed
     * "adnetwork_first".
     */
    public String configValue, adnetworkFirstKey;

    public RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // Shows notifications that arrive while the app is in the foreground as system
        // notifications, and unsubscribes while notifications are disabled.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        loadMakSekure = new LoadMakSekure(context);

        // Used as the request URL in fetchConfig, so it has to be set before fetchConfig runs.
        configValue = loadMakSekure.AdsService();

        requestQueue = Volley.newRequestQueue(this);

        fetchConfig();

        // Runs once after 5000 ms on the main thread, whether or not the config request has
        // finished.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // "0" moves on to FirstActivityAdmob and "1" stays here with a dialog. Any other
                // value, or none when no config has arrived, leaves the splash open.
                if ("0".equals(newAppFlag)) {

                    Intent intent = new Intent(SplashActivity.this, FirstActivityAdmob.class);
                    startActivity(intent);
                    finish();

                } else if ("1".equals(newAppFlag)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                    builder.setTitle("New Application.!!")
                            .setMessage("Download it for free. Thanks for your support for this app.")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    // Hands newAppLink to whatever app handles ACTION_VIEW for it.
                                    // The splash itself is not finished.
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(newAppLink));
                                    startActivity(intent);

                                }
                            }).setIcon(android.R.drawable.ic_dialog_alert).show();

                }

            }
        }, 5000);

    }

    /**
     * Each element of "advanced" is read and written in turn, so with several elements the last
     * one's values win in both preferences and fields. getString throws JSONException for any
     * missing key, which skips that element's commit and all later elements. Fields assigned
     * before the throw, such as adnetworkFirstKey or newAppFlag, keep their new values.
     */
    private void fetchConfig() {

        JsonObjectRequest arrayRequest = new JsonObjectRequest(Request.Method.GET, configValue, null,

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            //Getting the first array of the json
                            JSONArray root = response.getJSONArray("advanced");

                            //Parsing through the whole array
                            for (int i = 0; i < root.length(); ++i) {

                                //Getting each individual objects separately
                                JSONObject rootObject = root.getJSONObject(i);

                                String native_admob = rootObject.getString("native_admob");
                                String inter_admob = rootObject.getString("inter_admob");
                                String reward_admob = rootObject.getString("reward_admob");
                                String native_fbads = rootObject.getString("native_fbads");
                                String inter_fbads = rootObject.getString("inter_fbads");
                                String banner_fbads = rootObject.getString("banner_fbads");
                                String datavalue = rootObject.getString("datavalue");
                                String privacy = rootObject.getString("privacy");
                                String fbpage = rootObject.getString("fbpage");
                                String flagcalc = rootObject.getString("flagcalc");
                                String flagspin = rootObject.getString("flagspin");
                                String appkey = rootObject.getString("appkey");
                                adnetworkFirstKey = rootObject.getString("adnetwork_first");
                                String spindate = rootObject.getString("adnetwork_spindate");
                                String cardstack = rootObject.getString("adnetwork_cardstack");
                                String detailedlist = rootObject.getString("adnetwork_detailed");
                                String spincalc = rootObject.getString("adnetwork_spincalc");
                                String jalrolio = rootObject.getString("adnetwork_jalrolio");
                                String petcalc = rootObject.getString("adnetwork_petcalc");
                                // These two are kept only in fields and are never written to
                                // preferences.
                                newAppFlag = rootObject.getString("newappflag");
                                newAppLink = rootObject.getString("newapplink");

                                // Fetched inside the loop, so each element gets a fresh editor.
                                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
                                prefsEditor = sharedPreferences.edit();

                                // Several stored names differ from the JSON names, for example
                                // "inter_admob" becomes "interAdmob" and "reward_admob" becomes
                                // "rewardadmob". SpinDateListAdmob reads "interAdmob",
                                // "interFbads", "appkey", "adnetwork_spindate" and "datavalue" by
                                // these stored names.
                                prefsEditor.putString("interAdmob", inter_admob);
                                prefsEditor.putString("native_admob", native_admob);
                                prefsEditor.putString("rewardadmob", reward_admob);
                                prefsEditor.putString("native_fbads", native_fbads);
                                prefsEditor.putString("interFbads", inter_fbads);
                                prefsEditor.putString("bannerFbads", banner_fbads);
                                prefsEditor.putString("datavalue", datavalue);
                                prefsEditor.putString("privacy", privacy);
                                prefsEditor.putString("fbpage", fbpage);
                                prefsEditor.putString("flagcalc", flagcalc);
                                prefsEditor.putString("flagspin", flagspin);
                                prefsEditor.putString("appkey", appkey);
                                prefsEditor.putString("adnetwork_first", adnetworkFirstKey);
                                prefsEditor.putString("adnetwork_spindate", spindate);
                                prefsEditor.putString("adnetwork_cardstack", cardstack);
                                prefsEditor.putString("adnetwork_detailed", detailedlist);
                                prefsEditor.putString("adnetwork_spincalc", spincalc);
                                prefsEditor.putString("adnetwork_jalrolio", jalrolio);
                                prefsEditor.putString("adnetwork_petcalc", petcalc);
                                // commit blocks until the write finishes, so a screen opened later
                                // reads this element's values.
                                prefsEditor.commit();

                            }

                        } catch (
                                JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        //adding the json request to the queue
        requestQueue.add(arrayRequest);


    }

    /**
     * Stops Volley's dispatchers so a pending config request is not processed after the activity
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

}
