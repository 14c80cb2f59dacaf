/*
 * Stand-in for Google Mobile Ads' AdActivity (play-services-ads is not served here): the activity
 * full-screen ads show in. No ad fills, so nothing starts it.
 */
package com.google.android.gms.ads;

import android.app.Activity;

public final class AdActivity extends Activity {
}
