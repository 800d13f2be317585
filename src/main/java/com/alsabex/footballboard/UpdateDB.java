package com.alsabex.footballboard;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * Upgrades an older database schema. Each update probes for a column with a
 * query and adds the missing columns when that query fails.
 */
public class UpdateDB {
	MainActivity mainActivity;
	SQLiteDatabase db;
	
	public UpdateDB(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
		this.db = mainActivity.db;
	}
	
	public void updateHrac() {
		try {
			// rawQuery throws SQLiteException when the column is missing; that failure is what
			// triggers the ALTER.
			db.rawQuery("SELECT cislo FROM Hrac", null).close();
		} catch (SQLiteException e) {
			db.execSQL("ALTER TABLE Hrac ADD COLUMN cislo INT");
		}
	}
	
	public void updateBarvy() {
		try {
			db.rawQuery("SELECT pText FROM NastaveniBarvy", null).close();
		} catch (SQLiteException e) {
			db.execSQL("ALTER TABLE NastaveniBarvy ADD COLUMN pText VARCHAR");
			// ALTER TABLE leaves existing rows NULL in the new column, so each is filled right
			// after being added.
			db.execSQL("UPDATE NastaveniBarvy SET pText = '#ffff9f'");
			db.execSQL("ALTER TABLE NastaveniBarvy ADD COLUMN pArea VARCHAR");
			db.execSQL("UPDATE NastaveniBarvy SET pArea = '#FF0000'");
		}
	}
	
	public void updateTaktika() {
		// Nothing to update when the Taktika table is not there yet
		try {
			db.rawQuery("SELECT nazev FROM Taktika", null).close();
		} catch (SQLiteException e) {
			return;
		}
		
		try {
			db.rawQuery("SELECT text FROM Taktika", null).close();
		} catch (SQLiteException e) {
			db.execSQL("ALTER TABLE Taktika ADD COLUMN text TEXT");
			// Existing tactics get empty strings instead of NULL.
			db.execSQL("UPDATE Taktika SET text = ''");
			db.execSQL("ALTER TABLE Taktika ADD COLUMN area TEXT");
			db.execSQL("UPDATE Taktika SET area = ''");
		}
	}
}
