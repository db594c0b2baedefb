/*
 * Stand-in for the Baidu speech translation SDK (served by no registry): see TransAsrClient.
 */
package com.baidu.translate.asr;

import com.baidu.translate.asr.data.RecognitionResult;

public interface OnRecognizeListener {
    /**
     * status 1: partial text while recording; status 0: the final result, or an error.
     */
    void onRecognized(int status, RecognitionResult result);
}
