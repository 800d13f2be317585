/*
 * Yes/No dialog whose Yes finishes MainActivity through the shared PotvrzeniDialog buttons.
 */
package com.alsabex.footballboard;

// Po potvrzení ukončí aplikaci
public class ExitDialog extends PotvrzeniDialog {

    public ExitDialog(MainActivity mainActivity) {
        super(mainActivity, "Exit the application?");
    }

    @Override
    protected void potvrzeno() {
        mainActivity.finish();
    }
}
