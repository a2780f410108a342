/*
 * Speaks text through the platform TextToSpeech engine, switched to Chinese once the engine
 * reports a successful start.
 */
package util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 语音播报
 */
public class SpeechUtils {
    private TextToSpeech textToSpeech;

    public SpeechUtils(Context context) {
        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    textToSpeech.setLanguage(Locale.CHINA);
                }
            }
        });
    }

    public void speech(String text) {
        // QUEUE_FLUSH drops whatever is still being spoken, so a new text replaces the current one
        // instead of waiting behind it.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
    }
}
