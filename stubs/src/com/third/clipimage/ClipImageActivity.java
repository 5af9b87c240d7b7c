// Stand-in for the image cropper (com.third.clipimage.ClipImageActivity): writes a centre-square
// copy of the picture at extra "path" into the cache folder and returns its path as "crop_image";
// a picture that cannot be read gives RESULT_CANCELED.
package com.third.clipimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ClipImageActivity extends Activity {
    private static final int MAX_SIZE = 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        String cropped = path == null ? null : crop(path);
        if (cropped == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("crop_image", cropped));
        }
        finish();
    }

    private String crop(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.min(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        File out = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream stream = new FileOutputStream(out);
            boolean written = square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.close();
            return written ? out.getAbsolutePath() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
