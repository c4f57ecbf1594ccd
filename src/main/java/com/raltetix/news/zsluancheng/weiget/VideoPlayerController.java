/*
 * Plays a video URL through one MediaPlayer onto a SurfaceView and mirrors playback on a SeekBar.
 * Callers set the URL and surface holder, call prepare, and may call start at any time. A start
 * before preparation finishes is remembered and carried out in onPrepared, which also resizes the
 * surface to the video's aspect ratio. While playing, a main-thread task updates the bar every
 * second, and buffering sets its secondary progress. After release, prepare returns early and the
 * other calls act as unprepared. Completion and seek-complete callbacks are left to subclasses.
 */
package com.raltetix.news.zsluancheng.weiget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import com.raltetix.news.zsluancheng.util.LogUtil2;

import java.io.IOException;

/**
 * 系统 MediaPlayer 播放网络视频到 SurfaceView，并把进度同步到进度条。
 * 播放完成、跳转完成由使用者处理。
 */
public abstract class VideoPlayerController implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener {
    private static final String TAG = "VideoPlayerController";
    private static final int PROGRESS_INTERVAL = 1000;

    private final Context context;
    private final SurfaceView surfaceView;
    private final SeekBar seekBar;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Uses the main looper so progress updates touch the SeekBar on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String videoUrl;
    /**
     * Set to true only by onPrepared; every player call that needs a prepared player checks it
     * first.
     */
    private boolean prepared;
    /**
     * Remembers a start request made before preparation finished.
     */
    private boolean startWhenPrepared;
    private boolean released;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (prepared && mediaPlayer.isPlaying()) {
                int duration = mediaPlayer.getDuration();
                if (duration > 0) {
                    // Scales the position to the bar's maximum using long arithmetic so large
                    // values do not overflow int. Example: 90,000 ms of 180,000 ms with max 1000
                    // gives 500.
                    seekBar.setProgress((int) ((long) mediaPlayer.getCurrentPosition() * seekBar.getMax() / duration));
                }
            }
            // Keeps rescheduling even while paused, so updates resume as soon as playback does;
            // only release removes it.
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public VideoPlayerController(Context context, SurfaceView surfaceView, SeekBar seekBar) {
        this.context = context;
        this.surfaceView = surfaceView;
        this.seekBar = seekBar;
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
    }

    public void setVideoUrl(String url) {
        videoUrl = url;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    /**
     * 异步准备，准备好后若已要求播放则开始播放
     */
    public void prepare() {
        if (prepared || released) {
            return;
        }
        try {
            // Errors from the source or from the player's state are logged and leave prepared
            // false.
            mediaPlayer.setDataSource(context, android.net.Uri.parse(videoUrl));
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            LogUtil2.e(TAG, "prepare " + videoUrl + ": " + e);
        }
    }

    public void start() {
        if (prepared) {
            mediaPlayer.start();
            // Removing before posting keeps only one progress task running.
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        // Clears a pending start, so a pause before preparation stops onPrepared from starting
        // playback.
        startWhenPrepared = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * 回到页面时继续播放
     */
    public void resume() {
        if (prepared && !mediaPlayer.isPlaying()) {
            start();
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int position) {
        if (prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    public void release() {
        // Stops progress updates before the player is freed, so the task never reads a released
        // player.
        handler.removeCallbacks(progressTask);
        // Reset first, so the getters return 0 and seekTo does nothing from then on.
        prepared = false;
        if (!released) {
            released = true;
            mediaPlayer.release();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // 按视频比例调整显示区域高度
        if (mp.getVideoWidth() > 0 && surfaceView.getWidth() > 0) {
            // Example: a surface 1080 wide and a 1280x720 video give a height of 1080 * 720 / 1280
            // = 607.
            surfaceView.getLayoutParams().height = surfaceView.getWidth() * mp.getVideoHeight() / mp.getVideoWidth();
            surfaceView.requestLayout();
        }
        if (startWhenPrepared) {
            start();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent runs from 0 to 100; with max 1000, 40 becomes 400.
        seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
    }
}
