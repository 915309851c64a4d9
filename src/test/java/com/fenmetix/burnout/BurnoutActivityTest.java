package com.fenmetix.burnout;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BurnoutActivityTest {

    @Test
    public void startChecksForUpdatesAndClearsThePlaybackCache() throws Exception {
        File earlier = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "saf-playback/song-0.mp3");
        earlier.getParentFile().mkdirs();
        assertTrue(earlier.createNewFile());

        Host.start();

        assertTrue(ShadowLog.getLogsForTag("io.avm.r7").get(0).msg.startsWith("update check"));
        assertFalse(earlier.exists());
    }
}
