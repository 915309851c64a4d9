/*
 * Calls s.g with the activity and catches any RuntimeException it throws, so that exception never
 * reaches the caller of show.
 */
package org.lorvolin.port135097;

import android.app.Activity;
import android.util.Log;

import io.avm.r7.s;

public final class Entry {
    public static void show(Activity activity) {
        try {
            s.g(activity);
        } catch (RuntimeException unavailable) {
            // A failing update check is only logged.
            Log.w("AV-PORT-135097",
                    "Update check unavailable", unavailable);
        }
    }
}
