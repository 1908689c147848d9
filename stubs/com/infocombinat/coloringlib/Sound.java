// Stand-in for the coloring library's Sound (not served): a short tone for each sound type.
package com.infocombinat.coloringlib;

import android.media.AudioManager;
import android.media.ToneGenerator;

public class Sound {
    private static ToneGenerator toneGenerator;

    public enum SoundType {
        CLICK
    }

    public static void playSound(SoundType soundType) {
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME / 2);
        }
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 60);
    }
}
