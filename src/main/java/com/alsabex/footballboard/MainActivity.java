/*
 * Runs a football tactics board screen. It loads settings from a private SQLite database, creating
 * each missing table with default rows when a query throws SQLiteException, and builds the paints
 * and one reusable preview object per drawing tool. Touches on the board view hriste are routed
 * into its lists of players, numbered markers, texts, pencil strokes and line objects. Touch
 * handling depends on two delayed runnables in onCreate: one assigns the background ImageView
 * after 500 ms, the other creates the preview objects after 1000 ms. Animation frames are toggle
 * buttons whose view ids are Taktika row ids, drawn through Animace, and a picked photo or video
 * replaces the pitch background.
 */
package com.alsabex.footballboard;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity  {
    public static String APPLICATION_NAME = "FootballBoard";
    /**
     * Private database opened in onCreate. After startup it is still read on every touch lift
     * (marker colour), by the two roster loaders and by the add-frame button.
     */
    public SQLiteDatabase db;

    /**
     * Screen density from the display metrics. Stroke widths, text size, player size and ball size
     * below are all multiplied by it; for example, density 2.0 turns the 2.5f stroke factor into 5
     * px. The static copy can be read without an activity instance.
     */
    public float density;
    public static float densityStatic;
    /**
     * Each tool has a Paint coloured from NastaveniBarvy. Shape tools also have a preview object
     * (the ...Nahled fields) that a gesture moves around. On lift the preview is taken out of the
     * board list and a fresh object is committed, so the same preview can serve the next gesture.
     */
    public Paint pSipkaPlna;
    Objekt sipkaPlnaNahled;
    public Paint pSipkaPrerusovana;
    Objekt sipkaPrerusovanaNahled;
    public Paint pCara;
    Objekt caraNahled;
    public Paint pTuzka;
    public Paint pCtverecek;
    Ctverecek ctverecekNahled;
    public Paint pHrac1;
    Hrac hrac1Nahled;
    public Paint pHrac2;
    Hrac2 hrac2Nahled;
    public Paint pText;
    public Text textNahled;
    public Paint pArea;
    Objekt areaNahled;


    /**
     * Set to this in onCreate.
     */
    public Activity mainActivity;
    public Hriste hriste;
    public Animace anim;
    /**
     * Configuration orientation, read once in onCreate. It decides the pitch bitmap rotation, the
     * photo rotation, the orientation requested for a video, the shape of the frame buttons and
     * which toolbar scroll view is animated.
     */
    public Integer Orientation;

    Handler h;

    public Button btnGallery;
    public Button btnVideo;
    public Button btnMainRefresh;
    ToggleButton tbtnCara;
    ToggleButton tbtnSipkaPlna;
    ToggleButton tbtnSipkaPrerusovana;
    ToggleButton tbtnTuzka;
    ToggleButton tbtnCtverecek;
    ToggleButton tbtnMicek;
    ToggleButton tbtnHrac1;
    ToggleButton tbtnHrac2;
    ToggleButton tbtnDelete;
    ToggleButton tbtnText;
    ToggleButton tbtnArea;
    ToggleButton tbtnVFwd;
    ToggleButton tbtnVBck;
    ToggleButton tbtnVPlay;
    ToggleButton tbtnVice;
    public ToggleButton tbtnAnimPlay;
    public TextView colorTeam1;
    public TextView colorTeam2;
    public ImageView imgViewPovrch;
    public VideoView videoViewPovrch;
    public RelativeLayout rlVideoView;
    public RelativeLayout rlVideoBtn;
    public RelativeLayout rlVice;
    public RelativeLayout rlAnimace;
    public RelativeLayout rlAnimVice;
    public RelativeLayout rlExportAnimationProgres;
    public ProgressBar pbExportAnimationProgres;
    public TextView twExportAnimationProgres;
    public LinearLayout llAnimace;
    private HorizontalScrollView btnyHScrollView;
    private ScrollView btnyScrollView;
    public UpdateDB updateDB;

    /**
     * x1/y1 hold the ACTION_DOWN point for the whole gesture, and x2/y2 hold the latest MOVE or UP
     * point; lines, arrows and areas span from one to the other.
     */
    float x1, x2, y1, y2;
    /**
     * Minimum pencil movement in pixels on either axis before a point is recorded. From a last
     * point at (100,100), a move to (103,104) gives dx=3 and dy=4 and is ignored; a move to
     * (106,101) gives dx=6 and is recorded.
     */
    private final float TOUCH_TOLERANCE = 5;

    /**
     * Team id read from Tym1Nastaveni. The value 0, which is written when the tables are first
     * created, means no team is chosen; the roster then stays empty and player names are cleared.
     */
    public int tym1Id;
    /**
     * Last playback position in milliseconds, read from the VideoView by the seek runnables.
     */
    private int pos = 0; 
    Handler handlerVideo = new Handler();
    /**
     * Set by onActivityResult after a video pick, when the configuration orientation still equals
     * Orientation. While it is true, onCreate skips the stored orientation request, and the 500 ms
     * background runnable hides the image and checks the play toggle.
     */
    public boolean videoNovaOrientace = false;
    /**
     * True while a video is the background. The refresh button then leaves the video view showing
     * instead of switching back to the image.
     */
    public boolean video = false;
    
    /**
     * Per-axis hit flags for the auto-selection on ACTION_DOWN when no tool is active. An item
     * counts as hit only when both its X and Y flags are true, and toggleButtonsUp clears them all
     * on lift.
     */
    boolean dotekCtverecekX = false, dotekCtverecekY = false;
    boolean dotekHraciX = false, dotekHraciY = false;
    boolean dotekHraci2X = false, dotekHraci2Y = false;
    boolean dotekMicekX = false, dotekMicekY = false;
    boolean dotekTextX = false, dotekTextY = false;

    /**
     * Set when a touch with no tool active checked a tool by hitting an item. toggleButtonsUp then
     * unchecks that tool on lift, so an auto-selection lasts for one drag only.
     */
    boolean ctverecekDotek = false;
    boolean hrac2Dotek = false;
    boolean hrac1Dotek = false;
    boolean textDotek = false;
    public int tym2Id;
    /**
     * Team rosters from table Hrac, in cursor order. refreshTym1 and refreshTym2 map a player with
     * number n to entry n-1.
     */
    private final ArrayList<HracTeam> tym1HraciTeam = new ArrayList<>();
    private final ArrayList<HracTeam> tym2HraciTeam = new ArrayList<>();
    /**
     * Scratch lists, rebuilt on each lift, that find the lowest number not yet used by a marker or
     * by a player of that team.
     */
    private final ArrayList<Integer> cislaCtverecku = new ArrayList<>();
    private final ArrayList<Integer> cislaH1 = new ArrayList<>();
    private final ArrayList<Integer> cislaH2 = new ArrayList<>();

    /**
     * Serialized pencil strokes. Each point is "x;y" followed by "!", the first point of a stroke
     * also carries the colour int, and "/" ends each stroke. A stroke started at (10,20) in black,
     * moved to (30,40) and lifted appends "10.0;20.0;-16777216!30.0;40.0!/".
     */
    public String strT = "";
    public boolean fullSize = false;

    public boolean maluje = false;
    public boolean malujeAnimaci = false;
    public Handler handlerMalovani = new Handler();
    /**
     * 0 while playback is off; otherwise the 1-based strip position of the frame that playback
     * started from.
     */
    public int animacePlay = 0;
    /**
     * Animation id returned by anim.ulozAnimaci. 0 means none has been created yet, so the save
     * and add-frame buttons create one first. idLastAnim holds the id of the most recently saved
     * animation and is passed to the next save.
     */
    public int idAnimace = 0;
    public int idLastAnim = 0;
    /**
     * Frame buttons in strip order. Each button's view id is the Taktika row id of its frame.
     */
    public ArrayList<ToggleButton> arrayListAnimTbtns = new ArrayList<>();

    private RewardedAd mRewardedAd;
    public boolean exportAnimationToVideo = false;

    private final String TAG = "MainActivity";
    public String exportAnimationToVideoName;
    public AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Opens or creates "db_footballboard" in private mode; every settings table used below
        // lives in it. Each try block below that catches SQLiteException treats the exception as a
        // missing table, creates the table and inserts defaults.
        db = this.openOrCreateDatabase("db_footballboard", MODE_PRIVATE, null);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mainActivity = this;

        // Density is taken before any paint or size is computed, because the sizes below depend on
        // it.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        densityStatic = density;
        // UpdateDB gets the activity. Its updateBarvy and updateHrac are called only after the
        // queries before them have shown that their tables exist.
        updateDB = new UpdateDB(this);
        fullSize = false;

        Orientation = getResources().getConfiguration().orientation;

        rlExportAnimationProgres = findViewById(R.id.rlExportAnimationProgres);
        pbExportAnimationProgres = findViewById(R.id.pbExportAnimationProgres);
        twExportAnimationProgres = findViewById(R.id.twExportAnimationProgres);

        rlVideoView = findViewById(R.id.rlVideoView);
        rlVideoBtn = findViewById(R.id.rlVideo);
        videoViewPovrch = findViewById(R.id.videoView);

        btnVideo = findViewById(R.id.btnVideo);
        // Picks a video from external media storage; the result comes back in onActivityResult
        // with request code 2.
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent videoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(videoPickerIntent, 2);
            }
        });

        Button btnPhoto = findViewById(R.id.btnPhoto);
        // A screenshot is exported only when the external read/write permission check returns
        // true.
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.checkPermissionReadWriteExternal(MainActivity.this)) {
                    Export export = new Export(MainActivity.this);
                    export.createScreenshot();
                }
            }
        });

        tbtnVFwd = findViewById(R.id.tbtnVFwd);
        tbtnVBck = findViewById(R.id.tbtnVBck);

        // resetVideoBtns unchecks all three video toggles. The other toggles' listeners react to
        // this: the backward loop stops and the play toggle pauses. Re-checking this toggle then
        // restores its own state. CompoundButton does not call a listener again while that
        // listener is already running, so these calls do not recurse.
        tbtnVFwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    resetVideoBtns();
                    tbtnVFwd.setChecked(true);
                    videoViewPovrch.pause();
                    // The first seek step runs directly; the runnable then reposts itself every
                    // 100 ms until the toggle is unchecked and removeCallbacks cancels it.
                    videoFwd.run();
                } else {
                    handlerVideo.removeCallbacks(videoFwd);
                }
            }
        });

        tbtnVBck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    resetVideoBtns();
                    tbtnVBck.setChecked(true);
                    videoViewPovrch.pause();
                    videoBck.run();
                } else {
                    handlerVideo.removeCallbacks(videoBck);
                }
            }
        });

        // Stop pauses, rewinds to 0 ms and unchecks every video toggle, which also cancels any
        // running seek loop.
        findViewById(R.id.btnVStop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoViewPovrch.pause();
                videoViewPovrch.seekTo(0);
                resetVideoBtns();
                tbtnVPlay.setChecked(false);
                tbtnVFwd.setChecked(false);
                tbtnVBck.setChecked(false);
            }
        });

        tbtnVPlay = findViewById(R.id.tbtnVPlay);
        // Starting playback unchecks both seek toggles, stopping their loops, and then re-checks
        // play; unchecking play only pauses.
        tbtnVPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    videoViewPovrch.start();
                    resetVideoBtns();
                    tbtnVPlay.setChecked(true);
                } else {
                    videoViewPovrch.pause();
                }
            }
        });

        btnGallery = findViewById(R.id.btnGalery);
        // Picks an image from external media storage; the result comes back in onActivityResult
        // with request code 1.
        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1);
            }
        });

        // imgViewPovrch is assigned only inside this runnable, 500 ms after onCreate. Until then
        // the field is null for every method that touches it, including setVisibility.
        Handler h1 = new Handler();
        h1.postDelayed(new Runnable() {
            @Override
            public void run() {
                imgViewPovrch = findViewById(R.id.imageView);
                imgViewPovrch.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // In landscape the pitch drawable is rotated 90 degrees into a new filtered
                // bitmap. In portrait the drawable is used as it is.
                if(Orientation == Configuration.ORIENTATION_LANDSCAPE){
                    Bitmap source = BitmapFactory.decodeResource(getResources(), R.drawable.fotbal_land);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    Bitmap fotbal = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                    imgViewPovrch.setImageBitmap(fotbal);
                }
                else{
                    imgViewPovrch.setImageResource(R.drawable.fotbal);
                }

                if (videoNovaOrientace){
                    imgViewPovrch.setVisibility(View.INVISIBLE);
                    tbtnVPlay.setChecked(true);
                }
            }
        }, 500);

        // Ads SDK initialisation with an empty completion callback; the banner then loads a
        // default request.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) { }
        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

        btnMainRefresh = findViewById(R.id.btnMainRefresh);
        // Refresh reloads both rosters and reapplies names by player number before redrawing. When
        // no video is the background, it also shows the image and stops video playback.
        btnMainRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nactiJmenaTym1();
                refreshTym1();
                nactiJmenaTym2();
                refreshTym2();
                hriste.invalidate();
                if (!video)
                    setVisibility(false);
            }
        });

        colorTeam1 = findViewById(R.id.colorteam1);
        colorTeam2 = findViewById(R.id.colorteam2);

        // The paints start uncoloured. Each of the two branches of the NastaveniBarvy block below
        // colours every one of them.
        pSipkaPlna = new Paint();
        pSipkaPrerusovana = new Paint();
        pCtverecek = new Paint();
        pCara = new Paint();
        pTuzka = new Paint();
        pHrac1 = new Paint();
        pHrac2 = new Paint();
        pText = new Paint();
        pArea = new Paint();

        // velikost is the stored player size. With the default 24 and density 2.0, playerSize =
        // 2.0 * (24/2) = 24; the division is integer, so an odd value such as 25 also gives 12.
        int velikost = 0;

        try{
            Cursor c = db.rawQuery("SELECT * FROM VelikostHracu", null);
            c.moveToFirst();

            velikost = c.getInt(c.getColumnIndex("velikost"));
            c.close();
            Hriste.playerSize = density *(velikost/2);

            Hriste.bmMicek = BitmapFactory.decodeResource(getResources(), R.drawable.footballball);
            // (int)density is cast before multiplying. At density 2.625 the ball is 24 + 2*5 = 34
            // px square, not 24 + 13.
            Hriste.bmMicek = Bitmap.createScaledBitmap(Hriste.bmMicek, velikost + (int)density*5 , velikost + (int)density*5, false);
        }
        catch (SQLiteException ex){
            db.execSQL("CREATE TABLE IF NOT EXISTS VelikostHracu (velikost INTEGER)");
            db.execSQL("INSERT INTO VelikostHracu VALUES ('24')");

            Hriste.playerSize = 12 * density;
            Hriste.bmMicek = BitmapFactory.decodeResource(getResources(), R.drawable.footballball);
            Hriste.bmMicek = Bitmap.createScaledBitmap(Hriste.bmMicek,  (int)density*17 , (int)density*17, false);
        }

        try{
            // This first query only probes that the table exists. It throws SQLiteException when
            // the table is missing, which jumps to the catch branch that creates it. Only after
            // that does updateBarvy run.
            db.rawQuery("SELECT * FROM NastaveniBarvy", null).close();
            updateDB.updateBarvy();

            Cursor c = db.rawQuery("SELECT * FROM NastaveniBarvy", null);

            if(c.moveToFirst()){
                String pSipka = c.getString(c.getColumnIndex("pSipka"));
                String pSipkaPrerusovana = c.getString(c.getColumnIndex("pSipkaPrerusovana"));
                String pCara = c.getString(c.getColumnIndex("pCara"));
                String pTuzka = c.getString(c.getColumnIndex("pTuzka"));
                String pCtverecek = c.getString(c.getColumnIndex("pCtverecek"));
                String pHrac1 = c.getString(c.getColumnIndex("pHrac1"));
                String pHrac2 = c.getString(c.getColumnIndex("pHrac2"));

                String pText;
                String pArea;

                // When the pText or pArea column is absent, getColumnIndex returns -1 and
                // getString throws. The RuntimeException is caught, and the same default colour
                // used for a new table is applied.
                try{
                    pText = c.getString(c.getColumnIndex("pText"));
                }
                catch (RuntimeException ex){
                    pText = "#ffff9f";
                }

                try{
                    pArea = c.getString(c.getColumnIndex("pArea"));
                }
                catch (RuntimeException ex){
                    pArea = "#FF0000";
                }

                // Line-type paints are always given 2.5f*density stroke width here, for example 5
                // px at density 2. The width columns of the table are not read in this method.
                this.pSipkaPlna.setColor(Color.parseColor(pSipka));
                this.pSipkaPlna.setStrokeWidth(2.5f*density);

                this.pSipkaPrerusovana.setColor(Color.parseColor(pSipkaPrerusovana));
                this.pSipkaPrerusovana.setStrokeWidth(2.5f*density);

                this.pCara.setColor(Color.parseColor(pCara));
                this.pCara.setStrokeWidth(2.5f*density);

                this.pTuzka.setColor(Color.parseColor(pTuzka));
                this.pTuzka.setStrokeWidth(2.5f*density);

                this.pCtverecek.setColor(Color.parseColor(pCtverecek));

                this.pHrac1.setColor(Color.parseColor(pHrac1));

                this.pHrac2.setColor(Color.parseColor(pHrac2));

                this.pText.setColor(Color.parseColor(pText));
                this.pText.setTextSize(15f*density);

                this.pArea.setColor(Color.parseColor(pArea));

                // The two team swatches share their colours with the team paints, so a swatch
                // shows the colour players are drawn in.
                colorTeam1.setBackgroundColor(Color.parseColor(pHrac1));

                colorTeam2.setBackgroundColor(Color.parseColor(pHrac2));
            }
            c.close();
        }
        catch (SQLiteException ex){
            // These defaults match the values applied just below, so a first run looks the same as
            // later runs that read the row back.
            db.execSQL("CREATE TABLE IF NOT EXISTS NastaveniBarvy(id INT, pSipka VARCHAR, pSipkaWidth INT, pSipkaPrerusovana VARCHAR, pSipkaPrerusovanaWidth INT, pCara VARCHAR, pCaraWidth INT, pTuzka VARCHAR, pTuzkaWidth INT, pCtverecek VARCHAR, pHrac1 VARCHAR, pHrac2 VARCHAR, pText VARCHAR, pArea VARCHAR)");
            db.execSQL("INSERT INTO NastaveniBarvy VALUES('0', '#000000', '5', '#ffff00', '5', '#444444', '5', '#00007e', '5', '#ffcc6f', '#00007e', '#b10000', '#ffff9f', '#FF0000')");

            this.pSipkaPlna.setColor(Color.parseColor("#000000"));
            this.pSipkaPlna.setStrokeWidth(2.5f*density);

            this.pSipkaPrerusovana.setColor(Color.parseColor("#ffff00"));
            this.pSipkaPrerusovana.setStrokeWidth(2.5f*density);

            this.pCara.setColor(Color.parseColor("#444444"));
            this.pCara.setStrokeWidth(2.5f*density);

            this.pTuzka.setColor(Color.parseColor("#00007e"));
            this.pTuzka.setStrokeWidth(2.5f*density);

            this.pCtverecek.setColor(Color.parseColor("#ffcc6f"));

            this.pHrac1.setColor(Color.parseColor("#00007e"));

            this.pHrac2.setColor(Color.parseColor("#b10000"));

            this.pText.setColor(Color.parseColor("#ffff9f"));
            this.pText.setTextSize(15f*density);

            this.pArea.setColor(Color.parseColor("#FF0000"));

            colorTeam1.setBackgroundColor(Color.parseColor("#00007e"));
            colorTeam2.setBackgroundColor(Color.parseColor("#b10000"));
        }

        // Missing rows leave the team ids at 0. An absent table throws instead, and the catch
        // branch creates the team tables.
        try {
            Cursor c = db.rawQuery("SELECT * FROM Tym1Nastaveni", null);

            if (c.moveToFirst()) {
                this.tym1Id = c.getInt(c.getColumnIndex("id_tym"));
            }
            c.close();

            c = db.rawQuery("SELECT * FROM Tym2Nastaveni", null);

            if (c.moveToFirst()) {
                this.tym2Id = c.getInt(c.getColumnIndex("id_tym"));
            }
            c.close();

            // Rosters are loaded only after updateHrac has run on an existing Hrac table.
            updateDB.updateHrac();

            nactiJmenaTym1();
            nactiJmenaTym2();
        }
        catch (SQLiteException ex) {
            // Creates the team, team-choice and player tables, then inserts one "no team" row (id
            // 0) for each side.
            db.execSQL("CREATE TABLE IF NOT EXISTS Tym (_id INTEGER PRIMARY KEY AUTOINCREMENT, nazev VARCHAR)");
            db.execSQL("CREATE TABLE IF NOT EXISTS Tym1Nastaveni (id_tym INT, nazev VARCHAR)");
            db.execSQL("CREATE TABLE IF NOT EXISTS Tym2Nastaveni (id_tym INT, nazev VARCHAR)");
            db.execSQL("CREATE TABLE IF NOT EXISTS Hrac (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_tym INT, jmeno VARCHAR, cislo INT)");
            db.execSQL("INSERT INTO Tym1Nastaveni VALUES ('0', 'Team 1')");
            db.execSQL("INSERT INTO Tym2Nastaveni VALUES ('0', 'Team 2')");

            this.tym1Id = 0;
            this.tym2Id = 0;
        }

        // Stored orientation preference: 1 requests portrait and any other value requests
        // landscape. It is skipped when a video has just fixed the orientation.
        if (!videoNovaOrientace){
            try{
                Cursor c = db.rawQuery("SELECT * FROM OrientationNastaveni", null);

                if(c.moveToFirst()){
                    int orientation = c.getInt(c.getColumnIndex("orientace"));

                    if (orientation == 1){
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    else{
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }

                }
                c.close();
            }
            catch (SQLiteException ex){
                // On the first run the preference row is written as 1, but no orientation is
                // requested during that run.
                db.execSQL("CREATE TABLE IF NOT EXISTS OrientationNastaveni (orientace INT)");
                db.execSQL("INSERT INTO OrientationNastaveni VALUES ('1')");
            }
        }

        // Created 1000 ms after onCreate with off-board -1 coordinates, because the touch handler
        // reads these preview objects. The four booleans of Objekt mark one kind each, in the
        // order solid arrow, dashed arrow, line, area, matching the objects built on ACTION_UP.
        h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                hrac1Nahled = new Hrac(-1, -1, pHrac1, 0, 0, "");
                hrac2Nahled = new Hrac2(-1, -1, pHrac2, 0, 0, "");
                sipkaPlnaNahled = new Objekt(-1, -1, -1, -1, pSipkaPlna, true, false, false, false);
                sipkaPrerusovanaNahled = new Objekt(-1, -1, -1, -1, pSipkaPrerusovana, false, true, false, false);
                caraNahled = new Objekt(-1, -1, -1, -1, pCara, false, false, true, false);
                areaNahled = new  Objekt(-1, -1, -1, -1, pArea, false, false, false, true);
                ctverecekNahled = new Ctverecek(-1, -1, pCtverecek, 0);
                textNahled = new Text(-1, -1, pText, "");

                // Tools are enabled only once the previews exist. The permission result is not
                // used here; the check just prompts early.
                initTbtns();
                Tools.checkPermissionReadWriteExternal(MainActivity.this);
            }
        }, 1000);

        tbtnSipkaPlna = findViewById(R.id.tbtnSipkaPlna);
        tbtnSipkaPrerusovana = findViewById(R.id.tbtnSipkaPrerusovana);
        tbtnCara = findViewById(R.id.tbtnCara);
        tbtnTuzka = findViewById(R.id.tbtnTuzka);
        tbtnCtverecek = findViewById(R.id.tbtnCtverecek);
        tbtnText = findViewById(R.id.tbtnText);
        tbtnArea = findViewById(R.id.tbtnArea);
        tbtnMicek = findViewById(R.id.tbtnMicek);
        tbtnHrac1 = findViewById(R.id.tbtnHrac1);
        tbtnHrac2 = findViewById(R.id.tbtnHrac2);

        Button btnEdit = findViewById(R.id.btnEdit);
        // Edit first unchecks animation playback, then shows the dialog, unchecks the video
        // toggles and pauses the video.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tbtnAnimPlay.setChecked(false);
                EditDialog editDialog = new EditDialog(MainActivity.this);
                editDialog.show();
                resetVideoBtns();
                videoViewPovrch.pause();
            }
        });

        Button btnReset = findViewById(R.id.btnReset);
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tbtnAnimPlay.setChecked(false);
                // The reset dialog receives the board itself, so it can clear its lists.
                ResetDialog resetD = new ResetDialog(MainActivity.this, hriste);
                resetD.show();
                resetVideoBtns();
                videoViewPovrch.pause();
            }
        });

        // Tool toggles are mutually exclusive. resetTlacitka unchecks every tool, this one
        // included, and the re-check turns it back on. Unchecking a tool does nothing here,
        // because the listener tests isChecked.
        tbtnCara.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (tbtnCara.isChecked()) {
                    resetTlacitka();
                    tbtnCara.setChecked(true);
                }
            }
        });

        // A long press opens the colour picker for the pCara column and selects the tool if it is
        // off. Returning false leaves the press unconsumed.
        tbtnCara.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ColorpickerDialog colorpickerDialog = new ColorpickerDialog(MainActivity.this, "pCara");
                colorpickerDialog.show();
                if(!tbtnCara.isChecked()) {
                    resetTlacitka();
                    tbtnCara.setChecked(true);
                }
                return false;
            }
        });

        tbtnSipkaPlna.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (tbtnSipkaPlna.isChecked()) {
                    resetTlacitka();
                    tbtnSipkaPlna.setChecked(true);
                }
            }
        });

        tbtnSipkaPlna.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ColorpickerDialog colorpickerDialog = new ColorpickerDialog(MainActivity.this, "pSipka");
                colorpickerDialog.show();
                if(!tbtnSipkaPlna.isChecked()) {
                    resetTlacitka();
                    tbtnSipkaPlna.setChecked(true);
                }
                return false;
            }
        });

        tbtnSipkaPrerusovana.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (tbtnSipkaPrerusovana.isChecked()) {
                    resetTlacitka();
                    tbtnSipkaPrerusovana.setChecked(true);
                }
            }
        });

        tbtnSipkaPrerusovana.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ColorpickerDialog colorpickerDialog = new ColorpickerDialog(MainActivity.this, "pSipkaPrerusovana");
                colorpickerDialog.show();

                if(!tbtnSipkaPrerusovana.isChecked()) {
                    resetTlacitka();
                    tbtnSipkaPrerusovana.setChecked(true);
                }
                return false;
            }
        });

        // The pencil is refused while the animation plays. resetTlacitka has already unchecked it,
        // so it stays off and a toast explains why.
        tbtnTuzka.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    resetTlacitka();
                    if (!tbtnAnimPlay.isChecked())
                        tbtnTuzka.setChecked(true);
                    else
                        Toast.makeText(MainActivity.this, "Pause animation to use pen", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A long press only opens the picker for the pTuzka column; it does not select the pencil.
        tbtnTuzka.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ColorpickerDialog colorpickerDialog = new ColorpickerDialog(MainActivity.this, "pTuzka");
                colorpickerDialog.show();
                return false;
            }
        });

        tbtnCtverecek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (tbtnCtverecek.isChecked()) {
                    resetTlacitka();
                    tbtnCtverecek.setChecked(true);
                }
            }
        });

        tbtnCtverecek.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ColorpickerDialog colorpickerDialog = new ColorpickerDialog(MainActivity.this, "pCtverecek");
                colorpickerDialog.show();

                if(!tbtnCtverecek.isChecked()) {
                    resetTlacitka();
                    tbtnCtverecek.setChecked(true);
                }
                return false;
            }
        });

        tbtnText.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (tbtnText.isChecked()) {
                    resetTlacitka();
                    tbtnText.setChecked(true);
                }
            }
        });

        tbtnText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ColorpickerDialog colorpickerDialog = new ColorpickerDialog(MainActivity.this, "pText");
                colorpickerDialog.show();

                if(!tbtnText.isChecked()) {
                    resetTlacitka();
                    tbtnText.setChecked(true);
                }
                return false;
            }
        });

        tbtnArea.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (tbtnArea.isChecked()) {
                    resetTlacitka();
                    tbtnArea.setChecked(true);
                }
            }
        });

        tbtnArea.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ColorpickerDialog colorpickerDialog = new ColorpickerDialog(MainActivity.this, "pArea");
                colorpickerDialog.show();

                if(!tbtnArea.isChecked()) {
                    resetTlacitka();
                    tbtnArea.setChecked(true);
                }
                return false;
            }
        });

        tbtnMicek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (tbtnMicek.isChecked()) {
                    resetTlacitka();
                    tbtnMicek.setChecked(true);
                }
            }
        });

        tbtnHrac1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (tbtnHrac1.isChecked()) {
                    resetTlacitka();
                    tbtnHrac1.setChecked(true);
                }
            }
        });


        tbtnHrac2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (tbtnHrac2.isChecked()) {
                    resetTlacitka();
                    tbtnHrac2.setChecked(true);
                }
            }
        });

        // hriste.delete mirrors the toggle for the board to read, and the board is redrawn at
        // once. Delete is exclusive with the drawing tools through resetTlacitka.
        tbtnDelete = findViewById(R.id.tbtnDelete);
        tbtnDelete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hriste.delete = false;

                if (tbtnDelete.isChecked()) {
                    resetTlacitka();
                    tbtnDelete.setChecked(true);
                    hriste.delete = true;
                }
                else {
                    hriste.delete = false;
                }

                hriste.invalidate();
            }
        });

        hriste = findViewById(R.id.hriste);

        // Animace gets both the board and this activity. Frame drawing, saving and playback all go
        // through this one instance.
        anim = new Animace(hriste, MainActivity.this);

        final Button btnTacDialogue = findViewById(R.id.btnTacDialogue);
        btnTacDialogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Animation playback is unchecked before the tactic dialog opens.
                tbtnAnimPlay.setChecked(false);
                TacticDialog tacticDialog = new TacticDialog(MainActivity.this, anim);
                tacticDialog.show();
            }
        });

        final EditText etTactic = findViewById(R.id.etTactic);
        rlVice = findViewById(R.id.rlVice);
        final Button btnTac = findViewById(R.id.btnSaveTac);

        // Toggles the extra panel rlVice. resetTlacitka unchecks this toggle too, so selecting any
        // tool closes the panel and restores the tactic-dialog button.
        tbtnVice = findViewById(R.id.tbtnVice);
        tbtnVice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    rlVice.setVisibility(View.VISIBLE);
                    btnTac.setBackgroundResource(R.drawable.btnsave);
                }
                else {
                    rlVice.setVisibility(View.GONE);
                    etTactic.setVisibility(View.GONE);
                    btnTacDialogue.setVisibility(View.VISIBLE);
                    btnTac.setBackgroundResource(R.drawable.btnsave);
                }
            }
        });

        // Saving a tactic takes two taps. The first reveals the name field and switches to the
        // confirm icon. The second saves the current board under the trimmed name with id 0 and
        // hides the field; an empty name only shows a toast.
        btnTac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etTactic.getVisibility() == View.VISIBLE) {
                    String strTacticName = etTactic.getText().toString().trim();

                    if (strTacticName.length() > 0) {
                        anim.ulozTaktiku(0, strTacticName);
                        etTactic.setVisibility(View.GONE);
                        etTactic.setText("");
                        btnTac.setBackgroundResource(R.drawable.btnsave);
                    }
                    else {
                        Toast.makeText(MainActivity.this, "Enter tactic name", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    btnTac.setBackgroundResource(R.drawable.btnsaveok);
                    etTactic.setVisibility(View.VISIBLE);
                }
            }
        });

        final ToggleButton tbtnAnimace = findViewById(R.id.tbtnAnimace);
        rlAnimace = findViewById(R.id.rlAnimace);
        rlAnimVice = findViewById(R.id.rlAnimVice);
        llAnimace = findViewById(R.id.llAnimace);
        final ToggleButton tbtnAnimVice = findViewById(R.id.tbtnAnimVice);
        final Button btnAnimSave = findViewById(R.id.btnAnimSave);
        final Button btnAnimLoad = findViewById(R.id.btnAnimLoad);
        final EditText etAnimace = findViewById(R.id.etAnimace);

        // Opening the animation panel resets its save icon. Closing it also hides the sub-panel
        // and the name field and unchecks the sub-panel toggle. resetTlacitka runs in both
        // directions, so no drawing tool stays active.
        tbtnAnimace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    rlAnimace.setVisibility(View.VISIBLE);
                    btnAnimSave.setBackgroundResource(R.drawable.btnsave);
                }
                else {
                    rlAnimace.setVisibility(View.GONE);
                    rlAnimVice.setVisibility(View.GONE);
                    etAnimace.setVisibility(View.GONE);
                    btnAnimSave.setBackgroundResource(R.drawable.btnsave);
                    tbtnAnimVice.setChecked(false);
                }

                resetTlacitka();
            }
        });

        // The sub-panel always opens and closes with the name field hidden and the plain save
        // icon, so a half-finished save is abandoned.
        tbtnAnimVice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    rlAnimVice.setVisibility(View.VISIBLE);
                    etAnimace.setVisibility(View.GONE);
                    btnAnimSave.setBackgroundResource(R.drawable.btnsave);
                }
                else {
                    rlAnimVice.setVisibility(View.GONE);
                    etAnimace.setVisibility(View.GONE);
                    btnAnimSave.setBackgroundResource(R.drawable.btnsave);
                }
            }
        });

        Button btnAnimReset = findViewById(R.id.btnAnimReset);
        btnAnimReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset dialog receives the current animation id, which is 0 if no animation
                // has been created yet.
                AnimResetDialog animResetDialog = new AnimResetDialog(MainActivity.this, hriste, idAnimace);
                animResetDialog.show();
            }
        });

        btnAnimSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs at least one frame button and, like the tactic save, takes two
                // taps: the first shows the name field and the second saves under the trimmed
                // name.
                if (arrayListAnimTbtns.size() > 0) {
                    if (etAnimace.getVisibility() == View.VISIBLE) {
                        String strAnimName = etAnimace.getText().toString().trim();
                        if (strAnimName.length() > 0) {

                            // An animation row is created on demand when none exists, and its id
                            // is used for the save.
                            if (idAnimace == 0)
                                idAnimace = anim.ulozAnimaci(0, "", 1);

                            anim.ulozAnimaciStepTwo(strAnimName, idAnimace, idLastAnim);

                            etAnimace.setVisibility(View.GONE);
                            etAnimace.setText("");
                            btnAnimSave.setBackgroundResource(R.drawable.btnsave);

                            // After saving, the saved id becomes idLastAnim and a new empty
                            // animation is created at once. Frames added later therefore belong to
                            // the next animation.
                            idLastAnim = idAnimace;
                            idAnimace = anim.ulozAnimaci(0,"",1);
                        }
                        else {
                            Toast.makeText(MainActivity.this, "Enter animation name", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        etAnimace.setVisibility(View.VISIBLE);
                        btnAnimSave.setBackgroundResource(R.drawable.btnsaveok);
                    }

                }
                else{
                    Toast.makeText(MainActivity.this, "No frames in animation", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnAnimLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped before the load dialog can replace the frames.
                tbtnAnimPlay.setChecked(false);
                AnimaceDialog animaceDialog = new AnimaceDialog(MainActivity.this, anim);
                animaceDialog.show();
            }
        });

        Button btnAnimPlus = findViewById(R.id.btnAnimPlus);
        btnAnimPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Adding a frame saves the current board as a hidden tactic named after the
                // animation; id 7 gives "hiddenAnimace_7". The highest Taktika _id is then read
                // back as that row's id. This relies on the new row having the largest id.
                if (idAnimace == 0)
                    idAnimace = anim.ulozAnimaci(0, "", 1);

                anim.ulozTaktiku(idAnimace, "hiddenAnimace_"+Integer.toString(idAnimace));

                Cursor c = db.rawQuery("SELECT _id FROM Taktika ORDER BY _id DESC", null);
                c.moveToFirst();
                final Integer idLastTac = c.getInt(c.getColumnIndex("_id"));
                c.close();

                pridejAnimTbtn(idLastTac);
            }
        });

        tbtnAnimPlay = findViewById(R.id.tbtnAnimPlay);
        tbtnAnimPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // checked records whether a frame was already selected when playback began. When
                // none was, the first frame is checked, its listener draws it, and playback starts
                // from position 1.
                if (isChecked){
                    boolean checked = false;
                    int i = 1;

                    if (arrayListAnimTbtns.size() > 1) {

                        for (ToggleButton tbtnAnimTac : arrayListAnimTbtns) {
                            if (tbtnAnimTac.isChecked()) {


                                anim.resetHriste(true);
                                anim.resetujHandler();

                                // Playback needs at least two frames. When the last frame is the
                                // checked one, checking the first runs its listener to draw it,
                                // the position wraps to 1 and the first frame becomes the shown
                                // one. Otherwise the checked frame is drawn.
                                if (i == arrayListAnimTbtns.size()) {
                                    arrayListAnimTbtns.get(0).setChecked(true);
                                    i = 1;
                                    tbtnAnimTac = arrayListAnimTbtns.get(0);
                                }
                                else {
                                    anim.maluj(tbtnAnimTac.getId(), true);
                                }

                                // With three frames and frame 2 checked, i is 2, so frame 2 is
                                // drawn and animacePlay becomes 2. With frame 3 checked, i equals
                                // the size, so frame 1 is shown and animacePlay becomes 1.
                                animacePlay = i;
                                anim.refresh();
                                resetAnimTbtns(tbtnAnimTac.getId());
                                tbtnAnimTac.setEnabled(false);
                                checked = true;
                            }
                            i++;
                        }
                    }

                    // With zero or one frame, playback is refused and the toggle unchecks itself.
                    // That runs this listener again with false, which stops the handler and resets
                    // animacePlay.
                    if (arrayListAnimTbtns.size() == 0){
                        Toast.makeText(MainActivity.this, "No frames in animation", Toast.LENGTH_SHORT).show();
                        tbtnAnimPlay.setChecked(false);
                    }
                    else {
                        if (arrayListAnimTbtns.size() == 1) {
                            Toast.makeText(MainActivity.this, "Add more frames into animation", Toast.LENGTH_SHORT).show();
                            tbtnAnimPlay.setChecked(false);
                        }
                        else {
                            if (!checked) {
                                arrayListAnimTbtns.get(0).setChecked(true);
                                animacePlay = 1;
                            }
                        }
                    }
                    // No drawing tool stays active while playback runs.
                    resetTlacitka();
                }
                else{
                    // Stopping playback cancels the Animace handler and sets animacePlay back to
                    // 0.
                    anim.resetujHandler();
                    animacePlay = 0;
                }
            }
        });

        // A gesture has three phases. ACTION_DOWN selects or places an item, ACTION_MOVE moves the
        // preview objects, and ACTION_UP commits final objects and renumbers. Returning true keeps
        // MOVE and UP events coming, and the board is redrawn after every event.
        hriste.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Paint of a marker grabbed on this DOWN; it stays null when a new marker is being
                // placed.
                Paint nahled = null;

                if (event.getAction() == MotionEvent.ACTION_DOWN){

                    x1 = event.getX();
                    y1 = event.getY();

                    // With no tool active, touching near an item checks that item's tool. Each
                    // tool listener clears the other tools, so the last match wins, in the order
                    // ball, team 2, team 1, markers, texts.
                    if (  !tbtnDelete.isChecked()
                            && !tbtnSipkaPrerusovana.isChecked()
                            && !tbtnSipkaPlna.isChecked()
                            && !tbtnTuzka.isChecked()
                            && !tbtnCara.isChecked()
                            && !tbtnCtverecek.isChecked()
                            && !tbtnMicek.isChecked()
                            && !tbtnHrac1.isChecked()
                            && !tbtnHrac2.isChecked()
                            && !tbtnText.isChecked()
                            && !tbtnArea.isChecked()
                    ) {

                        for (int i = 0; i < hriste.texty.size(); i++) {
                            // An item is hit when both coordinates lie strictly within 30 px of
                            // the touch. A text at (100,100) touched at (120,90) gives differences
                            // of 20 and 10, so it is hit.
                            if (hriste.texty.get(i).x < (x1 + 30) && hriste.texty.get(i).x > (x1 - 30))
                                dotekTextX = true;
                            if (hriste.texty.get(i).y < (y1 + 30) && hriste.texty.get(i).y > (y1 - 30))
                                dotekTextY = true;
                            if (dotekTextX && dotekTextY){
                                tbtnText.setChecked(true);
                                textDotek = true;
                                break;
                            }
                            else{
                                dotekTextX = false;
                                dotekTextY = false;
                            }

                        }

                        for (int i = 0; i < hriste.ctverecky.size(); i++) {
                            if (hriste.ctverecky.get(i).x < (x1 + 30) && hriste.ctverecky.get(i).x > (x1 - 30))
                                dotekCtverecekX = true;
                            if (hriste.ctverecky.get(i).y < (y1 + 30) && hriste.ctverecky.get(i).y > (y1 - 30))
                                dotekCtverecekY = true;
                            if (dotekCtverecekX && dotekCtverecekY){
                                tbtnCtverecek.setChecked(true);
                                ctverecekDotek = true;
                            }
                            else{
                                dotekCtverecekY = false;
                                dotekCtverecekX = false;
                            }
                        }


                        for (int i = 0; i < hriste.hraci1.size(); i++) {
                            if (hriste.hraci1.get(i).x < (x1 + 30) && hriste.hraci1.get(i).x > (x1 - 30))
                                dotekHraciX = true;
                            if (hriste.hraci1.get(i).y < (y1 + 30) && hriste.hraci1.get(i).y > (y1 - 30))
                                dotekHraciY = true;
                            if (dotekHraciX && dotekHraciY){
                                tbtnHrac1.setChecked(true);

                                // A team 1 hit clears the team 2 flags, and a team 2 hit below
                                // clears the team 1 flags, so only one team's flags survive.
                                dotekHraci2Y = false;
                                dotekHraci2X = false;

                                hrac1Dotek = true;
                                break;
                            }
                            else{
                                dotekHraciY = false;
                                dotekHraciX = false;
                            }
                        }

                        for (int i = 0; i < hriste.hraci2.size(); i++) {
                            if (hriste.hraci2.get(i).x < (x1 + 30) && hriste.hraci2.get(i).x > (x1 - 30))
                                dotekHraci2X = true;
                            if (hriste.hraci2.get(i).y < (y1 + 30) && hriste.hraci2.get(i).y > (y1 - 30))
                                dotekHraci2Y = true;
                            if (dotekHraci2X && dotekHraci2Y){
                                tbtnHrac2.setChecked(true);

                                dotekHraciY = false;
                                dotekHraciX = false;

                                hrac2Dotek = true;
                                break;
                            }
                            else{
                                dotekHraci2Y = false;
                                dotekHraci2X = false;
                            }
                        }

                        //MICEK DOTYK
                        if (hriste.micekX < (x1 + 40) && hriste.micekX > (x1 - 40))
                            dotekMicekX = true;
                        if (hriste.micekY < (y1 + 40) && hriste.micekY > (y1 - 40))
                            dotekMicekY = true;
                        if (dotekMicekX && dotekMicekY)
                            tbtnMicek.setChecked(true);
                    }

                    //HRAC 1 KOD
                    if (tbtnHrac1.isChecked()){

                        for (int i = 0; i < hriste.hraci1.size(); i++) {
                            boolean hracX = hriste.hraci1.get(i).x < (x1 + 40) && hriste.hraci1.get(i).x > (x1 - 40);
                            boolean hracY = hriste.hraci1.get(i).y < (y1 + 40) && hriste.hraci1.get(i).y > (y1 - 40);
                            if (hracX && hracY) {
                                hrac1Nahled = hriste.hraci1.get(i);
                                break;
                            }
                        }

                        hrac1Nahled.x = x1;
                        hrac1Nahled.y = y1;
                        hrac1Nahled.p = pHrac1;

                        // A grabbed player is already in the list, so it is set back at its own
                        // index; only an ungrabbed preview is appended.
                        if (hriste.hraci1.contains(hrac1Nahled)){
                            hriste.hraci1.set(hriste.hraci1.indexOf(hrac1Nahled), hrac1Nahled);
                        }
                        else{
                            if (!tbtnDelete.isChecked()){
                                hriste.hraci1.add(hrac1Nahled);
                            }
                        }
                    }

                    //HRAC 2 KOD
                    if (tbtnHrac2.isChecked()){

                        for (int i = 0; i < hriste.hraci2.size(); i++) {
                            boolean hracX = hriste.hraci2.get(i).x < (x1 + 40) && hriste.hraci2.get(i).x > (x1 - 40);
                            boolean hracY = hriste.hraci2.get(i).y < (y1 + 40) && hriste.hraci2.get(i).y > (y1 - 40);
                            if (hracX && hracY) {
                                hrac2Nahled = hriste.hraci2.get(i);
                                break;
                            }
                        }

                        hrac2Nahled.x = x1;
                        hrac2Nahled.y = y1;
                        hrac2Nahled.p = pHrac2;

                        if (hriste.hraci2.contains(hrac2Nahled)){
                            hriste.hraci2.set(hriste.hraci2.indexOf(hrac2Nahled), hrac2Nahled);
                        }
                        else{
                            if (!tbtnDelete.isChecked())
                                hriste.hraci2.add(hrac2Nahled);
                        }
                    }


                    //CTVEREC KOD
                    if (tbtnCtverecek.isChecked()){

                        // Grabbing a marker copies its colour into the shared pCtverecek, so the
                        // marker re-created on lift keeps that colour. toggleButtonsUp restores
                        // pCtverecek from the database afterwards.
                        for (int i = 0; i < hriste.ctverecky.size(); i++) {
                            boolean ctverecekX = hriste.ctverecky.get(i).x < (x1 + 30) && hriste.ctverecky.get(i).x > (x1 - 30);
                            boolean ctverecekY = hriste.ctverecky.get(i).y < (y1 + 30) && hriste.ctverecky.get(i).y > (y1 - 30);
                            if (ctverecekX && ctverecekY) {
                                ctverecekNahled = hriste.ctverecky.get(i);
                                nahled = hriste.ctverecky.get(i).p;
                                break;
                            }
                        }

                        ctverecekNahled.x = x1;
                        ctverecekNahled.y = y1;
                        if (nahled != null)
                            pCtverecek.setColor(nahled.getColor());
                        else
                            ctverecekNahled.p = pCtverecek;
                        if (hriste.ctverecky.contains(ctverecekNahled)){
                            hriste.ctverecky.set(hriste.ctverecky.indexOf(ctverecekNahled), ctverecekNahled);
                        }
                        else{
                            if (!tbtnDelete.isChecked())
                                hriste.ctverecky.add(ctverecekNahled);
                        }
                    }

                    //TEXT KOD
                    if (tbtnText.isChecked()){

                        for (int i = 0; i < hriste.texty.size(); i++) {
                            boolean textX = hriste.texty.get(i).x < (x1 + 40) && hriste.texty.get(i).x > (x1 - 40);
                            boolean textY = hriste.texty.get(i).y < (y1 + 40) && hriste.texty.get(i).y > (y1 - 40);
                            if (textX && textY) {
                                textNahled = hriste.texty.get(i);
                                break;
                            }
                        }

                        if (hriste.texty.contains(textNahled)){
                            hriste.texty.set(hriste.texty.indexOf(textNahled), textNahled);
                        }
                        else{
                            if (!tbtnDelete.isChecked())
                                new TextDialog(MainActivity.this, x1, y1).show();
                        }
                    }

                    //DELETE KOD
                    if (tbtnDelete.isChecked()){
                        boolean mazanaPolozka = true;

                        // Each list is scanned from its end, so the most recently added item under
                        // the finger is removed first.
                        for (int i = hriste.hraci2.size()-1; i >= 0;  i--){
                            boolean hracX = hriste.hraci2.get(i).x < (x1 + 30) && hriste.hraci2.get(i).x > (x1 - 30);
                            boolean hracY = hriste.hraci2.get(i).y < (y1 + 30) && hriste.hraci2.get(i).y > (y1 - 30);
                            if (hracX && hracY){
                                hriste.hraci2.remove(i);
                                mazanaPolozka = false;
                                break;
                            }
                        }

                        for (int i = hriste.hraci1.size()-1; i >= 0; i--){
                            boolean hracX = hriste.hraci1.get(i).x < (x1 + 30) && hriste.hraci1.get(i).x > (x1 - 30);
                            boolean hracY = hriste.hraci1.get(i).y < (y1 + 30) && hriste.hraci1.get(i).y > (y1 - 30);
                            if (hracX && hracY && mazanaPolozka){
                                hriste.hraci1.remove(i);
                                mazanaPolozka = false;
                                break;
                            }
                        }

                        for (int i = hriste.ctverecky.size()-1; i >= 0; i--){
                            boolean ctverecekX = hriste.ctverecky.get(i).x < (x1 + 30) && hriste.ctverecky.get(i).x > (x1 - 30);
                            boolean ctverecekY = hriste.ctverecky.get(i).y < (y1 + 30) && hriste.ctverecky.get(i).y > (y1 - 30);
                            if (ctverecekX && ctverecekY && mazanaPolozka){
                                hriste.ctverecky.remove(i);
                                mazanaPolozka = false;
                                break;
                            }
                        }

                        for (int i = hriste.texty.size()-1; i >= 0; i--){
                            boolean textX = hriste.texty.get(i).x < (x1 + 30) && hriste.texty.get(i).x > (x1 - 30);
                            boolean textY = hriste.texty.get(i).y < (y1 + 30) && hriste.texty.get(i).y > (y1 - 30);
                            if (textX && textY && mazanaPolozka){
                                hriste.texty.remove(i);
                                mazanaPolozka = false;
                                break;
                            }
                        }

                        // Pencil strokes and line objects are matched by their end point x2/y2,
                        // not their start.
                        for (int i = hriste.tuzky.size()-1; i >= 0; i--){
                            boolean tuzkaX = hriste.tuzky.get(i).x2 < (x1 + 30) && hriste.tuzky.get(i).x2 > (x1 - 30);
                            boolean tuzkaY = hriste.tuzky.get(i).y2 < (y1 + 30) && hriste.tuzky.get(i).y2 > (y1 - 30);
                            if (tuzkaX && tuzkaY && mazanaPolozka){

                                // The stroke with the same index is removed from strT as well.
                                // "a/b/c/" splits into [a,b,c]; blanking index 1 rebuilds it as
                                // "a/c/". This relies on strokes and strT segments being in the
                                // same order.
                                String[] s = strT.split("/");
                                s[i] = "";
                                strT = "";

                                for (int j = 0; j < s.length; j++){
                                    if (!s[j].equals("")){
                                        strT = strT + s[j] + "/";
                                    }
                                }

                                hriste.tuzky.remove(i);
                                mazanaPolozka = false;
                                break;
                            }
                        }

                        // This is the last list, so mazanaPolozka is not updated after a removal
                        // here.
                        for (int i = hriste.objekty.size()-1; i >= 0; i--){
                            boolean objektX = hriste.objekty.get(i).x2 < (x1 + 30) && hriste.objekty.get(i).x2 > (x1 - 30);
                            boolean objektY = hriste.objekty.get(i).y2 < (y1 + 30) && hriste.objekty.get(i).y2 > (y1 - 30);
                            if (objektX && objektY && mazanaPolozka){
                                hriste.objekty.remove(i);
                                break;
                            }
                        }
                    }

                    //MICEK KOD
                    if (tbtnMicek.isChecked()){
                        // Moving the ball is one-shot: toggleButtonsUp unchecks the ball tool
                        // after each lift.
                        hriste.micekX = x1;
                        hriste.micekY = y1;
                    }

                    //TUZKA KOD
                    if (tbtnTuzka.isChecked()){
                        // A new stroke starts as a zero-length segment at the touch point, and its
                        // first point is recorded in strT together with the colour.
                        Tuzka tuzka = new Tuzka(x1, y1, x1, y1, pTuzka);

                        hriste.tuzky.add(tuzka);
                        strT = strT + x1 + ";" + y1 + ";" + pTuzka.getColor() + "!";
                    }
                }

                // Lines, arrows and areas always span from the DOWN point to the current point.
                // Each preview is added on the first MOVE and replaced in place on later ones.
                if(event.getAction() == MotionEvent.ACTION_MOVE) {

                    x2 = event.getX();
                    y2 = event.getY();

                    if (tbtnCara.isChecked()) {
                        caraNahled.x1 = x1;
                        caraNahled.y1 = y1;
                        caraNahled.x2 = x2;
                        caraNahled.y2 = y2;
                        caraNahled.p = pCara;

                        if (hriste.objekty.contains(caraNahled)){
                            hriste.objekty.set(hriste.objekty.indexOf(caraNahled), caraNahled);
                        }
                        else{
                            hriste.objekty.add(caraNahled);
                        }
                    }

                    if(tbtnSipkaPlna.isChecked()){
                        sipkaPlnaNahled.x1 = x1;
                        sipkaPlnaNahled.y1 = y1;
                        sipkaPlnaNahled.x2 = x2;
                        sipkaPlnaNahled.y2 = y2;
                        sipkaPlnaNahled.p = pSipkaPlna;

                        if (hriste.objekty.contains(sipkaPlnaNahled)){
                            hriste.objekty.set(hriste.objekty.indexOf(sipkaPlnaNahled), sipkaPlnaNahled);
                        }
                        else{
                            hriste.objekty.add(sipkaPlnaNahled);
                        }
                    }

                    if(tbtnSipkaPrerusovana.isChecked()){
                        sipkaPrerusovanaNahled.x1 = x1;
                        sipkaPrerusovanaNahled.y1 = y1;
                        sipkaPrerusovanaNahled.x2 = x2;
                        sipkaPrerusovanaNahled.y2 = y2;
                        sipkaPrerusovanaNahled.p = pSipkaPrerusovana;

                        if (hriste.objekty.contains(sipkaPrerusovanaNahled)){
                            hriste.objekty.set(hriste.objekty.indexOf(sipkaPrerusovanaNahled), sipkaPrerusovanaNahled);
                        }
                        else{
                            hriste.objekty.add(sipkaPrerusovanaNahled);
                        }
                    }

                    if(tbtnArea.isChecked()){
                        areaNahled.x1 = x1;
                        areaNahled.y1 = y1;
                        areaNahled.x2 = x2;
                        areaNahled.y2 = y2;
                        areaNahled.p = pArea;

                        if (hriste.objekty.contains(areaNahled)){
                            hriste.objekty.set(hriste.objekty.indexOf(areaNahled), areaNahled);
                        }
                        else{
                            hriste.objekty.add(areaNahled);
                        }
                    }

                    // The last stroke is extended only when the finger has moved at least
                    // TOUCH_TOLERANCE on one axis from the stroke's mX/mY, and each accepted point
                    // is appended to strT.
                    if(tbtnTuzka.isChecked() && hriste.tuzky.size() > 0){
                        float dx = Math.abs(x2 - hriste.tuzky.get(hriste.tuzky.size() - 1).mX);
                        float dy = Math.abs(y2 - hriste.tuzky.get(hriste.tuzky.size() - 1).mY);

                        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                            hriste.tuzky.get(hriste.tuzky.size() - 1).x2 = x2;
                            hriste.tuzky.get(hriste.tuzky.size() - 1).y2 = y2;
                            strT = strT + x2 + ";" + y2 + "!";
                        }
                    }

                    // The player preview follows the finger and is re-added if it is not in the
                    // list.
                    if(tbtnHrac1.isChecked()){
                        hrac1Nahled.x = x2;
                        hrac1Nahled.y = y2;

                        if (hriste.hraci1.contains(hrac1Nahled)){
                            hriste.hraci1.set(hriste.hraci1.indexOf(hrac1Nahled), hrac1Nahled);
                        }
                        else{
                            hriste.hraci1.add(hrac1Nahled);
                        }
                    }

                    if(tbtnHrac2.isChecked()){
                        hrac2Nahled.x = x2;
                        hrac2Nahled.y = y2;

                        if (hriste.hraci2.contains(hrac2Nahled)){
                            hriste.hraci2.set(hriste.hraci2.indexOf(hrac2Nahled), hrac2Nahled);
                        }
                        else{
                            hriste.hraci2.add(hrac2Nahled);
                        }
                    }

                    if(tbtnCtverecek.isChecked()){
                        ctverecekNahled.x = x2;
                        ctverecekNahled.y = y2;

                        if (hriste.ctverecky.contains(ctverecekNahled)){
                            hriste.ctverecky.set(hriste.ctverecky.indexOf(ctverecekNahled), ctverecekNahled);
                        }
                        else{
                            if (!tbtnDelete.isChecked())
                                hriste.ctverecky.add(ctverecekNahled);
                        }
                    }

                    // A text moves only when DOWN grabbed an existing one; a new text comes from
                    // TextDialog instead.
                    if(tbtnText.isChecked() && hriste.texty.contains(textNahled)){
                        textNahled.x = x2;
                        textNahled.y = y2;

                        hriste.texty.set(hriste.texty.indexOf(textNahled), textNahled);
                    }

                    if(tbtnMicek.isChecked()){
                        hriste.micekX = x2;
                        hriste.micekY = y2;
                    }
                }

                // Every preview is removed on lift, and only the active tool gets a fresh object
                // from the DOWN point to the UP point. DOWN at (50,60) and UP at (200,90) with the
                // line tool add Objekt(50,60,200,90) with the line flag.
                if(event.getAction() == MotionEvent.ACTION_UP) {

                    x2 = event.getX();
                    y2 = event.getY();

                    hriste.objekty.remove(caraNahled);
                    if (tbtnCara.isChecked())
                        hriste.objekty.add(new Objekt(x1, y1, x2, y2, pCara,false, false, true, false));
                    hriste.objekty.remove(sipkaPlnaNahled);
                    if (tbtnSipkaPlna.isChecked())
                        hriste.objekty.add(new Objekt(x1, y1, x2, y2, pSipkaPlna,true, false, false, false));
                    hriste.objekty.remove(sipkaPrerusovanaNahled);
                    if (tbtnSipkaPrerusovana.isChecked())
                        hriste.objekty.add(new Objekt(x1, y1, x2, y2, pSipkaPrerusovana,false, true, false, false));

                    hriste.objekty.remove(areaNahled);
                    if (tbtnArea.isChecked())
                        hriste.objekty.add(new Objekt(x1, y1, x2, y2, pArea, false, false, false, true));

                    //CTVEREC
                    hriste.ctverecky.remove(ctverecekNahled);
                    if (tbtnCtverecek.isChecked()){
                        if (nahled != null)
                            pCtverecek.setColor(nahled.getColor());
                        // A grabbed marker keeps its number. Resetting the preview's cislo to 0
                        // makes the reused preview count as new on the next gesture.
                        if (ctverecekNahled.cislo > 0){
                            hriste.ctverecky.add(new Ctverecek(x2, y2, pCtverecek, ctverecekNahled.cislo));
                            ctverecekNahled.cislo = 0;
                        }
                        else{
                            int cislo = 0;

                            // A new marker gets the lowest free number. Markers 1, 2 and 4 give
                            // candidates [1,2,3,4]; removing the used numbers leaves [3], so 3 is
                            // chosen. Markers 1, 2 and 3 leave nothing, so 4 is used, and an empty
                            // board gives 1.
                            for (int i = 0; i < hriste.ctverecky.size(); i++){
                                if (hriste.ctverecky.get(i).cislo > cislo)
                                    cislo = hriste.ctverecky.get(i).cislo;
                            }

                            cislaCtverecku.clear();

                            for (int i = 1; i <= cislo; i++){
                                cislaCtverecku.add(i);
                            }

                            for (Ctverecek ctverec : hriste.ctverecky){
                                if (cislaCtverecku.indexOf(ctverec.cislo) > -1)
                                    cislaCtverecku.remove(cislaCtverecku.indexOf(ctverec.cislo));
                            }

                            if (cislaCtverecku.size() > 0)
                                hriste.ctverecky.add(new Ctverecek(x2, y2, pCtverecek, cislaCtverecku.get(0)));
                            else
                                hriste.ctverecky.add(new Ctverecek(x2, y2, pCtverecek, ++cislo));
                        }
                    }

                    //TEXT
                    textNahled = new Text(-1, -1, pText, "");

                    //Hrac 1
                    hriste.hraci1.remove(hrac1Nahled);
                    if(tbtnHrac1.isChecked()){
                        // hrac1Dotek is set only by auto-selection on DOWN, when the player was
                        // touched with no tool active; cislo is above 0 when DOWN picked an
                        // existing player with the tool. The player is re-created at the lift
                        // point and keeps its number, shown number and name.
                        if (hrac1Dotek || hrac1Nahled.cislo > 0){
                            hriste.hraci1.add(new Hrac(x2, y2, pHrac1, hrac1Nahled.cislo, hrac1Nahled.cisloZobrazeno, hrac1Nahled.jmeno));
                            hrac1Nahled.cislo = 0;
                        }
                        else{
                            // A new player gets the lowest free number, just as markers do.
                            // refreshTym1 then replaces its name with the roster entry for that
                            // number.
                            int cislo = 0;

                            for (int i = 0; i < hriste.hraci1.size(); i++){
                                if (hriste.hraci1.get(i).cislo > cislo)
                                    cislo = hriste.hraci1.get(i).cislo;
                            }

                            cislaH1.clear();

                            for (int i = 1; i <= cislo; i++){
                                cislaH1.add(i);
                            }

                            for (Hrac h : hriste.hraci1){
                                if (cislaH1.indexOf(h.cislo) > -1)
                                    cislaH1.remove(cislaH1.indexOf(h.cislo));
                            }

                            if (cislaH1.size() > 0)
                                hriste.hraci1.add(new Hrac(x2, y2, pHrac1, cislaH1.get(0), 0, hrac1Nahled.jmeno));
                            else
                                hriste.hraci1.add(new Hrac(x2, y2, pHrac1, ++cislo, 0, hrac1Nahled.jmeno));

                            refreshTym1();
                            hrac1Nahled.cislo = 0;
                        }
                    }

                    //Hrac 2
                    hriste.hraci2.remove(hrac2Nahled);
                    // Team 2 follows the same rule as team 1: a player hit by auto-selection or
                    // grabbed on DOWN keeps its number, shown number and name, and any other
                    // player is numbered.
                    if(tbtnHrac2.isChecked()){
                        if (hrac2Dotek || hrac2Nahled.cislo > 0) {
                            hriste.hraci2.add(new Hrac2(x2, y2, pHrac2, hrac2Nahled.cislo, hrac2Nahled.cisloZobrazeno, hrac2Nahled.jmeno));
                            hrac2Nahled.cislo = 0;
                        }
                        else{
                            int cislo = 0;

                            for (int i = 0; i < hriste.hraci2.size(); i++){
                                if (hriste.hraci2.get(i).cislo > cislo)
                                    cislo = hriste.hraci2.get(i).cislo;
                            }

                            cislaH2.clear();

                            for (int i = 1; i <= cislo; i++){
                                cislaH2.add(i);
                            }

                            for (Hrac2 h : hriste.hraci2){
                                if (cislaH2.indexOf(h.cislo) > -1)
                                    cislaH2.remove(cislaH2.indexOf(h.cislo));
                            }

                            if (cislaH2.size() > 0)
                                hriste.hraci2.add(new Hrac2(x2, y2, pHrac2, cislaH2.get(0), 0, hrac2Nahled.jmeno));
                            else
                                hriste.hraci2.add(new Hrac2(x2, y2, pHrac2, ++cislo, 0, hrac2Nahled.jmeno));

                            refreshTym2();
                            hrac2Nahled.cislo = 0;
                        }
                    }

                    // Closes the current stroke in strT with the "/" separator.
                    if(tbtnTuzka.isChecked())
                        strT = strT + "/";

                    // Lift cleanup: auto-selected tools and the ball tool are unchecked, the
                    // marker colour is restored and the hit flags are cleared.
                    toggleButtonsUp();
                }

                hriste.invalidate();

                return true;
            }
        });
        
        initScrollView();
    }

    /**
     * Every 100 ms the video jumps 1000 ms ahead; from 5000 ms the positions are 6000, 7000 and so
     * on, about ten times normal speed.
     */
    private Runnable videoFwd = new Runnable() {

        @Override
        public void run() {
            pos = videoViewPovrch.getCurrentPosition();
            videoViewPovrch.seekTo(pos + 1000);
            handlerVideo.postDelayed(this, 100);
        }
    };

    /**
     * The mirror of videoFwd: every 100 ms the video steps back 1000 ms.
     */
    private Runnable videoBck = new Runnable() {

        @Override
        public void run() {
            pos = videoViewPovrch.getCurrentPosition();
            videoViewPovrch.seekTo(pos - 1000);
            handlerVideo.postDelayed(this, 100);
        }
    };


    //BACK BUTTON
    @Override
    public void onBackPressed() {
        // Back shows the exit dialog instead of the default back handling, because super is not
        // called.
        new ExitDialog(this).show();
    }

    /**
     * Unchecks every tool toggle and the tbtnVice panel toggle. Each uncheck fires that toggle's
     * listener: delete clears hriste.delete and redraws, and tbtnVice hides its panel. Animation
     * and video toggles are left alone.
     */
    private void resetTlacitka(){
        tbtnCara.setChecked(false);
        tbtnSipkaPrerusovana.setChecked(false);
        tbtnSipkaPlna.setChecked(false);
        tbtnTuzka.setChecked(false);
        tbtnCtverecek.setChecked(false);
        tbtnMicek.setChecked(false);
        tbtnHrac1.setChecked(false);
        tbtnHrac2.setChecked(false);
        tbtnDelete.setChecked(false);
        tbtnVice.setChecked(false);
        tbtnText.setChecked(false);
        tbtnArea.setChecked(false);
    }

    /**
     * Runs after every lift. The ball tool is always unchecked, and tools that were auto-selected
     * by touching an item are unchecked, so normal tool selection persists while one-drag
     * selections end.
     */
    private void toggleButtonsUp(){
        tbtnMicek.setChecked(false);

        if (hrac1Dotek){
            tbtnHrac1.setChecked(false);
            hrac1Dotek = false;
        }

        if (hrac2Dotek){
            tbtnHrac2.setChecked(false);
            hrac2Dotek = false;
        }

        if (ctverecekDotek){
            tbtnCtverecek.setChecked(false);
            ctverecekDotek = false;
        }

        if (textDotek){
            tbtnText.setChecked(false);
            textDotek = false;
        }

        // Re-reads the marker colour from NastaveniBarvy because grabbing a marker on DOWN
        // overwrote the shared pCtverecek. This assumes the table has a row.
        Cursor c = db.rawQuery("SELECT * FROM NastaveniBarvy", null);
        c.moveToFirst();
        String pCtverecek = c.getString(c.getColumnIndex("pCtverecek"));
        c.close();
        this.pCtverecek.setColor(Color.parseColor(pCtverecek));

        dotekTextY = false;
        dotekTextX = false;

        dotekMicekY = false;
        dotekMicekX = false;

        dotekHraci2Y = false;
        dotekHraci2X = false;

        dotekHraciY = false;
        dotekHraciX = false;

        dotekCtverecekY = false;
        dotekCtverecekX = false;

    }

    /**
     * Enables every drawing and delete toggle. It is called from the 1000 ms runnable once the
     * previews exist.
     */
    private void initTbtns(){
        tbtnCara.setEnabled(true);
        tbtnCtverecek.setEnabled(true);
        tbtnSipkaPrerusovana.setEnabled(true);
        tbtnSipkaPlna.setEnabled(true);
        tbtnTuzka.setEnabled(true);
        tbtnDelete.setEnabled(true);
        tbtnMicek.setEnabled(true);
        tbtnHrac1.setEnabled(true);
        tbtnHrac2.setEnabled(true);
        tbtnText.setEnabled(true);
        tbtnArea.setEnabled(true);
    }

    /**
     * True only when there is an active network that is connected or connecting; false when there
     * is no active network.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private Bitmap image;

    /**
     * Hides rlVice so the panel is left out of the capture, copies the root view's drawing cache
     * into a new bitmap and frees the cache. Afterwards rlVice is set VISIBLE whatever its state
     * was before the call.
     */
    public Bitmap createScreenShot() {
        rlVice.setVisibility(View.GONE);

        View rootView = findViewById(android.R.id.content).getRootView();
        rootView.setDrawingCacheEnabled(true);
        image = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.destroyDrawingCache();

        rlVice.setVisibility(View.VISIBLE);
        return image;
    }



    /**
     * Rebuilds the team 1 roster from Hrac in cursor order. With tym1Id at 0 the roster stays
     * empty.
     */
    public void nactiJmenaTym1(){
        tym1HraciTeam.clear();
        if(tym1Id > 0){
            String query = "SELECT * FROM Hrac WHERE id_tym ='"+tym1Id+"'";
            Cursor c = db.rawQuery(query, null);

            if(c.moveToFirst()) {

                while(!c.isAfterLast()){
                    String name = c.getString(c.getColumnIndex("jmeno"));

                    // The cislo lookup is guarded: when the column is missing the exception is
                    // swallowed and the displayed number stays 0.
                    int cislo = 0;
                    try{
                        cislo = c.getInt(c.getColumnIndex("cislo"));
                    }
                    catch (RuntimeException ex){
                    }

                    tym1HraciTeam.add(new HracTeam(cislo, name));
                    c.moveToNext();
                }
            }
            c.close();
        }
    }

    /**
     * Assigns roster data to each team 1 player by its number. With an 11-entry roster, player 3
     * gets entry index 2: its trimmed name, and that entry's cislo as the displayed number. Player
     * 12 gets an empty name and keeps its displayed number.
     */
    public void refreshTym1(){
        if(hriste.hraci1.size() > 0){
            for(Hrac h : hriste.hraci1){
                if (tym1Id > 0){
                    if (tym1HraciTeam.size() >= h.cislo){
                        h.jmeno = tym1HraciTeam.get(h.cislo-1).jmeno.trim();
                        h.cisloZobrazeno = tym1HraciTeam.get(h.cislo-1).cislo;
                    }
                    else{
                        h.jmeno = "";
                    }
                }
                else{
                    h.jmeno = "";
                }
            }
        }
    }

    /**
     * Team 2 counterpart of nactiJmenaTym1, keyed by tym2Id.
     */
    public void nactiJmenaTym2(){
        tym2HraciTeam.clear();

        if(tym2Id > 0){
            String query = "SELECT * FROM Hrac WHERE id_tym ='"+tym2Id+"'";
            Cursor c = db.rawQuery(query, null);

            if(c.moveToFirst()) {

                while(!c.isAfterLast()){
                    String name = c.getString(c.getColumnIndex("jmeno"));

                    int cislo = 0;
                    try{
                        cislo = c.getInt(c.getColumnIndex("cislo"));
                    }
                    catch (RuntimeException ex){
                    }

                    tym2HraciTeam.add(new HracTeam(cislo, name));
                    c.moveToNext();
                }
            }
            c.close();
        }
    }

    /**
     * Team 2 counterpart of refreshTym1: player n takes entry n-1 of tym2HraciTeam.
     */
    public void refreshTym2(){
        if(hriste.hraci2.size() > 0){
            for(Hrac2 h : hriste.hraci2){
                if (tym2Id > 0){
                    if (tym2HraciTeam.size() >= h.cislo){
                        h.jmeno = tym2HraciTeam.get(h.cislo-1).jmeno.trim();
                        h.cisloZobrazeno = tym2HraciTeam.get(h.cislo-1).cislo;
                    }
                    else{
                        h.jmeno = "";
                    }
                }
                else{
                    h.jmeno = "";
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Photo result: the file path is read from the DATA column, the photo is decoded
        // downscaled to about 800 px, rotated to match the screen and shown. This also switches
        // the background off video.
        if(requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Uri photoUri = data.getData();

            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            Cursor cursor = getContentResolver().query(photoUri, filePathColumn, null, null, null);

            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            int nHeight = 800;
            int nWidth  = 800;

            Bitmap obr = getScaledBitmap(picturePath, nWidth, nHeight);
            Matrix matrix = new Matrix();

            // The photo is rotated 90 degrees when its shape does not match the screen. A 1000x750
            // bitmap in portrait becomes 750x1000.
            if (Orientation == Configuration.ORIENTATION_PORTRAIT && obr.getWidth() > obr.getHeight()) {
                matrix.postRotate(90);
            }else if(Orientation == Configuration.ORIENTATION_LANDSCAPE && obr.getHeight() > obr.getWidth()){
                matrix.postRotate(90);
            }

            obr = Bitmap.createBitmap(obr, 0, 0, obr.getWidth(), obr.getHeight(), matrix, true);

            imgViewPovrch.setImageBitmap(obr);
            video = false;
            setVisibility(false);
        }

        // Video result: the first frame's shape decides the requested orientation. A wide frame on
        // a portrait screen requests landscape, and a tall frame on a landscape screen requests
        // portrait.
        if(requestCode == 2 && resultCode == RESULT_OK && data != null) {

            final Uri selectedVideo = data.getData();

            String[] filePathColumn = { MediaStore.Video.Media.DATA };

            Cursor cursor = getContentResolver().query(selectedVideo, filePathColumn, null, null, null);
            cursor.moveToFirst();

            String path = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            cursor.close();

            MediaMetadataRetriever m = new MediaMetadataRetriever();

            m.setDataSource(path);

            Bitmap bmFrame = m.getFrameAtTime();
            // release may declare IOException, so it is wrapped; a failure is ignored after the
            // frame has been taken.
            try {
                m.release();
            }
            catch (IOException ex){
            }

            int iHeight = bmFrame.getHeight();
            int iWidth = bmFrame.getWidth();

            if (iWidth > iHeight && Orientation == Configuration.ORIENTATION_PORTRAIT){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            if (iWidth < iHeight && Orientation == Configuration.ORIENTATION_LANDSCAPE){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // videoNovaOrientace becomes true when the current configuration still matches the
            // orientation captured in onCreate.
            int orientation = getResources().getConfiguration().orientation;

            if(Orientation == orientation)
                videoNovaOrientace = true;
            else
                videoNovaOrientace = false;

            video = true;

            // After 500 ms the video view is shown, the picked URI is set and started, and the
            // play toggle is checked; its listener starts playback again and unchecks the seek
            // toggles.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisibility(true);
                    videoViewPovrch.setVideoURI(selectedVideo);
                    videoViewPovrch.start();
                    tbtnVPlay.setChecked(true);
                }
            }, 500);
        }
    }

    /**
     * true shows the video container and its controls and hides the image. false does the reverse
     * and also stops video playback. The parameter is separate from the video field.
     */
    private void setVisibility(Boolean video){
        if(video){
            rlVideoView.setVisibility(View.VISIBLE);
            rlVideoBtn.setVisibility(View.VISIBLE);
            imgViewPovrch.setVisibility(View.INVISIBLE);
        }else{
            rlVideoView.setVisibility(View.INVISIBLE);
            rlVideoBtn.setVisibility(View.INVISIBLE);
            imgViewPovrch.setVisibility(View.VISIBLE);
            this.videoViewPovrch.stopPlayback();
        }
    }

    /**
     * Two-pass decode: the first pass reads only the bounds so the sample size can be chosen, and
     * the second decodes the pixels at that reduced size.
     */
    private Bitmap getScaledBitmap(String picturePath, int width, int height) {

        BitmapFactory.Options sizeOptions = new BitmapFactory.Options();

        sizeOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(picturePath, sizeOptions);

        int inSampleSize = calculateInSampleSize(sizeOptions, width, height);

        sizeOptions.inJustDecodeBounds = false;
        sizeOptions.inSampleSize = inSampleSize;

        return BitmapFactory.decodeFile(picturePath, sizeOptions);
    }

    /**
     * Picks a power-of-reduction factor from the rounded ratios. The smaller one is used, so the
     * shorter side stays at or above about the target. The decoder may round values that are not
     * powers of two down.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {

        final int rawHeight = options.outHeight;
        final int rawWidth = options.outWidth;
        int inSampleSize = 1;

        if (rawHeight > height || rawWidth > width) {

            // A 4000x3000 photo against an 800x800 target gives heightRatio round(3.75)=4 and
            // widthRatio 5, so the factor is 4 and it decodes at 1000x750. A 1000x900 photo gives
            // round(1.125)=1 and round(1.25)=1, so it is not reduced.
            final int heightRatio = Math.round((float) rawHeight / height);
            final int widthRatio = Math.round((float) rawWidth / width);

            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        return inSampleSize;
    }

    /**
     * Each uncheck fires its listener: play pauses the video and both seek loops are cancelled.
     */
    private void resetVideoBtns(){
        tbtnVPlay.setChecked(false);
        tbtnVFwd.setChecked(false);
        tbtnVBck.setChecked(false);
    }

    /**
     * Adds a frame button for the Taktika row idLastTac to the strip. Its view id is the row's _id,
     * which maluj, resetAnimTbtns and the playback use; saving the animation may point it at
     * another row, so the listener reads the id from the button.
     */
    public void pridejAnimTbtn(final Integer idLastTac) {
        final ToggleButton tbtnAnimTac = new ToggleButton(getBaseContext());
        float scale = getBaseContext().getResources().getDisplayMetrics().density;
        int dpWidthInPx = 0;
        float dpHeightInPx = 0;

        // Portrait buttons are 20x40 dp and landscape buttons 40x20 dp. At density 2 the portrait
        // size is 40 px wide and 80 px high; adding 0.5 rounds to the nearest pixel.
        if (Orientation == Configuration.ORIENTATION_PORTRAIT){
            dpWidthInPx  = (int) (20 * scale + 0.5f);
            dpHeightInPx = (40 * scale);
        }
        else{
            dpWidthInPx  = (int) (40 * scale + 0.5f);
            dpHeightInPx = (20 * scale);
        }

        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(dpWidthInPx, (int)(dpHeightInPx+0.5f));
        tbtnAnimTac.setLayoutParams(para);
        tbtnAnimTac.setId(idLastTac);
        tbtnAnimTac.setTextColor(Color.BLACK);
        // The label is the button's 1-based strip position at creation, so the fourth frame reads
        // "4".
        tbtnAnimTac.setTextOff(Integer.toString(arrayListAnimTbtns.size()+1));
        tbtnAnimTac.setTextOn(Integer.toString(arrayListAnimTbtns.size()+1));
        tbtnAnimTac.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tbtnAnimTac.setBackgroundResource(R.drawable.animtactbtn);
        // The button is checked before its listener is attached, so creating it does not redraw
        // the board, and it stays enabled.
        tbtnAnimTac.setChecked(true);
        tbtnAnimTac.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Selecting a frame clears the board, stops playback's handler, draws the frame by
                // its row id and unchecks the others. The checked button disables itself, so a
                // second tap cannot uncheck the only shown frame.
                if (isChecked) {
                    anim.resetHriste(true);
                    anim.resetujHandler();
                    anim.maluj(tbtnAnimTac.getId(),true);
                    anim.refresh();
                    resetAnimTbtns(tbtnAnimTac.getId());
                    tbtnAnimTac.setEnabled(false);
                }
            }
        });

        arrayListAnimTbtns.add(tbtnAnimTac);
        llAnimace.addView(tbtnAnimTac);
        // Leaves the new frame as the only checked button in the strip.
        resetAnimTbtns(idLastTac);
    }

    /**
     * Unchecks and re-enables every frame button except the one with the given id. Unchecking
     * fires their listeners with false, which does nothing.
     */
    public void resetAnimTbtns(int id) {
        for (ToggleButton animTbtn : arrayListAnimTbtns) {
            if (animTbtn.getId() != id) {
                animTbtn.setChecked(false);
                animTbtn.setEnabled(true);
            }
        }
    }

    /**
     * Empties the strip and resets idAnimace, so the next save or added frame creates a new
     * animation; idLastAnim is kept.
     */
    public void resetAnimace(){
        llAnimace.removeAllViews();
        arrayListAnimTbtns.clear();
        idAnimace = 0;
    }

    /**
     * scrollCount and scrollViewStart are shared by both scroll runnables and never reset, so this
     * runs once per activity instance.
     */
    int scrollCount = 0;
    boolean scrollViewStart = true;

    /**
     * Animates the toolbar to show that it scrolls: the vertical scroll view in landscape and the
     * horizontal one in portrait, starting 1.5 s after onCreate.
     */
    private void initScrollView(){

        if (Orientation == Configuration.ORIENTATION_LANDSCAPE){
            btnyScrollView = findViewById(R.id.btnyScrollView);

            Runnable animator = new Runnable() {
                @Override
                public void run() {
                    if (scrollViewStart) {
                        btnyScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        scrollViewStart = false;
                    }else{
                        btnyScrollView.fullScroll(ScrollView.FOCUS_UP);
                        scrollViewStart = true;
                    }

                    // scrollCount goes from 0 to 3, so the runnable runs four times, at 1500,
                    // 1800, 2100 and 2400 ms. It scrolls to the end, back to the start, to the end
                    // and back, finishing at the start.
                    if (scrollCount < 3) {
                        scrollCount++;
                        btnyScrollView.postDelayed(this, 300L);
                    }
                }
            };

            btnyScrollView.postDelayed(animator, 1500);
        }
        else{
            btnyHScrollView = findViewById(R.id.btnyHScrollView);

            Runnable animator = new Runnable() {
                @Override
                public void run() {
                    if (scrollViewStart) {
                        btnyHScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        scrollViewStart = false;
                    }else{
                        btnyHScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                        scrollViewStart = true;
                    }

                    if (scrollCount < 3) {
                        scrollCount++;
                        btnyHScrollView.postDelayed(this, 300L);
                    }
                }
            };

            btnyHScrollView.postDelayed(animator, 1500);
        }
    }
}
