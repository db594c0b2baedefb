/*
 * Runs the app from launch through each activity start it asks for, then prints the visible text
 * of the last screen and of any dialog still showing.
 */
package com.drarorio.fanyi;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command, not a test (the default test run leaves it out). Robolectric is
 * the host: this creates the launcher activity as Android would and does the host's part, letting
 * time pass, running the main thread and starting each activity that the app asks for, then
 * prints the screen the app reaches and what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.setupActivity(SlapActivity.class);
        Application application = RuntimeEnvironment.getApplication();
        // The splash moves on from a thread of its own after about 2 s.
        for (int i = 0; i < 100 && ShadowDialog.getShownDialogs().isEmpty()
                && shadowOf(application).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        Intent next;
        // Each started activity is built with its intent and may queue the next one. A chain from
        // SlapActivity through SplashActivity to MainActivity ends with activity holding
        // MainActivity.
        while ((next = shadowOf(application).getNextStartedActivity()) != null) {
            Class<? extends Activity> started = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            activity = Robolectric.buildActivity(started, next).setup().get();
            shadowOf(getMainLooper()).idle();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        // getShownDialogs also lists dialogs already dismissed, and isShowing filters them out.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("Dialog:");
                print(dialog.getWindow().getDecorView());
            }
        }
    }

    /**
     * Walks depth first and skips hidden views together with their subtrees. Button is tested
     * inside the TextView branch because it is a TextView, and empty TextViews print nothing.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            String text = ((TextView) view).getText().toString();
            System.out.println(view instanceof Button ? "  [" + text + "]" : "  " + text);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
