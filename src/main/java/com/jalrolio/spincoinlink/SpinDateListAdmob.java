/*
 * Shows a two-column grid of fetched dates, one cell per distinct date with its first image and
 * how many entries share it, and sends a tapped date on to CardStackDateAdmob, optionally through
 * an interstitial or offerwall first. onCreate reads ad settings and the data URL from default
 * SharedPreferences, prepares the ad network named by adNetworkKey, and starts fetchData.
 * fetchData fills the parallel lists uniqueDates, uniqueImageUrls, occurrences and clickedDates,
 * then builds the adapter. onItemClick saves the chosen date under "data" and either shows the
 * prepared ad, whose close callback moves on, or moves on at once.
 */
package com.jalrolio.spincoinlink;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.advanced.spincalculator.dailyspins.R;

public class SpinDateListAdmob extends AppCompatActivity implements ItemAdapter.OnItemClickListener {

    public RecyclerView recyclerView;
    public ItemAdapter adapter;

    /**
     * Every fetched entry in arrival order, duplicates included. The adapter is built from
     * gridItems, not from this list.
     */
    public ArrayList<GridItem> items;
    /**
     * One GridItem per distinct date in first-seen order. This is what the adapter shows, so its
     * positions match clickedDates.
     */
    public List<Object> gridItems = new ArrayList<>();

    public RequestQueue requestQueue;

    /**
     * Distinct dates in first-seen order. uniqueImageUrls holds the image of each date's first
     * entry at the same index.
     */
    public ArrayList<String> uniqueDates = new ArrayList<>();
    public ArrayList<String> uniqueImageUrls = new ArrayList<>();
    /**
     * Parallel to gridItems: the date at each adapter position, looked up by onItemClick.
     */
    public ArrayList<String> clickedDates = new ArrayList<>();

    /**
     * Every fetched date, duplicates included, used only to count occurrences.
     */
    public ArrayList<String> allDates = new ArrayList<>();

    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor prefsEditor;

    public com.facebook.ads.InterstitialAd facebookInterstitial;
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    public InterstitialListener interstitialListener;

    public ProgressDialog progressDialog;

    /**
     * Scratch counters for fetchData. dateCount counts matches of the current entry against
     * uniqueDates and is reset each pass. uniqueCount and gridCount are the next insert positions,
     * so their inserts act as appends.
     */
    public int dateCount = 0;
    public int uniqueCount = 0;
    public int gridCount = 0;
    public int occurrenceCount = 0;

    /**
     * After fetchData, index k holds how many entries carry uniqueDates.get(k).
     */
    public ArrayList<Integer> occurrences = new ArrayList<>();

    public UnifiedNativeAd nativeAd;

    /**
     * Filled in onCreate with empty-string defaults, so an unset key gives "" rather than null,
     * and the equals checks on adNetworkKey cannot throw.
     */
    public String interAdmobKey;
    public String interFbadsKey;
    public String unusedM;
    public String unusedF;
    public String adNetworkKey;
    public String videoBannerKey;
    public String appKey;
    public String dataValueKey;

    @Override
    public void onBackPressed() {

        Intent main = new Intent(SpinDateListAdmob.this, FirstActivityAdmob.class);
        startActivity(main);
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = sharedPreferences.edit();

        interAdmobKey = sharedPreferences.getString("interAdmob", "");
        interFbadsKey = sharedPreferences.getString("interFbads", "");
        appKey = sharedPreferences.getString("appkey", "");
        adNetworkKey = sharedPreferences.getString("adnetwork_spindate", "");
        videoBannerKey = sharedPreferences.getString("videobanner", "");
        dataValueKey = sharedPreferences.getString("datavalue", "");

        // Not cancelable, so it covers the screen until an ad callback or the five-second fallback
        // below dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Getting Data...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Handler handler = new Handler();
        // Fallback that clears the dialog after 5000 ms even when no ad callback fires, for
        // example for an unknown adNetworkKey. The isShowing check skips it when a callback
        // already dismissed the dialog.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, 5000);

        setContentView(R.layout.activity_spin_date_list_admob);

        // adNetworkKey picks the ad source: "0" AdMob, "1" Facebook, "2" and "3" go through IronSource.
        // onItemClick branches on the same key, so each interstitial field is only used when its
        // branch here created it.
        if (adNetworkKey.equals("0")) {

            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            adMobInterstitial.setAdUnitId(interAdmobKey);

            adMobInterstitial.loadAd(new AdRequest.Builder().build());

            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                    progressDialog.dismiss();

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClicked() {

                }

                // Closing the shown ad is where a tap from onItemClick finally reaches
                // CardStackDateAdmob.
                @Override
                public void onAdClosed() {

                    Intent spin = new Intent(SpinDateListAdmob.this, CardStackDateAdmob.class);
                    startActivity(spin);
                    finish();

                }

                // A failed load only clears the dialog. onItemClick then finds isLoaded false and
                // navigates directly.
                @Override
                public void onAdFailedToLoad(int i) {
                    progressDialog.dismiss();
                }
            });

        } else if (adNetworkKey.equals("1")) {

            facebookInterstitial = new com.facebook.ads.InterstitialAd(this, interFbadsKey);

            facebookInterstitial.loadAd();

            facebookInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                // Same hand-off as the AdMob close callback: the tap moves on once the
                // interstitial is dismissed.
                @Override
                public void onInterstitialDismissed(Ad ad) {

                    Intent spin = new Intent(SpinDateListAdmob.this, CardStackDateAdmob.class);
                    startActivity(spin);
                    finish();

                }

                // Errors only clear the dialog and leave isAdLoaded false, so onItemClick
                // navigates without the ad.
                @Override
                public void onError(Ad ad, AdError adError) {
                    progressDialog.dismiss();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    progressDialog.dismiss();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

        } else if (adNetworkKey.equals("2")) {

            IronSource.setInterstitialListener(interstitialListener);
            IronSource.init(this, appKey, IronSource.AD_UNIT.INTERSTITIAL);
            IronSource.loadInterstitial();

            IronSource.setInterstitialListener(new InterstitialListener() {

                // Closed and show-failed lead on to CardStackDateAdmob, while load-failed and ready only hide the dialog.
                @Override
                public void onInterstitialClosed() {

                    Intent spin = new Intent(SpinDateListAdmob.this, CardStackDateAdmob.class);
                    startActivity(spin);
                    finish();

                }

                @Override
                public void onInterstitialShowFailed(IronSourceError adFailure) {
                    onInterstitialClosed();
                }

                @Override
                public void onInterstitialOpened() {

                }

                @Override
                public void onInterstitialLoadFailed(IronSourceError adFailure) {
                    progressDialog.dismiss();
                }

                @Override
                public void onInterstitialShowSucceeded() {

                }

                @Override
                public void onInterstitialClicked() {

                }

                @Override
                public void onInterstitialReady() {
                    progressDialog.dismiss();
                }

            });

        } else if (adNetworkKey.equals("3")) {

            // Only the offerwall unit is initialised here. onItemClick checks isOfferwallAvailable
            // before showing it.
            IronSource.init(this, appKey, IronSource.AD_UNIT.OFFERWALL);

            // Available and show-failed hide the dialog, and closed and show-failed move on to CardStackDateAdmob.
            IronSource.setOfferwallListener(new OfferwallListener() {
                @Override
                public void onOfferwallAvailable(boolean b) {
                    progressDialog.dismiss();
                }

                @Override
                public void onGetCreditsFailed(IronSourceError adFailure) {

                }

                @Override
                public void onOfferwallShowFailed(IronSourceError adFailure) {
                    progressDialog.dismiss();
                    onOfferwallClosed();
                }

                @Override
                public boolean onOfferwallCredited(int i, int i1, boolean b) {
                    return true;
                }

                @Override
                public void onOfferwallClosed() {

                    Intent spin = new Intent(SpinDateListAdmob.this, CardStackDateAdmob.class);
                    startActivity(spin);
                    finish();
                }

                @Override
                public void onOfferwallOpened() {

                }
            });

        }

        // Two columns. The adapter is attached only after fetchData's response has been parsed, so
        // the grid stays empty until then.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerewardcount);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        //ArrayList to store all the date items
        items = new ArrayList<>();

        //creating a request queue
        requestQueue = Volley.newRequestQueue(this);

        //fetching the json and filling the grid
        fetchData();

    }

    /**
     * Stopping the queue halts Volley's dispatchers so the data request is not processed for a
     * destroyed activity. Only the "1" branch creates facebookInterstitial, hence the null check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
        if (facebookInterstitial != null)
            facebookInterstitial.destroy();
    }

    /**
     * Forwarded to IronSource for every adNetworkKey value, not only the branches that initialise
     * it.
     */
    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    /**
     * Sends a GET for the JSON at dataValueKey on the Volley queue, and Volley delivers the
     * listener later on the main thread. Any JSONException, such as a missing "data", "date" or
     * "imgurl", stops parsing before the adapter is set and leaves the grid empty. Network errors
     * are only printed.
     */
    private void fetchData() {


        JsonObjectRequest arrayRequest = new JsonObjectRequest(Request.Method.GET, dataValueKey, null,

                new Response.Listener<JSONObject>() {
                    @Override
                    @RequiresApi(api = 24)
                    public void onResponse(JSONObject response) {

                        try {

                            //Getting the first array of the json
                            JSONArray root = response.getJSONArray("data");

                            //Parsing through the whole array
                            for (int i = 0; i < root.length(); ++i) {

                                //Getting each individual objects separately
                                JSONObject weatherObject = root.getJSONObject(i);

                                //Creating a grid item with the date and image url from the json response
                                GridItem item = new GridItem(weatherObject.getString("date"), weatherObject.getString("imgurl"), "");

                                //Adding the item to the items ArrayList
                                items.add(item);
                                // Same as appending, since i equals the list's size on each pass.
                                allDates.add(i, weatherObject.getString("date"));

                                // dateCount ends above 0 when an earlier entry already kept this
                                // date.
                                for (int j = 0; j < uniqueDates.size(); j++) {
                                    if (weatherObject.getString("date").equals(uniqueDates.get(j))) {
                                        dateCount++;
                                    }
                                }

                                // only the first entry of each date is kept
                                if (dateCount == 0) {
                                    uniqueDates.add(uniqueCount, weatherObject.getString("date"));
                                    uniqueImageUrls.add(uniqueCount, weatherObject.getString("imgurl"));
                                    uniqueCount++;
                                }

                                // Reset so the next entry's scan starts from zero.
                                dateCount = 0;

                            }

                            // counting how often each unique date occurs
                            for (int m = 0; m < uniqueDates.size(); m++) {
                                // Restarted for each distinct date.
                                occurrenceCount = 0;
                                for (int n = 0; n < allDates.size(); n++) {

                                    if (uniqueDates.get(m).equals(allDates.get(n))) {

                                        occurrenceCount++;
                                        // Inserting at index m, not appending, leaves the final
                                        // count there. For uniqueDates [A, B] and allDates [A, A,
                                        // B], m=0 gives [1] then [2, 1], and m=1 inserts 1 at
                                        // index 1 giving [2, 1, 1]. So get(0)=2 and get(1)=1, and
                                        // trailing entries are never read.
                                        occurrences.add(m, occurrenceCount);

                                    }

                                }

                            }

                            // Builds one cell per distinct date with its count as text.
                            // clickedDates gets the same date at the same position, so taps map
                            // back to it.
                            for (int k = 0; k < uniqueDates.size(); k++) {

                                gridItems.add(gridCount, new GridItem(uniqueDates.get(k), uniqueImageUrls.get(k), String.valueOf(occurrences.get(k))));

                                clickedDates.add(gridCount, uniqueDates.get(k));

                                gridCount++;
                            }

                            // Created only after every list is filled. Taps come back to this
                            // activity through onItemClick.
                            adapter = new ItemAdapter(SpinDateListAdmob.this, gridItems);
                            adapter.setClickListener(SpinDateListAdmob.this);
                            recyclerView.setAdapter(adapter);

                        } catch (JSONException e) {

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

    @Override
    public void onItemClick(View view, int position) {

        // position comes from the adapter and indexes clickedDates, which was filled in the same
        // order as gridItems.
        String clickedDate = clickedDates.get(position);

        prefsEditor = sharedPreferences.edit();
        prefsEditor.putString("data", clickedDate);

        // commit writes synchronously, so the date is stored before any path below starts
        // CardStackDateAdmob, directly or from an ad's close callback.
        prefsEditor.commit();

        // Each branch shows the ad prepared in onCreate when it is ready and otherwise navigates
        // at once. For any other key, including "", the tap only saves the date.
        if (adNetworkKey.equals("0")) {

            if (adMobInterstitial.isLoaded()) {
                adMobInterstitial.show();
            } else {
                Intent spin = new Intent(SpinDateListAdmob.this, CardStackDateAdmob.class);
                startActivity(spin);
                finish();
            }

        } else if (adNetworkKey.equals("1")) {

            if (facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
            } else {
                Intent spin = new Intent(SpinDateListAdmob.this, CardStackDateAdmob.class);
                startActivity(spin);
                finish();
            }

        } else if (adNetworkKey.equals("2")) {

            if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial("Home_Screen");
            } else {
                Intent spin = new Intent(SpinDateListAdmob.this, CardStackDateAdmob.class);
                startActivity(spin);
                finish();
            }

        } else if (adNetworkKey.equals("3")) {

            if (IronSource.isOfferwallAvailable()) {
                IronSource.showOfferwall("Home_Screen");
            } else {
                Intent spin = new Intent(SpinDateListAdmob.this, CardStackDateAdmob.class);
                startActivity(spin);
                finish();
            }

        }

    }

}
