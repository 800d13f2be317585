package com.alsabex.footballboard;

import android.graphics.Paint;

//tzv třída OBJEKT - čára, šipka, přerušovaná šipka nebo plocha od bodu x1,y1 do bodu x2,y2
public class Objekt {
    float x1, y1, x2, y2;
    Paint p;                                            //vlastní kopie barvy, pozdější změna barvy nástroje ji nemění
    boolean sipka, sipkaPrerusovana, cara, area;        //druh objektu

    public Objekt(float x1, float y1, float x2, float y2, Paint p, boolean sipka, boolean sipkaPrerusovana, boolean cara, boolean area) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.p = new Paint(p);
        this.sipka = sipka;
        this.sipkaPrerusovana = sipkaPrerusovana;
        this.cara = cara;
        this.area = area;
    }
}
