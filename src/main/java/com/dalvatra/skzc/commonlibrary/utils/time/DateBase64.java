/*
 * Converts between image files and Base64 text: drawableToString reads a file, decodes it to a
 * Bitmap, recompresses it as JPEG and encodes the bytes, while stringToBitmap decodes such text
 * back into a Bitmap. The two methods share no state.
 */
package com.dalvatra.skzc.commonlibrary.utils.time;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DateBase64 {
    /**
     * Returns null when no Bitmap can be decoded from the path or an IOException occurs; both
     * streams are closed in the finally block either way.
     */
    public String drawableToString(String imagePath) {
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            try {
                fis = new FileInputStream(imagePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//参数：图片格式、图片质量、目标流
                baos.flush();
                baos.close();
                // Base64.DEFAULT output contains line breaks, so code that compares or embeds the
                // text must allow for them.
                return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * base64转为bitmap
     */
    public Bitmap stringToBitmap(String base64Data) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not a decodable image.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
