package com.syvinor.shake.example;

import android.app.Application;

import com.syvinor.shake.Shake;

/** Example host: starts the library the way an app does. */
public class ExampleApp extends Application {
    public static final String API_KEY = "example-api-key";

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs once per process, before any activity.
        Shake.start(this, API_KEY);
    }
}
