package com.alsabex.footballboard;

/**
 * Po potvrzení zastaví přehrávání, vyprázdní pás snímků i hřiště a smaže pracovní animaci se
 * snímky, pokud nebyla nikdy uložena (je stále skrytá).
 */
public class AnimResetDialog extends PotvrzeniDialog {
    private final int idAnimace;

    public AnimResetDialog(MainActivity mainActivity, Hriste hriste, int idAnimace) {
        super(mainActivity, "Reset the animation?");
        this.idAnimace = idAnimace;
    }

    @Override
    protected void potvrzeno() {
        mainActivity.tbtnAnimPlay.setChecked(false);
        mainActivity.resetAnimace();
        mainActivity.anim.resetHriste(false);

        String[] id = {Integer.toString(idAnimace)};
        mainActivity.db.execSQL("DELETE FROM Taktika WHERE animace = ? AND animace IN (SELECT _id FROM Animace WHERE hidden = 1)", id);
        mainActivity.db.execSQL("DELETE FROM Animace WHERE _id = ? AND hidden = 1", id);
    }
}
