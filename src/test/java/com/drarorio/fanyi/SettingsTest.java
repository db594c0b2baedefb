/*
 * Robolectric tests of the settings tab: the permission check list and its hint rows, the
 * app-details shortcut, and the privacy and contact screens. Only CAMERA is granted before start,
 * so after the check the first row passes and the rows without a grant offer a hint. Each child
 * screen is built from its started intent by class name.
 */
package com.drarorio.fanyi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private MainActivity activity;

    @Before
    public void openSettingsTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.tab_set).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Rows are the ListView's current children, so row must be laid out. getChildAt returns null
     * past the last one.
     */
    private TextView result(int row) {
        ListView list = activity.findViewById(R.id.id_listview);
        return list.getChildAt(row).findViewById(R.id.item_jieguo);
    }

    @Test
    public void theCheckMarksEachPermissionAndAHintRowExplainsIt() {
        // All four rows start in the unchecked state.
        for (int row = 0; row < 4; row++) {
            assertEquals("未检测", result(row).getText().toString());
        }
        activity.findViewById(R.id.ok).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("已通过", result(0).getText().toString());
        assertEquals("提示", result(1).getText().toString());
        assertEquals("提示", result(3).getText().toString());

        // Tapping a hint row opens an alert, and its positive button must open this app's details
        // settings page.
        result(1).performClick();
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("语音翻译功能将无法使用", shadowOf(hint).getMessage().toString());
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.drarorio.fanyi", details.getDataString());

        // ok2 opens the same page directly, without an alert.
        activity.findViewById(R.id.ok2).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void privacyAndContactScreensShowTheAppNameAndClose() {
        activity.findViewById(R.id.yinsi).performClick();
        Activity privacy = open(shadowOf(activity).getNextStartedActivity());
        assertTrue(((TextView) privacy.findViewById(R.id.textyi)).getText().toString().startsWith("翻译应用一款语音翻译产品"));
        privacy.findViewById(R.id.yinsiback).performClick();
        assertTrue(privacy.isFinishing());

        activity.findViewById(R.id.lianxiwomen).performClick();
        Activity contact = open(shadowOf(activity).getNextStartedActivity());
        assertTrue(((TextView) contact.findViewById(R.id.fyabout)).getText().toString().startsWith("\n感谢您对翻译APP的支持"));
        contact.findViewById(R.id.lianxiwomenbacks).performClick();
        assertTrue(contact.isFinishing());
    }

    /**
     * Loads the started class by name and builds it with its intent so the extras arrive. An
     * unknown class fails the test.
     */
    private static Activity open(Intent intent) {
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
