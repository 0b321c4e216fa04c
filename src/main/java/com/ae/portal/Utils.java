/*
 * Static stream and file helpers. readFully drains a stream through copyFile into memory,
 * convertStreamToString decodes that as UTF-8, saveBytesToFile writes bytes out, and getVersion
 * reads package info through AeApplication.
 */
package com.ae.portal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class Utils {

    public static byte[] readFully(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyFile(inputStream, out);
        // readFully closes the input it was given, unlike copyFile, so callers must not reuse that
        // stream.
        inputStream.close();
        return out.toByteArray();
    }

    public static String convertStreamToString(InputStream inputStream) throws IOException {
        return new String(readFully(inputStream), StandardCharsets.UTF_8);
    }

    /** Copies until the end of the input; neither stream is closed. */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[16 * 1024];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
    }

    public static void saveBytesToFile(byte[] content, File file) throws IOException {
        File parent = file.getParentFile();
        // Missing parent folders are created first, and an existing file is overwritten rather
        // than appended to.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
    }

    /** The app's version name from its package info, "" when it can't be read. */
    public static String getVersion() {
        try {
            // Needs AeApplication.onCreate to have run; before that instance() is null and the
            // catch returns "".
            AeApplication app = AeApplication.instance();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
