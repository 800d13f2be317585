package com.alsabex.footballboard;

import android.graphics.Paint;

//tzv třída TEXT - popisek na hřišti
public class Text {
    float x, y;
    Paint p;        //vlastní kopie barvy a velikosti písma
    String text;

    public Text(float x, float y, Paint p, String text) {
        this.x = x;
        this.y = y;
        this.p = new Paint(p);
        this.text = text;
    }
}
