// Stand-in for com.jph.takephoto.app.TakePhoto (TakePhoto library).
package com.jph.takephoto.app;

import android.content.Intent;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;

public interface TakePhoto {
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    /** Opens the system picker for up to {@code limit} images. */
    void onPickMultiple(int limit);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);
    }
}
