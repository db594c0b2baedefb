/*
 * Shows a fixed privacy statement, starting with the app name from AppUtils.getAppName, in a text
 * view, and closes when the back button is tapped. The statement lists the microphone permission
 * and the permissions to read and change SD card contents, and says why each one is needed.
 */
package com.drarorio.fanyi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class YinsiActivity extends AppCompatActivity {

    private TextView textyi;
    private Button myok;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinsi);
        textyi=findViewById(R.id.textyi);
        // The back button only finishes this activity, returning to whatever screen launched it.
        myok=findViewById(R.id.yinsiback);
        myok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The app name is joined onto the start of the statement; the rest of the text is fixed
        // and set once in onCreate.
        textyi.setText(AppUtils.getAppName(this)+"应用一款语音翻译产品。本应用尊重并保护所有使用服务用户的个人隐私权。" +
                "为了给您提供更准确、更有个性化的服务，本应用将以高度的勤勉、审慎义务对待这些信息。除本隐私权政策另有规定外，在未征得您事先许可的情况下，" +
                "本应用不会将这些信息对外披露或向第三方提供。本应用会不时更新本隐私权政策。 您在同意本应用服务使用协议之时，即视为您已经同意本隐私权政策全部内容。" +
                "本隐私权政策属于本应用服务使用协议不可分割的一部分。\n" +
                "\n" +
                "\n" +
                "一、应用权限说明\n" +
                "\n" +
                "该应用涉及取了以下敏感隐私权限：\n" +
                "1. 允许应用随时使用麦克风进行录音。\n" +
                "\n" +
                "2. 允许应用读取您SD卡的内容。\n" +
                "\n" +
                "3. 允许应用修改或删除您的SD卡中的内容。\n" +
                "\n" +
                "\n" +
                "\n" +
                "以下是对应的权限说明（共3项，对应上面）。\n" +
                "1：录制音频                      \n" +
                "\n" +
                "     说明：语音翻译音频来自麦克风 需要用户给录音权限。\n" +
                "\n" +
                "2：读取您的SD卡中的内容   \n" +
                "\n" +
                "      说明：拍照翻译需要该权限\n" +
                "\n" +
                "3：修改或删除您的SD卡中的内容   \n" +
                "\n" +
                "      说明：拍照翻译需要该权限\n");
    }
}
