package com.alsabex.footballboard;

import android.os.Environment;

import java.io.File;

/**
 * Složky, které ExportDialog uvádí: APPLICATION_NAME/Tactics a APPLICATION_NAME/Animations na
 * externím úložišti.
 */
public class Import {
    public Import(MainActivity mainActivity, AnimaceDialog animaceDialog) {
    }

    // false, když složky nejdou vytvořit
    public boolean createFolders() {
        File aplikace = new File(Environment.getExternalStorageDirectory(), MainActivity.APPLICATION_NAME);
        File taktiky = new File(aplikace, "Tactics");
        File animace = new File(aplikace, "Animations");
        return (taktiky.isDirectory() || taktiky.mkdirs()) && (animace.isDirectory() || animace.mkdirs());
    }
}
