/*
 * Stand-in for the Baidu picture translation SDK (served by no registry): one recognised block of
 * a picture. The stand-in OcrClient recognises nothing, so it makes none.
 */
package com.baidu.translate.ocr.entity;

import android.graphics.Rect;

public class OcrContent {
    private String src;
    private String dst;
    private Rect rect;
    private int lineCount;

    public String getSrc() {
        return src;
    }

    public String getDst() {
        return dst;
    }

    public Rect getRect() {
        return rect;
    }

    public int getLineCount() {
        return lineCount;
    }
}
