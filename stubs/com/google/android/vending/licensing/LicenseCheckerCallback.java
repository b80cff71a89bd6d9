// Stand-in for the licensing library's LicenseCheckerCallback (not served by any registry).
package com.google.android.vending.licensing;

/**
 * Hears the result of a licence check.
 */
public interface LicenseCheckerCallback {

    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
