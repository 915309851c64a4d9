package com.fenmetix.burnout;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start (see README): Android launches BurnoutActivity; with -Dmusic=FOLDER the
 * game asks for a pick, that folder is picked, and the first song of the index is opened and
 * cached. -Dupdates=FOLDER is what the XboxUnity stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        BurnoutActivity activity = Host.start();
        String music = System.getProperty("music");
        if (music == null) return;
        File folder = new File(music);
        String source = Host.pick(activity, Activity.RESULT_OK,
                new Intent().setData(Host.tree(folder)));
        System.out.println("game received: \"" + source + "\"");
        if (source.isEmpty()) return;
        String uri = Files.readAllLines(new File(source.substring(4)).toPath())
                .get(0).split("\t")[1];
        System.out.println("openFile: " + MusicFolderPicker.openFile(activity, uri));
        System.out.println("cacheFile: " + MusicFolderPicker.cacheFile(activity, uri));
    }
}
