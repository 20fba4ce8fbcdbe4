/*
 * Static hand-off from InputActivity to PreviewActivity, whose intent carries no extras;
 * InputActivity sets one field and nulls the other.
 */
package com.dalralix.dukascopyextension.video.record;

import android.graphics.Bitmap;

import java.io.File;

public class ResultHolder {
    private static Bitmap image;
    private static File video;

    public static Bitmap getImage() {
        return image;
    }

    public static void setImage(Bitmap image) {
        ResultHolder.image = image;
    }

    public static File getVideo() {
        return video;
    }

    public static void setVideo(File video) {
        ResultHolder.video = video;
    }
}
