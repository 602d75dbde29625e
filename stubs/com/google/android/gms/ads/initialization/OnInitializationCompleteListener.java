// Stand-in for the unserved Google Mobile Ads library, written for this app:
// callback told when ad initialization is complete.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
