/*
 * Collects a label for the board point x,y fixed at construction. OK trims the input and refuses
 * blank text with a toast, leaving the dialog open. Otherwise it appends a Text to hriste.texty,
 * invalidates the board so it repaints, and closes. Back closes without adding anything.
 */
package com.alsabex.footballboard;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

// Zadání textu, který se přidá na hřiště v bodě x,y
public class TextDialog extends Dialog {
    private final MainActivity mainActivity;
    private final float x, y;

    public TextDialog(MainActivity mainActivity, float x, float y) {
        super(mainActivity);
        this.mainActivity = mainActivity;
        this.x = x;
        this.y = y;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_text);

        final EditText etText = findViewById(R.id.etText);
        findViewById(R.id.btnTextOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etText.getText().toString().trim();
                if (text.length() > 0) {
                    // Text copies the paint it is given, so later changes to mainActivity.pText
                    // leave this label's colour and size as they were when it was added.
                    mainActivity.hriste.texty.add(new Text(x, y, mainActivity.pText, text));
                    mainActivity.hriste.invalidate();
                    dismiss();
                } else {
                    Toast.makeText(mainActivity, "Enter text", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.btnTextBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
