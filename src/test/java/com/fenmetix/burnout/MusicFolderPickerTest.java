package com.fenmetix.burnout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MusicFolderPickerTest {

    @Rule
    public TemporaryFolder music = new TemporaryFolder();

    private BurnoutActivity activity;

    @Before
    public void start() throws Exception {
        activity = Host.start();
    }

    private File song(String path) throws Exception {
        File file = new File(music.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), path.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private String pick(File folder) throws Exception {
        return Host.pick(activity, Activity.RESULT_OK, new Intent().setData(Host.tree(folder)));
    }

    @Test
    public void pickIndexesEverySongOfTheTree() throws Exception {
        File a = song("a.mp3");
        File b = song("sub/b.WMA");
        song("notes.txt");
        File imported = new File(Settings.root(activity), "imported-music/old.mp3");
        imported.getParentFile().mkdirs();
        imported.createNewFile();

        String source = pick(music.getRoot());

        File index = new File(activity.getFilesDir(), "music-index.tsv");
        assertEquals("saf:" + index.getAbsolutePath(), source);
        assertEquals(List.of(
                "a.mp3\t" + Host.document(music.getRoot(), a),
                "sub/b.WMA\t" + Host.document(music.getRoot(), b)),
                Files.readAllLines(index.toPath()));
        assertEquals(Host.tree(music.getRoot()),
                activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        assertFalse(imported.getParentFile().exists());
    }

    @Test
    public void pickWithoutMusicReportsNothingAndKeepsTheIndex() throws Exception {
        File index = new File(activity.getFilesDir(), "music-index.tsv");
        Files.write(index.toPath(), List.of("earlier"));
        song("notes.txt");

        assertEquals("", Host.pick(activity, Activity.RESULT_CANCELED, null));
        assertEquals("", pick(music.getRoot()));
        assertTrue(ShadowToast.showedToast("No MP3 or WMA files found in the selected folder"));
        assertEquals("", pick(new File(music.getRoot(), "missing")));
        assertTrue(ShadowToast.showedToast("Could not read the selected folder"));
        assertEquals(List.of("earlier"), Files.readAllLines(index.toPath()));
    }

    @Test
    public void openFileGivesADescriptorOfTheSong() throws Exception {
        File a = song("a.mp3");

        int fd = MusicFolderPicker.openFile(activity, Host.document(music.getRoot(), a));

        try (InputStream in = new FileInputStream("/proc/self/fd/" + fd)) {
            assertArrayEquals(Files.readAllBytes(a.toPath()), in.readAllBytes());
        }
        assertEquals(-1, MusicFolderPicker.openFile(activity,
                Host.document(music.getRoot(), new File(music.getRoot(), "gone.mp3"))));
    }

    @Test
    public void cacheFileKeepsTheSixNewestCopies() throws Exception {
        File playback = new File(activity.getFilesDir(), "saf-playback");
        String first = Host.document(music.getRoot(), song("a.mp3"));

        String name = MusicFolderPicker.cacheFile(activity, first);

        assertArrayEquals(Files.readAllBytes(new File(music.getRoot(), "a.mp3").toPath()),
                Files.readAllBytes(new File(playback, name).toPath()));
        assertEquals(name, MusicFolderPicker.cacheFile(activity, first));
        assertTrue(MusicFolderPicker.cacheFile(activity,
                Host.document(music.getRoot(), song("b.WMA"))).endsWith(".wma"));
        for (int i = 0; i < 5; i++) {
            MusicFolderPicker.cacheFile(activity,
                    Host.document(music.getRoot(), song("s" + i + ".mp3")));
        }
        assertEquals(6, playback.list().length);
        assertFalse(new File(playback, name).exists());
        assertNotEquals(name, MusicFolderPicker.cacheFile(activity, first));
        assertNull(MusicFolderPicker.cacheFile(activity,
                Host.document(music.getRoot(), new File(music.getRoot(), "gone.mp3"))));
    }
}
