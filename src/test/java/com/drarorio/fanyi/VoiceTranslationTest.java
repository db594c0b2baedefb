/*
 * Robolectric tests of the voice tab. They hold the two speak buttons with touch events after
 * priming TransAsrClient with the text it will hear. Rows from the first button land on the left
 * and rows from the second on the right. The tests also cover the language swap, checkbox settings
 * kept in preferences and in static Set fields, the tap and long-press menu, and error codes fed
 * straight to the client's listener. The microphone is granted before each test; one test denies
 * it again.
 */
package com.drarorio.fanyi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.translate.asr.OnRecognizeListener;
import com.baidu.translate.asr.TransAsrClient;
import com.baidu.translate.asr.data.RecognitionResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VoiceTranslationTest {
    private MainActivity activity;

    @Before
    public void grantMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Can be called twice in one test; the second call starts a new activity that reads the stored
     * preferences back.
     */
    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The generic return lets the caller's variable type pick the view class without a cast.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Holds the button down while the microphone hears the text.
     */
    private void press(int button, String heard) {
        // The heard text must be set before the down event so that recognition started by the
        // press receives it.
        TransAsrClient.hear(heard);
        view(button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Advancing the looper 500 ms lets the timed and posted recognition work run while the
        // button is held.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void release(int button) {
        // The up event ends recognition, and 100 ms lets the row be added and the recording dialog
        // close.
        view(button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void speak(int button, String heard) {
        press(button, heard);
        release(button);
    }

    private View row(int position) {
        ListView list = view(R.id.msg_list_view);
        // Builds the row fresh from the adapter, so no layout pass is needed.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void holdingEachButtonAddsARowOnItsSide() {
        start();
        // Partial results are on by default, so the recording dialog shows the heard text while
        // the button is held.
        press(R.id.hold_speak_btn, "你好");
        Dialog recording = ShadowDialog.getLatestDialog();
        assertTrue(recording.isShowing());
        assertEquals("你好", ((TextView) recording.findViewById(R.id.r_text)).getText().toString());
        release(R.id.hold_speak_btn);
        assertFalse(recording.isShowing());

        speak(R.id.hold_speak_btn2, "hello");

        View left = row(0);
        assertEquals(View.VISIBLE, left.findViewById(R.id.left_layout).getVisibility());
        assertEquals(View.GONE, left.findViewById(R.id.right_Layout).getVisibility());
        // The left bubble holds the first button's result; the right layout is gone for that row.
        assertEquals("语音识别:你好\n翻译结果:[英语] 你好",
                ((TextView) left.findViewById(R.id.left_msg)).getText().toString());
        View right = row(1);
        assertEquals(View.VISIBLE, right.findViewById(R.id.right_Layout).getVisibility());
        assertEquals("语音识别:hello\n翻译结果:[中文] hello",
                ((TextView) right.findViewById(R.id.right_msg)).getText().toString());
    }

    @Test
    public void spinnersAndSwapSetTheLanguages() {
        start();
        assertEquals("说中文", ((Button) view(R.id.hold_speak_btn)).getText().toString());
        assertEquals("说英语", ((Button) view(R.id.hold_speak_btn2)).getText().toString());
        // The swap exchanges the two buttons' labels and their languages.
        view(R.id.on).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("说英语", ((Button) view(R.id.hold_speak_btn)).getText().toString());
        assertEquals("说中文", ((Button) view(R.id.hold_speak_btn2)).getText().toString());
        speak(R.id.hold_speak_btn, "hello");
        assertEquals("语音识别:hello\n翻译结果:[中文] hello",
                ((TextView) row(0).findViewById(R.id.left_msg)).getText().toString());
    }

    @Test
    public void checkboxesAreSavedAndComeBackAndTheVoiceReachesTheClient() {
        start();
        CheckBox partial = view(R.id.show_partial_check);
        CheckBox autoPlay = view(R.id.auto_tts_check);
        // Both checkboxes start checked.
        assertTrue(partial.isChecked() && autoPlay.isChecked());
        partial.performClick();
        assertEquals("保存设置已保存", ShadowToast.getTextOfLatestToast());
        autoPlay.performClick();
        // The auto-play choice is stored as "huidiao" in the "user_set" preferences, and both
        // static Set flags follow the boxes.
        assertFalse(activity.getSharedPreferences("user_set", Context.MODE_PRIVATE).getBoolean("huidiao", true));
        assertFalse(Set.partialCallback || Set.morenopen);

        // Without partial results the recording dialog stays empty.
        view(R.id.eng_tts_uk_radio).performClick();
        press(R.id.hold_speak_btn, "你好");
        assertEquals("", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.r_text)).getText().toString());
        // The private config field is read by reflection; after the radio click its ttsEnglishType
        // must be 1.
        Object config = ReflectionHelpers.getField(fragment(CCFragment.class), "config");
        assertEquals(1, (int) ReflectionHelpers.getField(config, "ttsEnglishType"));

        // A restarted activity must show both boxes unchecked from the stored values.
        start();
        assertFalse(((CheckBox) view(R.id.show_partial_check)).isChecked());
        assertFalse(((CheckBox) view(R.id.auto_tts_check)).isChecked());
    }

    @Test
    public void tapReplaysAndLongPressCopiesAndDeletes() {
        start();
        speak(R.id.hold_speak_btn, "你好");
        speak(R.id.hold_speak_btn2, "hello");
        ListView list = view(R.id.msg_list_view);
        // Only checks that tapping a row runs without error.
        list.performItemClick(row(0), 0, 0);
        shadowOf(getMainLooper()).idle();

        // Row 1 is the right-hand row for "hello"; each copy item puts one part of it on the
        // clipboard.
        clickMenuItem(list, 1, "复制翻译结果");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[中文] hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("翻译结果已经复制", ShadowToast.getTextOfLatestToast());
        clickMenuItem(list, 1, "复制语音识别");
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Deleting row 0 leaves the right-hand row at position 0.
        clickMenuItem(list, 0, "删除");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("语音识别:hello\n翻译结果:[中文] hello",
                ((TextView) row(0).findViewById(R.id.right_msg)).getText().toString());
    }

    /**
     * Calls the long-click listener directly, takes the newest PopupWindow as the menu and clicks
     * every row whose text equals name. Each click dismisses the menu, so a name that matches no
     * row fails the final assertion.
     */
    private void clickMenuItem(ListView list, int position, String name) {
        list.getOnItemLongClickListener().onItemLongClick(list, row(position), position, 0);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) menu.getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(name)) {
                items.getChildAt(i).performClick();
            }
        }
        assertFalse(menu.isShowing());
    }

    @Test
    public void eachKnownErrorShowsItsToast() {
        // Denied before start, so speaking must show the permission toast, open app settings and
        // add no row.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        start();
        speak(R.id.hold_speak_btn, "你好");
        assertEquals("没有录音权限，请授权", ShadowToast.getTextOfLatestToast());
        assertSettingsOpened();
        assertEquals(0, ((ListView) view(R.id.msg_list_view)).getAdapter().getCount());

        // The client's listener is taken by reflection and fed results directly. Codes 602100,
        // 54004 and 3001 each show a toast, and 3001 also opens settings.
        OnRecognizeListener listener = ReflectionHelpers.getField(
                ReflectionHelpers.getField(fragment(CCFragment.class), "client"), "listener");
        listener.onRecognized(0, new RecognitionResult(null, null, null, 602100, "network"));
        assertEquals("网络连接异常，无法翻译", ShadowToast.getTextOfLatestToast());
        listener.onRecognized(0, new RecognitionResult(null, null, null, 54004, "quota"));
        assertEquals("本月调用次数已经达到上限，请等下个月使用", ShadowToast.getTextOfLatestToast());
        listener.onRecognized(0, new RecognitionResult(null, null, null, 3001, "recorder"));
        assertEquals("录音打开失败，请授权", ShadowToast.getTextOfLatestToast());
        assertSettingsOpened();
        listener.onRecognized(0, new RecognitionResult(null, null, null, 1, "other"));
        // Four toasts: the permission one and three coded ones. Code 1 adds neither a toast nor an
        // activity start.
        assertEquals(4, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void assertSettingsOpened() {
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.drarorio.fanyi", settings.getDataString());
    }

    /**
     * Returns the first added fragment of the type, or null when there is none.
     */
    private <T> T fragment(Class<T> type) {
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}
