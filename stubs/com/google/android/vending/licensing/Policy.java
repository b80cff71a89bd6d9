// Stand-in for the licensing library's Policy (not served by any registry): only the response
// codes the app reads.
package com.google.android.vending.licensing;

/**
 * The licence server's answers.
 */
public interface Policy {
    int LICENSED = 0x0100;
    int NOT_LICENSED = 0x0231;
    int RETRY = 0x0123;
}
