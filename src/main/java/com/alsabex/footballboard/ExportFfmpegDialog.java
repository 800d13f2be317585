/*
 * A small untitled dialog with one line of text, which Export.ffmpegGenerateVideo fills with the
 * video file name while FFmpeg runs.
 */
package com.alsabex.footballboard;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

public class ExportFfmpegDialog extends Dialog{
  private final MainActivity mainActivity;
  private TextView twProgres;

  public ExportFfmpegDialog(MainActivity mainActivity) {
    super(mainActivity);
    this.mainActivity = mainActivity;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_exportffmpeg);

    twProgres = findViewById(R.id.twExportFfmpegDialog);
  }

  /**
   * twProgres is set only in onCreate, so call this after show(), as ffmpegGenerateVideo does.
   */
  public void setTwProgres(String value) {
    twProgres.setText(value);
  }
}
