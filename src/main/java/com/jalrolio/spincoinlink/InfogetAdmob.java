package com.jalrolio.spincoinlink;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ro.advanced.spincalculator.dailyspins.R;

/**
 * Short info screen whose button opens the coin calculator, JalroLioAdmob.
 */
public class InfogetAdmob extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // Like its siblings, back opens the home explicitly and finishes.
        startActivity(new Intent(InfogetAdmob.this, FirstActivityAdmob.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infoget_admob);
        // JalroLioAdmob's back opens a new InfogetAdmob, so this one finishes.
        findViewById(R.id.btncalc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(InfogetAdmob.this, JalroLioAdmob.class));
                finish();
            }
        });
    }
}
