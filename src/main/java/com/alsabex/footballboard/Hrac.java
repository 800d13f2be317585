package com.alsabex.footballboard;

import android.graphics.Paint;

//tzv třída HRÁČ
public class Hrac {
    float x, y; 					//Pozice x,y hráče
    Paint p; 						//barva hráče
    int cislo, cisloZobrazeno; 		//čislo hráče (pro jeho skutečný identifikátor), a číslo zobrazené na obrazovce
    String jmeno; 					//jméno hráče
	
	/**
	 * cislo identifies the player, while cisloZobrazeno is the number drawn on screen; the two can
	 * differ.
	 */
	public Hrac(float x, float y, Paint p, int cislo, int cisloZobrazeno, String jmeno) {
		this.x = x;
		this.y = y;
		this.p = p;
		this.cislo = cislo;
		this.cisloZobrazeno = cisloZobrazeno;
		this.jmeno = jmeno;
	}
}
