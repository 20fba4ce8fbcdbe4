/*
 * Captures a photo or video with the system camera, stores it in ResultHolder and opens
 * PreviewActivity; a confirmed preview closes this screen too. Each step comes back through
 * onActivityResult, and the three request codes tell the steps apart.
 */
package com.dalralix.dukascopyextension;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalralix.dukascopyextension.video.record.PreviewActivity;
import com.dalralix.dukascopyextension.video.record.ResultHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class InputActivity extends Activity {

    private static final int PHOTO = 1;
    private static final int VIDEO = 2;
    private static final int PREVIEW = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
    }

    public void takePhoto(View view) {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PHOTO);
    }

    public void recordVideo(View view) {
        startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture or preview leaves this screen open for another try.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PREVIEW) {
            finish();
            return;
        }
        if (requestCode == PHOTO) {
            // ACTION_IMAGE_CAPTURE without an output Uri returns a small Bitmap in the "data"
            // extra; the video is cleared so the preview shows only this photo.
            ResultHolder.setImage((Bitmap) data.getExtras().get("data"));
            ResultHolder.setVideo(null);
        } else {
            // The preview needs a File: the camera's Uri is copied into tempFiles.
            File video = new File(getDir("tempFiles", Context.MODE_PRIVATE), "video" + System.currentTimeMillis() + ".mp4");
            // Copies in 8 KB chunks until read returns -1 at end of stream; on any failure the
            // method returns before the preview, leaving this screen open.
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(video)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            ResultHolder.setVideo(video);
            ResultHolder.setImage(null);
        }
        // Both branches end here, and the PREVIEW code makes the preview's OK result finish this
        // screen.
        startActivityForResult(new Intent(this, PreviewActivity.class), PREVIEW);
    }
}
