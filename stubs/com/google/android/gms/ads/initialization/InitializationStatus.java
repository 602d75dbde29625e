// Stand-in for the unserved Google Mobile Ads library, written for this app:
// the status handed to the completion listener (the app reads nothing from it).
package com.google.android.gms.ads.initialization;

/**
 * An empty class here; in the Google SDK InitializationStatus is an interface reporting each
 * adapter's status.
 */
public class InitializationStatus {
}
