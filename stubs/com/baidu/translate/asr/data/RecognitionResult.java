/*
 * Stand-in for the Baidu speech translation SDK (served by no registry): one result of the
 * stand-in TransAsrClient.
 */
package com.baidu.translate.asr.data;

public class RecognitionResult {
    private final String asrResult;
    private final String transResult;
    private final String id;
    private final int error;
    private final String errorMsg;

    public RecognitionResult(String asrResult, String transResult, String id, int error, String errorMsg) {
        this.asrResult = asrResult;
        this.transResult = transResult;
        this.id = id;
        this.error = error;
        this.errorMsg = errorMsg;
    }

    public String getAsrResult() {
        return asrResult;
    }

    public String getTransResult() {
        return transResult;
    }

    public String getId() {
        return id;
    }

    public int getError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
