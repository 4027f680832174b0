/*
 * Loads the asset file as a whole into memory, 4 KB at a time, and decodes it as UTF-8.
 */
package com.demo.expenseincometracker.utilities;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class GetCurrenciesFromAssets {

    /**
     * Reads the currency list shipped in assets/currencies.json; null when it can't be read.
     */
    public String loadJSONFromAsset(Context context) {
        // try-with-resources closes the asset stream on both the success path and the failure
        // path.
        try (InputStream is = context.getAssets().open("currencies.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream. Only the n bytes actually read are copied, because
            // the last chunk may be short.
            for (int n; (n = is.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decoding once at the end keeps a multi-byte character that spans two chunks intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
