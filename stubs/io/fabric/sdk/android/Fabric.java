// Stand-in for Fabric (service shut down): with() starts nothing and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
