/*
 * Stand-in for the Baidu speech translation SDK (served by no registry): see TransAsrClient.
 */
package com.baidu.translate.asr;

public interface OnTTSPlayListener {
    void onPlayStop(String id);

    void onPlayFailed(String id, int errorCode, String errorMsg);
}
