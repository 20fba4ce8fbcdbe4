// Stand-in for the AIR runtime's class, which the runtime supplies (left out of the jar).
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FREContext {
    public Activity activity;
    /** Each status event as "code/level", for the host. */
    public final List<String> events = new ArrayList<>();

    public Activity getActivity() {
        return activity;
    }

    /**
     * Only records the event here; the AIR runtime dispatches it to ActionScript.
     */
    public void dispatchStatusEventAsync(String code, String level) {
        events.add(code + "/" + level);
    }

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();
}
