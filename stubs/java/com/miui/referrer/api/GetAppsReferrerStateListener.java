package com.miui.referrer.api;

/**
 * Stand-in for the listener interface of Xiaomi's GetApps install-referrer library, which is not
 * served. AppsFlyer's classes implement it, so the JVM's verifier needs the type to load them;
 * the library's client class stays absent, and AppsFlyer then skips the Xiaomi referrer as it does
 * on a device without it.
 */
public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
