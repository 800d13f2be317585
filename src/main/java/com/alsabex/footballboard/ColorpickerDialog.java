/*
 * Builds a grid of twelve fixed colour swatches. A tap writes the hex string into the given column
 * of NastaveniBarvy, sets the matching tool Paint in MainActivity, refreshes the opening
 * EditDialog's swatches if there is one, redraws the board and closes.
 */
package com.alsabex.footballboard;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridLayout;

/**
 * Paleta barev pro jeden sloupec NastaveniBarvy. Zvolená barva se uloží, nastaví se na barvu
 * nástroje v MainActivity a hřiště se překreslí.
 */
public class ColorpickerDialog extends Dialog {
    /**
     * Hex strings are stored in the database as they are and read with Color.parseColor.
     */
    private static final String[] BARVY = {"#000000", "#ffffff", "#444444", "#b10000", "#ff0000", "#fbad18",
            "#ffff00", "#ffff9f", "#00a000", "#00007e", "#0077ff", "#8000c0"};

    private final MainActivity mainActivity;
    private final String sloupec;
    /**
     * Stays null when the two-argument constructor is used, and then no EditDialog is refreshed.
     */
    private EditDialog editDialog;

    public ColorpickerDialog(MainActivity mainActivity, String sloupec) {
        super(mainActivity);
        this.mainActivity = mainActivity;
        this.sloupec = sloupec;
    }

    // otevřeno z EditDialog, jehož vzorky barev se po volbě obnoví
    public ColorpickerDialog(MainActivity mainActivity, String sloupec, EditDialog editDialog) {
        this(mainActivity, sloupec);
        this.editDialog = editDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_colorpicker);

        GridLayout glBarvy = findViewById(R.id.glBarvy);
        // Converts 40 dp to pixels. Example: density 2 gives 80 px squares. The margins of 4 are
        // raw pixels.
        int velikost = (int) (40 * mainActivity.density);
        for (final String barva : BARVY) {
            View vzorek = new View(getContext());
            vzorek.setBackgroundColor(Color.parseColor(barva));
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = velikost;
            lp.height = velikost;
            lp.setMargins(4, 4, 4, 4);
            glBarvy.addView(vzorek, lp);
            vzorek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vyber(barva);
                }
            });
        }
    }

    private void vyber(String barva) {
        // The UPDATE has no WHERE clause, so every NastaveniBarvy row takes the colour.
        mainActivity.db.execSQL("UPDATE NastaveniBarvy SET " + sloupec + " = ?", new Object[]{barva});
        int c = Color.parseColor(barva);
        // Column pSipka maps to pSipkaPlna. A column name not listed here changes only the
        // database.
        switch (sloupec) {
            case "pSipka":
                mainActivity.pSipkaPlna.setColor(c);
                break;
            case "pSipkaPrerusovana":
                mainActivity.pSipkaPrerusovana.setColor(c);
                break;
            case "pCara":
                mainActivity.pCara.setColor(c);
                break;
            case "pTuzka":
                mainActivity.pTuzka.setColor(c);
                break;
            case "pCtverecek":
                mainActivity.pCtverecek.setColor(c);
                break;
            case "pText":
                mainActivity.pText.setColor(c);
                break;
            case "pArea":
                mainActivity.pArea.setColor(c);
                break;
            case "pHrac1":
                // Team colours also repaint the colorTeam swatch views.
                mainActivity.pHrac1.setColor(c);
                mainActivity.colorTeam1.setBackgroundColor(c);
                break;
            case "pHrac2":
                mainActivity.pHrac2.setColor(c);
                mainActivity.colorTeam2.setBackgroundColor(c);
                break;
        }
        if (editDialog != null)
            editDialog.initBarvy();
        // Redraws the board so that items drawn with the tool paints show the new colour.
        mainActivity.hriste.invalidate();
        dismiss();
    }
}
