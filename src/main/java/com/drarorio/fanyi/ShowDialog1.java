/*
 * Shows a non-cancelable, half-transparent progress dialog of 300 by 300 pixels with a message and
 * an endlessly spinning image. The dialog is kept in the static alert_progress so other code can
 * close it, and each call replaces the stored reference with the new dialog.
 */
package com.drarorio.fanyi;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class ShowDialog1 {

    public static AlertDialog  alert_progress;
    public static void ShowDialog(Context mContext, String msg){
        Log.d("kkk","我开始动了");
        alert_progress = new AlertDialog.Builder(mContext).create();
        alert_progress.show();
        // 防止Dialog消失
        alert_progress.setCancelable(false);
        Window window =  alert_progress.getWindow();
        // Setting the content after show replaces the default alert layout with the custom
        // progress view.
        window.setContentView(R.layout.alert_dialog_progress_view);
        // 设置大小
         WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = 300;
        lp.height = 300;
        lp.alpha =0.5f;
        lp.dimAmount = 0.6f;
        window.setAttributes(lp);

        // 设置显示消息
        TextView mText = window.findViewById(R.id.text1);
        final ImageView imageView = window.findViewById(R.id.progress_bar);
        imageView.setBackgroundResource(R.drawable.progressbar_circle1);
        mText.setText(msg); // 设置显示文字

        // 设置动画
        Animation animation = new RotateAnimation(0, 359,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The image makes one full turn, 0 to 359 degrees around its centre, every 2000 ms,
        // repeated indefinitely.
        animation.setDuration(2000);
        animation.setFillAfter(true);
        animation.setRepeatCount(Animation.INFINITE);
        imageView.setAnimation(animation);

    }
}
