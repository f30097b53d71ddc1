/*
 * Stand-in for the Google Play licensing library com.google.android.vending.licensing (not served
 * by any registry): receives the result of a licence check.
 */
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
    /** The app may be used; reason is the Policy answer. */
    void allow(int reason);

    /** The app may not be used; reason is the Policy answer (Policy.RETRY: try again). */
    void dontAllow(int reason);

    /** The check was set up or called wrongly. */
    void applicationError(int errorCode);
}
