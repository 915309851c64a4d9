package com.fenmetix.burnout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import org.lorvolin.port135097.Entry;

public final class BurnoutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Entry.show(this);
        MusicFolderPicker.resetPlaybackCache(this);
        new Thread(() -> {
            String error = TitleUpdates.installMissing(Settings.root(this),
                    done -> Log.i("Fenmetix", "title updates done: " + done));
            if (error != null) {
                runOnUiThread(() -> Toast.makeText(this,
                        getString(R.string.title_updates_failed, error),
                        Toast.LENGTH_LONG).show());
            }
        }, "Fenmetix title updates").start();
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        if (!MusicFolderPicker.onActivityResult(this, request, result, data)) {
            super.onActivityResult(request, result, data);
        }
    }
}
