/*
 * Reads a whole file into memory and returns it Base64-encoded, with NO_WRAP so the output has no
 * line breaks.
 */
package com.obnezo.teachassistant.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class Base64Util {

    /** The file's bytes as one line of Base64. */
    public static String encodeBase64File(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            // The finally block closes the input even when a read throws.
            in.close();
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
