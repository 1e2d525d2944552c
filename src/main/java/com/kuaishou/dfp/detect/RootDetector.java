/*
 * Decides whether the device is rooted by passing a fixed set of Base64-encoded markers to a
 * native command and treating a "1" reply as rooted. When the native library failed to load, it
 * instead reads a file whose path is built from the process id, line by line, and reports rooted
 * if any line contains a decoded marker. Every other outcome, including read errors, ends in
 * false.
 */
package com.kuaishou.dfp.detect;

import android.util.Base64;

import com.kuaishou.dfp.SecurityDetector;
import com.kuaishou.dfp.util.Logger2;
import com.kuaishou.dfp.envdetect.jni.Watermelon;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class RootDetector extends SecurityDetector {
    /**
     * Result strings compared against the native command's reply.
     */
    public static final String RESULT_NOT_ROOTED = "0";
    public static final String RESULT_ROOTED = "1";

    // Base64-encoded markers, decoded before matching against mount lines
    public String[] encodedMarkers = {
            "L3NiaW4vLm1hZ2lzay8=",
            "L3NiaW4vLmNvcmUvbWlycm9y",
            "L3NiaW4vLmNvcmUvaW1n",
            "L3NiaW4vLmNvcmUvZGItMC9tYWdpc2suZGI="
    };

    @Override // com.kuaishou.dfp.SecurityDetector
    public boolean isRooted() {
        Watermelon watermelon = Watermelon.getInstance();
        String rs;
        // A failed load substitutes the same "KWE_NS" value the fallback below checks for, so it
        // always leads to the file scan.
        if (Watermelon.sLibLoadFail) {
            rs = "KWE_NS";
        } else {
            // The reply is cast to String, so a reply of any other type throws ClassCastException
            // here.
            rs = (String) watermelon.jniCommand(0x120001, encodedMarkers, null, null);
        }

        Logger2.log("has mg native: " + rs);

        // "1" returns true at once. "0" and any reply other than "KWE_NS" reach the final return
        // false without scanning.
        if (RESULT_ROOTED.equals(rs)) {
            return true;
        } else if (RESULT_NOT_ROOTED.equals(rs)) {
            if ("KWE_NPN".equals(rs)) {
                return false;
            }
        }

        // Native check unavailable: fall back to scanning this process's mount table
        if ("KWE_NS".equals(rs)) {

            // The decoded format string takes the current process id as its only argument.
            String mountPath = String.format(new String(Base64.decode("L3Byb2MvJWQvbW91bnRz", 0)), android.os.Process.myPid());
            Logger2.log(mountPath);

            File mounts = new File(mountPath);

            FileInputStream fileInputStream = null;
            BufferedReader bufferedReader = null;

            try {
                fileInputStream = new FileInputStream(mounts);
                bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));

                String line = null;
                // Each line is tested against every marker in array order. The first match returns
                // true, and finally still closes both streams.
                while ((line = bufferedReader.readLine()) != null) {
                    for (String marker : encodedMarkers) {
                        if (line.contains(new String(android.util.Base64.decode(marker, 0)))) {
                            return true;
                        }
                    }
                }
            } catch (Throwable e) {
                // Any failure while opening or reading the file is logged and swallowed, so the
                // method goes on to return false.
                Logger2.logError(e);
            } finally {
                // The reader is closed before the underlying stream, and close errors are ignored
                // for both.
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                    }
                }
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        Logger2.log("return false");
        return false;

    }
}
