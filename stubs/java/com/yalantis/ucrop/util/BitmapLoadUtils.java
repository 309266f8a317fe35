// Stand-in for uCrop (com.yalantis.ucrop), not served by any registry: decodes an image Uri, sampled down towards a required size and turned upright by its EXIF orientation.
package com.yalantis.ucrop.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.yalantis.ucrop.callback.BitmapLoadCallback;
import com.yalantis.ucrop.model.ExifInfo;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoadUtils {

    /** Decodes on a background thread; the callback runs on the main thread. */
    public static void decodeBitmapInBackground(Context context, final Uri imageInputUri, final Uri imageOutputUri,
                                                final int requiredWidth, final int requiredHeight,
                                                final BitmapLoadCallback loadCallback) {
        final Context appContext = context.getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int orientation = exifOrientation(appContext, imageInputUri);
                    final ExifInfo exifInfo = new ExifInfo(orientation, exifToDegrees(orientation));
                    final Bitmap bitmap = decode(appContext, imageInputUri, requiredWidth, requiredHeight);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadCallback.onBitmapLoaded(bitmap, exifInfo, imageInputUri.getPath(),
                                    imageOutputUri == null ? null : imageOutputUri.getPath());
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadCallback.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The image halved as often as it stays at least requiredWidth x requiredHeight, then
     * rotated upright.
     */
    public static Bitmap decode(Context context, Uri uri, int requiredWidth, int requiredHeight) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image: " + uri);
        }
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= requiredWidth
                && options.outHeight / (options.inSampleSize * 2) >= requiredHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream in = resolver.openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        int degrees = exifToDegrees(exifOrientation(context, uri));
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    private static int exifOrientation(Context context, Uri uri) throws IOException {
        ExifInterface exif;
        if ("file".equals(uri.getScheme())) {
            exif = new ExifInterface(uri.getPath());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                exif = new ExifInterface(in);
            }
        } else {
            // Below Android N, a content Uri is treated here as having no orientation, so its
            // image stays unrotated. uCrop parses the EXIF header from the stream itself on every
            // version.
            return ExifInterface.ORIENTATION_UNDEFINED;
        }
        return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    }

    private static int exifToDegrees(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                // Mirrored orientations fall through to 0 degrees, and no image is ever flipped
                // here, whereas uCrop also mirrors such images.
                return 0;
        }
    }
}
