/*
 * Builds a pop-up list of text rows from stored name and tag pairs and places it against an anchor
 * view. addMenuItem only records pairs; each call to show builds a new pop-up and new row views
 * from them. Pairs added after a show therefore appear only at the next show, and every earlier
 * pop-up keeps its own rows.
 */
package com.drarorio.fanyi;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A pop-up menu of named items beside a view. A click on an item hands its name and tag to
 * listener, read at that moment, and closes the menu.
 */
public class AfContextMenu {

    public OnMenuItemClickedListener listener;
    /**
     * Each entry is {name, tag}. Order of addition is row order, and a duplicate pair gives a
     * duplicate row.
     */
    private final List<String[]> items = new ArrayList<>();

    public void addMenuItem(String name, String tag) {
        items.add(new String[]{name, tag});
    }

    /**
     * The menu's top-left corner is placed xoff, yoff from the anchor's centre.
     */
    public void show(Activity activity, View anchor, int xoff, int yoff) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The final true makes the pop-up focusable, so it takes key events such as Back while it
        // is open.
        final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (final String[] item : items) {
            TextView itemView = new TextView(activity);
            itemView.setText(item[0]);
            itemView.setTextColor(Color.BLACK);
            itemView.setPadding(32, 24, 32, 24);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pop-up is dismissed before the listener runs, so a listener that opens
                    // another menu does not find this one still open.
                    popup.dismiss();
                    if (listener != null) {
                        listener.onMenuItemClicked(item[0], item[1]);
                    }
                }
            });
            layout.addView(itemView);
        }
        // A background lets a touch outside the menu close it.
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Coordinates are absolute screen pixels because NO_GRAVITY is used. For example, an
        // anchor at screen (100, 400), 200 by 80, with xoff 10 and yoff 0 puts the corner at (210,
        // 440).
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() / 2 + xoff,
                location[1] + anchor.getHeight() / 2 + yoff);
    }

    public interface OnMenuItemClickedListener {
        void onMenuItemClicked(String name, String tag);
    }
}
