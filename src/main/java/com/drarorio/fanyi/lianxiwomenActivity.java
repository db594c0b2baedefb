/*
 * Shows a fixed thank-you and contact message with the app name inserted, and closes when the back
 * button is tapped.
 */
package com.drarorio.fanyi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class lianxiwomenActivity extends AppCompatActivity {
    private TextView textView;
    private Button button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lianxiwomen);
        textView=findViewById(R.id.fyabout);
        button=findViewById(R.id.lianxiwomenbacks);
        // The app name is read from this context and placed in the thanks sentence at the start of
        // the message.
        String app_name = AppUtils.getAppName(this);
        String text = "\n感谢您对" + app_name + "APP的支持，一件好的作品，更需要大家的集思广益，" +
                "欢迎大家提出宝贵意见以及问题反馈，我们会尽最大努力打造更出好的产品。" +
                "\n客服邮箱：support@mail.example" +
                "\n客服QQ：12345678";
        textView.setText(text);
        // Finishing returns to the screen that opened this one, and no result is passed back.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
