// Stand-in for Android-Image-Cropper's CropImageActivity: no cropping screen; it returns the Uri it was
// given at once (RESULT_OK), or CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE when it got none.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri != null) {
            setResult(RESULT_OK, new Intent().setData(uri));
        } else {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                    new Intent().putExtra(CropImage.EXTRA_ERROR, new IllegalArgumentException("No image to crop")));
        }
        finish();
    }
}
