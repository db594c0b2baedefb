/*
 * Shows and dismisses the recording dialog used while a hold-to-talk button is pressed, and
 * exposes its text view so that interim recognition text can be written into it.
 */
package com.drarorio.fanyi;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class DialogManager {

    private Dialog mDialog;//dialog对象 用作承载布局灯对象

    private ImageView imgBg;//话筒背景ImageView
    private Drawable drawable;
    public TextView textView1;//显示中间识别结果的TextView
    private boolean recording=false;
    private Context mContext;

    public DialogManager(Context context) {//接受外部Activity传入的上下文 方便找到对象
        this.mContext = context;//获取上下文
    }

    public void showRecordingDialog() { //显示Dialog的方法
        // A new Dialog is built on each call, and textView1 is replaced by the new view's text
        // field.
        mDialog = new Dialog(mContext, R.style.Theme_audioDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_manager, null);
        mDialog.setContentView(view);

        imgBg = view.findViewById(R.id.img);

        textView1 = view.findViewById(R.id.r_text);
        drawable = imgBg.getDrawable();
        mDialog.show();
    }

    public void dimissDialog() {
        // Dismisses only a dialog that is showing and then drops it, so a second call does
        // nothing.
        if (mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public void startRecorder() {
        // Start and stop each flip the flag, so a matched pair of calls leaves it where it began.
        recording=!recording;
    }

    public void stopRecorder() {
        recording=!recording;
    }


}
