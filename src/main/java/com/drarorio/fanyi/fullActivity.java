/*
 * Shows the string passed under the "text" extra in a full-screen view with no title bar, and
 * closes when that text is tapped.
 */
package com.drarorio.fanyi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class fullActivity extends AppCompatActivity {

    private TextView textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because the framework rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full);
        // The launching intent must carry extras with a "text" entry; without any extras,
        // getExtras returns null.
        Bundle bunde=this.getIntent().getExtras();
        textView=findViewById(R.id.textView);
        textView.setText(bunde.getString("text"));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
