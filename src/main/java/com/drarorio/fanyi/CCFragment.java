/*
 * Runs a two-way spoken translation chat. Each of two hold-to-talk buttons starts recognition in
 * one direction while a dialog shows interim text. Each final result becomes a Msg in msgList,
 * drawn on the left or right of the chat depending on which button was held. onTouch sets
 * fromFirstButton and the recognition callback reads it later, while msgList is shared by the
 * adapter, that callback and the long-press menu. onCreateView runs initView, initLang and
 * initClient in that order, and onDestroyView destroys the client built there; the two checkboxes
 * save their choices to the "user_set" preferences.
 */
package com.drarorio.fanyi;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.translate.asr.OnRecognizeListener;
import com.baidu.translate.asr.OnTTSPlayListener;
import com.baidu.translate.asr.TransAsrClient;
import com.baidu.translate.asr.TransAsrConfig;
import com.baidu.translate.asr.data.Language;
import com.baidu.translate.asr.data.RecognitionResult;
import com.drarorio.fanyi.adapter.LanguageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnTouchListener itself so that one onTouch method serves both hold-to-talk buttons,
 * telling them apart by view id.
 */
public class CCFragment extends Fragment implements View.OnTouchListener{

    private static final String TAG = "MainActivity";

    // 设置APPID/SK
    public static final String APP_ID = "YOUR_APP_ID";
    /**
     * Both credentials are passed to TransAsrConfig in initClient.
     */
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";

    private ListView msgListView;
    /**
     * Backing list for MsgAdapter: the recognition callback appends to it, the context menu
     * removes from it, and each change is followed by notifyDataSetChanged.
     */
    private List<Msg> msgList = new ArrayList<>();
    private MsgAdapter adapter;
    /**
     * Written by onTouch for whichever button is being held; when a final result arrives it
     * decides whether the new message is RECEIVED (true) or SENT (false).
     */
    private boolean fromFirstButton=false;
    private View view;

    private TransAsrClient client;
    private TransAsrConfig config;

    /**
     * Owns the recording dialog; its textView1 receives the interim recognition text.
     */
    private DialogManager manager;

    // UI
    private Spinner fromSpinner;
    private Spinner toSpinner;
    private LanguageAdapter fromAdapter;
    private LanguageAdapter toAdapter;
    private CheckBox partialCheck;
    private CheckBox autoTtsCheck;
    private RadioGroup ttsTypeGroup;
    private Button hold_speak_btn;
    private Button hold_speak_btn2;
    private ImageView on;

    /**
     * Defaults only; the spinner selection listeners in initLang overwrite both once the spinners
     * select items.
     */
    private Language fromLang = Language.Chinese;
    private Language toLang = Language.English;
    private long mExitTime;

    SharedPreferences.Editor editor;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_cc, container, false);
        manager = new DialogManager(getActivity());
        adapter = new MsgAdapter(getActivity(), R.layout.msg_item, msgList);
        msgListView = view.findViewById(R.id.msg_list_view);
        msgListView.setAdapter(adapter);
        on = view.findViewById(R.id.on);

        // initView must run before the checkbox calls below and before initLang, since both use
        // the views it looks up.
        initView();
        // Initial states are set before the change listeners are attached, so restoring them
        // neither writes preferences nor shows a toast.
        autoTtsCheck.setChecked(Set.morenopen);//默认播放
        partialCheck.setChecked(Set.partialCallback);
        Set.sharedPreferences =getActivity().getSharedPreferences("user_set",getActivity().MODE_PRIVATE);
        // This one editor is shared by both checkbox listeners below.
        editor=Set.sharedPreferences.edit();
        // 绑定事件监听器
        partialCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously, so the value under "huidiao" is already stored when
                // Set.userSet is called.
                editor.putBoolean("huidiao", isChecked);//是否在目标语音识别过程中显示原语种的语音识别中间过程
                editor.commit();
                Toast.makeText(getActivity(),"保存设置已保存",Toast.LENGTH_SHORT).show();
                Set.userSet(getActivity());
            }
        });
        autoTtsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                // Stores the auto-play choice under "play", then commits before Set.userSet runs,
                // as the other checkbox does.
                editor.putBoolean("play",isChecked);
                editor.commit();
                Toast.makeText(getActivity(),"以保存设置",Toast.LENGTH_SHORT).show();
                Set.userSet(getActivity());
            }
        });
        msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                // Replays the stored speech for the tapped message, using its recognition id;
                // playback stop and failure are ignored.
                final Msg msg=msgList.get(position);
                client.play(msg.getId(), new OnTTSPlayListener() {
                    @Override
                    public void onPlayStop(String id) {

                    }

                    @Override
                    public void onPlayFailed(String id,int errorCode,String errorMsg) {

                    }
                });
            }
        });
        msgListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final Msg msg = msgList.get(position);
                AfContextMenu menu = new AfContextMenu();
                menu.addMenuItem("复制语音识别", "s1");
                menu.addMenuItem("复制翻译结果", "s2");
                menu.addMenuItem("删除", "s3");

                // Received messages sit in the row's left layout, so their menu is placed 400 px
                // further left than the menu for sent ones.
                if (msg.getType() == Msg.RECEIVED) {
                    menu.show(getActivity(), view, view.getWidth() / 2 - 400, -view.getHeight() / 2);
                } else {
                    menu.show(getActivity(), view, view.getWidth() / 2, -view.getHeight() / 2);
                }

                menu.listener = new AfContextMenu.OnMenuItemClickedListener() {
                    @Override
                    public void onMenuItemClicked(String name, String tag) {
                        // Each tag maps to one action: s1 copies the recognized text, s2 copies
                        // the translation and s3 deletes the row.
                        if(tag.equals("s1")) {
                            copyText(msg.getContent());
                            Toast.makeText(getActivity(), "语音识别已复制",Toast.LENGTH_LONG).show();
              }
                        if(tag.equals("s2")) {
                            copyText(msg.getContent2());
                            Toast.makeText(getActivity(), "翻译结果已经复制", Toast.LENGTH_LONG).show();
}
                        if(tag.equals("s3")) {
                            // Removes the row at the index captured at long-press time, and
                            // notifyDataSetChanged then redraws the list.
                            msgList.remove(position);
                            adapter.notifyDataSetChanged();
                            Toast.makeText(getActivity(), "删除成功",Toast.LENGTH_LONG).show();
                        }
                        Log.d(TAG, "点中了菜单项: " + tag);
}
                };

                // Returning true consumes the long press, so the item click that replays audio
                // does not also fire.
                return true;
            }
});
        // initLang installs the listeners that keep fromLang and toLang current, and initClient
        // builds the client that onTouch and the item click use; both must finish before the view
        // is returned.
        initLang();
        initClient();


        on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the two spinner positions, and the selection listeners then update
                // fromLang, toLang and both button labels. Example: source at 0 and target at 1
                // become source at 1 and target at 0.
                int temp=toSpinner.getSelectedItemPosition();
                toSpinner.setSelection(fromSpinner.getSelectedItemPosition());
                fromSpinner.setSelection(temp);
            }
        });
        return view;
    }

    /**
     * Puts content on the system clipboard as a plain-text clip, replacing the clip that was
     * there.
     */
    private void copyText(String content) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);// 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", content);// 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }


    /**
     * Looks up the controls in the inflated fragment view and sends touches on both hold-to-talk
     * buttons to this fragment's onTouch.
     */
    private void initView() {
        fromSpinner = view.findViewById(R.id.from_lang_spinner);
        toSpinner = view.findViewById(R.id.to_lang_spinner);
        partialCheck = view.findViewById(R.id.show_partial_check);
        autoTtsCheck = view.findViewById(R.id.auto_tts_check);
        ttsTypeGroup = view.findViewById(R.id.eng_tts_type_group);
        hold_speak_btn = view.findViewById(R.id.hold_speak_btn);
        hold_speak_btn2 = view.findViewById(R.id.hold_speak_btn2);
        hold_speak_btn.setOnTouchListener(this);
        hold_speak_btn2.setOnTouchListener(this);
    }


    /**
     * Fills both spinners with the same list of recognition languages, so a position stands for
     * the same language in either spinner, which the swap button relies on.
     */
    private void initLang() {
        fromAdapter = new LanguageAdapter(getActivity());
        toAdapter = new LanguageAdapter(getActivity());

        fromAdapter.setLanguages(Language.getAsrAvailableLanguages());
        toAdapter.setLanguages(Language.getAsrAvailableLanguages());

        fromSpinner.setAdapter(fromAdapter);
        toSpinner.setAdapter(toAdapter);

        fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps fromLang in step with the spinner and labels the first button with that
                // language's name.
                fromLang=fromAdapter.getItem(position);
                hold_speak_btn.setText("说"+fromLang.getLanguage());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        toSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps toLang in step with the target spinner and labels the second button with
                // that language's name.
                toLang=toAdapter.getItem(position);
                hold_speak_btn2.setText("说"+toLang.getLanguage());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The target starts at the second entry, so with the source at the first entry the two
        // languages differ from the start.
        toSpinner.setSelection(1);
    }

    /**
     * Creates the client from the credentials and registers one listener that handles interim
     * text, final results and errors for both buttons.
     */
    private void initClient() {
        // 1.client配置添加一个RecognizeListener识别回调
        config = new TransAsrConfig(APP_ID, SECRET_KEY);
        client = new TransAsrClient(getActivity(), config);
        client.setRecognizeListener(new OnRecognizeListener() {
            @Override
            public void onRecognized(int status, RecognitionResult recognitionResult) {

                // 2.处理识别结果
                // - status(0:最终识别结果, 1:中间状态)
                // - errorCode(错误码 0：正确 非0：错误，需要处理)
                // - errorMsg(错误描述 若errorCode为非0)
                if (status==1){
                    // 中间结果
                    Log.d(TAG, "中间识别结果：" + recognitionResult.getAsrResult());
                    // Interim text goes to the dialog that onTouch shows on ACTION_DOWN before
                    // recognition starts, so textView1 is already set by the time results arrive.
                    manager.textView1.setText(recognitionResult.getAsrResult());
                    int scrollAmount;
                    // getLineTop(lineCount) is the bottom edge of the last line; subtracting the
                    // view height gives how far to scroll so that the last line stays visible.
                    // Example: 5 lines of 40 px end at 200, so a 120 px view scrolls to 80.
                    scrollAmount = manager.textView1.getLayout().getLineTop(manager.textView1.getLineCount())
                            - manager.textView1.getHeight();//求出最后一个字的坐标
                    if( scrollAmount > 0){//如果文本加载完毕后，文字大于textview的自身高度，那么就让最后一个字显示textview底部
                        manager.textView1.scrollTo(0, scrollAmount);
                    }else{//否则全部显示
                        manager.textView1.scrollTo(0, 0);
                    }
                }else if (status==0){
                    // 最终结果
                    if (recognitionResult.getError()==0) {
                        // 返回正确结果
                        Log.d(TAG, "最终识别结果：" + recognitionResult.getAsrResult());
                        Log.d(TAG, "翻译结果：" + recognitionResult.getTransResult());
                        // fromFirstButton holds the last button touched, so results from the first
                        // button are shown as received (left) and results from the second as sent
                        // (right).
                        if(fromFirstButton) {
                            Msg msg = new Msg(recognitionResult.getAsrResult(), recognitionResult.getTransResult(), Msg.RECEIVED, recognitionResult.getId());
                            msgList.add(msg);
                        }else{
                            Msg msg = new Msg(recognitionResult.getAsrResult(), recognitionResult.getTransResult(), Msg.SENT, recognitionResult.getId());
                            msgList.add(msg);
                        }
                        adapter.notifyDataSetChanged();
                        // Moves the list to its end so that the newest message comes into view.
                        msgListView.setSelection(msgList.size());
                    }else{
                        // 返回异常结果
                        Log.d(TAG, "语音翻译出错 错误码：" + recognitionResult.getError() + " 错误信息：" + recognitionResult.getErrorMsg());
                        // Each listed error code shows its own toast; the two recording-related
                        // codes also open this app's system settings page so access can be
                        // granted, and any other code is only logged.
                        if (recognitionResult.getError()==602100){
                            Toast.makeText(getActivity(), "网络连接异常，无法翻译",Toast.LENGTH_LONG).show();
                        }else if(recognitionResult.getError()==54004){
                            Toast.makeText(getActivity(), "本月调用次数已经达到上限，请等下个月使用",Toast.LENGTH_LONG).show();
                        }else if(recognitionResult.getError()==609001){
                            Toast.makeText(getActivity(), "没有录音权限，请授权",Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                            startActivity(intent);
                        }else if(recognitionResult.getError()==3001){
                            Toast.makeText(getActivity(), "录音打开失败，请授权",Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    // Each onCreateView makes a new client, so the old one is released with its view.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        client.destroy();
    }

    // 点击View处理事件
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event, so the buttons get no click handling of their own.
        // fromFirstButton is reassigned on every event, including moves.
        switch (v.getId()) {
            case R.id.hold_speak_btn:
                fromFirstButton=true;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // The dialog is shown before recognition starts, so interim results have a
                        // text view to land in.
                        showDialong();
                        v.setPressed(true);
                        // The first button translates from the source spinner's language into the
                        // target's, while the second button passes the same two languages
                        // reversed.
                        startRecognize(fromLang, toLang);
                        break;
                    // Cancel is handled like release, so recording stops and the dialog closes
                    // even when the gesture is taken away from the button.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        dimissDialog();
                        v.setPressed(false);
                        stopRecognize();
                        break;
                }
                break;
            case R.id.hold_speak_btn2:
                fromFirstButton=false;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        showDialong();
                        v.setPressed(true);
                        // 开始语音识别
                        startRecognize(toLang, fromLang);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        dimissDialog();
                        v.setPressed(false);
                        stopRecognize();
                        break;
                }
                break;
        }
        return true;
    }
    /**
     * 录音按钮，开始录音
     *
     * @param fromLang
     * @param toLang
     */
    private void startRecognize(Language fromLang, Language toLang) {
        Log.d(TAG, "开始语音识别");
        // Options are read from Set at every start, so the config carries their values at the
        // moment recording begins.
        config.setPartialCallbackEnabled(Set.partialCallback);//是否在目标语音识别过程中显示原语种的语音识别中间过程
        config.setAutoPlayTts(Set.morenopen);//默认播放
        // English speech uses type 1 when the UK radio button is checked and type 0 otherwise.
        if (ttsTypeGroup.getCheckedRadioButtonId() == R.id.eng_tts_uk_radio) {
            config.setTtsEnglishType(1);
        } else {
            config.setTtsEnglishType(0);
        }
        config.setRecognizeStartAudioRes(R.raw.bdspeech_recognition_start);
        // The updated config is handed to the client before recognition starts, so this session
        // uses it.
        client.setConfig(config);
        client.startRecognize(fromLang, toLang);
        client.play();
    }

    /**
     * 录音按钮，结束录音
     */
    private void stopRecognize() {
        Log.d(TAG, "语音识别结束");
        client.stopRecognize();
    }


    private void showDialong() {
        manager.showRecordingDialog();
        manager.startRecorder();
    }

    private void dimissDialog() {
        manager.stopRecorder();
        manager.dimissDialog();
    }



    /**
     * Renders each Msg as a chat row and reuses recycled row views through a ViewHolder kept in
     * the view's tag.
     */
    public class MsgAdapter extends ArrayAdapter<Msg> {
        private int resourceId;

        public MsgAdapter(Context context, int textViewResourceId, List<Msg> objects) {
            super(context, textViewResourceId, objects);
            resourceId = textViewResourceId;
        }

        public View getView(int position, View convertView, final ViewGroup parent) {
            Msg msg = getItem(position);
            View view;
            final ViewHolder viewHolder;
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(resourceId, null);
                viewHolder = new ViewHolder();
                viewHolder.leftLayout = view.findViewById(R.id.left_layout);
                viewHolder.rightLayout = view.findViewById(R.id.right_Layout);
                viewHolder.leftMsg = view.findViewById(R.id.left_msg);
                viewHolder.rightMsg = view.findViewById(R.id.right_msg);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            // Both layouts are set every time because a recycled row may still show the other
            // side; received rows use the left layout and sent rows the right, each showing the
            // recognized text and the translation on two lines.
            if (msg.getType() == Msg.RECEIVED) {
                viewHolder.leftLayout.setVisibility(View.VISIBLE);
                viewHolder.rightLayout.setVisibility(View.GONE);
                viewHolder.leftMsg.setText("语音识别:"+msg.getContent()+"\n"+"翻译结果:"+msg.getContent2());
            } else if (msg.getType() == Msg.SENT) {
                viewHolder.rightLayout.setVisibility(View.VISIBLE);
                viewHolder.leftLayout.setVisibility(View.GONE);
                viewHolder.rightMsg.setText("语音识别:"+msg.getContent()+"\n"+"翻译结果:"+msg.getContent2());
            }
            return view;
        }

        class ViewHolder{
            LinearLayout leftLayout;
            LinearLayout rightLayout;
            TextView leftMsg;
            TextView rightMsg;
        }
    }

    /**
     * One finished recognition: content is the recognized speech, content2 its translation, type
     * chooses the row side, and id is the recognition id used to replay its audio.
     */
    public class Msg {
        public static final int RECEIVED = 0;
        public static final int SENT = 1;
        private String content;
        private String content2;
        private int type;
        private String id;
        public Msg(String content,String content2, int type,String id) {
            this.content = content;
            this.content2 = content2;
            this.type = type;
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public String getContent2() {
            return content2;
        }
        public String getId() {
            return id;
        }
        public int getType() {
            return type;
        }
    }
}
