/*
 * Full-screen launch screen that plays the enlarge animation on an image, waits about two seconds
 * on a background thread, then reads the "isfer" flag from the private "is" preferences. A missing
 * flag counts as first use and shows the agreement dialog, which cannot be cancelled; otherwise
 * SplashActivity starts at once. Accepting stores isfer as false and moves on, so later launches
 * skip the dialog, while declining only closes this activity.
 */
package com.drarorio.fanyi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class SlapActivity extends AppCompatActivity {

    private Animation animation;
    private ImageView imageView;
    private int[] resids = null;

    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.slap_activity_layout);
        animation = AnimationUtils.loadAnimation(this, R.anim.enlarge);
        imageView = findViewById(R.id.slap_image);
        // Views are touched on the main thread only; the thread below just waits.
        imageView.startAnimation(animation);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Runs even when the sleep is interrupted, so the screen always moves on after
                // about 2 s: to the agreement on first use, else straight on.
                checkFirstUse();
            }
        }).start();
    }

    public void toSecond(){
        Intent intent = new Intent(this,SplashActivity.class);
        startActivity(intent);
        finish();
    }


    private void checkFirstUse(){
        SharedPreferences sp_is = getSharedPreferences("is", MODE_PRIVATE);
        boolean b_is =sp_is.getBoolean("isfer",true);

        // Kept in a field because the dialog listener writes through it later. It is only set
        // here, so checkFirstUse must run before that listener fires.
        editor =sp_is.edit();
        //判断是否用过
        if (b_is) {
            showQuanxianDialog();
        }else{
            toSecond();
        }
    }

    private void showQuanxianDialog() {
        final Option_isFirst dlg = new Option_isFirst();
        dlg.setCancelable(false);
        dlg.listener = new Option_isFirst.OnDialogListener() {
            @Override
            public void onDialogInput(boolean confirm) {
                //输入结束后根据条件执行不同的操作
                if(confirm) {
                    editor.putBoolean("isfer",false);
                    // commit writes synchronously, so the flag is stored before the next screen
                    // starts.
                    editor.commit();
                    dlg.dismiss();
                    toSecond();
                    finish();
                }else{
                    // The flag is left unchanged, so the dialog appears again on the next launch.
                    finish();
                    return;
                }
            }
        };
        dlg.show(getSupportFragmentManager(),"PayDialog");
    }
}
