/*
 * Base for list dialogs. A subclass gives the layout, a query and what to do when a row is chosen
 * or Export is tapped. onCreate runs the query once and adds one numbered row per result.
 */
package com.alsabex.footballboard;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * Společný základ seznamů TacticDialog a AnimaceDialog: řádky z dotazu pro aktuální orientaci,
 * ťuknutí na název vybere řádek a zavře, tlačítko Export otevře export, Back zavře.
 */
public abstract class SeznamDialog extends Dialog {
    protected final MainActivity mainActivity;
    protected final Animace anim;
    private final int layout;
    private final String dotaz;

    public SeznamDialog(MainActivity mainActivity, Animace anim, int layout, String dotaz) {
        super(mainActivity);
        this.mainActivity = mainActivity;
        this.anim = anim;
        this.layout = layout;
        this.dotaz = dotaz;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);

        LinearLayout llSeznam = findViewById(R.id.llSeznam);
        // The query has to take exactly one ? parameter, bound to the current orientation, and
        // return the id as column 0 and the name as column 1.
        Cursor c = mainActivity.db.rawQuery(dotaz, new String[]{Integer.toString(mainActivity.Orientation)});
        int i = 0;
        while (c.moveToNext()) {
            final int id = c.getInt(0);
            // Numbering starts at 1 because of ++i.
            ExportDialog.radek(llSeznam, ++i, c.getString(1), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // vyber runs before the dialog closes.
                    vyber(id);
                    dismiss();
                }
            });
        }
        c.close();

        findViewById(R.id.btnSeznamExport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike tapping a row, Export leaves this dialog open.
                export();
            }
        });
        findViewById(R.id.btnSeznamBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected abstract void vyber(int id);

    protected abstract void export();
}
