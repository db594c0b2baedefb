/*
 * Shows a text given beforehand in a dialog fragment with two actions: open it full screen or
 * close. readUserInput must come before the view is created, because onCreateView copies the field
 * into the view once and a later call does not update it.
 */
package com.drarorio.fanyi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The photo translation's result dialog: the text given to readUserInput and a button that closes
 * it. A tap on the text shows it full screen in fullActivity.
 */
public class BuyOptionDialog extends DialogFragment {
    /**
     * Set only by readUserInput. It stays null if that call never happens, which leaves the view
     * empty.
     */
    private String text;

    public void readUserInput(String text) {
        this.text = text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.buy_option_dialog, container, false);
        TextView textView = view.findViewById(R.id.buy_option_text);
        textView.setText(text);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), fullActivity.class);
                // The full-screen activity receives the same string under the "text" extra.
                intent.putExtra("text", text);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.buy_option_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
