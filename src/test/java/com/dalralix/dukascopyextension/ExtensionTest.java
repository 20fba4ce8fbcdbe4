/*
 * Checks the extension end to end under Robolectric: showInput, a photo sent through the preview,
 * a video copied and sent, and the cancel paths. setUp makes a new context, so
 * Extension.extensionContext and its event list start empty in each test, and a directly built
 * InputActivity stands in for the screen that showInput would start. The capture and tap helpers
 * drive the two screens, and the tests then read the recorded status events and the stored JSON.
 */
package com.dalralix.dukascopyextension;

import static android.app.Activity.*;
import static android.media.MediaMetadataRetriever.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaMetadataRetriever.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;

import com.adobe.fre.FREContext;
import com.dalralix.dukascopyextension.video.record.PreviewActivity;
import com.dalralix.dukascopyextension.video.record.ResultHolder;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {
    private final Bitmap photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
    private FREContext context;
    private InputActivity input;

    @Before
    public void setUp() {
        context = new Extension().createContext("");
        context.activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        input = Robolectric.buildActivity(InputActivity.class).setup().get();
    }

    /**
     * Clicks a capture button, answers the camera request with the given code and intent, and
     * returns the next request InputActivity makes, which is the preview launch, or null when it
     * made none.
     */
    private IntentForResult capture(int button, int result, Intent answer) {
        input.findViewById(button).performClick();
        shadowOf(input).receiveResult(shadowOf(input).getNextStartedActivityForResult().intent, result, answer);
        return shadowOf(input).getNextStartedActivityForResult();
    }

    /**
     * The preview is built with no intent, so it reads whatever ResultHolder holds. The press goes
     * through dispatchTouchEvent as DOWN, then UP ten milliseconds later, so a touch listener on
     * the button sees a full tap.
     */
    private PreviewActivity tap(int button) {
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        preview.findViewById(button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        preview.findViewById(button).dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        return preview;
    }

    @Test
    public void showInputOpensInputScreenAndDropsEarlierPick() {
        Extension.currentPickedImage = "{}";
        context.getFunctions().get("showInput").call(context, null);
        assertNull(Extension.currentPickedImage);
        assertEquals(InputActivity.class.getName(), shadowOf(context.activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoIsPreviewedSentAndReadByApp() throws Exception {
        IntentForResult previewIntent = capture(R.id.photoButton, RESULT_OK, new Intent().putExtra("data", photo));
        PreviewActivity preview = tap(R.id.sendButton);
        // Waits up to 3 s for the background JPEG write, idling the main looper so its result and
        // the event get posted.
        for (int i = 0; i < 300 && context.events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[imagePicker/didPick]", context.events.toString());
        JSONObject data = new JSONObject(context.getFunctions().get("getPickedImage").call(context, null).getAsString());
        assertEquals(Extension.fileIndex, data.getLong("id"));
        assertTrue(new File(data.getString("path")).length() > 0);
        // Feeding the preview's own result code back closes InputActivity, which shows that send
        // set RESULT_OK.
        shadowOf(input).receiveResult(previewIntent.intent, shadowOf(preview).getResultCode(), null);
        assertTrue(input.isFinishing());
    }

    @Test
    public void videoIsCopiedPreviewedAndSent() throws Exception {
        // An image is set first to show that the video branch clears it.
        ResultHolder.setImage(photo);
        File clip = File.createTempFile("clip", ".mp4");
        Files.write(clip.toPath(), new byte[] {1, 2, 3});
        assertNotNull(capture(R.id.videoButton, RESULT_OK, new Intent().setData(Uri.fromFile(clip))));
        String path = ResultHolder.getVideo().getPath();
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(ResultHolder.getVideo().toPath()));
        // With no metadata registered for the copied file, the send fails and reports didCancel.
        tap(R.id.sendButton);
        assertEquals("[imagePicker/didCancel]", context.events.toString());
        // Registers a 1500 ms, 4×3 clip with a frame at 750000 µs, the midpoint of 1500 ms, so the
        // second send can produce a thumbnail.
        addMetadata(path, METADATA_KEY_DURATION, "1500");
        addMetadata(path, METADATA_KEY_VIDEO_WIDTH, "4");
        addMetadata(path, METADATA_KEY_VIDEO_HEIGHT, "3");
        addFrame(path, 750000, photo);
        tap(R.id.sendButton);
        assertEquals("[imagePicker/didCancel, imagePicker/didPick]", context.events.toString());
        JSONObject data = new JSONObject(Extension.currentPickedImage);
        assertEquals(1500, data.getInt("duration"));
        File thumb = new File(data.getString("thumb"));
        assertEquals("tempFile" + data.getLong("id"), thumb.getName());
        assertTrue(thumb.length() > 0);
    }

    @Test
    public void cancelsKeepInputOpenAndCloseEmptyPreview() {
        assertNull(capture(R.id.photoButton, RESULT_CANCELED, null));
        assertFalse(input.isFinishing());
        ResultHolder.setImage(photo);
        // Cancel closes the preview without sending anything.
        assertTrue(tap(R.id.cancalButton).isFinishing());
        ResultHolder.setImage(null);
        ResultHolder.setVideo(null);
        // With both holders empty, the preview finishes right after setup.
        assertTrue(Robolectric.buildActivity(PreviewActivity.class).setup().get().isFinishing());
        assertTrue(context.events.isEmpty());
    }
}
