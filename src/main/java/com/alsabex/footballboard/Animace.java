/*
 * Saves the board as rows of the Taktika table, rebuilds the board from such a row, and plays an
 * animation by moving between frame rows. ulozTaktiku turns each Hriste list into a delimited
 * string, and maluj parses those strings back into new items. During playback maluj hands off to
 * drawFrameAnimaceLoop, which moves positions step by step on mainActivity.handlerMalovani and
 * then checks the next frame button. Frames are Taktika rows whose animace column holds an Animace
 * _id. Each toggle button in arrayListAnimTbtns uses its view id as its Taktika _id, so the strip
 * order is the playback order.
 */
package com.alsabex.footballboard;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Paint;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Ukládá hřiště jako řádek tabulky Taktika (samostatná taktika nebo snímek animace), kreslí
 * uložené řádky zpět a přehrává animace klíč po klíči.
 */
public class Animace {
    // přesun mezi dvěma klíči: 25 kroků po 40 ms, asi sekunda na klíč
    private static final int KROKY = 25;
    /**
     * KROKY * KROK_MS = 1000 ms is also the pause after the last key before playback stops.
     */
    private static final int KROK_MS = 40;

    private final Hriste hriste;
    private final MainActivity mainActivity;
    private final SQLiteDatabase db;

    public Animace(Hriste hriste, MainActivity mainActivity) {
        this.hriste = hriste;
        this.mainActivity = mainActivity;
        this.db = mainActivity.db;

        // starší tabulka Taktika dostane sloupce text a area
        mainActivity.updateDB.updateTaktika();
        // IF NOT EXISTS leaves an existing table as it is, so columns added later come only from
        // the updateTaktika call above, which must run first.
        db.execSQL("CREATE TABLE IF NOT EXISTS Taktika (_id INTEGER PRIMARY KEY AUTOINCREMENT, nazev VARCHAR, orientace INT, animace INT, micek TEXT, hraci1 TEXT, hraci2 TEXT, cary TEXT, sipky TEXT, sipkyPrerusovane TEXT, ctverecky TEXT, tuzky TEXT, text TEXT, area TEXT)");
        // hidden is 1 for a working animation that has not yet been named; ulozAnimaciStepTwo sets
        // it to 0, and AnimaceDialog lists only rows where it is 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS Animace (_id INTEGER PRIMARY KEY AUTOINCREMENT, nazev VARCHAR, orientace INT, hidden INT)");
    }

    /**
     * Uloží hřiště jako jeden řádek Taktika; animace 0 je samostatná taktika, jinak snímek té
     * animace. Položky jsou oddělené "!", jejich hodnoty ";", souřadnice v pixelech hřiště.
     */
    public void ulozTaktiku(int animace, String nazev) {
        StringBuilder hraci1 = new StringBuilder(), hraci2 = new StringBuilder(), cary = new StringBuilder(),
                sipky = new StringBuilder(), sipkyPrerusovane = new StringBuilder(), area = new StringBuilder(),
                ctverecky = new StringBuilder(), text = new StringBuilder();

        for (Hrac h : hriste.hraci1)
            hraci1.append(h.x).append(';').append(h.y).append(';').append(h.jmeno).append(';').append(h.cislo).append('!');
        for (Hrac2 h : hriste.hraci2)
            hraci2.append(h.x).append(';').append(h.y).append(';').append(h.jmeno).append(';').append(h.cislo).append('!');
        for (Objekt o : hriste.objekty) {
            // The checks run in order: arrow, then dashed arrow, then area. Anything else,
            // whatever its cara flag, goes to cary, and maluj reads those entries back with cara =
            // true.
            StringBuilder druh = o.sipka ? sipky : o.sipkaPrerusovana ? sipkyPrerusovane : o.area ? area : cary;
            // Example entry: 10.0;20.0;110.0;20.0;-16777216! is a black line. The trailing "!"
            // leaves no empty item, because String.split drops trailing empty strings.
            druh.append(o.x1).append(';').append(o.y1).append(';').append(o.x2).append(';').append(o.y2).append(';').append(o.p.getColor()).append('!');
        }
        for (Ctverecek c : hriste.ctverecky)
            ctverecky.append(c.x).append(';').append(c.y).append(';').append(c.cislo).append(';').append(c.p.getColor()).append('!');
        for (Text t : hriste.texty)
            text.append(t.x).append(';').append(t.y).append(';').append(t.text).append(';').append(t.p.getColor()).append('!');

        ContentValues v = new ContentValues();
        v.put("nazev", nazev);
        v.put("orientace", mainActivity.Orientation);
        v.put("animace", animace);
        // The ball is a single "x;y" pair with no trailing separator.
        v.put("micek", hriste.micekX + ";" + hriste.micekY);
        v.put("hraci1", hraci1.toString());
        v.put("hraci2", hraci2.toString());
        v.put("cary", cary.toString());
        v.put("sipky", sipky.toString());
        v.put("sipkyPrerusovane", sipkyPrerusovane.toString());
        v.put("ctverecky", ctverecky.toString());
        // Pencil strokes are not rebuilt from hriste.tuzky; the string MainActivity keeps in strT
        // is stored as it is.
        v.put("tuzky", mainActivity.strT);
        v.put("text", text.toString());
        v.put("area", area.toString());
        db.insert("Taktika", null, v);

        // Frames saved during animation editing show no toast.
        if (animace == 0)
            Toast.makeText(mainActivity, "Tactic saved", Toast.LENGTH_SHORT).show();
    }

    /**
     * Vyprázdní hřiště a míček vrátí doprostřed. Při animaci (true) překreslí hřiště až maluj.
     */
    public void resetHriste(boolean animace) {
        hriste.hraci1.clear();
        hriste.hraci2.clear();
        hriste.objekty.clear();
        hriste.tuzky.clear();
        hriste.ctverecky.clear();
        hriste.texty.clear();
        // Clearing strT together with hriste.tuzky keeps the next saved pencil column in step with
        // the empty board.
        mainActivity.strT = "";
        // Uses the current view size; before layout the width and height are 0, so the ball lands
        // at 0,0.
        hriste.micekDoStredu();
        if (!animace)
            hriste.invalidate();
    }

    /**
     * Postaví uložený řádek Taktika zpět na hřiště. Při přehrávání animace naplánuje přesun ke
     * dalšímu klíči.
     */
    public void maluj(int id, boolean animace) {
        Cursor c = db.rawQuery("SELECT * FROM Taktika WHERE _id = ?", new String[]{Integer.toString(id)});
        // A missing row leaves the board untouched and schedules no playback.
        if (!c.moveToFirst()) {
            c.close();
            return;
        }
        String[] micek = c.getString(c.getColumnIndex("micek")).split(";");
        hriste.micekX = Float.parseFloat(micek[0]);
        hriste.micekY = Float.parseFloat(micek[1]);

        // Players take the current team paint pHrac1 or pHrac2, because no player colour is
        // stored. Index 3 is the number and index 2 is the name.
        for (String[] h : polozky(c, "hraci1"))
            hriste.hraci1.add(new Hrac(Float.parseFloat(h[0]), Float.parseFloat(h[1]), mainActivity.pHrac1, Integer.parseInt(h[3]), 0, h[2]));
        for (String[] h : polozky(c, "hraci2"))
            hriste.hraci2.add(new Hrac2(Float.parseFloat(h[0]), Float.parseFloat(h[1]), mainActivity.pHrac2, Integer.parseInt(h[3]), 0, h[2]));
        // Each column has fixed kind flags, and the stored colour is in index 4.
        pridejObjekty(c, "cary", mainActivity.pCara, false, false, true, false);
        pridejObjekty(c, "sipky", mainActivity.pSipkaPlna, true, false, false, false);
        pridejObjekty(c, "sipkyPrerusovane", mainActivity.pSipkaPrerusovana, false, true, false, false);
        pridejObjekty(c, "area", mainActivity.pArea, false, false, false, true);
        // For squares, index 2 is the number and index 3 the colour. Example: 50.0;60.0;7;-65536
        // is square 7 at 50,60 in red.
        for (String[] k : polozky(c, "ctverecky"))
            hriste.ctverecky.add(new Ctverecek(Float.parseFloat(k[0]), Float.parseFloat(k[1]), barva(mainActivity.pCtverecek, k[3]), Integer.parseInt(k[2])));
        for (String[] t : polozky(c, "text"))
            hriste.texty.add(new Text(Float.parseFloat(t[0]), Float.parseFloat(t[1]), barva(mainActivity.pText, t[3]), t[2]));

        // tahy tužky jsou oddělené "/", body "!", barvu nese jen první bod
        String tuzky = c.getString(c.getColumnIndex("tuzky"));
        // Each stroke is x;y;colour!x;y!x;y; only the first point carries the colour, at index 2.
        for (String tah : tuzky.split("/")) {
            // Empty pieces come from an empty strT ("".split("/") gives one empty string) or from
            // a leading or trailing "/".
            if (tah.isEmpty())
                continue;
            String[] body = tah.split("!");
            String[] prvni = body[0].split(";");
            float x = Float.parseFloat(prvni[0]), y = Float.parseFloat(prvni[1]);
            Tuzka tuzka = new Tuzka(x, y, x, y, barva(mainActivity.pTuzka, prvni[2]));
            for (int i = 1; i < body.length; i++) {
                String[] bod = body[i].split(";");
                // Each later point goes into x2,y2 and is added with pridejBod, the same call
                // Hriste.dispatchTouchEvent makes after a touch moves the stroke end.
                tuzka.x2 = Float.parseFloat(bod[0]);
                tuzka.y2 = Float.parseFloat(bod[1]);
                tuzka.pridejBod();
            }
            hriste.tuzky.add(tuzka);
        }
        // mazání tahu pak vystřihne správnou část
        mainActivity.strT = tuzky;
        c.close();

        // Playback is scheduled before the board is invalidated, so this key is drawn before the
        // first step runs 40 ms later.
        if (animace && mainActivity.tbtnAnimPlay.isChecked())
            drawFrameAnimaceLoop(id);
        hriste.invalidate();
    }

    // položky sloupce, každá rozdělená na hodnoty
    private ArrayList<String[]> polozky(Cursor c, String sloupec) {
        ArrayList<String[]> seznam = new ArrayList<>();
        String s = c.getString(c.getColumnIndex(sloupec));
        // This check is needed because "".split("!") returns one empty item, which would fail in
        // parseFloat. Example: 1;2;A;5!3;4;B;6! gives two arrays of four values.
        if (!s.equals(""))
            for (String polozka : s.split("!"))
                seznam.add(polozka.split(";"));
        return seznam;
    }

    private void pridejObjekty(Cursor c, String sloupec, Paint nastroj, boolean sipka, boolean sipkaPrerusovana, boolean cara, boolean area) {
        // Width, style and text size come from the tool Paint, and only the colour comes from the
        // row.
        for (String[] o : polozky(c, sloupec))
            hriste.objekty.add(new Objekt(Float.parseFloat(o[0]), Float.parseFloat(o[1]), Float.parseFloat(o[2]), Float.parseFloat(o[3]),
                    barva(nastroj, o[4]), sipka, sipkaPrerusovana, cara, area));
    }

    // barva nástroje (šířka, velikost písma) s uloženou barvou položky
    private Paint barva(Paint nastroj, String barva) {
        // Copies the tool paint so that setting the item colour never changes the tool itself.
        Paint p = new Paint(nastroj);
        // Colours are stored as signed ARGB ints, so negative values such as -65536 are normal.
        p.setColor(Integer.parseInt(barva));
        return p;
    }

    /**
     * Přesun od právě nakresleného klíče k dalšímu: hráči (podle týmu a čísla), míček a značky
     * (podle čísla) se posouvají po krocích, pak se zaškrtne další snímek a jeho posluchač klíč
     * nakreslí. Po posledním klíči přehrávání skončí. Při exportu do videa se každý krok uloží.
     */
    private void drawFrameAnimaceLoop(int id) {
        final ArrayList<ToggleButton> snimky = mainActivity.arrayListAnimTbtns;
        // Holds the index of the button whose id equals the drawn row, or -1 when none matches. If
        // several buttons match, the last one wins.
        int poradi = -1;
        for (int i = 0; i < snimky.size(); i++)
            if (snimky.get(i).getId() == id)
                poradi = i;

        if (mainActivity.exportAnimationToVideo) {
            new Export(mainActivity).createScreenshotForVideo();
            // Each key adds 60 / frame count to the progress bar, rounded. Example: 4 frames add
            // 15 each, or 60 in total.
            mainActivity.pbExportAnimationProgres.incrementProgressBy(Math.round(60.0f / snimky.size()));
        }

        // When the last frame or an unknown row is reached, playback stops after one key length
        // instead of moving further.
        if (poradi < 0 || poradi == snimky.size() - 1) {
            mainActivity.handlerMalovani.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mainActivity.tbtnAnimPlay.setChecked(false);
                    if (mainActivity.exportAnimationToVideo) {
                        // The export flag is cleared before the video is generated, so later draws
                        // take no more screenshots.
                        mainActivity.exportAnimationToVideo = false;
                        new Export(mainActivity).ffmpegGenerateVideo(mainActivity.exportAnimationToVideoName);
                    }
                }
            }, KROKY * KROK_MS);
            return;
        }

        final ToggleButton dalsi = snimky.get(poradi + 1);
        // Only the columns that move are read. Lines, arrows, areas, pencil strokes and texts jump
        // when the next frame is drawn.
        Cursor c = db.rawQuery("SELECT micek, hraci1, hraci2, ctverecky FROM Taktika WHERE _id = ?", new String[]{Integer.toString(dalsi.getId())});
        c.moveToFirst();
        final String[] micek = c.getString(0).split(";");
        // Players are matched by number at index 3 and squares at index 2. If a number appears
        // twice, the later entry wins. Board items with no match stay where they are.
        final HashMap<Integer, String[]> cile1 = cile(c, "hraci1", 3), cile2 = cile(c, "hraci2", 3), cileCtverecku = cile(c, "ctverecky", 2);
        c.close();

        mainActivity.handlerMalovani.postDelayed(new Runnable() {
            // zbyva lives in the Runnable, so its count carries across reposts of this same
            // instance.
            int zbyva = KROKY;

            @Override
            public void run() {
                // každý krok urazí díl zbývající cesty, poslední krok skončí přesně v cíli
                for (Hrac h : hriste.hraci1) {
                    String[] cil = cile1.get(h.cislo);
                    if (cil != null) {
                        h.x = posun(h.x, cil[0], zbyva);
                        h.y = posun(h.y, cil[1], zbyva);
                    }
                }
                for (Hrac2 h : hriste.hraci2) {
                    String[] cil = cile2.get(h.cislo);
                    if (cil != null) {
                        h.x = posun(h.x, cil[0], zbyva);
                        h.y = posun(h.y, cil[1], zbyva);
                    }
                }
                for (Ctverecek k : hriste.ctverecky) {
                    String[] cil = cileCtverecku.get(k.cislo);
                    if (cil != null) {
                        k.x = posun(k.x, cil[0], zbyva);
                        k.y = posun(k.y, cil[1], zbyva);
                    }
                }
                hriste.micekX = posun(hriste.micekX, micek[0], zbyva);
                hriste.micekY = posun(hriste.micekY, micek[1], zbyva);
                hriste.invalidate();
                if (mainActivity.exportAnimationToVideo)
                    new Export(mainActivity).createScreenshotForVideo();

                zbyva--;
                if (zbyva > 0) {
                    // The same Runnable reposts itself every KROK_MS until all 25 steps are done.
                    mainActivity.handlerMalovani.postDelayed(this, KROK_MS);
                } else {
                    mainActivity.animacePlay++;
                    // Checking the next frame follows only after its position has been reached,
                    // which chains the keys one after another.
                    dalsi.setChecked(true);
                }
            }
        }, KROK_MS);
    }

    // cílové pozice položek dalšího klíče podle čísla
    private HashMap<Integer, String[]> cile(Cursor c, String sloupec, int indexCisla) {
        HashMap<Integer, String[]> cile = new HashMap<>();
        for (String[] polozka : polozky(c, sloupec))
            cile.put(Integer.parseInt(polozka[indexCisla]), polozka);
        return cile;
    }

    private float posun(float odkud, String kam, int zbyva) {
        // Moves 1/zbyva of the remaining distance, which gives even steps. Example: from 0 to 100,
        // zbyva 25 gives 4, then zbyva 24 gives 4 + 96/24 = 8, and zbyva 1 lands exactly on 100.
        // zbyva is at least 1 when called.
        return odkud + (Float.parseFloat(kam) - odkud) / zbyva;
    }

    public void resetujHandler() {
        // Removes every pending step and the end-of-playback Runnable, which stops playback at
        // once. It also drops anything else posted to this handler.
        mainActivity.handlerMalovani.removeCallbacksAndMessages(null);
    }

    // mapuje soupisky na hráče a překreslí
    public void refresh() {
        mainActivity.refreshTym1();
        mainActivity.refreshTym2();
        hriste.invalidate();
    }

    // id 0 založí novou animaci a vrátí její _id
    public int ulozAnimaci(int id, String nazev, int hidden) {
        // A nonzero id is returned unchanged. Otherwise the new row id is returned, or -1 if
        // SQLiteDatabase.insert fails.
        if (id == 0) {
            ContentValues v = new ContentValues();
            v.put("nazev", nazev);
            v.put("orientace", mainActivity.Orientation);
            v.put("hidden", hidden);
            id = (int) db.insert("Animace", null, v);
        }
        return id;
    }

    /**
     * Pojmenuje animaci idAnimace, zviditelní ji a vloží do ní všechny snímky pásu v jeho pořadí.
     * Snímky dříve uložené animace idLastAnim se kopírují (ta si je ponechá), ostatní se přesunou.
     */
    public void ulozAnimaciStepTwo(String nazev, int idAnimace, int idLastAnim) {
        ContentValues v = new ContentValues();
        v.put("nazev", nazev);
        v.put("hidden", 0);
        db.update("Animace", v, "_id = ?", new String[]{Integer.toString(idAnimace)});

        SQLiteStatement kopie = db.compileStatement("INSERT INTO Taktika (nazev, orientace, animace, micek, hraci1, hraci2, cary, sipky, sipkyPrerusovane, ctverecky, tuzky, text, area) "
                + "SELECT nazev, orientace, ?, micek, hraci1, hraci2, cary, sipky, sipkyPrerusovane, ctverecky, tuzky, text, area FROM Taktika WHERE _id = ?");
        // Each button gets the id of its new copy, so the strip keeps pointing at rows that exist.
        for (ToggleButton snimek : mainActivity.arrayListAnimTbtns) {
            String stareId = Integer.toString(snimek.getId());
            kopie.bindLong(1, idAnimace);
            kopie.bindString(2, stareId);
            snimek.setId((int) kopie.executeInsert());
            // The copy has to happen before this delete, because it reads the old row. Old rows
            // that belong to idLastAnim are kept, and any other old row is removed.
            db.execSQL("DELETE FROM Taktika WHERE _id = ? AND animace <> ?", new Object[]{stareId, idLastAnim});
        }
        kopie.close();
    }

    /**
     * Vloží do pásu jeden snímek za každý řádek animace, v pořadí, a zobrazí první.
     */
    public void nactiAnimaci(int id) {
        mainActivity.resetAnimace();
        // ORDER BY _id gives frame order, because ulozAnimaciStepTwo inserts the rows in strip
        // order.
        Cursor c = db.rawQuery("SELECT _id FROM Taktika WHERE animace = ? ORDER BY _id", new String[]{Integer.toString(id)});
        while (c.moveToNext())
            mainActivity.pridejAnimTbtn(c.getInt(0));
        c.close();

        if (!mainActivity.arrayListAnimTbtns.isEmpty()) {
            ToggleButton prvni = mainActivity.arrayListAnimTbtns.get(0);
            // Unchecking first makes the change to checked take place even if the button was
            // already checked, so its listener runs.
            prvni.setChecked(false);
            prvni.setChecked(true);
        }
        // snímky přidané potom půjdou do nové skryté animace
        mainActivity.idLastAnim = id;
    }
}
