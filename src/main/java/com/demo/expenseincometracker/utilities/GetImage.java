/*
 * Turns stored image bytes back into a Bitmap by decoding the whole array, from offset zero to its
 * length.
 */
package com.demo.expenseincometracker.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class GetImage {


    public Bitmap convertToBitmap(byte[] blob) {
        Bitmap bitmapOrg = BitmapFactory.decodeByteArray(blob, 0, blob.length);
        return bitmapOrg;
    }


}
