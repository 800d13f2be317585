/*
 * A custom View that holds the board's item lists, which Animace and MainActivity fill before
 * calling invalidate. onDraw paints the lists in a fixed order, so later layers cover earlier
 * ones: objects, pencil strokes, squares, team 1, team 2, texts, the ball, then the delete frame.
 * playerSize and bmMicek are static, so every instance shares them. Until bmMicek is set, no ball
 * is drawn. The ball starts at -1 and is centred the first time the view gets its size.
 */
package com.alsabex.footballboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Hřiště: kreslí hráče obou týmů, míček, čáry, šipky, plochy, tahy tužkou, očíslované značky a
 * texty. Dotyky zpracovává posluchač z MainActivity.
 */
public class Hriste extends View {
    /**
     * Player circle radius in pixels. It is also the text size for player and square numbers.
     */
    public static float playerSize;
    public static Bitmap bmMicek;

    public ArrayList<Hrac> hraci1 = new ArrayList<>();
    public ArrayList<Hrac2> hraci2 = new ArrayList<>();
    public ArrayList<Objekt> objekty = new ArrayList<>();
    public ArrayList<Tuzka> tuzky = new ArrayList<>();
    public ArrayList<Ctverecek> ctverecky = new ArrayList<>();
    public ArrayList<Text> texty = new ArrayList<>();
    // -1 = míček ještě nebyl umístěn, po změření hřiště se postaví doprostřed
    public float micekX = -1, micekY = -1;
    public boolean delete = false;

    private final float density;
    private final Paint pCislo = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pCisloCtverecku = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A scratch paint that is refilled with set(o.p) before each use, so fill, alpha and dash
     * changes never reach the item's own paint.
     */
    private final Paint pPomocna = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pDelete = new Paint();
    private final DashPathEffect prerusovana;

    public Hriste(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        pCislo.setColor(Color.WHITE);
        pCislo.setTextAlign(Paint.Align.CENTER);
        pCislo.setShadowLayer(2, 1, 1, Color.BLACK);
        pCisloCtverecku.setTextAlign(Paint.Align.CENTER);
        pDelete.setColor(Color.RED);
        pDelete.setStyle(Paint.Style.STROKE);
        pDelete.setStrokeWidth(4 * density);
        // The dash pattern is 10 dp drawn and 6 dp blank.
        prerusovana = new DashPathEffect(new float[]{10 * density, 6 * density}, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Centres the ball only while it is unplaced, so a later resize keeps the ball where it
        // was put.
        if (micekX < 0)
            micekDoStredu();
    }

    public void micekDoStredu() {
        micekX = getWidth() / 2f;
        micekY = getHeight() / 2f;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch is dispatched first, so the listener has already moved the stroke end when
        // pridejBod runs.
        boolean vysledek = super.dispatchTouchEvent(event);
        // posluchač posunul konec posledního tahu tužky, bod se připojí k jeho cestě
        if (!tuzky.isEmpty())
            tuzky.get(tuzky.size() - 1).pridejBod();
        return vysledek;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (Objekt o : objekty) {
            if (o.area) {
                pPomocna.set(o.p);
                pPomocna.setStyle(Paint.Style.FILL);
                pPomocna.setAlpha(90);
                // min and max make the rectangle correct whichever direction it was dragged. Alpha
                // 90 of 255 lets lower layers show through.
                canvas.drawRect(Math.min(o.x1, o.x2), Math.min(o.y1, o.y2), Math.max(o.x1, o.x2), Math.max(o.y1, o.y2), pPomocna);
            } else if (o.sipkaPrerusovana) {
                pPomocna.set(o.p);
                pPomocna.setPathEffect(prerusovana);
                canvas.drawLine(o.x1, o.y1, o.x2, o.y2, pPomocna);
                hlavaSipky(canvas, o);
            } else {
                canvas.drawLine(o.x1, o.y1, o.x2, o.y2, o.p);
                if (o.sipka)
                    hlavaSipky(canvas, o);
            }
        }

        for (Tuzka t : tuzky)
            canvas.drawPath(t.path, t.p);

        // A square's half side is 0.8 of the player radius.
        float s = playerSize * 0.8f;
        pCislo.setTextSize(playerSize);
        pCisloCtverecku.setTextSize(playerSize);
        for (Ctverecek c : ctverecky) {
            canvas.drawRect(c.x - s, c.y - s, c.x + s, c.y + s, c.p);
            // Moving the baseline down by playerSize/3 roughly centres the digits vertically.
            canvas.drawText(Integer.toString(c.cislo), c.x, c.y + playerSize / 3, pCisloCtverecku);
        }

        // A positive cisloZobrazeno replaces the stored number on screen. A value of 0 or less
        // shows cislo.
        for (Hrac h : hraci1)
            hrac(canvas, h.x, h.y, h.p, h.cisloZobrazeno > 0 ? h.cisloZobrazeno : h.cislo, h.jmeno);
        for (Hrac2 h : hraci2)
            hrac(canvas, h.x, h.y, h.p, h.cisloZobrazeno > 0 ? h.cisloZobrazeno : h.cislo, h.jmeno);

        for (Text t : texty)
            canvas.drawText(t.text, t.x, t.y, t.p);

        if (bmMicek != null)
            canvas.drawBitmap(bmMicek, micekX - bmMicek.getWidth() / 2f, micekY - bmMicek.getHeight() / 2f, null);

        // režim mazání je vidět jako červený rámeček
        if (delete)
            canvas.drawRect(0, 0, getWidth(), getHeight(), pDelete);
    }

    private void hrac(Canvas canvas, float x, float y, Paint p, int cislo, String jmeno) {
        canvas.drawCircle(x, y, playerSize, p);
        canvas.drawText(Integer.toString(cislo), x, y + playerSize / 3, pCislo);
        // The name is drawn below the circle, two radii under the centre.
        if (jmeno != null && jmeno.length() > 0)
            canvas.drawText(jmeno, x, y + playerSize * 2, pCislo);
    }

    // dvě krátké čáry na konci x2,y2
    private void hlavaSipky(Canvas canvas, Objekt o) {
        double uhel = Math.atan2(o.y2 - o.y1, o.x2 - o.x1);
        float delka = 12 * density;
        // Turns ±150° from the line direction, giving two 12 dp strokes, each 30° off the reversed
        // line.
        for (double odklon : new double[]{Math.PI * 5 / 6, -Math.PI * 5 / 6}) {
            canvas.drawLine(o.x2, o.y2, (float) (o.x2 + delka * Math.cos(uhel + odklon)), (float) (o.y2 + delka * Math.sin(uhel + odklon)), o.p);
        }
    }
}
