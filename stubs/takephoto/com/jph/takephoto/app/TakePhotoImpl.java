// Stand-in for com.jph.takephoto.app.TakePhotoImpl (TakePhoto library): picks images with the
// system picker, copies them to the cache dir and compresses them to JPEG under maxSize.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class TakePhotoImpl implements TakePhoto {
    public static final int REQUEST_PICK_MULTIPLE = 1007;

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private int limit;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** The work runs at once on the calling thread, so no progress dialog is shown. */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    @Override
    public void onPickMultiple(int limit) {
        this.limit = limit;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(intent, REQUEST_PICK_MULTIPLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick calls nothing here; the library's TakeResultListener also has
        // takeFail and takeCancel for such cases.
        if (requestCode != REQUEST_PICK_MULTIPLE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // the system picker does not enforce the limit
        if (uris.size() > limit) {
            uris = uris.subList(0, limit);
        }
        ArrayList<TImage> images = new ArrayList<>();
        long stamp = System.currentTimeMillis();
        for (int i = 0; i < uris.size(); i++) {
            File copy = new File(activity.getCacheDir(), "takephoto_" + stamp + "_" + i);
            try {
                copy(activity.getContentResolver().openInputStream(uris.get(i)), copy);
                if (compressConfig == null) {
                    images.add(new TImage(copy.getPath()));
                    continue;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(copy.getPath());
                copy.delete();
                if (bitmap == null) {
                    continue; // not an image
                }
                File compressed = new File(activity.getCacheDir(), "takephoto_" + stamp + "_" + i + ".jpg");
                compress(bitmap, compressed);
                bitmap.recycle();
                images.add(new TImage(compressed.getPath()));
            } catch (IOException e) {
                // an image that cannot be read or written is left out
            }
        }
        // This runs with an empty list even when every image was left out; the library reports
        // failures through takeFail instead.
        listener.takeSuccess(new TResult(images));
    }

    private static void copy(InputStream in, File to) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * Lowers the JPEG quality in steps of 10 until the file fits maxSize; when quality 10 is still
     * too large, halves the picture and starts again from quality 100.
     */
    private void compress(Bitmap bitmap, File to) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap picture = bitmap;
        int quality = 100;
        picture.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > compressConfig.getMaxSize() && (quality > 10 || picture.getWidth() > 1 || picture.getHeight() > 1)) {
            if (quality > 10) {
                quality -= 10;
            } else {
                Bitmap half = Bitmap.createScaledBitmap(picture, Math.max(1, picture.getWidth() / 2),
                        Math.max(1, picture.getHeight() / 2), true);
                if (picture != bitmap) {
                    picture.recycle();
                }
                picture = half;
                quality = 100;
            }
            bytes.reset();
            picture.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        if (picture != bitmap) {
            picture.recycle();
        }
        try (OutputStream out = new FileOutputStream(to)) {
            bytes.writeTo(out);
        }
    }
}
