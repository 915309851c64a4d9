// Stand-in for the game's native side, which is not in this repository: a Robolectric shadow
// that receives MusicFolderPicker.nativeResult, logs each source and keeps it.
package stubs;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.fenmetix.burnout.MusicFolderPicker", isInAndroidSdk = false)
public class GameNative {

    /** Every source the game received, oldest first. */
    public static final List<String> SOURCES = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void nativeResult(String source) {
        Log.i("Game", "music source: \"" + source + "\"");
        SOURCES.add(source);
    }
}
