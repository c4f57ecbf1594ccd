package com.raltetix.news.zsluancheng.weiget;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.raltetix.news.zsluancheng.util.LogUtil2;

import java.io.File;
import java.io.IOException;

/**
 * 按住录音、松开结束的按钮；录好的语音交给 OnFinishedRecordListener，时长（毫秒）记在 recordTime / recordDuration，
 * 发布页显示语音条目时读取。
 */
public class RecordVoiceButton extends Button {
    /** 最近一次录音的时长（毫秒） */
    public static long recordTime;
    public static long recordDuration;

    private MediaRecorder recorder;
    private File voiceFile;
    private long startTime;
    private OnFinishedRecordListener finishedListener;

    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath, long time);
    }

    public RecordVoiceButton(Context context) {
        super(context);
    }

    public RecordVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordVoiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        finishedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                break;
            case MotionEvent.ACTION_UP:
                finishRecording(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                finishRecording(false);
                break;
        }
        return true;
    }

    private void startRecording() {
        voiceFile = new File(getContext().getExternalFilesDir(null), "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (IOException | RuntimeException e) {
            LogUtil2.error("RecordVoiceButton", "record failed " + e);
            recorder.release();
            recorder = null;
        }
    }

    private void finishRecording(boolean keep) {
        if (recorder == null) {
            return;
        }
        long time = System.currentTimeMillis() - startTime;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录音太短时没有数据
            keep = false;
        }
        recorder.release();
        recorder = null;
        if (keep) {
            recordTime = time;
            recordDuration = time;
            if (finishedListener != null) {
                finishedListener.onFinishedRecord(voiceFile.getAbsolutePath(), time);
            }
        } else {
            voiceFile.delete();
        }
    }
}
