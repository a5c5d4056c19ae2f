package com.jalleno.example;

import android.app.Application;

import com.jalleno.sdk.JallenoSdk;
import com.jalleno.sdk.config.SdkConfig;

/**
 * An app that starts the SDK as an app developer would, from Application.onCreate.
 */
public class ExampleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The app key and server address can be overridden with system properties; the defaults
        // point at a server on this machine.
        JallenoSdk.init(this, new SdkConfig("example-app",
                System.getProperty("jalleno.appKey", "example-key"),
                System.getProperty("jalleno.server", "http://127.0.0.1:8080")));
    }
}
