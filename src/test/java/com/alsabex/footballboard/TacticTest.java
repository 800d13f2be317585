/*
 * Robolectric tests of saving, reloading and exporting tactics. postav builds a board with one of
 * each drawable kind, and uloz names and saves it. The tests then read the Taktika table through
 * hodnota, redraw a saved row through the tactic dialog, or read the exported file from Downloads.
 * Saving must follow building the board, and reloading is checked after a reset, so only the
 * redrawn objects are on the board.
 */
package com.alsabex.footballboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class TacticTest extends Deska {

    /** Two players of team 1, one of team 2, a marker, a line, an arrow, a text and a pen stroke. */
    private void postav() {
        klik(R.id.tbtnHrac1);
        tap(50, 50);
        tap(100, 50);
        klik(R.id.tbtnHrac2);
        tap(50, 300);
        klik(R.id.tbtnCtverecek);
        tap(250, 100);
        klik(R.id.tbtnCara);
        tah(10, 150, 100, 150);
        klik(R.id.tbtnSipkaPlna);
        tah(10, 200, 100, 250);
        klik(R.id.tbtnText);
        tap(200, 350);
        napis(dialog(), R.id.etText, "Press");
        klik(dialog(), R.id.btnTextOk);
        klik(R.id.tbtnTuzka);
        tah(150, 380, 250, 400);
        klik(R.id.tbtnTuzka);
    }

    private void uloz(String nazev) {
        klik(R.id.tbtnVice);
        // etTactic is filled between two clicks of btnSaveTac, and the tests check the result of
        // the second click.
        klik(R.id.btnSaveTac);
        ((android.widget.EditText) a.findViewById(R.id.etTactic)).setText(nazev);
        klik(R.id.btnSaveTac);
    }

    @Test
    public void saveStoresTheBoardAndRefusesBlankName() {
        postav();
        // A name of spaces only counts as blank: a toast appears and Taktika stays empty.
        uloz("  ");
        assertEquals("Enter tactic name", ShadowToast.getTextOfLatestToast());
        assertEquals("0", hodnota("SELECT count(*) FROM Taktika"));

        ((android.widget.EditText) a.findViewById(R.id.etTactic)).setText("Corner");
        klik(R.id.btnSaveTac);
        // Columns are joined with |. Players are x;y;;number separated by !, numbered 1 and 2 in
        // placement order. The line holds both ends and pCara's colour, and the text holds its
        // position, words and pText's colour.
        assertEquals("Corner|1|0|50.0;50.0;;1!100.0;50.0;;2!|10.0;150.0;100.0;150.0;" + a.pCara.getColor() + "!|200.0;350.0;Press;" + a.pText.getColor() + "!",
                hodnota("SELECT nazev || '|' || orientace || '|' || animace || '|' || hraci1 || '|' || cary || '|' || text FROM Taktika"));
        // The pen stroke is stored as the strT string itself.
        assertEquals(a.strT, hodnota("SELECT tuzky FROM Taktika"));
    }

    @Test
    public void tacticDialogRedrawsASavedTactic() {
        postav();
        uloz("Corner");
        a.anim.ulozTaktiku(5, "frame");
        // Land has orientace 2, unlike the portrait board, so the dialog is expected to list
        // Corner alone.
        a.db.execSQL("INSERT INTO Taktika (nazev, orientace, animace, micek, hraci1, hraci2, cary, sipky, sipkyPrerusovane, ctverecky, tuzky, text, area) VALUES ('Land', 2, 0, '1;1', '', '', '', '', '', '', '', '', '')");
        // strT is copied before the reset, so the reload can be shown to restore it exactly.
        String strT = a.strT;
        klik(R.id.btnReset);
        // The reset must be confirmed in its own dialog before the board is cleared.
        klik(dialog(), R.id.btnPotvrzeniAno);

        klik(R.id.btnTacDialogue);
        Dialog d = dialog();
        LinearLayout seznam = d.findViewById(R.id.llSeznam);
        assertEquals(1, seznam.getChildCount());
        radek(d, "Corner");

        Hriste h = a.hriste;
        assertEquals(2, h.hraci1.size());
        // Reload keeps the saved numbers and positions: the second team 1 player is number 2 at x
        // 100.
        assertEquals(2, h.hraci1.get(1).cislo);
        assertEquals(100f, h.hraci1.get(1).x, 0);
        assertEquals(1, h.hraci2.size());
        assertEquals(1, h.ctverecky.get(0).cislo);
        assertEquals(a.pCtverecek.getColor(), h.ctverecky.get(0).p.getColor());
        assertTrue(h.objekty.get(0).cara && h.objekty.get(1).sipka);
        assertEquals(250f, h.objekty.get(1).y2, 0);
        assertEquals("Press", h.texty.get(0).text);
        assertEquals(strT, a.strT);

        // the redrawn pen stroke is deleted together with its part of strT
        klik(R.id.tbtnDelete);
        // (250, 400) is the end point of the pen stroke drawn in postav.
        tap(250, 400);
        assertEquals(0, h.tuzky.size());
        assertEquals("", a.strT);
    }

    @Test
    public void exportWritesTbtFileInFractions() throws Exception {
        klik(R.id.tbtnHrac1);
        tap(160, 50);
        uloz("Kick");
        klik(R.id.btnTacDialogue);
        klik(dialog(), R.id.btnSeznamExport);
        radek(dialog(), "Kick");

        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Kick.tbt");
        String obsah = new String(Files.readAllBytes(f.toPath()));
        // Positions are exported as fractions of the pitch's size, so x is 160 divided by the
        // width.
        float x = 160f / a.hriste.getWidth(), y = 50f / a.hriste.getHeight();
        // The file should start with orientation 1, the ball at the centre 0.5;0.5 and the one
        // team 1 player as fractions. The assertion message prints the whole content on failure.
        assertTrue(obsah, obsah.startsWith("O/:/1/:/:/M/:/0.5;0.5/:/:/H1/:/" + x + ";" + y + ";!/:/:/"));
        // Export is also expected to create the FootballBoard/Tactics folder on external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "FootballBoard/Tactics").isDirectory());
    }
}
