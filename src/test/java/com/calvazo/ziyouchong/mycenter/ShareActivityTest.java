/*
 * Starts ShareActivity with no extras and checks that it opens a system chooser. The chooser wraps
 * an ACTION_SEND intent whose text links to the app's own package, and the activity then finishes
 * itself.
 */
package com.calvazo.ziyouchong.mycenter;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /** My center's invite and the charge summary start the same screen, with no extras. */
    @Test
    public void sharesTheAppThroughTheShareSheet() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + share.getPackageName()));
        // The screen finishes right after launching the chooser and shows nothing of its own.
        assertTrue(share.isFinishing());
    }
}
