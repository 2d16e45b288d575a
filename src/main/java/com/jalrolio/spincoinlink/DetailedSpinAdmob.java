/*
 * Shows a detail screen for one link passed in the launching intent, loads ads from the network
 * chosen by a stored preference code, and opens the link after the user taps the main button.
 * onCreate reads ad unit IDs and that code from default shared preferences and starts the matching
 * interstitial or offerwall, plus a native ad or banner. It then shows a blocking progress dialog,
 * which ad callbacks or a five-second timer dismiss. The click handler shows the ad if it is ready
 * and otherwise opens the link at once; each ad's close callback also opens the link, so either
 * path reaches it. A counter kept under "rateus" decides when a rate button appears, and the
 * lifecycle methods forward to IronSource and release ad objects.
 */
package com.jalrolio.spincoinlink;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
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

public class DetailedSpinAdmob extends AppCompatActivity {

    public Button clickButton, shareButton, rateUsButton;
    public TextView detailText, titleText;
    /**
     * Link taken from the "code" extra, opened by every ad close path and by the direct fallbacks,
     * and sent by the share button. It is assigned after the ad listeners are registered, which
     * works because they read it only when an ad closes later.
     */
    public String targetUrl;

    /**
     * Non-cancelable dialog that blocks the screen while ads load; whichever comes first of the
     * load callbacks or the five-second timer dismisses it.
     */
    public ProgressDialog progressDialog;
    public ProgressDialog loadingDialog;

    public final String tag=DetailedSpinAdmob.class.getSimpleName();
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    public InterstitialAd fbInterstitial;
    public InterstitialListener interstitialListener;

    /**
     * Preference code that picks the ad network; a value outside the four handled codes loads no
     * ad, and the main button then opens nothing.
     */
    public String adNetworkType;
    /**
     * Tap counter persisted under "rateus"; the main button reveals the rate button only on a tap
     * made while it equals 1.
     */
    public int rateUsCount;
    public String appKey;
    public String fbInterstitialId;
    public String adMobInterstitialId;
    public String adMobNativeId;
    public String fbNativeId;

    /**
     * Inflated Facebook native view and its container, both assigned in fillFbNativeAd.
     */
    public LinearLayout fbNativeAdView;
    public LinearLayout nativeAdContainer;
    /**
     * Native ads are held in fields so a newer load or onDestroy can destroy them.
     */
    public UnifiedNativeAd adMobNativeAd;
    public NativeAd fbNativeAd;

    @Override
    public void onBackPressed() {
        // Back does not pop to the previous activity; it explicitly starts CardStackDateAdmob and
        // finishes this one so the detail screen is not left in the stack.
        startActivity(new Intent(DetailedSpinAdmob.this,
                CardStackDateAdmob.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Settings are read once here; values written elsewhere later are not seen until the
        // activity is created again.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor=prefs.edit();

        adMobInterstitialId=prefs.getString("interAdmob", "");
        fbInterstitialId=prefs.getString("interFbads","");
        appKey =prefs.getString("appkey", "");
        adNetworkType=prefs.getString("adnetwork_detailed", "");
        adMobNativeId=prefs.getString("native_admob","");
        fbNativeId=prefs.getString("native_fbads","");
        // A missing key starts the rate counter at zero.
        rateUsCount=prefs.getInt("rateus", 0);

        // The layout must be set before any findViewById, including the banner container looked up
        // inside the IronSource branches.
        setContentView(R.layout.activity_get_reward);
        // "0" = AdMob interstitial plus native, "1" = Facebook interstitial plus native, "2" =
        // IronSource banner plus interstitial, "3" = IronSource banner plus offerwall. The click
        // handler below must use the same codes.
        if(adNetworkType.equals("0")){
            // The interstitial is requested at once so it may be ready by the time the user taps
            // the main button.
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            adMobInterstitial.setAdUnitId(adMobInterstitialId);
            adMobInterstitial.loadAd(new AdRequest.Builder().build());
            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Load success and failure both dismiss the dialog so the screen is never left
                    // blocked waiting on AdMob.
                    progressDialog.dismiss();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // After a failure isLoaded() stays false, so the click handler falls back to
                    // opening the link directly.
                    progressDialog.dismiss();
                }


                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClosed() {
                    // Closing the interstitial is the point where the link is opened; without this
                    // the user would see the ad and never reach the link.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(targetUrl));
                    startActivity(intent);

                }


            });
            // This branch also fills the native_last frame with an AdMob native ad.
            loadAdMobNativeAd();
        }else if(adNetworkType.equals("1")){
            // Facebook interstitial built from the stored placement ID, following the same
            // load-then-open-on-close pattern as AdMob.
            fbInterstitial = new InterstitialAd(DetailedSpinAdmob.this, fbInterstitialId);
            fbInterstitial.loadAd();

            fbInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The link opens once the Facebook interstitial is dismissed.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(targetUrl));
                    startActivity(intent);
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    // An error dismisses the dialog; isAdLoaded() then stays false and the click
                    // handler opens the link directly.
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
            // This branch also fills native_ad_container with a Facebook native ad.
            loadFbNativeAd();
        }
        else if(adNetworkType.equals("2")){
            // IronSource is initialised for banners first, and the banner is inserted at index 0
            // of the container at full width.
            IronSource.init(this, appKey, IronSource.AD_UNIT.BANNER);
            final FrameLayout bannerContainer = findViewById(R.id.bannerContainer);
            final IronSourceBannerLayout irnSrcBanner = IronSource.createBanner(this, ISBannerSize.BANNER); // Get a banner object
            bannerContainer.addView(irnSrcBanner, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            irnSrcBanner.setBannerListener(new BannerListener() {
                @Override
                public void onBannerLoaded() {

                }

                @Override
                public void onBannerLoadFailed(IronSourceError adFailure) {
                    // View removal goes through runOnUiThread so it runs on the UI thread whatever
                    // thread delivers the failure; clearing the container leaves no empty banner
                    // slot.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bannerContainer.removeAllViews();
                        }
                    });
                }


                @Override
                public void onBannerClicked() {

                }

                @Override
                public void onBannerScreenPresented() {

                }

                @Override
                public void onBannerScreenDismissed() {

                }

                @Override
                public void onBannerLeftApplication() {

                }
            });
            IronSource.loadBanner(irnSrcBanner);
            IronSource.setInterstitialListener(interstitialListener);
            IronSource.init(this,appKey, IronSource.AD_UNIT.INTERSTITIAL);
            IronSource.loadInterstitial();
            // This registration replaces the listener set before init, so these callbacks are the
            // ones in effect for the interstitial.
            IronSource.setInterstitialListener(new InterstitialListener() {

                @Override
                public void onInterstitialClosed() {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(targetUrl));
                    startActivity(intent);
                }

                @Override
                public void onInterstitialShowFailed(IronSourceError adFailure) {
                    // A show failure is handled as a close, so the link still opens when the ad
                    // cannot be displayed.
                    onInterstitialClosed();
                }

                @Override
                public void onInterstitialOpened() {
                }

                @Override
                public void onInterstitialLoadFailed(IronSourceError adFailure) {
                    // Either a failed load or a ready interstitial ends the wait by dismissing the
                    // dialog.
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
        }else if(adNetworkType.equals("3")){
            // Same banner setup as code "2", but the second ad unit is the offerwall rather than
            // an interstitial.
            IronSource.init(this, appKey, IronSource.AD_UNIT.BANNER);
            final FrameLayout bannerContainer = findViewById(R.id.bannerContainer);
            final IronSourceBannerLayout irnSrcBanner = IronSource.createBanner(this, ISBannerSize.BANNER);
            bannerContainer.addView(irnSrcBanner, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            irnSrcBanner.setBannerListener(new BannerListener() {
                @Override
                public void onBannerLoadFailed(IronSourceError adFailure) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bannerContainer.removeAllViews();
                        }
                    });
                }

                @Override
                public void onBannerLoaded() {

                }

                @Override
                public void onBannerClicked() {

                }

                @Override
                public void onBannerScreenPresented() {

                }

                @Override
                public void onBannerScreenDismissed() {

                }

                @Override
                public void onBannerLeftApplication() {

                }
            });
            IronSource.loadBanner(irnSrcBanner);
            // The offerwall listener is set right after init; its availability callback is what
            // releases the dialog.
            IronSource.init(this,appKey, IronSource.AD_UNIT.OFFERWALL);
            IronSource.setOfferwallListener(new OfferwallListener() {
                @Override
                public void onOfferwallAvailable(boolean available) {
                    // Dismisses whether available is true or false; the click handler checks
                    // isOfferwallAvailable() itself.
                    progressDialog.dismiss();
                }

                @Override
                public boolean onOfferwallCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
                    // Returns true for every credit event, without recording the credits anywhere
                    // in this activity.
                    return true;
                }

                @Override
                public void onGetCreditsFailed(IronSourceError adFailure) {

                }

                @Override
                public void onOfferwallClosed() {
                    // The link opens once the user leaves the offerwall.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(targetUrl));
                    startActivity(intent);

                }

                @Override
                public void onOfferwallOpened() {

                }

                @Override
                public void onOfferwallShowFailed(IronSourceError adFailure) {
                    // A show failure dismisses the dialog and is then handled like a close, so the
                    // link still opens.
                    progressDialog.dismiss();
                    onOfferwallClosed();
                }
            });

        }

        // "code" is the link used everywhere in this screen; "amount" and "type" fill the title
        // and detail texts.
        targetUrl=getIntent().getStringExtra("code");
        String amount=getIntent().getStringExtra("amount");
        String dateType=getIntent().getStringExtra("type");
        String img=getIntent().getStringExtra("img");
        titleText=(TextView)findViewById(R.id.txtview);
        detailText=(TextView)findViewById(R.id.txtview1);

        clickButton=(Button)findViewById(R.id.btnclick);
        shareButton=(Button)findViewById(R.id.btnshare);
        rateUsButton=(Button)findViewById(R.id.btnrateus);
        // The rate button starts hidden, and only the main button's click handler can reveal it.
        rateUsButton.setVisibility(View.GONE);

        // Not cancelable, so the user waits until an ad callback or the timer below dismisses it.
        progressDialog = new ProgressDialog(DetailedSpinAdmob.this);
        progressDialog.setMessage("Wait loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Fallback after 5000 ms in case no ad callback fires, which is always the case for an
        // unhandled network code. The isShowing() check skips the dismiss when a callback has
        // already closed the dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, 5000);

        titleText.setText(amount);
        detailText.setText(dateType);
        clickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handled code either shows the ready ad, whose close callback opens the
                // link, or opens the link immediately. An unhandled code matches no branch, so
                // nothing opens.
                if(adNetworkType.equals("0")){
                    if(adMobInterstitial.isLoaded()){
                        adMobInterstitial.show();
                    }else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(targetUrl));
                        startActivity(intent);
                    }
                }else if(adNetworkType.equals("1")) {
                    if (fbInterstitial.isAdLoaded()) {
                        fbInterstitial.show();
                    }else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(targetUrl));
                        startActivity(intent);
                    }
                }else if(adNetworkType.equals("2")){
                    if( IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("Home_Screen");
                    }else{
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(targetUrl));
                        startActivity(intent);
                    }
                }else if(adNetworkType.equals("3")) {
                    if (IronSource.isOfferwallAvailable()) {
                        IronSource.showOfferwall("Home_Screen");
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(targetUrl));
                        startActivity(intent);
                    }
                }


                // The check runs before the increment, and the count is persisted. Starting from
                // 0, the first tap keeps the button hidden and saves 1; the next tap, even on a
                // later visit, shows it and saves 2; every later tap finds a larger count and
                // never shows it again.
                if(rateUsCount==1) rateUsButton.setVisibility(View.VISIBLE);

                rateUsCount++;

                // commit() writes synchronously, so the new count is stored even if the activity
                // finishes right after the link opens.
                prefs = PreferenceManager.getDefaultSharedPreferences(DetailedSpinAdmob.this);
                prefsEditor=prefs.edit();
                prefsEditor.putInt("rateus", rateUsCount);
                prefsEditor.commit();

            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the bare link as plain text through ACTION_SEND, so any app that accepts
                // text can receive it.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, targetUrl);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);

            }
        });
        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rating also advances and persists the counter, for example from 2 to 3, keeping
                // it away from 1 so the main button never reveals the rate button again.
                rateUsCount++;

                prefs = PreferenceManager.getDefaultSharedPreferences(DetailedSpinAdmob.this);
                prefsEditor=prefs.edit();
                prefsEditor.putInt("rateus", rateUsCount);
                prefsEditor.commit();

                // Hidden right away, so the rate action can run only once per reveal.
                rateUsButton.setVisibility(View.GONE);
                final String appPackageName = getPackageName(); // getPackageName() from Context
                // or Activity object
                try {
                    // Tries the store app's market: URI first; the flags open it in its own task
                    // and keep it out of the history.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id" +
                            "=" + appPackageName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    // When no activity handles the market: URI, the web listing for the same
                    // package opens instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google" +
                            ".com/store/apps/details?id=" + appPackageName)));
                }
            }
        });


    }

    @Override
    public void onDestroy(){
        // Null checks are needed because only the branch that matches the network code creates
        // these objects.
        super.onDestroy();
        if(adMobNativeAd != null)
            adMobNativeAd.destroy();
        if(fbNativeAd != null)
            fbNativeAd.destroy();
        if(fbInterstitial != null)
            fbInterstitial.destroy();

    }
    @Override
    public void onPause() {
        super.onPause();
        // IronSource is told about pause and resume so its ads can track the activity's state.
        IronSource.onPause(this);
    }

    /**
     * Forwarded to IronSource for every network code, not only "2" and "3".
     */
    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);

    }






    //====================adMob
    private void loadAdMobNativeAd(){
        // The native ad ID comes from preferences. Each loaded ad destroys the previous one and is
        // bound into a freshly inflated ad_unified_card view placed in the native_last frame.
        AdLoader.Builder builder = new AdLoader.Builder(this, adMobNativeId);
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    // OnUnifiedNativeAdLoadedListener implementation.
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // You must call destroy on old ads when you are done with them,
                        // otherwise you will have a memory leak.
                        if(adMobNativeAd != null)
                        {
                            adMobNativeAd.destroy();
                        }
                        // Kept in a field so the next load or onDestroy can destroy it.
                        adMobNativeAd=unifiedNativeAd;
                        FrameLayout frameLayout =
                                findViewById(R.id.native_last);
                        // Inflated with no parent because the frame is cleared first and the view
                        // is added afterwards.
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_unified_card, null);
                        fillUnifiedAdView(unifiedNativeAd, adView);
                        // Clearing the frame first keeps exactly one ad view in it after each
                        // load.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                });

        // Video native ads start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // Both callbacks are empty, so a failed load leaves the native_last frame as the layout
        // defines it.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
            @Override
            public void onAdLoaded(){

            }

        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    //======facebook=======
    private void loadFbNativeAd(){
        // The new ad is stored in the field before loading, so onAdLoaded can ignore callbacks
        // from any ad that is no longer current.
        fbNativeAd=new NativeAd(this, fbNativeId);

        fbNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Race condition, load() called again before last ad was displayed
                if (fbNativeAd == null || fbNativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                fillFbNativeAd(fbNativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });

        // Loading is asynchronous; filling happens only in onAdLoaded.
        fbNativeAd.loadAd();
    }

    /**
     * Binds the media, headline, call-to-action and icon views, fills whichever assets the ad
     * provides, and calls setNativeAd only after the assets are assigned.
     */
    private void fillUnifiedAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView){
        // Set the media view. Media content will be automatically populated in the media view once
        // adView.setNativeAd() is called.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        // The headline and mediaContent are guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (unifiedNativeAd.getCallToAction() == null) {
            // INVISIBLE keeps the button's space in the card, so the layout does not shift when
            // the ad has no call to action.
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }

        if (unifiedNativeAd.getIcon() == null) {
            // GONE collapses the icon's space when the ad provides no icon.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(unifiedNativeAd);

        // Get the video controller for the ad. One will always be provided, even if the ad doesn't
        // have a video asset.
        VideoController vc = unifiedNativeAd.getVideoController();

        // For video ads a lifecycle callback is attached whose onVideoEnd does nothing beyond the
        // default.
        if (vc.hasVideoContent()) {
            vc.getAspectRatio();
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }


    }

    //============facebook======================
    private void fillFbNativeAd(NativeAd fbNativeAd) {
        // Unregister last ad
        fbNativeAd.unregisterView();
        // Add the Ad view into the ad container
        nativeAdContainer = findViewById(R.id.native_ad_container);
        // Inflated with the container as parent for layout parameters but not attached, then added
        // explicitly on the next step.
        LayoutInflater inflater = LayoutInflater.from(this);
        fbNativeAdView =
                (LinearLayout) inflater.inflate(R.layout.native_fb_small, nativeAdContainer, false);
        nativeAdContainer.addView(fbNativeAdView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        // The AdChoices view goes at index 0 of ad_choices_container, which is looked up on the
        // activity rather than inside the inflated ad view.
        AdChoicesView adChoicesView = new AdChoicesView(this, fbNativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        AdIconView mNativeAdIcon = fbNativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = fbNativeAdView.findViewById(R.id.native_ad_title);
        com.facebook.ads.MediaView nativeAdMedia = fbNativeAdView.findViewById(R.id.native_ad_media);
        TextView sponsoredLabel = fbNativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = fbNativeAdView.findViewById(R.id.native_ad_call_to_action);


        // Set the Text.
        nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
        // Visibility follows hasCallToAction(), while the text is set in both cases; INVISIBLE
        // keeps the button's space.
        nativeAdCallToAction.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View
                .INVISIBLE);
        nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
        sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and call-to-action views are clickable; the media and icon views are
        // passed so the SDK can fill them.
        fbNativeAd.registerViewForInteraction(
                fbNativeAdView,
                nativeAdMedia,
                mNativeAdIcon,
                clickableViews);
    }






}
