/*
 * Application subclass that stores itself in a static instance and creates the shared
 * AppOpenManager with the app-open ad unit id from resources. SplashActivity reads appOpenManager
 * from here. Application.onCreate runs before any activity is created, so the manager exists by
 * then.
 */
package com.evralor.app;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.evralor.app.util.AppOpenManager;
import com.slideshow.photomovie.videomaker.R;

public class MyApplication extends MultiDexApplication {
    public static boolean initialized = false;
    public static MyApplication instance;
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
        appOpenManager = new AppOpenManager(this, getResources().getString(R.string.app_open_ad_id));

        MultiDex.install(getApplicationContext());
    }

}
