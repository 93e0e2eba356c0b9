package com.evvalio.jiagallery;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric picks this application class by its "Test" prefix: Fresco's native loader is put in test mode
 * before the app initialises Fresco.
 */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
