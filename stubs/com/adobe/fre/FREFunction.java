// Stand-in for the AIR runtime's class, which the runtime supplies (left out of the jar).
package com.adobe.fre;

public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
