/*
 * Robolectric tests of the settings dialog opened through btnEdit. Each test drives the dialog's
 * controls with the Deska helpers, then checks two things: the row stored in the database, read
 * through hodnota, and the state that row changes on the board. Dialogs opened from inside the
 * settings dialog are fetched with a further dialog() call. The settings dialog stays referenced,
 * so later checks can still read its views.
 */
package com.alsabex.footballboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends Deska {

    /**
     * Opens the settings dialog via btnEdit and returns it, so each test that needs it starts from
     * the same point.
     */
    private Dialog nastaveni() {
        klik(R.id.btnEdit);
        return dialog();
    }

    /**
     * Reads a view's background colour; the cast throws ClassCastException if that background is
     * not a plain ColorDrawable.
     */
    private int pozadi(TextView v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void sizeSeekBarAndResetChangePlayerSize() {
        Dialog d = nastaveni();
        SeekBar sb = d.findViewById(R.id.sbPlayerSize);
        // Progress starts at 12 and the stored size is progress plus 12: progress 20 stores 32,
        // and reset's 24 maps back to progress 12.
        assertEquals(12, sb.getProgress());
        sb.setProgress(20);
        // Setting progress alone is not what the test checks; it calls the listener's
        // onStopTrackingTouch so the stored value is read after a finished drag.
        shadowOf(sb).getOnSeekBarChangeListener().onStopTrackingTouch(sb);
        assertEquals("32", hodnota("SELECT velikost FROM VelikostHracu"));
        // Player size is expected at half the stored value times density, so 32 gives 16 *
        // density. The ball bitmap is rebuilt too, 32 plus five times the whole-number density
        // wide.
        assertEquals(16 * a.density, Hriste.playerSize, 0);
        assertEquals(32 + (int) a.density * 5, Hriste.bmMicek.getWidth());

        klik(d, R.id.btnDESizeReset);
        assertEquals("24", hodnota("SELECT velikost FROM VelikostHracu"));
        assertEquals(12 * a.density, Hriste.playerSize, 0);
        assertEquals(12, sb.getProgress());
    }

    @Test
    public void fullSizeCheckBoxStretchesThePitch() {
        Dialog d = nastaveni();
        // The box toggles: the first click stretches the pitch image with FIT_XY, and the second
        // returns it to FIT_CENTER.
        klik(d, R.id.chckboxDEFullsize);
        assertEquals(ImageView.ScaleType.FIT_XY, a.imgViewPovrch.getScaleType());
        assertTrue(a.fullSize);
        klik(d, R.id.chckboxDEFullsize);
        assertEquals(ImageView.ScaleType.FIT_CENTER, a.imgViewPovrch.getScaleType());
    }

    @Test
    public void pitchToggleShowsItsImageAndUnchecksOthers() {
        Dialog d = nastaveni();
        // Picking a second pitch toggle must uncheck the first, and the pitch image must then show
        // that pitch's colour at pixel (100, 150).
        klik(d, R.id.detbtnFotbalTrestnaky2);
        klik(d, R.id.detbtnFotbalPenalta);
        assertFalse(((CompoundButton) d.findViewById(R.id.detbtnFotbalTrestnaky2)).isChecked());
        assertTrue(((CompoundButton) d.findViewById(R.id.detbtnFotbalPenalta)).isChecked());
        assertEquals(0xff00695c, ((BitmapDrawable) a.imgViewPovrch.getDrawable()).getBitmap().getPixel(100, 150));
    }

    @Test
    public void orientationIsStoredAndRequested() {
        klik(nastaveni(), R.id.btnDEOrientation);
        // The orientation choice opens its own dialog, fetched with a second dialog() call, and
        // portrait is preselected there.
        Dialog o = dialog();
        assertTrue(((CompoundButton) o.findViewById(R.id.rbPortrait)).isChecked());
        klik(o, R.id.rbLandscape);
        // Landscape is stored as 2 in OrientationNastaveni and requested from the activity
        // straight away.
        assertEquals("2", hodnota("SELECT orientace FROM OrientationNastaveni"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
    }

    @Test
    public void pickedColoursAreStoredAndUsedByTheirTool() {
        klik(R.id.tbtnCara);
        // This line is drawn before the colour change and keeps the old colour, showing that only
        // later lines take the stored pick.
        tah(10, 10, 100, 10);
        // A long click on the line tool opens the palette, and child 8 of glBarvy is expected to
        // be stored as #00a000.
        a.tbtnCara.performLongClick();
        ((GridLayout) dialog().findViewById(R.id.glBarvy)).getChildAt(8).performClick();
        assertEquals("#00a000", hodnota("SELECT pCara FROM NastaveniBarvy"));
        tah(10, 50, 100, 50);
        assertEquals(0xff444444, a.hriste.objekty.get(0).p.getColor());
        assertEquals(0xff00a000, a.hriste.objekty.get(1).p.getColor());

        // A team 2 player placed before the change is recoloured, unlike the earlier line. So are
        // the team colour swatch and the button in the still-open settings dialog.
        klik(R.id.tbtnHrac2);
        tap(50, 300);
        Dialog d = nastaveni();
        klik(d, R.id.decolorteam2);
        ((GridLayout) dialog().findViewById(R.id.glBarvy)).getChildAt(10).performClick();
        assertEquals("#0077ff", hodnota("SELECT pHrac2 FROM NastaveniBarvy"));
        assertEquals(0xff0077ff, a.hriste.hraci2.get(0).p.getColor());
        assertEquals(0xff0077ff, pozadi(a.colorTeam2));
        assertEquals(0xff0077ff, pozadi(d.findViewById(R.id.decolorteam2)));
    }

    @Test
    public void teamRosterNamesTheBoardPlayers() {
        klik(R.id.tbtnHrac1);
        tap(50, 50);
        tap(100, 50);
        Dialog e = nastaveni();
        klik(e, R.id.btnEditTeam1);
        Dialog t = dialog();
        klik(t, R.id.btnTeamNovy);
        // A blank team name is refused with a toast before any team is created.
        assertEquals("Enter team name", ShadowToast.getTextOfLatestToast());

        napis(t, R.id.etTeamNazev, "Reds");
        klik(t, R.id.btnTeamNovy);
        // radek selects the new Reds row, so the players added next belong to that team.
        radek(t, "Reds");
        napis(t, R.id.etHracJmeno, "Ann");
        napis(t, R.id.etHracCislo, "7");
        klik(t, R.id.btnHracPridej);
        napis(t, R.id.etHracJmeno, "Bea");
        napis(t, R.id.etHracCislo, "9");
        klik(t, R.id.btnHracPridej);

        assertEquals("Reds", hodnota("SELECT nazev FROM Tym1Nastaveni"));
        assertEquals("Reds", ((TextView) e.findViewById(R.id.twEditTeam1)).getText().toString());
        Hrac ann = a.hriste.hraci1.get(0), bea = a.hriste.hraci1.get(1);
        // Players already on the board take the roster's names and numbers in placement order: the
        // first becomes Ann 7, the second Bea 9.
        assertEquals("Ann 7 Bea 9", ann.jmeno + " " + ann.cisloZobrazeno + " " + bea.jmeno + " " + bea.cisloZobrazeno);
    }
}
