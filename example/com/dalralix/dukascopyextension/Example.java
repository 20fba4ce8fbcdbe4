/*
 * Drives the whole photo flow once under Robolectric, from the showInput call through the input
 * screen, a faked camera reply and the preview's send button, to the status event and the JSON the
 * app reads back. It prints its results and asserts nothing.
 */
package com.dalralix.dukascopyextension;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.adobe.fre.FREContext;
import com.dalralix.dukascopyextension.video.record.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start (see there). */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        FREContext context = new Extension().createContext("");
        // showInput starts its screen from this activity, so the activity must be set before the
        // call.
        context.activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.getFunctions().get("showInput").call(context, null);

        InputActivity input = Robolectric.buildActivity(InputActivity.class, shadowOf(context.activity).getNextStartedActivity()).setup().get();
        input.findViewById(R.id.photoButton).performClick();
        Bitmap photo = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        // Answers the camera request with a 32×24 bitmap in the "data" extra, which sends
        // InputActivity down its photo branch and on to the preview.
        shadowOf(input).receiveResult(shadowOf(input).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        Intent preview = shadowOf(input).getNextStartedActivityForResult().intent;
        View send = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get().findViewById(R.id.sendButton);
        send.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        send.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        // Polls for up to 300 × 10 ms = 3 s, idling the main looper each time so the background
        // JPEG write can post its result and the event.
        for (int i = 0; i < 300 && context.events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("events: " + context.events);
        System.out.println("getPickedImage: " + context.getFunctions().get("getPickedImage").call(context, null).getAsString());
    }
}
