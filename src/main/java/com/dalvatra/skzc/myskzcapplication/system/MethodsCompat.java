/*
 * Static wrappers for platform calls added at different API levels, each marked with TargetApi so
 * the build accepts it. recreate, setLayerType and setUiOptions also check SDK_INT at run time and
 * do nothing on older devices. The other three call through unguarded, so callers must check the
 * level first, as BaseAppContext does before getExternalCacheDir.
 */
package com.dalvatra.skzc.myskzcapplication.system;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import java.io.File;

/**
 * 版本兼容性检测代码
 *
 */

public class MethodsCompat {
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	public static void overridePendingTransition(Activity activity,
	                                             int enterAnim, int exitAnim) {
		activity.overridePendingTransition(enterAnim, exitAnim);
	}

	@TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
	public static Bitmap getThumbnail(ContentResolver cr, long origId,
			int kind, BitmapFactory.Options options) {
		// kind picks the thumbnail size and origId is the image's media id.
		return MediaStore.Images.Thumbnails.getThumbnail(cr, origId, kind,
				options);
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	public static File getExternalCacheDir(Context context) {
		// The platform returns null when shared storage is not available.
		return context.getExternalCacheDir();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void recreate(Activity activity) {
		// Below HONEYCOMB the activity is left as it is.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			activity.recreate();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void setLayerType(View view,int layerType,Paint paint){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			view.setLayerType(layerType, paint);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static void setUiOptions(Window window,int uiOptions){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			window.setUiOptions(uiOptions);
	}
}
