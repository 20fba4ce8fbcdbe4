/*
 * Runs the JPEG encode off the main thread and reports back on the main thread through
 * ImageTaskListener, which turns the path into the picked-item JSON.
 */
package com.dalralix.dukascopyextension.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.dalralix.dukascopyextension.Extension;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes the bitmap as JPEG to tempFiles; hands the delegate its path, or null on failure.
 */
public class BitmapCompressAsyncTask extends AsyncTask<String, Void, String> {
    /**
     * Must be assigned before execute, because onPostExecute calls it without a null check.
     */
    public ImageTaskListener delegate;
    private final Context context;
    private final Bitmap bitmap;

    public BitmapCompressAsyncTask(Activity activity, Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    protected String doInBackground(String... params) {
        // The name depends only on Extension.fileIndex, so a second write under the same index
        // overwrites the first.
        File file = new File(context.getDir("tempFiles", Context.MODE_PRIVATE), "tempFile" + Extension.fileIndex);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos) ? file.getAbsolutePath() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        delegate.processFinish(path);
    }
}
