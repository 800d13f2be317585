// Stand-in for mobile-ffmpeg (a native Android library, not served here): hands the command on to
// the machine's ffmpeg program.
package com.arthenica.mobileffmpeg;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class FFmpeg {

    /**
     * Runs "ffmpeg -y" with the command's words (split on spaces) and returns ffmpeg's exit code;
     * 1 when it could not be run.
     */
    public static int execute(String command) {
        ArrayList<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-y"));
        args.addAll(Arrays.asList(command.trim().split(" +")));
        try {
            Process process = new ProcessBuilder(args)
                    .redirectInput(new File("/dev/null"))
                    .redirectErrorStream(true)
                    .start();
            try (InputStream output = process.getInputStream()) {
                output.readAllBytes();
            }
            return process.waitFor();
        } catch (Exception e) {
            return 1;
        }
    }
}
