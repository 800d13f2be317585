/*
 * Pairs a player's number with a name, both public and mutable.
 */
package com.alsabex.footballboard;

public class HracTeam {
    public int cislo;
    public String jmeno;
	
	public HracTeam(int cislo, String jmeno) {
		this.cislo = cislo;
		this.jmeno = jmeno;
	}
}
