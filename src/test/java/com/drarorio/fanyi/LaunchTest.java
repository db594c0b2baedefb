/*
 * Robolectric tests of the first launch. After its timed splash, the launcher activity either
 * shows the agreement dialog or starts SplashActivity once agreement has been stored. Agreeing
 * writes a preference and chains through SplashActivity to MainActivity. Declining finishes
 * without writing, so the dialog returns on the next launch. launch uses the real clock and idles
 * the main looper, because the move on is timed.
 */
package com.drarorio.fanyi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Starts the launcher activity and waits until the splash, after its 2 s, moves on.
     */
    private SlapActivity launch() throws InterruptedException {
        // The loop polls every 50 ms, running posted main-thread work, until the dialog appears or
        // an activity start is queued, with a 10 s cap. The assertion after it proves at least 2 s
        // passed first.
        long start = System.currentTimeMillis();
        SlapActivity activity = Robolectric.setupActivity(SlapActivity.class);
        while (agreement(activity) == null && shadowOf(activity).peekNextStartedActivity() == null
                && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(System.currentTimeMillis() - start >= 2000);
        return activity;
    }

    /**
     * Returns null while no fragment with the "PayDialog" tag is added.
     */
    private static DialogFragment agreement(SlapActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PayDialog");
    }

    @Test
    public void agreeingOnFirstUseLeadsToTheMainScreenAndIsNotAskedAgain() throws Exception {
        SlapActivity activity = launch();
        DialogFragment dialog = agreement(activity);
        assertTrue(dialog.getDialog().isShowing());
        // Nothing may be started while the dialog is waiting for an answer.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The first clickable span in the dialog text must cover exactly the bracketed title, and
        // clicking it opens YinsiActivity.
        Spanned text = (Spanned) ((TextView) dialog.getDialog().findViewById(R.id.Text_yisi)).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《用户协议与隐私政策》",
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(dialog.getView());
        assertEquals(YinsiActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Agreeing must finish the launcher, store "isfer" as false in the "is" preferences and
        // start SplashActivity.
        dialog.getDialog().findViewById(R.id.myok).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(activity.getSharedPreferences("is", Context.MODE_PRIVATE).getBoolean("isfer", true));
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // SplashActivity is built with the very intent it was started with, then it must finish
        // and start MainActivity.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        assertTrue(second.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        // Preferences persist within one test, so this second launch must skip the dialog and go
        // straight to SplashActivity.
        SlapActivity again = launch();
        assertNull(agreement(again));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningClosesWithoutSavingSoTheAgreementShowsAgain() throws Exception {
        SlapActivity activity = launch();
        agreement(activity).getDialog().findViewById(R.id.mynook).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // contains proves nothing was written at all, not just that the stored value is true.
        assertFalse(activity.getSharedPreferences("is", Context.MODE_PRIVATE).contains("isfer"));

        assertTrue(agreement(launch()).getDialog().isShowing());
    }
}
