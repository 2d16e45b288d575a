/*
 * Startup screen that only shows the activity_first layout; it keeps no state and sets no
 * listeners.
 */
package com.jalrolio.spincoinlink;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ro.advanced.spincalculator.dailyspins.R;

public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
    }
}
