/*
 * Runs a coins-and-money converter screen while loading and showing ads from whichever network the
 * stored settings select. onCreate reads ad unit ids, the app key and the network choice from the
 * default shared preferences, shows a blocking progress dialog, and starts that network's
 * interstitial or offerwall plus its native ad or banner; load callbacks or a 4-second timer close
 * the dialog. The generate button first shows the chosen ad if it is ready, then converts the
 * entered amount at a fixed 1540880 coins per dollar. Native ad loaders fill layout containers
 * through populateAdmobView or populateFbView, and onDestroy releases the ad objects that were
 * created.
 */
package com.jalrolio.spincoinlink;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

import java.util.ArrayList;
import java.util.List;

import ro.advanced.spincalculator.dailyspins.R;

/**
 * Calculator screen that also shows ads from one network, chosen by the stored
 * "adnetwork_jalrolio" value: "0" AdMob, "1" Facebook, "2" IronSource interstitial, "3" IronSource
 * offerwall. Any other value, including the empty default, loads no ads at all.
 */
public class JalroLioAdmob extends AppCompatActivity
{
    /////////////////////
    //ShaderPrederances
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    ////////////////////////
    public com.google.android.gms.ads.InterstitialAd admobInterstitialAd;
    /**
     * Container for the Facebook native layout, looked up in populateFbView.
     */
    public LinearLayout nativeAdContainer;
    public LinearLayout fbNativeAdView;
    public com.facebook.ads.InterstitialAd fbInterstitialAd;
    public NativeAd fbNativeAd;
    public ProgressDialog loadingDialog;





    //////////////////////////////////////////////////////
    public long coinsAmount, moneyAmount;
    public TextView resultText;
    public String admobInterstitialId, fbInterstitialId, adNetwork, admobNativeId, fbNativeId;
    public UnifiedNativeAd admobNativeAd;
    // Never assigned, so null is handed to the ad manager before the real listener is set
    public InterstitialListener interstitialListener;
    public String appKey;




    /**
     * Starts InfogetAdmob and finishes this activity, so back leads there rather than to the
     * previous screen, and this screen leaves the back stack.
     */
    @Override
    public void onBackPressed()
    {
        Intent go = new Intent(JalroLioAdmob.this, InfogetAdmob.class);
        startActivity(go);
        finish();

    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        /////////////////////////////
        //GetShardPrederance
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        // Each id, the app key and the network choice default to an empty string when their key is
        // absent.
        admobNativeId = prefs.getString("native_admob","");
        fbNativeId = prefs.getString("native_fbads","");
        admobInterstitialId = prefs.getString("interAdmob", "");
        fbInterstitialId = prefs.getString("interFbads", "");
        appKey = prefs.getString("appkey", "");
        adNetwork = prefs.getString("adnetwork_jalrolio","");
        ////////////////////
        setContentView(R.layout.activity_coin_calc_admob);
        //////////////////////////////////////////////////
        loadingDialog = new ProgressDialog(JalroLioAdmob.this);
        loadingDialog.setMessage("Getting Data...");
        loadingDialog.setCancelable(false);
        // Because it cannot be cancelled, the user stays blocked until an ad callback or the timer
        // below dismisses it.
        loadingDialog.show();
        ////////////////////
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        }, 4000);

        if(adNetwork.equals("0"))
        {
            // The interstitial is only loaded here; the generate button shows it later, once
            // isLoaded returns true.
            admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(JalroLioAdmob.this);
            admobInterstitialAd.setAdUnitId(admobInterstitialId);
            AdRequest intRequest = new AdRequest.Builder().build();
            admobInterstitialAd.loadAd(intRequest);
            // Both loaded and failed close the dialog, so a failed ad never keeps the screen
            // blocked.
            admobInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded()
                {
                    loadingDialog.dismiss();
                }

                @Override
                public void onAdFailedToLoad(int i)
                {
                    loadingDialog.dismiss();
                }

            });
            loadAdmobNativeAd();
        }
        else if(adNetwork.equals("1"))
        {
            // The Facebook interstitial is loaded now and shown later by the generate button once
            // isAdLoaded returns true.
            fbInterstitialAd = new com.facebook.ads.InterstitialAd(JalroLioAdmob.this, fbInterstitialId);
            fbInterstitialAd.loadAd();
            fbInterstitialAd.setAdListener(new InterstitialAdListener()
            {

                @Override
                public void onInterstitialDisplayed(Ad ad)
                {
                }

                @Override
                public void onInterstitialDismissed(Ad ad)
                {

                }

                // Error and load both close the dialog; the other callbacks in this listener do
                // nothing.
                @Override
                public void onError(Ad ad, AdError adError)
                {
                    loadingDialog.dismiss();
                }

                @Override
                public void onAdLoaded(Ad ad)
                {
                    loadingDialog.dismiss();
                }

                @Override
                public void onAdClicked(Ad ad)
                {
                }

                @Override
                public void onLoggingImpression(Ad ad)
                {
                }
            });
            loadFbNativeAd();
        }
        else if(adNetwork.equals("2"))
        {
            // Banner setup: IronSource is initialised for the banner unit, then a banner is
            // created and inserted at index 0 of bannerContainer at full width and wrapped height.
            IronSource.init(this, appKey, IronSource.AD_UNIT.BANNER);
            final FrameLayout bannerContainer = (FrameLayout) findViewById(R.id.bannerContainer);
            //Create a new Banner instance of the given size
            IronSourceBannerLayout banner = IronSource.createBanner(this, ISBannerSize.BANNER);
            //Add Banner to your Container
            bannerContainer.addView(banner, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            //Set the Banner Listener with the callbacks pertaining to the Banner Events
            banner.setBannerListener(new BannerListener()
            {
                @Override
                public void onBannerLoaded()
                {
                }

                // On failure the container is emptied so no blank banner area remains;
                // runOnUiThread posts the removal to the main thread, where view changes must be
                // made.
                @Override
                public void onBannerLoadFailed(IronSourceError adFailure)
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            bannerContainer.removeAllViews();
                        }
                    });
                }

                @Override
                public void onBannerClicked()
                {
                }

                @Override
                public void onBannerScreenPresented()
                {
                }

                @Override
                public void onBannerScreenDismissed()
                {
                }

                @Override
                public void onBannerLeftApplication()
                {
                }
            });
            IronSource.loadBanner(banner);
            IronSource.setInterstitialListener(interstitialListener);
            // The interstitial unit is initialised and loading starts; the listener set next
            // closes the dialog when the ad becomes ready or fails to load.
            IronSource.init(this, appKey, IronSource.AD_UNIT.INTERSTITIAL);
            IronSource.loadInterstitial();
            IronSource.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onInterstitialOpened()
                {
                }

                @Override
                public void onInterstitialShowFailed(IronSourceError adFailure) {

                }

                @Override
                public void onInterstitialLoadFailed(IronSourceError adFailure) {
                    loadingDialog.dismiss();
                }

                @Override
                public void onInterstitialClosed() {

                }

                @Override
                public void onInterstitialShowSucceeded() {

                }

                @Override
                public void onInterstitialClicked() {

                }

                @Override
                public void onInterstitialReady()
                {
                    loadingDialog.dismiss();
                }
            });

        }
        else if(adNetwork.equals("3"))
        {
            // Same banner setup as the "2" branch; this branch adds the offerwall instead of an
            // interstitial.
            IronSource.init(this, appKey, IronSource.AD_UNIT.BANNER);
            final FrameLayout bannerContainer = (FrameLayout) findViewById(R.id.bannerContainer);
            //Create a new Banner instance of the given size
            IronSourceBannerLayout banner = IronSource.createBanner(this, ISBannerSize.BANNER);
            //Add Banner to your Container
            bannerContainer.addView(banner, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            //Set the Banner Listener with the callbacks pertaining to the Banner Events
            banner.setBannerListener(new BannerListener()
            {
                @Override
                public void onBannerLoaded()
                {
                }

                @Override
                public void onBannerLoadFailed(IronSourceError adFailure)
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            bannerContainer.removeAllViews();
                        }
                    });
                }

                @Override
                public void onBannerClicked()
                {
                }

                @Override
                public void onBannerScreenPresented()
                {
                }

                @Override
                public void onBannerScreenDismissed()
                {
                }

                @Override
                public void onBannerLeftApplication()
                {
                }
            });
            IronSource.loadBanner(banner);
            // The offerwall unit has no separate load call here; its availability is reported to
            // the listener below.
            IronSource.init(JalroLioAdmob.this, appKey, IronSource.AD_UNIT.OFFERWALL);
            IronSource.setOfferwallListener(new OfferwallListener() {
                // Any availability report, true or false, closes the dialog.
                @Override
                public void onOfferwallAvailable(boolean available)
                {
                    loadingDialog.dismiss();
                }



                @Override
                public void onGetCreditsFailed(IronSourceError adFailure) {

                }

                @Override
                public void onOfferwallShowFailed(IronSourceError adFailure) {
                    loadingDialog.dismiss();
                }

                // Returns true for every credit event and ignores the credit counts.
                @Override
                public boolean onOfferwallCredited(int credits, int totalCredits, boolean totalFromServer) {
                    return true;
                }

                @Override
                public void onOfferwallOpened() {

                }

                @Override
                public void onOfferwallClosed() {

                }
            });

        }

        // These views are wired for every network value, so the converter works even when no ads
        // load.
        final EditText coinsEditText = (EditText)findViewById(R.id.coins_text_edit);
        final EditText gemsEditText = (EditText)findViewById(R.id.gems_text_edit);
        Button generateAmountBtn = (Button)findViewById(R.id.generate_button);
        resultText = (TextView)findViewById(R.id.finalamount);

        generateAmountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The chosen network's ad is shown only if it is ready; otherwise the click skips
                // it and goes straight on to the conversion.
                if(adNetwork.equals("0"))
                {
                    if(admobInterstitialAd.isLoaded())
                        admobInterstitialAd.show();
                }
                else if(adNetwork.equals("1"))
                {
                    if(fbInterstitialAd.isAdLoaded())
                        fbInterstitialAd.show();
                }
                else if(adNetwork.equals("2"))
                {
                    if(IronSource.isInterstitialReady())
                        IronSource.showInterstitial("Home_Screen");
                }
                else if(adNetwork.equals("3"))
                {
                    if(IronSource.isOfferwallAvailable())
                        IronSource.showOfferwall("Home_Screen");
                }


                // The result view becomes visible on every click, even when validation below fails
                // and its text stays as it was.
                resultText.setVisibility(View.VISIBLE);
                // Coins take priority: if both fields are filled, only the coins field is
                // converted, so coins 3081760 with money 5 gives the spending message with 2.
                if(!coinsEditText.getText().toString().trim().equals(""))
                {
                    String coinsS = coinsEditText.getText().toString().trim();
                    // Integer division truncates. For example, 3,081,760 / 1540880 = 2, 3,000,000
                    // gives 1, and anything below 1540880 gives 0. parseLong throws
                    // NumberFormatException for text that is not a long.
                    moneyAmount = (Long.parseLong(coinsS))/1540880;
                    resultText.setText("You Need to spend " + moneyAmount + " $ for "+ coinsS + " amount of Coins");
                }
                else if(!gemsEditText.getText().toString().trim().equals(""))
                {
                    String gemsS = gemsEditText.getText().toString().trim();
                    // The product is a long, so 1394 gives 2,147,986,720 and not a wrapped int.
                    coinsAmount = Long.parseLong(gemsS) * 1540880;
                    resultText.setText("You will Get " + coinsAmount + " Coins for "+ gemsS + " $ amount of Money");
                }
                else
                {
                    // Reached only when both fields are empty after trimming.
                    if (coinsEditText.getText().toString().trim().equals(""))
                    {
                        coinsEditText.setError("Amount of Coins is required!");
                    }
                    else
                    {
                        gemsEditText.setError("Amount of Money is required!");
                    }
                }
                // Both inputs are cleared after every click, whichever branch ran above.
                coinsEditText.getText().clear();
                gemsEditText.getText().clear();
            }
        });
    }

    /**
     * Releases each ad object this run created; the null checks cover the networks that were not
     * selected, whose fields stay null.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (admobNativeAd != null)
            admobNativeAd.destroy();
        if (fbNativeAd != null)
            fbNativeAd.destroy();
        if (fbInterstitialAd != null)
            fbInterstitialAd.destroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // This is forwarded for every ad network mode, not only the IronSource ones.
        IronSource.onPause(this);
    }

    /**
     * Paired with onPause above, this forwards resume to IronSource for every network value.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        IronSource.onResume(JalroLioAdmob.this);
    }
    //////////////////////////////
    //LoadAdmobNativeAd
    private void loadAdmobNativeAd()
    {
        // Builds an AdLoader for the id in admobNativeId; each native ad it delivers replaces the
        // one shown before.
        AdLoader.Builder admobBuilder = new AdLoader.Builder(JalroLioAdmob.this, admobNativeId);
        admobBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener()
        {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd)
            {
                // A newer ad destroys the one held before, so only the latest stays referenced for
                // onDestroy to release.
                if (admobNativeAd != null)
                    admobNativeAd.destroy();
                admobNativeAd = unifiedNativeAd;
                // The view is filled before it is attached, and removeAllViews leaves only this ad
                // in native_last.
                FrameLayout admobAdLayout = (FrameLayout) findViewById(R.id.native_last);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_view, null);
                populateAdmobView(unifiedNativeAd, adView);
                admobAdLayout.removeAllViews();
                admobAdLayout.addView(adView);
            }
        });
        // Video ads start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        admobBuilder.withNativeAdOptions(adOptions);
        // Load success and failure are both ignored; the native slot simply stays empty when
        // nothing loads.
        AdLoader adLoader = admobBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded()
            {
            }

            @Override
            public void onAdFailedToLoad(int i)
            {

            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
    ////////////////
    private void populateAdmobView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView)
    {
        // Each asset view is registered with adView before setNativeAd, which links the ad to the
        // registered views.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Call to action and icon may be missing, so they are checked before use.
        if (nativeAd.getCallToAction() == null) {
            // INVISIBLE keeps the button's space in the layout, while a missing icon below uses
            // GONE and frees its space.
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        // Registers the populated view with this native ad.
        adView.setNativeAd(nativeAd);

        // The video controller is fetched for every ad, but callbacks are set only when the ad
        // carries video.
        VideoController vc = nativeAd.getVideoController();

        if (vc.hasVideoContent()) {
            // The VideoController calls these callbacks on video lifecycle events.
            vc.getAspectRatio();
            // onVideoEnd only calls the parent method, so the end of a video triggers nothing
            // more.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }
    ////////////////////////
    //LoadFbNativeAd
    private void loadFbNativeAd()
    {
        // The ad is stored in the field before loading, so onAdLoaded can compare the ad it
        // receives with it.
        fbNativeAd = new NativeAd(JalroLioAdmob.this, fbNativeId);
        fbNativeAd.setAdListener(new NativeAdListener()
        {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            // Errors are ignored, and the native container stays empty.
            @Override
            public void onError(Ad ad, AdError adError)
            {

            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                // Ignores callbacks for any ad other than the one held now, or after the field has
                // become null.
                if (fbNativeAd == null || fbNativeAd != ad)
                    return;
                // Inflate Native Ad into Container
                populateFbView(fbNativeAd);
            }

            @Override
            public void onAdClicked(Ad ad)
            {

            }

            @Override
            public void onLoggingImpression(Ad ad)
            {

            }
        });
        fbNativeAd.loadAd();
    }

    private void populateFbView(NativeAd fbNativeAd)
    {
        // Drops any earlier view registration before the new layout is registered at the end of
        // this method.
        fbNativeAd.unregisterView();
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

        LayoutInflater inflater = LayoutInflater.from(JalroLioAdmob.this);
        // Inflated with the container as parent for its layout params but not attached, then added
        // on the next line.
        fbNativeAdView = (LinearLayout) inflater.inflate(R.layout.native_fb_small, nativeAdContainer, false);
        nativeAdContainer.addView(fbNativeAdView);
        // Add the Ad Choices icon
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(JalroLioAdmob.this, fbNativeAd, true);
        // The AdChoices view goes at index 0, ahead of any existing children of its container.
        adChoicesContainer.addView(adChoicesView, 0);
        AdIconView nativeAdIcon = (AdIconView) fbNativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) fbNativeAdView.findViewById(R.id.native_ad_title);
        com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) fbNativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) fbNativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) fbNativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
        // When the ad has no call to action, the button is hidden but keeps its space, and its
        // text is still set.
        nativeAdCallToAction.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
        nativeAdSocialContext.setText(fbNativeAd.getSponsoredTranslation());

        // Only the title and the call-to-action button are clickable; the media and icon views are
        // passed separately to registerViewForInteraction.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        fbNativeAd.registerViewForInteraction(fbNativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);

    }
}
