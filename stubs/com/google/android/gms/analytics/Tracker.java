// A plain stand-in for Google Analytics' tracker, which is not served here: it sends nothing.
package com.google.android.gms.analytics;

public class Tracker {
}
