// Stand-in for Google Mobile Ads (play-services-ads), which is not served. An AdView is a plain
// FrameLayout that keeps the size, unit id and request it is given, loads no ad and shows nothing
// of its own.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdRequest lastRequest;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        this.lastRequest = adRequest;
    }
}
