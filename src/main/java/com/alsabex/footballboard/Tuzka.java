package com.alsabex.footballboard;

import android.graphics.Paint;
import android.graphics.Path;

//tzv třída TUŽKA - jeden tah prstem; x2,y2 je poslední bod, mX,mY poslední zaznamenaný bod cesty
public class Tuzka {
    float x1, y1, x2, y2;
    float mX, mY;
    Paint p;
    Path path = new Path();

    public Tuzka(float x1, float y1, float x2, float y2, Paint p) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.p = new Paint(p);
        this.p.setStyle(Paint.Style.STROKE);
        path.moveTo(x1, y1);
        mX = x1;
        mY = y1;
        pridejBod();
    }

    // Posunutý konec tahu se připojí k cestě jako další bod
    void pridejBod() {
        if (x2 != mX || y2 != mY) {
            path.lineTo(x2, y2);
            mX = x2;
            mY = y2;
        }
    }
}
