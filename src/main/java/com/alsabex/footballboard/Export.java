package com.alsabex.footballboard;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Random;

public class Export {
    private final MainActivity mainActivity;
    private Animace animace;

    public Export (MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void exportTactic(int id, String name) {
        String s = loadTacticString(id);
        exportStringToFile(s, false, name);
    }

    /**
     * Builds the .tba text: the current orientation, then every tactic of the animation in cursor
     * order, each preceded by "/:T:/", e.g. "1/:T:/O/:/1/:/:/M/:/...". If the animation has no
     * tactics, no file is written and no message appears.
     */
    public void exportAnimation(int id, String name) {
        String exportString = "";
        // Nacteme si taktiky patrici do dane animace
        Cursor taktika = mainActivity.db.rawQuery("SELECT * FROM Taktika WHERE animace =" + id, null);
        if (taktika.moveToFirst()) {
            // nejdrive zapiseme orientaci
            exportString += mainActivity.Orientation;
            while (!taktika.isAfterLast()) {
                // pridame oddelovac mezi jednotlive taktiky
                exportString += "/:T:/";
                int taktikaId = taktika.getInt(taktika.getColumnIndex("_id"));
                exportString += loadTacticString(taktikaId);
                taktika.moveToNext();
            }
            exportStringToFile(exportString, true, name);
        }
        taktika.close();
    }

    /**
     * Encodes one tactic row as sections of the form TAG + "/:/" + data + "/:/:/". Orientation and
     * ball are always written; every other section appears only when its column is not empty, so a
     * reader cannot rely on a fixed set of tags. Example:
     * "O/:/1/:/:/M/:/0.5;0.25/:/:/H1/:/0.1;0.2;Name!/:/:/". The row must exist and micek must hold
     * at least two ";" values, or moveToFirst, parseFloat or the indexing throws.
     */
    private String loadTacticString(int taktikaId) {
        String string = "";
        // Nacteme si data taktiky
        Cursor taktika = mainActivity.db.rawQuery("SELECT * FROM Taktika WHERE _id="+taktikaId, null);
        taktika.moveToFirst();
        int orientace = taktika.getInt(taktika.getColumnIndex("orientace"));
        String zmicek = taktika.getString(taktika.getColumnIndex("micek"));
        String zhraci1 = taktika.getString(taktika.getColumnIndex("hraci1"));
        String zhraci2 = taktika.getString(taktika.getColumnIndex("hraci2"));
        String zcary = taktika.getString(taktika.getColumnIndex("cary"));
        String zsipky = taktika.getString(taktika.getColumnIndex("sipky"));
        String zsipkyprerusovane = taktika.getString(taktika.getColumnIndex("sipkyPrerusovane"));
        String zctverecky = taktika.getString(taktika.getColumnIndex("ctverecky"));
        String ztuzky = taktika.getString(taktika.getColumnIndex("tuzky"));
        String ztext = taktika.getString(taktika.getColumnIndex("text"));
        String zarea = taktika.getString(taktika.getColumnIndex("area"));
        taktika.close();
        // data jsou zakodovane po jednotlivych castech, cast zacina "/:/" a konci "/:/:/"
        String rozdel[] = { "/:/", ":/" } ;
        // oddelovac parametru
        String separator = ";";
        // nejprve zapiseme orientaci krasty
        string += "O" + rozdel[0] + orientace;
        // rozdelime stringy micku do pole -> jednotlive parametry jsou oddelene ";"
        String rozdelMicek[] = zmicek.split(separator);
        // dale do stringu zapiseme pozici micku
        string += rozdel[0] + rozdel[1] + "M" + rozdel[0] + codeX(Float.parseFloat(rozdelMicek[0])) + separator + codeY(Float.parseFloat(rozdelMicek[1])) + rozdel[0] + rozdel[1];

        // zapiseme data hracu 1. tymu
        if (!zhraci1.equals("")) {
            // Jednotlivi hraci jsou oddelene "!"
            String rozdelHraciNaJednotlive[] = zhraci1.split("!");
            // Each player becomes "x;y;name!". Fields after the third are dropped.
            string += "H1" + rozdel[0];
            for (String hrac : rozdelHraciNaJednotlive) {
                // Jednotlivi parametry (souradnice a jmeno) jsou oddelene ";"
                String rozdelParametryHrace[] = hrac.split(separator);
                // do stringu zapiseme postupne souradnice a jmeno
                string += codeX(Float.parseFloat(rozdelParametryHrace[0])) + separator + codeY(Float.parseFloat(rozdelParametryHrace[1])) + separator + rozdelParametryHrace[2] + "!";
            }
            string += rozdel[0] + rozdel[1];
        }
        // zapiseme data hracu 2. tymu
        if (!zhraci2.equals("")) {
            // Jednotlivi hraci jsou oddelene "!"
            String rozdelHraciNaJednotlive[] = zhraci2.split("!");
            string += "H2" + rozdel[0];
            for (String hrac : rozdelHraciNaJednotlive) {
                // Jednotlivi parametry (souradnice a jmeno) jsou oddelene ";"
                String rozdelParametryHrace[] = hrac.split(separator);
                // do stringu zapiseme postupne souradnice a jmeno
                string += codeX(Float.parseFloat(rozdelParametryHrace[0])) + separator + codeY(Float.parseFloat(rozdelParametryHrace[1])) + separator + rozdelParametryHrace[2] + "!";
            }
            string += rozdel[0] + rozdel[1];
        }
        // zapiseme data caru
        if (!zcary.equals("")) {
            // Jednotlive cary jsou oddelene "!"
            String rozdelCaryNaJednotlive[] = zcary.split("!");
            // Lines share one layout with arrows, dashed arrows and areas: start x;y, end x;y,
            // then a fifth field copied as stored.
            string += "CA" + rozdel[0];
            for (String cara : rozdelCaryNaJednotlive) {
                // Jednotlive parametry jsou oddelene ";"
                String rozdelParametryCary[] = cara.split(separator);
                // do stringu zapiseme postupne parametry cary
                string += codeX(Float.parseFloat(rozdelParametryCary[0])) + separator + codeY(Float.parseFloat(rozdelParametryCary[1])) + separator + codeX(Float.parseFloat(rozdelParametryCary[2])) + separator + codeY(Float.parseFloat(rozdelParametryCary[3])) + separator + rozdelParametryCary[4] + "!";
            }
            string += rozdel[0] + rozdel[1];
        }
        // zapiseme data sipek
        if (!zsipky.equals("")) {
            // Jednotlive sipky jsou oddelene "!"
            String rozdelSipkyNaJednotlive[] = zsipky.split("!");
            string += "SI" + rozdel[0];
            for (String sipka : rozdelSipkyNaJednotlive) {
                // Jednotlive parametry jsou oddelene ";"
                String rozdelParametrySipky[] = sipka.split(separator);
                // do stringu zapiseme postupne parametry sipky
                string += codeX(Float.parseFloat(rozdelParametrySipky[0])) + separator + codeY(Float.parseFloat(rozdelParametrySipky[1])) + separator + codeX(Float.parseFloat(rozdelParametrySipky[2])) + separator + codeY(Float.parseFloat(rozdelParametrySipky[3])) + separator + rozdelParametrySipky[4] + "!";
            }
            string += rozdel[0] + rozdel[1];
        }
        // zapiseme data prerusovanych sipek
        if (!zsipkyprerusovane.equals("")) {
            // Jednotlive sipky jsou oddelene "!"
            String rozdelSipkyNaJednotlive[] = zsipkyprerusovane.split("!");
            string += "SP" + rozdel[0];
            for (String sipka : rozdelSipkyNaJednotlive) {
                // Jednotlive parametry jsou oddelene ";"
                String rozdelParametrySipky[] = sipka.split(separator);
                // do stringu zapiseme postupne parametry sipky
                string += codeX(Float.parseFloat(rozdelParametrySipky[0])) + separator + codeY(Float.parseFloat(rozdelParametrySipky[1])) + separator + codeX(Float.parseFloat(rozdelParametrySipky[2])) + separator + codeY(Float.parseFloat(rozdelParametrySipky[3])) + separator + rozdelParametrySipky[4] + "!";
            }
            string += rozdel[0] + rozdel[1];
        }
        // zapiseme data ctvercu
        if (!zctverecky.equals("")) {
            // Jednotlive ctverecky jsou oddelene "!"
            String rozdelCtverciNaJednotlive[] = zctverecky.split("!");
            // Only the first point is scaled; the third and fourth fields are copied unscaled.
            string += "CT" + rozdel[0];
            for (String ctverec : rozdelCtverciNaJednotlive) {
                // Jednotlive parametry jsou oddelene ";"
                String rozdelParametryCtverce[] = ctverec.split(separator);
                // do stringu zapiseme postupne parametry ctverecu
                string += codeX(Float.parseFloat(rozdelParametryCtverce[0])) + separator + codeY(Float.parseFloat(rozdelParametryCtverce[1])) + separator + rozdelParametryCtverce[2] + separator + rozdelParametryCtverce[3] + "!";
            }
            string += rozdel[0] + rozdel[1];
        }
        // zapiseme data tuzek
        if (!ztuzky.equals("")) {
            // Jednotlive tuzky jsou oddelene "/"
            String rozdelTuzkyNaJednotlive[] = ztuzky.split("/");
            // Pencils nest one level deeper than other shapes: strokes are separated by "/" and
            // points inside a stroke by "!". Only the first point of a stroke carries a third
            // field, so "0.1;0.2;c!0.15;0.25!/" is one two-point stroke. The "/" after each stroke
            // is part of the format.
            string += "TU" + rozdel[0];
            // Tuzka si pamatuje barvu jen v prvni casti
            for (String tuzka : rozdelTuzkyNaJednotlive) {
                // jednotlive casti jsou oddelene "!"
                String rozdelCastiTuzky[] = tuzka.split("!");
                // Counts points within the current stroke and restarts at 0 for every stroke, so
                // each stroke keeps its own first-point field.
                int i = 0;
                for (String cast : rozdelCastiTuzky) {
                    // Jednotlive parametry casti tuzky jsou oddelene ";"
                    String rozdelParametryCastiTuzky[] = cast.split(separator);
                    // do stringu zapiseme postupne parametry casti tuzky
                    string += codeX(Float.parseFloat(rozdelParametryCastiTuzky[0])) + separator + codeY(Float.parseFloat(rozdelParametryCastiTuzky[1]));
                    // barva zapisuje jen u prvni casti
                    if (i == 0) {
                        string += separator + rozdelParametryCastiTuzky[2];
                    }
                    // inkrementace pocitadla casti
                    i++;
                    string += "!";
                }
                // pridame oddelovac casti za jednotlive tuzky
                string += "/";
            }
            string += rozdel[0] + rozdel[1];
        }
        // zapiseme data text
        if (!ztext.equals("")) {
            // Jednotlive texty jsou oddelene "!"
            String rozdelTextyNaJednotlive[] = ztext.split("!");
            // Position is scaled; the third and fourth fields are copied as stored.
            string += "TX" + rozdel[0];
            for (String text : rozdelTextyNaJednotlive) {
                // Jednotlive parametry jsou oddelene ";"
                String rozdelParametryTextu[] = text.split(separator);
                // do stringu zapiseme postupne parametry textu
                string += codeX(Float.parseFloat(rozdelParametryTextu[0])) + separator + codeY(Float.parseFloat(rozdelParametryTextu[1])) + separator + rozdelParametryTextu[2] + separator + rozdelParametryTextu[3] + "!";
            }
            string += rozdel[0] + rozdel[1];
        }
        // zapiseme data area
        if (!zarea.equals("")) {
            // Jednotlive area jsou oddelene "!"
            String rozdelAreaNaJednotlive[] = zarea.split("!");
            string += "AR" + rozdel[0];
            for (String area : rozdelAreaNaJednotlive) {
                // Jednotlive parametry jsou oddelene ";"
                String rozdelParametryArey[] = area.split(separator);
                // do stringu zapiseme postupne parametry area
                string += codeX(Float.parseFloat(rozdelParametryArey[0])) + separator + codeY(Float.parseFloat(rozdelParametryArey[1])) + separator + codeX(Float.parseFloat(rozdelParametryArey[2])) + separator + codeY(Float.parseFloat(rozdelParametryArey[3])) + separator + rozdelParametryArey[4] + "!";
            }
            string += rozdel[0] + rozdel[1];
        }

        // No trailing tactic separator; exportAnimation adds "/:T:/" before each tactic.
        return string;
    }

    /**
     * Converts a pixel x into a fraction of the pitch view width, e.g. 540 on a 1080-wide view
     * gives 0.5, so files replay at any screen size. A width of 0 yields Infinity or NaN.
     */
    private float codeX(float input) {
        return input / mainActivity.hriste.getWidth();
    }

    private float codeY(float input) {
        return input / mainActivity.hriste.getHeight();
    }

    /**
     * Writes s to Downloads as name.tba (animation) or name.tbt (tactic). If that name is taken,
     * the existing file is renamed to name_N, with N in 0..99999, and the new export takes the
     * plain name. Any exception only shows a short toast.
     */
    private void exportStringToFile(String s, boolean animace, String name) {
        try {
            File file;
            if (animace) {
                // export animace - is exported to Downloads folder
                String baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                file = new File(baseDir, name + ".tba");
                if (file.exists()){
                    Random randomObj = new Random();
                    int randomNum = randomObj.nextInt(100000);
                    file.renameTo(new File(baseDir, name + "_" +randomNum + ".tba"));
                }
            } else {
                // export taktiky - is exported to Downloads folder
                String baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                file = new File(baseDir, name + ".tbt");
                if (file.exists()){
                    Random randomObj = new Random();
                    int randomNum = randomObj.nextInt(100000);
                    file.renameTo(new File(baseDir, name + "_" +randomNum + ".tbt"));
                }
            }
            FileWriter writer = new FileWriter(file);
            writer.append(s);
            writer.flush();
            writer.close();
            if (animace) {
                Toast.makeText(mainActivity, "Animation exported to Downloads folder", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mainActivity, "Tactic exported to Downloads folder" + MainActivity.APPLICATION_NAME + "/Tactics", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(mainActivity, "Something gone wrong :(", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only starts the video export. It loads the animation, swaps the animation menu for the
     * progress panel, sets the flag that makes playback save frames, and presses play. The video
     * itself is built later by ffmpegGenerateVideo.
     */
    public void exportAnimationToVideo(int id, String nazevAnimace) {
        // 1. nacist animaci
        animace = new Animace(mainActivity.hriste, mainActivity);
        animace.nactiAnimaci(id);
        // 2. zobrazit progres dialog se zprávou "exportuji animaci do videa" a vypnout mozny navrat do animaci pri zmacknuti tlacitka zpet
        mainActivity.rlAnimVice.setVisibility(View.GONE);
        mainActivity.rlExportAnimationProgres.setVisibility(View.VISIBLE);
        // 3. export animace do videa povolim a pres loop screenshotu v drawFrameAnimaceLoop uložim do priručního folderu /temp ve files disku
        mainActivity.exportAnimationToVideo = true;
        // nazvu export
        mainActivity.exportAnimationToVideoName = nazevAnimace;
        // progres bar se nastavi podle poctu klicu animace
        int c = mainActivity.arrayListAnimTbtns.size();
        // Initial progress is 60 / c rounded, e.g. 4 keys give 15 and 7 give 9. It is skipped when
        // there are no keys.
        if (c > 0)
            mainActivity.pbExportAnimationProgres.setProgress(Math.round(60.0f / c));
        // Aktivuju play
        mainActivity.tbtnAnimPlay.setChecked(true);
    }

    /**
     * Generate a video file with a template duration of 25 FPS with the screen captures
     *  generate ffmpeg command and execute it
     *  mobile-ffmpeg
     *  @param name the video name
     */
    public void ffmpegGenerateVideo(String name){
        // vymažu promennou
        mainActivity.exportAnimationToVideoName = "";
        // 1.cesta informaci screen shotu
        String inFolder = mainActivity.getFilesDir().toString();
        // 2.cesta pro uložení videa
        String outPath = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_MOVIES ).toString();
        // stringy pro filename videa
        String fileName = name + "_" + System.currentTimeMillis() / 1000 + ".mp4";
        // Unix seconds in the name keep repeated exports apart, e.g. "Play_<seconds>.mp4".
        String outFilePath = outPath + "/" + fileName;

        // img%4d.jpg matches the zero-padded names written by createScreenshotForVideo. Frames
        // must be numbered from img0000 without gaps, because ffmpeg stops reading at the first
        // missing number. Output is 25 fps H.264, with +faststart moving the index to the front of
        // the file.
        String command = "-i " + inFolder + "/temp/img%4d.jpg -r 25 -c:v libx264 -movflags +faststart " + outFilePath;
        // The progress line shows while ffmpeg runs; the dialog closes when it is done.
        ExportFfmpegDialog exportFfmpegDialog = new ExportFfmpegDialog(mainActivity);
        exportFfmpegDialog.show();
        exportFfmpegDialog.setTwProgres("Generating video " + fileName);
        // Blocks until ffmpeg finishes, and 0 means success. On failure nothing is registered and
        // no message is shown, but temp frames are still deleted and the controls restored.
        int rc = FFmpeg.execute(command);
        exportFfmpegDialog.dismiss();

        //following boiler plate to add file to gallery
        if (rc == 0) {

            // Registers the file in the gallery through the "_data" path column. The same
            // ContentValues is cleared and reused, so the update below changes only IS_PENDING.
            ContentValues contentValues = new ContentValues (3);
            contentValues.put(MediaStore.Video.Media.TITLE, "Title");
            contentValues.put(MediaStore.Video.Media.DATE_ADDED, (System.currentTimeMillis()/1000));
            contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            contentValues.put("_data", outFilePath);
            ContentResolver contentResolver = mainActivity.getContentResolver();
            Uri uri =  contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            contentValues.clear();
            // IS_PENDING exists only from API 29; there it is cleared so the entry becomes
            // visible.
            if(uri != null && Build.VERSION.SDK_INT >= 29) {
                contentValues.put(MediaStore.Video.Media.IS_PENDING, false);
                contentResolver.update(uri, contentValues, null, null);
            }

            _refreshMediaStore(outFilePath, "video/mp4");

            Log.i("mobile-ffmpeg", "Command execution completed successfully.");
            mainActivity.pbExportAnimationProgres.setProgress(100);
            Toast.makeText(mainActivity, "Video has been exported.", Toast.LENGTH_LONG).show();
        }

        // 3. smažeme data z /temp
        File tempFolder = new File(mainActivity.getFilesDir(), "/temp");
        File[] flist = tempFolder.listFiles();
        if(flist !=null && flist.length > 0) {
            for (File f : flist) {
                f.delete();
            }
        }
        // Vypnu progres dialog a zobrazim zpet ovladani animace
        mainActivity.rlExportAnimationProgres.setVisibility(View.GONE);
        mainActivity.rlAnimace.setVisibility(View.VISIBLE);
        mainActivity.rlAnimVice.setVisibility(View.VISIBLE);
    }

    /**
     * Vytvoří screenshot
     * 1. ho uloží do složky PICTURES (viditelná ve Photos)
     */
    public void createScreenshot() {

        // schovám vicevrstvu jinak mi do screenshotu vystaví povrch vrstvy
        mainActivity.rlVice.setVisibility(View.GONE);
        // Create a bitmap of the whole screen
        Bitmap bitmap = _createScreenshotBitmap(false);
        // Shown again right after the capture, so the overlay is hidden only while the bitmap is
        // taken.
        mainActivity.rlVice.setVisibility(View.VISIBLE);

        // Try to store the image bitmap into a picture(jpg) in the public pictures folder
        File pictureFile = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES );
        // listFiles returns null when Pictures is missing or unreadable. Then nothing is saved and
        // no message appears.
        File[] flist1 = pictureFile.listFiles(); //check folder first for files to avoid null pointer exception

        if (flist1 != null) {
            String imageName = MainActivity.APPLICATION_NAME+"_screenshot_"+System.currentTimeMillis()+".jpg";
            File imageFile = new File(pictureFile, imageName);
            String path = pictureFile + "/" + imageName;
            if (imageFile.exists())
                imageFile.delete();

            try {
                FileOutputStream pictureStream = new FileOutputStream(imageFile);
                // Quality 90 for gallery screenshots; video frames use 60.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, pictureStream);
                pictureStream.flush();
                pictureStream.close();
                //Boilerplate to add file to gallery
                ContentValues contentValues = new ContentValues (3);
                contentValues.put(MediaStore.Images.Media.TITLE, "Title");
                contentValues.put(MediaStore.Images.Media.DATE_ADDED, (System.currentTimeMillis()/1000));
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                contentValues.put("_data", path);
                ContentResolver contentResolver = mainActivity.getContentResolver();
                Uri uri =  contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                contentValues.clear();
                if(uri != null && Build.VERSION.SDK_INT >= 29) {
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, false);
                    contentResolver.update(uri, contentValues, null, null);
                }

                _refreshMediaStore(path, "image/jpeg");

                // Info that screenshot has been saved
                Toast.makeText(mainActivity, "Image saved to gallery", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(mainActivity, "Something gone wrong :(", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Create Screenshot and save it in the local folder /temp and then using ffmpeg us it it generate video
     */
    public void createScreenshotForVideo() {

        Bitmap bitmap = _createScreenshotBitmap(true);
        // 1. v temp složce si vezmeme jaký je nejposlednejší obr v řadě img000x.jpg
        File tempFolder = new File(mainActivity.getFilesDir(), "/temp");
        tempFolder.mkdirs();
        // The next frame number is the last name after sorting, plus one. Four-digit padding keeps
        // name order equal to number order up to img9999.
        File[] flist = tempFolder.listFiles();
        //Sort files by name
        Arrays.sort(flist);
        if (flist !=null) {
            // a) kdyz nejsou v Directory tak chci, at se filename vytvori jako img0000.jpg se vzrůstem 1
            int c;
            if (flist.length > 0) {

                String lastFile = flist[flist.length - 1].getName();
                // odstranim vsechny pismenka a zbyde mi jen poradove cislo
                lastFile = lastFile.replaceAll("\\D+", "");
                // prevedu na integer
                c = Integer.parseInt(lastFile);
            } else {
                // -1 so that the first frame in an empty folder becomes img0000.
                c = -1;
            }
            // vzrust na dalsi nazev
            c = c + 1;
            // e.g. c = 7 gives "0007".
            String format = String.format("%04d", c);
            // vytvorim nazev
            String fNameMaskJpeg = "img"+format+".jpg";
            // 2. vytvorit soubor
            File file = new File(tempFolder, fNameMaskJpeg);

            try {
                FileOutputStream pictureStream = new FileOutputStream(file);
                int quality = 60;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, pictureStream);
                pictureStream.flush();
                pictureStream.close();

            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Captures the window's root view through the drawing cache. With toModulo set (video frames),
     * the progress panel is hidden only for the capture and both sizes are cut to even numbers,
     * e.g. 1081x2339 becomes 1080x2338, since H.264 with 4:2:0 chroma needs even dimensions.
     */
    public Bitmap _createScreenshotBitmap(boolean toModulo) {
        if (toModulo) {
            // na zacatku skryju progres dialog v prubehu exportu do videa narubal screeshot
            mainActivity.rlExportAnimationProgres.setVisibility(View.GONE);
        }
        View v1 = mainActivity.findViewById(android.R.id.content).getRootView();
        v1.setDrawingCacheEnabled(true);
        // Copied because destroyDrawingCache on the next line releases the cached bitmap.
        Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
        v1.destroyDrawingCache();
        if (toModulo) {
            // pokud k fci přistupuju z exportu do videa, chci urcite aby percentualni x a y velikost dělitelná 2. Jinak h264 muze upravit původní velikost a tím se zkreslí zobrazení souradnic.
            int x = bitmap.getWidth();
            int y = bitmap.getHeight();
            // dole odečtu od liche velikosti 1 pixel aby bylo videom zpracovatelné
            bitmap = Bitmap.createBitmap( bitmap, 0, 0, (x % 2 == 1) ? x-1 : x, (y % 2 == 1) ? y-1 : y );
            // a zobrazím progres dialog v prubehu exportu do videa
            mainActivity.rlExportAnimationProgres.setVisibility(View.VISIBLE);
        }
        return bitmap;
    }

    /**
     * Asks the media scanner to index the file so gallery apps list it. No completion callback is
     * used.
     */
    public void _refreshMediaStore(String outFilePath, String mime) {
        MediaScannerConnection.scanFile(mainActivity, new String[] { outFilePath },
                new String[] { mime }, null);
    }
}
