// Stand-in for the AIR runtime's class, which the runtime supplies (left out of the jar).
package com.adobe.fre;

public interface FREExtension {
    void initialize();

    FREContext createContext(String type);

    void dispose();
}
