/*
 * Reads the saved link once in onCreate, after the layout is set, and loads it into a WebView with
 * JavaScript turned on; back navigation just closes the screen as usual.
 */
package com.jalrolio.spincoinlink;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import ro.advanced.spincalculator.dailyspins.R;

/**
 * Screen that shows the page at the stored "privacy" URL in a WebView.
 */
public class DataGuide extends AppCompatActivity
{
    //ShaderPrederances
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public WebView webView;
    public ProgressDialog loadingDialog;
    public String dataGuideUrl;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        /////////////////////////////
        //GetShardPrederance
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        // When the "privacy" key is missing, the empty default is passed to loadUrl unchanged.
        dataGuideUrl = prefs.getString("privacy","");
        setContentView(R.layout.activity_datashow_url);
        // The WebView carries the id textview in activity_datashow_url, and findViewById can find
        // it only after setContentView has run on the line above.
        webView = (WebView) findViewById(R.id.textview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(dataGuideUrl);
    }
}
