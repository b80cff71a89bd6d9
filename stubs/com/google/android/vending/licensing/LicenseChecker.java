// Stand-in for the licensing library's LicenseChecker (not served by any registry). It plays a
// licence server that holds no licence for this app: every check is refused with NOT_LICENSED,
// whatever the key, the settings or the date.
package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Checks the app's licence and tells the callback the server's answer.
 */
public class LicenseChecker {

    public LicenseChecker(Context context, String encodedPublicKey) {
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow(Policy.NOT_LICENSED);
    }
}
