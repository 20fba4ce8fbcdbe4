/*
 * Maps the names the app calls to their Java functions. Every getFunctions call builds a fresh map
 * with new function objects, so no state is held here and the functions rely on Extension's
 * statics.
 */
package com.dalralix.dukascopyextension.extension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.dalralix.dukascopyextension.extension.function.GetPickedImageFunction;
import com.dalralix.dukascopyextension.extension.function.ShowInputFunction;

import java.util.HashMap;
import java.util.Map;

public class ExtensionContext extends FREContext {
    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functions = new HashMap<>();
        functions.put("showInput", new ShowInputFunction());
        functions.put("getPickedImage", new GetPickedImageFunction());
        return functions;
    }

    @Override
    public void dispose() {
    }
}
