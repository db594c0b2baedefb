/*
 * Stand-in for the Baidu picture translation SDK's client (served by no registry). No OCR and no
 * translation happen here: the source text describes the picture received (its width x height),
 * and the translation is that text marked with the target language code. The callback comes on
 * the main thread after the call has returned, as from a real service.
 */
package com.baidu.translate.ocr;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.baidu.translate.ocr.entity.OcrResult;

public class OcrClient {
    public void getOcrResult(String from, String to, Bitmap picture, final OcrCallback callback) {
        String src = "图片 " + picture.getWidth() + "x" + picture.getHeight();
        final OcrResult result = new OcrResult(src, "[" + to + "] " + src);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onOcrResult(result);
            }
        });
    }
}
