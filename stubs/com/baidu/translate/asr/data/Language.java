/*
 * Stand-in for the Baidu speech translation SDK (served by no registry): the languages that the
 * stand-in TransAsrClient takes, each with the name that the app shows.
 */
package com.baidu.translate.asr.data;

import java.util.Arrays;
import java.util.List;

public enum Language {
    Chinese("中文"),
    English("英语");

    private final String language;

    Language(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public static List<Language> getAsrAvailableLanguages() {
        return Arrays.asList(values());
    }
}
