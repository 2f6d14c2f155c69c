// Stand-in for TakePhoto (org.devio.takephoto.app.TakePhoto): takes a picture with the camera or
// picks one from the gallery, compresses it and reports it to a TakeResultListener.
package org.devio.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.TResult;

public interface TakePhoto {

    /** Restores the capture target kept by onSaveInstanceState. */
    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    /** Hands the camera's or the gallery's answer over; the listener then hears the outcome. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Opens the camera, which writes the picture to outPutUri. */
    void onPickFromCapture(Uri outPutUri);

    void onPickFromGallery();

    /** Picked images are compressed by config; no progress dialog is shown here. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
