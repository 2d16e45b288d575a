package com.jalrolio.spincoinlink;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.apptracker.android.advert.AppVideoView;
import com.apptracker.android.advert.AppWebView;
import com.apptracker.android.module.AppModuleActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * AdDisplayController controls the display of an ad: video playback, html
 * content views, tracking beacons and the ad file download.
 */

@SuppressWarnings("deprecation")
public class AdDisplayController extends AdBase {

	/**
	 * Cross-instance map of ad configurations whose files are being downloaded.
	 */
	public static HashMap<String, InterstitialConfig> cachedAds = new HashMap<String, InterstitialConfig>();
	
	public RelativeLayout rootLayout;
	public RelativeLayout contentLayout;
	
	public boolean adLoaded;
	public boolean overlayShown;
	
	public int durationLeft;
	public int skipLeft;
	
	public boolean playing;
	public boolean videoPaused;

	public boolean activityLaunched;
	
	/**
	 * Reference to the webview that contains loaded Ad Module content
	 */
	public AppWebView webView;
	
	/**
	 * Reference to the webview that contains overlay content
	 */
	public AppWebView overlayView;
	
	/**
	 * Reference to secondary webview that contains banner content
	 */
	public AppWebView secondaryView;
	
	/**
	 * Video View element which contains video ads
	 */
	public AppVideoView videoView;
	
	public AdListener2 adListener;
	
	public boolean videoReady;
	public boolean startReported;
	public boolean loaded;
	public boolean playbackRequested;
	public boolean clickFired;
	public boolean secondaryClicked;
	public boolean ctaClicked;
	public boolean quarterReported;
	public boolean halfReported;
	public boolean threeQuarterReported;
	public boolean errored;
	
	/**
	 * Content dimension taken from the ad configuration
	 */
	public int contentWidth;
	
	/**
	 * Content dimension taken from the ad configuration
	 */
	public int contentHeight;
		
	/**
	 * Constructs a new controller object. 
	 * @param context Context for the current module
	 */
	public AdDisplayController(Context context, AdListener2 listener) {		
		
		loaded = true;
		this.adListener = listener;
	}
	
	/**
	 * Loads ad content into display controller
	 * @param currentContext Context for the current module
	 * @param appId App identification string
	 * @param config Current ad configuration as loaded by the download mechanism
	 */
	@Override
	public void load(Context currentContext, String appId, InterstitialConfig config) {
		
		shown = initialized = failed = false;
		AdBase.appId = appId;
		
		playing = videoPaused = activityLaunched = adLoaded = clickFired = secondaryClicked = ctaClicked = quarterReported = halfReported = threeQuarterReported = rewarded = overlayShown = false;

		if (completed) {
			DebugLog.logLong("", AdRequest2.decode(""));
		}
		
		this.config = config;
		if (currentContext == null || appId == null || config == null) {
			DebugLog.logDetail("", LabelCatalog.decode(""));
			return;
		}
		
		contentWidth = this.config.getContentWidth();
		contentHeight = this.config.getContentHeight();
		
		if (!this.displayAd(currentContext)) {
			return;
		}
	}
	
	/**
	 * Query interface for active ad status.
	 * @return true if the ad has started to play
	 */
	public boolean isPlaying() { 
		return playing; 
	}
	
	/**
	 * Pauses the playing video and fires the pause trackers.
	 */
	@Override
	public void onClose() {
		
		if (videoView != null && playing) {
			videoPaused = true;
			videoView.a();
			
			durationLeft = Math.round(((videoView.getDuration() - videoView.getCurrentPosition()) / 1000f));
			skipLeft = Math.round((((videoView.getSkipAllowTime() * 1000) - videoView.getCurrentPosition()) / 1000f));
			
			DebugLog.logLong("", new StringBuilder(AdRequest2.decode("")).append(durationLeft).toString());
			
			ArrayList<String> pauseUrls = config.getMediaPauseUrls();
			DebugLog.logLong("", new StringBuilder(LabelCatalog.decode("")).append(pauseUrls.toString()).toString());
			if (pauseUrls != null && pauseUrls.size() > 0) {
				for (int i = 0; i < pauseUrls.size(); i++) {
					try {
						executeTask(pauseUrls.get(i));
					} catch (Exception e) {
					}
				}
			}
		}
	}
	
	/**
	 * Callback triggered whenever an ad should be unloaded.
	 */
	public void finishAd() {
		
		releaseViews();
		
		prepare();
		
		CacheUtils.trimCache();
		
		if (adListener != null) {
			adListener.setAdShowing(false);
		}
		
		if (this.activity != null && activityLaunched) {
			this.activity.a();
		}
		
		if (initialized) {
			handleFailure(listener, appId);
		}
	}
	
	/**
	 * Encapsulates and performs a call to destroy any active view objects
	 */
	public void releaseViews() {
		try {
			if (contentLayout != null) {
				contentLayout.removeAllViews();
			}
			if (rootLayout != null) {
				rootLayout.removeAllViews();
			}
		} catch (Exception e) {
			DebugLog.logDetail("", new StringBuilder(LabelCatalog.decode("")).append(e.getMessage()).toString());
		}
		
		try {
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run() {
					if (overlayView != null) {
						overlayView.destroy();
						overlayView = null;
					}
					if (secondaryView != null) {
						secondaryView.destroy();
						secondaryView = null;
					}
					if (webView != null) {
						webView.destroy();
						webView = null;
					}
					if (videoView != null) {
						videoView.stopPlayback();
						videoView = null;
					}
				}
			});
				
				
		} catch (Exception e) {
			DebugLog.logDetail("", new StringBuilder(AdRequest2.decode("")).append(e.getMessage()).toString());
		}
	}
	
	/**
	 * Query interface for custom overlay view status.
	 * @return true if the custom overlay view is shown
	 */
	public boolean isOverlayShown() { 
		return overlayShown;
	}
	
	/**
	 * Internal method for showing or hiding the html overlay view
	 * @param hide true hides the view, false shows it
	 */
	public void setOverlayHidden(boolean hide) {
		
		overlayView.setVisibility(hide ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Fires the trackers recorded when playback is resumed.
	 */
	private void fireResumeTrackers() {
		
		ArrayList<String> resumeUrls = config.getMediaResumeUrls();
		DebugLog.logLong("", new StringBuilder(AdRequest2.decode("")).append(resumeUrls.toString()).toString());
		if (resumeUrls != null && resumeUrls.size() > 0) {
			for (int i = 0; i < resumeUrls.size(); i++) {
				try { 
					executeTask(resumeUrls.get(i));
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Starts playing the video from the beginning, reloads the html content
	 * and fires the start trackers.
	 */
	public boolean startPlayback() {
		
		setVideoHidden(false);
		videoView.seekTo(0);
		videoView.start();
		playbackRequested = false;
		videoReady = false;
		startReported = false;
		
		if (webView != null) {
			String htmlCode = config.getHtml();
			if (htmlCode != null && htmlCode.length() > 0) {
				webView.setLoadingURL(null);
				loadHtml(webView, htmlCode);
			}
		}
				
		playing = true;
		overlayShown = false;
		quarterReported = halfReported = threeQuarterReported = false;
		
		ArrayList<String> startUrls = config.getMediaStartUrls();
		DebugLog.logLong("", new StringBuilder(LabelCatalog.decode("")).append(startUrls.toString()).toString());
		if (startUrls != null && startUrls.size() > 0) {
			for (int i = 0; i < startUrls.size(); i++) {
				DebugLog.logLong("", new StringBuilder(AdRequest2.decode("")).append(startUrls.get(i)).toString());
				executeTask(startUrls.get(i));
			}
		}
		
		return true;
	}
	
	/**
	 * Resumes ad content playback from its current position.
	 */
	public boolean resumePlayback() {
		
		fireResumeTrackers();
		videoView.start();
		playing = true;
		overlayShown = false;
		
		sendProgress((videoView.getDuration() - videoView.getLastPausedPosition()) / 1000);
		int skipLeft = ((videoView.getSkipAllowTime() * 1000) - videoView.getLastPausedPosition()) / 1000;
		if (skipLeft >= 0) {
			sendDuration(skipLeft);
		}
		
		return true;
	}
	
	/**
	 * Fires the close tracking URLs.
	 */
	public void fireCloseTrackers() {
		// fire off close beacons
		ArrayList<String> closeUrls = config.getCloseTrackingUrls();
		DebugLog.logLong("", new StringBuilder(AdRequest2.decode("")).append(closeUrls.toString()).toString());
		if (closeUrls != null && closeUrls.size() > 0) {
			for (int i = 0; i < closeUrls.size(); i++) {
				try {
					DebugLog.logLong("", new StringBuilder(LabelCatalog.decode("")).append(closeUrls.get(i)).toString());
					executeTask(closeUrls.get(i));
				} catch (Exception e) {
				}
			}
		}
	}
		
	/**
	 * Stops active video playback 
	 * @param hide true if the video view should also be hidden
	 */
	public void stopVideo(boolean hide) {
		
		videoView.setLastPausedPosition(0);
		if (hide) {
			setVideoHidden(true);
		}
		videoView.stopPlayback();
		playing = false;
	}
	
	/**
	 * Resumes paused playback, fires the resume trackers and sends the
	 * remaining times to the html content.
	 */
	@Override
	public void onReset() {

		if (videoView != null && videoPaused) {
			videoPaused = false;
			
			videoView.b();
			
			ArrayList<String> resumeUrls = config.getMediaResumeUrls();
			DebugLog.logLong("", new StringBuilder(LabelCatalog.decode("")).append(resumeUrls.toString()).toString());
			if (resumeUrls != null && resumeUrls.size() > 0) {
				for (int i = 0; i < resumeUrls.size(); i++) {
					try {
						executeTask(resumeUrls.get(i));
					} catch (Exception e) {
					}
				}
			}
		}
		
		sendProgress(durationLeft);
		
		if (skipLeft >= 0) {
			sendDuration(skipLeft);
		}
	}
	
	/**
	 * Handles a command sent by the ad content.
	 * @param source WebView that sent the command
	 * @param command Command string
	 */
	@Override
	public void handleCommand(WebView source, String command) {
		
		DebugLog.logInfo("", new StringBuilder(AdRequest2.decode("")).append(command).toString());
		
		if (command.equalsIgnoreCase("")) {
			setOverlayHidden(true);
			
			loadWebViewContent();
			setWebViewHidden(true);
			return;
		}
		
		if (command.equalsIgnoreCase("")) {
			onAdFinished(true);
			return;
		}
		
		if (command.equalsIgnoreCase("")) {
			stopVideo(true);
			return;
		}
		
		if (command.equalsIgnoreCase("")) {
			setMuted(true);
			return;
		}
		
		if (command.equalsIgnoreCase("")) {
			setMuted(false);
			return;
		}
		
		if (command.equalsIgnoreCase("")) {
			startPlayback();
			setOverlayHidden(true);
			return;
		}
		
		if (command.equalsIgnoreCase("")) {
			playbackRequested = true;
			if (!startReported && videoReady && videoView != null) {
				startReported = true;
				
				int dur = videoView.getDuration();
				dur /= 1000;				
				sendSkipAndDuration(config.getAllowSkip(), dur);
			}
			return;
		}
				
		if (command.equalsIgnoreCase("")) {
			DebugLog.logLong("", LabelCatalog.decode(""));
			onClose();
			return;
		}
				
		if (command.equalsIgnoreCase("")) {
			DebugLog.logLong("", AdRequest2.decode(""));
			onReset();
			return;
		}
		
		if (command.equalsIgnoreCase("")) {
			return;
		}
				
		if (command.equalsIgnoreCase("")) {
			return;
		}
				
		if (command.equalsIgnoreCase("")) {
			loadFallbackPage();
			return;
		}
	}
	
	public void loadFallbackPage() {
		DebugLog.logLong("", AdRequest2.decode(""));
		// stop video if it's playing
		stopVideo(true);
		
		if (!AppSession.isNetworkAvailable(activity.getApplicationContext())) {
			AppWebView.a(activity.getApplicationContext());
			
			onTimeout();
			return;
		}
						
		// if fallback fails, end the call
		if (!loadOverlayWebView()) {
			try {
				startTimeout(listener, appId, null);
				finishAd();
			} catch (Exception e) {
				DebugLog.logException("", e);
			}
		}
		// Execute fallback beacons
		ArrayList<String> fb = config.getMediaAcceptInvitationUrls();
		DebugLog.logLong("", new StringBuilder(LabelCatalog.decode("")).append(fb.toString()).toString());
		if (fb != null && fb.size() > 0) {
			clickFired = true;
			for (int i = 0; i < fb.size(); i++) {
				try {
					String fbString = fb.get(i);
					DebugLog.logInfo("", new StringBuilder(AdRequest2.decode("")).append(fbString).toString());
					executeTask(fbString);
				} catch (Exception e) {
				}
			}
		}
	}
	
	
	/**
	 * Forces the web view object to reload its source 
	 * @param wv WebView control to use
	 * @param data Ad module source data
	 */
	public void loadHtml(WebView wv, String data) {
		
		wv.loadDataWithBaseURL(new StringBuilder(LabelCatalog.decode("")).append(CacheUtils.getCachePath()).append(AdRequest2.decode("")).append(appId).append(LabelCatalog.decode("")).toString(),
				data, AdRequest2.decode(""), LabelCatalog.decode(""), null);
	}
	
	/**
	 * Sets the source content of a webview to be used to start html experience
	 */
	public boolean loadWebViewContent() {
		// set data into viewer's webview	
		String htmlCode = config.getHtml();
		
		if (htmlCode == null || htmlCode.length() == 0) {
			return false;
		}
		
		if (webView == null) {
			webView = new AppWebView(activity, this);
			webView.setVisibilityControl(false);
			webView.setBackgroundColor(Color.TRANSPARENT);
		}
		
		ViewGroup vg = (ViewGroup)webView.getParent();
		if (vg != null) {
			vg.removeView(webView);
		}
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		contentLayout.addView(webView, layoutParams);
		webView.setLoadingURL(null);
		
		loadHtml(webView, htmlCode);
				
		setWebViewHidden(true);
		
		return true;
	}
	
	/**
	 * Updates the content layout for the given orientation and fires the
	 * orientation trackers while playing.
	 * @param orientation Orientation mode passed by the Android system
	 */
	public void updateLayoutForOrientation(int orientation) {
		try {
			int[] ds = DeviceInfo.getDisplaySize(activity);
			int dw = ds[0];
			int dh = ds[1];
			if (orientation == Configuration.ORIENTATION_PORTRAIT && contentWidth > contentHeight || orientation == Configuration.ORIENTATION_LANDSCAPE && (contentWidth < contentHeight)) {
				ViewGroup.MarginLayoutParams mlp = new MarginLayoutParams(contentHeight, contentWidth);
				mlp.setMargins((dw - contentHeight) / 2, (dh - contentWidth) / 2, 0, 0);
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(mlp);
				
				if (contentLayout.getParent() == rootLayout) {
					rootLayout.updateViewLayout(contentLayout, rlp);
				}
			} else {
				ViewGroup.MarginLayoutParams mlp = new MarginLayoutParams(contentWidth, contentHeight);
				mlp.setMargins((dw - contentWidth) / 2, (dh - contentHeight) / 2, 0, 0);
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(mlp);
				
				if (contentLayout.getParent() == rootLayout) {
					rootLayout.updateViewLayout(contentLayout, rlp);
				}
			}
			
			if (playing) {
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					ArrayList<String> fullscreens = config.getMediaFullscreenUrls();
					DebugLog.logLong("", new StringBuilder(LabelCatalog.decode("")).append(fullscreens.toString()).toString());
					if (fullscreens != null && fullscreens.size() > 0) {
						for (int i = 0; i < fullscreens.size(); i++) {
							DebugLog.logLong("", new StringBuilder(AdRequest2.decode("")).append(fullscreens.get(i)).toString());
							executeTask(fullscreens.get(i));
						}
					}
				} else {
					ArrayList<String> normalscreens = config.getMediaExitFullscreenUrls();
					DebugLog.logLong("", new StringBuilder(LabelCatalog.decode("")).append(normalscreens.toString()).toString());
					if (normalscreens != null && normalscreens.size() > 0) {
						for (int i = 0; i < normalscreens.size(); i++) {
							DebugLog.logLong("", new StringBuilder(AdRequest2.decode("")).append(normalscreens.get(i)).toString());
							executeTask(normalscreens.get(i));
						}
					}
				}
			}
		} catch (Exception e) {
			DebugLog.logException("", e);
		}
	}
	
	/**
	 * Sets the visibility of the html content webview
	 * @param hide true hides the view, false shows it
	 */
	public void setWebViewHidden(boolean hide) {
		LabelCatalog.decode("");
		new StringBuilder(AdRequest2.decode("")).append(hide).toString();
		int vis = hide ? View.GONE : View.VISIBLE;
		if (webView != null) {
			webView.setVisibility(vis);
		}
	}
	
	/**
	 * Sets the visibility of the ad video and hides the html content webview.
	 * @param hide true hides the video, false shows it
	 */
	public void setVideoHidden(boolean hide) {
		
		int vis = hide ? View.GONE : View.VISIBLE;
		videoView.setVisibility(vis);
		
		setWebViewHidden(true);
	}
	
	/**
	 * Sets status of the muted property for the current ad viewer
	 * @param mute Optional parameter set to true if currently playing video should
	 * 			   be now muted. To unmute set this value to false.
	 */
	public boolean setMuted(boolean mute) {
		if (videoView == null) {
			return false;
		}
		
		MediaPlayer mp = videoView.getMediaPlayer();
		if (mp == null)
		{
			return false;
		}
		
		float maxVol = 1.0f;
		
		float leftVol = mute ? 0 : maxVol;
		float rightVol = mute ? 0 : maxVol;
		
		try {
			mp.setVolume(leftVol, rightVol);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.logException("", e);
		}
		if (mute) {
			ArrayList<String> tracking = config.getMediaMuteUrls();
			DebugLog.logLong("", new StringBuilder(LabelCatalog.decode("")).append(tracking.toString()).toString());
			if (tracking != null && tracking.size() > 0) {
				for (int i = 0; i < tracking.size(); i++) {
					executeTask(tracking.get(i));
				}
			}
		} else {
			ArrayList<String> tracking = config.getMediaUnmuteUrls();
			DebugLog.logLong("", new StringBuilder(AdRequest2.decode("")).append(tracking.toString()).toString());
			if (tracking != null && tracking.size() > 0) {
				for (int i = 0; i < tracking.size(); i++) {
					executeTask(tracking.get(i));
				}
			}
		}		
		
		return true;
	}
	
	/**
	 * Sends two non-negative values to the html content webview
	 * @param allowSkip first value
	 * @param duration second value
	 * @return false if either value is negative
	 */
	public boolean sendSkipAndDuration(int allowSkip, int duration) {
		if (allowSkip < 0 || duration < 0) {
			DebugLog.logDetail("", new StringBuilder(LabelCatalog.decode("")).append(allowSkip).append(AdRequest2.decode("")).append(duration).toString());
			return false;
		}
		
		String send = new StringBuilder(LabelCatalog.decode("")).append(allowSkip).append(AdRequest2.decode("")).append(duration).append(LabelCatalog.decode("")).toString();
		if (webView != null) {
			webView.loadUrl(send);
		}
		
		return true;
	}
	
	/**
	 * Sends the current video progress in seconds
	 * @param progress progress of the video playback in seconds
	 */
	public void sendProgress(int progress) {
		if (webView != null) {
			String progressCmd = new StringBuilder(AdRequest2.decode("")).append(progress).append(LabelCatalog.decode("")).toString();
			webView.loadUrl(progressCmd);
		}
	} 
	
	/**
	 * Sends the current video duration in seconds
	 * @param duration duration of the video playback in seconds
	 */
	public void sendDuration(int duration) {
		if (webView != null) {
			String progressCmd = new StringBuilder(LabelCatalog.decode("")).append(duration).append(AdRequest2.decode("")).toString();
			webView.loadUrl(progressCmd);
		}
	} 
	
	/**
	 * Starts the internal activity used to play ad content.
	 * @param parent Application context to use
	 */
	public boolean startAdActivity(Context parent) {
		
		adListener.setAdShowing(true);
		
		return launchActivity(parent);
	}
	
	/**
	 * Launches AdModule activity in order to play content.
	 * @param context Application context created for the module
	 */
	public boolean launchActivity(Context context) {
		
		// Launch ad view
		AppModuleActivity.a(context, this, config);
		activityLaunched = true;
		
		return true;
	}

	/**
	 * Writes the ad configuration to its cache file.
	 * @param appId App identification string
	 * @param config Ad configuration
	 */
	public boolean checkAdFile(String appId, InterstitialConfig config) {
		File adf = CacheUtils.buildCacheFile(appId, config, "");
		
		return CacheUtils.writeEntry(adf, config);
	}
	
	/**
	 * Downloads the ad media specified in the InterstitialConfig configuration
	 * into the file cache and notifies the loader when done.
	 * @param config Ad configuration
	 * @param appId App identification string
	 * @param loader ad callback class
	 * @param isTimeout value passed to the loader
	 * @param isError value passed to the loader
	 * @return always false
	 */
	public static boolean downloadAd(final InterstitialConfig config, final String appId, final SpinLinkLoader loader, final boolean isTimeout, final boolean isError) {
		
		Downloader.Listener downloadCallback = new Downloader.Listener() {				
			@Override
			public void onFinished(String file) {
				
				Object removed = AdDisplayController.getCachedAds().get(new StringBuilder().insert(0, appId).append(AdRequest2.decode("")).append(config.getTimestamp()).toString());
				if (removed != null)
					AdDisplayController.getCachedAds().remove(new StringBuilder().insert(0, appId).append(Strings.decode("")).append(config.getTimestamp()).toString());
					
				if (file == null) {
					DebugLog.logDetail("", AdRequest2.decode(""));
					if (loader != null) {
						loader.onResult("", isTimeout, isError);					
					}
					return;
				}				

				config.setFallbackUrl(file);
				File cacheFile = CacheUtils.buildCacheFile(appId, config, "");
				CacheUtils.writeEntry(cacheFile, config);					

				if (loader != null) {
					loader.onResult("", isTimeout, isError);					
				}
			}		
		};
		
		if (config.getTimestamp() == 0)
			return false;
			
		File cacheFile = CacheUtils.buildCacheFile(appId, config, "");
		Downloader.getInstance().download(config.getMediaUrl(), cacheFile.getParent(), cacheFile.getName(), 
				downloadCallback);
		cachedAds.put(new StringBuilder().insert(0, appId).append(LabelCatalog.decode("")).append(config.getTimestamp()).toString(), config);
			
	
		return false;	
	}
	
	public boolean showAd(Context context) {
		
		startAdActivity(context);
		return true;
	}
	
	/**
	 * Cross-session query interface. Fetches a list of values generated for currently
	 * active ad files.
	 * @return Hashmap list that contains keys for active ad file custom identification  
	 * 		   strings. Ad file identification string is a combination of the App ID and 
	 * 		   timestamp value.
	 */
	public static HashMap getCachedAds() {
		
		return cachedAds;
	}
	
	/**
	 * Searches if the provided ad string exists as the custom identification portion of
	 * application ID and timestamp in active ad collection.
	 * @param adString Custom portion of ad file identifier
	 * @return true if provided string has an entry in currently active ad file collection
	 */
	public static boolean hasCachedPrefix(String adString) {
		
		for (Map.Entry<String, InterstitialConfig> entry : cachedAds.entrySet()) {
			if (entry.getKey().indexOf(new StringBuilder().insert(0, adString).append(LabelCatalog.decode("")).toString()) == 0) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Checks whether the active ad collection contains the key built from the two parts.
	 * @param appId First part of the ad file identifier
	 * @param suffix Second part of the ad file identifier
	 * @return true if the key has an entry in the active ad file collection
	 */
	public static boolean hasCachedEntry(String appId, String suffix) {
		
		for (Map.Entry<String, InterstitialConfig> entry : cachedAds.entrySet()) {
			if (entry.getKey().equals(new StringBuilder().insert(0, appId).append(AdRequest2.decode("")).append(suffix).toString())) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Loads the content of the secondary (banner) webview.
	 */
	public boolean loadBannerView() {
		// load banner source into secondary webview
		String loadSrc = config.getBackgroundHtml();
		
		if (loadSrc == null || loadSrc.length() == 0) {
			return false;
		}
		
		if (secondaryView == null) {
			secondaryView = new AppWebView(this.activity, this);
			secondaryView.setVisibilityControl(false);
		}
		
		ViewGroup vg = (ViewGroup)secondaryView.getParent();
		if (vg != null)
			vg.removeView(secondaryView);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		rootLayout.addView(secondaryView, layoutParams);			
		secondaryView.setLoadingURL(null);
		loadHtml(secondaryView, loadSrc);
		
		return true;
	}
	
	/**
	 * Handles state changes specific to the host view layouts
	 * @param view WebView instance on which the callback occurred
	 * @param navigated true if the navigation trackers should be fired
	 */
	@Override
	public void onPageStarted(WebView view, boolean navigated) {
		DebugLog.logLong("", LabelCatalog.decode(""));
		
		if (navigated) {
			ArrayList<String> navigationUrls = config.getMediaSkipUrls();
			DebugLog.logLong("", new StringBuilder(AdRequest2.decode("")).append(navigationUrls.toString()).toString());
			if (navigationUrls != null && navigationUrls.size() > 0) {				
				for (int i = 0; i < navigationUrls.size(); i++) {
					try {
						DebugLog.logLong("", new StringBuilder(LabelCatalog.decode("")).append(navigationUrls.get(i)).toString());
						executeTask(navigationUrls.get(i));
					} catch (Exception e) {
					}
				}
			}			
		}
		
		// Unload the ad after firing the trackers.
		finishAd();
	}
	
	/**
	 * Handles state changes specific to the host view layouts
	 * @param view WebView instance on which the callback occurred
	 * @param loadCommand url string of the page or element which started loading
	 */
	@Override
	public void onPageStarted(WebView view, String loadCommand) {
		
		DebugLog.logLong("", new StringBuilder(AdRequest2.decode("")).append(loadCommand).toString());
		
		fireCloseTrackers();
		if (view == webView) {
			stopVideo(false);
			if (listener != null) {
				startTimeout(listener, appId, loadCommand);
			}
		} else if (view == overlayView) { 
			startTimeout(listener, appId, loadCommand);
			startTrackerService();
		}		
	}
	
	/**
	 * Handles state changes specific to the host view layouts
	 * @param view WebView instance on which the callback occurred
	 */
	@Override
	public void onPageLoadComplete(WebView view) {
		if (!initialized) {
			initialized = true;
			adListener.onResult("", paused, false);
			if (config.getImpressionUrls() != null && config.getImpressionUrls().size() > 0) {
				for (String url : config.getImpressionUrls()) {
					executeTask(url);
				}
			}
			
			recordEnd(listener, appId);
				
			prepare();
		}
		if (view == webView) {
			DebugLog.logLong("", AdRequest2.decode(""));

			resumePlayback();
		}
	}
	
	/**
	 * Handles page abort callback for the client code
	 * @param view WebView instance on which the callback occurred
	 */
	@Override
	public void onPageAborted(WebView view) {
		
		DebugLog.logInfo("", LabelCatalog.decode(""));
		
		// Unload the ad.
		finishAd();
	}
	
	/**
	 * Hides the given view and the content layout
	 * @param view WebView to hide, may be null
	 */
	@Override
	public void onHideView(WebView view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
		contentLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the given view and the content layout
	 * @param view WebView to show, may be null
	 */
	@Override
	public void onShowView(WebView view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		contentLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void setLoading(WebView view, boolean loading) {
	}
	
	@Override
	public boolean isLoaded() { 
		return initialized;
	}
	
	/**
	 * Notifies fallback about an ad timeout occurrence
	 */
	@Override
	public void onTimeout() {
		
		if (!completed) {
			completed = true;
			
			onPageStarted(overlayView, false);
		}
	}
	
	/**
	 * Handles the end of the ad, either on video completion or on a terminate
	 * command, and fires the matching trackers.
	 */
	public void onAdFinished(boolean clicked) {
		
		stopVideo(true);
		
		if (!AppSession.isNetworkAvailable(activity.getApplicationContext())) {
			AppWebView.a(activity.getApplicationContext());
			
			onTimeout();
			return;
		}

		if (!loadOverlay(true)) {
			try {
				startTimeout(listener, appId, null);
				if (config.getMarketplaceAppId() != null && !"".equals(config.getMarketplaceAppId())) {
					String marketplaceAppId = config.getMarketplaceAppId();
					{
						try {
							Intent intent = new Intent(LabelCatalog.decode(""), Uri.parse(new StringBuilder(AdRequest2.decode("")).append(marketplaceAppId).toString()));
							activity.startActivity(intent);
						} catch (ActivityNotFoundException e1) {
							Intent intent1 = new Intent(LabelCatalog.decode(""), Uri.parse(new StringBuilder(AdRequest2.decode("")).append(marketplaceAppId).toString()));
							activity.startActivity(intent1);
						} 
						
						fireCloseTrackers();
					}
				} else {
					finishAd();	
				}
			} catch (Exception e) {
				DebugLog.logException("", e);
			}
		}
		
		if (clicked) {
			ArrayList<String> clickTrackers = config.getClickTrackingUrls();
			if (clickTrackers != null && clickTrackers.size() > 0) {
				clickFired = true;
				for (int i = 0; i < clickTrackers.size(); i++) {
					try {
						String clickUrl = clickTrackers.get(i);
						DebugLog.logInfo("", new StringBuilder(LabelCatalog.decode("")).append(clickUrl).toString());
						executeTask(clickUrl);
					} catch (Exception e) {
					}
				}
			}
		} else {
			// Execute completion trackers
			ArrayList<String> endUrls = config.getMediaEndUrls();
			if (endUrls != null && endUrls.size() > 0) {
				secondaryClicked = true;
				for (int i = 0; i < endUrls.size(); i++) {
					try {
						String endUrl = endUrls.get(i);
						DebugLog.logInfo("", new StringBuilder(AdRequest2.decode("")).append(endUrl).toString());
						executeTask(endUrl);
					} catch (Exception e) {
					}
				}
			}
		}
		if (!ctaClicked) {
			if (config.getAllowRewardNotifier() == InterstitialConfig.TRUE_VALUE && config.getRewardNotifierPercent() == 100 && !rewarded && !clicked) {
				rewarded = true;
			} 
		}
		
		ctaClicked = true;
	}
	
	/**
	 * Sets the specified listener for the ad callbacks
	 * @param l Listener object to be used for the callbacks
	 */
	@Override
	public void setCallback(AdCallback l) {
		AdBase.listener = l;
	}
	
	/**
	 * Builds the ad view layout and attaches it to the given activity
	 * @param parentActivity Activity to which a view should be attached
	 */
	public boolean attachToActivity(Activity parentActivity) {
		
		if (parentActivity != null) {
			// save parent activity
			activity = (AppModuleActivity)parentActivity;
		}
		
		handler = new Handler();
		
		rootLayout = new RelativeLayout(this.activity);
		contentLayout = new RelativeLayout(this.activity);
		
		rootLayout.setBackgroundColor(Color.BLACK);
		
		int alpha = (int)(config.getMaskAlpha() * 255);
		Drawable bg = rootLayout.getBackground();
		bg.setAlpha(alpha);

		loadBannerView();
		
		if (!config.isMediaUrlPresent()) {
			initVideoView();
			loadWebViewContent();
			setWebViewHidden(true);
		} else {
			// Init video view and custom overlay webview
			initVideoView();
			loaded = loadOverlay(false);
		}
		
		rootLayout.addView(contentLayout);
		
		updateLayoutForOrientation(this.activity.getResources().getConfiguration().orientation);
		
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		this.activity.addContentView(rootLayout, layoutParams);
		
		return true;
	}
	
	/**
	 * Loads the fallback html content into the overlay view.
	 * @return false if no fallback content is configured
	 */
	public boolean loadOverlayWebView() {
		if (overlayView != null) {
			contentLayout.removeView(overlayView);
			overlayView = null;
		}
		
		String loadSrc = config.getInvitationHtml();
		
		if (loadSrc == null || "".equals(loadSrc)) {
			return false;
		}
		
		if (overlayView == null) {
			overlayView = new AppWebView(this.activity, this);
			overlayView.setBackgroundColor(Color.TRANSPARENT);
			
			overlayView.setVisibilityControl(false);
			
			LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			ViewGroup vg = (ViewGroup)overlayView.getParent();
			if (vg != null)
				vg.removeView(overlayView);
			
			contentLayout.addView(overlayView, layoutParams);
			
			overlayView.requestFocus();
		}
		
		setOverlayHidden(false);
		overlayView.setLoadingURL(null);
		loadHtml(overlayView, loadSrc);
		overlayShown = true;
		if (webView != null) {
			webView.clearView();
		}
		
		return true;
	}
	
	/**
	 * Loads html content into the overlay view.
	 * @param init if true overlay webview is set after the ad has finished playing
	 * @return false if the default overlay content had to be used or nothing was loaded
	 */
	public boolean loadOverlay(boolean init) {
		
		DebugLog.logLong("", new StringBuilder(LabelCatalog.decode("")).append(init).toString());

		if (overlayView != null) {
			contentLayout.removeView(overlayView);
			overlayView = null;
		}
		
		String loadSrc = "";
		boolean ret = true;
		if (init) {
			loadSrc = config.getEndingHtml();
			if (loadSrc == null || "".equals(loadSrc)) {
				return false;
			}
		} else {
			loadSrc = config.getOverlayHtml();
			if (loadSrc == null || "".equals(loadSrc)) {
				loadSrc = String.format(AdRequest2.decode(""), contentHeight, contentWidth);
				ret = false;
			}
		}
		DebugLog.logLong("", LabelCatalog.decode(""));
		
		if (overlayView == null) {
			overlayView = new AppWebView(this.activity, this);
			overlayView.setBackgroundColor(Color.TRANSPARENT);
			overlayView.setVisibilityControl(false);
			overlayView.setOpenNative(config.isClickOpenNative());
			LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			ViewGroup vg = (ViewGroup)overlayView.getParent();
			if (vg != null)
				vg.removeView(overlayView);
			
			contentLayout.addView(overlayView, layoutParams);
			
			overlayView.requestFocus();
		}
		
		setOverlayHidden(false);
		
		addCloseButton(config.getClosePosition(), overlayView, contentLayout);

		overlayView.setLoadingURL(null);
		loadHtml(overlayView, loadSrc);	
		// if init, the ad has finished playing
		if (init) {
			overlayShown = true;
			DebugLog.logLong("", AdRequest2.decode(""));

			if (webView != null) {
				webView.clearView();
			}
		} 
		
		return ret;
	}
	
	/**
	 * Shows the ad.
	 */
	public boolean displayAd(Context parent) {
		
		showAd(parent);
		
		return true;
	}
	
	/**
	 * Deletes the cached ad file.
	 * @return true if the file was deleted
	 */
	@Override
	public boolean prepare() {
		
		try {
			File adFile = CacheUtils.buildCacheFile(appId, config, "");
			return CacheUtils.deleteFile(adFile);
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Fetches whether the ad can be skipped
	 * @return True if the skip button can be enabled
	 */
	@Override
	public boolean canSkip() {
		return config.getAllowSkip() > 0;
	}
	
	/**
	 * Initializes the video view instance which plays back Ad Module content video files.
	 */
	@SuppressLint("NewApi")
	public void initVideoView() {
		
		videoView = new AppVideoView(this.activity, config);
		
		videoView.setOnErrorListener(new OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				DebugLog.logError("", new StringBuilder(TextKeys.decode("")).append(what).append(TextKeyDecoder.decode("")).append(extra).toString());
				
				videoView.setMediaPlayer(mp);
				errored = true;
				return false;
			}
		});
		
		videoView.setOnPreparedListener(new OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				
				DebugLog.logLong("", StringResources.decode(""));
				
				videoView.setMediaPlayer(mp);
				errored = false;
				videoReady = true;
				
				// report start playing state if playback was requested
				if (playbackRequested && !startReported) {
					startReported = true;
					
					int dur = videoView.getDuration();
					dur /= 1000;				
					sendSkipAndDuration(config.getAllowSkip(), dur);
				}
				
				int duration = (videoView.getDuration() - videoView.getLastPausedPosition()) / 1000;
				sendProgress(duration);
				int skipLeft = ((videoView.getSkipAllowTime() * 1000) - videoView.getLastPausedPosition()) / 1000;
				if (skipLeft >= 0) {
					sendDuration(skipLeft);
				}
				
				videoView.post(new Runnable()
				{
					@Override
					public void run() {
						if (videoView != null) {
							float progress = videoView.getCurrentPosition() / (float) videoView.getDuration(); 
							
							if (!rewarded && config.getAllowRewardNotifier() == InterstitialConfig.TRUE_VALUE && 
									config.getRewardNotifierPercent() != -1) {
								// Mark as rewarded for this session
								if (progress * 100 >= config.getRewardNotifierPercent()) {
									rewarded = true;
								}
							}
							
							// Execute quartile trackers every 25%
							if (!quarterReported && progress >= .25) {
								DebugLog.logInfo("", StringResources.decode(""));
								quarterReported = true;
								
								ArrayList<String> quartileUrls = config.getMediaProgress25Urls();
								if (quartileUrls != null && quartileUrls.size() > 0) {
									for (int i = 0; i < quartileUrls.size(); i++) {
										try {
											String quartileUrl = quartileUrls.get(i);
											DebugLog.logInfo("", new StringBuilder().insert(0, Triple.decode("")).append(quartileUrl).toString());
											executeTask(quartileUrl);
										} catch (Exception e) {
											DebugLog.logDetail("", new StringBuilder(StringResources.decode("")).append(e.getMessage()).toString());
										}
									}
								} else {
									DebugLog.logInfo("", Triple.decode(""));
								}
							}
							if (!halfReported && progress >= .5) {
								DebugLog.logInfo("", StringResources.decode(""));
								halfReported = true;
								
								ArrayList<String> quartileUrls = config.getMediaProgress50Urls();
								if (quartileUrls != null && quartileUrls.size() > 0) {
									for (int i = 0; i < quartileUrls.size(); i++) {
										try {
											String quartileUrl = quartileUrls.get(i);
											DebugLog.logInfo("", new StringBuilder().insert(0, Triple.decode("")).append(quartileUrl).toString());
											executeTask(quartileUrl);
										} catch (Exception e) {
											DebugLog.logDetail("", new StringBuilder(StringResources.decode("")).append(e.getMessage()).toString());
										}
									}
								} else {
									DebugLog.logInfo("", Triple.decode(""));
								}
							}
							if (!threeQuarterReported && progress >= .75) {
								DebugLog.logInfo("", StringResources.decode(""));
								threeQuarterReported = true;
								
								ArrayList<String> quartileUrls = config.getMediaProgress75Urls();
								if (quartileUrls != null && quartileUrls.size() > 0) {
									for (int i = 0; i < quartileUrls.size(); i++) {
										try {
											String quartileUrl = quartileUrls.get(i);
											DebugLog.logInfo("", new StringBuilder().insert(0, Triple.decode("")).append(quartileUrl).toString());
											executeTask(quartileUrl);
										} catch (Exception e) {
										}
									}
								}
							}
							
							if (!quarterReported || !halfReported || !threeQuarterReported
									|| !rewarded && config.getAllowRewardNotifier() == InterstitialConfig.TRUE_VALUE && config.getRewardNotifierPercent() != -1) {
								videoView.postDelayed(this, 500);
							}
						}
					}
				});
			}
		});
				
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			videoView.setOnInfoListener(new OnInfoListener() {
				
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					DebugLog.logError("", new StringBuilder().insert(0, InterstitialConfig.unscramble("")).append(what).append(LabelCatalog.decode("")).append(extra).toString());
					return false;
				}
			});
		}
		
		videoView.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				DebugLog.logLong("", AdRequest2.decode(""));
				
				clickFired = true;
				onAdFinished(false);
			}
		});
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		if (config.isKeepAspectRatio()) {
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		} else {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		
		rootLayout.addView(videoView, layoutParams);
		
		videoView.setVideoPath(config.getFallbackUrl());
	}
}
