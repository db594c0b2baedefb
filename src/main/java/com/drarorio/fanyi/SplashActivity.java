/*
 * Starts MainActivity and finishes at once, without setting any content view.
 */
package com.drarorio.fanyi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Opened by SlapActivity once the splash (and, on first use, the agreement) is done. It shows no
 * ad: it opens MainActivity and finishes, so Back does not return here.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
