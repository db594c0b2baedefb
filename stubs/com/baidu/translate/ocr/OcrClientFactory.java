/*
 * Stand-in for the Baidu picture translation SDK (served by no registry): see OcrClient. There is
 * no server, so the app id and key go nowhere.
 */
package com.baidu.translate.ocr;

import android.content.Context;

public class OcrClientFactory {
    public static OcrClient create(Context context, String appId, String secretKey) {
        return new OcrClient();
    }
}
