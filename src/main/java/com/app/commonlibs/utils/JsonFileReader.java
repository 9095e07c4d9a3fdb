/*
 * Reads a whole file from the app's assets into one String by copying it through a 1024-byte
 * buffer.
 */
package com.app.commonlibs.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JsonFileReader {
    public static String getJson(Context context, String fileName){
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Try-with-resources closes both streams even when a read fails.
        try (InputStream inputStream = context.getAssets().open(fileName);
             BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream)) {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = bufferedInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Decodes the bytes with the platform's default charset.
        return outputStream.toString();

    }
}
