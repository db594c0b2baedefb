/*
 * Keeps the voice, photo and settings fragments in one container, all added at once, and switches
 * among them by showing one and hiding the rest, so a hidden screen keeps its state. onCreate
 * records the screen width and restores settings before the fragments exist. It checks the first
 * tab last, which fires onCheckedChanged and hides the other two.
 */
package com.drarorio.fanyi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

/**
 * Hosts the three screens, voice translation, photo translation and settings, with a tab for
 * each; the voice tab shows first.
 */
public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * The screen's width in pixels; UserFragment sizes the picture from it.
     */
    public static int width;

    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This is a static field, so other screens read it without a reference to this activity.
        // It is rewritten on every create.
        width = getResources().getDisplayMetrics().widthPixels;
        // The saved settings come back before the screens read them.
        Set.userSet(this);
        // The array order must match the order of the tabs inside the RadioGroup, because
        // onCheckedChanged maps a tab to a fragment by child index.
        fragments = new Fragment[]{new CCFragment(), new UserFragment(), new SetFragment()};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(R.id.main_content, fragment);
        }
        // All three are visible until the first onCheckedChanged hides two of them.
        transaction.commit();
        RadioGroup tabs = findViewById(R.id.main_tabs);
        // The listener is registered before check so that the initial check reaches it.
        tabs.setOnCheckedChangeListener(this);
        tabs.check(R.id.tab_voice);
    }

    /**
     * The tabs stand in the same order as fragments.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // For example, tab_photo as the group's second child gives 1, which shows UserFragment.
        // When no child matches, the index is -1 and every screen is hidden.
        int shown = group.indexOfChild(group.findViewById(checkedId));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == shown) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
    }
}
