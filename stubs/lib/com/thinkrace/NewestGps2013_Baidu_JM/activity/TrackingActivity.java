package com.thinkrace.NewestGps2013_Baidu_JM.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the tracker vendor's tracking screen (a device's own UI and a map, not rebuilt): it
 * shows the device it was opened for.
 */
public class TrackingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(getIntent().getStringExtra("userName"));
        setContentView(textView);
    }
}
