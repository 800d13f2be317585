/*
 * Lists named, visible animations for the current orientation through SeznamDialog. Tapping one
 * loads its frames, and Export opens ExportDialog in animation mode.
 */
package com.alsabex.footballboard;

// Uložené animace aktuální orientace; ťuknutí vloží jejich snímky do pásu
public class AnimaceDialog extends SeznamDialog {

    public AnimaceDialog(MainActivity mainActivity, Animace anim) {
        super(mainActivity, anim, R.layout.dialog_animace, "SELECT _id, nazev FROM Animace WHERE orientace = ? AND hidden = 0 ORDER BY nazev ASC");
    }

    @Override
    protected void vyber(int id) {
        anim.nactiAnimaci(id);
    }

    @Override
    protected void export() {
        new ExportDialog(mainActivity, true, this).show();
    }
}
