// Stand-in for Google Mobile Ads (play-services-ads), which is not served. initialize only
// accepts the application id; no ad network is contacted and nothing is shown or logged.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
