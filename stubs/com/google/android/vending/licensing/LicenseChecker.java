/*
 * Stand-in for the Google Play licensing library com.google.android.vending.licensing (not served
 * by any registry): runs a licence check through a policy. No licensing service can be reached
 * from this build and no key is shipped, so every check is answered "not licensed".
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
    private final Policy policy;

    /**
     * The key is not read: the stand-in verifies no signed answer.
     */
    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
        this.policy = policy;
    }

    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        policy.processServerResponse(Policy.NOT_LICENSED, null);
        if (policy.allowAccess()) {
            callback.allow(Policy.LICENSED);
        } else {
            callback.dontAllow(Policy.NOT_LICENSED);
        }
    }

    /**
     * Releases the checker; the stand-in holds no connection.
     */
    public synchronized void onDestroy() {
    }
}
