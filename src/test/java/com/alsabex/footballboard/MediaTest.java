/*
 * Checks the parts of the app that go through the media store and files: video export of an
 * animation, screenshots, and a picked picture or video as the pitch background. Galerie is
 * registered under the authority "media", so the app's media queries and inserts reach it. povol
 * grants storage permissions, clears recorded inserts and registers Galerie. vyber walks
 * EditDialog to a picker and answers with a content uri. NATIVE graphics mode gives the bitmaps
 * real pixels.
 */
package com.alsabex.footballboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest extends Deska {

    /**
     * The phone's media provider as the app uses it: answers a picked uri with the file's path in
     * its DATA column and takes the entries of new files.
     */
    public static class Galerie extends ContentProvider {
        /**
         * Path handed back for every query, whatever uri or selection is asked; vyber sets it
         * before each pick.
         */
        static String cesta;
        static final java.util.ArrayList<ContentValues> vlozene = new java.util.ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row holds one value, so the app's projection must name exactly one column;
            // MatrixCursor rejects a row of a different length.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{cesta});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Keeps a copy of each insert. The returned uri ends in the running count, so the
            // first insert gives ".../1".
            vlozene.add(new ContentValues(values));
            return Uri.withAppendedPath(uri, "" + vlozene.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Clears earlier inserts before registering, so index 0 of vlozene is always the current
     * test's first insert.
     */
    private void povol() {
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Galerie.vlozene.clear();
        Robolectric.setupContentProvider(Galerie.class, "media");
    }

    /** EditDialog's button, then the picker answers with a file of the given path. */
    private void vyber(int tlacitko, String cesta) {
        povol();
        Galerie.cesta = cesta;
        klik(R.id.btnEdit);
        klik(dialog(), tlacitko);
        // The intent the app launched for a result is handed back with RESULT_OK and the picked
        // uri, which Galerie then resolves to cesta.
        Intent vyber = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(vyber, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/file/1")));
    }

    @Test
    public void animationIsExportedAsVideo() throws Exception {
        povol();
        klik(R.id.tbtnAnimace);
        klik(R.id.tbtnHrac1);
        tap(50, 50);
        klik(R.id.btnAnimPlus);
        tah(52, 52, 250, 300);
        klik(R.id.btnAnimPlus);
        klik(R.id.btnAnimSave);
        ((EditText) a.findViewById(R.id.etAnimace)).setText("Run");
        klik(R.id.btnAnimSave);

        klik(R.id.btnAnimLoad);
        klik(dialog(), R.id.btnSeznamExport);
        radek(dialog(), "Run");
        klik(dialog(), R.id.btnExportAnimationVideo);
        idle(3000);

        File[] videa = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).listFiles((d, n) -> n.startsWith("Run_") && n.endsWith(".mp4"));
        assertEquals(1, videa.length);
        // Requires ffprobe on the PATH. With csv=p=0 it prints "codec,frames", for example
        // "h264,30", which is split on the comma.
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-count_frames", "-select_streams", "v:0",
                "-show_entries", "stream=codec_name,nb_read_frames", "-of", "csv=p=0", videa[0].getPath()).start();
        String[] proud = new String(ffprobe.getInputStream().readAllBytes()).trim().split(",");
        assertEquals("h264", proud[0]);
        assertTrue(proud[1], Integer.parseInt(proud[1]) >= 25);
        assertEquals(100, a.pbExportAnimationProgres.getProgress());
        assertEquals("Video has been exported.", ShadowToast.getTextOfLatestToast());
        assertEquals(videa[0].getPath(), Galerie.vlozene.get(0).getAsString("_data"));
        assertEquals(0, new File(a.getFilesDir(), "temp").listFiles().length);
        assertEquals(View.VISIBLE, a.rlAnimVice.getVisibility());
        assertFalse(a.exportAnimationToVideo);
    }

    @Test
    public void screenshotNeedsPermissionAndSavesJpeg() throws Exception {
        // Before permission is granted the click saves nothing; checkPermissionReadWriteExternal
        // only requests it and returns false.
        File obrazky = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        klik(R.id.btnPhoto);
        assertEquals(0, obrazky.listFiles().length);

        povol();
        Galerie.vlozene.clear();
        klik(R.id.btnPhoto);
        File[] soubory = obrazky.listFiles();
        assertEquals(1, soubory.length);
        assertTrue(soubory[0].getName().startsWith("FootballBoard_screenshot_"));
        byte[] jpeg = java.nio.file.Files.readAllBytes(soubory[0].toPath());
        // A real JPEG of over 1000 bytes starting with the FF D8 start-of-image marker.
        assertTrue(jpeg.length > 1000 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        assertEquals("Image saved to gallery", ShadowToast.getTextOfLatestToast());
        assertEquals(soubory[0].getPath(), Galerie.vlozene.get(0).getAsString("_data"));
        assertEquals(View.VISIBLE, a.rlVice.getVisibility());
    }

    @Test
    public void pickedPictureBecomesThePitch() throws Exception {
        // A 100 by 60 all-red PNG. The pitch comes out 60 wide and 100 tall, and since every pixel
        // is red any point checks the content.
        File f = new File(a.getCacheDir(), "hriste.png");
        Bitmap b = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        vyber(R.id.btnDEHristeZGal, f.getPath());

        Bitmap pitch = ((BitmapDrawable) a.imgViewPovrch.getDrawable()).getBitmap();
        assertEquals(60, pitch.getWidth());
        assertEquals(100, pitch.getHeight());
        assertEquals(Color.RED, pitch.getPixel(30, 50));
        assertEquals(View.VISIBLE, a.imgViewPovrch.getVisibility());
        assertFalse(a.video);
    }

    @Test
    public void pickedVideoPlaysUnderTheBoard() {
        Bitmap snimek = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
        // Registers a frame at time 1 for this path, so the app's metadata reads of the picked
        // file find an image.
        ShadowMediaMetadataRetriever.addFrame("/sdcard/film.mp4", 1, snimek);
        vyber(R.id.btnDEVideo, "/sdcard/film.mp4");
        idle(600);

        assertEquals(View.VISIBLE, a.rlVideoView.getVisibility());
        assertEquals(View.INVISIBLE, a.imgViewPovrch.getVisibility());
        assertTrue(a.tbtnVPlay.isChecked());
        assertTrue(a.videoViewPovrch.isPlaying());

        // Fast-forward unchecks play. After 250 ms the position has moved at least 2000 ms, and
        // stop returns it to 0 with both toggles off.
        klik(R.id.tbtnVFwd);
        idle(250);
        assertFalse(a.tbtnVPlay.isChecked());
        assertTrue(a.videoViewPovrch.getCurrentPosition() >= 2000);
        klik(R.id.btnVStop);
        assertEquals(0, a.videoViewPovrch.getCurrentPosition());
        assertFalse(a.tbtnVFwd.isChecked() || a.videoViewPovrch.isPlaying());

        // a pitch image chosen afterwards hides the video
        klik(R.id.btnEdit);
        klik(dialog(), R.id.detbtnFotbalPulka);
        assertEquals(View.VISIBLE, a.imgViewPovrch.getVisibility());
        assertEquals(View.INVISIBLE, a.rlVideoView.getVisibility());
    }
}
