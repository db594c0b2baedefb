/*
 * Shows a modal agreement notice: the message text is set, the span covering the agreement title
 * is made clickable to open YinsiActivity, and the two buttons pass the user's accept or decline
 * choice to the public listener field. The caller must assign listener before the user taps,
 * because the buttons never close the dialog themselves and the listener decides whether to
 * dismiss. onStart sizes and centres the window. show and dismiss are overridden so that adding
 * and removing the fragment still go through after the host's state is saved.
 */
package com.drarorio.fanyi;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Field;

public class Option_isFirst extends DialogFragment {
    private View contentView;//布局视图：提示对话框
    private Button button_ok,button_nook;//确认按钮和取消按钮
    private TextView tv_msg;
    /**
     * Set by the hosting screen before showing; if it is left null, both buttons do nothing.
     */
    public OnDialogListener listener;//回调监听器
    final String TAG = "测试PayDialog";
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.set_optionisfirst, container);

        tv_msg = contentView.findViewById(R.id.Text_yisi);
        String  s="亲，欢迎使用英文日文翻译！\n" +
                "我们依据最新的监管要求更新了《用户协议与隐私政策》\n" +
                "特向您说明如下：\n" +
                "1.基于您的明示授权，我们可能会获取您的录音（用于语音翻译）、文件读写（用于打开本地相册）等信息，您有权拒绝或取消授权；\n" +
                "2.我们会采取业界先进的安全措施保护您的信息安全；";
        tv_msg.setText(s);
        button_ok=contentView.findViewById(R.id.myok);
        button_nook=contentView.findViewById(R.id.mynook);
        // Wraps the text already set so spans can be added; the movement method on the next line
        // is needed for taps on a ClickableSpan to be delivered.
        SpannableStringBuilder ssb=new SpannableStringBuilder(tv_msg.getText());
        tv_msg.setMovementMethod(LinkMovementMethod.getInstance());
        // 《用户协议与隐私政策》 可点击
        ssb.setSpan(new TextClick(),28,39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Replaces the plain text with the spanned copy. The span range 28 to 39 is tied to the
        // exact characters of s, so editing the message means moving those offsets too.
        tv_msg.setText(ssb);
        // A fully transparent highlight hides the tap highlight on the clickable span.
        tv_msg.setHighlightColor(Color.parseColor("#00ffffff"));
        button_nook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readUserInput(false);
            }
        });
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readUserInput(true);
            }
        });

        return contentView;
    }

    /**
     * Link span for the agreement title: a tap opens YinsiActivity and the text is drawn in gold.
     * updateDrawState does not call super, so the default link colour and underline are not
     * applied.
     */
    private class TextClick extends ClickableSpan {
        @Override
        public void onClick(View view) {
            Log.e("eeee_click","点击");
            Intent intent =new Intent(getActivity(),YinsiActivity.class);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#C89C3C"));
        }
    }

    //把用户的选择交给监听器
    public void readUserInput(boolean  confirm) {
        // With no listener the choice is dropped and the dialog stays open.
        if (listener != null) {
            listener.onDialogInput(confirm);
        }
    }
    //对话框显示样式的方法
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(
                    Color.WHITE));
            getDialog().getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));//背景
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0.8f;
            layoutParams.gravity = Gravity.CENTER;
            // Width is a fixed 860 pixels rather than a share of the screen; height follows the
            // content.
            layoutParams.width = 860;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.windowAnimations = R.style.BottomDialogAnimation;
            window.setAttributes(layoutParams);
        }
    }
    //对话框监听器接口申明
    public interface OnDialogListener{
        void onDialogInput(boolean b);
    }
    //显示对话框的方法
    @Override
    public void show(FragmentManager fm, String tag) {
        try{
            // Resets the private DialogFragment flags mDismissed and mShownByMe through reflection
            // instead of calling super.show. If the lookup fails, the stack trace is printed and
            // the fragment is still added below.
            Class  clazz  = Class.forName("android.support.v4.app.DialogFragment");
            Field field  =   clazz.getDeclaredField("mDismissed");
            field.setAccessible(true );
            field.set(this,  false );
            Field field1  =   clazz.getDeclaredField("mShownByMe");
            field1.setAccessible(true );
            field1.set(this,  false );
        }  catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        // Allowing state loss lets the add go through even after the activity has saved its state,
        // at the cost of the dialog not being restored.
        ft.commitAllowingStateLoss();

    }
    //关闭对话框的方法
    @Override
    public void dismiss() {
        // Routes every dismiss, including the listener's call, through the variant that tolerates
        // state loss.
        dismissAllowingStateLoss();
    }
}
