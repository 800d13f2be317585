/*
 * Shows the two export choices for one saved animation, chosen by the id and name given at
 * construction. The video button starts recording through Export.exportAnimationToVideo and closes
 * this dialog and the given AnimaceDialog. The other button writes the animation as text to a .tba
 * file in Downloads through Export.exportAnimation.
 */
package com.alsabex.footballboard;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class ExportAnimationDialog extends Dialog {
  private final MainActivity mainActivity;
  private Export export;
  private final int id;
  private final String name;
  private final AnimaceDialog animaceDialog; // dismissed together with this dialog on video export

  public ExportAnimationDialog(MainActivity mainActivity, int id, String name, AnimaceDialog animaceDialog) {
    super(mainActivity);
    this.mainActivity = mainActivity;
    this.id = id;
    this.name = name;
    this.animaceDialog = animaceDialog;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_exportanimation);

    final Button btnExportAnimationVideo = findViewById(R.id.btnExportAnimationVideo);
    final Button btnExportAnimationTba = findViewById(R.id.btnExportAnimationTba);

    export = new Export(mainActivity);

    btnExportAnimationVideo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A fresh Export is made for each video run, so the Animace that exportAnimationToVideo
        // stores in its field belongs to this run alone.
        export = new Export(mainActivity);
        export.exportAnimationToVideo(id, name);
        animaceDialog.dismiss();
        dismiss();
      }
    });

    btnExportAnimationTba.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        export.exportAnimation(id, name);
        dismiss();
      }
    });
  }
}
