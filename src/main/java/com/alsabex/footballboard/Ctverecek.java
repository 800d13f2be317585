package com.alsabex.footballboard;

import android.graphics.Paint;

//tzv třída ČTVEREČEK - očíslovaná značka
public class Ctverecek {
    float x, y;
    Paint p;        //vlastní kopie barvy
    int cislo;

    public Ctverecek(float x, float y, Paint p, int cislo) {
        this.x = x;
        this.y = y;
        this.p = new Paint(p);
        this.cislo = cislo;
    }
}
