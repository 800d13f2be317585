/*
 * Exercises the board outside animation mode: start-up defaults and the upgrade of an older
 * schema, then placing, numbering, dragging and deleting items with each tool. It also covers the
 * pen's recorded stroke, the text dialog, the reset dialog and exit confirmation. Each test starts
 * from a fresh MainActivity set up by Deska and checks the hriste lists, Paint colours, drawn
 * pixels or values read with hodnota.
 */
package com.alsabex.footballboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

public class BoardTest extends Deska {

    @Test
    public void firstStartCreatesSettingsWithDefaults() {
        assertEquals("24", hodnota("SELECT velikost FROM VelikostHracu"));
        assertEquals("#00007e", hodnota("SELECT pHrac1 FROM NastaveniBarvy"));
        assertEquals("#FF0000", hodnota("SELECT pArea FROM NastaveniBarvy"));
        assertEquals("Team 2", hodnota("SELECT nazev FROM Tym2Nastaveni"));
        assertEquals("1", hodnota("SELECT orientace FROM OrientationNastaveni"));
        // A first start stores neither tactics nor animations.
        assertEquals("0", hodnota("SELECT (SELECT count(*) FROM Taktika) + (SELECT count(*) FROM Animace)"));
        assertTrue(a.tbtnCara.isEnabled());
        assertNotNull(a.imgViewPovrch.getDrawable());
        assertNotNull(a.mAdView);
    }

    /**
     * The land qualifier starts the activity in landscape, which sets Orientation to 2. The pitch
     * bitmap turns wider than tall, and frame buttons stack down a vertical strip, each wider than
     * tall.
     */
    @Test
    @Config(qualifiers = "land")
    public void landscapeStartTurnsThePitchAndRunsTheStripDown() {
        assertEquals(2, (int) a.Orientation);
        Bitmap pitch = ((BitmapDrawable) a.imgViewPovrch.getDrawable()).getBitmap();
        assertTrue(pitch.getWidth() > pitch.getHeight());
        klik(R.id.tbtnAnimace);
        klik(R.id.btnAnimPlus);
        assertEquals(LinearLayout.VERTICAL, a.llAnimace.getOrientation());
        assertTrue(a.llAnimace.getChildAt(0).getLayoutParams().width > a.llAnimace.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void olderDatabaseIsUpgraded() {
        // Destroys the activity from the @Before step so its tables can be swapped for older
        // shapes. These lack pText, pArea, cislo, text and area. spust then reassigns controller,
        // so the @After step destroys the restarted activity.
        konec();
        a.db.execSQL("DROP TABLE NastaveniBarvy");
        a.db.execSQL("CREATE TABLE NastaveniBarvy(id INT, pSipka VARCHAR, pSipkaWidth INT, pSipkaPrerusovana VARCHAR, pSipkaPrerusovanaWidth INT, pCara VARCHAR, pCaraWidth INT, pTuzka VARCHAR, pTuzkaWidth INT, pCtverecek VARCHAR, pHrac1 VARCHAR, pHrac2 VARCHAR)");
        a.db.execSQL("INSERT INTO NastaveniBarvy VALUES('0', '#000000', '5', '#ffff00', '5', '#444444', '5', '#00007e', '5', '#ffcc6f', '#123456', '#b10000')");
        a.db.execSQL("DROP TABLE Hrac");
        a.db.execSQL("CREATE TABLE Hrac (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_tym INT, jmeno VARCHAR)");
        a.db.execSQL("DROP TABLE Taktika");
        a.db.execSQL("CREATE TABLE Taktika (_id INTEGER PRIMARY KEY AUTOINCREMENT, nazev VARCHAR, orientace INT, animace INT, micek TEXT, hraci1 TEXT, hraci2 TEXT, cary TEXT, sipky TEXT, sipkyPrerusovane TEXT, ctverecky TEXT, tuzky TEXT)");
        a.db.execSQL("INSERT INTO Taktika VALUES (1, 'Old', 1, 0, '1.0;2.0', '', '', '', '', '', '', '')");

        spust();

        // Missing colour columns get defaults while the old pHrac1 survives. parseColor turns
        // #123456 into the opaque 0xff123456.
        assertEquals("#ffff9f", hodnota("SELECT pText FROM NastaveniBarvy"));
        assertEquals("#FF0000", hodnota("SELECT pArea FROM NastaveniBarvy"));
        assertEquals(0xff123456, a.pHrac1.getColor());
        // Hrac is empty, so count(cislo) is 0 either way; the query only succeeds if the column
        // now exists.
        assertEquals("0", hodnota("SELECT count(cislo) FROM Hrac"));
        // Concatenating NULL would give NULL, so "|" shows that the old row got empty strings in
        // both new columns.
        assertEquals("|", hodnota("SELECT text || '|' || area FROM Taktika"));
    }

    @Test
    public void playersAreNumberedAndDragged() {
        klik(R.id.tbtnHrac1);
        tap(50, 50);
        tap(100, 50);
        klik(R.id.tbtnHrac2);
        tap(50, 300);
        tap(100, 300);
        assertEquals(2, a.hriste.hraci1.get(1).cislo);
        assertEquals(2, a.hriste.hraci2.get(1).cislo);
        // assertSame shows that a player holds the activity's own pHrac2 object, not a copy of it.
        assertSame(a.pHrac2, a.hriste.hraci2.get(0).p);

        // the lowest free number goes to the next player
        klik(R.id.tbtnDelete);
        // Deleting player 1 at (50,50) leaves player 2 alone at index 0, so the new player at
        // (200,50) takes number 1.
        tap(50, 50);
        klik(R.id.tbtnHrac1);
        // with the tool chosen, a dragged player keeps its number too
        tah(102, 52, 120, 60);
        assertEquals(2, a.hriste.hraci1.get(0).cislo);
        tap(200, 50);
        assertEquals(1, a.hriste.hraci1.get(1).cislo);
        assertEquals(2, a.hriste.hraci1.size());

        // with no tool, a touched player is picked up, keeps its number, and the tool is let go
        klik(R.id.tbtnHrac1);
        tah(102, 52, 150, 120);
        Hrac h = a.hriste.hraci1.get(1);
        assertEquals(2, h.cislo);
        assertEquals(150f, h.x, 0);
        assertEquals(120f, h.y, 0);
        assertFalse(a.tbtnHrac1.isChecked());
    }

    /**
     * NATIVE graphics mode gives real pixels. (43,50) lies 7 px inside player 1's disc, (100,300)
     * lies on the line, and the area fill is partly transparent red. In delete mode the pixel at
     * the left edge is pure red.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void boardDrawsItsItemsAndDeleteMode() {
        klik(R.id.tbtnHrac1);
        tap(50, 50);
        klik(R.id.tbtnCara);
        tah(10, 300, 200, 300);
        klik(R.id.tbtnArea);
        tah(100, 100, 200, 200);
        klik(R.id.tbtnDelete);
        Bitmap b = Bitmap.createBitmap(a.hriste.getWidth(), a.hriste.getHeight(), Bitmap.Config.ARGB_8888);
        a.hriste.draw(new Canvas(b));

        assertEquals(a.pHrac1.getColor(), b.getPixel(43, 50));
        assertEquals(a.pCara.getColor(), b.getPixel(100, 300));
        int area = b.getPixel(150, 150);
        assertTrue(Color.alpha(area) > 0 && Color.alpha(area) < 255 && Color.red(area) > 200);
        assertEquals(Color.RED, b.getPixel(1, 100));
    }

    @Test
    public void ballIsPlacedAndDragged() {
        // The ball tool unchecks itself after one placement, so the following drag starting near
        // the ball moves it.
        klik(R.id.tbtnMicek);
        tap(30, 40);
        assertEquals(30f, a.hriste.micekX, 0);
        assertFalse(a.tbtnMicek.isChecked());

        tah(35, 45, 200, 300);
        assertEquals(200f, a.hriste.micekX, 0);
        assertEquals(300f, a.hriste.micekY, 0);
    }

    @Test
    public void dragDrawsEachKindOfShape() {
        // Each tool draws on its own row 40 px below the last, so the four drags never start on an
        // earlier shape. Each shape is flagged for its tool and takes its colour from the matching
        // paint.
        int[] nastroje = {R.id.tbtnCara, R.id.tbtnSipkaPlna, R.id.tbtnSipkaPrerusovana, R.id.tbtnArea};
        for (int i = 0; i < nastroje.length; i++) {
            klik(nastroje[i]);
            tah(10, 20 + i * 40, 100, 30 + i * 40);
        }
        assertEquals(4, a.hriste.objekty.size());
        Objekt cara = a.hriste.objekty.get(0);
        assertTrue(cara.cara && a.hriste.objekty.get(1).sipka && a.hriste.objekty.get(2).sipkaPrerusovana && a.hriste.objekty.get(3).area);
        assertEquals(100f, cara.x2, 0);
        assertEquals(30f, cara.y2, 0);
        assertEquals(a.pCara.getColor(), cara.p.getColor());
        assertEquals(a.pArea.getColor(), a.hriste.objekty.get(3).p.getColor());
    }

    @Test
    public void penRecordsItsStrokeInStrT() {
        klik(R.id.tbtnTuzka);
        dotyk(MotionEvent.ACTION_DOWN, 10, 10);
        dotyk(MotionEvent.ACTION_MOVE, 12, 11);
        dotyk(MotionEvent.ACTION_MOVE, 30, 40);
        dotyk(MotionEvent.ACTION_UP, 30, 40);
        assertEquals("10.0;10.0;" + a.pTuzka.getColor() + "!30.0;40.0!/", a.strT);
        assertEquals(1, a.hriste.tuzky.size());
        assertEquals(30f, a.hriste.tuzky.get(0).mX, 0);
    }

    @Test
    public void markerKeepsNumberAndColourWhenDragged() {
        klik(R.id.tbtnCtverecek);
        tap(50, 100);
        tap(100, 100);
        klik(R.id.tbtnCtverecek);
        int barva = a.hriste.ctverecky.get(0).p.getColor();

        tah(51, 101, 200, 250);
        Ctverecek k = a.hriste.ctverecky.get(1);
        assertEquals(1, k.cislo);
        assertEquals(200f, k.x, 0);
        assertEquals(barva, k.p.getColor());
        assertEquals(2, a.hriste.ctverecky.get(0).cislo);
    }

    @Test
    public void textDialogAddsTextAndRefusesBlank() {
        klik(R.id.tbtnText);
        tap(60, 60);
        Dialog d = dialog();
        klik(d, R.id.btnTextOk);
        assertEquals("Enter text", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());

        napis(d, R.id.etText, "Press");
        klik(d, R.id.btnTextOk);
        assertFalse(d.isShowing());
        assertEquals("Press", a.hriste.texty.get(0).text);
        assertEquals(60f, a.hriste.texty.get(0).x, 0);

        tah(62, 62, 150, 150);
        assertEquals(150f, a.hriste.texty.get(0).x, 0);
        assertEquals(1, a.hriste.texty.size());
    }

    @Test
    public void deleteRemovesOneItemPerTap() {
        klik(R.id.tbtnCara);
        tah(10, 10, 200, 200);
        klik(R.id.tbtnCtverecek);
        tap(200, 200);
        klik(R.id.tbtnDelete);
        assertTrue(a.hriste.delete);

        tap(200, 200);
        assertEquals(0, a.hriste.ctverecky.size());
        assertEquals(1, a.hriste.objekty.size());
        tap(200, 200);
        assertEquals(0, a.hriste.objekty.size());
    }

    @Test
    public void resetDialogEmptiesTheBoard() {
        klik(R.id.tbtnHrac1);
        tap(50, 50);
        klik(R.id.tbtnTuzka);
        tah(10, 300, 100, 350);
        klik(R.id.tbtnMicek);
        tap(20, 20);

        klik(R.id.btnReset);
        klik(dialog(), R.id.btnPotvrzeniAno);
        assertEquals(0, a.hriste.hraci1.size() + a.hriste.tuzky.size());
        assertEquals("", a.strT);
        assertEquals(a.hriste.getWidth() / 2f, a.hriste.micekX, 0);
    }

    @Test
    public void backAsksBeforeExit() {
        // The first back press is declined and the activity stays; only "yes" on the second press
        // finishes it.
        a.onBackPressed();
        klik(dialog(), R.id.btnPotvrzeniNe);
        assertFalse(a.isFinishing());

        a.onBackPressed();
        klik(dialog(), R.id.btnPotvrzeniAno);
        assertTrue(a.isFinishing());
    }
}
