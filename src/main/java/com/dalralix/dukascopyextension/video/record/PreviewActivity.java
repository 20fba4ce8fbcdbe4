/*
 * Shows a photo or video taken from ResultHolder and lets the user discard it or send it onward
 * through the Extension. On create the bitmap is checked first, then the video, and the activity
 * finishes if neither is present. Both buttons animate on press and release, and they act only
 * when the GestureDetector confirms a single tap. Sending an image hands the bitmap to
 * BitmapCompressAsyncTask. Sending a video builds a JSON description in
 * Extension.currentPickedImage and fires "didPick", or fires "didCancel" if any step fails.
 */
package com.dalralix.dukascopyextension.video.record;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dalralix.dukascopyextension.Extension;
import com.dalralix.dukascopyextension.R;
import com.dalralix.dukascopyextension.activity.BitmapCompressAsyncTask;
import com.dalralix.dukascopyextension.activity.ImageTaskListener;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class PreviewActivity extends Activity {

    private Bitmap bitmap;
    private File video;
    /**
     * Set to IMAGE or VIDEO in onCreate from whichever ResultHolder value is present; the send
     * handler branches on it.
     */
    private int mediaType;

    private static final int IMAGE = 1;
    private static final int VIDEO = 2;

    ImageView imageView;
    VideoView videoView;
    ImageButton cancelButton;
    ImageButton sendButton;

    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The portrait lock is requested only below Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_preview);

        imageView = findViewById(R.id.image);
        videoView = findViewById(R.id.video);
        cancelButton = findViewById(R.id.cancalButton);
        sendButton = findViewById(R.id.sendButton);

        // Returning true consumes every touch event, so the button gets the full down/up sequence
        // that the animation and the tap detection need.
        cancelButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                handleViewTouchFeedback(view, motionEvent);
                // gestureDetector is assigned later in onCreate, which still runs before any touch
                // can arrive.
                if(gestureDetector.onTouchEvent(motionEvent)){
                    PreviewActivity.this.onBackPressed();
                }

                return true;
            }
        });
        sendButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                handleViewTouchFeedback(view, motionEvent);
                if(gestureDetector.onTouchEvent(motionEvent)){
                    // Set before either branch, so the thumbnail file name and the JSON "id" share
                    // the same timestamp.
                    Extension.fileIndex = System.currentTimeMillis();
                    if(mediaType==IMAGE){
                        BitmapCompressAsyncTask runner = new BitmapCompressAsyncTask(PreviewActivity.this, getApplicationContext(), bitmap);
                        runner.delegate = new ImageTaskListener();
                        runner.execute("");
                    }else if(mediaType==VIDEO){
                        try{
                            JSONObject data = new JSONObject();
                            data.put("type","video");
                            // The thumbnail is written to "tempFile" plus fileIndex, and its
                            // absolute path goes into the JSON.
                            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(video.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                            String imagePath = saveImageToInternalSorage(thumb);
                            data.put("thumb", imagePath);
                            data.put("path", video.getAbsolutePath());
                            data.put("id", Extension.fileIndex);
                            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                            metaRetriever .setDataSource(video.getAbsolutePath());
                            // The duration is in milliseconds. If the key is absent, parseInt
                            // throws and the catch reports "didCancel" instead.
                            int duration = Integer.parseInt(metaRetriever .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            metaRetriever.release();
                            data.put("name", Uri.parse(video.getName()).getLastPathSegment());
                            data.put("duration", duration);
                            Extension.currentPickedImage = data.toString();
                            Extension.extensionContext.dispatchStatusEventAsync("imagePicker","didPick");
                        }catch (Exception e){
                            Extension.extensionContext.dispatchStatusEventAsync("imagePicker", "didCancel");
                            e.printStackTrace();
                        }
                    }
                    // RESULT_OK is set and the activity finishes whichever branch ran and whether
                    // or not it succeeded.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result","123");
                    setResult(RESULT_OK,returnIntent);
                    PreviewActivity.this.finish();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(this, new SingleTapConfirm());

        bitmap = ResultHolder.getImage();
        video = ResultHolder.getVideo();

        // An image takes priority when ResultHolder holds both.
        if (bitmap != null) { // Image
            mediaType = IMAGE;
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
        } else if (video != null) { // Video
            Log.e("DALRALIX", "size: " + video.length());
            mediaType = VIDEO;
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(video.getAbsolutePath()));

            MediaController mediaController = new MediaController(this);
            // The controller is attached but hidden, so no playback controls are shown.
            mediaController.setVisibility(View.GONE);
            videoView.setMediaController(mediaController);

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                    mp.start();
                    // Scales the view height to match the video's aspect ratio. For example, a
                    // 1080-wide view with a 720x1280 video gives scale 1.5 and a height of 1920.
                    float scale = (float)videoView.getWidth()/mp.getVideoWidth();
                    videoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            (int)(mp.getVideoHeight() * scale)));
                }
            });
        } else {
            // There is nothing to preview, so the activity closes immediately.
            finish();
        }

    }

    /**
     * Returning true from onSingleTapUp makes onTouchEvent return true only on the release of a
     * tap, so scrolls and long presses do not trigger the buttons.
     */
    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }
    /**
     * Writes the bitmap as PNG to the app-private tempFiles directory and returns the path. Throws
     * if writing failed.
     */
    private String saveImageToInternalSorage(Bitmap bitmapImage) throws Exception {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // app-private directory "app_tempFiles"
        File directory = cw.getDir("tempFiles", Context.MODE_PRIVATE);
        // The file name depends only on fileIndex, so saving twice with the same index overwrites
        // the earlier file.
        File mypath = new File(directory, "tempFile" + Extension.fileIndex);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            if (!bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)) throw new Exception("not written");
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return mypath.getAbsolutePath();
    }

    boolean handleViewTouchFeedback(View view, MotionEvent motionEvent) {
        // Only down and up events start an animation; the return value is ignored by both
        // listeners.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownAnimation(view);
                break;
            case MotionEvent.ACTION_UP:
                touchUpAnimation(view);
                break;
        }
        return true;
    }
    void touchDownAnimation(View view) {
        // Shrinks the view to 88% of its size, with an overshoot, while the finger is down.
        view.animate().scaleX(1.0f - 0.12f).scaleY(1.0f - 0.12f).setDuration(300).setInterpolator(new OvershootInterpolator()).start();
    }

    void touchUpAnimation(View view) {
        // Returns the view to full size on release.
        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).setInterpolator(new OvershootInterpolator()).start();
    }

    private static float getApproximateFileMegabytes(Bitmap bitmap) {
        // Estimates pixel memory as row bytes times height, reduced to megabytes with integer
        // division, so the result is a whole number of megabytes.
        return ((bitmap.getRowBytes() * bitmap.getHeight()) / 1024)/1024;
    }
}
