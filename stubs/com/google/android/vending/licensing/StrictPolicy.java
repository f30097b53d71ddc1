/*
 * Stand-in for the Google Play licensing library com.google.android.vending.licensing (not served
 * by any registry): allows use only while the last answer was "licensed".
 */
package com.google.android.vending.licensing;

public class StrictPolicy implements Policy {
    private int lastResponse = RETRY;

    @Override
    public void processServerResponse(int response, ResponseData rawData) {
        lastResponse = response;
    }

    @Override
    public boolean allowAccess() {
        return lastResponse == LICENSED;
    }
}
