/*
 * Yes/No dialog whose Yes calls Animace.resetHriste(false), which empties every board list and
 * redraws the board.
 */
package com.alsabex.footballboard;

// Po potvrzení vyprázdní hřiště
public class ResetDialog extends PotvrzeniDialog {

    public ResetDialog(MainActivity mainActivity, Hriste hriste) {
        super(mainActivity, "Clear the board?");
    }

    @Override
    protected void potvrzeno() {
        mainActivity.anim.resetHriste(false);
    }
}
