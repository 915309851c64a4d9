package com.fenmetix.burnout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TitleUpdatesTest {

    @Rule
    public TemporaryFolder game = new TemporaryFolder();

    @Before
    public void emptyTheServer() {
        clear(Host.UPDATES);
        Host.UPDATES.mkdirs();
    }

    private static void clear(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) clear(child);
        file.delete();
    }

    private static void serve(String id, String name) throws Exception {
        File file = new File(Host.UPDATES, id + "/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), (id + " update").getBytes(StandardCharsets.UTF_8));
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(game.getRoot(), name).toPath()),
                StandardCharsets.UTF_8);
    }

    @Test
    public void startInstallsBothUpdates() throws Exception {
        serve("23567", "TU_A.bin");
        serve("20954", "TU_B.bin");

        File root = Settings.root(Host.start());

        assertEquals("23567 update", Files.readString(new File(root, "TU_A.bin").toPath()));
        assertEquals("20954 update", Files.readString(new File(root, "TU_B.bin").toPath()));
        assertEquals(List.of("23567\tTU_A.bin", "20954\tTU_B.bin"),
                Files.readAllLines(new File(root, ".fenmetix-title-updates").toPath()));
    }

    @Test
    public void servedNamesAreKeptInsideTheGameFolder() throws Exception {
        serve("23567", "dir\\x.bin");
        serve("20954", "\"");

        assertNull(TitleUpdates.installMissing(game.getRoot(), null));

        assertEquals("23567 update", read("dir_x.bin"));
        assertEquals("20954 update", read("tu_20954.bin"));
    }

    @Test
    public void onlyMissingOrEmptyUpdatesAreFetchedAgain() throws Exception {
        serve("23567", "a.bin");
        serve("20954", "b.bin");
        assertNull(TitleUpdates.installMissing(game.getRoot(), null));
        clear(Host.UPDATES);
        assertNull(TitleUpdates.installMissing(game.getRoot(), null));

        new File(game.getRoot(), "a.bin").delete();
        Files.write(new File(game.getRoot(), "b.bin").toPath(), new byte[0]);
        serve("23567", "a.bin");
        serve("20954", "b.bin");
        assertNull(TitleUpdates.installMissing(game.getRoot(), null));

        assertEquals("23567 update", read("a.bin"));
        assertEquals("20954 update", read("b.bin"));
    }

    @Test
    public void aFailedUpdateIsReportedAndTheNextStillInstalls() throws Exception {
        serve("20954", "b.bin");
        List<Integer> progress = new ArrayList<>();

        assertEquals("23567: HTTP 404",
                TitleUpdates.installMissing(game.getRoot(), progress::add));

        assertEquals(List.of(1, 2), progress);
        assertEquals("20954 update", read("b.bin"));
        Host.start();
        assertTrue(ShadowToast.showedToast(
                "Title updates could not be installed: 23567: HTTP 404"));
    }
}
