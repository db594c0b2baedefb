/*
 * Backs spinner rows with plain strings, shown as they are through the platform's simple spinner
 * layouts.
 */
package com.drarorio.fanyi.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner rows for the photo languages, each showing its name.
 */
public class LanguageAdapter2 extends ArrayAdapter<String> {

    public LanguageAdapter2(Context context) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Replaces any earlier contents, keeping the array's order.
     */
    public void setLanguages(String[] languages) {
        clear();
        addAll(languages);
    }
}
