/*
 * Builds the picked-item JSON from a written file's path, stores it for getPickedImage and signals
 * the app.
 */
package com.dalralix.dukascopyextension.activity;

import com.dalralix.dukascopyextension.Extension;

import java.io.File;

import org.json.JSONObject;

public class ImageTaskListener {
    public void processFinish(String path) {
        try {
            JSONObject data = new JSONObject();
            data.put("type", "image");
            data.put("path", path);
            data.put("id", Extension.fileIndex);
            // A null path makes new File throw, so a failed write reaches the catch and is
            // reported as didCancel, with the earlier JSON left in place.
            data.put("name", new File(path).getName());
            Extension.currentPickedImage = data.toString();
            Extension.extensionContext.dispatchStatusEventAsync("imagePicker", "didPick");
        } catch (Exception e) {
            Extension.extensionContext.dispatchStatusEventAsync("imagePicker", "didCancel");
            e.printStackTrace();
        }
    }
}
