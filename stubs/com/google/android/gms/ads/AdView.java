// Stand-in for Google Mobile Ads (play-services-ads), which is not served. An AdView is a plain
// FrameLayout that accepts a size, unit id and request, loads no ad and shows nothing of its own.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
