/*
 * Drives MainActivity's animation mode with taps, drags and button clicks, then checks the frame
 * strip, playback, saving, loading and export against board positions and database rows. triSnimky
 * builds the three-frame scene most tests start from. uloz saves under a name with the two-click
 * save button. snimky reads each stored frame's leading player text back in frame order.
 */
package com.alsabex.footballboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class AnimationTest extends Deska {

    /** Three frames: team 1's player, team 2's player, a marker and the ball move between them. */
    private void triSnimky() {
        // Frame 1 has team 1 at (50,50), team 2 at (50,300) and a marker at (250,100). Frame 2
        // moves team 1 to x 150 and the marker to y 200. Frame 3 moves team 1 to 250 and team 2 to
        // 150, and places the ball at (200,380). The second marker click releases the tool, so the
        // later drags, which start a couple of pixels inside an item, move it instead of adding
        // one.
        klik(R.id.tbtnAnimace);
        klik(R.id.tbtnHrac1);
        tap(50, 50);
        klik(R.id.tbtnHrac2);
        tap(50, 300);
        klik(R.id.tbtnCtverecek);
        tap(250, 100);
        klik(R.id.tbtnCtverecek);
        klik(R.id.btnAnimPlus);
        tah(52, 52, 150, 50);
        tah(251, 101, 250, 200);
        klik(R.id.btnAnimPlus);
        tah(152, 52, 250, 50);
        tah(52, 302, 150, 300);
        klik(R.id.tbtnMicek);
        tap(200, 380);
        klik(R.id.btnAnimPlus);
    }

    /**
     * Clicks save, fills etAnimace, then clicks save again. A blank name draws the toast checked
     * in the save test.
     */
    private void uloz(String nazev) {
        klik(R.id.btnAnimSave);
        ((EditText) a.findViewById(R.id.etAnimace)).setText(nazev);
        klik(R.id.btnAnimSave);
    }

    /**
     * substr keeps the first five characters of hraci1 and group_concat joins frames with commas.
     * A frame whose first player sits at x 50 yields "50.0;" and one at x 150 yields "150.0",
     * hence "50.0;,150.0,250.0". The name is placed into the SQL text directly.
     */
    private String snimky(String nazev) {
        return hodnota("SELECT group_concat(substr(hraci1, 1, 5)) FROM (SELECT hraci1 FROM Taktika WHERE animace = (SELECT _id FROM Animace WHERE nazev = '" + nazev + "') ORDER BY _id)");
    }

    @Test
    public void tappingAFrameShowsItsBoard() {
        triSnimky();
        // One strip button per btnAnimPlus click.
        assertEquals(3, a.arrayListAnimTbtns.size());
        a.arrayListAnimTbtns.get(1).performClick();
        assertEquals(150f, a.hriste.hraci1.get(0).x, 0);
        assertEquals(50f, a.hriste.hraci2.get(0).x, 0);
        assertEquals(200f, a.hriste.ctverecky.get(0).y, 0);
        // The shown frame's button is disabled and the others are unchecked.
        assertFalse(a.arrayListAnimTbtns.get(1).isEnabled());
        assertFalse(a.arrayListAnimTbtns.get(2).isChecked());
    }

    @Test
    public void playMovesFromKeyToKeyAndStops() {
        triSnimky();
        a.arrayListAnimTbtns.get(0).performClick();
        klik(R.id.tbtnAnimPlay);
        // Halfway through the 50 to 150 leg the player lies strictly between the two frames, and
        // animacePlay reads 1 during the move.
        idle(500);
        float x = a.hriste.hraci1.get(0).x;
        assertTrue("" + x, x > 60 && x < 140);
        assertEquals(1, a.animacePlay);

        // By now playback has passed every frame: play unchecks itself, the board holds frame 3's
        // positions and the last strip button is checked.
        idle(3000);
        assertFalse(a.tbtnAnimPlay.isChecked());
        assertEquals(250f, a.hriste.hraci1.get(0).x, 0);
        assertEquals(150f, a.hriste.hraci2.get(0).x, 0);
        assertEquals(380f, a.hriste.micekY, 0);
        assertTrue(a.arrayListAnimTbtns.get(2).isChecked());
    }

    @Test
    public void playFromTheLastFrameStartsAtTheFirst() {
        triSnimky();
        // triSnimky leaves the last frame current, so play jumps straight to frame 1 and marks its
        // button as the shown one.
        klik(R.id.tbtnAnimPlay);
        assertEquals(50f, a.hriste.hraci1.get(0).x, 0);
        assertTrue(a.arrayListAnimTbtns.get(0).isChecked());
        assertFalse(a.arrayListAnimTbtns.get(0).isEnabled());
        assertFalse(a.arrayListAnimTbtns.get(2).isChecked());
        assertTrue(a.arrayListAnimTbtns.get(2).isEnabled());
    }

    @Test
    public void uncheckingPlayStopsTheMove() {
        triSnimky();
        a.arrayListAnimTbtns.get(0).performClick();
        klik(R.id.tbtnAnimPlay);
        idle(200);
        // The second click unchecks play; the position read right after must not change over the
        // next 2 s, and animacePlay returns to 0.
        klik(R.id.tbtnAnimPlay);
        float x = a.hriste.hraci1.get(0).x;
        idle(2000);
        assertEquals(x, a.hriste.hraci1.get(0).x, 0);
        assertEquals(0, a.animacePlay);
    }

    @Test
    public void playNeedsTwoFrames() {
        klik(R.id.tbtnAnimace);
        // With no frames play shows one toast; with a single frame it shows another and stays
        // unchecked.
        klik(R.id.tbtnAnimPlay);
        assertEquals("No frames in animation", ShadowToast.getTextOfLatestToast());
        klik(R.id.btnAnimPlus);
        klik(R.id.tbtnAnimPlay);
        assertEquals("Add more frames into animation", ShadowToast.getTextOfLatestToast());
        assertFalse(a.tbtnAnimPlay.isChecked());
    }

    @Test
    public void saveKeepsFramesInOrderAndEarlierAnimationKeepsItsOwn() {
        klik(R.id.tbtnAnimace);
        klik(R.id.btnAnimSave);
        assertEquals("No frames in animation", ShadowToast.getTextOfLatestToast());
        triSnimky();
        // A name of one space counts as blank and is refused; the next save supplies a real name.
        uloz(" ");
        assertEquals("Enter animation name", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.etAnimace)).setText("Attack");
        klik(R.id.btnAnimSave);
        assertEquals("0", hodnota("SELECT hidden FROM Animace WHERE nazev = 'Attack'"));
        assertEquals("50.0;,150.0,250.0", snimky("Attack"));

        // The extra frame repeats the current board, so x 250 appears twice. Saving as a new name
        // stores separate rows, and the first animation keeps its three frames.
        klik(R.id.btnAnimPlus);
        uloz("Attack 2");
        assertEquals("50.0;,150.0,250.0", snimky("Attack"));
        assertEquals("50.0;,150.0,250.0,250.0", snimky("Attack 2"));
        klik(R.id.btnAnimLoad);
        assertEquals(2, ((android.widget.LinearLayout) dialog().findViewById(R.id.llSeznam)).getChildCount());
    }

    @Test
    public void animaceDialogPutsFramesInTheStrip() {
        triSnimky();
        uloz("Attack");
        // Resetting first empties the strip, so the three buttons counted after loading come from
        // the saved animation alone.
        klik(R.id.btnAnimReset);
        klik(dialog(), R.id.btnPotvrzeniAno);

        klik(R.id.btnAnimLoad);
        radek(dialog(), "Attack");
        assertEquals(3, a.arrayListAnimTbtns.size());
        assertEquals(3, a.llAnimace.getChildCount());
        assertEquals(50f, a.hriste.hraci1.get(0).x, 0);
        assertEquals(hodnota("SELECT _id FROM Animace WHERE nazev = 'Attack'"), "" + a.idLastAnim);
    }

    @Test
    public void animResetEmptiesStripAndBoardAndDropsUnsavedFrames() {
        triSnimky();
        klik(R.id.btnAnimReset);
        klik(dialog(), R.id.btnPotvrzeniAno);
        // The three sizes are summed so that one assertion shows all are zero. No Taktika or
        // Animace rows remain, so frames added but never saved do not linger.
        assertEquals(0, a.arrayListAnimTbtns.size() + a.llAnimace.getChildCount() + a.hriste.hraci1.size());
        assertEquals("0", hodnota("SELECT count(*) FROM Taktika"));
        assertEquals("0", hodnota("SELECT count(*) FROM Animace"));
    }

    @Test
    public void exportWritesTbaWithEveryFrame() throws Exception {
        triSnimky();
        uloz("Attack");
        klik(R.id.btnAnimLoad);
        klik(dialog(), R.id.btnSeznamExport);
        radek(dialog(), "Attack");
        klik(dialog(), R.id.btnExportAnimationTba);

        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Attack.tba");
        String obsah = new String(Files.readAllBytes(f.toPath()));
        assertTrue(obsah, obsah.startsWith("1/:T:/O/:/1/:/:/M/:/"));
        assertEquals(4, obsah.split("/:T:/").length);
    }
}
