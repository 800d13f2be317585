/*
 * Lists the saved tactics or animations for the current orientation, with one tappable name row
 * each, built by the static radek helper. A tapped tactic is written at once to a .tbt file
 * through Export.exportTactic. A tapped animation opens ExportAnimationDialog to choose between
 * video and text export. The list dialog closes in both cases.
 */
package com.alsabex.footballboard;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ExportDialog extends Dialog {
  private final MainActivity mainActivity;
  /**
   * True lists rows from Animace, false from Taktika; it also picks the header texts and what a
   * row tap does.
   */
  private final boolean animation;
  private Import imp;
  private LinearLayout llExportTac;
  /**
   * Rows added by the last init call, kept so that a later init can remove them from llExportTac
   * before adding new ones.
   */
  ArrayList<RelativeLayout> arrayRl = new ArrayList<>();
  /**
   * Null when the two-argument constructor is used; otherwise it is handed on to Import and to
   * each ExportAnimationDialog.
   */
  private AnimaceDialog animaceDialog;

  public ExportDialog(MainActivity mainActivity, boolean animation) {
    super(mainActivity);
    this.mainActivity = mainActivity;
    this.animation = animation;
  }

  public ExportDialog(MainActivity mainActivity, boolean animation, AnimaceDialog animaceDialog) {
    super(mainActivity);
    this.mainActivity = mainActivity;
    this.animation = animation;
    this.animaceDialog = animaceDialog;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_export);

    imp = new Import(mainActivity, animaceDialog);

    // close the dialog when the folders could not be created
    if (!imp.createFolders())
      this.dismiss();

    Button btnBack = findViewById(R.id.btnExportTacBack);
    btnBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    TextView twExportDialogType = findViewById(R.id.twExportDialogType);
    TextView twExportDialogTut = findViewById(R.id.twExportDialogTut);

    if (animation) {
      twExportDialogType.setText("animation");
      twExportDialogTut.setText("/" + MainActivity.APPLICATION_NAME + "/Animations");
    } else {
      twExportDialogType.setText("tactic");
      twExportDialogTut.setText("/" + MainActivity.APPLICATION_NAME + "/Tactics");
    }

    llExportTac = findViewById(R.id.llExportTac);

    init();
  }

  /**
   * Can be called again: it first removes the rows it added earlier, so rows are never doubled. It
   * then adds one row per query result, sorted by name.
   */
  public void init() {
    if (arrayRl.size() > 0) {
      for (RelativeLayout r : arrayRl) {
        llExportTac.removeView(r);
      }
    }
    arrayRl.clear();

    Cursor taktika;

    if (animation) {
      taktika = mainActivity.db.rawQuery("SELECT _id, nazev FROM Animace WHERE orientace = '" + mainActivity.Orientation + "' AND hidden = '0' ORDER BY nazev ASC", null);
    } else {
      // Keeps only tactics whose animace column is '0', so the tactics Export.exportAnimation
      // collects for an animation through that column are left out.
      taktika = mainActivity.db.rawQuery("SELECT _id, nazev FROM Taktika WHERE orientace = '" + mainActivity.Orientation + "' AND animace = '0' ORDER BY nazev ASC", null);
    }
    // Row counter starting at 1 for the first row; radek stripes rows by its parity.
    int i = 0;
    if (taktika.moveToFirst()) {
      while (!taktika.isAfterLast()) {
        // Both values are final so the click listener below can capture them for this row.
        final String db_nazev = taktika.getString(taktika.getColumnIndex("nazev"));
        final Integer db_id = taktika.getInt(taktika.getColumnIndex("_id"));

        i++;
        arrayRl.add(radek(llExportTac, i, db_nazev, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (animation) {
              ExportAnimationDialog exportAnimationDialog = new ExportAnimationDialog(mainActivity, db_id, db_nazev, animaceDialog);
              exportAnimationDialog.show();
            } else {
              Export export = new Export(mainActivity);
              export.exportTactic(db_id, db_nazev);
            }
            // Runs after either branch; the ExportAnimationDialog is already shown by then and
            // stays open.
            dismiss();
          }
        }));

        taktika.moveToNext();
      }
    }
    taktika.close();
  }

  /**
   * Adds one named row to the list; a tap on the name runs klik. TacticDialog and AnimaceDialog
   * list their rows the same way.
   */
  static RelativeLayout radek(LinearLayout llSeznam, int i, String db_nazev, View.OnClickListener klik) {
    RelativeLayout r = new RelativeLayout(llSeznam.getContext());

    // Only even rows get the striped background, so row 1 is plain, row 2 striped, row 3 plain,
    // and so on.
    if (i % 2 == 0) {
      r.setBackgroundResource(R.drawable.tablebckgrnd);
    }
    r.setPadding(10, 5, 10, 5);
    TextView tw = new TextView(llSeznam.getContext());
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    lp.addRule(RelativeLayout.ALIGN_PARENT_START);
    lp.rightMargin = 10;
    tw.setText(db_nazev);
    tw.setShadowLayer(5, 1, 1, Color.parseColor("#A8A8A8"));
    tw.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
    tw.setTextColor(Color.parseColor("#333333"));
    tw.setLayoutParams(lp);
    tw.setOnClickListener(klik);

    r.addView(tw);
    RelativeLayout.LayoutParams lpRel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    r.setLayoutParams(lpRel);

    // The row is attached here and also returned, so callers such as init can track it and remove
    // it later.
    llSeznam.addView(r);
    return r;
  }
}
