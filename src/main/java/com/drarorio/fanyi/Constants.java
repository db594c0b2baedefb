/*
 * Holds one app id constant for the translation service.
 */
package com.drarorio.fanyi;

public class Constants {
    // APP ID
    public static final String APPID = "YOUR_APP_ID";
}
