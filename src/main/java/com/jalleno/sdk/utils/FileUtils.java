package com.jalleno.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * The file's text as UTF-8, or null when it cannot be read.
     */
    public static String readFileToString(File file) {
        // A missing or unreadable file gives null; only IOException is caught, and the stream is
        // closed either way.
        try (InputStream in = new FileInputStream(file)) {
            return readStreamToString(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readStreamToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read gives -1 at the end of the stream and never 0 for this non-empty buffer, so "> 0"
        // ends the loop only at the end.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        // Decodes all bytes at once, so a multi-byte character split across two reads stays whole.
        return out.toString("UTF-8");
    }

    public static void writeStringToFile(String data, File file) throws IOException {
        // Replaces any content the file had.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes("UTF-8"));
        }
    }
}
