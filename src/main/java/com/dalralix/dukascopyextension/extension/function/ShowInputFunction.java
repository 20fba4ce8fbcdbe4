/*
 * Clears the shared picked image held on Extension, then opens InputActivity from the AIR
 * context's activity and returns null to ActionScript.
 */
package com.dalralix.dukascopyextension.extension.function;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dalralix.dukascopyextension.Extension;
import com.dalralix.dukascopyextension.InputActivity;

public class ShowInputFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        // Resets static state that other code can read, before the new activity starts.
        if (Extension.currentPickedImage!=null)
            Extension.currentPickedImage = null;
        // The args are ignored, so nothing is passed to InputActivity.
        Intent intent = new Intent(context.getActivity(), InputActivity.class);
        context.getActivity().startActivity(intent);
        return null;
    }
}
