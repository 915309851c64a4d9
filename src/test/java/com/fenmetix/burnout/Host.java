package com.fenmetix.burnout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubs.DocumentTree;
import stubs.GameNative;
import stubs.XboxUnity;

/** Robolectric as Android, with the stand-ins of stubs/: starts the app and picks for the user. */
final class Host {

    /** The XboxUnity stand-in's folder (one subfolder per id): -Dupdates, else a new one. */
    static final File UPDATES;

    static {
        try {
            String given = System.getProperty("updates");
            UPDATES = given != null ? new File(given)
                    : Files.createTempDirectory("xboxunity").toFile();
            XboxUnity.serve(UPDATES);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Host() {}

    /** Launches BurnoutActivity and waits for its title updates. */
    static BurnoutActivity start() throws InterruptedException {
        Robolectric.setupContentProvider(DocumentTree.class, DocumentTree.AUTHORITY);
        BurnoutActivity activity = Robolectric.buildActivity(BurnoutActivity.class).setup().get();
        await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("Fenmetix title updates")));
        return activity;
    }

    /** The game's pick, answered by the system picker with result and data; gives the source. */
    static String pick(BurnoutActivity activity, int result, Intent data)
            throws InterruptedException {
        int received = GameNative.SOURCES.size();
        MusicFolderPicker.pick(activity);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, started.intent.getAction());
        assertEquals(MusicFolderPicker.REQUEST, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, result, data);
        await(() -> GameNative.SOURCES.size() > received);
        return GameNative.SOURCES.get(received);
    }

    static Uri tree(File folder) {
        return DocumentsContract.buildTreeDocumentUri(DocumentTree.AUTHORITY,
                folder.getAbsolutePath());
    }

    static String document(File folder, File file) {
        return DocumentsContract.buildDocumentUriUsingTree(tree(folder),
                file.getAbsolutePath()).toString();
    }

    /** Waits until done, then runs what the workers posted to the main thread. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
