// Stand-in for PLDroidPlayer PLVideoTextureView (not served by Maven Central): a plain view that keeps its video path,
// aspect ratio and play/pause state; it decodes and shows nothing.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.IMediaController;

public class PLVideoTextureView extends FrameLayout {
    public static final int ASPECT_RATIO_ORIGIN = 0;
    public static final int ASPECT_RATIO_FIT_PARENT = 1;

    private String mVideoPath;
    private int mDisplayAspectRatio = ASPECT_RATIO_ORIGIN;
    private boolean mPlaying;
    private IMediaController mMediaController;

    private final IMediaController.MediaPlayerControl mControl = new IMediaController.MediaPlayerControl() {
        public void start() { PLVideoTextureView.this.start(); }
        public void pause() { PLVideoTextureView.this.pause(); }
        // Here duration and position always read 0 and seekTo does nothing. The library player
        // reports the loaded video's real duration and position and seeks within it.
        public long getDuration() { return 0; }
        public long getCurrentPosition() { return 0; }
        public void seekTo(long pos) { }
        public boolean isPlaying() { return PLVideoTextureView.this.isPlaying(); }
        public int getBufferPercentage() { return 0; }
        public boolean canPause() { return true; }
        public boolean canSeekBackward() { return false; }
        public boolean canSeekForward() { return false; }
    };

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        mVideoPath = path;
        mPlaying = false;
    }

    public void start() {
        mPlaying = mVideoPath != null;
    }

    public void pause() {
        mPlaying = false;
    }

    public void stopPlayback() {
        mPlaying = false;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void setDisplayAspectRatio(int ratio) {
        mDisplayAspectRatio = ratio;
    }

    public int getDisplayAspectRatio() {
        return mDisplayAspectRatio;
    }

    public void setMediaController(IMediaController controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(mControl);
            controller.setAnchorView(this);
            controller.setEnabled(mVideoPath != null);
        }
    }
}
