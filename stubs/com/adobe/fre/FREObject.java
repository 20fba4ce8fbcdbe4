// Stand-in for the AIR runtime's class, a string only; the runtime supplies it (left out of the jar).
package com.adobe.fre;

public class FREObject {
    private final String value;

    private FREObject(String value) {
        this.value = value;
    }

    public static FREObject newObject(String value) {
        return new FREObject(value);
    }

    /**
     * Never throws here, unlike the runtime's version.
     */
    public String getAsString() {
        return value;
    }
}
