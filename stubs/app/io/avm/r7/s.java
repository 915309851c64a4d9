// Stand-in for the outside update-check library io.avm.r7, which is not available here.
// It finds no update, logs that, and returns.
package io.avm.r7;

import android.app.Activity;
import android.util.Log;

public final class s {

    private s() {}

    public static void g(Activity activity) {
        Log.i("io.avm.r7", "update check: no update for " + activity.getPackageName());
    }
}
