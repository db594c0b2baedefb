/*
 * Stand-in for the Baidu picture translation SDK (served by no registry): the whole text of one
 * picture and its translation, from the stand-in OcrClient.
 */
package com.baidu.translate.ocr.entity;

public class OcrResult {
    private final String sumSrc;
    private final String sumDst;

    public OcrResult(String sumSrc, String sumDst) {
        this.sumSrc = sumSrc;
        this.sumDst = sumDst;
    }

    public String getSumSrc() {
        return sumSrc;
    }

    public String getSumDst() {
        return sumDst;
    }
}
