/*
 * Stand-in for the Baidu picture translation SDK (served by no registry): see OcrClient.
 */
package com.baidu.translate.ocr;

import com.baidu.translate.ocr.entity.OcrResult;

public interface OcrCallback {
    void onOcrResult(OcrResult result);
}
