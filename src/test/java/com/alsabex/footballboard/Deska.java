/*
 * Base class for the Robolectric tests. Before each test it builds and sets up MainActivity, then
 * runs the main looper for 3.5 s so start-up delays pass; after each test it pauses, stops and
 * destroys that activity. Helpers send synthetic touches to hriste, click views in the activity or
 * in the latest dialog, and read one value from the app's database.
 */
package com.alsabex.footballboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Starts MainActivity as the phone would and drives it through touches, taps and dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class Deska {
    protected ActivityController<MainActivity> controller;
    protected MainActivity a;

    @Before
    public void spust() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        idle(3500);
    }

    @After
    public void konec() {
        controller.pause().stop().destroy();
    }

    protected void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected void dotyk(int akce, float x, float y) {
        // downTime and eventTime are both 0 and there is no meta state. The event comes from the
        // pool and is recycled once hriste has handled it.
        MotionEvent e = MotionEvent.obtain(0, 0, akce, x, y, 0);
        a.hriste.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * One move at the midpoint, then at the end. For example (52,52) to (150,50) passes (101,51)
     * before lifting at (150,50).
     */
    protected void tah(float x1, float y1, float x2, float y2) {
        dotyk(MotionEvent.ACTION_DOWN, x1, y1);
        dotyk(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        dotyk(MotionEvent.ACTION_MOVE, x2, y2);
        dotyk(MotionEvent.ACTION_UP, x2, y2);
    }

    /**
     * Down and up at one point with no move in between, which the board treats as a tap rather
     * than a drag.
     */
    protected void tap(float x, float y) {
        dotyk(MotionEvent.ACTION_DOWN, x, y);
        dotyk(MotionEvent.ACTION_UP, x, y);
    }

    protected void klik(int id) {
        a.findViewById(id).performClick();
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected void klik(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    protected void napis(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /** Taps the row of a list dialog that shows this name. */
    protected void radek(Dialog d, String nazev) {
        // findViewsWithText matches any view whose text contains nazev, ignoring case, and the
        // first match is clicked. "Attack" also matches "Attack 2", so list order decides; with no
        // match get(0) throws.
        java.util.ArrayList<View> nalezene = new java.util.ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(nalezene, nazev, View.FIND_VIEWS_WITH_TEXT);
        nalezene.get(0).performClick();
    }

    /**
     * Returns the first column of the first row as text, so counts come back as strings like "0".
     * An empty result leaves the cursor before any row, and getString then throws.
     */
    protected String hodnota(String sql) {
        Cursor c = a.db.rawQuery(sql, null);
        c.moveToFirst();
        String s = c.getString(0);
        c.close();
        return s;
    }
}
