// Stand-in for Fabric (io.fabric.sdk.android), which is not served. with() accepts the kits it is
// given; nothing is kept, started, sent or logged.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
