/*
 * Backs spinner rows with Language objects. Both the closed row and the drop-down rows use the
 * platform's simple layouts, with the text replaced by getLanguage() instead of what ArrayAdapter
 * would print for the object.
 */
package com.drarorio.fanyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.translate.asr.data.Language;

import java.util.List;

/**
 * Spinner rows for the voice languages, each showing the language's name.
 */
public class LanguageAdapter extends ArrayAdapter<Language> {

    public LanguageAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Replaces any earlier list, keeping the given list's order.
     */
    public void setLanguages(List<Language> languages) {
        clear();
        addAll(languages);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return named(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return named(position, super.getDropDownView(position, convertView, parent));
    }

    /**
     * The cast holds because the root of both simple spinner layouts is a TextView.
     */
    private View named(int position, View row) {
        ((TextView) row).setText(getItem(position).getLanguage());
        return row;
    }
}
