package com.fenmetix.burnout;

import android.content.Context;

import java.io.File;

final class Settings {

    private Settings() {}

    /** The folder that holds the game's files. */
    static File root(Context context) {
        return context.getExternalFilesDir(null);
    }
}
