package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdError (see MobileAds): a code and a message, as text.
 */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Code: " + code + ", Message: " + message;
    }
}
