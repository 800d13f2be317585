/*
 * Picks or creates a team for side 1 or 2 and adds players to that team's roster, all through
 * mainActivity.db. onCreate wires the three buttons, then fills the team list and the roster.
 * Choosing a team writes it into the side's settings table and into mainActivity's id field. A
 * roster or team change ends in zmena, which reloads the roster, has editDialog rebuild its teams
 * and clicks the main refresh button. idTymu reads the side's id afresh on each call, so the
 * roster follows the latest choice.
 */
package com.alsabex.footballboard;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Tým 1 nebo 2: výběr nebo založení týmu z tabulky Tym a soupiska zvoleného týmu (jméno a číslo
 * v tabulce Hrac). N-tý hráč soupisky patří N-tému hráči týmu na hřišti.
 */
public class TeamDialog extends Dialog {
    private final MainActivity mainActivity;
    private final EditDialog editDialog;
    /**
     * Expected to be 1 or 2. idTymu maps 1 to tym1Id and any other value to tym2Id, while
     * nactiTymy splices the number itself into the settings table name.
     */
    private final int tym;
    private LinearLayout llTeamy, llHraci;

    public TeamDialog(MainActivity mainActivity, EditDialog editDialog, int tym) {
        super(mainActivity);
        this.mainActivity = mainActivity;
        this.editDialog = editDialog;
        this.tym = tym;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_team);

        llTeamy = findViewById(R.id.llTeamy);
        llHraci = findViewById(R.id.llHraci);
        final EditText etTeamNazev = findViewById(R.id.etTeamNazev);
        final EditText etHracJmeno = findViewById(R.id.etHracJmeno);
        final EditText etHracCislo = findViewById(R.id.etHracCislo);

        findViewById(R.id.btnTeamNovy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nazev = etTeamNazev.getText().toString().trim();
                // A name that is empty after trimming shows a toast and inserts nothing. A valid
                // name is added, the field cleared and the team list rebuilt, but the side's
                // choice stays as it was.
                if (nazev.length() > 0) {
                    mainActivity.db.execSQL("INSERT INTO Tym (nazev) VALUES (?)", new Object[]{nazev});
                    etTeamNazev.setText("");
                    nactiTymy();
                } else {
                    Toast.makeText(mainActivity, "Enter team name", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.btnHracPridej).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String jmeno = etHracJmeno.getText().toString().trim();
                String cislo = etHracCislo.getText().toString().trim();
                // An id of 0 or less means no team is chosen for this side, so no player row can
                // be attached. An empty number field is stored as 0.
                if (jmeno.length() > 0 && idTymu() > 0) {
                    mainActivity.db.execSQL("INSERT INTO Hrac (id_tym, jmeno, cislo) VALUES (?, ?, ?)",
                            new Object[]{idTymu(), jmeno, cislo.length() > 0 ? Integer.parseInt(cislo) : 0});
                    etHracJmeno.setText("");
                    etHracCislo.setText("");
                    zmena();
                } else {
                    Toast.makeText(mainActivity, "Choose a team and enter player name", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.btnTeamBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Teams load first, then the roster of whichever team the side already holds.
        nactiTymy();
        nactiHrace();
    }

    private int idTymu() {
        return tym == 1 ? mainActivity.tym1Id : mainActivity.tym2Id;
    }

    /**
     * Rebuilds the list from scratch, numbering rows from 1 by name order. Each row's listener
     * keeps its own id and name in final copies taken from the cursor.
     */
    private void nactiTymy() {
        llTeamy.removeAllViews();
        Cursor c = mainActivity.db.rawQuery("SELECT _id, nazev FROM Tym ORDER BY nazev ASC", null);
        int i = 0;
        while (c.moveToNext()) {
            final int id = c.getInt(0);
            final String nazev = c.getString(1);
            ExportDialog.radek(llTeamy, ++i, nazev, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The UPDATE has no WHERE, so it rewrites every row of Tym1Nastaveni or
                    // Tym2Nastaveni with both the id and the name.
                    mainActivity.db.execSQL("UPDATE Tym" + tym + "Nastaveni SET id_tym = ?, nazev = ?", new Object[]{id, nazev});
                    if (tym == 1)
                        mainActivity.tym1Id = id;
                    else
                        mainActivity.tym2Id = id;
                    zmena();
                }
            });
        }
        c.close();
    }

    // soupiska zvoleného týmu v pořadí, v jakém ji čte nactiJmenaTym
    private void nactiHrace() {
        llHraci.removeAllViews();
        // Each row reads number then name, so a player saved without a number shows as "0 "
        // followed by the name.
        Cursor c = mainActivity.db.rawQuery("SELECT jmeno, cislo FROM Hrac WHERE id_tym = ?", new String[]{Integer.toString(idTymu())});
        int i = 0;
        while (c.moveToNext())
            ExportDialog.radek(llHraci, ++i, c.getInt(1) + " " + c.getString(0), null);
        c.close();
    }

    /**
     * Reloads the roster before editDialog and the main screen are told, so all three read the
     * same current team.
     */
    private void zmena() {
        nactiHrace();
        editDialog.initTymy();
        mainActivity.btnMainRefresh.performClick();
    }
}
