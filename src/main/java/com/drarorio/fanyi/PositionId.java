/*
 * Holds the string ids of the banner and splash ad slots as shared constants.
 */
package com.drarorio.fanyi;

public class PositionId {
    /**
     * banner广告位id
     */
    public static final String BANNER_POS_ID = "YOUR_BANNER_POS_ID";

    /**
     * 开屏广告位id
     */
    public static final String SPLASH_POS_ID = "YOUR_SPLASH_POS_ID";
}
