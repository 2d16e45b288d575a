package com.jalrolio.spincoinlink;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ro.advanced.spincalculator.dailyspins.R;

/**
 * Home screen (activity_first, set by MainActivity). Its buttons open the date grid, the info
 * screen and the privacy page.
 */
public class FirstActivityAdmob extends MainActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The grid and the info screen open a new home on back, so this one finishes. DataGuide
        // returns by popping the back stack, so the home stays under it.
        findViewById(R.id.btnspins).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FirstActivityAdmob.this, SpinDateListAdmob.class));
                finish();
            }
        });
        findViewById(R.id.btninfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FirstActivityAdmob.this, InfogetAdmob.class));
                finish();
            }
        });
        findViewById(R.id.btnprivacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FirstActivityAdmob.this, DataGuide.class));
            }
        });
    }
}
