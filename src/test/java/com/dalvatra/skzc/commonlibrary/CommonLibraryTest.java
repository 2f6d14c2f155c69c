package com.dalvatra.skzc.commonlibrary;

import android.graphics.Bitmap;
import android.widget.EditText;

import com.dalvatra.skzc.commonlibrary.utils.text.PhoneTextWatcher;
import com.dalvatra.skzc.commonlibrary.utils.time.DateBase64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommonLibraryTest {

    @Test
    public void phoneTextWatcherSpacesANumberAsItIsTyped() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        PhoneTextWatcher.bind(editText);
        for (char c : "13812345678".toCharArray()) {
            editText.getText().append(c);
        }
        assertEquals("138 1234 5678", editText.getText().toString());
    }

    @Test
    public void dateBase64TurnsAnImageFileIntoTextAndBack() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DateBase64 dateBase64 = new DateBase64();
        Bitmap back = dateBase64.stringToBitmap(dateBase64.drawableToString(png.getPath()));
        assertEquals(40, back.getWidth());
        assertEquals(30, back.getHeight());
    }
}
