/*
 * Loads a JSON list of spin entries from a URL kept in shared preferences, keeps those whose date
 * equals a stored filter string, and shows them as a stacked card pager. While the list loads, it
 * prepares one interstitial or offerwall from the network picked by the stored
 * "adnetwork_cardstack" value, behind a blocking progress dialog that closes when that ad reports
 * ready or failed, or after five seconds. When the adapter calls onProgress with a position, that
 * card's fields are copied into shared fields and the prepared ad is shown if ready. The detail
 * screen then opens either directly or from the ad's close callback, which reads those same
 * fields.
 */
package com.jalrolio.spincoinlink;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.advanced.spincalculator.dailyspins.R;

/**
 * Implements ProgressListener so the card adapter can report a chosen position back through
 * onProgress.
 */
public class CardStackDateAdmob extends AppCompatActivity implements ProgressListener {
    /**
     * Filled only in the Volley response, so it stays empty until that request succeeds;
     * onProgress indexes into it by adapter position.
     */
    public ArrayList<SpinItem> items;
    public ViewPager viewPager;
    public CardStackAdapter adapter;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public RequestQueue requestQueue;
    /**
     * Read once in onCreate from default shared preferences; a missing key yields an empty string,
     * so none of these is null after onCreate.
     */
    public String dataUrl, adNetwork, dateFilter, facebookInterstitialId, videoBanner;
    /**
     * Set by onProgress before any ad is shown and read later by each network's close callback, so
     * the detail screen opened after an ad gets the most recently selected card.
     */
    public String code, amount, type, image, appKey;
    public String admobInterstitialId;
    /**
     * Only the ad object matching adNetwork is created in onCreate; the other stays null.
     */
    public InterstitialAd facebookInterstitial;
    public com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    public ProgressDialog progressDialog;

    @Override
    public void onProgress(int position) {
        // Copied into fields because an ad close callback, not this method, may be what starts the
        // detail screen. The StringBuffer round trip leaves the text unchanged, and trim removes
        // leading and trailing whitespace.
        code = items.get(position).getCode();
        amount = new StringBuffer(items.get(position).getAmount()).toString().trim();
        type = new StringBuffer(items.get(position).getType()).toString().trim();
        image = new StringBuffer(items.get(position).getImage()).toString().trim();
        // Goes on only when the package manager can resolve the named package; otherwise the
        // warning dialog below is shown.
        if(isPackageInstalled("com.moonactive.coinmaster",getPackageManager())==true){

            // Each branch shows the ad prepared in onCreate for the same value; if it isn't ready,
            // the detail screen opens at once with the same four extras. With any value other than
            // 0 to 3, nothing happens.
            if(adNetwork.equals("0"))
            {
                // mInterstitialAd exists here because onCreate built it for this same adNetwork
                // value.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }else{
                    Intent i2 = new Intent(CardStackDateAdmob.this,DetailedSpinAdmob.class);
                    i2.putExtra("code",code);
                    i2.putExtra("amount",amount);
                    i2.putExtra("type",type);
                    i2.putExtra("img",image);
                    startActivity(i2);
                }
            }
            else if(adNetwork.equals("1"))
            {
                if (facebookInterstitial.isAdLoaded()) {
                    facebookInterstitial.show();
                }else{
                    Intent i2 = new Intent(CardStackDateAdmob.this,DetailedSpinAdmob.class);
                    i2.putExtra("code",code);
                    i2.putExtra("amount",amount);
                    i2.putExtra("type",type);
                    i2.putExtra("img",image);
                    startActivity(i2);
                }
            }else if(adNetwork.equals("2"))
            {
                // The same placement name is passed to IronSource for both the interstitial and
                // the offerwall.
                if(IronSource.isInterstitialReady())
                    IronSource.showInterstitial("Home_Screen");
                else{
                    Intent i2 = new Intent(CardStackDateAdmob.this,DetailedSpinAdmob.class);
                    i2.putExtra("code",code);
                    i2.putExtra("amount",amount);
                    i2.putExtra("type",type);
                    i2.putExtra("img",image);
                    startActivity(i2);
                }

            }else if(adNetwork.equals("3"))
            {
                // Value 3 shows the offerwall instead of an interstitial; after it, the detail
                // screen opens from onOfferwallClosed.
                if(IronSource.isOfferwallAvailable())
                    IronSource.showOfferwall("Home_Screen");
                else{
                    Intent i2 = new Intent(CardStackDateAdmob.this,DetailedSpinAdmob.class);
                    i2.putExtra("code",code);
                    i2.putExtra("amount",amount);
                    i2.putExtra("type",type);
                    i2.putExtra("img",image);
                    startActivity(i2);
                }
            }
        }else{
            // Not cancelable, with one OK button whose handler adds nothing to the default
            // dismissal, so that button is the only way to close it.
            AlertDialog.Builder builder = new AlertDialog.Builder(CardStackDateAdmob.this);
            builder.setTitle(Html.fromHtml("<font color='#FF7F27'>Warning !!</font>"));
            builder.setMessage(Html.fromHtml("<font color='#2f2f2f'>You Don't have Application permission,  Use Other stuff in App</font><font color='#FF7F27'> "));
            builder.setCancelable(false);
            builder.setPositiveButton(Html.fromHtml("<font color='#FF7F27'>ok</font>"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog dialog = builder.create();

            dialog.show();
            // Set after show(), once the dialog's window and message view exist;
            // LinkMovementMethod makes links in the message text tappable.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            TextView messageView = (TextView)dialog.findViewById(android.R.id.message);
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
    /**
     * Passed to IronSource before init for network 2; the anonymous listener registered after
     * loadInterstitial replaces it.
     */
    public InterstitialListener interstitialCallback;

    @Override
    public void onBackPressed() {
        // Starts SpinDateListAdmob rather than returning through the back stack, and finishes this
        // activity so it doesn't stay behind.
        Intent i2 = new Intent(CardStackDateAdmob.this, SpinDateListAdmob.class);
        startActivity(i2);
        finish();

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_stack_date_admob);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        items = new ArrayList<>();
        requestQueue = Volley.newRequestQueue(this);
        // Compared with each entry's "date" string by exact, case-sensitive equals.
        dateFilter = prefs.getString("data", "");
        dataUrl = prefs.getString("datavalue", "");
        videoBanner =  prefs.getString("videobanner","");
        admobInterstitialId = prefs.getString("interAdmob","");
        facebookInterstitialId =prefs.getString("interFbads","");
        appKey=prefs.getString("appkey","");
        adNetwork=prefs.getString("adnetwork_cardstack","");
        // Shown before any ad starts loading and not cancelable, so the screen stays blocked until
        // an ad callback or the five-second timer dismisses it.
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Showing Ads...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Only the chosen network is initialised; an unknown or empty value prepares no ad and
        // leaves the dialog to the timer.
        if(adNetwork.equals("0")){
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            mInterstitialAd.setAdUnitId(admobInterstitialId);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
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
                public void onAdClosed() {
                    Intent i2 = new Intent(CardStackDateAdmob.this, DetailedSpinAdmob.class);
                    i2.putExtra("code",code);
                    i2.putExtra("amount",amount);
                    i2.putExtra("type",type);
                    i2.putExtra("img",image);
                    startActivity(i2);
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    progressDialog.dismiss();
                }
                @Override
                public void onAdClicked() {
                }
            });
        }
        else if(adNetwork.equals("1"))
        {
            facebookInterstitial = new InterstitialAd(this, facebookInterstitialId);
            facebookInterstitial.loadAd();
            facebookInterstitial.setAdListener(new InterstitialAdListener() {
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
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Intent i2 = new Intent(CardStackDateAdmob.this, DetailedSpinAdmob.class);
                    i2.putExtra("code",code);
                    i2.putExtra("amount",amount);
                    i2.putExtra("type",type);
                    i2.putExtra("img",image);
                    startActivity(i2);
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        }else if(adNetwork.equals("2"))
        {
            IronSource.setInterstitialListener(interstitialCallback);
            IronSource.init(this, appKey, IronSource.AD_UNIT.INTERSTITIAL);
            IronSource.loadInterstitial();
            IronSource.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onInterstitialClosed() {
                    Intent i2 = new Intent(CardStackDateAdmob.this, DetailedSpinAdmob.class);
                    i2.putExtra("code",code);
                    i2.putExtra("amount",amount);
                    i2.putExtra("type",type);
                    i2.putExtra("img",image);
                    startActivity(i2);
                }

                @Override
                public void onInterstitialShowFailed(IronSourceError adError) {
                    // A failed show is handled like a close, so the detail screen still opens.
                    onInterstitialClosed();
                }

                @Override
                public void onInterstitialOpened() {

                }

                @Override
                public void onInterstitialLoadFailed(IronSourceError adError) {
                    // After a failed load, isInterstitialReady() stays false and onProgress opens
                    // the detail screen directly.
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

        }
        else if(adNetwork.equals("3"))
        {
            // The offerwall is only initialised here; its availability arrives through
            // onOfferwallAvailable.
            IronSource.init(this, appKey, IronSource.AD_UNIT.OFFERWALL);

            IronSource.setOfferwallListener(new OfferwallListener() {
                @Override
                public boolean onOfferwallCredited(int i, int i1, boolean b) {
                    // Returns true for every credit without reading the amounts.
                    return true;
                }

                @Override
                public void onOfferwallAvailable(boolean b) {
                    // Dismisses on any availability report, whether b is true or false.
                    progressDialog.dismiss();
                }

                @Override
                public void onGetCreditsFailed(IronSourceError adError) {

                }

                @Override
                public void onOfferwallShowFailed(IronSourceError adError) {
                    // A failed show dismisses the dialog, then opens the detail screen as if the
                    // offerwall had closed.
                    progressDialog.dismiss();
                    onOfferwallClosed();
                }

                @Override
                public void onOfferwallClosed() {
                    Intent i2 = new Intent(CardStackDateAdmob.this, DetailedSpinAdmob.class);
                    i2.putExtra("code",code);
                    i2.putExtra("amount",amount);
                    i2.putExtra("type",type);
                    i2.putExtra("img",image);
                    startActivity(i2);
                }

                @Override
                public void onOfferwallOpened() {

                }
            });
        }
        // Fallback so the dialog doesn't stay up when no ad callback arrives, for example with an
        // empty adNetwork value. The Handler binds to the main looper because onCreate runs on the
        // main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if(progressDialog.isShowing()) { // if dialog is still showing
                    progressDialog.dismiss(); // dismiss the dialog
                }
            }
        }, 5000);
        // Expects an object with a "data" array whose elements each hold title, imgurl, date and
        // codeurl strings. A missing key throws JSONException, which ends the loop before the
        // adapter is set, leaving the pager empty.
        JsonObjectRequest imagesRequests = new JsonObjectRequest(Request.Method.GET, dataUrl, null,new Response.Listener<JSONObject>(){

            @Override
            public void onResponse(JSONObject jo) {
                try {
                    JSONArray jsonArray;
                    jsonArray = jo.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String titl = jsonObject.getString("title");
                        String spinhead1 = jsonObject.getString("imgurl");
                        String spintitle = jsonObject.getString("date");
                        String spinhead = jsonObject.getString("codeurl");
                        // Example: if three entries arrive and only one has a date equal to
                        // dateFilter, items ends up with one card.
                        if(dateFilter.equals(spintitle)) {
                            // Arguments go in as imgurl, codeurl, title, date, which differs from
                            // the order the keys were read.
                            items.add(new SpinItem(spinhead1, spinhead, titl, spintitle));
                       }

                    }
                    // Receives this activity, which implements ProgressListener, the interface
                    // onProgress belongs to.
                    adapter = new CardStackAdapter(items,CardStackDateAdmob.this,CardStackDateAdmob.this);
                    viewPager.setPageTransformer(true, new DefaultTransformer());
                    // Setting the limit to the item count keeps every card's page attached, so all
                    // of them are laid out and transformed together; ViewPager raises values below
                    // 1 to 1.
                    viewPager.setOffscreenPageLimit(items.size());
                    viewPager.setAdapter(adapter);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only printed; the pager stays empty and no retry is made.
                error.printStackTrace();
            }
        });
        requestQueue.add(imagesRequests);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so pending requests aren't processed after the activity is
        // gone. facebookInterstitial is null unless network 1 was chosen, hence the check.
        requestQueue.stop();
        if(facebookInterstitial != null)
            facebookInterstitial.destroy();
    }

    @Override
    public void onPause() {

        super.onPause();
        // These are forwarded to IronSource whatever network was chosen.
        IronSource.onPause(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause so IronSource sees the activity's resume as well as its pause.
        IronSource.onResume(this);

    }

    /**
     * getPackageInfo throws NameNotFoundException for a package it can't resolve, which becomes
     * false. On Android 11 and later, a package hidden by package visibility rules also reports as
     * not found.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Transforms only the current page and those to its right (position >= 0); pages swiped off to
     * the left keep their last values. Each page is pulled back by its width times position, so
     * the pages overlap in place. Each step further back narrows it by 0.02 of its width and moves
     * it down 30 pixels. Example: position 2 gives scaleX 0.76, scaleY 0.7, translationX minus
     * twice the width, and translationY 60.
     */
    public class DefaultTransformer implements ViewPager.PageTransformer {
        public DefaultTransformer() {
        }

        @Override
        public void transformPage(@NonNull View view, float position) {
            if (position >= 0.0F) {
                view.setScaleX(0.8F - 0.02F * position);
                view.setScaleY(0.7F);
                view.setTranslationX(-((float)view.getWidth()) * position);
                view.setTranslationY(30.0F * position);
            }
        }
    }
}
