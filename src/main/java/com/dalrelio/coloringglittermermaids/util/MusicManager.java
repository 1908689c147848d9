package com.dalrelio.coloringglittermermaids.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.dalrelio.coloringglittermermaids.R;

/**
 * The background music, shared by every screen.
 */
public class MusicManager {
    /**
     * The tracks that start(context, music) picks from.
     */
    private static final int[] TRACKS = {R.raw.music};
    private static boolean soundEnable = true;
    private static MediaPlayer player;

    /**
     * Plays the track, looping, while sound is enabled; a playing track goes on as it is.
     */
    public static void start(Context context, int music) {
        if (!soundEnable || (player != null && player.isPlaying())) {
            return;
        }
        if (player == null) {
            player = MediaPlayer.create(context.getApplicationContext(), TRACKS[music]);
            if (player == null) {
                return;
            }
            player.setLooping(true);
        }
        player.start();
    }

    public static void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public static boolean isSoundEnable() {
        return soundEnable;
    }

    public static void setSoundEnable(boolean soundEnable) {
        MusicManager.soundEnable = soundEnable;
    }
}
