/*
 * Loads an image from one of two asset subfolders, decodes it to a Bitmap and returns it
 * re-encoded as PNG bytes. The two methods differ only in the folder prefix joined to the given
 * name. Errors from opening or closing the stream are only printed and are not passed on to the
 * caller.
 */
package com.demo.expenseincometracker.utilities;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GetBitmapFromAssets {

    /**
     * Reads a file under the assets folder defaults/ and re-encodes it as PNG bytes. Quality 100
     * has no effect because PNG is lossless. The stream is closed once decoded.
     */
    public byte[] getBitmapFromAssetsDefault(String imageName, Context context) {

        InputStream istr = null;

        try {
            AssetManager assetManager = context.getAssets();
            // The name is appended to the prefix as is, so it must include its extension and any
            // subpath relative to that folder.
            istr = assetManager.open("defaults/" + imageName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        try {
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        return byteArray;
    }

    /**
     * Runs the same decode and PNG re-encode as the method above, with the expense folder as the
     * prefix.
     */
    public byte[] getBitmapFromAssetsExpense(String iconName, Context context) {

        InputStream istr = null;

        try {
            AssetManager assetManager = context.getAssets();
            istr = assetManager.open("expense/" + iconName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The Bitmap is decoded before the stream is closed, because the decoder reads from the
        // open stream.
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        try {
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        return byteArray;
    }
}
