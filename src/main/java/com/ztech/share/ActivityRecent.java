/*
 * Shows the received files as pages of a ViewPager2, with the pages supplied by a
 * CategoryPagerAdapter built with this activity.
 */
package com.ztech.share;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.transfer.CategoryPagerAdapter;

/**
 * The received files, a page per type folder.
 */
public class ActivityRecent extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent);
        ((ViewPager2) findViewById(R.id.recent_viewPager)).setAdapter(new CategoryPagerAdapter(this));
    }
}
