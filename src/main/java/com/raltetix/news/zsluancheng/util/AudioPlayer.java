/*
 * Lazily created singleton holding at most one MediaPlayer. play always releases the current
 * player before building a new one for the given path or address. The player is released and
 * cleared when playback completes or fails, and when stop is called.
 */
package com.raltetix.news.zsluancheng.util;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 全应用共用一个的录音 / 音频播放器：play 换播一个文件或地址，stop 停止并释放（离开页面时调用）。
 */
public class AudioPlayer {
    private static AudioPlayer instance;
    private MediaPlayer player;

    /**
     * The context is not used; every caller gets the same instance.
     */
    public static synchronized AudioPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * 播放本地文件路径或网络地址，正在播放的先停止
     */
    public void play(String path) {
        // Stopping first ensures two players never sound at once.
        stop();
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releases the player once playback ends, so no finished player stays held.
                stop();
            }
        });
        try {
            player.setDataSource(path);
            // prepare is synchronous, so with a network address this call blocks until the media
            // is ready.
            player.prepare();
            player.start();
        } catch (IOException | IllegalStateException e) {
            LogUtil2.error("AudioPlayer", path + " " + e);
            // A failed setup is released, so the next play starts from a fresh player.
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            // Clearing the reference after release makes repeated stop calls harmless.
            player.release();
            player = null;
        }
    }
}
