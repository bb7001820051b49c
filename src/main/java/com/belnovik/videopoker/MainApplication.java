/*
 * Publishes the running application in a static field at creation; SoundManager uses it as its
 * Context.
 */
package com.belnovik.videopoker;

import android.app.Application;

public class MainApplication extends Application {
    public static MainApplication Instance;

    @Override
    public void onCreate() {
        super.onCreate();
        Instance = this;
    }
}
