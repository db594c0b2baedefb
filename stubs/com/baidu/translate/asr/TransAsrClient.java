/*
 * Stand-in for the Baidu speech translation SDK's client (served by no registry). There is no
 * microphone, speaker or translation server here:
 * - what the microphone hears next is set with the static hear(String), for tests and tries;
 * - startRecognize opens the config's start sound (it is not played) and starts recording;
 *   without RECORD_AUDIO granted it answers at once with a final result carrying error 609001;
 * - with partial callbacks on, the heard text comes as status 1, PARTIAL_DELAY_MS into recording;
 * - stopRecognize reports status 0, error 0, the heard text as the recognition and, as the
 *   translation, the heard text marked with the target language (nothing is translated), with a
 *   new id; when nothing was heard there is no final result;
 * - play(id, listener) ends in onPlayStop for an id it gave, in onPlayFailed otherwise; nothing
 *   sounds, and play() does nothing;
 * - destroy() ends a recording without a result and drops callbacks not yet delivered.
 * Callbacks come on the main thread after the call has returned, as from a real service.
 */
package com.baidu.translate.asr;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.translate.asr.data.Language;
import com.baidu.translate.asr.data.RecognitionResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class TransAsrClient {
    static final long PARTIAL_DELAY_MS = 200;
    private static String heard;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> ids = new HashSet<>();
    private TransAsrConfig config;
    private OnRecognizeListener listener;
    private Language target;
    private boolean recording;
    private int lastId;
    private Runnable partial;

    /**
     * What the microphone hears during the next recording; null for silence.
     */
    public static void hear(String text) {
        heard = text;
    }

    public TransAsrClient(Context context, TransAsrConfig config) {
        this.context = context;
        this.config = config;
    }

    public void setRecognizeListener(OnRecognizeListener listener) {
        this.listener = listener;
    }

    public void setConfig(TransAsrConfig config) {
        this.config = config;
    }

    public void startRecognize(Language from, Language to) {
        if (config.recognizeStartAudioRes != 0) {
            try (InputStream sound = context.getResources().openRawResource(config.recognizeStartAudioRes)) {
                sound.read();
            } catch (IOException e) {
                // No speaker either: the sound is only opened.
            }
        }
        if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            deliver(0, new RecognitionResult(null, null, null, 609001, "no permission to record"));
            return;
        }
        target = to;
        recording = true;
        if (config.partialCallbackEnabled && heard != null) {
            final RecognitionResult result = new RecognitionResult(heard, null, null, 0, null);
            partial = new Runnable() {
                @Override
                public void run() {
                    listener.onRecognized(1, result);
                }
            };
            mainHandler.postDelayed(partial, PARTIAL_DELAY_MS);
        }
    }

    public void stopRecognize() {
        if (partial != null) {
            mainHandler.removeCallbacks(partial);
            partial = null;
        }
        if (!recording) {
            return;
        }
        recording = false;
        if (heard == null) {
            return;
        }
        String id = String.valueOf(++lastId);
        ids.add(id);
        deliver(0, new RecognitionResult(heard, "[" + target.getLanguage() + "] " + heard, id, 0, null));
        heard = null;
    }

    public void play() {
    }

    public void play(final String id, final OnTTSPlayListener playListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ids.contains(id)) {
                    playListener.onPlayStop(id);
                } else {
                    playListener.onPlayFailed(id, -1, "no speech for this id");
                }
            }
        });
    }

    /**
     * Ends any recording without a result and drops callbacks not yet delivered.
     */
    public void destroy() {
        recording = false;
        partial = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void deliver(final int status, final RecognitionResult result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRecognized(status, result);
            }
        });
    }
}
