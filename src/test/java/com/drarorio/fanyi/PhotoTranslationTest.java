/*
 * Robolectric tests of the photo tab. @Before starts MainActivity and switches to that tab.
 * Pictures are real JPEG files written to disk, and each activity result is delivered through the
 * shadow's receiveResult, followed by idling so the handling finishes. The tests cover the album
 * and camera sources, the result text and its dialog, the language spinners and swap, and the
 * full-screen view.
 */
package com.drarorio.fanyi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PhotoTranslationTest {
    /**
     * The leading newline is part of the expected screen text. The result dialog shows only the
     * second line, still preceded by a newline.
     */
    private static final String RESULT = "\n原文识别：图片 1500x2000\n翻译结果：[zh] 图片 1500x2000";
    private MainActivity activity;

    @Before
    public void openPhotoTab() {
        activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.tab_photo).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private String ocrResult() {
        return ((TextView) activity.findViewById(R.id.tv_ocr_result)).getText().toString();
    }

    /**
     * The result dialog uses the same "PayDialog" tag as the launch agreement dialog. This returns
     * null when it is not added.
     */
    private DialogFragment resultDialog() {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PayDialog");
    }

    /**
     * Writes a blank 300x200 bitmap as JPEG at quality 90 and returns the same file, so calls can
     * be nested.
     */
    private static File picture(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * The album button must start an ACTION_PICK intent, which is answered with RESULT_OK and a
     * file Uri to a new temporary picture.
     */
    private void pickFromAlbum() throws IOException {
        activity.findViewById(R.id.choose_from_album).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = picture(File.createTempFile("album", ".jpg"));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aPictureFromTheAlbumIsShownScaledAndTranslated() throws IOException {
        // Before any picture exists, tapping the picture only shows a toast and opens no dialog.
        activity.findViewById(R.id.pic).performClick();
        assertEquals("翻译结果无法显示", ShadowToast.getTextOfLatestToast());

        pickFromAlbum();
        assertEquals(RESULT, ocrResult());
        assertEquals(View.GONE, activity.findViewById(R.id.p1).getVisibility());
        // The picture's width is the screen width less 200, for example 880 on a 1080-pixel
        // screen.
        assertEquals(MainActivity.width - 200, activity.findViewById(R.id.pic).getLayoutParams().width);
        assertTrue(resultDialog().getDialog().isShowing());
        assertEquals("\n翻译结果：[zh] 图片 1500x2000",
                ((TextView) resultDialog().getDialog().findViewById(R.id.buy_option_text)).getText().toString());
        // After close and idling, the fragment is removed, so the tag lookup returns null.
        resultDialog().getDialog().findViewById(R.id.buy_option_close).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(null, resultDialog());

        // Once a result exists, tapping the picture opens the dialog again.
        activity.findViewById(R.id.pic).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(resultDialog().getDialog().isShowing());
    }

    @Test
    public void theCameraAsksForPermissionsThenItsPictureIsTranslated() throws IOException {
        activity.findViewById(R.id.btn_take_photo).performClick();
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
        // Without grants, one request asks for all three permissions together.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);

        // Android hands the camera a file:// output through its media scanner: Robolectric has none.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btn_take_photo).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera must be told to write a fixed file at the external storage root. The test
        // writes that file itself and answers with null data, so the picture has to be read from
        // the output path.
        File output = new File(Environment.getExternalStorageDirectory(), "fileImg.jpg");
        assertEquals(Uri.fromFile(output), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        picture(output);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        assertEquals(RESULT, ocrResult());
    }

    @Test
    public void spinnersAndSwapChooseTheLanguagesSent() throws IOException {
        Spinner from = activity.findViewById(R.id.from_user);
        Spinner to = activity.findViewById(R.id.to_user);
        // to moves to 2, and the swap must exchange positions. from ends at 2, and to ends at 1,
        // which was from's starting position.
        to.setSelection(2);
        activity.findViewById(R.id.on3).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, from.getSelectedItemPosition());
        assertEquals(1, to.getSelectedItemPosition());
        pickFromAlbum();
        // After the swap the result carries [en] where it carried [zh] before.
        assertTrue(ocrResult().endsWith("翻译结果：[en] 图片 1500x2000"));
    }

    @Test
    public void theResultTextOpensFullScreenAndATapClosesIt() throws IOException {
        pickFromAlbum();
        resultDialog().getDialog().findViewById(R.id.buy_option_text).performClick();
        Intent full = shadowOf(activity).getNextStartedActivity();
        // fullActivity is built from the exact intent, so the text arrives through its extra. A
        // tap on the text finishes it.
        fullActivity screen = Robolectric.buildActivity(fullActivity.class, full).setup().get();
        TextView text = screen.findViewById(R.id.textView);
        assertEquals("\n翻译结果：[zh] 图片 1500x2000", text.getText().toString());
        text.performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * The media scanner's one call that Android makes for the camera: it gives the file back.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
