/*
 * Robolectric tests for three commonlibrary helpers: the phone number text watcher, the DateBase64
 * round trip from file to text to bitmap, and the TimeSelectUtils date dialog. Each test builds
 * its own views or files in the Robolectric application, so the tests share no state.
 */
package com.dalvatra.skzc.commonlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.DatePicker;
import android.widget.EditText;

import com.dalvatra.skzc.commonlibrary.utils.text.PhoneTextWatcher;
import com.dalvatra.skzc.commonlibrary.utils.time.DateBase64;
import com.dalvatra.skzc.commonlibrary.utils.time.TimeSelectUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonLibraryTest {

    @Test
    public void phoneTextWatcherSpacesANumberAsItIsTyped() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        PhoneTextWatcher.bind(editText);
        // Appending one character at a time drives the watcher the way typing does; the expected
        // text has spaces after the 3rd and 7th digits.
        for (char c : "13812345678".toCharArray()) {
            editText.getText().append(c);
        }
        assertEquals("138 1234 5678", editText.getText().toString());
    }

    @Test
    public void dateBase64TurnsAnImageFileIntoTextAndBack() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 40 by 30 PNG, so the round trip can be checked by the size of the bitmap it gives
            // back.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DateBase64 dateBase64 = new DateBase64();
        Bitmap back = dateBase64.stringToBitmap(dateBase64.drawableToString(png.getPath()));
        assertEquals(40, back.getWidth());
        assertEquals(30, back.getHeight());
        // each call closes the file it reads
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 50; i++) dateBase64.drawableToString(png.getPath());
        assertTrue(new File("/proc/self/fd").list().length < open + 10);
    }

    @Test
    public void timeSelectUtilsGivesItsCallbackThePickedDate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Date[] picked = new Date[1];
        new TimeSelectUtils(activity, (date, v) -> picked[0] = date).initCustomTimePicker();
        Dialog dialog = ShadowDialog.getLatestDialog();
        DatePicker picker = dialog.findViewById(R.id.timepicker);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.getYear());
        // A year after the current one is refused, so the picker still shows this year.
        picker.updateDate(2999, 0, 1);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.getYear());
        // Months are zero-based, so 4 is the fifth month; the callback's Date must equal that day
        // at midnight, as GregorianCalendar builds it.
        picker.updateDate(1990, 4, 20);
        dialog.findViewById(R.id.tv_finish).performClick();
        assertEquals(new GregorianCalendar(1990, 4, 20).getTime(), picked[0]);
        assertFalse(dialog.isShowing());
    }
}
