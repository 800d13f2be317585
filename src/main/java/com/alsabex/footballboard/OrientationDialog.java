/*
 * Dialog with two radio buttons, checked to match the value passed in. Tapping either one stores
 * and applies that orientation, then closes the dialog.
 */
package com.alsabex.footballboard;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

// Volba orientace: 1 na výšku, 2 na šířku; uloží se do OrientationNastaveni a hned se použije
public class OrientationDialog extends Dialog {
    private final MainActivity mainActivity;
    private final int aktualni;

    public OrientationDialog(MainActivity mainActivity, int aktualni) {
        super(mainActivity);
        this.mainActivity = mainActivity;
        this.aktualni = aktualni;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_orientation);

        RadioButton rbPortrait = findViewById(R.id.rbPortrait);
        RadioButton rbLandscape = findViewById(R.id.rbLandscape);
        (aktualni == 1 ? rbPortrait : rbLandscape).setChecked(true);
        rbPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the button that is already checked still saves and applies its value
                // again.
                uloz(1);
            }
        });
        rbLandscape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uloz(2);
            }
        });
    }

    private void uloz(int orientace) {
        // There is no WHERE clause, so every OrientationNastaveni row is set.
        // mainActivity.Orientation is not changed here.
        mainActivity.db.execSQL("UPDATE OrientationNastaveni SET orientace = ?", new Object[]{orientace});
        mainActivity.setRequestedOrientation(orientace == 1 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        dismiss();
    }
}
