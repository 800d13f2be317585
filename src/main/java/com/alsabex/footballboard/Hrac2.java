package com.alsabex.footballboard;

import android.graphics.Paint;

/**
 * Same fields as Hrac: cislo identifies the player, cisloZobrazeno is shown.
 */
public class Hrac2 {
    float x, y; 						//pozice hráče
    int cislo, cisloZobrazeno; //cislo hráče (pro jeho skutečný identifikátor)
    Paint p; 							//barva hráče
    String jmeno;
	
	public Hrac2(float x, float y, Paint p, int cislo, int cisloZobrazeno, String jmeno) {
		this.x = x;
		this.y = y;
		this.p = p;
		this.cislo = cislo;
		this.cisloZobrazeno = cisloZobrazeno;
		this.jmeno = jmeno;
	}

}
