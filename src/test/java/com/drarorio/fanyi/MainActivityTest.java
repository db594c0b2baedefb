/*
 * Checks that MainActivity records the screen width, shows the voice screen first, and that each
 * tab click leaves exactly its own fragment visible.
 */
package com.drarorio.fanyi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsSwitchAmongTheThreeScreensVoiceFirst() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, MainActivity.width);
        assertEquals("CCFragment", shown(activity));
        activity.findViewById(R.id.tab_photo).performClick();
        // Idling runs the committed fragment transaction before the visibility check.
        shadowOf(getMainLooper()).idle();
        assertEquals("UserFragment", shown(activity));
        activity.findViewById(R.id.tab_set).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("SetFragment", shown(activity));
        activity.findViewById(R.id.tab_voice).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("CCFragment", shown(activity));
    }

    /**
     * Joins the simple names of every visible fragment. Two visible screens give a combined string
     * that fails the equality, and none gives "".
     */
    private static String shown(MainActivity activity) {
        String shown = "";
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                shown += fragment.getClass().getSimpleName();
            }
        }
        return shown;
    }
}
