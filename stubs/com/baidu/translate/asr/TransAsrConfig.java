/*
 * Stand-in for the Baidu speech translation SDK (served by no registry): the client's settings,
 * read by the stand-in TransAsrClient. There is no server, so the app id and key go nowhere.
 */
package com.baidu.translate.asr;

public class TransAsrConfig {
    boolean partialCallbackEnabled;
    boolean autoPlayTts;
    int ttsEnglishType;
    int recognizeStartAudioRes;

    public TransAsrConfig(String appId, String secretKey) {
    }

    public void setPartialCallbackEnabled(boolean partialCallbackEnabled) {
        this.partialCallbackEnabled = partialCallbackEnabled;
    }

    public void setAutoPlayTts(boolean autoPlayTts) {
        this.autoPlayTts = autoPlayTts;
    }

    public void setTtsEnglishType(int ttsEnglishType) {
        this.ttsEnglishType = ttsEnglishType;
    }

    public void setRecognizeStartAudioRes(int recognizeStartAudioRes) {
        this.recognizeStartAudioRes = recognizeStartAudioRes;
    }
}
