package com.evralor.app;

import android.content.Context;

import b.r.a_2;
import b.r.b_2;

import com.evralor.app.util.AppOpenManager;
import com.slideshow.photomovie.videomaker.R;

public class MyApplication extends b_2 {
    public static boolean initialized = false;
    public static MyApplication instance;
    /**
     * Default screen size. Nothing shown here measures the real display.
     */
    public static int screenWidth = 720;
    public static int screenHeight = 1280;
    public static AppOpenManager appOpenManager;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        // Set in onCreate, which runs before any activity starts, so SplashActivity.loadAds can
        // read appOpenManager without a null check.
        appOpenManager = new AppOpenManager(this, getResources().getString(R.string.app_open_ad_id));

        a_2.e(getApplicationContext());
    }

}
