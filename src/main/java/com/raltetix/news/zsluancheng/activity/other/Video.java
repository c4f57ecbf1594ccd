/*
 * Plays one video full screen from the "video_url" intent extra through VideoPlayerController,
 * which is given the SurfaceView and the SeekBar. onCreate builds the views, creates the
 * controller, sets the URL and starts a one-second timer. Each timer tick reaches progressHandler
 * on the main thread, and the handler hides the loading spinner once playback is running.
 * Preparing and starting wait for surfaceCreated, because the controller needs the surface holder
 * first. Dragging the seek bar only works out a target time, and the seek happens on release.
 * Tapping the video or the play button toggles pause, and the lifecycle callbacks pause, resume
 * and release the controller.
 */
package com.raltetix.news.zsluancheng.activity.other;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.weiget.VideoPlayerController;

import java.util.Timer;
import java.util.TimerTask;

public class Video extends Activity implements SurfaceHolder.Callback, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private ImageView playButton;
    private ImageView fullscreenButton;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private VideoPlayerController player;
    /**
     * Holds the playback time captured by pause(); destroy() sets it back to 0.
     */
    private long			position	= 0;									// 播放位置
    private SeekBar			seekBar;                                            // 进度条
    private LayoutInflater	inflater;											// 布局填充器
    private TextView		timeView;                                               // 时间显示
    private Timer			timer;												// 计时器
    /**
     * The target time in the player's units, worked out from the bar in onProgressChanged and used
     * in onStopTrackingTouch.
     */
    private int				seekProgress;                                       // 进度条位置
    private Activity activity;
    private ProgressBar loadingBar;


    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is laid out without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mediaplayer_default);
        // A missing or empty extra makes play() throw IllegalArgumentException, so the activity
        // fails inside onCreate.
        String path = getIntent().getStringExtra("video_url");
        initViews();
        // The views must exist first because the controller is built with surfaceView and seekBar,
        // and the controller must exist before play() gives it the URL.
        initMeiaPlayer();
        play(path);
        time();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        surfaceView = (SurfaceView) findViewById(R.id.mediaplayer_s);
        surfaceView.setOnClickListener(this);
        surfaceView.setFocusable(true);
        surfaceHolder = surfaceView.getHolder();
        // Registering the callback is what later starts playback, through surfaceCreated.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        //播放/暂停
        playButton = (ImageView) findViewById(R.id.playviewcontrol);
        playButton.setOnClickListener(this);
        //退出播放
        fullscreenButton = (ImageView) findViewById(R.id.playveidofullwindowornarmal);
        fullscreenButton.setOnClickListener(this);
        //进度条
        seekBar = (SeekBar) findViewById(R.id.playvedioseekbar);
        seekBar.setOnSeekBarChangeListener(this);

        loadingBar = (ProgressBar) findViewById(R.id.progressBar_loadvideo);
        timeView = (TextView) findViewById(R.id.video_time);
    }

    /*创建计时器*/
    public void time() {
        // A daemon timer, so its thread does not keep the process alive.
        timer = new Timer(true);
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so it only posts a message and the
                // handler touches the views on the main thread.
                Message message = new Message();
                message.what = 1;
                progressHandler.sendMessage(message);
            }
        };
        // The first tick comes after one second, then one every second until timer.cancel().
        timer.schedule(tt, 1000, 1000);
    }

    /*计时器回调：开始播放后隐藏加载进度并停止计时*/
    Handler progressHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // The timer keeps polling until the controller reports playing; then the
                    // spinner goes and the timer stops, so later ticks are not produced.
                    if (player.isPlaying()) {
                        loadingBar.setVisibility(View.GONE);
                        timer.cancel();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 初始化播放器
     */
    public void initMeiaPlayer() {
        player = new VideoPlayerController(this, surfaceView, seekBar) {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.getCurrentPosition();
                // A completion reported at position 0 leaves the controls as they are; otherwise
                // the play icon comes back and the bar is filled to its maximum.
                if (mp.getCurrentPosition() == 0) {
                    //without code
                } else {
                    playButton.setImageResource(R.mipmap.btn_play);
                    seekBar.setProgress(seekBar.getMax());
                }
            }

            @Override
            public void onSeekComplete(MediaPlayer mp) {
                //without code
            }
        };
    }

    /**
     * 播放
     *
     * @param url
     */
    public void play(String url) {
        if (!TextUtils.isEmpty(url)) {
            player.setVideoUrl(url);
        } else {
            throw new IllegalArgumentException("The Url is error,please check it out again ");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        loadingBar.setVisibility(View.GONE);
        // The multiplication comes before the division to keep precision; for example progress 50
        // of max 100 on a 200000 duration gives 100000. The spinner is hidden on every change,
        // including programmatic ones.
        seekProgress = progress * player.getDuration() / seekBar.getMax();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //without code
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking only on release means a drag issues a single seek, not one per progress step.
        player.seekTo(seekProgress);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder has to reach the controller before prepare() and start(), which is why
        // playback starts here and not in onCreate.
        player.setSurfaceHolder(holder);
        player.prepare();
        player.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        //without code
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mediaplayer_s:
                if (player.isPlaying()) {
                    player.pause();
                    playButton.setImageResource(R.mipmap.btn_play);
                } else {
                    player.start();
                    playButton.setImageResource(R.mipmap.btn_pause);
                }
                break;
            // Pausing from the button also hides the spinner, in case it is still showing.
            case R.id.playviewcontrol:
                if (player.isPlaying()) {
                    loadingBar.setVisibility(View.GONE);
                    playButton.setImageResource(R.mipmap.btn_play);
                    pauseView();
                } else {
                    playButton.setImageResource(R.mipmap.btn_pause);
                    player.start();
                }


                break;
            case R.id.playveidofullwindowornarmal:
                // Releases the controller right away instead of waiting for onDestroy.
                finish();
                destroy();
                break;
        }
    }

    public void restart() {
        int mNowOrientation = this.activity.getResources().getConfiguration().orientation;
        player.start();
    }

    public void pauseView() {
        if (player != null) {
            player.pause();

        }
    }

    public void destroy() {
        if (player != null) {
            player.release();
        }
        position = 0;
    }

    public void pause() {
        if (player != null) {
            // Any exception from the controller is swallowed, so onPause always completes.
            try {
                player.pause();
                position = player.getCurrentPosition();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        player.resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer and drops queued ticks so that the handler cannot call the controller
        // after it is released.
        if (timer != null) {
            timer.cancel();
        }
        progressHandler.removeMessages(1);
        destroy();
        super.onDestroy();
    }
}
