/*
 * A settings dialog opened over MainActivity that edits player size, the pitch image, full-size
 * scaling, team names and colours, and the colours of the drawing tools. onCreate copies the
 * activity's SQLite database handle, reads the stored size, binds the views, then fills names and
 * colours through initTymy and initBarvy. Changes are written straight back to the database or to
 * public fields of MainActivity and the static fields of Hriste, and are usually followed by a
 * programmatic click on the activity's refresh button. initTymy and initBarvy re-read the database
 * on each call, and TeamDialog and ColorpickerDialog receive this dialog as an argument.
 */
package com.alsabex.footballboard;

import android.app.Dialog;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Keeps a MainActivity rather than a plain Context because nearly every handler reads or writes
 * that activity's public fields and buttons.
 */
public class EditDialog extends Dialog{
    /**
     * Copied from mainActivity.db in onCreate, so it is null until the dialog is shown for the
     * first time.
     */
    private SQLiteDatabase db;

    /**
     * Public team colour swatches and team name labels, assigned in onCreate and null before it.
     */
    public TextView decolorteam1, decolorteam2;
    public TextView twEditTeam1, twEditTeam2;
    public ImageButton imgbtnBarvaSipkaPlna, imgbtnBarvaSipkaPrerusovana, imgbtnBarvaCara, imgbtnBarvaTuzka, imgbtnBarvaCtverecek, imgbtnBarvaText, imgbtnBarvaArea;
    /**
     * The six pitch-layout toggles, which tbtnClick treats as a radio group.
     */
    ToggleButton tbtnFotbal, tbtnFotbalPulka, tbtnFotbalTrestnaky, tbtnFotbalTrestnaky2, tbtnFotbalTrestnaky3, tbtnFotbalPenalta;

    /**
     * Tool icons that act as a second tap target beside each colour swatch button.
     */
    ImageView imgviewSipkaPlna, imgviewSipkaPrerusovana, imgviewCara, imgviewTuzka, imgviewCtverecek, imgviewText, imgviewArea;

    private MainActivity mainActivity;

    public EditDialog(MainActivity activity) {
        super(activity);
        this.mainActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit);
        // db must be assigned before the size query below and before initTymy and initBarvy run.
        db = mainActivity.db;
        //seekBar
        final SeekBar sbPlayerSize = findViewById(R.id.sbPlayerSize);
        // Progress 0..24 plus the offset of 12 used below gives stored sizes 12..36.
        sbPlayerSize.setMax(24);
        sbPlayerSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saving happens only when the finger lifts, because onProgressChanged is empty.
                // For example, progress 13 gives velikost 25, and integer division makes
                // playerSize 12 * density. With density 2.75, the cast to int gives 2, so the ball
                // side is 25 + 10 = 35 px.
                int velikost = seekBar.getProgress()+12;
                // The UPDATE has no WHERE clause, so it sets every row in the table. The read
                // below uses only the first row.
                db.execSQL("UPDATE VelikostHracu SET velikost = " + velikost);
                Hriste.playerSize = (velikost/2) * mainActivity.density;

                // Decoding the resource again each time scales from the full-size original rather
                // than rescaling an already shrunken bitmap.
                Hriste.bmMicek = BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.footballball);
                Hriste.bmMicek = Bitmap.createScaledBitmap(Hriste.bmMicek, velikost + ((int) mainActivity.density * 5), velikost + ((int) mainActivity.density * 5), false);

                mainActivity.btnMainRefresh.performClick();
            }
        });
        // Subtracting 12 reverses the offset, so a stored 24 sets progress 12, the midpoint of the
        // slider.
        Cursor cursor2 = db.rawQuery("SELECT * FROM VelikostHracu" , null);
        cursor2.moveToFirst();
        sbPlayerSize.setProgress(cursor2.getInt(cursor2.getColumnIndex("velikost") ) -12);
        cursor2.close();

        Button btnDESizeReset = findViewById(R.id.btnDESizeReset);
        btnDESizeReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset stores 24 and sets playerSize to 12 * density, which is the same value the
                // slider path gives for 24. The ball side here is (int)density * 17 instead, for
                // example 34 px at density 2.
                db.execSQL("UPDATE VelikostHracu SET velikost = 24" );
                Hriste.playerSize = 12 * mainActivity.density;
                Hriste.bmMicek = BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.footballball);
                Hriste.bmMicek = Bitmap.createScaledBitmap(Hriste.bmMicek, (int) mainActivity.density * 17, (int) mainActivity.density * 17 , false);
                // setProgress does not call onStopTrackingTouch, so this line only moves the
                // thumb. The UPDATE above is what persists the reset value.
                sbPlayerSize.setProgress(12);
                mainActivity.btnMainRefresh.performClick();
            }
        });

        //fullSize
        CheckBox checkBox = findViewById(R.id.chckboxDEFullsize);
        // The box is checked before the listener is attached, so restoring the current state does
        // not fire the listener.
        if (mainActivity.fullSize){
            checkBox.setChecked(true);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // FIT_XY stretches the pitch to fill the view and ignores the aspect ratio, while
                // FIT_CENTER keeps the ratio. The choice is kept only in mainActivity.fullSize and
                // is not written to the database.
                if (b){
                    mainActivity.imgViewPovrch.setScaleType(ImageView.ScaleType.FIT_XY);
                    mainActivity.fullSize = true;
                }else{
                    mainActivity.imgViewPovrch.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    mainActivity.fullSize = false;
                }

            }
        });

        Button btnDEOrientation = findViewById(R.id.btnDEOrientation);
        btnDEOrientation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 1 for portrait and 2 for every other orientation value, including
                // undefined.
                if (mainActivity.Orientation == Configuration.ORIENTATION_PORTRAIT){
                    new OrientationDialog(mainActivity, 1 ).show();
                }else{
                    new OrientationDialog(mainActivity, 2 ).show();
                }
            }
        });

        Button btnDialogEditBck = findViewById(R.id.btnDialogEditBck);
        btnDialogEditBck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Button btnDEVideo = findViewById(R.id.btnDEVideo);
        btnDEVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video action is forwarded and the dialog closed only when the permission
                // check returns true. Otherwise the dialog stays open.
                if (Tools.checkPermissionReadWriteExternal(mainActivity)){
                    mainActivity.btnVideo.performClick();
                    dismiss();
                }
            }
        });

        Button btnDEHristeZGal = findViewById(R.id.btnDEHristeZGal);
        btnDEHristeZGal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.checkPermissionReadWriteExternal(mainActivity)){
                    // Same permission gate as the video button, forwarding to the activity's
                    // gallery button.
                    mainActivity.btnGallery.performClick();
                    dismiss();
                }
            }
        });


        decolorteam1 = findViewById(R.id.decolorteam1);
        decolorteam2 = findViewById(R.id.decolorteam2);
        twEditTeam1 = findViewById(R.id.twEditTeam1);
        twEditTeam2 = findViewById(R.id.twEditTeam2);
        Button btnEditTeam1 = findViewById(R.id.btnEditTeam1);
        Button btnEditTeam2 = findViewById(R.id.btnEditTeam2);

        btnEditTeam1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The team number 1 or 2 selects the team, and passing this dialog gives
                // TeamDialog a reference back to it.
                TeamDialog teamDialog = new TeamDialog(mainActivity, EditDialog.this, 1);
                teamDialog.show();
            }
        });
        btnEditTeam2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamDialog teamDialog = new TeamDialog(mainActivity, EditDialog.this, 2);
                teamDialog.show();
            }
        });

        tbtnFotbal = findViewById(R.id.detbtnFotbal);
        tbtnFotbalPulka = findViewById(R.id.detbtnFotbalPulka);
        tbtnFotbalTrestnaky = findViewById(R.id.detbtnFotbalTrestnaky);
        tbtnFotbalTrestnaky2 = findViewById(R.id.detbtnFotbalTrestnaky2);
        tbtnFotbalTrestnaky3 = findViewById(R.id.detbtnFotbalTrestnaky3);
        tbtnFotbalPenalta = findViewById(R.id.detbtnFotbalPenalta);
        // Each listener acts only on b == true. The setChecked(false) calls inside tbtnClick
        // therefore reach these listeners and are ignored. A CompoundButton does not re-notify its
        // own listener while it is already notifying, so re-checking the pressed button inside
        // tbtnClick does not loop. Tapping an already checked toggle unchecks it, and nothing else
        // changes.
        tbtnFotbal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    tbtnClick("fotbal");
                }
            }
        });
        tbtnFotbalPulka.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    tbtnClick("fotbalpulka");
                }
            }
        });
        tbtnFotbalTrestnaky.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    tbtnClick("fotbaltrestnaky");
                }
            }
        });
        tbtnFotbalTrestnaky2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    tbtnClick("fotbaltrestnaky2");
                }
            }
        });
        tbtnFotbalTrestnaky3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    tbtnClick("fotbaltrestnaky3");
                }
            }
        });
        tbtnFotbalPenalta.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    tbtnClick("fotbalpenalta");
                }
            }
        });

        // These views and the swatch buttons must be bound before initBarvy, which calls methods
        // on all of them.
        imgviewSipkaPlna = findViewById(R.id.imgviewSipka);
        imgviewSipkaPrerusovana = findViewById(R.id.imgviewSipkaPrerusovana);
        imgviewCara = findViewById(R.id.imgviewCara);
        imgviewTuzka = findViewById(R.id.imgviewTuzka);
        imgviewCtverecek = findViewById(R.id.imgviewCtverecek);
        imgviewText = findViewById(R.id.imgviewText);
        imgviewArea= findViewById(R.id.imgviewArea);

        imgbtnBarvaSipkaPlna = findViewById(R.id.imgbtnBarvaSipka);
        imgbtnBarvaSipkaPrerusovana = findViewById(R.id.imgbtnBarvaSipkaPrerusovana);
        imgbtnBarvaCara = findViewById(R.id.imgbtnBarvaCara);
        imgbtnBarvaTuzka = findViewById(R.id.imgbtnBarvaTuzka);
        imgbtnBarvaCtverecek = findViewById(R.id.imgbtnBarvaCtverecek);
        imgbtnBarvaText = findViewById(R.id.imgbtnBarvaText);
        imgbtnBarvaArea = findViewById(R.id.imgbtnBarvaArea);

        // Both calls depend on db and on the view fields assigned above, so they must stay at the
        // end of onCreate.
        initTymy();
        initBarvy();


    }

    /**
     * Reads the "nazev" column from the first row of each team table into the two labels. Calling
     * it again shows names saved since the last call.
     */
    public void initTymy(){
        Cursor cursor0 = db.rawQuery("SELECT * FROM Tym1Nastaveni" , null);
        cursor0.moveToFirst();
        String nazevTymu1 = cursor0.getString(cursor0.getColumnIndex("nazev") );
        cursor0.close();
        twEditTeam1.setText(nazevTymu1);
        Cursor cursor1 = db.rawQuery("SELECT * FROM Tym2Nastaveni" , null);
        cursor1.moveToFirst();
        String nazevTymu2 = cursor1.getString(cursor1.getColumnIndex("nazev") );
        cursor1.close();
        twEditTeam2.setText(nazevTymu2);
    }

    /**
     * Colours are stored as strings and passed to Color.parseColor, which throws
     * IllegalArgumentException for a string it cannot parse. Each call also replaces every click
     * listener set below.
     */
    public void initBarvy(){
        Cursor cursor = db.rawQuery("SELECT * FROM NastaveniBarvy" , null);
        cursor.moveToFirst();
        imgbtnBarvaSipkaPlna.setBackgroundColor(Color.parseColor(cursor.getString(cursor.getColumnIndex("pSipka") ) ) );
        imgbtnBarvaSipkaPrerusovana.setBackgroundColor(Color.parseColor(cursor.getString(cursor.getColumnIndex("pSipkaPrerusovana") ) ) );
        imgbtnBarvaCara.setBackgroundColor(Color.parseColor(cursor.getString(cursor.getColumnIndex("pCara") ) ) );
        imgbtnBarvaTuzka.setBackgroundColor(Color.parseColor(cursor.getString(cursor.getColumnIndex("pTuzka") ) ) );
        imgbtnBarvaCtverecek.setBackgroundColor(Color.parseColor(cursor.getString(cursor.getColumnIndex("pCtverecek") ) ) );
        imgbtnBarvaText.setBackgroundColor(Color.parseColor(cursor.getString(cursor.getColumnIndex("pText") ) ) );
        imgbtnBarvaArea.setBackgroundColor(Color.parseColor(cursor.getString(cursor.getColumnIndex("pArea"))));
        decolorteam1.setBackgroundColor(Color.parseColor(cursor.getString(cursor.getColumnIndex("pHrac1") ) ) );
        decolorteam2.setBackgroundColor(Color.parseColor(cursor.getString(cursor.getColumnIndex("pHrac2") ) ) );
        cursor.close();


        // The icon and its swatch open the picker with the same column name, and initBarvy reads
        // the swatch colour from that column.
        imgviewSipkaPlna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorpickerDialog(mainActivity, "pSipka", EditDialog.this).show();
            }
        });

        imgbtnBarvaSipkaPlna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorpickerDialog(mainActivity, "pSipka", EditDialog.this).show();
            }
        });

        imgviewSipkaPrerusovana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorpickerDialog(mainActivity, "pSipkaPrerusovana", EditDialog.this).show();
            }
        });

        imgbtnBarvaSipkaPrerusovana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorpickerDialog(mainActivity, "pSipkaPrerusovana", EditDialog.this).show();
            }
        });

        imgviewCara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorpickerDialog(mainActivity, "pCara", EditDialog.this).show();
            }
        });

        imgbtnBarvaCara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorpickerDialog(mainActivity, "pCara", EditDialog.this).show();
            }
        });

        imgviewTuzka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorpickerDialog(mainActivity, "pTuzka", EditDialog.this).show();
            }
        });

        imgbtnBarvaTuzka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorpickerDialog(mainActivity, "pTuzka", EditDialog.this).show();
            }
        });

        imgviewCtverecek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorpickerDialog(mainActivity, "pCtverecek", EditDialog.this).show();
            }
        });

        imgbtnBarvaCtverecek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorpickerDialog(mainActivity, "pCtverecek", EditDialog.this).show();
            }
        });

        imgviewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorpickerDialog(mainActivity, "pText", EditDialog.this).show();
            }
        });

        imgbtnBarvaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorpickerDialog(mainActivity, "pText", EditDialog.this).show();
            }
        });

        imgviewArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorpickerDialog(mainActivity, "pArea", EditDialog.this).show();
            }
        });
        imgbtnBarvaArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorpickerDialog(mainActivity, "pArea", EditDialog.this).show();
            }
        });

        // The team swatches use the pHrac1 and pHrac2 columns, which initBarvy reads for their
        // backgrounds.
        decolorteam1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorpickerDialog(mainActivity, "pHrac1", EditDialog.this).show();
            }
        });

        decolorteam2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorpickerDialog(mainActivity, "pHrac2", EditDialog.this).show();
            }
        });


    }



    /**
     * Clears all six toggles, maps the name to an index and then to a drawable, re-checks the
     * matching toggle, rotates the bitmap in landscape, shows it on the activity, clears the video
     * flag and refreshes. An unknown name leaves id at -1, so the default branch loads the full
     * pitch and leaves every toggle unchecked.
     */
    public void tbtnClick(String button ) {
        tbtnFotbal.setChecked(false);
        tbtnFotbalPulka.setChecked(false);
        tbtnFotbalTrestnaky.setChecked(false);
        tbtnFotbalTrestnaky2.setChecked(false);
        tbtnFotbalTrestnaky3.setChecked(false);
        tbtnFotbalPenalta.setChecked(false);
        Bitmap bmHriste;
        try{
            // Starting at -1 routes any name not listed below to the default branch.
            int id = -1;
            switch (button) {
                case "fotbal":
                    id = 0;
                    break;
                case "fotbalpulka":
                    id = 1;
                    break;
                case "fotbaltrestnaky":
                    id = 2;
                    break;
                case "fotbaltrestnaky2":
                    id = 3;
                    break;
                case "fotbaltrestnaky3":
                    id = 4;
                    break;
                case "fotbalpenalta":
                    id = 5;
                    break;
            }


            switch (id){
                case 0:
                    // Only the full pitch has a separate landscape resource. The other layouts use
                    // one drawable in both orientations.
                    if (mainActivity.Orientation == Configuration.ORIENTATION_PORTRAIT) {
                        bmHriste = BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.fotbal);
                    }else{
                        bmHriste = BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.fotbal_land);
                    }
                    tbtnFotbal.setChecked(true);
                    break;
                case 1:
                    bmHriste = BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.fotbalpulka);
                    tbtnFotbalPulka.setChecked(true);
                    break;
                case 2:
                    bmHriste = BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.fotbaltrestnaky);
                    tbtnFotbalTrestnaky.setChecked(true);
                    break;
                case 3:
                    bmHriste = BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.fotbaltrestnaky2);
                    tbtnFotbalTrestnaky2.setChecked(true);
                    break;
                case 4:
                    bmHriste = BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.fotbaltrestnaky3);
                    tbtnFotbalTrestnaky3.setChecked(true);
                    break;
                case 5:
                    bmHriste = BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.fotbalpenalta);
                    tbtnFotbalPenalta.setChecked(true);
                    break;
                default: bmHriste = BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.fotbal);


            }

        }catch (Exception e){bmHriste = BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.fotbal);}
        // Runs after every branch, including the fallback, so in landscape every image is
        // turned 90 degrees. createBitmap with the matrix swaps width and height.
        if (mainActivity.Orientation == Configuration.ORIENTATION_LANDSCAPE){
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            bmHriste = Bitmap.createBitmap(bmHriste, 0, 0, bmHriste.getWidth(), bmHriste.getHeight(), matrix, true);
        }

        // The bitmap goes to the activity's surface view, so the scale type set by the full-size
        // checkbox applies to it.
        mainActivity.imgViewPovrch.setImageBitmap(bmHriste);
        // Clears the activity's video flag before the refresh click, so the refresh runs with the
        // flag false.
        mainActivity.video = false;
        mainActivity.btnMainRefresh.performClick();

    }
}
