/*
 * Holds the state the extension's classes share: the current context, which each createContext
 * call replaces and dispose clears; the last picked item's JSON; and the index used to name temp
 * files.
 */
package com.dalralix.dukascopyextension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.dalralix.dukascopyextension.extension.ExtensionContext;

public class Extension implements FREExtension {
    public static FREContext extensionContext;
    public static String currentPickedImage;
    public static long fileIndex;

    @Override
    public void initialize() {
    }

    @Override
    public FREContext createContext(String type) {
        extensionContext = new ExtensionContext();
        return extensionContext;
    }

    @Override
    public void dispose() {
        extensionContext = null;
    }
}
