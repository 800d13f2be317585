/*
 * Base for Yes/No dialogs. A subclass passes the question text and implements potvrzeno. onCreate
 * fills dialog_potvrzeni with the text and wires both buttons.
 */
package com.alsabex.footballboard;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Společný základ dotazů s tlačítky Yes a No: Yes provede potvrzeno() a zavře, No jen zavře.
 */
public abstract class PotvrzeniDialog extends Dialog {
    protected final MainActivity mainActivity;
    private final String otazka;

    public PotvrzeniDialog(MainActivity mainActivity, String otazka) {
        super(mainActivity);
        this.mainActivity = mainActivity;
        this.otazka = otazka;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_potvrzeni);

        ((TextView) findViewById(R.id.twPotvrzeni)).setText(otazka);
        findViewById(R.id.btnPotvrzeniAno).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // potvrzeno runs before dismiss, while the dialog is still showing. If it throws,
                // the dialog stays open.
                potvrzeno();
                dismiss();
            }
        });
        findViewById(R.id.btnPotvrzeniNe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected abstract void potvrzeno();
}
