/*
 * Hands SeznamDialog a query for saved tactics of one orientation that belong to no animation.
 * Choosing a row has anim reset the board, draw that tactic by its id and refresh; export opens an
 * ExportDialog.
 */
package com.alsabex.footballboard;

// Uložené taktiky aktuální orientace; ťuknutí taktiku nakreslí na hřiště
public class TacticDialog extends SeznamDialog {

    public TacticDialog(MainActivity mainActivity, Animace anim) {
        super(mainActivity, anim, R.layout.dialog_tactic, "SELECT _id, nazev FROM Taktika WHERE orientace = ? AND animace = 0 ORDER BY nazev ASC");
    }

    @Override
    protected void vyber(int id) {
        anim.resetHriste(false);
        anim.maluj(id, false);
        anim.refresh();
    }

    @Override
    protected void export() {
        new ExportDialog(mainActivity, false).show();
    }
}
