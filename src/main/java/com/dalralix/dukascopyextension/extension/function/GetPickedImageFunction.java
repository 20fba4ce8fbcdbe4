/*
 * Returns the last picked item's JSON to the app as a string object; the value is null when
 * nothing has been picked, as after showInput clears it.
 */
package com.dalralix.dukascopyextension.extension.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dalralix.dukascopyextension.Extension;

public class GetPickedImageFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        // Hands the app the JSON that the preview stored before didPick.
        try {
            return FREObject.newObject(Extension.currentPickedImage);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
